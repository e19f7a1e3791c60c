/*
 * Interface that adds no members to IToolbarItem.
 */
package fr.zalvonex.ibee.ui.toolbar;

public interface IDropdownToolbarItem extends IToolbarItem {




}
