package fr.zalvonex.ibee.ui.listener;

/**
 * Interface pour définir les listeners d'appui sur les touches d'un clavier.
 *
 */
public interface IKeyPressedListener {

    /**
     * Exécutée lors de l'appui sur une touche du clavier.
     * 
     * @param keyCode
     *            Code de la touche enfoncée
     */
    public void keyPressed(int keyCode);
}
