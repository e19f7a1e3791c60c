/*
 * A reference element that resolves to its target by passing itself to the proxy of the resource
 * that contains it.
 */
package fr.zalvonex.ibee.core.iml.model.impl;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IProxy;
import fr.zalvonex.ibee.core.iml.model.IReference;
import fr.zalvonex.ibee.core.resource.IbeeResource;

public class ReferenceImpl extends ElementImpl implements IReference {

	private static final long serialVersionUID = 1L;

	public ReferenceImpl() {
	}
	
	@Override
	public IElement resolve() {
		// Get resource
		IbeeResource resource = giGetResource();
		if (resource==null) {
			throw new IbeeException("Cannot resolve reference: Reference is not in a Resource.");
		}
		
		// An IbeeException is thrown when there is no resource or the resource has no proxy, so
		// resolution never returns silently.
		IProxy proxy = resource.getProxy();
		if (proxy==null) {
			throw new IbeeException("Cannot resolve reference: Resource does not provide a proxy.");
		}
		
		// Delegate to proxy
		return proxy.resolve(this);
	}

}
