package fr.zalvonex.ibee.ui.z.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an abstract graphical component
 */
public abstract class AZComponent {

   /**
    * Renderer of the component
    */
   protected IZRenderer renderer;
   
   /**
    * Component id
    */
   protected String id;

   /**
    * List of CSS "styles"
    */
   protected List<String> styles;

   /**
    * Object used to render the component on the screen
    */
   private Object uiObject;

   /**
    * Component constructor, adds the default styles
    */
   public AZComponent() {
      // Add styles from subclass
      String[] defaultStyles = getDefaultStyles();

      // A null result adds nothing and leaves styles null.
      if(defaultStyles == null) {
         return;
      }

      // getDefaultStyles is called before subclass field initializers run, so overrides should
      // return constants only.
      for(String style : defaultStyles) {
         addStyle(style);
      }
   }

   /**
    * Asks the renderer to refresh the corresponding component
    */
   public void refresh() {
      // A component that was never rendered has no renderer, so refresh does nothing until the
      // first render.
      if(renderer == null) {
         return;
      }

      renderer.render(this);
   }

   /**
    * This method is called by the {@link IZRenderer#render(AZComponent)}
    * @param renderer Renderer for the component
    */
   public void setRenderer(IZRenderer renderer) {
      this.renderer = renderer;
   }

   /**
    * Retrieves the renderer
    * @return the renderer
    */
   public IZRenderer getRenderer() {
      return renderer;
   }

   /**
    * Returns the list of styles
    * @return List of styles
    */
   public List<String> getStyles() {
      // Returns an immutable empty list before any style is added, and the live list after that.
      if(styles == null) {
         return Collections.emptyList();
      }

      return styles;
   }

   /**
    * Add a style
    * @param style The style to add
    */
   public void addStyle(String style) {
      if(styles == null) {
         styles = new ArrayList<>();
      }

      // Keeps styles free of duplicates, so a single removeStyle call fully removes a style.
      if(styles.contains(style)) {
         return;
      }

      styles.add(style);
   }

   /**
    * Remove a style
    * @param style the style to remove
    */
   public void removeStyle(String style) {
      if(styles == null) {
         return;
      }

      styles.remove(style);
   }

   /**
    * Returns an array of css styles. Must be defined in componential class that define default CSS classes for component.
    * @return an array of css styles or null
    */
   protected String[] getDefaultStyles() {
      return null;
   }
   
   /**
    * Defines the ID of the component
    * @param id
    */
   public void setId(String id) {
      this.id = id;
   }
   
   /**
    * Returns the ID of the component
    * @return id
    */
   public String getId() {
      return this.id;
   }

   /**
    * Returns the UI object (for UI specific content)
    * @return ui object
    */
   public Object getUIObject() {
      return uiObject;
   }
   
   /**
    * Defines the UI object
    * @param object
    */
   public void setUIObject(Object object) {
      this.uiObject = object;
   }
}
