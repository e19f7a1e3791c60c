package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.model.Variant;

import java.io.Serializable;

/**
 * A named variant context attached to an IbeeResource.
 * <p>
 * While a context is set on a resource, the attribute values read through the
 * resource are taken from the context's variant where one of its assignments
 * applies.
 *
 */
public class Context implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Variant variant = new Variant();

	/**
	 * Gets the name.
	 *
	 * @return String name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            name
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Gets the variant, never null.
	 *
	 * @return Variant variant
	 */
	public Variant getVariant() {
		return variant;
	}
}
