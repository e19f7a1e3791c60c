/*
 * Builds an IbeeResource's element tree from StAX events delivered in document order. A state
 * machine walks from the resource tag into libraries, meta and root; inside root, a stack tracks
 * each open element together with the feature tag currently open on it. A tag directly inside an
 * element names a feature, and a tag inside a containment feature creates a new element that is
 * attached to the parent and pushed. Text sets attribute values or, for non-containment
 * references, ids handed to the handle implementations. Progress is reported per start element
 * against the total given by setNrOfObjects.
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
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.IProgressManager;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.namespace.QName;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;

import org.xml.sax.SAXException;

/**
 * Handler to parse resource data from StAX events
 * 
 */
public class StaxHandler
{
  /**
   * NONE until the resource tag, PARSE_RESOURCE between top-level sections, PARSE_LIB inside
   * libraries and PARSE_ELEMENTS inside root.
   */
  private enum STATE {NONE, PARSE_RESOURCE, PARSE_LIB, PARSE_ELEMENTS};
  /**
   * One frame per open model element. feature is the feature tag currently open inside it, or null
   * between feature tags.
   */
  static class StackElement
  {
    IElement element;
    IFeature feature;
    
    public StackElement(IElement el)
    {
      element = el;
    }
  };
  
  private STATE state = STATE.NONE;
  private Stack<StackElement> objectStack = new Stack<StackElement>();
  private IbeeResource resource;
  private int object_count_total;
  private IProgressManager monitor;
  private int object_count;
  private int last_progress;
  /**
   * Hold the library being read and which of its child tags, name or url, was opened last; both
   * keep their values from one library to the next.
   */
  private IbeeLibrary currenLibrary;
  String currentLibraryFeature;

  public StaxHandler(IbeeResource model)
  {
    resource = model;
  }

  /**
   * Must be called before events arrive when a monitor is set, because startElement divides by
   * this total. It also resets the counters to 0 percent.
   */
  public void setNrOfObjects(int count)
  {
    object_count_total = count;
    object_count = 0;
    last_progress = 0;
  }

  public void setMonitor(IProgressManager monitor)
  {
    this.monitor = monitor;
  }

  public void setIO(IUserIO io)
  {
    
  }
  
  public void startElement(StartElement xml) throws SAXException
  {
    if(monitor != null)
    {
      // Example: with 400 start elements in total, the 3rd call gives 3*100/400 = 0 and reports
      // nothing; the 4th gives 1, so worked(1) is reported and last_progress becomes 1.
      // Cancellation is checked only when the percentage advances.
      object_count++;
      int progress = object_count * 100 / object_count_total;
      int delta = progress - last_progress;
      if(delta > 0)
      {
        monitor.worked(delta);
        last_progress = progress;
        if(monitor.isCanceled())
        {
          throw new ManualInteruptionException("Reading procedure has been canceled");
        }
      }
    }
    
    String tag = xml.getName().getLocalPart();
    // The first start tag must be resource; any other tag stops the read.
    if(state == STATE.NONE)
    {
      if(!tag.equals("resource")) throw new SAXException("tag 'resource' expected");
      state = STATE.PARSE_RESOURCE;
    }
    else if(state == STATE.PARSE_RESOURCE)
    {
      // meta is skipped without a state change, root switches to element parsing and libraries to
      // library parsing. Any other tag at this level is rejected with its position.
      if(tag.equals("meta")) return;
      else if(tag.equals("root"))
      {
        state = STATE.PARSE_ELEMENTS;
      }
      else if(tag.equals("libraries"))
      {
        state = STATE.PARSE_LIB;
      }
      else throw new SAXException("unexpected tag '" + tag + "' in line " + xml.getLocation().getLineNumber() + ":" + xml.getLocation().getCharacterOffset());
    }
    else if(state == STATE.PARSE_LIB)
    {
      // Each library tag starts a new IbeeLibrary. name and url only record which text is expected
      // next, and other tags are ignored.
      if(tag.equals("library"))
        currenLibrary = new IbeeLibrary();
      else if(tag.equals("name"))
        currentLibraryFeature = "name";
      else if(tag.equals("url"))
        currentLibraryFeature = "url";
    }
    
    // A separate if rather than else-if, so that the root tag, which just switched the state, is
    // handled here with an empty stack and becomes the root element.
    if(state == STATE.PARSE_ELEMENTS)
    {
      // The root element's type comes from the type attribute on the root tag.
      if(objectStack.size() == 0)      //create ROOT element
      {
        IElement element = createElement(xml);
        if(element != null)
        {
          resource.setRoot(element);                         // add root
          objectStack.add(new StackElement(element));
        }
      }
      else
      {
        StackElement top = objectStack.peek();
        IElement parent = objectStack.peek().element;
        boolean createChild = false;
        
        // An open list containment feature means this tag is a list item element.
        if(top.feature instanceof IListFeature)
        {
          if(((IListFeature)top.feature).isContainment())
          {
            createChild = true;
          }
        }
        
        // With no feature open, this tag names a feature of the parent. For an element containment
        // feature, the same tag also creates the child element.
        if(top.feature == null)   //read feature tag
        {
          createChild = false;
          IFeature feature = getFeature(parent, tag);
          if(feature == null)
          {
            String ename = top.element.giGetElementType().getName();
            throw new SAXException("Unexpected tag " + tag + " within element " + ename);
          }
          top.feature = feature;
          if(top.feature instanceof IElementFeature)
          {
            if(((IElementFeature)top.feature).isContainment()) createChild = true;
          }
        }
        
        // The new element is attached through the open feature and pushed, so the tags that follow
        // are read as its features.
        if(createChild)
        {
          IElement element = createElement(xml);
          if(element == null) throw new SAXException("Cannot create Element " + tag);
          StackElement parentElement = objectStack.peek();
          IFeature feature = parentElement.feature; 
          if(feature instanceof IListFeature)
          {
            if(((IListFeature)feature).isContainment())
            {
              parentElement.element.giGetList((IListFeature)feature).addElement(element);
            }
          }
          else if(feature instanceof IElementFeature)
          {
            if(((IElementFeature)feature).isContainment())
            {
              parentElement.element.giGetElement((IElementFeature)feature).setElement(element);
            }
          }
          objectStack.add(new StackElement(element));
        }
      }
    }
  }

