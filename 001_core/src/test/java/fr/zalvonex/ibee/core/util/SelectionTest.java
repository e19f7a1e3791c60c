/*
 * Checks that two Selections of equal values are equal and hash alike, so a HashSet keeps one.
 */
package fr.zalvonex.ibee.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class SelectionTest {

	@Test
	public void equalSelectionsAreOneKey() {
		assertEquals(1, new HashSet<>(Arrays.asList(new Selection<>("a"), new Selection<>("a"))).size());
	}
}
