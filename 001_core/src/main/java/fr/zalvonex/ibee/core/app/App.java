package fr.zalvonex.ibee.core.app;

/**
 * Classe de base pour définir votre application.
 * Cette classe est la racine de votre application, vous pouvez y définir le contenu de votre application
 * en, par exemple, récupérant les sous-parties fixes de votre application.
 *
 */
public abstract class App extends Part implements IApp {

	/**
	 * The root of the part tree always answers itself as the application.
	 */
	@Override
	public IApp getApp() {
		return this;
	}
}
