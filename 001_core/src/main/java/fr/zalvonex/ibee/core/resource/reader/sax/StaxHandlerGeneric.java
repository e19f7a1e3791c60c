/*
 * Builds an in-memory element tree from StAX events that a caller passes in document order to
 * startElement, writeCharacters and endElement. An "element" tag creates a typed element from its
 * domain, type and id attributes. That element either becomes the resource root or is attached to
 * its parent through the feature last named by a "list", "child" or "attribute" tag. A stack holds
 * the open elements, each with its current feature, so character data lands on the top element's
 * feature. Elements of unknown domain or type are skipped with all their content, and an optional
 * monitor receives progress and can cancel the read.
 */
package fr.zalvonex.ibee.core.resource.reader.sax;

import fr.zalvonex.ibee.core.exception.ManualInteruptionException;
import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IElementHandle;
import fr.zalvonex.ibee.core.iml.model.IListHandle;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.io.IUserIO;
import fr.zalvonex.ibee.core.resource.IProgressManager;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.namespace.QName;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;

import org.xml.sax.SAXException;

public class StaxHandlerGeneric
{
	/**
	 * Pairs an open element with the feature chosen by its latest list, child or attribute tag.
	 * The feature is null until such a tag arrives and is not cleared when that tag closes.
	 */
	static class StackElement
	{
		IElement element;
		IFeature feature;
		
		public StackElement(IElement el)
		{
			element = el;
		}
	}
	
	private Stack<StackElement> objectStack = new Stack<StackElement>();
	private IbeeResource model;
	private int object_count_total;
	private IProgressManager monitor;
	private int object_count;
	private int last_progress;
	/** Depth of open element tags inside an element that could not be created; 0 when none. */
	private int skipped = 0;
	
	public StaxHandlerGeneric(IbeeResource model) {
		this.model = model;
	}
	
	/**
	 * When a monitor is set, call this with a positive count before parsing, since startElement
	 * divides by it; it also restarts the progress counters.
	 */
	public void setNrOfObjects(int count) {
		object_count_total = count;
        object_count = 0;
        last_progress = 0;
	}
	
	public void setMonitor(IProgressManager monitor) {
		this.monitor = monitor;
	}
	
	public void setIO(IUserIO io) {
	}
	
	public void startElement(StartElement xml) throws SAXException
	{
		// Every start tag counts, not just elements. With a total of 200, each second tag raises
		// progress by 1 and reports a delta of 1, and cancellation is checked only on those calls.
		if (monitor != null) {
	        object_count++;
	        int progress = object_count * 100 / object_count_total;
	        int delta = progress - last_progress;
	        if (delta > 0) {
	            monitor.worked(delta);
	            last_progress = progress;
	            if (monitor.isCanceled())
	                throw new ManualInteruptionException("Reading procedure has been canceled");
	        }
		}
		
		String tag = xml.getName().getLocalPart();
		// Inside a skipped element only nested "element" tags raise the depth; feature tags are
		// ignored, and their end tags never reach the stack.
		if (skipped > 0) {
			if (tag.equals("element")) skipped++;
			return;
		}
		
		if (tag.equals("element"))
		{
			IElement element = createElement(xml);
			
			// createElement returns null for an unknown domain or type. Such an element is neither
			// attached nor pushed, and its whole content is skipped.
			if (element == null) skipped = 1;
			else
			{
				// Did we reach the root element?
				if (objectStack.size() == 0) {
					model.setRoot(element);
				}
				
				// <element> matches a Feature defined within the parent object
				else
				{
					// For a non-containment feature the new element is not attached, yet it is
					// still pushed so that its own content is read.
					StackElement parentElement = objectStack.peek();
					IFeature feature = parentElement.feature;
					
					if (feature instanceof IListFeature) {
						if (((IListFeature) feature).isContainment()) {
							parentElement.element.giGetList((IListFeature) feature).addElement(element);
						}
					} else if (feature instanceof IElementFeature) {
						if (((IElementFeature) feature).isContainment()) {
							parentElement.element.giGetElement((IElementFeature) feature).setElement(element);
						}
					}
				}
				
				// The root is pushed too, so every pop in endElement pairs with a push made here.
				objectStack.push(new StackElement(element));
			}
			
			return;
		}
		
		// 'list', 'child', or 'attribute' tags define a data member for the current Element
		else if (tag.equals("list"))
		{
			// A feature tag needs an open element, because peek throws EmptyStackException on an
			// empty stack. The lookup result replaces that element's previous feature.
			StackElement parentElement = objectStack.peek();
			String fName = getAttributeValue(xml, "name");
			parentElement.feature = parentElement.element.giGetElementType().getListFeature(fName);
			return;
		}
		else if (tag.equals("child"))
		{
			StackElement parentElement = objectStack.peek();
			String fName = getAttributeValue(xml, "name");
			parentElement.feature = parentElement.element.giGetElementType().getElementFeature(fName);
			return;
		}
		else if (tag.equals("attribute"))
		{
			StackElement parentElement = objectStack.peek();
			String fName = getAttributeValue(xml, "name");
			parentElement.feature = parentElement.element.giGetElementType().getAttributeFeature(fName);
			return;
		}
		else
		{
			StackElement parentElement = objectStack.peek();
			String ename = parentElement.element.giGetElementType().getName();
			throw new SAXException("Unexpected tag " + tag + " within element " + ename);			
		}
	}
	
