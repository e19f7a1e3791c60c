package fr.zalvonex.ibee.ui.z;

import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

/**
 * Represents an image: its path and the class that resolves it, as menu and toolbar items hand
 * them to the image loader
 */
public class ZImage extends AZComponent {

   /**
    * Image path
    */
   private String path;

   /**
    * Class whose module holds the image
    */
   private Class<?> imageClass;

   /**
    * Constructor
    * @param path image path
    * @param imageClass class that resolves the path
    */
   public ZImage(String path, Class<?> imageClass) {
      this.path = path;
      this.imageClass = imageClass;
   }

   /**
    * Returns the image path
    * @return path
    */
   public String getPath() {
      return path;
   }

   /**
    * Returns the class that resolves the path
    * @return image class
    */
   public Class<?> getImageClass() {
      return imageClass;
   }
}
