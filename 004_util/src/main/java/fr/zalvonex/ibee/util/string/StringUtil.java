package fr.zalvonex.ibee.util.string;

/**
 * Generic string manipulation methods.
 * 
 */
public class StringUtil
{
	/**
	 * Convert an integer container to string (does not fail if is null and
	 * return the default value)
	 * 
	 * @param o the Integer object
	 * @param deflt the default value for the null object
	 * @return string value
	 */
	public static String toString(Integer o, String deflt)
	{
		String res;
		
		if (o == null) {
			res = deflt;
		} else {
			res = o + "";
		}
		return res;
	}
	
	/**
	 * Convert a double container to string (does not fail if is null and
	 * return the default value)
	 * 
	 * @param o the Double object
	 * @param deflt the default value for the null object
	 * @return string value
	 */
	public static String toString(Double o, String deflt)
	{
		String res;
		
		if (o == null) {
			res = deflt;
		} else {
			res = o + "";
		}
		return res;
	}

	/**
	 * Extract int value from string container (does not fail if is null and
	 * return the default value of null)
	 * 
	 * @param s the String object
	 * @return integer value
	 */
	public static Integer toInt(String s)
	{
		Integer res = null;
		
		if (s == null) {
		    res = null;
		} else try {
			// Text out of int range, blank or with spaces throws NumberFormatException here and
			// yields null.
			res = new Integer(s);
		} catch (NumberFormatException ex) {
			res = null;
		}
		return res;
	}

	/**
	 * Extract int value from string container (does not fail if is null and
	 * return the default value)
	 * 
	 * @param s the String object
	 * @param def the default value for the null or invalid string
	 * @return integer value
	 */
	public static Integer toInt(String s, Integer def)
	{
		int res;
		
		if (s == null) {
			if (def == null) {
				return null;
			}
			// Returns a separate Integer with the same value as def.
			return new Integer(def.intValue());
		}
		try {
			res = new Integer(s);
		} catch (NumberFormatException ex) {
			if (def == null) {
				return null;
			}
			res = new Integer(def.intValue());
		}
		return res;
	}

	/**
	 * Extract long value from string container (does not fail if is null and
	 * return the default value)
	 * 
	 * @param s the String object
	 * @param def the default value for the null or invalid string
	 * @return long value
	 */
	public static Long toLong(String s, Long def)
	{
		long res;

		if (s == null) {
			if (def == null) {
			    return null;
			}
			// def + 0 unboxes and reboxes, so the Long returned equals def in value.
			return def + 0;
		}
		try {
			res = new Long(s);
		} catch (NumberFormatException ex) {
			if (def == null) {
			    return null;
			}
			res = def + 0;
		}
		return res;
	}

	/**
	 * Same as {@link #toLong(String, Long)} for an int default value
	 */
	public static Long toLong(String s, int def)
	{
		return toLong(s, Long.valueOf(def));
	}

	/**
	 * Extract double value from string container (does not fail if is null and
	 * return the default value)
	 * 
	 * @param s the String object
	 * @param def the default value for the null or invalid string
	 * @return double value
	 */
	public static Double toDouble(String s, Double def)
	{
		double res;
		
		if (s == null) {
			if (def == null) {
			    return null;
			}
			return def + 0.0;
		}
		try {
			// Double parsing ignores surrounding whitespace and accepts forms such as "NaN" and
			// "1e3".
			res = new Double(s) + 0.0;
		} catch (NumberFormatException ex) {
			if (def == null) {
			    return null;
			}
			res = def + 0.0;
		}
		return res;
	}
	
	/**
	 * int -> string conversion
	 * @param v the integer value
	 */	
	public static String toString(int v)
	{
		return v+"";
	}
	
	/**
	 * double -> string conversion
	 * @param v the double value
	 */	
	public static String toString(double v)
	{
		return v+"";
	}
	
	/**
	 * The first character is forced to upper
	 * @param v the string
	 * @return the string
	 */	
	public static String makeFirstUpper(String v)
	{
		// v must be non-empty: substring(0,1) throws on an empty string.
		return  v.substring(0,1).toUpperCase() + v.substring(1);
	}


	/**
	 * Make test on search
	 *
	 * <li> '*' match any sequence of zero or more characters
	 * <li> '?' match any character
	 */
	public static boolean wildCardMatch(String text, String pattern, boolean caseInsensitive)
	{
		return wildCardMatch(text, pattern, caseInsensitive, false, false);
	}

	/**
	 * Make test on search
	 *
	 * <li> '*' match any sequence of zero or more characters
	 * <li> '?' match any character
	 */
	public static boolean wildCardMatch(String text, String pattern, boolean caseInsensitive, boolean matchBeginRequired, boolean matchEndRequired)
	{
		if (caseInsensitive) {
			text = text.toLowerCase();
			pattern = pattern.toLowerCase();
		}
		String[] cards = pattern.split("\\*");

		// A leading or trailing "*" overrides the matching anchor flag.
		if (pattern.endsWith("*")) {
			matchEndRequired = false;
		}
		if (pattern.startsWith("*")) {
			matchBeginRequired = false;
		}
		// Concrete matching

		for(int cardNr=0; cardNr<cards.length; cardNr++) {
			String card = cards[cardNr];
			// Search for first occurrence
			int idx = -1;
			int start = 0;
		    // Only the last card is anchored at the end: it is tried solely at the final position,
		    // and a card longer than the remaining text fails at once.
		    if (cardNr == cards.length -1 && matchEndRequired) {
		    	start = text.length() - card.length();
		    	if (start < 0) {
					return false;
		    	}
		    }
			for(int i=start;i<=text.length()- card.length();i++) {
				boolean found = true;
				for(int j=0;j<card.length();j++) {
					if (text.charAt(i+j) != card.charAt(j)) {
						// Questionmark as pattern character matches every character
						if (card.charAt(j) == '?') {
							// A '?' in the card matches any one text character; a '?' in text is
							// only matched literally.
							continue;
						}
						found = false;
						break;
					}
				}
				if (found) {
					idx = i;
					break;
				}
			}
			// The leftmost hit is taken, so if it is not at index 0 the first card cannot occur
			// there at all.
			if (cardNr == 0 && matchBeginRequired) {
				if (idx != 0) {
					return false;
				}
			}
			if (idx == -1) {
				return false;
			}
			// Continue to search in the remaining text
			text = text.substring(idx + card.length());
		}
		return true;
	}

	public static boolean toBoolean(String s, boolean deflt) {
		if (s==null) return deflt;
		// Only "true", ignoring case, gives true; any other non-null string gives false, not
		// deflt.
		return new Boolean(s).booleanValue();
	}

	public static void main(String[] args)
	{
		String text="aBcf";
		String pattern = "abc*";
		// Case-sensitive, so "aBc" differs from "abc" and this prints false.
		System.out.println(text + " matches pattern " + pattern + ": " + wildCardMatch(text, pattern, false, true, true));
	}
}
