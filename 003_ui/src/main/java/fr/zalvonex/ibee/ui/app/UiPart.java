/*
 * Marks a UI-side part type; it adds nothing to the inherited part contract.
 */
package fr.zalvonex.ibee.ui.app;

import fr.zalvonex.ibee.core.app.IPart;

public interface UiPart extends IPart
{

}
