package fr.zalvonex.ibee.core.iml.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A type whose values are limited to the list returned by getEnums().
 */
public interface IEnumType<T> extends Serializable, IType<T> {

	/**
	 * get all allowed enums
	 * @return
	 */
	List<T> getEnums();
		
}
