/*
 * Renderer contract that draws a given Table whose rows are of type T.
 */
package fr.zalvonex.ibee.ui.table;

import fr.zalvonex.ibee.ui.z.renderer.IZRenderer;

public interface TableRenderer<T> extends IZRenderer {
    public void render(Table<T> table);

}
