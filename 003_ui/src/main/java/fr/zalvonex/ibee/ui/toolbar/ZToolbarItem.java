/*
 * Toolbar item that carries an AZComponent set after construction; its click does nothing.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

public class ZToolbarItem extends ToolbarItem {

    private AZComponent zComponent;

    public void setZComponent(AZComponent component) {
        this.zComponent = component;
    }

    public AZComponent getZComponent() {
        return zComponent;
    }

    public ZToolbarItem(String title) {
        super(title);
    }

    @Override
    public void click() {
    }

}
