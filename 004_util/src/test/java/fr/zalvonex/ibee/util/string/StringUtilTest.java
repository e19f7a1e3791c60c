/*
 * Checks the wildcard matchers in StringUtil and Pattern_Util, where ? stands for one character
 * and * for any run of characters.
 */
package fr.zalvonex.ibee.util.string;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void wildCardsMatchAnyRunOrOneCharacter() {
		assertTrue(StringUtil.wildCardMatch("Model.XML", "mo?el*.xml", true));
		// The third argument decides case: with true the upper-case name matches the lower-case
		// pattern, with false it does not.
		assertFalse(StringUtil.wildCardMatch("Model.XML", "mo?el*.xml", false));
		assertTrue(StringUtil.wildCardMatch("model.xml.bak", "*.xml", false));
		assertFalse(StringUtil.wildCardMatch("model.xml.bak", "*.xml", false, true, true));
		assertFalse(StringUtil.wildCardMatch("old.model", "model*", false, true, false));
		// The whole input must match: abab fails against ab even though ab occurs in it.
		assertTrue(Pattern_Util.wildCardMatch_total("abcdxcd", "ab*cd"));
		assertFalse(Pattern_Util.wildCardMatch_total("abab", "ab"));
	}
}
