/*
 * Renders a ZSpinner and returns an untyped object produced by the renderer.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.ui.z.ZSpinner;

public interface IZSpinnerRenderer {
    public Object renderSpinner(ZSpinner zSpinner);
}
