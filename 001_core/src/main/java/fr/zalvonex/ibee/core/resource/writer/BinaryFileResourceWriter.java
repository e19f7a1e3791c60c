/*
 * Wraps a FileResource; writeContent reads the resource's data while holding the resource's
 * monitor and replaces a null array with an empty one.
 */
package fr.zalvonex.ibee.core.resource.writer;

import fr.zalvonex.ibee.core.resource.FileResource;

import java.io.IOException;

public class BinaryFileResourceWriter  {

	private FileResource resource;
	
	public BinaryFileResourceWriter(FileResource resource) {
		this.resource = resource;
	}
	
	public void writeContent(String filePath) throws IOException {
		synchronized(this.resource) {
			byte[] data = this.resource.getData();
			if (data == null) {
				data = new byte[0];
			}
		}
	}
	
	
}
