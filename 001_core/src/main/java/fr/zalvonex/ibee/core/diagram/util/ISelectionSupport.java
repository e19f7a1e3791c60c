package fr.zalvonex.ibee.core.diagram.util;

import java.util.List;

/**
 * Allows the selection of an {@link Object}
 */
public interface ISelectionSupport {
	/**
	 * Accepts a list of any element type; the interface sets no rule for null or empty lists.
	 */
	void setSelection(List<? extends Object> selectionList);
}
