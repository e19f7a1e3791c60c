/*
 * Base class for items placed in a diagram. It wraps an arbitrary element object and optional
 * IDiagramData, and carries display settings in protected fields that subclasses such as Node read
 * directly: anti-scale flags, screen offsets, colours and a positioning mode. Every accessor is a
 * plain get or set except the typed element lookup.
 */
package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.util.misc.ClassUtil;

public class DElement {
    public static enum Positioning {
        Absolute,
        Relative,
        Viewer
    };

    protected Object element;
    protected IDiagramData data;
    protected boolean antiScaleX = false;
    protected boolean antiScaleY = false;
    protected double deltaScreenX = 0;
    protected double deltaScreenY = 0;
    /**
     * The defaults are black on white. Edge and Text override the colour accessors with fields of
     * their own, so setting a colour on them leaves these two fields at their defaults.
     */
    protected Color foreColor = Color.BLACK;
    protected Color backColor = Color.WHITE;
    protected Positioning positioning = Positioning.Absolute;

    public Object getElement() {
        return element;
    }

    /**
     * Returns the element as the requested type only when ClassUtil.inherits accepts its runtime
     * class. That check guards the unchecked cast, so a null element or a type that does not match
     * yields null instead of throwing ClassCastException.
     */
    @SuppressWarnings( "unchecked" )
    public <T> T getElement( Class<T> clazz ) {
        if (element == null)
            return null;

        if (ClassUtil.inherits(element.getClass(), clazz)) {
            return (T) element;
        }
        else {
            return null;
        }
    }

    public void setElement( Object element ) {
        this.element = element;
    }

    public IDiagramData getData() {
        return data;
    }

    public void setData( IDiagramData data ) {
        this.data = data;
    }

    public boolean doAntiScaleX() {
        return antiScaleX;
    }

    public boolean doAntiScaleY() {
        return antiScaleY;
    }

    public void doAntiScaleX( boolean value ) {
        antiScaleX = value;
    }

    public void doAntiScaleY( boolean value ) {
        antiScaleY = value;
    }

    public Positioning getPositioning() {
        return positioning;
    }

    public void setPositioning( Positioning positioning ) {
        this.positioning = positioning;
    }

    public void setDeltaScreenX( double x ) {
        this.deltaScreenX = x;
    }

    public void setDeltaScreenY( double y ) {
        this.deltaScreenY = y;
    }

    public double getDeltaScreenX() {
        return deltaScreenX;
    }

    public double getDeltaScreenY() {
        return deltaScreenY;
    }

    public void setForeColor( Color c ) {
        this.foreColor = c;
    }

    public Color getForeColor() {
        return foreColor;
    }

    public void setBackColor( Color c ) {
        this.backColor = c;
    }

    public Color getBackColor() {
        return backColor;
    }
}
