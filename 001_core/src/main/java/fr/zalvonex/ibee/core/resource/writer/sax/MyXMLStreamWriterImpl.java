/*
 * Creates a StAX writer from XMLOutputFactory on the given Writer and forwards each
 * XMLStreamWriter call to it. Attribute values, comment text, CDATA and string character content
 * first pass through text(), which turns null into an empty string, so callers can hand a missing
 * value straight in. Element nesting, namespace state and buffering stay with the wrapped writer,
 * so the usual StAX order still applies: start the document, balance start and end elements, end
 * the document, then flush or close.
 */
package fr.zalvonex.ibee.core.resource.writer.sax;

import java.io.Writer;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * StAX writer of the Sax resource writers: hands the work on to the JDK's writer, and writes a
 * null text or attribute value as empty text.
 */
public class MyXMLStreamWriterImpl implements XMLStreamWriter {

	private final XMLStreamWriter out;

	public MyXMLStreamWriterImpl(Writer writer) throws XMLStreamException {
		// newInstance picks the platform's default StAX factory. If the writer cannot be created,
		// the XMLStreamException comes out of this constructor.
		out = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
	}

	/**
	 * Returns any non-null value unchanged and null as "", so a null attribute value is written as
	 * an empty attribute.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	@Override
	public void writeStartElement(String localName) throws XMLStreamException {
		out.writeStartElement(localName);
	}

	@Override
	public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
		out.writeStartElement(namespaceURI, localName);
	}

	@Override
	public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		out.writeStartElement(prefix, localName, namespaceURI);
	}

	@Override
	public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException {
		out.writeEmptyElement(namespaceURI, localName);
	}

	@Override
	public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		out.writeEmptyElement(prefix, localName, namespaceURI);
	}

	@Override
	public void writeEmptyElement(String localName) throws XMLStreamException {
		out.writeEmptyElement(localName);
	}

	@Override
	public void writeEndElement() throws XMLStreamException {
		out.writeEndElement();
	}

	@Override
	public void writeEndDocument() throws XMLStreamException {
		out.writeEndDocument();
	}

	@Override
	public void close() throws XMLStreamException {
		out.close();
	}

	@Override
	public void flush() throws XMLStreamException {
		out.flush();
	}

	@Override
	public void writeAttribute(String localName, String value) throws XMLStreamException {
		// Only the value is passed through text(); the local name goes to the wrapped writer as
		// given.
		out.writeAttribute(localName, text(value));
	}

	@Override
	public void writeAttribute(String prefix, String namespaceURI, String localName, String value) throws XMLStreamException {
		out.writeAttribute(prefix, namespaceURI, localName, text(value));
	}

	@Override
	public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
		out.writeAttribute(namespaceURI, localName, text(value));
	}

	@Override
	public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
		out.writeNamespace(prefix, namespaceURI);
	}

	@Override
	public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
		out.writeDefaultNamespace(namespaceURI);
	}

	@Override
	public void writeComment(String data) throws XMLStreamException {
		// A null comment body becomes an empty comment rather than reaching the wrapped writer as
		// null.
		out.writeComment(text(data));
	}

	@Override
	public void writeProcessingInstruction(String target) throws XMLStreamException {
		out.writeProcessingInstruction(target);
	}

	@Override
	public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
		// Unlike comments and CDATA, processing instruction data is forwarded as given, without
		// going through text().
		out.writeProcessingInstruction(target, data);
	}

	@Override
	public void writeCData(String data) throws XMLStreamException {
		// A null CDATA body is written as an empty CDATA section.
		out.writeCData(text(data));
	}

	@Override
	public void writeDTD(String dtd) throws XMLStreamException {
		out.writeDTD(dtd);
	}

	@Override
	public void writeEntityRef(String name) throws XMLStreamException {
		out.writeEntityRef(name);
	}

	@Override
	public void writeStartDocument() throws XMLStreamException {
		out.writeStartDocument();
	}

	@Override
	public void writeStartDocument(String version) throws XMLStreamException {
		out.writeStartDocument(version);
	}

	@Override
	public void writeStartDocument(String encoding, String version) throws XMLStreamException {
		out.writeStartDocument(encoding, version);
	}

	@Override
	public void writeCharacters(String text) throws XMLStreamException {
		// A null string adds no characters, because it is replaced by "" before writing.
		out.writeCharacters(text(text));
	}

	@Override
	public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
		// The char array form bypasses text(), so the array, start and length go to the wrapped
		// writer unchanged.
		out.writeCharacters(text, start, len);
	}

	@Override
	public String getPrefix(String uri) throws XMLStreamException {
		return out.getPrefix(uri);
	}

	@Override
	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		out.setPrefix(prefix, uri);
	}

	@Override
	public void setDefaultNamespace(String uri) throws XMLStreamException {
		out.setDefaultNamespace(uri);
	}

	@Override
	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
		out.setNamespaceContext(context);
	}

	@Override
	public NamespaceContext getNamespaceContext() {
		return out.getNamespaceContext();
	}

	@Override
	public Object getProperty(String name) throws IllegalArgumentException {
		return out.getProperty(name);
	}
}
