package fr.zalvonex.ibee.util.misc;

public class ClassUtil
{

	/**
	 * Check the inheritance between two class.
	 * 
	 * @param child Child class
	 * @param parent Parent class
	 * @return {@code true} if the {@code child} extends the {@code parent}
	 */
	public static boolean inherits(Class<?> child, Class<?> parent)
	{
		// Also true when child equals parent or implements parent as an interface.
		return parent.isAssignableFrom(child);
	}

}
