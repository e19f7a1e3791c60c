/*
 * Declares interactive prompts that return a string, a yes/no answer, a character or one of
 * several labelled choices, plus info, warning and error notifications, on top of IUserO logging.
 */
package fr.zalvonex.ibee.core.io;

import fr.zalvonex.ibee.core.exception.IbeeException;

import java.util.LinkedHashMap;

public interface IUserIO extends IUserO {
	String prompt_string(String prompt, String info) throws IbeeException;

	boolean prompt_yes_no(String prompt, String info) throws IbeeException;

	char prompt_character(String prompt, String info) throws IbeeException;

	/**
	 * choices maps each selectable value to its label, and LinkedHashMap keeps the options in
	 * insertion order.
	 */
	Object prompt_choice(String prompt, String info, LinkedHashMap<Object, String> choices) throws IbeeException;

	void notify_info(String title, String message);

	void notify_warning(String title, String message);

	void notify_error(String title, String message);
}
