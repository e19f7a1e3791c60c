package fr.zalvonex.ibee.ui.z;

import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A button bar or menu from which you can trigger events
 */
public class ZBar extends AZComponent {

   /**
    * Buttons
    */
   private List<AZComponent> buttons = new ArrayList<>();   
   
   /**
    * Vertical display
    */
   private boolean isVertical = false;   

   /**
    * Adds a button to the bar or menu
    * @param button button to add
    */
   public void add(AZComponent button) {
      // Buttons keep insertion order; duplicates and null are accepted.
      buttons.add(button);
   }

   /**
    * Returns the buttons from this bar
    * @return buttons
    */
   public List<AZComponent> getButtons() {
      // Returns the live list, so callers can change the bar's buttons directly.
      return buttons;
   }
   
   /**
    * Is the button bar vertical ?
    * @return true for vertical menu
    */
   public boolean isVertical() {
      return isVertical;
   }
   
   /**
    * Defines if the button bar should be displayed vertically
    * @param isVertical true for vertical display
    */
   public void setVertical(boolean isVertical) {
      this.isVertical = isVertical;
   }      
}
