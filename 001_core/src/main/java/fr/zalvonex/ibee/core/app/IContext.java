package fr.zalvonex.ibee.core.app;

/**
 * Définit un contexte qui permet de centraliser les valeurs dans une application
 *
 */
public interface IContext {

	/**
	 * Ajout une valeur au contexte
	 * 
	 * @param key clé de la valeur
	 * @param value valeur
	 */
	<T> void setValue(String key, T value);

	/**
	 * Obtient une valeur du contexte
	 * 
	 * @param key clé de la valeur
	 * @return la valeur
	 */
	Object getValue(String key);

	/**
	 * Obtient une valeur du contexte en castant à la classe demandé
	 * 
	 * @param key clé de la valeur
	 * @param returnType classe demandée
	 * @return la valeur
	 */
	<T> T getValue(String key, Class<T> returnType);

	/**
	 * Définit le contexte parent du contexte courant
	 * 
	 * @param context contexte parent
	 */
	void setParent(IContext context);

	/**
	 * Ajoute un listener sur une valeur du contexte
	 * 
	 * @param contextValueId référence de la valeur
	 * @param listener listener à déclencher
	 */
	<T> void addListener(String contextValueId, IContextChangedListener<T> listener);
}