  /**
   * When names collide, an attribute feature wins over an element feature, which wins over a list
   * feature; null is returned if none match.
   */
  private IFeature getFeature(IElement element, String tag)
  {
    IFeature f = element.giGetElementType().getAttributeFeature(tag);
    if(f == null) f = element.giGetElementType().getElementFeature(tag);
    if(f == null) f = element.giGetElementType().getListFeature(tag);
    return f;
  }

  /**
   * The root uses its type attribute. A list item uses its tag name as the type name in the
   * parent's domain. An element feature uses its type attribute, or the feature's single allowed
   * type when the attribute is missing. A domain attribute replaces the parent's domain through
   * DomainRegistry.
   */
  private IElement createElement(StartElement el) throws SAXException
  {
    IDomain domain = null;
    IElementType type = null;
    String typeName = null;
    
    if(objectStack.size() == 0) //ROOT element
    {
      typeName = getAttributeValue(el, "type", false);
    }
    else
    {
      StackElement top = objectStack.peek();
      domain = top.element.giGetElementType().getDomain();
      if(top.feature instanceof IListFeature)
      {
        typeName = el.getName().getLocalPart();
      }
      if(top.feature instanceof IElementFeature)
      {
        typeName = getAttributeValue(el, "type", false);
        if((typeName == null) && (((IElementFeature)top.feature).getTypes().size() == 1))
        {
          type = ((IElementFeature)top.feature).getTypes().get(0);
          domain = type.getDomain();
        }
      }
    }
    
    if((type == null) && (typeName != null))
    {
      String domainName = getAttributeValue(el, "domain", false);
      if(domainName != null)
      {
        domain = DomainRegistry.getDomain(domainName);
        if(domain == null)
        {
          throw new SAXException("Domain '" + domainName + "' not found");
        }
      }
      
      if(domain == null) throw new SAXException("Cannot determine domain from xml " + el.getName().getLocalPart());
      
      type = domain.getType(typeName);
    }
    
    if(type == null) throw new SAXException("Cannot determine element type from xml " + typeName);
    
    IElement element = domain.create(type);
    // The id attribute is required; it is converted with StringUtil.toLong using -1 as the
    // fallback.
    String id = getAttributeValue(el, "id", true);
    ((ElementImpl)element).giSetId(StringUtil.toLong(id, -1L));

    return element;
  }

  /**
   * Looks the attribute up by unqualified name. It returns null when the attribute is absent, or
   * throws if the attribute is required.
   */
  private String getAttributeValue(StartElement el, String attr, boolean required) throws SAXException
  {
    Attribute xmlAttr = el.getAttributeByName(new QName(attr));
    if(xmlAttr != null)
    {
      return xmlAttr.getValue();
    }
    if(required) throw new SAXException("Missing attribute " + attr + " in element " + el.getName().getLocalPart());
    return null;
  }

