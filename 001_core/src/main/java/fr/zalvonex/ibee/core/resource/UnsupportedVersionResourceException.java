package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.exception.IbeeException;

/**
 * Raised for a resource whose domain version is not supported; carries the version conflict.
 */
public class UnsupportedVersionResourceException extends IbeeException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Kept exactly as given, possibly null, so handlers can inspect the version clash.
	 */
	private DomainVersionConflict conflict;
	
	public UnsupportedVersionResourceException(DomainVersionConflict conflict) {
		this.conflict = conflict;
	}
	
	
	public DomainVersionConflict getConflict() {
		return conflict;
	}
}
