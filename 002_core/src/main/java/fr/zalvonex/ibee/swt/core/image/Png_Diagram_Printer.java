/*
 * Renders a diagram into an SWT image and saves it as a PNG file. printDiagram calls
 * print_into_image, then print_to_file, then disposes the image, so the image is saved before it
 * is released. The image size is the diagram's frame widened by the margin on every side, raised
 * to the minimum size on any axis where that is larger.
 */
package fr.zalvonex.ibee.swt.core.image;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.swt.core.renderer.SWTDiagramRenderer;
import fr.zalvonex.ibee.util.file.FileUtil;
import fr.zalvonex.ibee.util.math.Frame;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class Png_Diagram_Printer {

	/**
	 * Null means no minimum; width and height are compared separately.
	 */
	private Point minimum_size;

	
	/**
	 * 
	 * @param size : minimum width & height. If the diagram size is above these values, the image will be (size + margin).  
	 */
	public void set_minimum_size(Point size){
		minimum_size = size;
	}
	
	private double margin = 15;

	/**
	 * Margin around the diagram in pixels
	 * @param value : margin size in pixel
	 */
	public void setMargin(double value) {
		margin = value;
	}
	
	static List<String> test = new ArrayList<String>();
	
	public void printDiagram(Diagram diagram, final File file){
		Image image = print_into_image(diagram);
		print_to_file(image, file);
		cleanup(image);
	}
	
	public void print_to_file(Image image, final File file){
		
		ImageLoader loader = new ImageLoader();
		String filePath = file.getAbsolutePath();
		// The check ignores case, so "a.PNG" keeps its name while "a" becomes "a.png".
		if(!filePath.toLowerCase().endsWith(".png"))
		{
			filePath += ".png";
		}
		loader.data = new ImageData[] {image.getImageData()};		
		try
		{
			// The parent folder is created before saving; an IOException there is rethrown
			// unchecked as IbeeException.
			FileUtil.createDir(FileUtil.extractFileDir(filePath));
		} catch (IOException e)
		{
			throw new IbeeException(e);
		}	
		loader.save(filePath, SWT.IMAGE_PNG);
	}
	
	public Image print_into_image(final Diagram diagram){
		
		if(diagram==null) return null;
		
		// A copy, since getSize returns the diagram's cached frame.
		Frame diagramFrame = new Frame();
		diagramFrame.copy(diagram.getSize(true));
		// Example: a 100x50 frame at (10,20) with margin 15 becomes 130x80 at (-5,5); with a
		// minimum of 200x60 the image is 200x80.
		diagramFrame.x-=margin;
		diagramFrame.y-=margin;
		diagramFrame.width+=2*margin;
		diagramFrame.height+=2*margin;
		
		double img_width = diagramFrame.width;
		double img_height = diagramFrame.height;
		if(minimum_size!=null){
			if(minimum_size.getX()>img_width)
				img_width = minimum_size.getX();
				
			if(minimum_size.getY()>img_height)
				img_height = minimum_size.getY();
		}
		
		final SWTDiagramRenderer renderer = new SWTDiagramRenderer();
		renderer.init(new Rectangle(0,0,(int) img_width,(int) img_height));
		renderer.setZoomX(1);
		renderer.setZoomY(1);
		renderer.translateToCenterX(false);
		renderer.translateToCenterY(false);
		// Zoom is 1 and centering is off, so only the widened frame's origin decides where the
		// diagram lands in the image.
		renderer.setTranslate(diagramFrame.x, diagramFrame.y);
		
		Display display = Display.getDefault();
		if(display==null)display = new Display();
		
		// syncExec runs the repaint on the display's UI thread and waits for it, so the image is
		// complete before it is returned.
		display.syncExec(new Runnable() {
			
			@Override
			public void run() {
			    renderer.repaintDiagram(diagram);
			}
		});
		return renderer.getDiagramImage();
		
		
	}
	
	/**
	 * Releases the resources used by the printer
	 * @param image 
	 */
	private void cleanup(Image image) {
		image.dispose();
	}
	
}
