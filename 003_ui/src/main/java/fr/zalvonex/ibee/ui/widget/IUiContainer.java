/*
 * Widget type that adds no members; IWidgetCreator.createCombo takes one as parent.
 */
package fr.zalvonex.ibee.ui.widget;

public interface IUiContainer extends IUiWidget {

}
