/*
 * Rejects null and empty strings. The shared instance holds no state, so it can be reused.
 */
package fr.zalvonex.ibee.ui.property;

public class NoEmptyStringValidator extends NonEmptyValidator<String> {

  public static final NoEmptyStringValidator instance = new NoEmptyStringValidator();


  @Override
  public boolean verify(IProperty<String> property) {
    // The parent's null check runs first, so isEmpty is never called on null.
    boolean test = super.verify(property);
    if (!test) {
      return false;
    }
    String value = property.getValue();
    return !value.isEmpty();
  }

}