  /**
   * End tags matter only inside libraries and root; in the other states they are ignored.
   */
  public void endElement(EndElement xml) throws SAXException
  {
    String tag = xml.getName().getLocalPart();

    if(state == STATE.PARSE_LIB)
    {
      if(tag.equals("libraries"))
      {
        state = STATE.PARSE_RESOURCE;
      }
    }
    else if(state == STATE.PARSE_ELEMENTS)
    {
      // If the top frame has a feature open, this end tag closes that feature; otherwise it closes
      // the element, which is popped.
      StackElement top = objectStack.get(objectStack.size() - 1);
      if(top.feature != null)
      {
        top.feature = null;
      }
      else
      {
        objectStack.pop();
        if(objectStack.size() > 0)
        {
          top = objectStack.get(objectStack.size() - 1);
          // A contained single-element feature uses one tag for both the feature and the child, so
          // closing the child also clears the parent's open feature.
          if(top.feature instanceof IElementFeature)
          {
            if(((IElementFeature)top.feature).isContainment())
            {
              top.feature = null;
            }
          }
        }
        // Popping the root empties the stack. The closing tag must then be root, and parsing
        // returns to the resource level.
        if(objectStack.size() == 0)
        {
          if(!tag.equals("root")) throw new SAXException("Unexpected tag '" + tag + "'. Closing 'root' tag expected ");
          state = STATE.PARSE_RESOURCE;
        }
      }
    }
  }

  public void writeCharacters(Characters characters) throws SAXException
  {
    // Whitespace-only text is skipped. A name sets the library's name, and a url adds the current
    // library to the resource with -1 as the third argument.
    if(state == STATE.PARSE_LIB)
    {
      String value = characters.getData();
      if(value == null || value.length() == 0) return;
      if(value.trim().equals("")) return;
      if(currentLibraryFeature == null) throw new SAXException("library definition broken [1]");
      if(currentLibraryFeature.equals("name")) currenLibrary.setName(value);
      if(currentLibraryFeature.equals("url"))
      {
        String url = value;
        if(currenLibrary == null) throw new SAXException("library definition broken [2]");
        resource.addLibrary(currenLibrary, url, -1);
      }
    }
    else if(state == STATE.PARSE_ELEMENTS)
    {
      // Blank or whitespace-only text, such as indentation between tags, is ignored.
      String value = characters.getData();
      if(value == null) return;
      if(value.length() == 0) return;
      if(value.trim().equals("")) return;
      
      StackElement currentElement = objectStack.peek();
      // An attribute feature takes the text as its value.
      if(currentElement.feature instanceof IAttributeFeature)
      {
        currentElement.element.giSetAttribute((IAttributeFeature)currentElement.feature, value);
      }
      else if((currentElement.feature instanceof IListFeature) &&
          (!((IListFeature)currentElement.feature).isContainment()))
      {
        // The text is split on commas and any part that converts to -1 is dropped. For example,
        // '12,-1,7' injects the ids 12 and 7 into the list handle.
        List<Long> ids = new ArrayList<Long>();
        String[] idlist = value.split(",");
        for(String next: idlist)
        {
          Long id = StringUtil.toLong(next, -1L);
          if(id != -1L)
          {
            ids.add(id);
          }
        }
        IListHandle<IElement> handle = currentElement.element.giGetList((IListFeature)currentElement.feature);
        ((ListHandleImpl)handle).setAllElementsByIdInject(ids, false);
      }
      else if((currentElement.feature instanceof IElementFeature) &&
          (!((IElementFeature)currentElement.feature).isContainment()))
      {
        // A single id; a value of -1 leaves the reference untouched.
        Long id = StringUtil.toLong(value, -1L);
        if(id != -1L)
        {
          IElementHandle handle = currentElement.element.giGetElement((IElementFeature)currentElement.feature);
          ((ElementHandleImpl)handle).setElementByIdInject(id, false);
        }
      }
      else
      {
        // Text for a containment feature, or with no feature open, is rejected.
        String ename = currentElement.element.giGetElementType().getName();
        String fname = currentElement.feature != null ? currentElement.feature.getName() : "???";
        throw new SAXException("Unexpected character data " + value + " for feature " + ename + ":" + fname);
      }
    }
  }

}
