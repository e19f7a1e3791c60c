package fr.zalvonex.ibee.ui.diagram;

/**
 * 
 * @Objectif Different type de bouttons de la souris
 *
 */
public enum MouseButton
{
    /**
     * NONE lets an event report that no button is involved, instead of using null.
     */
    NONE,
    LEFT,
    RIGHT,
    MIDDLE
}
