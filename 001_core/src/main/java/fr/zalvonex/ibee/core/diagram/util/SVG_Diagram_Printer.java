package fr.zalvonex.ibee.core.diagram.util;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Symbol;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.diagram.primitives.PArc;
import fr.zalvonex.ibee.core.diagram.primitives.PCircle;
import fr.zalvonex.ibee.core.diagram.primitives.PImage;
import fr.zalvonex.ibee.core.diagram.primitives.PLine;
import fr.zalvonex.ibee.core.diagram.primitives.PPolyline;
import fr.zalvonex.ibee.core.diagram.primitives.PRect;
import fr.zalvonex.ibee.core.diagram.primitives.Primitive;
import fr.zalvonex.ibee.util.math.Frame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used to print a diagram in a SVG file.
 * 
 */
public class SVG_Diagram_Printer{
	
	/**
	 * Built by create_svg and written by print_svg; each create_svg call replaces it.
	 */
	private Document svg_document;
	
	/**
	 * The order matters: print_svg writes whatever document the last create_svg built.
	 */
	public void printDiagram(Diagram diagram, String fileName){
		this.create_svg(diagram);
		this.print_svg(fileName);
	}
	
	/**
	 * Creates the SVG document for a diagram.
	 * @param diagram the diagram to print
	 */
	public void create_svg(Diagram diagram) {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		
		try {
			docBuilder = docFactory.newDocumentBuilder();
			
			// root elements
			svg_document = docBuilder.newDocument();
			Element rootElement = svg_document.createElement("svg");
			Frame diagFrame = diagram.getSize(true);
			// A margin is added on each side. A frame 200 wide with BORDER_X 20 gives a width of
			// 240.
			rootElement.setAttribute("width", (diagFrame.width + SVG_Diagram_Printer.BORDER_X * 2.0) 
					+ "");
			rootElement.setAttribute("height", (diagFrame.height + SVG_Diagram_Printer.BORDER_Y * 2.0) 
					+ "");
			rootElement.setAttribute("version", "1.1");   
			rootElement.setAttribute("xmlns", "http://www.w3.org/2000/svg");   
			rootElement.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");		
			svg_document.appendChild(rootElement);
			Element element_g = svg_document.createElement("g");
			// This is the negated frame origin, used as an offset and not as a scale factor.
			double scale_x = -diagFrame.x;
			double scale_y = -diagFrame.y;
			// In an SVG transform list the scale is applied first, so the border shift is not
			// scaled. A frame at (50, 30) gives translate(-30.0,10.0).
			element_g.setAttribute("transform", 
					"translate(" + (scale_x + SVG_Diagram_Printer.BORDER_X) + "," + (scale_y + SVG_Diagram_Printer.BORDER_Y) + ") " +
					"scale(" + SVG_Diagram_Printer.SCALE_X + "," + SVG_Diagram_Printer.SCALE_Y + ")");
			rootElement.appendChild(element_g);
						
			for (int j = 0; j < diagram.getGroups().size(); j++) {
				Group group = diagram.getGroups().get(j);
				this.create_group(group, element_g);			
			}		 
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Apply a style to a XML element : set color, width, etc.
	 * @param element the element (containing primitive i)
	 * @param primitive the primitive generated for the element previous parameter
	 * @param xml_element the associated XML element
	 * @param bg_color the fill color, or null for no fill
	 */
	private void apply_style(DElement element, Primitive primitive, Element xml_element, Color bg_color) {
		// The stroke falls back only to black here, never to the element's color. The fill is
		// exactly bg_color.
		Color fg_color = null;
		if (primitive != null) {
			fg_color = primitive.getForeColor();
		}
		if (fg_color == null) {
			fg_color = Color.BLACK;
		}
		// The width always ends up as 1, because the negative start value is replaced straight
		// away.
		int line_width = -1;
		// Normal: width: 1, fill-color: background, stroke-color: foreground, stroke-width: width
		if (line_width < 0) {
			line_width = 1;
		}
		
		String style = "";
		style += "stroke:rgb(" + fg_color.getR() + "," + fg_color.getG() + "," + fg_color.getB() + ");";
		if (bg_color != null) {
			style += "fill:rgb(" + bg_color.getR() + "," + bg_color.getG() + "," + bg_color.getB() + ");";
			// T is the transparency, so the opacity is (255 - T) / 255: 0 gives an opaque fill and
			// 255 a fully transparent one.
			style += "fill-opacity:" + ((255 - bg_color.getT()) / 255.0) + ";";
		}
		else {
			style += "fill:none;";
		}
		style += "stroke-width:" + line_width;
		xml_element.setAttribute("style", style);
	}
	
	/**
	 * Apply a style to a XML element : set color, width, etc.
	 * @param element the element (containing primitive i)
	 * @param primitive the primitive generated for the element previous parameter
	 * @param xml_element the associated XML element
	 */
	private void apply_style(DElement element, Primitive primitive, Element xml_element) {
		// Stroke color is looked up in the primitive, then the element, then falls back to black.
		// Fill color is looked up in the primitive, then the element (not an edge, whose line is
		// never filled), otherwise there is no fill.
		Color fg_color = null;
		if (primitive != null) {
			fg_color = primitive.getForeColor();
		}
		if (fg_color == null) {
			fg_color = element.getForeColor();
		}
		if (fg_color == null) {
			fg_color = Color.BLACK;
		}
		Color bg_color = null;
		if (primitive != null) {
			bg_color = primitive.getBackColor();
		}
		if (bg_color == null && !(element instanceof Edge)) {
			bg_color = element.getBackColor();
		}
		int line_width = -1;
		// Normal: width: 1, fill-color: background, stroke-color: foreground, stroke-width: width
		if (line_width < 0) {
			line_width = 1;
		}
		
		String style = "";
		if (fg_color != null) {
			style += "stroke:rgb(" + fg_color.getR() + "," + fg_color.getG() + "," + fg_color.getB() + ");";
		}
		else {
			style += "stroke:none;";
		}
		if (bg_color != null) {
			style += "fill:rgb(" + bg_color.getR() + "," + bg_color.getG() + "," + bg_color.getB() + ");";
			style += "fill-opacity:" + ((255 - bg_color.getT()) / 255.0) + ";";
		}
		else {
			style += "fill:none;";
		}
		style += "stroke-width:" + line_width;
		xml_element.setAttribute("style", style);
	}
	
	
	/**
	 * Generate an SVG edge.
	 * @param graph_edge The edge to print.
	 * @param parent the parent XML element.
	 */
	private void create_edge(Edge graph_edge, Element parent) {
		Element vecteur = parent;
		Element element_node = null;
		element_node = svg_document.createElement("polyline");
		// As DiagramUtil.getEdgePoints does for a straight edge, the centres of the source and
		// target stand in for missing points.
		List<Point> points_d = new ArrayList<Point>();
		if (graph_edge.getPoints() != null) {
			points_d.addAll(graph_edge.getPoints());
		}
		if (points_d.isEmpty() && graph_edge.getSource() != null) {
			points_d.add(new Point(graph_edge.getSource().getCenter().getX(), graph_edge.getSource().getCenter().getY()));
		}
		if (points_d.size() < 2 && graph_edge.getTarget() != null) {
			points_d.add(new Point(graph_edge.getTarget().getCenter().getX(), graph_edge.getTarget().getCenter().getY()));
		}
		element_node.setAttribute("points", gen_polygon(points_d));
		
		// Draw arrow
		// An arrow is drawn only for ARROW_TARGET edges with at least two points. It follows the
		// direction of the last segment.
		if (graph_edge.getArrowType() == 
					Edge.ArrowType.ARROW_TARGET && 
					points_d != null &&
					points_d.size() >= 2){
			// Draw arrow from previous point to pt
			double delta_x = points_d.get(points_d.size() - 1).getX() -	points_d.get(points_d.size() - 2).getX();
			double delta_y = points_d.get(points_d.size() - 1).getY() -	points_d.get(points_d.size() - 2).getY();
			// The arrow shape points along +y from its tip, hence the swapped arguments. A last
			// segment heading right gives 90 degrees, which turns the base (0,20) to (-20,0),
			// behind the tip.
			double angle = Math.atan2(delta_x, -delta_y); // couples à inverser à cause de la position drole de la fleche par defaut
			double arrow_x = points_d.get(points_d.size() - 1).getX();
			double arrow_y = points_d.get(points_d.size() - 1).getY();
			List<Point> arrowPoints = new ArrayList<Point>(); 
			// The tip is as wide as the edge line; the base is 20 wide and lies 20 back from the
			// tip.
			arrowPoints.add(new Point(graph_edge.getLineWidth() / 2.0, 0.0));
			arrowPoints.add(new Point(-graph_edge.getLineWidth() / 2.0, 0.0));
			arrowPoints.add(new Point(-10.0, 20.0));
			arrowPoints.add(new Point(10.0, 20.0));

			Element arrow = svg_document.createElement("polyline");
			arrow.setAttribute("points", gen_polygon(arrowPoints));
			arrow.setAttribute("transform", 
					"translate(" + arrow_x + " " + arrow_y + ") " +
					"rotate(" + (angle * 180.0 / Math.PI) + " " + 0 + " " + 0 + ")" );
			// Since the primitive is null, the arrow's stroke is always black. Its fill is the
			// edge fore color, or none when that color is null.
			this.apply_style(graph_edge, null, arrow, graph_edge.getForeColor());
			// The arrow is appended before the edge line, so the line is painted over it.
			vecteur.appendChild(arrow);
		}

		// The stroke takes the edge fore color; the polyline gets no fill.
		this.apply_style(graph_edge, null, element_node);
		vecteur.appendChild(element_node);
		
	}
	
	/**
	 * Generate an SVG group.
	 * @param group The group to print.
	 * @param parent the parent XML element.
	 */
	private void create_group(Group group, Element parent) {
		// Later elements are painted on top, so nodes cover edge ends and texts cover nodes.
		// Subgroups are written into the same parent with no nested g element.
		for (int j = 0; j < group.getEdges().size(); j++) {
			Edge graph_edge = group.getEdges().get(j);
			this.create_edge(graph_edge, parent);
		}
		for (int j = 0; j < group.getNodes().size(); j++) {
			Node graph_node = group.getNodes().get(j);
			this.create_node(graph_node, parent);
		}
		for (int j = 0; j < group.getTexts().size(); j++) {
			Text graph_text = group.getTexts().get(j);
			this.create_text(graph_text, parent);
		}
		for (int j = 0; j < group.getGroups().size(); j++) {
			Group group2 = group.getGroups().get(j);
			this.create_group(group2, parent);
		}
	}
	
	/**
	 * Generate an SVG node.
	 * @param graph_node The node to print.
	 * @param parent the parent XML element.
	 */
	private void create_node(Node graph_node, Element parent) {
		List<Primitive> primitives = new ArrayList<Primitive>();
		Symbol symbol = graph_node.getSymbol();
		// Primitives are given as fractions of the node box, so each one is placed in this frame.
		Frame frame = graph_node.getFrame();
		
		// A node without a symbol produces no output.
		if (symbol != null) {
			primitives.addAll(symbol.getPrimitives());
		}
		for (Primitive p : primitives) {
			Element p_element = null;
			
			if (p instanceof PArc) {
				p_element = this.paint_arc((PArc) p, frame, parent);
			}
			else if (p instanceof PCircle) {
				p_element = this.paint_circle((PCircle) p, frame, parent);
			}
			else if (p instanceof PLine) {
				p_element = this.paintLine((PLine) p, frame, parent);
			}
			else if (p instanceof PPolyline) {
				p_element = this.paintPolyline((PPolyline) p, frame, parent);
			}
			else if (p instanceof PImage) {
				// images are not exported
			}
			else if (p instanceof PRect) {
				p_element = this.paint_rect((PRect) p, frame, parent);
			}
			// Primitive types not handled above, such as PImage, yield no element and get no
			// style.
			if (p_element != null) {
				this.apply_style(graph_node, p, p_element);
			}
		}
	}
	
	
	/**
	 * Create a XML element for a text.
	 * @param parent the parent XML element.
	 * @param text the text to print.
	 * @param graph_text the diagram text element.
	 * @param line_nr the line number.
	 * @param style the SVG style of the text.
	 */
	private void create_text(Element parent, String text, 
				Text graph_text, int line_nr,
				String style){
		// The number of characters per line is estimated as width divided by text size. A width of
		// 100 and a size of 12 give 8.
		int max_line_length = (int) (graph_text.getWidth() / 
									graph_text.getTextSize()); 
		int p;
		int y;
		if (text.length() <= max_line_length) { // il tient
			p = text.length();
		}
		else {
			// charAt(max_line_length) is in range here because the text is longer than that. For
			// "hello world foo" with a limit of 8, the search stops at index 5 and the kept line
			// is "hello".
			for (p = max_line_length; p >= 0; p--) { // on cherche un separateur
				if (text.charAt(p) == ' ') {
					break;
				}
			}
			if (p == -1) { // on a trouve aucun separateur
				p = max_line_length;
			}
		}
		// A break at 0 (a width of 0, or one narrower than a character) would write nothing and
		// wrap the same text forever, so the whole text goes on this line instead, as the renderer
		// does.
		if (p == 0) {
			p = text.length();
		}

		String line = text.substring(0, p).trim();
		// The baseline sits one text size below the top of each line. A top of 50, size 12 and
		// line 0 give 62, truncated to an int.
		y = (int) (graph_text.getY() + line_nr * graph_text.getTextSize() + graph_text.getTextSize());
		Element element_node = svg_document.createElement("text");
		element_node.setAttribute("x", new Double(graph_text.getX()).toString());
		element_node.setAttribute("y", y + "");
		element_node.setAttribute("style", style);
		element_node.setTextContent(line);
		parent.appendChild(element_node);

		// the rest of the text is written on the next lines
		String rest = text.substring(p).trim();
		if (rest.length() > 0) {
			this.create_text(parent, rest, graph_text, line_nr + 1, style);
		}
	}
	
	
	/**
	 * Generate the SVG text associated to this text.
	 * @param graph_text the text
	 * @param parent the parent XML element.
	 */
	private void create_text(Text graph_text, Element parent) {
		Color text_color = graph_text.getForeColor();
		String color_string;
		if (text_color != null) {
			color_string = "fill:rgb(" + text_color.getR() + "," + text_color.getG() + "," + text_color.getB() + ")";
		}
		else {
			color_string = "fill:rgb(0,0,0)";
		}
		String alignment = "";
		// Only CENTER alignment changes the style; it centres the text vertically on y.
		if (graph_text.getTextAlign() == Text.TextAlign.CENTER) {
			alignment = ";alignment-baseline:central";
		}
		String style = "stroke-width:1;font-family:Arial;font-size:" + graph_text.getTextSize() + ";" + color_string + alignment;
		this.create_text(parent, graph_text.getText(), graph_text, 0, style);
	}
	
	
	/**
	 * Create a XML element for an arc.
	 * @param arc the arc to generate.
	 * @param frame the node frame.
	 * @param parent the parent XML element.
	 * @return the generated XML element.
	 */
	private Element paint_arc(PArc arc, Frame frame, Element parent) {
		// Centre and radii are placed as in paint_circle. A1 is the start angle and A2 the extent
		// in degrees, counterclockwise from 3 o'clock as the renderer's drawArc takes them; with y
		// running down, that is SVG's sweep flag 0. The arc is written in two halves, so that an
		// extent of 360 still gives a whole ellipse.
		double cx = frame.x + arc.getX() * frame.width;
		double cy = frame.y + arc.getY() * frame.height;
		double rx = arc.getR1() * frame.width;
		double ry = arc.getR2() * frame.height;
		String sweep = arc.getA2() < 0 ? " 1 " : " 0 ";
		StringBuffer d = new StringBuffer("M");
		for (int i = 0; i <= 2; i++) {
			double angle = Math.toRadians(arc.getA1() + arc.getA2() * i / 2.0);
			if (i > 0) {
				d.append(" A").append(rx).append(" ").append(ry).append(" 0 0").append(sweep);
			}
			d.append(cx + rx * Math.cos(angle)).append(",").append(cy - ry * Math.sin(angle));
		}
		Element element = this.svg_document.createElement("path");
		element.setAttribute("d", d.toString());
		parent.appendChild(element);
		
		return element;
	}
	
	/**
	 * Create a XML element for a circle.
	 * @param arc the circle to generate.
	 * @param frame the node frame.
	 * @param parent the parent XML element.
	 * @return the generated XML element.
	 */
	private Element paint_circle(PCircle arc, Frame frame, Element parent) {
		// x, y are the centre and r1, r2 the radii, so a circle in a box that is not square is an
		// ellipse, as the renderer draws it.
		Element element = this.svg_document.createElement("ellipse");
		
		element.setAttribute("cx", (frame.x + arc.getX() * frame.width) +"");
		element.setAttribute("cy", (frame.y + arc.getY() * frame.height) + "");
		element.setAttribute("rx", arc.getR1() * frame.width + "");
		element.setAttribute("ry", arc.getR2() * frame.height + "");
		
		parent.appendChild(element);
		
		return element;
	}
	
	/**
	 * Create a XML element for a line.
	 * @param line the line to generate.
	 * @param frame the node frame.
	 * @param parent the parent XML element.
	 * @return the generated XML element.
	 */
	private Element paintLine(PLine line, Frame frame, Element parent) {
		Element element = this.svg_document.createElement("line");
		element.setAttribute("x1", new Double(frame.x + line.getX1() * frame.width).toString());
		element.setAttribute("y1", new Double(frame.y + line.getY1() * frame.height).toString());
		element.setAttribute("x2", new Double(frame.x + line.getX2() * frame.width).toString());
		element.setAttribute("y2", new Double(frame.y + line.getY2() * frame.height).toString());
		parent.appendChild(element);		
		return element;
	}

	/**
	 * Create a XML element for a polyline.
	 * @param pl the polyline to generate.
	 * @param frame the node frame.
	 * @param parent the parent XML element.
	 * @return the generated XML element, or null if the coordinates are invalid.
	 */
	private Element paintPolyline(PPolyline pl, Frame frame, Element parent) {
		// The shape is written as an SVG polygon, so it is always closed back to its first point.
		Element element = this.svg_document.createElement("polygon");
		double[] points_x = pl.get_x_array();
		double[] points_y = pl.get_y_array();
		
		// Null or mismatched arrays give null, and create_node then skips the style. Empty arrays
		// pass and give an empty points list.
		if ((points_x == null) || (points_y == null) || (points_x.length != points_y.length)) {
			return null;
		}
		
		double[] frame_x = new double[points_x.length];
		double[] frame_y = new double[points_y.length];
		for (int i = 0; i < points_x.length; i++) {
			frame_x[i] = frame.x + points_x[i] * frame.width;
			frame_y[i] = frame.y + points_y[i] * frame.height;
		}
		element.setAttribute("points", gen_polygon(frame_x, frame_y));
		
		parent.appendChild(element);
		
		return element;
	}
	
	/**
	 * Create a XML element for a rectangle.
	 * @param rect the rectangle to generate.
	 * @param frame the node frame.
	 * @param parent the parent XML element.
	 * @return the generated XML element.
	 */
	private Element paint_rect(PRect rect, Frame frame, Element parent) {
		Element element_node = null;
		element_node = svg_document.createElement("rect");
		element_node.setAttribute("x", new Double(frame.x + rect.getX() * frame.width).toString());
		element_node.setAttribute("y", new Double(frame.y + rect.getY() * frame.height).toString());
		element_node.setAttribute("width", new Double(rect.getWidth() * frame.width).toString());
		element_node.setAttribute("height", new Double(rect.getHeight() * frame.height).toString());		
		
		parent.appendChild(element_node);
		
		return element_node;
	}
	
	/**
	 * Finally print the SVG file in the designated file (or on the standard output if the file name is null).
	 */
	public void print_svg(String filename) {
		try { 
			// Prepare the DOM document for writing
			Source source = new DOMSource(svg_document); 
	
	        // Prepare the output file
	        Result result = null; 
	        
	        // A null file name writes the document to standard output.
	        if (filename == null){ 
	            result = new StreamResult(System.out);
	        } else { 
	        	File file = new File(filename); 
	        	result = new StreamResult(file); 
	        } 
	
	        // Write the DOM document to the file
	        Transformer xformer = TransformerFactory.newInstance().newTransformer();
	        // The output has no XML declaration and is indented.
	        xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	        xformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
	        xformer.transform(source, result);
	        
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		} 
	}

	/**
	 * These are shared by every printer, so a change affects all later create_svg calls. The root
	 * width and height do not include these factors.
	 */
	public static double SCALE_X = 1;
	public static double SCALE_Y = 1;
	
	/**
	 * These margins are added on both sides to the root size and to the translate offset.
	 */
	public static double BORDER_X = 20;
	public static double BORDER_Y = 40;
	
	/**
	 * Produces "x,y" pairs separated by spaces, with the trailing space trimmed. (1,2) and (3,4)
	 * give "1.0,2.0 3.0,4.0". An empty list gives an empty string.
	 */
	private static String gen_polygon(List<Point> p) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < p.size(); i++) {
			buf.append(p.get(i).getX());
			buf.append(",");
			buf.append(p.get(i).getY());
			buf.append(" ");			
		}
		
		return buf.toString().trim();
	}
	
	/**
	 * The loop follows the length of x, so y must have at least that many entries.
	 */
	public static String gen_polygon(double x[], double y[]) {
		StringBuffer buf = new StringBuffer();
		
		for (int i = 0; i < x.length; i++) {
			buf.append(x[i]);
			buf.append(",");
			buf.append(y[i]);
			buf.append(" ");
		}
		
		return buf.toString().trim();
	}
	
	
}
