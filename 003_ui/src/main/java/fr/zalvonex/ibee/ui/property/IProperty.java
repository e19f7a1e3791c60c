package fr.zalvonex.ibee.ui.property;

/**
 * A named, labelled value with validators, modification listeners and arbitrary data stored by
 * key.
 */
public interface IProperty<T> {

  String getName();

  String getLabel();

  public T getValue();

  void setValue(T value);

  public boolean isValid();

  /**
   * Return true for critical property.
   * A critical property is wide range (text area)
   */
  boolean isCritical();

  void addValidation(IPropertyValidator<T> validation);

  void setModifyable(boolean b);

  boolean getModifyable();

  void addModificationListener(IPropertyModificationListener<T> ModificationListener);

  void setData(String key, Object value);

  Object getData(String key);
}
