/*
 * Loads a resource stored as one XML file per element inside a directory. readModel reads a
 * plain-text "index" file to find the root id, then parseElement(long, String) opens "<id>.xml",
 * builds that element through its domain and stores it in the shared resource field. It then
 * recurses into each containment feature and containment list, so the whole containment tree under
 * the root is loaded depth first. Only after the tree is read is the root looked up by id and set
 * on the resource; non-containment references stay as ids on their handles.
 */
package fr.zalvonex.ibee.core.resource.reader;

import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.util.file.FileUtil;
import fr.zalvonex.ibee.util.string.StringUtil;
import fr.zalvonex.ibee.util.xml.XmlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlIbeeResourceReaderMultiFile
{
    /**
     * Resource being filled, assigned by readModel before any parsing so every recursive
     * parseElement call stores into the same resource.
     */
    IbeeResource resource;

    /**
     * Returns null when the index file is missing, and the resource unchanged when no root id is
     * found. Otherwise it returns the resource with the tree loaded and its root set; an
     * IOException while reading is rethrown as ResourceException.
     */
    public IbeeResource readModel(String resourceDir, IbeeResource resource) throws ResourceException
    {
        this.resource = resource;

        try {
            String indexFile = resourceDir + File.separator + "index";
            if (!FileUtil.fileExists(indexFile)) {
                Logger.log("read resource '" + resource.getURL() + "': not found on hard disk, nothing read",
                    LogLevel.WARNING);
                return null;
            }

            // read index file
            BufferedReader reader = new BufferedReader(new FileReader(indexFile));
            // -1 means no root was found, and -1 is also the fallback passed to StringUtil.toLong,
            // so a root value that falls back reads the same as having no root line.
            long rootId = -1;
            // Each meaningful line has the form "key: value". Blank lines and lines without a
            // colon are skipped, keys compare case-insensitively, and a later root line overrides
            // an earlier one, e.g. "Root : 12" gives rootId 12.
            while (reader.ready()) {
                String next = reader.readLine().trim();
                if (next.isEmpty()) {
                    continue;
                }
                // The split is at the first colon, so the value part may itself contain colons.
                int index = next.indexOf(":");
                if (index < 0) {
                    continue;
                }
                String key = next.substring(0, index).trim();
                String value = next.substring(index + 1).trim();
                if (key.equalsIgnoreCase("root")) {
                    rootId = StringUtil.toLong(value, -1);
                }
            }
            reader.close();

            // Without a root id nothing is parsed at all; the caller gets back the resource
            // exactly as it was passed in.
            if (rootId == -1) {
                Logger.log("no root id found for resource " + resourceDir);
                return resource;
            }

            // Must run before the lookup below, because getObject(rootId) can only find the root
            // once parseElement has stored it with putObject.
            parseElement(rootId, resourceDir);

            resource.setRoot(resource.getObject(rootId));
        }
        catch (IOException io) {
            throw new ResourceException(io);
        }

        return resource;
    }

    /**
     * Reads "<id>.xml" from resourceDir and then loads every element it contains. When the file
     * names an unknown domain or type, that element and its whole subtree are skipped, with only
     * the logged error left behind.
     */
    private void parseElement(long id, String resourceDir) throws IOException
    {
        File file = new File(resourceDir + File.separator + id + ".xml");

        // Null here means the domain or type was unknown and has already been logged.
        IElement element = parseElement(file.getAbsolutePath());
        if (element == null) {
            return;
        }

        // save object in memory
        resource.putObject(element);

        // check Features composition
        for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
            // Only containment features are followed; a contained id of -1 means the feature holds
            // nothing and there is no file to open.
            if (feature.isContainment()) {
                // The cast relies on the handle being an ElementHandleImpl, the type whose id
                // parseElement(String) injects from the "element" children.
                long containedId = ((ElementHandleImpl) element.giGetElement(feature)).getElementId();
                if (containedId != -1) {
                    parseElement(containedId, resourceDir);
                }
            }
        }
        // check Lists Features composition
        for (IListFeature feature : element.giGetElementType().getListFeatures()) {
            if (feature.isContainment()) {
                // Every id of a containment list is loaded in list order, each one recursing into
                // its own contents before the next id is read.
                for (long containedId : (List<Long>) ((ListHandleImpl) element.giGetList(feature)).getAllElementIds()) {
                    if (containedId != -1) {
                        parseElement(containedId, resourceDir);
                    }
                }
            }
        }
    }

    /**
     * Builds one element from a single file. The root's domain and type attributes select the
     * factory, the id and parent attributes set its identity, and the attribute, list and element
     * children fill values and id references. Returns null for an unknown domain or type, and
     * releases the parsed document in the finally block on every exit path.
     */
    private IElement parseElement(String xmlPath) throws IOException
    {
        IElement element = null;
        Document document = null;

        try {
            document = XmlUtil.readXmlFile(xmlPath);
            Element xmlElement = document.getDocumentElement();

            // find the domain
            String domainName = xmlElement.getAttribute("domain");
            IDomain domain = DomainRegistry.getDomain(domainName);
            if (domain == null) {
                Logger.error("ModelReader:parseElement:unkown domain '" + domainName + "'");
                return null;
            }
            // find the type
            String typeName = xmlElement.getAttribute("type");
            IElementType type = domain.getType(typeName);
            if (type == null) {
                Logger.error("ModelReader:parseElement:unkown type '" + typeName + "'");
                return null;
            }

            // Delegates to createElement, so every element this reader builds comes from the
            // domain's own factory.
            element = createElement(type, domain);

            // assign id
            String idString = xmlElement.getAttribute("id");
            // An id attribute that does not parse is set as -1 rather than skipped.
            if ((idString != null) && !idString.isEmpty()) {
                long id = StringUtil.toLong(idString, -1);
                ((ElementImpl) element).giSetId(id);
            }
            // save object in memory once its id is known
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
                if ((idSequence != null) && !idSequence.isEmpty()) {
                    ListHandleImpl<IElement> listHandle = (ListHandleImpl) element.giGetList(listName);
                    if (listHandle != null) {
                        List<Long> ids = new ArrayList<Long>();
                        // The ids attribute is a comma-separated list, e.g. "4,7,9" gives [4, 7,
                        // 9]; any entry that comes back as -1 is dropped.
                        for (String arg : idSequence.split(",")) {
                            long id = StringUtil.toLong(arg, -1);
                            if (id != -1) {
                                ids.add(id);
                            }
                        }
                        // Only ids are injected here; the referenced elements themselves are
                        // loaded separately, by parseElement(long) for containment lists.
                        listHandle.setAllElementsByIdInject(ids, false);
                    }
                }
            }

            // read and fill sub elements
            List<Element> xmlChilds = XmlUtil.getChildrenByTagName("element", xmlElement);
            for (Element xmlChild : xmlChilds) {
                String childName = XmlUtil.getAttribute(xmlChild, "name", false);
                idString = XmlUtil.getAttribute(xmlChild, "id", true);
                // A child entry without a usable id leaves its handle untouched, and a name the
                // element does not know gives a null handle, which is skipped.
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

            return element;
        }
        finally {
            if (document != null) {
                XmlUtil.destroy(document);
            }
        }
    }

    /**
     * Thin wrapper, so element creation goes through one place inside this reader.
     */
    private IElement createElement(IElementType type, IDomain domain)
    {
        return domain.create(type);
    }
}
