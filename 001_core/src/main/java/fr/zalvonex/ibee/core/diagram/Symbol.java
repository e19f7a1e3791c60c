package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.core.diagram.primitives.Primitive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Symbol definition.
 * 
 * A symbol is a vector graphic object. It is made up of a list of geometric
 * primitives <code>Primitive</code>.
 * 
 * @see Primitive
 */
public class Symbol implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Height divided by width: 1.0 is square, 2.0 is twice as tall as wide.
     */
    private double ratio = 1.0;
    /** Geometric primitives */
    private List<Primitive> primitives = new ArrayList<Primitive>();
    /**
     * Null until set; unlike DElement, symbol colors have no default.
     */
    private Color foreColor = null; 
    private Color backColor = null;

    public Symbol() {
        super();
    }

    public void setForeColor( Color c ) {
        foreColor = c ;
    }
    
    public Color getForeColor() {
        return foreColor;
    }
    
    public void setBackColor( Color c ) {
        backColor = c ;
    }
    
    public Color getBackColor() {
        return backColor;
    }

    /**
     * Adds a new primitive.
     * 
     * @param p New primitive <code>Primitive</code>
     */
    public void addPrimitive( Primitive p ) {
        // No null or duplicate check; primitives keep insertion order.
        primitives.add( p );
    }

    /**
     * Returns the live list, so callers can change it; Image depends on its image staying at index
     * 0.
     */
    public List<Primitive> getPrimitives() {
        return primitives;
    }
    
    /**
     * Sets symbol ratio (Height/Width).
     * A value of 1 means that symbol is a perfect square.
     * @param ratio Symbol ratio
     */
    public void setPreferredRatio( double ratio) {
        this.ratio = ratio;
    }
    
    /**
     * Gets symbol ratio (Height/Width)
     * A value of 1 means that symbol is a perfect square.
     * @return Symbol ratio
     */
    public double getPreferredRatio() {
        return this.ratio;
    }
}
