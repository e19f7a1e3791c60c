package fr.zalvonex.ibee.util.math;

/**
 * Generic number manipulation methods.
 * 
 */
public class NumberUtil
{

	/**
	 * Extract double value from double container (does not fail if is null and
	 * return the default value)
	 * 
	 * @param d the Double object
	 * @param def the default value for the null object
	 * @return double value
	 */
	public static double	toDouble(Double d, double def)
	{
		if (d == null) {
			return def;
		}
		return d.doubleValue();
	}
	
	public static double roundTo2Decimals(double val)
	{
		return Math.round(100 * val) / (double) 100;
	}
	
	public static double round(double val, int decimals)
	{
		double n = Math.pow(10, decimals);
		
		// Halves round toward positive infinity; round(3.14159, 2) scales to 314.159, rounds to
		// 314 and returns 3.14.
		return Math.round(val * n) / n;
	}
	
	public static String toScientific(double val, int significantDigits)
	{
		int e = 0;
		val = val + 0.0;
		if (val == 0.0) return "0";
		// Infinity and NaN have no exponent: they are written as such, "Infinity" for 1.0 / 0.
		if (!Double.isFinite(val)) return val + "";
		while (Math.abs(val) < 1) {
			val *= 10;
			--e;
		}
		while (Math.abs(val) >= 10) {
			val /= 10;
			++e;
		}
		
		val = round(val, significantDigits);
		
		// Rounding may carry a digit: 9.9996 with 3 digits becomes 10.0, so it is brought back to
		// 1.0 and e grows by one.
		while (Math.abs(val) >= 10) {
			val /= 10;
			++e;
		}
		String v = val + "";
		// Keeps one digit, the point and significantDigits decimals: 0.012345 with 3 gives
		// "1.235E-2".
		v = v.substring(0, Math.min(v.length(), significantDigits + 2));
		return v + "E" + e;
	}
	

}
