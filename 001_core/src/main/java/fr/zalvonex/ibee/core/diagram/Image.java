/*
 * Symbol made of a single PImage built from the path with the values 0, 0, 1, 1, with the
 * preferred ratio set to 1.0. The second constructor and the plugin-class accessors read and write
 * that primitive's image class.
 */
package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.core.diagram.primitives.PImage;

import java.io.Serializable;

public class Image extends Symbol implements Serializable {
            
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public Image( String path ) {
        super();
        PImage img = new PImage( path, 0.0, 0.0, 1.0, 1.0 );
        
        super.setPreferredRatio( 1.0 );
        super.addPrimitive( img );
    }

    public Image( String path, Class<?> imageClass ) {
        super();
        PImage img = new PImage( path, 0.0, 0.0, 1.0, 1.0 );
        img.setImageClass( imageClass );
        
        super.setPreferredRatio( 1.0 );
        super.addPrimitive( img );
    }
    
    /**
     * Sets the image class of the underlying image primitive.
     * @param imageClass Image class
     */
    public void setPluginClass( Class<?> imageClass ) {
        ( (PImage) this.getPrimitives().get(0) ).setImageClass( imageClass );
    }
    
    public Class<?> getPluginClass() {
        // Relies on the constructor's PImage staying at index 0; a primitive inserted before it
        // would make this cast fail.
        return ( (PImage) this.getPrimitives().get(0) ).getImageClass();
    }
}
