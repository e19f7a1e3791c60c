/*
 * Checks that toScientific gives back the plain Java names of the two non-finite double values
 * instead of digits.
 */
package fr.zalvonex.ibee.util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

	@Test(timeout = 5000)
	public void valuesThatAreNotFiniteAreWrittenAsSuch() {
		// In double arithmetic a division by zero gives positive infinity and 0.0 / 0 gives NaN.
		assertEquals("Infinity", NumberUtil.toScientific(1.0 / 0, 3));
		assertEquals("NaN", NumberUtil.toScientific(0.0 / 0, 3));
	}
}
