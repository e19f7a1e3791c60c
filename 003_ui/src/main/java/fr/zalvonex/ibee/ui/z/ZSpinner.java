package fr.zalvonex.ibee.ui.z;

import fr.zalvonex.ibee.core.util.ListenerSet;
import fr.zalvonex.ibee.ui.event.ModificationEvent;
import fr.zalvonex.ibee.ui.listener.IModificationListener;
import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

/**
 * Spinner to set numeric values
 */
public class ZSpinner extends AZComponent {
   
   /**
    * Minimum value allowed
    */
   private int min = 0;
   
   /**
    * Maximum value allowed
    */
   private int max = 100;
   
   /**
    * Current value
    */
   private int value = 0;
   
   /**
    * Increment value
    */
   private int increment = 1;
   
   /**
    * Title of the spinner
    */
   private String title = "";
   
   /**
    * Listeners
    */
   private ListenerSet<IModificationListener<ZSpinner>> listeners = new ListenerSet<>();   
   
   /**
    * Sets the min value allowed
    * @param value  min
    */
   public void setMin(int value) {
      // Not checked against max, and the current value is not clamped when a bound changes.
      this.min = value;
   }
   
   /**
    * Sets the max value allowed
    * @param value max
    */
   public void setMax(int value) {
      // Not checked against min, and the current value is not clamped when a bound changes.
      this.max = value;
   }

   /**
    * Sets the current value
    * @param value current value
    */
   public void setValue(int value) {
      // Not clamped to min or max and not aligned to the increment. Listeners are notified even
      // when the value is unchanged.
      this.value = value;
      
      for(IModificationListener<ZSpinner> l : listeners.getListeners()) {
         // The event carries only this spinner, so listeners read the new value through getValue.
         l.modified(new ModificationEvent<>(this));
      }
   }   
      
   /**
    * Sets the title
    * @param title title
    */
   public void setTitle(String title) {
      this.title = title;
   }
   
   /**
    * Sets the increment
    * @param inc increment
    */
   public void setIncrement(int inc) {
      // Only stored; nothing here applies it to value.
      this.increment = inc;
   }
   
   /**
    * Returns the min value allowed
    * @return min
    */
   public int getMin() {
      return min;
   }
   
   /**
    * Returns the max value allowed
    * @return max
    */
   public int getMax() {
      return max;
   }
   
   /**
    * Returns the title
    * @return title
    */
   public String getTitle() {
      return title;
   }
   
   /**
    * Returns the current value
    * @return value
    */
   public int getValue() {
      return value;
   }
   
   /**
    * Returns the increment
    * @return increment
    */
   public int getIncrement() {
      return increment;
   }
      
   /**
    * Adds a modify listener on this spinner
    * @param l modify listener
    */
   public void addModifyListener(IModificationListener<ZSpinner> l) {
      listeners.addListener(l);
   }
   
   /**
    * Removes a modify listener from this spinner
    * @param l modify listener
    */
   public void removeModifyListener(IModificationListener<ZSpinner> l) {
      listeners.removeListener(l);
   }  
}
