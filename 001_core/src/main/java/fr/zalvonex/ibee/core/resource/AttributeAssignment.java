package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.util.string.StringUtil;

import java.io.Serializable;

/**
 * An attribute assignment contains patterns for the attribute-name and the
 * object-name.
 * <p>
 *
 */
public class AttributeAssignment implements Serializable {

	/**
	 * Fixed so the serialized form does not depend on a computed default UID.
	 */
	private static final long serialVersionUID = 1L;

	private String attributePattern;

	private String objectPattern;

	private String value;

	/**
	 * Gets the attribute pattern.
	 * <p>
	 *
	 * The syntax of the attribute pattern is the form
	 * <code>&lt;domain-name&gt;:&lt;elementtype-name&gt;:&lt;attribute-name&gt;</code>
	 * .
	 *
	 * @return String attribute pattern
	 */
	public String getAttributePattern() {
		return attributePattern;
	}

	/**
	 * Sets the attribute pattern.
	 * <p>
	 *
	 * The syntax of the attribute pattern is the form
	 * <code>&lt;domain-name&gt;:&lt;elementtype-name&gt;:&lt;attribute-name&gt;</code>
	 * .
	 *
	 * @param attributePattern
	 *            attribute pattern
	 */
	public void setAttributePattern(final String attributePattern) {
		this.attributePattern = attributePattern;
	}

	/**
	 * Gets the object pattern.
	 *
	 * @return String object pattern
	 */
	public String getObjectPattern() {
		return objectPattern;
	}

	/**
	 * Sets the object pattern.
	 *
	 * @param objectPattern
	 *            the object pattern
	 */
	public void setObjectPattern(final String objectPattern) {
		this.objectPattern = objectPattern;
	}

	/**
	 * Gets the assigned value.
	 *
	 * @return String value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the assigned value.
	 *
	 * @param value
	 *            the value
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * Verify whether an assignment is applicable for the given
	 * attribute-feature.
	 *
	 * @param attributeName
	 *            attribute name
	 * @param objectName
	 *            object name
	 * @return true, if successful
	 */
	public boolean applies(final String attributeName, final String objectName) {
		// A null or empty attribute pattern never applies. An empty object pattern does the
		// opposite and matches every object.
		if (attributePattern == null || attributePattern.length() == 0)
			return false;
		// The attribute name is matched against a pattern of the form
		// domain:elementtype:attribute, as built by ContextUtil.getPatternFromAttributeFeature.
		if (!StringUtil.wildCardMatch(attributeName, attributePattern, true))
			return false;
		boolean objectPatternSatisfied = false;
		// With no object pattern the assignment covers every object name. Otherwise the object
		// name must match too.
		if (objectPattern == null || objectPattern.length() == 0)
			objectPatternSatisfied = true;
		if (!objectPatternSatisfied && StringUtil.wildCardMatch(objectName, objectPattern, true))
			objectPatternSatisfied = true;
		if (!objectPatternSatisfied)
			return false;
		return true;
	}

}
