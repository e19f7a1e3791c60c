package fr.zalvonex.ibee.core.app;

import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Classe de base pour toute partie de votre application (panel, bouton, ...)
 * 
 *
 */
public abstract class Part implements IPart {

	private IPart parent;
	private List<IPart> parts = new ArrayList<>(); // sous-parties
	/**
	 * Created lazily; keyed by the exact event class.
	 */
	private Map<Class<?>, List<EventListener<? extends Event>>> eventListeners; // listener d'événements
	/**
	 * Replaced by the parent's context in addPart, so a child shares one context object with its
	 * parent. Runs during field initialisation, before any subclass constructor body.
	 */
	private IContext context = createContext(); // contexte

	/**
	 * Création du contexte de la partie
	 * Utilise par défaut le {@link Context DefaultContext}, pour utiliser un autre contexte
	 * redéfinir cette méthode
	 * 
	 * @return le contexte
	 */
	protected IContext createContext() {

		return new Context();
	}

	/* (non-Javadoc)
	 * @see fr.zalvonex.ibee.core.app.IPart#getParts()
	 */
	@Override
	public List<IPart> getParts() {

		return parts;
	}

	/* (non-Javadoc)
	 * @see fr.zalvonex.ibee.core.app.IPart#addPart(fr.zalvonex.ibee.core.app.IPart)
	 */
	@Override
	public void addPart(IPart part) {

		// Adding the same part twice, by equals, is ignored, so no second PartCreatedEvent is
		// fired.
		if (!parts.contains(part)) {
			// Children must extend Part: the casts below throw ClassCastException otherwise, after
			// the part is already in the list.
			parts.add(part);
			((Part) part).setParent(this);
			((Part) part).setContext(getContext());

			// Precondition: this part is already under an App, otherwise getApp() is null and this
			// throws. Fired from the root, so only the App's listeners see it.
			getApp().fireEvent(new PartCreatedEvent(part));
		}
	}

	/* (non-Javadoc)
	 * @see fr.zalvonex.ibee.core.app.IPart#removePart(fr.zalvonex.ibee.core.app.IPart)
	 */
	@Override
	public void removePart(IPart part) {

		// The removed part keeps its parent and context.
		parts.remove(part);
	}

	public void setParent(IPart parent) {

		this.parent = parent;
	}

	/**
	 * Définit le contexte de cette partie
	 * 
	 * @param context contexte
	 */
	public void setContext(IContext context) {

		this.context = context;
	}

	/**
	 * Obtient l'application racine
	 * 
	 * @return application racine
	 */
	@Override
	public IApp getApp() {
		// Walks up the parent chain; null when the topmost part is not an IApp.
		if (this instanceof IApp) {
			return (IApp) this;
		}
		if (parent == null) {
			return null;
		}
		return parent.getApp();
	}

	/**
	 * Obtient le contexte
	 * 
	 * @return contexte
	 */
	@Override
	public IContext getContext() {

		return context;
	}

	/**
	 * Rafraichi la partie et ses sous-parties
	 */
	@Override
	public synchronized void refresh() {

		refresh(false);
	}

	/**
	 * Rafraichi la partie et ses sous-parties de manière forcée en fonction
	 * du paramètre
	 * 
	 * @param force rafraichissement forcé
	 */
	@Override
	public synchronized void refresh(boolean force) {

		// Children are refreshed even when this part is not; force is passed down unchanged.
		if (force || this.refreshRequired()) {
			this.refreshPart();
		}
		for (IPart part : parts) {
			part.refresh(force);
		}
	}

	/**
	 * Indique si un rafraichissement est nécessaire
	 * 
	 * @return true si un rafraichissement est nécessaire
	 */
	public abstract boolean refreshRequired();

	/**
	 * Utilisée lors du rafraichissement, se sert pour actualiser
	 * les valeurs de la partie.
	 */
	public abstract void refreshPart();

	/* (non-Javadoc)
	 * @see fr.zalvonex.ibee.core.app.IPart#getParent()
	 */
	@Override
	public IPart getParent() {

		return parent;
	}

	/**
	 * Ajoute une listener d'un type d'événement pour la partie
	 * 
	 * @param type
	 * @param listener
	 */
	@Override
	public <T extends Event> void addEventListener(Class<T> type, EventListener<T> listener) {
		if (eventListeners == null) {
			eventListeners = new HashMap<>();
		}

		List<EventListener<? extends Event>> listeners = eventListeners.get(type);
		if (listeners == null) {
			listeners = new ArrayList<>();
			eventListeners.put(type, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * Propage l'événement à l'ensemble des listener écoutant le type et
	 * les parties parentes de la partie
	 * 
	 * @param event
	 */
	@Override
	public void fireEvent(Event event) {

		// cherche un listener pour l'événement
		Logger.log("[" + getId() + "] fire event " + event.getId(), LogLevel.DEBUG);
		if (eventListeners != null) {
			// Lookup is by exact runtime class: a listener registered for a superclass of the
			// event is not called.
			List<EventListener<? extends Event>> listeners = eventListeners.get(event.getClass());
			if (listeners != null) {
				for (EventListener<? extends Event> listener : listeners) {
					((EventListener<Event>) listener).handleEvent(event);
				}
			}
		}

		// propage le message au parent
		if (parent != null) {
			// Bubbles to every ancestor, so the App sees events fired anywhere below it.
			parent.fireEvent(event);
		}
	}

	/**
	 * Supprime un l'écoute d'un événement
	 * 
	 * @param type
	 * @param listener
	 */
	@Override
	public void removeEventListener(String type, EventListener<?> listener) {

		if (eventListeners == null) {
			return;
		}

		final Set<Class<?>> keySet = eventListeners.keySet();
		// For PartCreatedEvent the name to pass is "fr.zalvonex.ibee.core.app.PartCreatedEvent".
		for (Class<?> cl : keySet) {
			if (cl.getName().equals(type)) {
				final List<EventListener<?>> listeners = (List<EventListener<?>>) (List<?>) eventListeners.get(cl);
				if (listeners == null) {
					return;
				}
				listeners.remove(listener);
			}
		}
	}

	@Override
	public void setContextValue(String key, Object value) {

		getContext().setValue(key, value);
	}

	@Override
	public Object getValue(String key) {

		return getContext().getValue(key);
	}

	@Override
	public IPart getPart(String id) {
		
		// Depth-first search that includes this part; the first match in child order wins.
		if (getId().equals(id)) {
			return this;
		}

		for (IPart part : parts) {
			IPart test = part.getPart(id);
			if (test != null) {
				return test;
			}
		}
		
		return null;
	}
	
	@Override
	public IPart findPart(String id) {
		
		// Searches from the root, so it needs an App above this part.
		return getApp().getPart(id);
	}
}
