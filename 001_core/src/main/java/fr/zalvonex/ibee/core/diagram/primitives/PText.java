package fr.zalvonex.ibee.core.diagram.primitives;

import java.io.Serializable;

/**
 * A text - a sequence of characters printed:<br> either <i>h</i> pixels above the
 * given point, <i>h</i> being font height;<br> or <i>h</i>/2 pixels above the
 * given point, if the text must be centered on the point (i.e. if the center
 * flag is set).
 */
public class PText extends Primitive implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// If the center flag is set to <i>true</i>, the text must be centered
	// on the given point. Else the point is be on the base line on the
	// left side of the text
	private boolean center = false;
	
	/**
	 * Anchor point of the text. Its meaning depends on the center flag: the centre of the text, or
	 * the left end of its baseline.
	 */
	private double x = 0;
	private double y = 0;
	/**
	 * Stays null after the no-argument constructor, since the class offers no setter for it.
	 */
	private String text;
	
	/**
	 * Constructor.
	 */
	public PText() {
	}
	
	/**
	 * Constructor.
	 * @param text a String representing the text to paint
	 * @param x the x coordinate of the <i>anchor point</i> of the text
	 * @param y the y coordinate of the <i>anchor point</i> of the text
	 * @param center if the center flag is set to <i>true</i>, the text must be
	 * centered on the given point. Else the point is be on the base line on the
	 * left side of the text
	 */
	public PText(String text, double x, double y, boolean center){
		// The text is stored as given; a null value is not rejected.
		this.text = text;
		this.x = x;
		this.y = y;
		this.center = center;
	}
	
	/**
	 * Returns the x coordinate of the <i>anchor point</i> of the Text.
	 * @return the x coordinate of the <i>anchor point</i> of the Text
	 */
	public double getX() {
		return x;
	}
	
	/**
	 * Returns the y coordinate of the <i>anchor point</i> of the Text.
	 * @return the y coordinate of the <i>anchor point</i> of the Text
	 */
	public double getY() {
		return y;
	}
	
	/**
	 * Returns true if the center flag is set.
	 * @return true if the center flag is set
	 * @see PText
	 */
	public boolean center() {
		// True means the anchor is the centre of the text; false means it is the left end of the
		// baseline.
		return center;
	}
	
	/**
	 * Returns the String representation of this Text.
	 * @return a String representing the text
	 */
	public String getText() {
		return text;
	}
}
