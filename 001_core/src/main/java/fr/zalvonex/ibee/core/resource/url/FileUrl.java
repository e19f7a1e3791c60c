/*
 * Builds a URL for a local file path, with the "file" scheme, sid "local" and an empty specific
 * part.
 */
package fr.zalvonex.ibee.core.resource.url;

import fr.zalvonex.ibee.core.resource.type.FileResourceType;

public class FileUrl extends URL {

	private static final long serialVersionUID = 1L;
	
	final static private String protocol = FileResourceType.getInstance().getName();
	
	public FileUrl() {
	}
	
	public FileUrl(String filePath) {
		setScheme(protocol);
		setSpecificPart("");
		setSid("local");
		String prefix = protocol + "://";
		if (!filePath.startsWith(prefix)) {
			setPath(filePath);
		} else {
			filePath = filePath.substring(prefix.length());
			setPath(filePath);
		}
	}
	
	@Override
	public URL cloneUrl() {
		// The clone is rebuilt from the path alone, so it again has sid "local" and an empty
		// specific part.
		return new FileUrl(getPath());
	}
	
}
