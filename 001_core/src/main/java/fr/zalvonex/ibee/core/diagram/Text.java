package fr.zalvonex.ibee.core.diagram;

/**
 * Text definition.
 */
public class Text extends DElement {
	public enum FontStyle { ITALIC, NORMAL, BOLD }
	public enum FontType { OPENSANS, COURIER }
	public enum TextAlign { LEFT, CENTER, RIGHT }
    public enum TextSizeType { POINTS, PIXEL }

	/** Text value */
	private String text;

	/** Text position and size */
	private double x;
	private double y;
	private double w;
	private double h;
	
    /** Text rotation in degree */
    private double  rotation;   

    private FontType fontType = FontType.OPENSANS;
    private FontStyle fontStyle = FontStyle.NORMAL;
    private TextAlign textAlign = TextAlign.LEFT;
    /**
     * With the PIXEL default, the textSize of 10 means 10 pixels until the type is set to POINTS.
     */
    private TextSizeType textSizeType = TextSizeType.PIXEL;

    /** Text size, in the unit given by the text size type */
    private double  textSize = 10;
    
    /**
     * These fields shadow DElement's colors and the overrides below use them, so back color
     * defaults to null here instead of white.
     */
    private Color foreColor = Color.BLACK;
    private Color backColor = null;
    
    /**
	 * Sets the text value.
	 * 
	 * @param text Text value
	 */
	public void setText( String text ) {
		this.text = text;
	}

	/**
	 * Gets the text.
	 * 
	 * @return Text value
	 */	
	public String getText() {
		return text;
	}
	
	/**
	 * Sets the text position X
	 * 
	 * @param x Text position
	 */
	public void setX( double x ) {
		this.x = x;
	}

	/**
	 * Gets the text position X
	 * 
	 * @return Text position X.
	 */
	public double getX() {
		return x;
	}

	/**
	 * Sets the text position Y
	 * 
	 * @param y Text position
	 */
	public void setY( double y ) {
		this.y = y;
	}

	/**
	 * Gets the text position Y
	 * 
	 * @return Text position Y.
	 */
	public double getY() {
		return y;
	}

	/**
	 * Sets the text size (Width)
	 * 
	 * @param w Text size
	 */
	public void setWidth( double w ) {
		this.w = w;
	}

	/**
	 * Gets the text size (Width)
	 * 
	 * @return Text size.
	 */
	public double getWidth() {
		return w;
	}

	/**
	 * Sets the text size (Height)
	 * 
	 * @param h Text size
	 */
	public void setHeight(double h) {
		this.h = h;
	}

	/**
	 * Gets the text size (Height)
	 * 
	 * @return Text size.
	 */
	public double getHeight() {
		return h;
	}

    @Override
    public void setForeColor( Color c ) {
        this.foreColor = c;
    }
    
    @Override
    public Color getForeColor() {
        return foreColor;
    }

    @Override
    public void setBackColor( Color c ) {
        this.backColor = c;
    }
    
    @Override
    public Color getBackColor() {
        return backColor;
    }
    
	public double getTextSize() {
		return textSize;
	}

	/**
	 * No range check; the value is read in the unit given by the text size type.
	 */
	public void setTextSize(double textSize) {
		this.textSize = textSize;
	}

	public void setTextAlign(TextAlign textAlign) {
		this.textAlign = textAlign;
	}
	
	public TextAlign getTextAlign() {
		return textAlign;
	}
	
	public FontType getFontType() {
		return fontType;
	}

	public void setFontType(FontType fontType) {
		this.fontType = fontType;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}
	
    /**
     * Gets text rotation in degree.
     * 
     * @return text rotation in degree
     */
    public double getRotation() {
        return rotation;
    }

    /**
     * Sets text rotation in degree.
     * 
     * @param rotation Text rotation in degree
     */
    public void setRotation(double rotation) {
        this.rotation = rotation;
    }
    
    public void setTextsizeType( TextSizeType type ) {
        this.textSizeType = type;
    }

    public TextSizeType getTextsizeType() {
        return textSizeType;
    }
}
