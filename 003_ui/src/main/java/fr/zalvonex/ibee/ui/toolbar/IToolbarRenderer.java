/*
 * Draws a toolbar, marks an item selected by its index, and sets the icon image size.
 */
package fr.zalvonex.ibee.ui.toolbar;

public interface IToolbarRenderer {
    public void renderToolBar(IToolbar toolbar);
    public void select(int itemIndex);
    public void setImageSize(int width, int height);
}
