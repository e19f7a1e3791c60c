package fr.zalvonex.ibee.core.diagram.primitives;

import fr.zalvonex.ibee.core.diagram.Color;

import java.io.Serializable;

/**
 * A painting primitive specifies what to do in order to draw something inside a
 * rectangular drawing area.
 * @see Symbol
 */
public abstract class Primitive implements Serializable {

	private static final long serialVersionUID = 1L;

	/*
	 * The fore and back colors can be set to force the symbol to be printed
	 * in the relevant color. Both can be null.
	 */
	private Color foreColor = null;
	/**
	 * Null means no override. The SVG printer then takes the element's colors and, for the stroke,
	 * falls back to black.
	 */
	private Color backColor = null;

	/**
	 * Every primitive starts with the fill flag set until setFill(false) is called.
	 */
	private boolean fill = true;

	/**
	 * Sets the fill flag.
	 * @param value the new value of the fill flag
	 */
	public void setFill(boolean value) {
		fill = value;
	}
	
	/**
	 * Returns true if the fill flag is set.
	 * @return true if the fill flag is set
	 * @see Primitive
	 */
	public boolean getFill() {
		return fill;
	}
	
	/**
	 * Sets the primitive fore color.
	 * @param c the new fore color
	 */
	public void setForeColor(Color c) {
		foreColor = c;
	}
	
	/**
	 * Returns the primitive fore color.
	 * @return the foreColor
	 */
	public Color getForeColor() {
		return foreColor;
	}
	
	/**
	 * Sets the primitive backg color.
	 * @param c the new backg color
	 */
	public void setBackColor(Color c) {
		backColor = c;
	}
	
	/**
	 * Returns the primitive backg color.
	 * @return the backgColor
	 */
	public Color getBackColor() {
		return backColor;
	}
	
}
