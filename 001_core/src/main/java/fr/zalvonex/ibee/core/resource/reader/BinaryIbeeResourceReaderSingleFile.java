/*
 * Loads a whole model from a single data.bin file in the given directory. The file starts with the
 * root element id and the object count, followed by that many element records. Each record holds a
 * domain name, type index, id, parent id, a feature count and the feature records. parseResource
 * decodes them in sequence with the big-endian helpers and stores each element in the resource
 * before readModel sets the root.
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
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Model reader.
 *
 */
public class BinaryIbeeResourceReaderSingleFile {

	public IbeeResource readModel(String path, IbeeResource resource)
			throws ResourceException {

		try {

			File file = new File(path + File.separator + "data.bin");
			FileInputStream is = new FileInputStream(file);

			// A root id of -1 means an empty model: the stream is closed and the resource returned
			// untouched.
			long rootNr = readLong(is);
			if (rootNr == -1) {
				Logger.log("no root id found for resource " + path);
				is.close();
				return resource;
			}
			long nrObjects = readLong(is);
			Logger.log("read binary resource '" + resource.getURL() + "': "
					+ nrObjects + " objects");

			parseResource(resource, nrObjects, is);

			is.close();
			// Resolved after parsing so the root record is already in the resource, even when
			// parsing stopped early on an unknown domain or type.
			resource.setRoot(resource.getObject(rootNr));
		} catch (IOException io) {
			throw new ResourceException(io);
		}

		return resource;
	}

	private void parseResource(IbeeResource resource, long nrObjects,
			FileInputStream is) throws IOException {

		for (int objectNr = 0; objectNr < nrObjects; objectNr++) {

			String domainName = readString(is);
			IDomain domain = DomainRegistry.getDomain(domainName);
			if (domain == null) {
				Logger.error("ModelReader:parseElement:unkown domain '"
						+ domainName + "'");
				// Returning leaves all later records unread; readModel still closes the stream and
				// sets the root.
				return;
			}

			int typeNr = readInt(is);
			IElementType elementType = domain.getTypes().get(typeNr);
			if (elementType == null) {
				Logger.error("ModelReader:parseElement:unkown type ");
				return;
			}

			IElement n = domain.create(elementType);
			long id = readLong(is);
			((ElementImpl) n).giSetId(id);
			long parentId = readLong(is);
			((ElementImpl) n).giSetParent(parentId);
			// Stored before its features are read, so that containment is recorded.
			resource.putObject(n);

			long nrFeatures = readLong(is);
			// Feature records are counted per element here rather than read until the end of the
			// file. A type value other than 1, 2 or 3 consumes only its 4 bytes yet still counts
			// as one feature.
			for (int featureNr = 0; featureNr < nrFeatures; featureNr++) {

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
					IListFeature listFeature = elementType.getListFeatures()
							.get(featureNumber);
					ListHandleImpl<IElement> listHandle = (ListHandleImpl<IElement>) n
							.giGetList(listFeature);
					int nrElements = readInt(is);
					// 8 bytes per id bound the count: with 24 bytes remaining, more than 3 ids is
					// rejected.
					if (nrElements < 0 || nrElements > is.available() / 8) {
						throw new IOException("invalid element count " + nrElements);
					}
					List<Long> containsIds = new ArrayList<Long>();
					for (int i = 0; i < nrElements; i++) {
						long nodeId = readLong(is);
						containsIds.add(nodeId);
					}
					listHandle.setAllElementsByIdInject(containsIds, false);
				}
				if (featureType == 3) {
					int featureNumber = readInt(is);
					// The attribute index is checked against the type's attribute features before
					// lookup. An out-of-range index becomes an IOException, which readModel
					// rethrows as ResourceException.
					if (featureNumber >= elementType.getAttributeFeatures().size()) {
						throw new IOException("unknwon attribute " + featureNumber + " of element " + elementType.getName());
					}
					IAttributeFeature attributeFeature = elementType
							.getAttributeFeatures().get(featureNumber);
					String content = readString(is);
					n.giSetAttribute(attributeFeature, content);
				}
			}
		}
	}

	private String readString(InputStream is) throws IOException {

		int len = readInt(is);
		// A negative length or one larger than the available bytes raises IOException; the bytes
		// are decoded with the platform default charset.
		if (len < 0 || len > is.available()) {
			throw new IOException("invalid string length " + len);
		}
		byte buffer[] = new byte[len];
		is.read(buffer);
		return new String(buffer);
	}

	/**
	 * Big-endian: bytes 00 00 00 00 00 00 01 00 yield 256.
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
}
