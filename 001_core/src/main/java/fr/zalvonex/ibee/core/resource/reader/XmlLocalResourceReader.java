/*
 * Reads a whole resource from one XML document taken from a classpath resource, a stream or a file
 * path; elements may be nested inside the "list" and "element" entries of their owners. Each
 * public readModel resets the resource and parses the document. It then checks that the document
 * version matches the version of the root element's domain, and loads the declared libraries, all
 * elements and the root, clearing the dirty flag last. parseElements walks the nesting
 * recursively, giving nested elements their owner as parent and, when no domain is given, the
 * owner's domain. An optional progress monitor gets the task size and one step per element, and
 * can cancel the parse.
 */
package fr.zalvonex.ibee.core.resource.reader;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.DomainVersionConflict;
import fr.zalvonex.ibee.core.resource.IProgressManager;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.Resource;
import fr.zalvonex.ibee.core.resource.UnsupportedVersionResourceException;
import fr.zalvonex.ibee.util.string.StringUtil;
import fr.zalvonex.ibee.util.xml.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlLocalResourceReader
{
    /**
     * Optional; every progress helper checks it for null, so the reader works without one.
     */
    private IProgressManager monitor;

    public void setMonitor(IProgressManager monitor)
    {
        this.monitor = monitor;
    }

    /**
     * Compares the document's "version" attribute with the version of the domain of the top-level
     * element whose id equals the root attribute. When there is no root attribute or no matching
     * element, the supported side keeps DomainVersionConflict's initial value before
     * normalisation. An unknown root domain throws IbeeException instead of the version exception.
     */
    private void checkVersion(Document document) throws UnsupportedVersionResourceException
    {
        DomainVersionConflict conflict = new DomainVersionConflict();

        Element docElement = document.getDocumentElement();
        if (docElement != null) {
            String version = XmlUtil.getAttribute(docElement, "version", false, "1.0");
            conflict.requiredVersion = version;

            long rootId = StringUtil.toLong(docElement.getAttribute("root"), -1);

            if (rootId != -1) {
                // Only direct "element" children of the document element are searched, so a root
                // nested inside a list or element entry is not found here.
                List<Element> elements = XmlUtil.getChildrenByTagName("element", docElement);

                for (Element xmlElement : elements) {
                    long id = StringUtil.toLong(xmlElement.getAttribute("id"), -1);
                    if (id == rootId) {

                        // find the domain
                        String domainName = xmlElement.getAttribute("domain");
                        conflict.domainName = domainName;
                        IDomain domain = DomainRegistry.getDomain(domainName);
                        if (domain == null) {
                            throw new IbeeException("Unknown domain " + domainName);
                        }
                        conflict.supportedVersion = domain.getVersion();
                        break;
                    }
                }
            }
        }

        conflict.requiredVersion = normVersion(conflict.requiredVersion);
        conflict.supportedVersion = normVersion(conflict.supportedVersion);

        // Exact string comparison after normalisation, so "1.0" and "1.00" count as different
        // versions.
        if (!conflict.requiredVersion.equals(conflict.supportedVersion)) {
            throw new UnsupportedVersionResourceException(conflict);
        }
    }

    /**
     * Null, empty or whitespace-only versions become "1.0"; any other string is returned as given,
     * without trimming.
     */
    private String normVersion(String version)
    {
        if ((version == null) || version.trim().equals("")) {
            return "1.0";
        }
        return version;
    }

    /**
     * The path goes through clazz.getResourceAsStream, so by the Java rules it is relative to the
     * class's package unless it starts with "/". The resource is reset before reading, so a failed
     * read leaves it emptied.
     */
    public Resource readModel(String path, Class<?> clazz, IbeeResource resource) throws IOException
    {
        resource.reset();

        Document document = null;

        try {
            document = XmlUtil.readXmlFile(clazz.getResourceAsStream(path));
            checkVersion(document);
            readModel(document.getDocumentElement(), resource);
        }
        finally {
            if (document != null) {
                XmlUtil.destroy(document);
            }
        }

        return resource;
    }

    public Resource readModel(InputStream in, IbeeResource resource) throws IOException
    {
        resource.reset();

        Document document = null;

        try {
            document = XmlUtil.readXmlFile(in);
            checkVersion(document);
            readModel(document.getDocumentElement(), resource);
        }
        finally {
            if (document != null) {
                XmlUtil.destroy(document);
            }
        }

        return resource;
    }

    public Resource readModel(String filePath, IbeeResource resource) throws IOException
    {
        resource.reset();

        Document document = null;

        try {
            document = XmlUtil.readXmlFile(filePath);
            checkVersion(document);
            readModel(document.getDocumentElement(), resource);
        }
        finally {
            if (document != null) {
                XmlUtil.destroy(document);
            }
        }

        return resource;
    }

    /**
     * Order matters: libraries first, then every element, and only then the root lookup, which
     * needs the root stored already. setDirty(false) comes last so the freshly loaded resource
     * starts out unmodified.
     */
    private void readModel(Element parent, IbeeResource resource) throws IOException
    {
        readLibraries(parent, resource);
        parseContent(parent, resource, null);

        long rootId = StringUtil.toLong(parent.getAttribute("root"), -1);
        if (rootId != -1) {
            resource.setRoot(resource.getObject(rootId));
        }
        resource.setDirty(false);
    }

    private void readLibraries(Element parent, IbeeResource resource)
    {
        // Each "library" child becomes an IbeeLibrary carrying its name and is added to the
        // resource together with its url attribute.
        List<Element> xmlLibraries = XmlUtil.getChildrenByTagName("library", parent);

        for (Element xmlLibrary : xmlLibraries) {
            IbeeLibrary lib = new IbeeLibrary();
            String name = xmlLibrary.getAttribute("name");
            String url = xmlLibrary.getAttribute("url");
            lib.setName(name);
            resource.addLibrary(lib, url, -1);
        }
    }

    /**
     * startTask announces only the number of top-level elements, while incProgress counts every
     * element at every nesting level. For example, 2 top-level elements with 3 nested ones each
     * announce 2 but report 8. endTask is skipped when parsing throws.
     */
    private void parseContent(Element parentXml, IbeeResource resource, IElement parent) throws IOException
    {
        List<Element> elements = XmlUtil.getChildrenByTagName("element", parentXml);
        startTask("Parsing Model...", elements.size());

        parseElements(parentXml, resource, parent);

        endTask();
    }

    /**
     * Creates every "element" child of parentXml and returns, in document order, the ids of those
     * that have an id attribute, so the caller can wire them into its list or element handle.
     * parent is null at the top level.
     */
    private List<Long> parseElements(Element parentXml, IbeeResource resource, IElement parent) throws IOException
    {
        List<Element> elements = XmlUtil.getChildrenByTagName("element", parentXml);

        List<Long> childids = new ArrayList<Long>();

        for (Element xmlElement : elements) {
            // Checked before every element, nested ones included; the exception stops the whole
            // read with the resource partly filled.
            if (checkCancel()) {
                throw new IbeeException("Operation canceled.");
            }
            incProgress(1);

            // find the domain
            IDomain domain = null;

            // a contained element without domain attribute takes the parent domain
            String domainName = xmlElement.getAttribute("domain");
            // Only nested elements inherit a domain. At the top level a missing domain attribute
            // falls through to a registry lookup with an empty name.
            if (((domainName == null) || domainName.equals("")) && (parent != null)) {
                domain = parent.giGetElementType().getDomain();
            }
            else
            {
                domain = DomainRegistry.getDomain(domainName);

                if (domain == null) {
                    Logger.error("ModelReader:parseElement:unkown domain '" + domainName + "'");
                    // continue skips this element and everything nested inside it, then moves on
                    // to its next sibling.
                    continue;
                }
            }

            // find the type
            String typeName = xmlElement.getAttribute("type");
            IElementType type = domain.getType(typeName);
            if (type == null) {
                Logger.error("ModelReader:parseElement:unkown type '" + typeName + "'");
                continue;
            }

            IElement element = domain.create(type);

            // assign id
            String idString = xmlElement.getAttribute("id");
            if ((idString != null) && !idString.isEmpty()) {
                long id = StringUtil.toLong(idString, -1);
                ((ElementImpl) element).giSetId(id);
                // The id is recorded even when it parsed to -1, and it goes into the list the
                // caller uses to fill its handle.
                childids.add(id);
            }
            // save object in memory
            resource.putObject(element);

            // assign parent
            if (parent != null) {
                ((ElementImpl) element).giSetParent(parent.giGetElementId());
            }
            else {
                // The explicit parent attribute is read only for top-level elements; nested ones
                // always take their owner's id.
                String parentString = XmlUtil.getAttribute(xmlElement, "parent", true);
                if ((parentString != null) && !parentString.isEmpty()) {
                    long id = StringUtil.toLong(parentString, -1);
                    ((ElementImpl) element).giSetParent(id);
                }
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
                    @SuppressWarnings("rawtypes")
                    ListHandleImpl listHandle = (ListHandleImpl) element.giGetList(listName);
                    if (listHandle != null) {
                        List<Long> ids = new ArrayList<Long>();
                        for (String arg : idSequence.split(",")) {
                            long id = StringUtil.toLong(arg, -1);
                            if (id != -1) {
                                ids.add(id);
                            }
                        }
                        listHandle.setAllElementsByIdInject(ids, false);
                    }
                }
                // Elements nested inside the list entry are parsed with this element as their
                // parent. If any of them carry ids, the list is set again to exactly those ids,
                // replacing the ids attribute, e.g. ids="1,2" with nested elements 5 and 6 ends as
                // [5, 6].
                List<Long> ids = parseElements(xmlList, resource, element);
                if ((ids != null) && (ids.size() > 0)) {
                    @SuppressWarnings("rawtypes")
                    ListHandleImpl listHandle = (ListHandleImpl) element.giGetList(listName);
                    if (listHandle != null) {
                        listHandle.setAllElementsByIdInject(ids, false);
                    }
                }
            }

            // read and fill sub elements
            List<Element> xmlChilds = XmlUtil.getChildrenByTagName("element", xmlElement);
            for (Element xmlChild : xmlChilds) {
                String childName = XmlUtil.getAttribute(xmlChild, "name", false);
                idString = XmlUtil.getAttribute(xmlChild, "id", true);
                if ((idString != null) && !idString.isEmpty()) {
                    long id = StringUtil.toLong(idString, -1);
                    if (id != -1) {
                        ElementHandleImpl elementHandle = (ElementHandleImpl) element.giGetElement(childName);
                        if (elementHandle != null) {
                            elementHandle.setElementByIdInject(id, false);
                        }
                    }
                }

                // Only the first nested id is injected into the handle, overriding any id
                // attribute; any further nested elements are still created and stored but not
                // referenced by this handle.
                List<Long> ids = parseElements(xmlChild, resource, element);
                if ((ids != null) && (ids.size() > 0)) {
                    ElementHandleImpl elementHandle = (ElementHandleImpl) element.giGetElement(childName);
                    if (elementHandle != null) {
                        elementHandle.setElementByIdInject(ids.get(0), false);
                    }
                }
            }
        }
        return childids;
    }

    // ----------------------------------------------------
    // Progress monitor

    private boolean checkCancel()
    {
        // Without a monitor the parse can never be cancelled.
        if (monitor != null) {
            return monitor.isCanceled();
        }
        return false;
    }

    public void incProgress(int i)
    {
        if (monitor != null) {
            monitor.worked(i);
        }
    }

    /**
     * Without a monitor this and the other progress helpers do nothing.
     */
    public void startTask(String taskName, int totalWork)
    {
        if (monitor != null) {
            monitor.beginTask(taskName, totalWork);
        }
    }

    public void endTask()
    {
        if (monitor != null) {
            monitor.done();
        }
    }
}
