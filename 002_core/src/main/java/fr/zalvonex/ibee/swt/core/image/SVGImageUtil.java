package fr.zalvonex.ibee.swt.core.image;

import fr.zalvonex.ibee.core.log.Logger;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.LoaderContext;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.view.FloatSize;
import com.github.weisj.jsvg.view.ViewBox;

/**
 * Turns SVG images, a .svg path or inline SVG markup, into SWT images. The SVG is drawn by jsvg
 * into an AWT image, then copied into SWT image data. The images are kept in ImageUtil's cache.
 */
public class SVGImageUtil {

	/**
	 * True when the text holds inline SVG markup rather than a path.
	 */
	public static boolean isSvgImageText(String text) {
		return text.contains("<svg");
	}

	/**
	 * True for a path to a .svg file.
	 */
	public static boolean isSvgImage(String path) {
		return path.toLowerCase().endsWith(".svg");
	}

	/**
	 * Rasterizes inline SVG markup.
	 * 
	 * @param prefix what stands before the markup, part of the cache key
	 * @param svg the markup
	 * @param width desired width, -1 for the SVG's own width
	 * @param height desired height, -1 for the SVG's own height
	 * @return the image, or null when the markup cannot be read
	 */
	public static Image rasterize(String prefix, String svg, int width, int height) {
		String key = "svg:" + prefix + svg + "+" + width + "x" + height + "y";
		if (ImageUtil.imageCache.containsKey(key)) {
			return ImageUtil.imageCache.get(key);
		}
		return rasterize(key, new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), width, height);
	}

	/**
	 * Rasterizes a .svg file found as ImageUtil finds a bitmap.
	 * 
	 * @param path the image path, relative to the class's module or file:// path
	 * @param clazz the class that resolves the path
	 * @param width desired width, -1 for the SVG's own width
	 * @param height desired height, -1 for the SVG's own height
	 * @return the image, or null when it is not found or cannot be read
	 */
	public static Image rasterize(String path, Class<?> clazz, int width, int height) {
		String key = "svg:" + (clazz != null ? clazz.getName() : "") + ":" + path + "+" + width + "x" + height + "y";
		if (ImageUtil.imageCache.containsKey(key)) {
			return ImageUtil.imageCache.get(key);
		}
		InputStream stream = ImageUtil.getImageStream(path, clazz);
		if (stream == null) {
			Logger.warning("SVG image " + key + " not found");
			ImageUtil.imageCache.put(key, null);
			return null;
		}
		return rasterize(key, stream, width, height);
	}

	private static Image rasterize(String key, InputStream stream, int width, int height) {
		SVGDocument document = null;
		try (InputStream in = stream) {
			document = new SVGLoader().load(in, null, LoaderContext.createDefault());
		} catch (IOException e) {
			Logger.log(e);
		}
		if (document == null) {
			Logger.warning("SVG image " + key + " cannot be read");
			ImageUtil.imageCache.put(key, null);
			return null;
		}

		FloatSize size = document.size();
		int w = width > 0 ? width : Math.max(1, Math.round(size.width));
		int h = height > 0 ? height : Math.max(1, Math.round(size.height));

		BufferedImage buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffer.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		document.render(null, g, new ViewBox(0, 0, w, h));
		g.dispose();

		ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = buffer.getRGB(x, y);
				data.setPixel(x, y, argb & 0xFFFFFF);
				data.setAlpha(x, y, (argb >>> 24) & 0xFF);
			}
		}
		Image image = new Image(Display.getCurrent(), data);
		ImageUtil.imageCache.put(key, image);
		return image;
	}
}
