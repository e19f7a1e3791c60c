/*
 * Supplies an IToolbar through create.
 */
package fr.zalvonex.ibee.ui.toolbar;

public interface IToolbarProvider {

    public IToolbar create();

}
