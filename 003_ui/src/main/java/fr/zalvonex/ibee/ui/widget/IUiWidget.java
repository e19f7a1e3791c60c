package fr.zalvonex.ibee.ui.widget;

/**
 * Base interface for widgets.
 *
 */
public interface IUiWidget
{
   /**
    * Forces a refresh of the widget.
    */
   void refresh();
   
   /**
    * Creates the widget.
    */
   void create();

   /**
    * Disposes the widget.
    */
   void dispose();
}
