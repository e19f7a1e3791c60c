package fr.zalvonex.ibee.util.xml;

import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.SAXException;

/**
 * Xml generic manipulations.
 * 
 */
public class XmlUtil
{
	/**
	 * One builder shared by all methods; DocumentBuilder allows no concurrent use, so every use
	 * must synchronize on this instance.
	 */
	private static DocumentBuilder docBuilder = null;

	/**
	 * The class lock makes lazy creation happen once even under concurrent first calls.
	 */
	private static synchronized DocumentBuilder getBuilder()
	{
		if (docBuilder == null) {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			try
			{ 
				// external entities and DTDs are never loaded
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// An unsupported feature throws ParserConfigurationException, rethrown unchecked;
				// docBuilder stays null and the next call retries.
				docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// Cached only after all features are set, so a partly configured builder is never
				// shared.
				docBuilder = docFactory.newDocumentBuilder();
			}
			catch (ParserConfigurationException e)
			{
				throw new RuntimeException(e);
			}
		}
		return docBuilder;
	}

	/**
	 * Create a new document for place data structures describing XML
	 */
	public static Document createNewDocument()
	{
		DocumentBuilder builder = getBuilder();
		// Same lock as the readers, since the builder is shared.
		synchronized (builder) {
			return builder.newDocument();
		}
	}

    /**
     * Write the file in XML
     * @param doc the DOM structure
     * @param out output stream
     * @throws IOException
     **/
	public static void writeXmlFile(Document doc, OutputStream out)	throws IOException
	{
		// Use a Transformer for output
		try
		{
			Source source = new DOMSource(doc);
			Result result = new StreamResult(out);

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer xformer = transformerFactory.newTransformer();
			// No XML declaration here, unlike the file variant below; output is indented by three
			// spaces.
			xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
			// This method never closes out; closing it stays with the caller.
			xformer.transform(source, result);

		}
		catch (TransformerConfigurationException e)
		{
			// Configuration and transform errors are rethrown unchecked, not as the declared
			// IOException.
			throw new RuntimeException(e);
		}
		catch (TransformerException e)
		{
			throw new RuntimeException(e);
		}
	}

    /**
     * Create the file related to an XML document
     * @param doc the DOM structure
     * @param name the full name of the XML file
     * @throws IOException
     **/

