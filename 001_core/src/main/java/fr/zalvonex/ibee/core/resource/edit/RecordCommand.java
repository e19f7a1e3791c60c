/*
 * Makes any subclass undoable by recording the changes its executeRecorded makes. execute installs
 * one listener on the resource and on its libraries' resources, and the listener turns each
 * modification, addition or removal into an action appended to actionList. undo replays that list
 * backwards, writing old values and inverting creations and deletions; redo replays it forwards
 * with new values. A static set stops nested commands on the same resource from installing a
 * second listener. The resource must be set before execute.
 */
package fr.zalvonex.ibee.core.resource.edit;

import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.core.command.IUndoRedoCommand;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceModificationListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A command which allows its undo/redo by recording modifications made to a given resource during its execution. 
 *
 */

public abstract class RecordCommand implements IUndoRedoCommand{
	
	private static final long serialVersionUID = 1L;
	private IbeeResource res;
	/**
	 * The list is never cleared, so a second execute appends to the actions already there.
	 */
	private List<IRecordableAction> actionList = new ArrayList<IRecordableAction>();
	
	/**
	 * Static and shared by all commands: the resources that currently have a recording listener
	 * installed.
	 */
	static Set<IbeeResource> currentlyRecording = new HashSet<IbeeResource>();

	/**
	 * Performs the modifications; changes made to the resource while it runs are recorded.
	 * @throws ExecutionException 
	 */
	protected abstract void executeRecorded() throws ExecutionException;
	

	
	public RecordCommand(IbeeResource resource) {
		res=resource;
	}
	public RecordCommand(){
	}
	
	public void setResource(IbeeResource resource) {
		res=resource;
	}
	
	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public boolean canRedo() {
		return true;
	}

	@Override
	public void execute() throws ExecutionException {
		ResourceModificationListener recordListener = null;
		List<IbeeResource> recordedLibraries = new ArrayList<IbeeResource>();
		try {
			// If an outer command already records res, no listener is installed here. The changes
			// are then recorded only by the outer command, and this command's list stays empty.
			if(!currentlyRecording.contains(res)) {
				recordListener = createResourceListener();
				res.addModificationListener(recordListener);
				currentlyRecording.add(res);
				// Library resources get the same listener, so changes to library elements are
				// recorded as well; each action keeps its element's own resource.
				if(res.getLibraries()!=null) {
					for(IbeeLibrary lib : res.getLibraries()) {
						IbeeResource lib_res = lib.getResource();
						if(lib_res!=null) {
							lib_res.addModificationListener(recordListener);
							recordedLibraries.add(lib_res);
						}
					}
				}

			}
			executeRecorded();
		}finally {
			// Only the command that installed the listener removes it, and does so in finally, so
			// an exception does not leave recording switched on. It is removed from the library
			// resources it was added to, even those detached meanwhile.
			if(recordListener!=null) {
				currentlyRecording.remove(res);

				for(IbeeResource lib_res : recordedLibraries) {
					lib_res.removeModificationListener(recordListener);
				}

				res.removeModificationListener(recordListener);				
			}

		}
	}

	/**
	 * Each event becomes an action appended to this command's actionList. The action captures the
	 * element's resource at that moment, so undo and redo act on the resource that changed.
	 */
	private ResourceModificationListener createResourceListener() {
		ResourceModificationListener recordListener = new ResourceModificationListener() {
			
			@Override
			public void modified(IElement element, IFeature feature,
					Object oldValue, Object newValue) {
				ElementModificationAction action = new ElementModificationAction(element, feature, oldValue, newValue);
				actionList.add(action);
				
			}

			@Override
			public void added(IElement element) {
				ElementCreationAction action = new ElementCreationAction(element);
				actionList.add(action);
			}

			@Override
			public void removed(IElement element) {
				ElementDeletionAction action = new ElementDeletionAction(element);
				actionList.add(action);
			}
		};
		return recordListener;
	}
	
	/**
	 * Reverse order restores states step by step. For a creation followed by a modification, the
	 * modification is undone first and then the element is removed.
	 */
	@Override
	public void undo() {
		for(int index = actionList.size()-1; index >= 0; index--) {
			IRecordableAction action = actionList.get(index);
			
			if(action instanceof ElementModificationAction){
				undoElementModification((ElementModificationAction) action);
			}else if(action instanceof ElementDeletionAction){
				undoElementDeletion((ElementDeletionAction) action);
			}else if(action instanceof ElementCreationAction){
				undoElementCreation((ElementCreationAction)action);
			}
		}
		

	}

	@Override
	public void redo() {
		// Replays actions in the order they were recorded.
		for(int index = 0; index < actionList.size(); index++) {
			IRecordableAction action = actionList.get(index);
			
			if(action instanceof ElementModificationAction){
				redoElementModification((ElementModificationAction) action);
			}else if(action instanceof ElementDeletionAction){
				redoElementDeletion((ElementDeletionAction) action);
			}else if(action instanceof ElementCreationAction){
				redoElementCreation((ElementCreationAction)action);
			}
		}
	}


