package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.modules.vm.IAttributeAssignment;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariant;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariantManagement;
import fr.zalvonex.ibee.core.iml.modules.vm.IVmDomain;

import java.util.Iterator;

/**
 * The Class ContextUtil.
 *
 */
public class ContextUtil {

	// The vm types get their domain only once the vm domain exists.
	static {
		DomainRegistry.register(IVmDomain.instance);
	}

	/**
	 * Compute the context from model.
	 *
	 * @param contextName
	 *            the context name
	 * @param resource
	 *            the resource
	 * @return the IVariant
	 */
	public static IVariant getModelContext(final String contextName,
			final IbeeResource resource) {
		// Returns the first variant whose name equals contextName, ignoring case. Returns null
		// when the resource, its root or its variants list is missing.
		if (resource == null)
			return null;
		if (resource.getRoot() != null
				&& resource.getRoot().giGetElementType()
						.hasListFeature(IVariantManagement.variantsFeature)) {
			final Iterator iter = resource.getRoot()
					.giGetList(IVariantManagement.variantsFeature).getElements()
					.iterator();
			while (iter.hasNext()) {
				// Every element of the variants list must be an IVariant, or the cast fails.
				final IVariant mvar = (IVariant) iter.next();
				// A null contextName matches no variant, since equalsIgnoreCase(null) is false.
				if (mvar.getName(null).equalsIgnoreCase(contextName)) {
					return mvar;
				}
			}
		}
		return null;
	}

	/**
	 * Compute the context from model.
	 *
	 * @param contextName
	 *            the context name
	 * @param resource
	 *            the resource
	 * @return the context from model
	 */
	public static Context getContextFromModel(final String contextName,
			final IbeeResource resource) {
		// A context with the requested name is always returned. Without a matching variant, it
		// keeps the assignments Context gives it on creation.
		final Context context = new Context();
		context.setName(contextName);
		if (resource == null)
			return context;

		IVariant mvar = null;
		if (resource.getRoot() != null
				&& resource.getRoot().giGetElementType()
						.hasListFeature(IVariantManagement.variantsFeature)) {
			final Iterator iter = resource.getRoot()
					.giGetList(IVariantManagement.variantsFeature).getElements()
					.iterator();
			while (iter.hasNext()) {
				final IVariant mv = (IVariant) iter.next();
				if (mv.getName(null).equalsIgnoreCase(contextName)) {
					mvar = mv;
					break;
				}
			}
		}
		if (mvar == null)
			return context;

		// Old assignments are dropped so the context holds exactly the variant's assignments, in
		// the variant's order.
		context.getVariant().getAttributeAssignments().clear();
		// Each model assignment is copied field by field into a new AttributeAssignment.
		for (final IAttributeAssignment mass : mvar.getAssignments()) {
			final AttributeAssignment ass = new AttributeAssignment();
			ass.setAttributePattern(mass.getAttributePattern(null));
			ass.setObjectPattern(mass.getObjectPattern(null));
			ass.setValue(mass.getValue(null));
			context.getVariant().getAttributeAssignments().add(ass);
		}
		return context;
	}

	/**
	 * Put context to model.
	 *
	 * @param context
	 *            the context
	 * @param resource
	 *            the resource
	 */
	public static void putContextToModel(final Context context,
			final IbeeResource resource) {
		// Writes into the variant with the same name, ignoring case, and creates that variant when
		// none matches.
		if (resource == null)
			return;

		IVariant mvar = null;
		if (resource.getRoot() != null
				&& resource.getRoot().giGetElementType()
						.hasListFeature(IVariantManagement.variantsFeature)) {
			final Iterator iter = resource.getRoot()
					.giGetList(IVariantManagement.variantsFeature).getElements()
					.iterator();
			while (iter.hasNext()) {
				final IVariant mv = (IVariant) iter.next();
				if (mv.getName(null).equalsIgnoreCase(context.getName())) {
					mvar = mv;
					break;
				}
			}
		} else {
			// Without a root or a variants list the context is skipped, as the reading methods do.
			return;
		}

		if (mvar == null) {
			mvar = (IVariant) resource.create(IVariant.type);
			mvar.setName(context.getName());
			resource.getRoot()
					.giGetList(IVariantManagement.variantsFeature)
					.addElement(mvar);
		} else {
			// An existing variant is emptied first, so the context replaces its assignments rather
			// than merging with them.
			mvar.clearAssignments();
		}

		for (final AttributeAssignment ass : context.getVariant()
				.getAttributeAssignments()) {
			// Assignments are created through this resource, the same one that holds the variant.
			final IAttributeAssignment mass = (IAttributeAssignment) resource.create(IAttributeAssignment.type);
			mass.setAttributePattern(ass.getAttributePattern());
			mass.setObjectPattern(ass.getObjectPattern());
			mass.setValue(ass.getValue());
			mvar.addAssignment(mass);
		}
	}

	/**
	 * Gets the attribute feature from <domain-name:elementtype-name:
	 * attribute-name> pattern.
	 *
	 * @param pattern
	 *            the pattern
	 * @return the attribute feature from pattern
	 */
	public static IAttributeFeature getAttributeFeatureFromPattern(
			final String pattern) {
		// Exactly three colon-separated parts are required. "d:t:a" resolves, while "d:t", "d:t:"
		// and "d:t:a:x" return null, since split drops trailing empty parts.
		final String[] args = pattern.split(":");
		if (args.length != 3)
			return null;

		final String domainName = args[0];
		final String elementTypeName = args[1];
		final String attributeName = args[2];

		// Returns null as soon as the domain or the element type is unknown.
		final IDomain domain = DomainRegistry.getDomain(domainName);
		if (domain == null)
			return null;
		final IElementType elementType = domain.getType(elementTypeName);
		if (elementType == null)
			return null;
		return elementType.getAttributeFeature(attributeName);
	}

	/**
	 * Gets the <domain-name:elementtype-name: attribute-name> pattern from
	 * attributeFeature.
	 *
	 * @param attributeFeature
	 *            the attribute feature
	 * @return the pattern from attribute feature
	 */
	public static String getPatternFromAttributeFeature(
			final IAttributeFeature attributeFeature) {
		// Inverse of getAttributeFeatureFromPattern: domain "d", type "t" and attribute "a" give
		// "d:t:a". Returns null when the feature, its type or its domain is missing.
		if (attributeFeature == null)
			return null;

		final IElementType elementType = attributeFeature.getElementType();
		if (elementType == null)
			return null;

		final IDomain domain = elementType.getDomain();
		if (domain == null)
			return null;

		final String domainName = domain.getName();
		final String elementTypeName = elementType.getName();
		final String attributeName = attributeFeature.getName();

		return domainName + ":" + elementTypeName + ":" + attributeName;
	}

}
