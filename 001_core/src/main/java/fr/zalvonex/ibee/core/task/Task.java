/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package fr.zalvonex.ibee.core.task;

public class Task {
	
}
