/*
 * Single-method contract for drawing a component, called again by AZComponent.refresh.
 */
package fr.zalvonex.ibee.ui.z.renderer;

public interface IZRenderer {
   void render(AZComponent component);
}
