package fr.zalvonex.ibee.swt.core;

/**
 * <p>
 * Description : IBEE specific constants
 * </p>
 * 
 *
 */
public class SwtConstants {

	// -- IBEE Framework options
	/** Parent shell option key */
	public static String IBEE_PARENT_SHELL = "parent_shell";
}
