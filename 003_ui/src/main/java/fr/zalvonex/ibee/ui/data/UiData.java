package fr.zalvonex.ibee.ui.data;

/**
 * Interface for UI specific data
 *
 */
public interface UiData {
	
}
