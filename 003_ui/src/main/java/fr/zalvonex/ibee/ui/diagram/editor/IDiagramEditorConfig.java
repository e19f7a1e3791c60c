package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.util.IDiagramCreator;
import fr.zalvonex.ibee.ui.component.IComponent;
import fr.zalvonex.ibee.ui.diagram.IHoverProvider;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;

import java.util.List;

/**
 * Configuration for the diagram editor.
 */
public interface IDiagramEditorConfig {
	
	/**
	 * Gets the diagram creator.
	 * @return a diagram creator
	 */
	IDiagramCreator getDiagramCreator();

	/**
	 * Gets the editor toolbar.
	 * @param canvas
	 * @return an editor toolbar
	 */
	IToolbar getToolbar(IComponent canvas);

	/**
	 * Checks if an object can be deleted.
	 * @param element Object to delete
	 * @return true if the object can be deleted
	 */
	boolean canDelete(Object element);

	/**
	 * Deletes a list of elements in a resource.
	 * @param resource
	 * @param elements Elements to delete
	 * @return true if the elements have been deleted
	 */
	boolean delete(Object resource, List<Object> elements);

	/**
	 * Checks if an object can be selected in the editor.
	 * @param element check if the element can be selected
	 * @return true if the element can be selected
	 */
	boolean canSelect(Object element);
	
	/**
	 * Checks if an editor dialog exists for an object.
	 * @param element
	 * @return true if an editor dialog exists
	 */
	boolean hasEditorDialog(Object element);
	
	/**
	 * Opens an editor dialog for the given object.
	 * <br>Call {@link #hasEditorDialog(Object)} first to determine whether an editor dialog exists.
	 * @param element
	 * @param component parent composite
	 */
	void openEditorDialog(Object element, IComponent component);
	
	/**
	 * Checks if an object can be moved.
	 * @param element Object to move
	 * @return true if the object can be moved
	 */
	boolean canMove(Object element);
	
	/**
	 * Moves a list of elements in a resource.
	 * @param resource Resource to which the elements to move belong
	 * @param elements Elements to move
	 * @param x increment on x-axis
	 * @param y increment on y-axis
	 * @return true if the elements have been moved
	 */
	boolean move(Object resource, List<Object> elements, double x, double y);

	/**
	 * Adds elements to the editor context menu.
	 * @param selectedDiagElements diagram elements currently selected
	 * @param menu parent menu
	 * @param canvas canvas component
	 */
	void addContextMenu(List<DElement> selectedDiagElements, IMenu menu, IComponent canvas);

	/**
	 * Gets a provider for displaying informations on hover events.
	 * @return hover provider
	 */
	IHoverProvider getHoverProvider();

}
