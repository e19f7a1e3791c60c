package fr.zalvonex.ibee.core.iml.domain;

import fr.zalvonex.ibee.core.iml.modules.vm.IVmDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide static table of domains, keyed by exact, case-sensitive name.
 */
public class DomainRegistry {

	private static Map<String ,IDomain> domains = new HashMap<String,IDomain>();

	// The library's own vm domain is always known, so files holding variants can be read back.
	static {
		register(IVmDomain.instance);
	}
	
	/**
	 * The first registration for a name wins; later domains with that name are ignored, not
	 * swapped in. A null domain throws NullPointerException.
	 */
	public static void register(IDomain domain) {
		if (domains.keySet().contains(domain.getName())) {
			return;
		}
		domains.put(domain.getName(), domain);
	}
	
	/**
	 * Returns null for a name that was never registered.
	 */
	public static IDomain getDomain(String domainName) {
		return domains.get(domainName);
	}
}
