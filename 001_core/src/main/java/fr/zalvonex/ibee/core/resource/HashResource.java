package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.model.IElement;

import java.util.Set;

/**
 * Both methods return a Set, so an element appears at most once. The two-argument form always
 * searches libraries, so its library results are transient and must be made persistent before
 * being kept.
 */
public interface HashResource {

	/**
	 * Gets the list of elements with a given hash code, for a given hash code scope.
	 * <p>
	 * 
	 * If isLibrary is set to true, a temporary resource is created which contains
	 * all imported (referenced) objects. The method searches the defining libraries
	 * for elements with the corresponding scope and hash code. If a matching
	 * element is found, it is cloned and its successors are added to the temporary
	 * resource. The list parameter is populated with those elements in the temp
	 * resource, which have the proper scope and hash-code.
	 * <p>
	 * Note: the elements stored in the list parameter are transient elements. If
	 * they are expected to remain valid, they must be made persistent. Otherwise,
	 * the temporary resource and all its contained elements will be disposed off
	 * when the garbage-collection is triggered.
	 * 
	 * @param scope     - hash-code scope
	 * @param code      - hash-code
	 * @param isLibrary - process libraries
	 * @return Set<IElement> the list of elements
	 */
	public Set<IElement> getElements(String scope, String code, boolean isLibrary);

	/**
	 * Gets the list of elements with a given hash code, for a given hash code
	 * scope.
	 * <p>
	 * This is a convenience method which calls getElements(scope, code, isLibrary)
	 * with <b>isLibrary</b> = <b>true</b>.
	 *
	 * @param scope - the hash code scope
	 * @param code  - the hash code
	 * @return Set<IElement> the list of elements with matching scope and hash code
	 */
	public Set<IElement> getElements(String scope, String code);

}