    public static void writeXmlFile(Document doc, String name)
        throws IOException
    {
    	FileUtil.createDir(FileUtil.extractFileDir(name));

        // Use a Transformer for output
        try
        {
            Source source = new DOMSource(doc);
            File file = new File(name);
            Result result = new StreamResult(file);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer xformer = transformerFactory.newTransformer();
            // Keeps the XML declaration, unlike the stream variant.
            xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            xformer.setOutputProperty(OutputKeys.INDENT, "yes");
            xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "3");
            xformer.transform(source, result);

        }
        catch (TransformerConfigurationException e)
        {
            throw new RuntimeException(e);
        }
        catch (TransformerException e)
        {
            throw new RuntimeException(e);
        }

    }         

	/**
	 * Create the file respecting the format of the DOM other XML writing
	 */
    public static void writeXmlFile2(Document document, String filename) throws Exception
    {
    	
    	//création du répertoire si inexistant
    	int index = filename.lastIndexOf(File.separator);
    	// A name without File.separator is written relative to the working directory and no
    	// directory is made.
    	if(index >= 0){
    		String dirName = filename.substring(0, index);
    		File f = new File(dirName);
    		f.mkdirs();
    	}
    	

        DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
        DOMImplementationLS domImplLS = (DOMImplementationLS) registry.getDOMImplementation("LS");  
        LSSerializer ser = domImplLS.createLSSerializer(); 
        ser.getDomConfig().setParameter("format-pretty-print", true);
       
        LSOutput out = domImplLS.createLSOutput();
        // A bare UTF-8 encoder reports unencodable characters, such as a lone surrogate, as an
        // error instead of substituting them.
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(filename), Charset.forName("UTF-8").newEncoder());
        try {
            out.setCharacterStream(writer);
            // The declared encoding matches the writer's charset.
            out.setEncoding("UTF-8");
            ser.write(document, out);
            // Flush before close so buffered characters reach the file.
            writer.flush();
        } finally {
            // Closed even when serializing or writing fails, so the file handle is released.
            writer.close();
        }
    	
    }

    /**
     * Convert {@link NodeList} representation (as provided by the W3C API) in an iterable structure.
     */
	public static ArrayList<Node> convertNsList(NodeList ns)
	{
		// Copies a live NodeList into a fixed list, so callers can remove, move or rename nodes
		// while iterating without indices shifting.
		int length = ns.getLength();
		ArrayList<Node> nodeList = new ArrayList<Node>(length);
		for (int index = 0; index < length; index++)
		{
			Node n = ns.item(index);
			// Null items are skipped, so the result may be shorter than length.
			if (n == null)
				continue;
			nodeList.add(n);
		}
		return nodeList;
	}

	/**
	 * return the first child element of 'parent' named 'tagName'
	 */
	public static Element getFirstChildByTagName(String tagName, Element parent)
	{
		NodeList nodeList = parent.getChildNodes();
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++)
		{
			Node n = nodeList.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// Direct children only; getNodeName includes any prefix, so "p:tag" does not match
			// "tag".
			if (n.getNodeName().equals(tagName))
			{
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * return the list of child elements named 'tagname'
	 */
	public static List<Element> getChildrenByTagName(String tagname, Element parent)
	{
		NodeList nodeList = parent.getChildNodes();
		List<Element> nodes = new ArrayList<Element>(nodeList.getLength());
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++)
		{
			Node n = nodeList.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (n.getNodeName().equals(tagname))
			{
				nodes.add((Element) n);
			}
		}
		return nodes;
	}
	 
	/**
	 * return the list of child elements of 'parent'
	 */
	public static List<Element> getChildren(Element parent)
	{
		NodeList nodeList = parent.getChildNodes();
		List<Element> nodes = new ArrayList<Element>();
		// Walks siblings from the first child; an element with no children yields an empty list.
		for (Node node = nodeList.item(0); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				nodes.add((Element) node);
			}
		}
		return nodes;
	}

	/**
	 * Analyze a file {@link File} which is a source XML.
	 * 
	 * @param file the XML File
	 * @return tree representation of the XML an analyze
	 * @throws IOException 
	 */
	public static Document readXmlFile(File file) throws IOException
	{
		return readXmlFile(file.getAbsolutePath());
	}

	/**
	 * Analyze a file {@link File} which is a source XML.
	 * 
	 * @param fileName the file name of the XML File
	 * @return tree representation of the XML an analyze
	 * @throws IOException 
	 */
	public static Document readXmlFile(String fileName) throws IOException
	{
		DocumentBuilder builder = getBuilder();
		synchronized (builder) {
			Document doc;
			try
			{
				// Parsing holds the builder lock; SAXException is wrapped so callers handle only
				// IOException.
				doc = builder.parse( new File(fileName) );
			}
			catch (SAXException e)
			{
				throw new IOException(e);
			}
			catch (IOException e) {
				throw e;
			}
			return doc;
		}
	}

	/**
	 * Analyzer of an input to an XML file stream
	 */
	public static Document readXmlFile(InputStream inputStream)	throws IOException
	{
		DocumentBuilder builder = getBuilder();
		synchronized (builder) {
			Document doc;
			try {
				doc = builder.parse(inputStream);
			} catch (SAXException e) {
				throw new IOException(e);
			} catch (IOException e) {
				throw new IOException(e);
			}
			return doc;
		}
	}
	    /**
	     * Return the first element of the whole document which match tagName.
	     * 
	     * @param tagName the tag name to find
	     * @param doc the document xml parsed
	     * @return the first element tagged by the tag name. If none, {@code null}.
	     */
	    public static Element  getFirstElementByTagName(final String tagName,
	            final Document doc)
	    {
	      try {
	    	// Searches the whole document in document order; null when no element matches.
	    	return getFirstElementByTagName(tagName, doc, false);
	      }catch (Exception e) {
			return null;
	      }
	    }

	    /**
	     * Return the first element of the whole document which match tagName.
	     * 
	     * @param tagName the tag name to find
	     * @param doc the document xml parsed
	     * @param childRequired set to true if we want to throw an exception if none are found
	     * @return the first element tagged by the tag name. If none, an exception is thrown or {@code null} is returned.
	     */
	    public static Element getFirstElementByTagName(final String tagName,
	            final Document doc, final boolean childRequired) throws Exception
	    {
	        // getElementsByTagName searches all descendants in document order; "*" matches every
	        // element.
	        final NodeList nodelist = doc.getElementsByTagName(tagName);
	        if (nodelist.getLength() > 0)
	        {
	            return (Element) nodelist.item(0);
	        }

	        if (childRequired)
	        {
	            throw new Exception("no element " + tagName + " found");
	        }
	        else
	        {
	            return null;
	        }
	    }

	
	    /**
	     * Return text value of the first element of the whole document which match tagName.
	     * 
	     * @param tagName the tag name to find
	     * @param doc the document xml parsed
	     * @return the text of the first element tagged by the tag name. If none, an empty string.
	     */
	    public static String getFistValueByTagName(final String tagName,
	            final Document doc)
	    {
	      try {
	    	// A missing element gives an empty string, not null, because childRequired is false.
	    	return getFirstValueByTagName(tagName, doc, false);
	      }catch (Exception e) {
			return null;
	      }
	    }
	
	    /**
	     * Return text value of the first element of the whole document which match tagName.
	     * 
	     * @param tagName the tag name to find
	     * @param doc the document xml parsed
	     * @param childRequired set to true if we want to throw an exception if none are found
	     * @return the text of the first element tagged by the tag name. If none, an exception is thrown or an empty string is returned.
	     */
	    public static String getFirstValueByTagName(final String tagName,
	            final Document doc, final boolean childRequired) throws Exception
	    {
	        final NodeList nodelist = doc.getElementsByTagName(tagName);
	        if (nodelist.getLength() > 0)
	        {
	            // getTextContent joins the text of all descendants, not only direct text children.
	            return nodelist.item(0).getTextContent();
	        }
	
	        if (childRequired)
	        {
	            throw new Exception("no element " + tagName + " found");
	        }
	        else
	        {
	            return "";
	        }
	    }
	    
	/**
	 * move the NodeList elements to the Element. NodeList elements are just moved from their old parents.
	 */
	public static void moveNodes(NodeList ns, Element nodeTo)
	{
		ArrayList<Node> nodeList = convertNsList(ns);

		for (Node node : nodeList)
		{
			// Every node must have a parent, or removeChild is called on null.
			Node nodeFrom = node.getParentNode();
			// Nodes already under nodeTo keep their place; the others are appended in list order.
			if (nodeFrom == nodeTo)
				continue;
			// remove from the old parent
			nodeFrom.removeChild(node);
			// add its new parent
			nodeTo.appendChild(node);
		}
	}

	/**
	 * Chop off all the nodes from their parent.
	 */
	static public void removeNodes(NodeList ns)
	{
		ArrayList<Node> nodeList = convertNsList(ns);

		for (Node node : nodeList)
		{
			// Each node must still have a parent when it is reached.
			Node parent = node.getParentNode();
			parent.removeChild(node);
		}
	}

	/**
	 * Chop off all the nodes from their parent.
	 */
	static public void removeNodes(List<Element> nodeList)
	{
		// Iterates the caller's list directly; the list itself is not modified.
		for (Node node : nodeList)
		{
			Node parent = node.getParentNode();
			parent.removeChild(node);
		}
	}

	/**
	 * Rename the Nodes in 'ns' with the new Tag name 'newTag'.
	 * @param doc the document where the nodes will be renamed.
	 */
	public static List<Node> renameNodes(NodeList ns, String newTag, Document doc)
	{
		// The copy matters here: a list from getElementsByTagName of the old name would shrink as
		// nodes are renamed.
		List<Node> nodeList = convertNsList(ns);

		for (Node node : nodeList)
		{
			// Null namespace URI: the renamed nodes have no namespace.
			doc.renameNode(node, null, newTag);
		}
		return nodeList;
	}

	/**
	 * destroy recursively all childs of EL
	 */
	public static void destroy(Node el)
	{
		List<Node> children = convertNsList(el.getChildNodes());
		for (Node child : children)
		{
			// Depth first: descendants are detached before their parent; el itself stays attached,
			// only emptied.
			destroy(child);
			el.removeChild(child);
		}
		return;

	}
 
	/**
	 * destroy recursively all childs of EL
	 */
	public static void destroy(Document doc)
	{
		List<Node> children = convertNsList(doc.getChildNodes());
		for (Node child : children)
		{
			destroy(child);
			// Removes the document element and other top-level nodes, leaving an empty Document.
			doc.removeChild(child);
		}
		return;
	}

	/* *
	 * Put the characteristic in the parent Element:
	 * @param asNode, if "true" the name and the value of the feature 
	 * are filled up as a child Element of the parent. 
	 * otherwise, just put them in attribute of the parent Element.
	 */
	public static void setAttribute(String name, String value, boolean asNode, Element parent)
	{
		if (asNode)
        {
        	Element e = parent.getOwnerDocument().createElement(name);
        	// Each call appends a new child, so repeating a name creates duplicates; the attribute
        	// form overwrites instead.
        	parent.appendChild(e);
        	e.setTextContent(value);
        }	
		else 
        {
        	parent.setAttribute(name, value);
        }
	}
	
	/**
	 * return {@code true} if the attribute value is the same
	 * @param source expected value
	 * @param target Element de la cible
	 * @param nameAttr name input (version, name,…)
	 * @param asNode characteristic added in form (child) or attributes
	 * @return true if two attributes are identical
	 */
	public static boolean testAttribute(String source,
										Element target,
										String nameAttr,
										boolean asNode)
	{
		String targetVal = getAttribute(target, nameAttr, asNode);
		if (targetVal == null) targetVal = "";
		if (source == null) source = "";
		// Missing, null and empty values all compare as "", and case is ignored: "V1" equals "v1".
		return targetVal.equalsIgnoreCase(source);
	}
	
	
	/**
	 * Return the value of an attribute. A default value can be given.
	 * @param element
	 * @param attr
	 * @param asNode
	 * @param def default value if attr not found
	 * @return attribute value empty or default
	 */
	public static String getAttribute(Element element, String attr, boolean asNode, String def)
	{
		String s = getAttribute(element,attr,asNode);
		// An empty value also yields def, so it cannot be told apart from a missing one.
		if (s == null || s.isEmpty()) return def;
		return s;
	}
	
	/*
	 * Return the value of the attribute
	 * @param element the owner
	 * @param attr the name of the attribute
	 * @param asNode if {@code true} consider the attribute as a child of the owner
	 * @return the attribute if found. {@code null} otherwise
	 */
	public static String getAttribute(Element element,
										 String attr,
										 boolean asNode)
	{
		if (asNode)
		{
			Element child = getFirstChildByTagName(attr, element);
			if (child == null) return null;
			return child.getTextContent();
		}
		else
		{
			// The DOM returns "" for an absent attribute, so only the child-node form returns
			// null.
			return element.getAttribute(attr);
		}
	}
}
