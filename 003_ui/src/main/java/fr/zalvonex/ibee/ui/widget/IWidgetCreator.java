/*
 * Builds combo widgets inside a given container and exposes a parent container.
 */
package fr.zalvonex.ibee.ui.widget;

public interface IWidgetCreator {
   IUiCombo createCombo(IUiContainer parent);
   
   
   IUiContainer getParentContainer();
}
