package fr.zalvonex.ibee.ui.z.renderer;

/**
 * Renderer specific for links (to render as images buttons for instance).
 *
 */
public interface IZLinkRenderer {

   /**
    * Render a link
    * @param link link component to render
    */
   public void render(AZComponent link);
}
