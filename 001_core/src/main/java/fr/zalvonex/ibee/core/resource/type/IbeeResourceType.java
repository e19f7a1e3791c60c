/*
 * Supplies one shared, lazily created resource type whose name and scheme are both the constant
 * "ibee".
 */
package fr.zalvonex.ibee.core.resource.type;

public class IbeeResourceType implements IResourceType {
	private static final long serialVersionUID = 1L;

	public final static String name = "ibee";

	private static IbeeResourceType instance = null;

	public static IbeeResourceType getInstance() {
		if (instance == null)
			instance = new IbeeResourceType();
		return instance;
	}

	public String getName() {
		return name;
	}
	
	public static String getScheme() {
		return name;
	}
}
