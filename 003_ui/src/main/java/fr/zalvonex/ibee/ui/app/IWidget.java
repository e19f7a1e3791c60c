/*
 * Declares the widget contract: attach or detach context-menu providers, and redraw the widget on
 * demand.
 */
package fr.zalvonex.ibee.ui.app;

import fr.zalvonex.ibee.ui.menu.IMenuProvider;

/**
 *  Base interface for Widgets
 *
 * */
public interface IWidget
{
    void addContextMenuProvider(IMenuProvider cm);

    void removeContextMenuProvider(IMenuProvider cm);

    void refresh();
}
