package fr.zalvonex.ibee.util.string;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * regular expression utility :
 * <li> construction of regular expression according to a string containing *
 * <li> treatment
 */
public class Pattern_Util
{

	/**
	 * Analyse the string to determine if it is an expression
	 * <li> insensitive to the case
	 * <li> composed of an expression written <i>plainly</i> or regular expression in the format
	 * = '/'
	 */
	public static Pattern create_pattern (String pattern_s)
	{
		Pattern pattern = null;

		// A leading slash marks the rest as a regular expression; invalid syntax yields null
		// instead of an exception.
		if (pattern_s.startsWith("/"))
		{ // regular
			try
			{
				pattern = Pattern.compile(pattern_s.substring(1), Pattern.CASE_INSENSITIVE);

			}
			catch (PatternSyntaxException e)
			{
				pattern = null;
			}
		}
		else
		{ // character string
			// Blank input gives an empty pattern, which find() matches in any text.
			if (pattern_s.trim().equals(""))
			{
				pattern = Pattern.compile("");
			}
			else
			{
				pattern_s = pattern_s.replaceAll("\\*", "[\\\\w]*");
				// Null makes validate_expr fall back to wildCardMatch on the caller's pattern
				// string.
				pattern = null;
			}
		}

		return pattern;
	}

	/**
	 * return {@code true} if text match the expression
	 */
	public static boolean validate_expr (String text, Pattern pattern, String pattern_s)
	{
		if (pattern != null)
		{
			// find() accepts a match anywhere in text, not only the whole text.
			return pattern.matcher(text).find();
		}
		else
		{
			return wildCardMatch(text.toLowerCase(), pattern_s);
		}
	}

	/**
	 * Make test on search
	 *
	 * <li> '*' match any sequence of zero or more characters
	 */
	public static boolean wildCardMatch(String text, String pattern)
	{
		if (text == null)
			text = "";
		text = text.toLowerCase();

		// split drops trailing empty pieces, so a lone "*" gives no cards and matches anything; a
		// leading "*" gives an empty first card that every text starts with.
		String[] cards = pattern.toLowerCase().split("\\*");

		// Concrete matching

		boolean first = true;
		for (String card : cards)
		{
			if (first)
			{
				first = false;
				if (!text.startsWith(card))
				{
					// fail if the pattern does not start the same
					return false;
				}
			}
			// Search for the next item
			int idx = text.indexOf(card);
			if (idx == -1)
			{
				return false;
			}
			// Continue to search in the remaining text
			text = text.substring(idx + card.length());
		}
		return true;
	}

	/**
	 * Make the test of correspondence taking account of the character of seeking of the type '*'
	 */

	public static boolean wildCardMatch_total(String r, String p)
	{
		String text = r.toLowerCase();
		String pattern = p.toLowerCase();

		String[] cards = pattern.split("\\*");

		// Concrete matching

		boolean first = true;
		int left = cards.length;
		for (String card : cards)
		{
			if (first)
			{
				first = false;
				if (!text.startsWith(card))
				{
					// fail if the pattern does not start the same
					return false;
				}
			}
			// Search for the next item; without a trailing "*" the last card after a "*" is
			// searched from the end, where it must lie: "ab*cd" accepts "abcdxcd".
			int idx = (--left == 0 && cards.length > 1 && !pattern.endsWith("*")) ? text.lastIndexOf(card) : text.indexOf(card);
			if (idx == -1)
			{
				return false;
			}
			// Continue to search in the remaining text
			text = text.substring(idx + card.length());
		}
		// Last pattern
		if (pattern.endsWith("*"))
		{
			// trailing text allowed
		}
		else
		{
			// Without a trailing "*" the last card must end the text: "ab*cd" rejects "abxcde",
			// which wildCardMatch accepts.
			if (text.length() != 0)
			{
				return false;
			}
		}
		return true;
	}

}
