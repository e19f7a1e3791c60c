/*
 * Streams an IbeeResource into the single entry of a zip file, always as XML with a fixed, generic
 * set of tag names. Every element becomes an "element" tag with its domain, id and type.
 * Attributes, single children and lists become "attribute", "child" and "list" tags, each named by
 * a name attribute. Recursion runs from writeResource through writeElement and back through
 * writeChildElements and writeChildLists. Shared fields hold the writer, the indent depth and the
 * progress counters.
 */
package fr.zalvonex.ibee.core.resource.writer.sax;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.exception.ManualInteruptionException;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.io.IUserIO;
import fr.zalvonex.ibee.core.resource.IProgressManager;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class SaxIbeeResourceWriterGeneric {
	private XMLStreamWriter out;
	private int indent = 0;
	private IProgressManager monitor;
	private int object_count_total;
	private int object_count;
	private int last_progress;

	public void write(IbeeResource resource, File file) {
		// Uses the monitor field stored by a previous call; on a fresh instance it is null, so no
		// progress is reported.
		write(resource, file, monitor, null);
	}
	
	public void write(IbeeResource resource, File file, IProgressManager monitor, IUserIO user_io) throws IbeeException {
		this.monitor = monitor;
		this.object_count_total = this.count_elements(resource);
		this.object_count = 0;
		this.last_progress = 0;
		
		try {				
			ZipOutputStream outputStream = null;
			out = null;
			try {
				if(monitor != null)
					monitor.beginTask("Save Andromeda Model", 100);
				// The output is always zipped, with the model under the fixed entry "_model.xml".
				outputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
				outputStream.putNextEntry(new ZipEntry("_model.xml"));
				out = new MyXMLStreamWriterImpl(new OutputStreamWriter(outputStream, "UTF-8"));
				
				out.writeStartDocument();
				writeResource(resource);
				out.writeEndDocument();
				
			}
			finally {
				if(monitor != null)
					monitor.done();
				try {
					if (out != null) {
						out.flush();
						// The entry is closed only when the writer was created; the stream itself
						// is closed in every case where it was opened.
						outputStream.closeEntry();
					}
				}
				finally {
					// The file is closed even when opening the entry or the flush fails.
					if (outputStream != null)
						outputStream.close();
				}
			}
		} catch (Exception e) {
			if (e instanceof IbeeException)
				throw (IbeeException)e;
			
			throw new IbeeException(e);
		}
	}	
	
	
	private void writeResource(IbeeResource resource) throws ManualInteruptionException, XMLStreamException {
		IElement root = resource.getRoot();
		if (root != null)
			writeElement(root);
	}
	
	/**
	 * Unlike SaxIbeeResourceWriter, domain, id and type are always written, so an entry can be
	 * read without context from its parent or feature.
	 */
	private void writeElement(IElement element) throws XMLStreamException, ManualInteruptionException {
		nl();			
		out.writeStartElement("element");
		out.writeAttribute("domain", element.giGetElementType().getDomain().getName());			
		out.writeAttribute("id", new StringBuilder().append(element.giGetElementId()).toString());				
		out.writeAttribute("type", element.giGetElementType().getName());			
		indent++;
		writeAttributes(element);
		writeChildElements(element);
		writeChildLists(element);			
		indent--;
		nl();
		out.writeEndElement();
		
		// Reports progress in whole percent steps and checks cancellation only when the percent
		// advances. Example: with 50 elements each one adds 2 percent, so every element reports
		// worked(2).
		if (monitor != null) {
			this.object_count++;
			int progress = (this.object_count * 100) / this.object_count_total;
			int delta = progress - this.last_progress;
			if(delta > 0) {					
				monitor.worked(delta);
				this.last_progress = progress;	
				if (monitor.isCanceled()) {
					throw new ManualInteruptionException("Reading procedure has been canceled");
				}
			}
		}
	}
	
	
	private void nl() throws XMLStreamException {
		out.writeCharacters(FileUtil.lineSeparator());
		char[] chars = new char[indent];
		for (int i=0; i<indent; i++) {
			chars[i] = ' ';
		}
		String s = new String(chars);
		out.writeCharacters(s);
	}	
	
	
	private void writeAttributes(IElement element) throws XMLStreamException {
		for (IAttributeFeature feature : element.giGetElementType().getAttributeFeatures()) {
			String value = element.giGetAttribute(feature, null);
			if (value != null && value.length()>0) {
				nl();
				out.writeStartElement("attribute");
				out.writeAttribute("name", feature.getName());
				out.writeCharacters(value);
				out.writeEndElement();
			}
		}
	}
	
	
	/**
	 * Containment lists nest full element entries, while reference lists hold comma-joined ids as
	 * text.
	 */
	private void writeChildLists(IElement element) throws XMLStreamException, ManualInteruptionException {
		for (IListFeature feature : element.giGetElementType().getListFeatures()) {
			List<IElement> children = element.giGetList(feature).getElements();
			if(children != null && children.size() > 0){
				nl();
				out.writeStartElement("list");
				out.writeAttribute("name", feature.getName());					
				if (feature.isContainment()) {

					indent++;
					for(IElement child : children) {
						writeElement(child);
					}
					indent--;
					nl();
				} else {
					StringBuffer buf = new StringBuffer();
					for(IElement child : children) {
						if (buf.length()>0) {
							buf.append(",");
						}
						buf.append(child.giGetElementId());
					}
					out.writeCharacters(buf.toString());
				}
				out.writeEndElement();
			}
		}
	}
	
	
	/**
	 * Each child is wrapped in a child tag named by its feature; a contained child is written in
	 * full one level deeper, and a reference writes only the target id.
	 */
	private void writeChildElements(IElement element) throws XMLStreamException, ManualInteruptionException {
		for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {					
			IElement child = element.giGetElement(feature).getElement();
			if(child != null){					
				nl();
				out.writeStartElement("child");
				out.writeAttribute("name", feature.getName());						
				if (feature.isContainment()) {	
					indent++;
					writeElement(child);
					indent--;
					nl();
				} else {
					out.writeCharacters(new StringBuilder().append(child.giGetElementId()).toString());						
				}
				out.writeEndElement();
			}
		}		
	}
	
	public int count_elements(IbeeResource resource){
		return resource.getSize();
	}
}
