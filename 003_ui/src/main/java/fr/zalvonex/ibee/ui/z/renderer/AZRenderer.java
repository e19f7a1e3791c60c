/*
 * Subclasses draw in doRender, then render binds this renderer so refresh reuses it.
 */
package fr.zalvonex.ibee.ui.z.renderer;

public abstract class AZRenderer implements IZRenderer {
   
   protected abstract void doRender(AZComponent component);
   
   @Override
   public final void render(AZComponent component) {
      doRender(component);
      component.setRenderer(this);
   }
}
