/*
 * Contract for a node of the document model: it has an element id and a sync id, belongs to a
 * resource and may have a parent. Its list, single-element and attribute contents are reached
 * either by name or by feature object, and attribute reads have variants taking a Context plus a
 * raw-value read. A node can be cloned in two forms, cleared, disposed and checked for disposal,
 * and carries arbitrary data under string keys.
 */
package fr.zalvonex.ibee.core.iml.model;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.resource.Context;
import fr.zalvonex.ibee.core.resource.IbeeResource;

import java.io.Serializable;

public interface IElement extends Serializable {
	
	public long giGetElementId();
	
	public IbeeResource giGetResource() ;

	public IListHandle<IElement> giGetList(String attrName);

	public IListHandle<IElement> giGetList(IListFeature feat);
	
	public IElementHandle giGetElement(String elementName);
	
	public IElementHandle giGetElement(IElementFeature feat) ;
	
	public void giSetAttribute(String attrName, String value);

	public void giSetAttribute(IAttributeFeature feat, String value);
	
	public String giGetAttribute(String attrName);
	
	public String giGetAttribute(String attrName, Context context);
	
	public String giGetAttributeRawValue(IAttributeFeature feat);

	public String giGetAttribute(IAttributeFeature feat);

	public String giGetAttribute(IAttributeFeature feat, Context context);
	
	public IElementType giGetElementType();
	
	public IElement giGetParent();
	
	public void giClear();
	
	public long giGetSyncId();
	
	public IElement clone();
	
	public IElement cloneFull();
	
	public void clear();
	
	public void dispose();
	
	public boolean isDisposed();
	
	public void setData(String key, Object data);
	
	public Object getData(String key);

	IListFeature giGetFeatureOf(IElement element);

}