	/**
	 * Merge modifications in the case of a containment feature that is modified several times:
	 * ids added between from and to are appended to curretIds, ids removed are taken out of it.
	 * 
	 * @param curretIds
	 * @param from
	 * @param to
	 */
	private void merge(List<Long> curretIds, List<Long> from, List<Long> to){
		// Works in place on curretIds; null lists count as empty. Example: current [1,2,3], from
		// [2,3], to [3,4]. Id 4 is new, so it is appended, giving [1,2,3,4]. Id 2 is missing from
		// to, so it is removed, giving [1,3,4]. Id 1, which this change never touched, stays.
		// Added ids go to the end, not to their former position.
		if(from == null){
			from = new ArrayList<Long>();
		}
		if(to == null){
			to = new ArrayList<Long>();
		}
		for(long toId : to){
			boolean contained = from.contains(toId);
			if(!contained && !curretIds.contains(toId)){
				curretIds.add(toId);
			}
		}
		for(long fromId : from){
			boolean contained = to.contains(fromId);
			if(!contained){
				int currentIndex = curretIds.indexOf(fromId);
				if(currentIndex >= 0){
					curretIds.remove(currentIndex);
				}
			}
		}
	}

	/*========================== undo ==========================*/
	
	private void undoElementModification(ElementModificationAction action){
		// Does nothing if the recorded id no longer resolves in the recorded resource.
		long elementId = action.getElement();
		IElement element = action.getResource().getObject(elementId);
		if(element == null){
			return;
		}
		IFeature feature = action.getFeature();
		if(feature instanceof IAttributeFeature){
			element.giSetAttribute(((IAttributeFeature)feature), (String)action.getOldValue());
		}
		if(feature instanceof IListFeature){
			ListHandleImpl<IElement> list = ((ListHandleImpl<IElement>) element.giGetList((IListFeature)feature));
			List<Long> ids;
			// Containment lists are merged from new back to old rather than replaced, so children
			// this change did not touch stay; every remaining child is re-parented to this
			// element.
			if(((IListFeature) feature).isContainment()){
				ids = list.getAllElementIds();
				merge(ids, (List<Long>)action.getNewValue(),(List<Long>)action.getOldValue());
				for(long id : ids){
					IElement e = action.getResource().getObject(id);
					if(e!=null) {
						((ElementImpl)e).giSetParent(elementId);;
					}
				}
			}else{
				// Non-containment lists are replaced outright by the recorded old id list.
				ids = (List<Long>)action.getOldValue();
			}
			list.setAllElementsByIdInject(ids, true);
		}
		if(feature instanceof IElementFeature){
			// The former contained child is re-parented before the handle points back to it.
			if(((IElementFeature) feature).isContainment()) {
				Long id = ((Long)action.getOldValue());
				if(id!=null) {
					IElement e = action.getResource().getObject(id);
					if(e!=null) {
						((ElementImpl)e).giSetParent(elementId);
					}
				}
			}
			ElementHandleImpl elementHandle = ((ElementHandleImpl)element.giGetElement((IElementFeature)feature));
			elementHandle.setElementByIdInject(((Long)action.getOldValue()), true);
		}
	}
	
	
	private void undoElementDeletion(ElementDeletionAction action){
		// Puts back the same element instance that was captured when it was removed.
		action.getResource().putObject(action.getElement());
	}
	
	private void undoElementCreation(ElementCreationAction action){
		action.getResource().remove(action.getElement(), false);
	}
	
	/*========================== redo ==========================*/

	private void redoElementModification(ElementModificationAction action){
		// Mirrors undoElementModification with the new value; containment lists merge from old to
		// new.
		long elementId = action.getElement();
		IElement element = action.getResource().getObject(elementId);
		if(element == null){
			return;
		}
		IFeature feature = action.getFeature();
		if(feature instanceof IAttributeFeature){
			element.giSetAttribute(((IAttributeFeature)feature), (String)action.getNewValue());
		}
		if(feature instanceof IListFeature){
			ListHandleImpl<IElement> list = ((ListHandleImpl<IElement>) element.giGetList((IListFeature)feature));
			List<Long> ids;
			if(((IListFeature) feature).isContainment()){
				ids = list.getAllElementIds();
				merge(ids, (List<Long>)action.getOldValue(),(List<Long>)action.getNewValue());
				for(long id : ids){
					IElement e = action.getResource().getObject(id);
					if(e!=null) {
						((ElementImpl)e).giSetParent(elementId);;
					}
				}
			}else{
				ids = (List<Long>)action.getNewValue();
			}
			list.setAllElementsByIdInject(ids, true);
		}
		if(feature instanceof IElementFeature){
			ElementHandleImpl elementHandle = ((ElementHandleImpl)element.giGetElement((IElementFeature)feature));
			if(((IElementFeature) feature).isContainment()) {
				Long id = ((Long)action.getNewValue());
				if(id!=null) {
					IElement e = action.getResource().getObject(id);
					if(e!=null) {
						((ElementImpl)e).giSetParent(elementId);
					}
				}
			}
			elementHandle.setElementByIdInject(((Long)action.getNewValue()), true);
		}
	}


	
	private void redoElementDeletion(ElementDeletionAction action){
		action.getResource().remove(action.getElement(), false);
	}
	
	private void redoElementCreation(ElementCreationAction action){
		action.getResource().putObject(action.getElement());
	}

	@Override
	public boolean isEmpty() {
		// True when nothing was recorded, for example when the command ran nested inside another
		// recording of the same resource or made no change.
		if(actionList.size()==0){
			return true;
		}else{
			return false;
		}
	}


}
