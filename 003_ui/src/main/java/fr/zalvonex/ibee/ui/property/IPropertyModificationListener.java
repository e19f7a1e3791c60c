/*
 * Callback that receives the property which changed, as EnumProperty.update does.
 */
package fr.zalvonex.ibee.ui.property;

public interface IPropertyModificationListener<T> {

  void propertyModified(IProperty<T> property);

}