	private IElement createElement(StartElement el)
	{
		// All three attributes must be present: getAttributeValue calls getValue on
		// getAttributeByName's result, which is null for a missing attribute.
		String domainName = getAttributeValue(el, "domain");
		String typeName = getAttributeValue(el, "type");
		String id = getAttributeValue(el, "id");
		
		IDomain domain = DomainRegistry.getDomain(domainName);
		if (domain == null)
			return null;
		
		IElementType type = domain.getType(typeName);
		if (type == null)
			return null;
		
		// The id text is converted with -1 as the fallback, and the cast requires the domain to
		// create ElementImpl instances.
		IElement element = domain.create(type);
		((ElementImpl) element).giSetId(StringUtil.toLong(id, -1L));
		
		return element;
	}

	private String getAttributeValue(StartElement el, String attr)
	{
		return el.getAttributeByName(new QName(attr)).getValue();
	}
	
	public void endElement(EndElement xml) throws SAXException
	{
		// The skip depth is unwound first, so the stack is popped only for elements that were
		// pushed.
		if (xml.getName().getLocalPart().equals("element")) {
			if (skipped > 0) skipped--;
			else objectStack.pop();
		}
		
		return;
	}

	public void writeCharacters(Characters characters) throws SAXException
	{
		String value = characters.getData();
		// Whitespace-only text, such as indentation between tags, is dropped; any other text is
		// stored untrimmed.
		if(skipped > 0 || value == null || value.length() == 0) return;

		if(value.trim().equals("")) return;
		
		StackElement currentElement = objectStack.peek();
		
		// Containment features take their values as nested element tags, so text for them falls
		// through to the exception below.
		if (currentElement.feature instanceof IAttributeFeature)
		{
			currentElement.element.giSetAttribute((IAttributeFeature) currentElement.feature, value);
		}
		else if (currentElement.feature instanceof IListFeature && !((IListFeature) currentElement.feature).isContainment())
		{
			// List of IDs
			List<Long> ids = new ArrayList<Long>();
			
		    // Example: "3,7" yields ids 3 and 7, and any entry whose conversion gives the -1
		    // fallback is left out.
		    for(String next : value.split(","))
		    {
		        Long id = StringUtil.toLong(next, -1L);
		        if (id != -1L)
		            ids.add(id);
		    }

		    IListHandle<IElement> handle = currentElement.element.giGetList((IListFeature) currentElement.feature);
	        ((ListHandleImpl) handle).setAllElementsByIdInject(ids, false);
		}
		else if (currentElement.feature instanceof IElementFeature && !((IElementFeature) currentElement.feature).isContainment())
		{
	        Long id = StringUtil.toLong(value, -1L);
	        if (id != -1L)
	        {
                IElementHandle handle = currentElement.element.giGetElement((IElementFeature) currentElement.feature);
                ((ElementHandleImpl) handle).setElementByIdInject(id, false);
	        }
		}
		else
    		{
    		    String ename = currentElement.element.giGetElementType().getName();
    		    // The feature is null when text appears before any feature tag in this element.
    		    String fname = (currentElement.feature != null) ? currentElement.feature.getName() : "???";
    			throw new SAXException("Unexpected character data " + value + " for feature " + ename + ":" + fname);			
    		}

		return;
	}
}
