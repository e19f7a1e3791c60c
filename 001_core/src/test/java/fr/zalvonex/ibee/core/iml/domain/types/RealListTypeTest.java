/*
 * Checks that a semicolon-separated list is a valid real list only when every item is a number.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RealListTypeTest {

	@Test
	public void aListIsValidOnlyWhenEachPartIsANumber() {
		assertTrue(RealListType.instance.isTypeValue("1;2.5;3"));
		assertFalse(RealListType.instance.isTypeValue("1;x;3"));
	}
}
