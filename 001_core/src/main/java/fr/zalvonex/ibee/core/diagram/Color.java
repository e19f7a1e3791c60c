/*
 * Immutable RGB colour plus a transparency value T, compared by value: two colours built from the
 * same four numbers are equal and hash alike. The three-argument constructor passes a transparency
 * of 0, so every named constant below is opaque.
 */
package fr.zalvonex.ibee.core.diagram;

import java.io.Serializable;

/**
 * Toolkit-neutral RGB colour of the diagram. T is the transparency: 0 is opaque, 255 fully
 * transparent.
 */
public class Color implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Color BLACK = new Color( 0, 0, 0 );
    public static final Color WHITE = new Color( 255, 255, 255 );
    public static final Color GRAY = new Color( 128, 128, 128 );
    public static final Color RED = new Color( 255, 0, 0 );
    public static final Color GREEN = new Color( 0, 255, 0 );
    public static final Color BLUE = new Color( 0, 0, 255 );
    public static final Color EMORANGE = new Color( 255, 153, 0 );
    public static final Color EMBLUE = new Color( 0, 102, 204 );

    private final int r;
    private final int g;
    private final int b;
    private final int t;

    public Color( int r, int g, int b ) {
        this( r, g, b, 0 );
    }

    public Color( int r, int g, int b, int t ) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.t = t;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getT() {
        return t;
    }

    @Override
    public boolean equals( Object obj ) {
        if (!(obj instanceof Color))
            return false;
        Color c = (Color) obj;
        return r == c.r && g == c.g && b == c.b && t == c.t;
    }

    @Override
    public int hashCode() {
        // Packs the four values in base 256, transparency highest. For example, RED (255, 0, 0, 0)
        // gives 255 × 65536 = 16711680. Values from 0 to 255 give distinct hashes, and equals
        // compares the same four fields.
        return ((t * 256 + r) * 256 + g) * 256 + b;
    }
}
