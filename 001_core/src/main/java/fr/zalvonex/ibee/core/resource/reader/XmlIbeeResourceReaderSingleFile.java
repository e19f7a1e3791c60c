/*
 * Loads a resource from a single XML document in which each direct child of the root element
 * describes one model element, read either from "data.xml" in a directory or from an in-memory
 * string. Both entry points parse the document and hand it to parseContent. parseContent creates
 * each element through its domain, stores it in the resource, and fills its attributes and the id
 * references of its lists and sub-element handles. The entry points then read the root element's
 * "root" attribute to set the resource root, and release the document in a finally block.
 */
package fr.zalvonex.ibee.core.resource.reader;

import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.util.string.StringUtil;
import fr.zalvonex.ibee.util.xml.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlIbeeResourceReaderSingleFile
{
    /**
     * An IOException is rethrown as ResourceException. A missing or unparsable root attribute
     * leaves the root unset, while the elements are still stored.
     */
    public IbeeResource readModel(String resourceDir, IbeeResource resource) throws ResourceException
    {
        Document document = null;

        try {
            String xmlFile = resourceDir + File.separator + "data.xml";
            document = XmlUtil.readXmlFile(xmlFile);
            parseContent(document, resource);

            // The root is looked up only after parseContent has stored every element, so the root
            // id may name an element anywhere in the file.
            long rootId = StringUtil.toLong(document.getDocumentElement().getAttribute("root"), -1);
            if (rootId != -1) {
                resource.setRoot(resource.getObject(rootId));
            }
        }
        catch (IOException io) {
            throw new ResourceException(io);
        }
        finally {
            if (document != null) {
                XmlUtil.destroy(document);
            }
        }

        return resource;
    }

    /**
     * Same steps as readModel, but the document comes from the given text instead of a file on
     * disk.
     */
    public IbeeResource readModelFromContent(String content, IbeeResource resource) throws ResourceException
    {
        Document document = null;

        try {
            // The text is encoded as UTF-8, the encoding the parser assumes without a declaration.
            document = XmlUtil.readXmlFile(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
            parseContent(document, resource);

            long rootId = StringUtil.toLong(document.getDocumentElement().getAttribute("root"), -1);
            if (rootId != -1) {
                resource.setRoot(resource.getObject(rootId));
            }
        }
        catch (IOException io) {
            throw new ResourceException(io);
        }
        finally {
            if (document != null) {
                XmlUtil.destroy(document);
            }
        }

        return resource;
    }

    /**
     * Walks the root element's direct children in document order, creating and storing one element
     * per child. An unknown domain or type ends the whole walk, so elements read before it stay in
     * the resource and later ones are never read.
     */
    private void parseContent(Document document, IbeeResource resource) throws IOException
    {
        List<Element> elements = XmlUtil.getChildren(document.getDocumentElement());

        for (Element xmlElement : elements) {
            // find the domain
            String domainName = xmlElement.getAttribute("domain");
            IDomain domain = DomainRegistry.getDomain(domainName);
            if (domain == null) {
                Logger.error("ModelReader:parseElement:unkown domain '" + domainName + "'");
                // This return ends the whole loop, not just the current element.
                return;
            }
            // find the type
            String typeName = xmlElement.getAttribute("type");
            IElementType type = domain.getType(typeName);
            if (type == null) {
                Logger.error("ModelReader:parseElement:unkown type '" + typeName + "'");
                return;
            }

            IElement element = domain.create(type);

            // assign id
            String idString = xmlElement.getAttribute("id");
            // The id is set before putObject below so that the resource stores the element under
            // its id; an id that does not parse becomes -1.
            if ((idString != null) && !idString.isEmpty()) {
                long id = StringUtil.toLong(idString, -1);
                ((ElementImpl) element).giSetId(id);
            }

            // save object in memory
            resource.putObject(element);

            // assign parent
            String parentString = XmlUtil.getAttribute(xmlElement, "parent", true);
            if ((parentString != null) && !parentString.isEmpty()) {
                long id = StringUtil.toLong(parentString, -1);
                ((ElementImpl) element).giSetParent(id);
            }

            // read and fill attributes
            List<Element> xmlAttributes = XmlUtil.getChildrenByTagName("attribute", xmlElement);
            for (Element xmlAttribute : xmlAttributes) {
                element.giSetAttribute(xmlAttribute.getAttribute("name"), xmlAttribute.getTextContent());
            }

            // read and fill lists
            List<Element> xmlLists = XmlUtil.getChildrenByTagName("list", xmlElement);
            for (Element xmlList : xmlLists) {
                String listName = XmlUtil.getAttribute(xmlList, "name", false);
                String idSequence = XmlUtil.getAttribute(xmlList, "ids", true);
                // A list with no ids attribute, or one whose name the element does not know, is
                // left as the domain created it.
                if ((idSequence != null) && !idSequence.isEmpty()) {
                    ListHandleImpl<IElement> listHandle = (ListHandleImpl<IElement>) element.giGetList(listName);
                    if (listHandle != null) {
                        List<Long> ids = new ArrayList<Long>();
                        // For example "3,5,8" gives [3, 5, 8]; entries that come back as -1 are
                        // dropped.
                        for (String arg : idSequence.split(",")) {
                            long id = StringUtil.toLong(arg, -1);
                            if (id != -1) {
                                ids.add(id);
                            }
                        }
                        // Only ids are stored. Every element of the file is put in the resource
                        // during this same walk, which makes them available by id by the time
                        // setRoot runs.
                        listHandle.setAllElementsByIdInject(ids, false);
                    }
                }
            }

            // read and fill sub elements
            List<Element> xmlChilds = XmlUtil.getChildrenByTagName("element", xmlElement);
            for (Element xmlChild : xmlChilds) {
                String childName = XmlUtil.getAttribute(xmlChild, "name", false);
                idString = XmlUtil.getAttribute(xmlChild, "id", true);
                // A sub-element entry is applied only when it carries an id other than -1 and its
                // name matches a handle on the element.
                if ((idString != null) && !idString.isEmpty()) {
                    long id = StringUtil.toLong(idString, -1);
                    if (id != -1) {
                        ElementHandleImpl elementHandle = (ElementHandleImpl) element.giGetElement(childName);
                        if (elementHandle != null) {
                            elementHandle.setElementByIdInject(id, false);
                        }
                    }
                }
            }
        }
    }
}
