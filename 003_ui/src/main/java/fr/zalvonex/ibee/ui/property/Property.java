package fr.zalvonex.ibee.ui.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base property: a named, labelled value with its validators, its modification listeners and data
 * stored by key. A property is critical unless set otherwise, so an invalid value blocks the
 * dialog that shows it.
 */
public class Property<T> implements IProperty<T> {

  private String name;
  private String label;
  private T value;
  private boolean critical = true;
  private boolean modifyable = true;
  private List<IPropertyValidator<T>> validators = new ArrayList<>();
  private Map<String, Object> data = new HashMap<>();

  /**
   * Created on the first addModificationListener, null until then.
   */
  protected List<IPropertyModificationListener<T>> listeners;

  public Property(String name, String label) {
    this.name = name;
    this.label = label;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public T getValue() {
    return value;
  }

  /**
   * Stores the value, then tells the modification listeners.
   */
  @Override
  public void setValue(T value) {
    this.value = value;
    if (listeners != null) {
      for (IPropertyModificationListener<T> listener : new ArrayList<>(listeners)) {
        listener.propertyModified(this);
      }
    }
  }

  /**
   * True when every validator accepts the value.
   */
  @Override
  public boolean isValid() {
    for (IPropertyValidator<T> validator : validators) {
      if (!validator.verify(this)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isCritical() {
    return critical;
  }

  public void setCritical(boolean critical) {
    this.critical = critical;
  }

  @Override
  public void addValidation(IPropertyValidator<T> validation) {
    validators.add(validation);
  }

  @Override
  public void setModifyable(boolean b) {
    this.modifyable = b;
  }

  @Override
  public boolean getModifyable() {
    return modifyable;
  }

  @Override
  public void addModificationListener(IPropertyModificationListener<T> modificationListener) {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    listeners.add(modificationListener);
  }

  @Override
  public void setData(String key, Object value) {
    data.put(key, value);
  }

  @Override
  public Object getData(String key) {
    return data.get(key);
  }

}
