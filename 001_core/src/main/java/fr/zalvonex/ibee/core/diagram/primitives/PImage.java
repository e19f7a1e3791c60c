package fr.zalvonex.ibee.core.diagram.primitives;

/**
 * An image, loaded from its path through the image class, drawn in a box given as fractions of
 * the node box.
 * @see Symbol
 */
public class PImage extends Primitive {

	private static final long serialVersionUID = 1L;

	private String path;
	private double x;
	private double y;
	private double width;
	private double height;
	/**
	 * The class whose module holds the image; null for a plain file path.
	 */
	private Class<?> imageClass;

	public PImage(String path, double x, double y, double width, double height) {
		this.path = path;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getPath() {
		return path;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public Class<?> getImageClass() {
		return imageClass;
	}

	public void setImageClass(Class<?> imageClass) {
		this.imageClass = imageClass;
	}
}
