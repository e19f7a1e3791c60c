/*
 * Writes the objects a resource returns for a sync id as one XML file per element, named by its
 * id, plus a plain-text index holding the root id. Each file has an element root carrying type,
 * domain, id and optional parent attributes, with child element, list and attribute entries for
 * features that carry a value. The directory, the index and the XML files are created in that
 * order, and any IOException surfaces as a ResourceException.
 */
package fr.zalvonex.ibee.core.resource.writer;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.util.file.FileUtil;
import fr.zalvonex.ibee.util.xml.XmlUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlIbeeResourceWriterMultiFile {
	
	public int write(IbeeResource resource, String baseDir, long lastSyncId) throws ResourceException {
		Logger.info("Write resource: last syncid "+ lastSyncId);

		Collection<IElement> objectsToWrite = resource.getAllObjects(lastSyncId);
		
		Logger.info("Write resource " +baseDir+": writing "+objectsToWrite.size()+" objects ");
		
		try {
			// create directory
			FileUtil.createDir(baseDir);
	
			// write index
			this.writeIndex(resource, baseDir);
			
			// write xml files
			this.writeXml(objectsToWrite, baseDir);
		} catch (IOException io) {
			throw new ResourceException(io);
		}
		return objectsToWrite.size();
	}

	private void writeXml(Collection<IElement> objectsToWrite,
			String baseDir) throws IOException {
		for (IElement element : objectsToWrite) {
			Document doc = XmlUtil.createNewDocument();
			Element rootElement = doc.createElement("element");
			doc.appendChild(rootElement);

			// type
			XmlUtil.setAttribute("type", element.giGetElementType().getName(), false, rootElement);

			// domain
			XmlUtil.setAttribute("domain", element.giGetElementType().getDomain().getName(), false, rootElement);

			// id
			XmlUtil.setAttribute("id", String.valueOf(element.giGetElementId()), false, rootElement);

			// parent
			
			IElement parent = element.giGetParent();
			// The parent attribute is left out both when there is no parent and when its id is -1,
			// so such elements carry none.
			if (parent != null) {
				long parentId = element.giGetParent().giGetElementId();
				if (parentId != -1) {
					XmlUtil.setAttribute("parent", String.valueOf(parentId), true, rootElement);
				}
			}
		
			// element features
			for (IElementFeature feature: element.giGetElementType().getElementFeatures()) {
				IElement child = element.giGetElement(feature).getElement();
				
				if (child != null) {
					Element featureElement = doc.createElement("element");
					rootElement.appendChild(featureElement);
					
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
					rootElement.appendChild(featureElement);
					
					// name
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					// ids
					StringBuilder idsBuf = new StringBuilder();
					// Ids are comma-joined and null entries are skipped; e.g. children 4, null, 9
					// give "4,9". A list holding only nulls still produces a list entry, with an
					// empty ids value.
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
					rootElement.appendChild(featureElement);
					
					// name
					XmlUtil.setAttribute("name", feature.getName(), false, featureElement);
					// The value is stored as text content of the attribute entry rather than as an
					// XML attribute.
					featureElement.setTextContent(value);
				}
			}
			
			// The separator is added here and in writeIndex, as the reader does.
			String fileName = baseDir + File.separator + element.giGetElementId() + ".xml";
			XmlUtil.writeXmlFile(doc, fileName);
		}
	}

	/**
	 * Writes "root:" followed by the root id, with a colon where the binary index uses an equals
	 * sign; with no root the file is still created but left empty. The finally block closes the
	 * writer whether or not the write fails, and the caught exception is rethrown unchanged.
	 */
	private void writeIndex(IbeeResource resource, String baseDir) throws IOException {
		FileWriter out = null;
		try {
			out = new FileWriter(baseDir + File.separator + "index");
			IElement root = resource.getRoot();
			if (root!=null) {
				out.write("root:" + root.giGetElementId());
			}
		} catch (IOException io) {
			throw io;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
}
