/*
 * Loads a model file into an IbeeResource by streaming it twice through StAX. A first pass counts
 * start elements so progress can be scaled, and a second pass forwards each start, end and
 * character event to a new StaxHandler that builds the content. The input is either a plain XML
 * file or a zip archive whose _model.xml entry is read, with the ZipFile kept in the zip field
 * between the two passes. Resource notifications are switched off for the whole read and back on
 * afterwards, and failures surface as IbeeException.
 */
package fr.zalvonex.ibee.core.resource.reader.sax;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.io.IUserIO;
import fr.zalvonex.ibee.core.resource.IProgressManager;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class SaxIbeeResourceReader
{
  /**
   * May be null, since the two-argument readModel passes none; every progress call checks for it.
   */
  private IProgressManager monitor;
  private IUserIO io;
  private IbeeResource model;
  /**
   * Set by createInputStream only for archive input and reset at the end of parse, so each read
   * opens the archive again.
   */
  private ZipFile zip;
  private StaxHandler handler;
  
  public void setIO(IUserIO io)
  {
    this.io = io;
  }

  /**
   * Same as the three-argument form, but without progress reporting.
   */
  public void readModel(String file_name, IbeeResource resource)
      throws IbeeException
  {
    readModel(file_name, resource, null);
  }
  
  /**
   * Reads the file into the specified resource
   * @param file_name
   * @param resource
   * @param monitor
   * @throws IbeeException
   */
  public void readModel(String file_name, IbeeResource resource,
      IProgressManager monitor) throws IbeeException
  {
    model = null;
    this.monitor = monitor;
    model = resource;
    try
    {
      // Notifications are re-enabled in finally even when parsing throws, so a failed read never
      // leaves them disabled.
      resource.disableNotifications();
      parse(file_name);
    }
    finally
    {
      resource.enableNotifications();
    }
  }

  private void parse(String file_name) throws IbeeException
  {
    XMLEvent xmlEvent;
    InputStream xmlInput = null;
    
    try
    {
      try
      {
        // Coalescing delivers adjacent text as one Characters event, so the handler receives a
        // whole attribute value or id list in a single writeCharacters call. External entities are
        // not resolved.
        XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
        xmlInputFactory.setProperty(XMLInputFactory.IS_COALESCING, true);
        xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        
        handler = new StaxHandler(model);
        handler.setMonitor(monitor);
        handler.setIO(io);
        
        // The count pass runs before the main stream is opened. For an archive it opens zip, and
        // the same ZipFile then serves the second pass.
        int nr_of_objects = countObjects(file_name);
        handler.setNrOfObjects(nr_of_objects);
        
        xmlInput = createInputStream(file_name);
        XMLEventReader xmlEventReader = xmlInputFactory.createXMLEventReader(
            xmlInput, "UTF-8");
        
        if (monitor != null)
        {
          // Progress is counted in 100 units; the handler turns its element count into percentage
          // deltas.
          monitor.beginTask("Reading Model", 100);
        }

        // Only start, end and character events reach the handler; comments, processing
        // instructions and document events are dropped.
        while (xmlEventReader.hasNext()) 
        {
          xmlEvent = xmlEventReader.nextEvent();
          if (xmlEvent.isStartElement()) 
          {
            StartElement xml_element = xmlEvent.asStartElement(); 
            handler.startElement(xml_element);
          }
          else if(xmlEvent.isEndElement()) 
          {
            EndElement xml_element = xmlEvent.asEndElement(); 
            handler.endElement(xml_element);
          } 
          else if (xmlEvent.isCharacters()) {
            Characters characters = xmlEvent.asCharacters();
            handler.writeCharacters(characters);
          }
        }
      }
      finally
      {
        // Closes the input and the archive shared by both passes; the monitor is finished even if
        // parsing fails.
        if(xmlInput != null) xmlInput.close();
        if(zip != null) zip.close();
        zip = null;
        if(monitor != null) monitor.done();
      }
    }
    catch (IbeeException e)
    {
      // IbeeException passes through unchanged, while IOException and every other exception,
      // including the handler's SAXException, are wrapped.
      throw e;
    }
    catch (IOException e)
    {
      throw new IbeeException(e);
    }
    catch (Exception e)
    {
      throw new IbeeException(e);
    }
  }

  /**
   * Counts every start element, including resource, root, feature and library tags, so the total
   * matches the per-start-element step in the handler. No encoding is forced here, unlike the main
   * pass.
   */
  private int countObjects(String file_name) throws IbeeException
  {
    XMLEvent xmlEvent;
    XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    int nr = 0;
    
    try (InputStream xmlInput = createInputStream(file_name))
    {
      XMLEventReader xmlEventReader = xmlInputFactory.createXMLEventReader(xmlInput);
      
      while (xmlEventReader.hasNext()) 
      {
        xmlEvent = xmlEventReader.nextEvent();
        if (xmlEvent.isStartElement()) 
        {
          nr++;
        }
      }
    }
    catch (XMLStreamException e)
    {
      throw new IbeeException(e);
    }
    catch (IOException e1)
    {
      throw new IbeeException(e1);
    }
    return nr;
  }

  /**
   * Creates a InputStream of the IBEE model file independent of model format
   * 
   * @param file_name
   * @return InputStream to read the file correctly
   * @throws IOException
   */
  private InputStream createInputStream(String file_name) throws IOException
  {
    // For archives only the _model.xml entry is read, and null is returned when that entry is
    // absent.
    if (FileUtil.isZipFile(new File(file_name)))
    {
      // The archive is opened once and reused by the second pass; parse closes and forgets it.
      if (zip == null) zip = new ZipFile(file_name);
      ZipEntry entry = zip.getEntry("_model.xml");
      if (entry == null) return null;
      return zip.getInputStream(entry);
    }
    else
    {
      return new BufferedInputStream(new FileInputStream(file_name));
    }
  }
}
