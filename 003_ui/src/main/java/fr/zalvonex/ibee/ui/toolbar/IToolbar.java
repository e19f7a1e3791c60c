/*
 * Mutable list of toolbar items with selection listeners. A refresh flag, which mutating calls may
 * raise, lets a renderer check for changes and reset the flag.
 */
package fr.zalvonex.ibee.ui.toolbar;

import java.util.List;

public interface IToolbar {

    public List<IToolbarItem> getItems();

    public void addItems(List<IToolbarItem> items);

    public void addItem(IToolbarItem item);

    public void addItem(IToolbarItem item, int index);

    public void removeItem(IToolbarItem item);

    public void clear();

    public void addSelectionListener(SelectionListener listener);

    public boolean refreshNeeded();

    public void refreshNeeded(boolean value);

    /**
     * Receives the toolbar item that was chosen.
     */
    public interface SelectionListener {
        void select(IToolbarItem tbItem);
    }
}
