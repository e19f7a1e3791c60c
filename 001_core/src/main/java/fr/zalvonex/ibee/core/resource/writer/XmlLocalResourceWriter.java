/*
 * Serializes an IbeeResource into an in-memory DOM tree and writes it to a stream or file path.
 * Each public overload builds a document, then the Node overload adds a model element holding one
 * library entry per library plus the element entries. The private Element overload chooses which
 * elements to write, and writeXml turns each one into an element node with its references, lists
 * and attributes. The shared flat field decides whether containment is nested inline or expressed
 * through parent and reference ids. Writing to a stream or path clears the resource's dirty flag
 * afterwards.
 */
package fr.zalvonex.ibee.core.resource.writer;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.LibraryDescriptor;
import fr.zalvonex.ibee.util.xml.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlLocalResourceWriter {
	/**
	 * Chooses the layout used by writeXml: when true every element becomes a sibling entry that
	 * points to its parent and targets by id, and when false containment features nest their
	 * targets inside the owner. The private write sets it to true before any element is written.
	 */
	boolean flat = false;

	// //////////////////////////////////////////////////////////////////////////////////////
	// Main
	public void write(IbeeResource resource, OutputStream out, long lastSyncId) throws IOException {
		// The whole DOM is built in memory before anything reaches the stream. The dirty flag is
		// cleared only after writeXmlFile returns, so a write that throws leaves the resource
		// dirty.
		Document doc = XmlUtil.createNewDocument();
		write(resource, lastSyncId, doc);
		XmlUtil.writeXmlFile(doc, out);
		resource.setDirty(false);
	}		
	
	public void write(IbeeResource resource, File file, long lastSyncId) throws IOException{
		write(resource, file.getAbsolutePath(), lastSyncId);
	}

	public void write(IbeeResource resource, File file) throws IOException{
		// A lastSyncId of -1 is passed on; which objects that selects is decided by the resource's
		// getAllObjects.
		write(resource, file.getAbsolutePath(),-1);
	}

	public void write(IbeeResource resource, String filePath, long lastSyncId) throws IOException {
		Document doc = XmlUtil.createNewDocument();
		write(resource, lastSyncId, doc);
		XmlUtil.writeXmlFile(doc, filePath);
		resource.setDirty(false);
	}	
	
	/**
	 * Accepts either a Document or a node already inside one, taking the owner document in the
	 * second case so the model element belongs to the same tree.
	 */
	public void write(IbeeResource resource, long lastSyncId, Node parent) throws IOException {
		Element modelXml;
		if (parent instanceof Document) {
			modelXml = ((Document)parent).createElement("model");
		} else {
			modelXml = parent.getOwnerDocument().createElement("model");
		}
		parent.appendChild(modelXml);
		
		if (resource.getURL()!=null) {
			modelXml.setAttribute("url", resource.getURL().toString());
		}

		writeLibraries(resource, modelXml);
		// modelXml is statically an Element, so this call resolves to the private Element overload
		// and does not call this method again.
		write(resource, lastSyncId, modelXml);
}	
	
	private void writeLibraries(IbeeResource resource, Element parentXml) throws IOException {
		for (IbeeLibrary library : resource.getLibraries()) {
			Element libraryXml = parentXml.getOwnerDocument().createElement("library");
			parentXml.appendChild(libraryXml);
			libraryXml.setAttribute("name", library.getName());
			// The url comes from the resource's descriptor for the library, not from the library
			// object.
			LibraryDescriptor desc = resource.getDescriptor(library);
			libraryXml.setAttribute("url", desc.getUrl());
		}
	}	
	
	private void write(IbeeResource resource, long lastSyncId, Element parent) throws IOException {
		IElement root = resource.getRoot();

		flat = true;
		if (flat) {
			// The selection for lastSyncId is left entirely to the resource; this method writes
			// whatever collection comes back.
			Collection<IElement> objectsToWrite = resource.getAllObjects(lastSyncId);
			
			// The sort works in place on the returned list and only when it is a List; any other
			// collection is written in its own iteration order. Example: elements with ids 7, 3, 5
			// are written as 3, 5, 7.
			if (objectsToWrite instanceof List) {
				Collections.sort((List<IElement>)objectsToWrite, Comparator.comparingLong(new ToLongFunction<IElement>() {

					@Override
					public long applyAsLong(IElement value) {
						
						return value.giGetElementId();
					}
					
				}));
			}
			
			for (IElement element : objectsToWrite) {
				writeXml(element, parent);
			}
		} else {
			writeXml(root, parent);
		}
		// With a null root no root or version attribute is written, though any returned objects
		// are still written. The version attribute is also skipped when the root's domain has no
		// version.
		if (root != null) {
			parent.setAttribute("root",  root.giGetElementId() + "");
			String version = root.giGetElementType().getDomain().getVersion();
			if (version != null) {
				parent.setAttribute("version", version);
			}
		}
	}



	/**
	 * Appends one element entry for the given element under parentXml, then its single references,
	 * its lists and its non-default attributes, in that order. Nested entries are only produced
	 * when flat is false and a feature is a containment.
	 */
	private void writeXml(IElement element, Element parentXml) throws IOException {
		Element childXml = parentXml.getOwnerDocument().createElement("element");
		parentXml.appendChild(childXml);

		XmlUtil.setAttribute("type", element.giGetElementType().getName(), false, childXml);
		IElement parent = element.giGetParent();
		// The domain is written for every entry in flat mode, because entries do not sit under
		// their parent; otherwise only for a top entry or when the domain differs from the
		// parent's.
		if (flat || parent == null || element.giGetElementType().getDomain() != parent.giGetElementType().getDomain()) {
			XmlUtil.setAttribute("domain", element.giGetElementType().getDomain().getName(), false, childXml);
		}
		XmlUtil.setAttribute("id",  element.giGetElementId() + "", false, childXml);		
		// A parent whose id is -1 gets no parent attribute, so such an entry reads as having no
		// parent.
		if (flat && parent != null) {
			long parentId = element.giGetParent().giGetElementId();
			if (parentId != -1) {
				XmlUtil.setAttribute("parent", parentId + "", true, childXml);
			}
		}
		// /////////////////////////////// Handle Element Ids
		for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
			ElementHandleImpl handle = (ElementHandleImpl) element.giGetElement(feature);
			long elementId = handle.getElementId();
			// An id of -1 marks an unset reference, and no child entry is written for it.
			if (elementId != -1) {
				// Only nested layout with a containment feature writes the target inline. A handle
				// whose target does not resolve leaves an empty named element.
				if (!flat && feature.isContainment()) {
					Element featureElement = parentXml.getOwnerDocument().createElement("element");
					childXml.appendChild(featureElement);
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					IElement resolved = element.giGetElement(feature).getElement();
					if (resolved!=null) {
						writeXml(resolved, featureElement);
					}
				} else {
					Element featureElement = parentXml.getOwnerDocument().createElement("element");
					childXml.appendChild(featureElement);
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					XmlUtil.setAttribute("id", elementId + "", true, featureElement);
				}
			}
		}
		// /////////////////////////////// Handle List Ids
		for (IListFeature feature : element.giGetElementType().getListFeatures()) {
			ListHandleImpl<IElement> handle = (ListHandleImpl<IElement>) element.giGetList(feature);
			List<Long> ids = handle.getAllElementIds();
			// A null or empty id list writes nothing for the feature.
			if (ids!=null && ids.size()>0) {
				if (!flat && feature.isContainment()) {
					Element featureElement = parentXml.getOwnerDocument().createElement("list");
					childXml.appendChild(featureElement);
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);						
					for (IElement resolved : element.giGetList(feature).getElements()) {
						if (resolved!=null) {
							writeXml(resolved, featureElement);
						}
					}
				} else {
					Element featureElement = parentXml.getOwnerDocument().createElement("list");
					childXml.appendChild(featureElement);
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					// The ids are joined with commas and no spaces; for example ids 4, 9, 12 give
					// "4,9,12".
					StringBuilder idsBuf = new StringBuilder();
					for (long id : ids) {
						if(idsBuf.length() > 0)
							idsBuf.append(",");							
						idsBuf.append(id);
					}
					XmlUtil.setAttribute("ids", idsBuf.toString(), true, featureElement);	
				}
			}
		}
		
		// /////////////////////////////// Write Attributes
		for (IAttributeFeature feature : element.giGetElementType().getAttributeFeatures()) {
			String value = element.giGetAttribute(feature, null);
	
			// Null, empty and default values are all skipped, so a reader has to fall back to the
			// feature's default for any attribute that is missing.
			if (value != null && !value.isEmpty() && !value.equals(feature.getDefaultValue())) {
				Element featureElement = parentXml.getOwnerDocument().createElement("attribute");
				childXml.appendChild(featureElement);
				XmlUtil.setAttribute("name", feature.getName(), false, featureElement);	
				featureElement.setTextContent(value);
			}
		}
	}

}
