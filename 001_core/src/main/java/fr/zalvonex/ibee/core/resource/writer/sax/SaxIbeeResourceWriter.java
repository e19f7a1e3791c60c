/*
 * Streams an IbeeResource as indented XML through a StAX writer, into a plain file or into a
 * single zip entry. The write method opens the output and emits a resource element holding meta
 * entries, the library list and the root element tree. The tree is walked recursively through
 * writeElementDefinition, writeElementContent and the attribute, child and list writers. Shared
 * fields carry the current writer, the indent depth used by nl, and the progress counters. The
 * output is always flushed and closed, and failures reach the caller as an IbeeException.
 */
package fr.zalvonex.ibee.core.resource.writer.sax;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.exception.ManualInteruptionException;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.io.IUserIO;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.IProgressManager;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.LibraryDescriptor;
import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class SaxIbeeResourceWriter {
	private XMLStreamWriter out;
	private int indent = 0;
	private IProgressManager monitor;
	private int object_count_total;
	private int object_count;
	private int last_progress;
	/**
	 * When true the XML goes into a zip archive with a single entry; when false it is written as a
	 * plain file.
	 */
	private boolean zipped = false;
	
	public void setZipped(boolean v){
		this.zipped = v;
	}

	public void write(IbeeResource resource, File file) {
		// Passes the monitor field left by the previous call, which is null on a fresh instance.
		write(resource, file, monitor, null);
	}
	
	public void write(IbeeResource resource, File file, IProgressManager monitor, IUserIO user_io) throws IbeeException {
		this.monitor = monitor;
		// The total is taken before writing starts and is used as the divisor for percent
		// progress.
		this.object_count_total = this.count_elements(resource);
		this.object_count = 0;
		this.last_progress = 0;
		
		// Every failure is converted into an IbeeException; one that already is an IbeeException,
		// such as a cancellation if it is one, is rethrown unchanged.
		try {				
			OutputStream outputStream = null;
			out = null;
			try {
				if(monitor != null)
					monitor.beginTask("Save Andromeda Model", 100);
				if(zipped)
					outputStream = createZippedFileOutput(file);
				else
					outputStream = createTextFileOutput(file);
				// The writer encodes as UTF-8 over the buffered stream; closing outputStream
				// closes the file underneath.
				out = new MyXMLStreamWriterImpl(new OutputStreamWriter(outputStream, "UTF-8"));
				
				out.writeStartDocument();				
				out.writeStartElement("resource");
				// indent counts the spaces that nl adds after each line break, one per nesting
				// level.
				indent++;
				
				writeMetaSection(resource);					
				writeLibraries(resource);
				writeResource(resource);
				
				indent--;
				nl();
				out.writeEndElement();
				out.writeEndDocument();
				
			}
			finally {
				// Runs on success and on failure: the monitor is finished first, then the writer
				// is flushed and the zip entry closed, and finally the stream is closed.
				if(monitor != null)
					monitor.done();
				try {
					if (out != null) {
						out.flush();
						// Only the zipped output has an entry that needs closing before the
						// archive is closed.
						if(outputStream instanceof ZipOutputStream)
							((ZipOutputStream)outputStream).closeEntry();
					}
				}
				finally {
					// The file is closed even when the flush fails.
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
	
	private OutputStream createZippedFileOutput(File file)  throws IOException{
		ZipOutputStream outputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		// The model is stored under this one fixed entry name, so a reader has to open the same
		// name.
		outputStream.putNextEntry(new ZipEntry("_model.xml"));
		return outputStream;
	}	
	
	private OutputStream createTextFileOutput(File file)  throws FileNotFoundException{
		return new BufferedOutputStream(new FileOutputStream(file));
	}	
		
	
	private void writeLibraries(IbeeResource resource) throws IOException, XMLStreamException {
		List<IbeeLibrary> libs = resource.getLibraries();
		// With no libraries the libraries element is left out entirely, not written empty.
		if (libs.size()==0) return;
		nl();
		out.writeStartElement("libraries");
		indent++;
		for (IbeeLibrary library : libs) {
			nl();
			LibraryDescriptor desc = resource.getDescriptor(library);
			out.writeStartElement("library");	
			indent++;
			nl();
			out.writeStartElement("name");
			out.writeCharacters(library.getName());
			out.writeEndElement();	
			nl();
			out.writeStartElement("url");
			out.writeCharacters(desc.getUrl());
			out.writeEndElement();	
			indent--;
			nl();
			out.writeEndElement();	
		}
		indent--;
		nl();
		out.writeEndElement();					
	}
	
	
	private void writeMetaSection(IbeeResource resource) throws IOException, XMLStreamException{
		writeMetaSection("xml-writer-name", "SaxResourceWriter");			
		writeMetaSection("xml-writer-version", "1.0");			
		
		IElement e = resource.getRoot();
		
		if(e != null){				
			IDomain domain = e.giGetElementType().getDomain();
			writeMetaSection("domain-name", domain.getName());		
			writeMetaSection("domain-version", domain.getVersion());		
		}			
	}
	
	/**
	 * Each meta element carries its key as the attribute name, for example meta with
	 * xml-writer-version="1.0".
	 */
	private void writeMetaSection(String name, String value) throws IOException, XMLStreamException{
		nl();
		out.writeStartElement("meta");
		out.writeAttribute(name, value);
		out.writeEndElement();		
	}
	
	private void writeResource(IbeeResource resource) throws ManualInteruptionException, XMLStreamException {
		IElement root = resource.getRoot();
		if (root != null)
			writeElementDefinition(root);
	}
	
	/**
	 * The root is tagged "root" and carries its type and domain explicitly. Every other element is
	 * tagged with its type name and carries a domain only when it differs from its parent's.
	 */
	private void writeElementDefinition(IElement element) throws XMLStreamException, ManualInteruptionException {
						
		nl();
		String tagName;
		if (element.giGetParent() == null)
			tagName = "root";
		else {
			tagName = element.giGetElementType().getName();
		}
		out.writeStartElement(tagName);
		
		out.writeAttribute("id", new StringBuilder().append(element.giGetElementId()).toString());
		if (element.giGetParent() == null) {
			out.writeAttribute("type", element.giGetElementType().getName());
			out.writeAttribute("domain", element.giGetElementType().getDomain().getName());
		} else {
			if (element.giGetParent().giGetElementType().getDomain() != element.giGetElementType().getDomain()) {
				out.writeAttribute("domain", element.giGetElementType().getDomain().getName());
			}			
		}
		
		indent++;
		writeElementContent(element);
		indent--;
		nl();
		out.writeEndElement();
		
		// Progress is reported only as whole percent steps. Example: with 200 elements, the third
		// one gives 300 / 200 = 1 percent, so worked(1) is reported; the fourth also gives 1,
		// nothing is reported and cancellation is not checked. Elements written inline through
		// writeChildElements do not pass here and are not counted.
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
	
	private void writeElementContent(IElement element) throws XMLStreamException, ManualInteruptionException {
		writeAttributes(element);
		writeChildElements(element);
		writeChildLists(element);			
	}

	
	
	/**
	 * Starts a new line and indents it by the current depth, so callers adjust indent before
	 * calling it.
	 */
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
			// Each attribute becomes an element named after the feature, with the value as text;
			// null and empty values are skipped.
			if (value != null && value.length()>0) {
				nl();
				out.writeStartElement(feature.getName());
				out.writeCharacters(value);
				out.writeEndElement();
			}
		}
	}
	
	
	private void writeChildLists(IElement element) throws XMLStreamException, ManualInteruptionException {
		for (IListFeature feature : element.giGetElementType().getListFeatures()) {
			List<IElement> children = element.giGetList(feature).getElements();
			if(children != null && children.size() > 0){
				nl();
				out.writeStartElement(feature.getName());					
				// Containment lists nest full element definitions one level deeper, and reference
				// lists write only comma-joined ids, such as "4,9,12".
				if (feature.isContainment()) {

					indent++;
					for(IElement child : children) {
						writeElementDefinition(child);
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
	
	
	private void writeChildElements(IElement element) throws XMLStreamException, ManualInteruptionException {
		for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {					
			IElement child = element.giGetElement(feature).getElement();
			if(child != null){					
				nl();
				String tagName = feature.getName();
				out.writeStartElement(tagName);
				// Contained children are written inline under a tag named after the feature, not
				// through writeElementDefinition.
				if (feature.isContainment()) {
					out.writeAttribute("id", new StringBuilder().append(child.giGetElementId()).toString());	
					boolean explicitTypeDeclaration = true;
					
					// The type is left out only when the feature allows exactly one type and the
					// child has that very type; the reader must infer it from the feature.
					if (feature.getTypes().size() == 1) {
						if (child.giGetElementType() == feature.getTypes().get(0)) 
							explicitTypeDeclaration = false;
					}
					
					if (explicitTypeDeclaration) {
						out.writeAttribute("type",child.giGetElementType().getName());																	
						if (child.giGetElementType().getDomain() != element.giGetElementType().getDomain()) {
							out.writeAttribute("domain",child.giGetElementType().getDomain().getName());
						}	
					}
							
					indent++;
					writeElementContent(child);
					indent--;
					nl();
				} else {
					// A non-containment reference writes only the target's id as text.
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
