/*
 * Holds the description of a list feature: the element types it accepts, min and max counts, and
 * containment and ordering flags. Setters other than isOrdered(boolean) return this, so calls can
 * be chained; the getters report the stored values unchanged.
 */
package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;

import java.util.ArrayList;
import java.util.List;

public class ListFeatureImpl extends FeatureImpl implements IListFeature{
	
	private List<IElementType> types = new ArrayList<IElementType>();
	private int min = 0;
	/**
	 * Default upper bound is -1 while min starts at 0; setMin and setMax store any value without
	 * checking one against the other.
	 */
	private int max = -1;
	private boolean isContainment = false;
	private boolean isOrdered = false;
	
	public ListFeatureImpl(){
		
	}
	
	public ListFeatureImpl(String name){
		// name is not declared here but inherited from FeatureImpl.
		this.name = name;
	}
	
	public ListFeatureImpl(String name, IElementType type){
		this.name = name;
		
		this.types.add(type);
	}
	
	public ListFeatureImpl addType(IElementType elementType){
		this.types.add(elementType);
		return this;
	}
	
	@Override
	public List<IElementType> getTypes() {
		// Returns the live list, so a caller adding to it changes this feature's types.
		return types;
	}
	
	public IListFeature setMin(int min) {
		this.min = min;
		return this;
	}
	
	public IListFeature setMax(int max) {
		this.max = max;
		return this;
	}

	@Override
	public int getMin() {
		return min;
	}
	@Override
	public int getMax() {
		return max;
	}

	@Override
	public boolean isContainment() {
		return isContainment;
	}

	
	public ListFeatureImpl isContainment(boolean isContainment) {
		this.isContainment = isContainment;
		return this;
	}

	@Override
	public boolean isOrdered() {
		return isOrdered;
	}

	public void isOrdered(boolean isOrdered) {
		this.isOrdered = isOrdered;
	}

}
