/*
 * Loads a model stored as a directory: an index file whose root line names the root element id,
 * and one <id>.dat file per element. readModel reads the index, then parseElement walks
 * depth-first from the root. It decodes each element file with the big-endian readInt, readLong
 * and readString helpers and recurses into contained elements and list entries. Each element is
 * stored in the given resource, which finally receives its root.
 */
package fr.zalvonex.ibee.core.resource.reader;

import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Model reader 
 *
 */
public class BinaryIbeeResourceReaderMultiFile {

	/**
	 * Returns null when the index file is absent and the resource unchanged when no root is given.
	 * Otherwise it returns the same resource with its elements and root filled in; I/O failures
	 * surface as ResourceException.
	 */
	public IbeeResource readModel(String path, IbeeResource resource)
			throws ResourceException {

		try {
			String indexFileName = path + File.separator + "index";
			if (!FileUtil.fileExists(indexFileName)) {
				Logger.log("read resource '" + resource.getURL()
						+ "': not found on hard disk, nothing read",
						LogLevel.WARNING);
				return null;
			}
			BufferedReader br = new BufferedReader(new FileReader(indexFileName));

			long rootId = -1;
			// Each key=value line is trimmed. Blank lines and lines without '=' are skipped, keys
			// are matched case-insensitively, and a later root line overrides an earlier one.
			while (br.ready()) {
				String line = br.readLine().trim();
				if (line.isEmpty())
					continue;
				int sepPosition = line.indexOf("=");
				if (sepPosition < 0)
					continue;
				String key = line.substring(0, sepPosition).trim();
				String value = line.substring(sepPosition + 1).trim();
				if (key.equalsIgnoreCase("root")) {
					rootId = StringUtil.toLong(value, -1);
				}
			}
			br.close();
			// -1 marks that no usable root line was found, so no element file is opened.
			if (rootId == -1) {
				Logger.log("no root id found for resource " + path);
				return resource;
			}
			parseElement(rootId, resource, path);
			// The root is looked up only after the recursive parse, when every reachable element
			// is already stored in the resource.
			resource.setRoot(resource.getObject(rootId));
		} catch (IOException io) {
			throw new ResourceException(io);
		}

		return resource;
	}

	private String readString(InputStream is) throws IOException {

		// The 4-byte length prefix must lie between 0 and the bytes still available, so a length
		// of 10 with 4 bytes left raises IOException. The bytes are decoded with the platform
		// default charset.
		int len = readInt(is);
		if (len < 0 || len > is.available()) {
			throw new IOException("invalid string length " + len);
		}
		byte buffer[] = new byte[len];
		is.read(buffer);
		return new String(buffer);

	}

	/**
	 * Big-endian over 8 bytes: 00 00 00 00 00 00 01 2C gives 300.
	 */
	private long readLong(InputStream is) throws IOException {
		long result = 0;
		for (int i = 0; i < 8; i++) {
		      result = result << 8;
		      result = result + is.read();
		}
		return result;
	}
	
	private int readInt(InputStream is) throws IOException {
		int result = 0;
		for (int i = 0; i < 4; i++) {
		      result = result << 8;
		      result = result + is.read();
		}
		return result;
	}
	
	/**
	 * Recurses only through containment features, into the ids their handles hold; -1 marks an
	 * empty slot and is skipped.
	 */
	private void parseElement(long elementId, IbeeResource resource,
			String directory) throws IOException {

		// parse element in file
		File file = new File(directory + File.separator + elementId + ".dat");
		IElement parsedElement = parseElement(file.getAbsolutePath(), resource);
		// Null (unknown domain or type) ends only this branch; the caller's loop goes on with the
		// next id.
		if (parsedElement == null)
			return;
		resource.putObject(parsedElement);

		// parse element features
		for (IElementFeature feature : parsedElement.giGetElementType()
				.getElementFeatures()) {
			if (!feature.isContainment())
				continue;
			long elemId = ((ElementHandleImpl) parsedElement
					.giGetElement(feature)).getElementId();
			if (elemId != -1) {
				parseElement(elemId, resource, directory);
			}
		}

		// parse list features
		for (IListFeature listFeature : parsedElement.giGetElementType()
				.getListFeatures()) {
			if (!listFeature.isContainment())
				continue;
			for (long containedId : ((ListHandleImpl<IElement>) parsedElement
					.giGetList(listFeature)).getAllElementIds()) {
				if (containedId != -1) {
					parseElement(containedId, resource, directory);
				}
			}
		}
	}

	/**
	 * Layout: domain name, type index, id and parent id, then records until no bytes remain. Type
	 * 1 holds an element feature index and target id, type 2 a list feature index, a count and the
	 * ids, type 3 an attribute feature index and a string. Any other type consumes only its own 4
	 * bytes.
	 */
	private IElement parseElement(String fileName, IbeeResource resource) throws IOException {
		FileInputStream is = new FileInputStream(fileName);
		long id = -1;

		String domainName = readString(is);
		IDomain domain = DomainRegistry.getDomain(domainName);
		if (domain == null) {
			Logger.error("ModelReader:parseElement:unkown domain '" + domainName + "'");
			is.close();
			return null;
		}

		int typeNr = readInt(is);
		IElementType elementType = domain.getTypes().get(typeNr);
		if (elementType == null) {
			Logger.error("ModelReader:parseElement:unkown type ");
			is.close();
			return null;
		}

		IElement n = domain.create(elementType);
		id = readLong(is);
		((ElementImpl) n).giSetId(id);
		long parentId = readLong(is);
		((ElementImpl) n).giSetParent(parentId);
		// Stored before its features are read, so that containment is recorded.
		resource.putObject(n);

		while (is.available() > 0) {
			int featureType = readInt(is);
			if (featureType == 1) {
				int featureNumber = readInt(is);
				IElementFeature elementFeature = elementType
						.getElementFeatures().get(featureNumber);
				ElementHandleImpl elementHandle = (ElementHandleImpl) n
						.giGetElement(elementFeature);
				long containsId = readLong(is);
				elementHandle.setElementByIdInject(containsId, false);
			}
			if (featureType == 2) {
				int featureNumber = readInt(is);
				IListFeature listFeature = elementType.getListFeatures().get(
						featureNumber);
				ListHandleImpl<IElement> listHandle = (ListHandleImpl<IElement>) n
						.giGetList(listFeature);
				int nrElements = readInt(is);
				// Each id is 8 bytes, so with 40 bytes left at most 5 ids pass.
				if (nrElements < 0 || nrElements > is.available() / 8) {
					throw new IOException("invalid element count " + nrElements);
				}
				List<Long> containsIds = new ArrayList<Long>();
				for (int i = 0; i < nrElements; i++) {
					containsIds.add(readLong(is));
				}
				listHandle.setAllElementsByIdInject(containsIds, false);
			}
			if (featureType == 3) {
				int featureNumber = readInt(is);
				IAttributeFeature attributeFeature = elementType
						.getAttributeFeatures().get(featureNumber);
				String content = readString(is);
				n.giSetAttribute(attributeFeature, content);
			}

		}
		is.close();
		return n;
	}
}
