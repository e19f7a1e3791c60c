/*
 * Serializes the objects a resource returns for a sync id into a directory: an index text file
 * recording the root id, then one .dat file per element named by its id. Each file starts with
 * domain name, type index, element id and parent id. It then holds a sequence of tagged feature
 * records (1 single child, 2 child list, 3 attribute), written only for features that carry a
 * value. All numbers are big-endian, and write turns any IOException into a ResourceException.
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
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

public class BinaryIbeeResourceWriterMultiFile {

	/**
	 * Emits the 8 bytes of l most significant first; e.g. 258 becomes 00 00 00 00 00 00 01 02, and
	 * -1 becomes eight 0xFF bytes.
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
	 * Length-prefixed string: a 4-byte count of the encoded bytes, not chars, then the bytes in
	 * the platform default charset, so a reader must decode with the same charset.
	 */
	private void writeString(OutputStream out, String s) throws IOException {
		byte[] bytes = s.getBytes();
		this.writeInt(out, bytes.length);
		out.write(bytes);
	}


	public int write(IbeeResource resource, String baseDir, long lastSyncId) throws ResourceException {
		try {
			return this.writeObjects(resource, baseDir, lastSyncId);
		} catch (IOException io) {
			throw new ResourceException(io);
		}
	}

	private int writeObjects(IbeeResource resource, String baseDir, long lastSyncId) throws IOException {
		
		Collection<IElement> objectsToWrite = resource.getAllObjects(lastSyncId);
		
		Logger.info("Write resource " +baseDir+": writing "+objectsToWrite.size()+" objects ");
		
		// create directory
		FileUtil.createDir(baseDir);

		// write index file
		FileWriter writer = new FileWriter(baseDir + File.separator + "index");
		// -1 stands for no root, matching the -1 used for a missing parent below.
		long rootId = (resource.getRoot()==null ? -1 : resource.getRoot().giGetElementId());
		writer.write("root=" + rootId);
		writer.close();

		for (IElement element: objectsToWrite) {
			OutputStream out = new FileOutputStream(baseDir + File.separator + element.giGetElementId()+".dat");
			// domain name
			this.writeString(out, element.giGetElementType().getDomain().getName());
			// type index
			this.writeInt(out, element.giGetElementType().getDomain().getTypeIndex(element.giGetElementType()));
			// id
			this.writeLong(out, element.giGetElementId());

			// parent
			this.writeLong(out, (element.giGetParent()==null ? -1 : element.giGetParent().giGetElementId()));

			// element features
			for (IElementFeature feature: element.giGetElementType().getElementFeatures()) {
				// Records carry no count or end marker, so a file simply ends after its last
				// record and features without a value leave no trace.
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
					// Ids follow the count in list order; e.g. children 4 and 9 give tag 2, the
					// list index, count 2, then ids 4 and 9 as 8-byte values.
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
			
			out.close();
		}
		
		// The result is the number of elements handled, which equals the number of .dat files
		// created.
		return objectsToWrite.size();
	}

}
