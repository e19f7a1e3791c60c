package fr.zalvonex.ibee.ui.widget;

/**
 * Base interface managing a combo (aka select) UI.
 *
 */
public interface IUiCombo extends IUiWidget
{
   /**
    * Sets all options at once.
    * @param options
    */
   void setOptions(Object[] options);
   
   /**
    * Removes all options.
    */
   void clearOptions();
   
   /**
    * Adds an option.
    * @param option
    */
   void addOption(Object option);
   
   /**
    * Sets the label "getter" for rendering options.
    * @param labelGetter
    */
   void setLabelGetter(ILabelGetter labelGetter);

   /**
    * Returns current selection.
    * @return
    */
   Object getSelection();
   
   /**
    * Returns current selection index (-1 if nothing is selected).
    * @return
    */
   int getSelectionIndex();

   /**
    * Sets current selection by index (-1 for nothing).
    */
   void setSelectionIndex(int index);
   
   /**
    * Sets current selection on the given custom option.
    */
   void setSelection(Object option);
   
   // ---------------------------------------------------------------
   
   public interface ILabelGetter
   {
      /**
       * Retrieves the string label of the provided custom option (as managed by the combo).
       * @param option
       * @return
       */
      String getLabel(Object option);
   }
   
}
