package fr.zalvonex.ibee.swt.core.image;

import fr.zalvonex.ibee.core.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class ImageUtil {

     /**
      * Shared by all callers and keyed by bundle, path and size. Missing images are stored as null
      * so they are not looked up again.
      */
     public static Map<String, Image> imageCache = new HashMap<String, Image>();


    /**
     * Returns the image of given image path
     *
     * @param path A relative path computed from the given plugin class or a file path if the prefix file:// is present
     * @param clazz The plugin class to locate the image (the path  specified by path relies on this location if clazz is not null), can be null if path is an absolute file path
     * @param desiredWidth Desired width (-1 for original file image width)
     * @param desiredHeight Desired height (-1 for original file image height)
     * @return an image loaded from specified path
     */
	public static Image getImage(String path, Class<?> clazz, int desiredWidth, int desiredHeight) {
		if (path==null) {
			return null;
		}
		
		if (clazz==null && SVGImageUtil.isSvgImageText(path)) {
			// Inline SVG text: everything before the first '<' goes as the first argument, and the
			// markup from '<' onward as the second.
			int dataPos   = path.indexOf('<');
			
		    return SVGImageUtil.rasterize(path.substring(0,dataPos), path.substring(dataPos), desiredWidth, desiredHeight);
		}
		else if (SVGImageUtil.isSvgImage(path)) {
	        return SVGImageUtil.rasterize(path, clazz, desiredWidth, desiredHeight);
		}
		else {
			return getNormalImage(path,clazz,desiredWidth,desiredHeight);
		}
	}

	public static Image getBitmapImage(String path, Class<?> clazz) {
		return getNormalImage(path,clazz,-1,-1);
	}
    
	public static Image getNormalImage(String path, Class<?> clazz, int desiredWidth, int desiredHeight) {
		
		// Example: "icons/a.png" at 16x16 gives "icons/a.png+16x16y"; the original size gives
		// "icons/a.png+-1x-1y".
		String key = path+"+"+desiredWidth+"x"+desiredHeight+"y";
		
		if (clazz!=null) {
			// The bundle name keeps identical paths from different plugins apart; outside OSGi
			// there is no bundle and the class name does it.
			Bundle bundle = FrameworkUtil.getBundle(clazz);
			key = (bundle != null ? bundle.getSymbolicName() : clazz.getName())+":"+key;
		}
		
		// containsKey is used rather than a null check so cached misses return at once.
		if (imageCache.containsKey(key)) {
			return imageCache.get(key);
		}
		
		InputStream imgStream = getImageStream(path, clazz);
		if(imgStream==null) {
			Logger.warning("Bitmap image " + key + " not found");
			imageCache.put(key, null);
			return null;
		}
		
		
		ImageData newData = new ImageData(imgStream);
		try {
			imgStream.close();
		} catch (IOException e) {
			Logger.log(e);
		}
		
		// Scales only when both sizes are positive; a single positive value keeps the original
		// size.
		if (desiredWidth>0 && desiredHeight>0) {
			newData = newData.scaledTo(desiredWidth, desiredHeight);
		}
		
		Image image = new Image(Display.getCurrent(),newData);
		
		imageCache.put(key, image);
		
		return image;
	}

	public static InputStream getImageStream(String path, Class<?> clazz) {
		boolean isFile = false;
		if (path.startsWith("file://")) {
			isFile=true;
			path=path.substring("file://".length());
		}
		
		InputStream imgStream = null;
		if (isFile) {
			try {
				imgStream=new FileInputStream(path);
			} catch (FileNotFoundException e) {
				imgStream = null;
			}
		}
		else if (clazz != null){
			// A leading slash makes the lookup start at the classpath root instead of the class's
			// package.
			if(!path.startsWith("/")) path="/"+path;
		    imgStream = clazz.getResourceAsStream(path);
		}
		return imgStream;
	}
}
