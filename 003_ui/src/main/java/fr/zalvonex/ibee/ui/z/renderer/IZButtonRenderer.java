package fr.zalvonex.ibee.ui.z.renderer;

import fr.zalvonex.ibee.ui.z.ZButton;

/**
 * Renderer specific for buttons (to render link buttons instead of regular buttons for instance).
 *
 */
public interface IZButtonRenderer extends IZRenderer {

   /**
    * Render a button
    * @param button ZButton to render
    * @return the UI object of the button
    */
   Object render(ZButton button);
}
