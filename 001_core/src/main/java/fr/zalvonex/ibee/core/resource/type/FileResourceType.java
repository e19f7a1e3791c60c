/*
 * Supplies one shared, lazily created resource type whose name and scheme are both the string
 * "file".
 */
package fr.zalvonex.ibee.core.resource.type;

public class FileResourceType implements IResourceType {
	private static final long serialVersionUID = 1L;

	public static String name = "file";

	private static FileResourceType instance = null;

	public static FileResourceType getInstance() {
		if (instance == null)
			instance = new FileResourceType();
		return instance;
	}
	
	public String getName() {
		return name;
	}
	
	public static String getScheme() {
		return name;
	}
}
