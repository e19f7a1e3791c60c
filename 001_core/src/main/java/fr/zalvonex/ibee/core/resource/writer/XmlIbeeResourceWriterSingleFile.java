/*
 * Writes every object of a resource into one data.xml document under a model root, whose root
 * attribute holds the root element's id when there is one. Each element becomes an element child
 * with type, domain, id and optional parent attributes and nested entries for features with a
 * value, in the same layout as the per-file XML writer. The whole DOM is built in memory first and
 * the file is written once at the end; an IOException from either step becomes a
 * ResourceException.
 */
package fr.zalvonex.ibee.core.resource.writer;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.util.xml.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlIbeeResourceWriterSingleFile {
	
	public int write(IbeeResource resource, String resourceDir, long lastSyncId) throws ResourceException {
		// lastSyncId pas utilisé, tous les objets sont écrits
		
		Collection<IElement> objectsToWrite = resource.getAllObjects(-1);
		
		// A separator is added here, so resourceDir need not end with one.
		String xmlFile = resourceDir + File.separator +"data.xml";
		Logger.info("Write resource " +xmlFile+": writing "+objectsToWrite.size()+" objects ");		

		Document doc = XmlUtil.createNewDocument();
		Element rootXml = doc.createElement("model");
		doc.appendChild(rootXml);
		
		// With no root the attribute is simply absent, rather than set to -1 as in the binary
		// format.
		if (resource.getRoot() != null) {
			doc.getDocumentElement().setAttribute("root", String.valueOf(resource.getRoot().giGetElementId()));
		}
		
		try {
			// write xml doc
			this.writeXml(objectsToWrite, doc);
			// write xml file
			XmlUtil.writeXmlFile(doc, xmlFile);
		} catch (IOException e) {
			throw new ResourceException(e);
		}
		
		return objectsToWrite.size();
	}

	/**
	 * Appends one child per element to the document element, in the collection's iteration order,
	 * so the file shows elements in that order.
	 */
	private void writeXml(Collection<IElement> objectsToWrite, Document doc) throws IOException {
		for (IElement element : objectsToWrite) {
			Element childXml = doc.createElement("element");
			doc.getDocumentElement().appendChild(childXml);

			// type
			XmlUtil.setAttribute("type", element.giGetElementType().getName(), false, childXml);

			// domain
			XmlUtil.setAttribute("domain", element.giGetElementType().getDomain().getName(), false, childXml);

			// id
			XmlUtil.setAttribute("id", String.valueOf(element.giGetElementId()), false, childXml);

			// parent
			
			IElement parent = element.giGetParent();
			// An element whose parent id is -1 is written without a parent attribute, exactly like
			// one with no parent.
			if (parent != null) {
				long parentId = element.giGetParent().giGetElementId();
				if (parentId != -1) {
					XmlUtil.setAttribute("parent", String.valueOf(parentId), true, childXml);
				}
			}
		
			// element features
			for (IElementFeature feature: element.giGetElementType().getElementFeatures()) {
				IElement child = element.giGetElement(feature).getElement();
				
				if (child != null) {
					Element featureElement = doc.createElement("element");
					childXml.appendChild(featureElement);
					
					// name
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					// id
					XmlUtil.setAttribute("id", String.valueOf(child.giGetElementId()), true, featureElement);
				}
			}

			// list features
			for (IListFeature feature: element.giGetElementType().getListFeatures()) {
				List<? extends IElement> childs = element.giGetList(feature).getElements();
				
				if (childs.size() > 0) {
					Element featureElement = doc.createElement("list");
					childXml.appendChild(featureElement);
					
					// name
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					// ids
					StringBuilder idsBuf = new StringBuilder();
					// Null children are skipped; e.g. ids 3, null, 7 give "3,7", and a list of
					// only nulls yields an empty ids value.
					for (IElement child: childs) {
						if (child != null) {
							if (idsBuf.length() > 0) {
								idsBuf.append(",");
							}
							idsBuf.append(child.giGetElementId());
						}
					}
					XmlUtil.setAttribute("ids", idsBuf.toString(), true, featureElement);
				}
			}

			// attribute features
			for (IAttributeFeature feature: element.giGetElementType().getAttributeFeatures()) {
				String value = element.giGetAttribute(feature, null);
				// don't export default or empty values
				if (value != null && !value.isEmpty() && !value.equals(feature.getDefaultValue())) {
					Element featureElement = doc.createElement("attribute");
					childXml.appendChild(featureElement);
					
					// name
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					featureElement.setTextContent(value);
				}
			}
			
		}
	}

}
