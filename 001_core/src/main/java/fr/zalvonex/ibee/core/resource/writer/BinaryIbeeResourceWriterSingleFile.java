/*
 * Serializes every object of a resource into a single data.bin file in the given directory. The
 * header holds the root id (-1 if none) and the element count as 8-byte big-endian values. Each
 * element record then follows, with domain name, type index, id, parent id, a feature count and
 * tagged feature records. getFeatureCnt and writeElement apply the same emptiness tests, so the
 * count written ahead matches the records that follow and tells a reader where one element ends.
 */
package fr.zalvonex.ibee.core.resource.writer;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

public class BinaryIbeeResourceWriterSingleFile {

	/**
	 * Big-endian, most significant byte first; e.g. 1 becomes seven 00 bytes followed by 01.
	 */
	private void writeLong(OutputStream out, long l) throws IOException {
		for (int i = 7; i >= 0; i--) {
			byte next = (byte)(l>>(8*i));
			out.write(next);
		}
	}

	private void writeInt(OutputStream out, int v) throws IOException {
		for (int i = 3; i >= 0; i--) {
			byte next = (byte)(v>>(8*i));
			out.write(next);
		}
	}

	/**
	 * Prefixes the byte length as a 4-byte int; the bytes use the platform default charset, so a
	 * multi-byte character adds more than one to the length.
	 */
	private void writeString(OutputStream out, String s) throws IOException {
		byte[] bytes = s.getBytes();
		this.writeInt(out, bytes.length);
		out.write(bytes);
	}


	public int write(IbeeResource resource, String baseDir, long lastSyncId) throws ResourceException {
		try {
			// create directory
			FileUtil.createDir(baseDir);
	
			FileOutputStream out = new FileOutputStream(baseDir + File.separator+"data.bin");
			Collection<IElement> objectsToWrite = resource.getAllObjects(-1);
			
			Logger.info("Write resource " +baseDir+": writing "+objectsToWrite.size()+" objects ");
			
			long rootId = (resource.getRoot()==null ? -1 : resource.getRoot().giGetElementId());
			
			this.writeLong(out, rootId);
			// The count is written as a long even though Collection.size() returns an int.
			this.writeLong(out, objectsToWrite.size());
	
			for (IElement element : objectsToWrite) {
				writeElement(resource, element, out);
			}
	
			out.close();
			return objectsToWrite.size();
		} catch (IOException io) {
			throw new ResourceException(io);
		}
	}

	private void writeElement(IbeeResource resource, IElement element, FileOutputStream out) throws IOException {
		// domain name
		this.writeString(out, element.giGetElementType().getDomain().getName());
		// type index
		this.writeInt(out, element.giGetElementType().getDomain().getTypeIndex(element.giGetElementType()));
		// id
		this.writeLong(out, element.giGetElementId());

		// parent
		this.writeLong(out, (element.giGetParent()==null ? -1 : element.giGetParent().giGetElementId()));
		
		// feature cnt
		this.writeLong(out, getFeatureCnt(element));

		// element features
		for (IElementFeature feature: element.giGetElementType().getElementFeatures()) {
			IElement child = element.giGetElement(feature).getElement();
			
			if (child != null) {
				// feature type
				this.writeInt(out, 1);
				// feature index
				this.writeInt(out, element.giGetElementType().getElementIndex(feature));
				// feature value
				this.writeLong(out, child.giGetElementId());
			}
		}

		// list features
		for (IListFeature feature: element.giGetElementType().getListFeatures()) {
			List<? extends IElement> childs = element.giGetList(feature).getElements();
			
			if (childs.size() > 0) {
				// feature type
				this.writeInt(out, 2);
				// feature index
				this.writeInt(out, element.giGetElementType().getListIndex(feature));
				// feature value
				this.writeInt(out, childs.size());
				// Each list record is tag 2, list index, 4-byte size, then one 8-byte id per child
				// in list order.
				for (IElement child: childs) {
					this.writeLong(out, child.giGetElementId());
				}
			}
		}

		// attribute features
		for (IAttributeFeature feature: element.giGetElementType().getAttributeFeatures()) {
			String value = element.giGetAttribute(feature, null);
			// don't export empty values
			if (value != null && !value.isEmpty()) {

				// feature type
				this.writeInt(out, 3);
				// feature index
				this.writeInt(out, element.giGetElementType().getAttributeIndex(feature));
				// feature value
				this.writeString(out, value);
			}
		}

	}

	/**
	 * Counts the records writeElement will emit: one per non-null single child, one per non-empty
	 * list, one per non-null non-empty attribute. E.g. one set child, an empty list and two
	 * attributes of which one is empty give 2. Changing a condition here without the matching
	 * change in writeElement, or the reverse, desynchronises the file.
	 */
	private long getFeatureCnt(IElement element) {
		long featureCnt = 0;
		
		// element features
		for (IElementFeature feature: element.giGetElementType().getElementFeatures()) {
			IElement child = element.giGetElement(feature).getElement();
			
			if (child != null) {
				featureCnt++;
			}
		}

		// list features
		for (IListFeature feature: element.giGetElementType().getListFeatures()) {
			List<? extends IElement> childs = element.giGetList(feature).getElements();
			
			if (childs.size() > 0) {
				featureCnt++;
			}
		}

		// attribute features
		for (IAttributeFeature feature: element.giGetElementType().getAttributeFeatures()) {
			String value = element.giGetAttribute(feature, null);
			// don't count empty values
			if (value != null && !value.isEmpty()) {
				featureCnt++;
			}
		}

		return featureCnt;
	}
	
}
