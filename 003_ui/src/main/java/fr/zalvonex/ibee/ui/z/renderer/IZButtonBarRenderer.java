package fr.zalvonex.ibee.ui.z.renderer;

import fr.zalvonex.ibee.ui.z.ZBar;

/**
 * Renderer specific for button bars.
 * (to render image buttons as links for instance).
 *
 */
public interface IZButtonBarRenderer extends IZRenderer {
   
   /**
    * Renders the button bar
    * @param buttonBar
    */
   void render(ZBar buttonBar);
}
