/*
 * Base for domains that hold an ordered list of element types, found by name ignoring case or by
 * position. Each constructor calls init() after the types list exists, so a subclass's init() can
 * register types through add(). getType builds its lowercase-name map on the first call and never
 * rebuilds it, so every add() must come before the first lookup. Equality and hash code depend on
 * the domain name alone.
 */
package fr.zalvonex.ibee.core.iml.domain;

import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Domain implements IDomain {

	private String name = "";
	private String version;
	private transient List<IElementType>types = new ArrayList<IElementType>();
	private transient Map<String,IElementType> types_map;
	
	
	public Domain() {
		init();
	}
	
	public Domain(String name) {
		this.name = name;
		init();
	}
	
	@Override
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public List<IElementType>getTypes(){
		return types;
	}

	protected void add(IElementType type) {
		types.add(type);
	}
	
	@Override
	public IElementType getType(String name) {
		if (types_map == null) {
			types_map = new HashMap<String, IElementType>();
			for (IElementType type : types) {
				// If two types share a name ignoring case, the later one in the list replaces the
				// earlier one in the map.
				types_map.put(type.getName().toLowerCase(), type);
			}
		}
		return types_map.get(name.toLowerCase());
	}

	@Override
	public IElement create(IElementType type) {
		return new ElementImpl(type);
	}

	@Override
	public int getTypeIndex(IElementType type) {
		for (int index = 0; index < types.size(); index++) {
			// This picks the equals(IElementType) overload, so an ElementTypeImpl matches on name
			// ignoring case.
			if (types.get(index).equals(type)) {
				return index;
			}
		}
		return -1;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof IDomain)) {
			return false;
		}
		IDomain domain = (IDomain) object;
		return domain.getName().equals(getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	@Override
	public IDomain get() {
		return this;
	}	
}
