package fr.zalvonex.ibee.ui.listener;

/**
 * Interface pour définir les listeners de changements de la sélection des
 * éléments d'un diagramme. La sélection concerne la sélection principale appliquée 
 * à l'utilisateur et pas une sélection associée à un outil d'interaction.
 *
 */
public interface ISelectionListener {

    /**
     * Exécutée lorsque la sélection est modifiée.
     */
    public void selectionChanged();
}
