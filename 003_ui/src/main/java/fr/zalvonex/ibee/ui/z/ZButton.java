package fr.zalvonex.ibee.ui.z;

import fr.zalvonex.ibee.ui.event.MouseOverEvent;
import fr.zalvonex.ibee.ui.event.SelectionEvent;
import fr.zalvonex.ibee.ui.listener.MouseOverListener;
import fr.zalvonex.ibee.ui.listener.SelectionListener;
import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a button that the user can click
 */
public class ZButton extends AZComponent {
   
   /**
    * Button text
    */
   private String text;
   
   /**
    * Button icon
    */
   private ZImage image;
   
   /**
    * Tooltip when mouse over the button
    */
   private String tooltip;

   /**
    * Is the button toggle-able ?
    */
   private boolean canToggle = false;
   
   /**
    * true if button is toggle & activated 
    */
   private boolean toggleStatus = false;
      
   /**
    * Click handler
    */
   private List<SelectionListener<ZButton>> clickHandler = new ArrayList<>();   

   /**
    * Mouse over handler
    */
   private List<MouseOverListener<ZButton>> mouseOverHandler = new ArrayList<>();
   
   /**
    * Default constructor
    */
   public ZButton() {
      // Starts empty rather than null; the text constructor can still store null.
      text = "";
   }
   
   /**
    * Constructor with text
    * @param text text, maybe empty
    */      
   public ZButton(String text) {
      this.text = text;      
   } 

   /**
    * Defines if the button can toggle
    * @param toggle true to set button to toggle mode
    */
   public void canToggle(boolean toggle) {
      this.canToggle = toggle;
      
      // Keeps exactly one of the two toggle styles so styling can switch on it. A new button has
      // neither until this is called.
      if(canToggle) {
         addStyle("btntoggle");
         removeStyle("btnnontoggle");   
      } else{
         addStyle("btnnontoggle");
         removeStyle("btntoggle");
      }
   }
   
   /**
    * Return true if the button can toggle
    */
   public boolean canToggle() {
      return canToggle;
   }
   
   /**
    * Return true if button currently clicked (and can toggle)
    */
   public boolean getToggleStatus() {
      return toggleStatus;
   }
   
   /**
    * Defines the clicked status of toggled button
    */   
   public void setToggleStatus(boolean clicked) {      
      // Not checked against canToggle, so a non-toggle button can still hold true.
      this.toggleStatus = clicked;
   }
   
   /**
    * Defines the tooltip   
    * @param tooltip tooltip text
    */
   public void setTooltip(String tooltip) {      
      this.tooltip = tooltip;
   }
   
   /**
    * Returns the tooltip   
    * @return the tooltip
    */   
   public String getTooltip() {
      return this.tooltip;
   }
   
   /**
    * Defines the text
    * @param text button text
    */
   public void setText(String text) {
      this.text = text;
   }
   
   /**
    * Returns the text of the button
    * @return text
    */
   public String getText() {
      return text;
   }
   
   /**
    * Defines the image
    * @param image Icon
    */
   public void setImage(ZImage image) {
      this.image = image;
   }
   
   /**
    * Returns the image of the button
    * @return icon image
    */
   public ZImage getImage() {
      return image;
   }
   
   /**
    * Adds a click handler
    * @param l click listener
    */
   public void addClickHandler(SelectionListener<ZButton> l) {
      clickHandler.add(l);
   }
   
   /**
    * Adds a mouse over listener
    * @param l mouse over listener
    */
   public void addMouseMoveHandler(MouseOverListener<ZButton> l) {
      // Despite the name, these listeners get mouse-over events from fireMouseOver.
      mouseOverHandler.add(l);
   }
   
   /**
    * Returns the list of click handlers
    * @return list of click handlers
    */
   public List<SelectionListener<ZButton>> getClickHandler() {
      // Returns the live list; adding to it registers a handler just like addClickHandler.
      return clickHandler;
   }
   
   /**
    * Fire click event
    * @param x x-coordinate clicked
    * @param y y-coordinate clicked
    */
   public void fireClick(double x, double y) {
      for(SelectionListener<ZButton> l : clickHandler) {
         // Each listener gets its own event with this button and the coordinates, in registration
         // order.
         l.onSelect(new SelectionEvent<>(this, x, y));
      }
   }
   
   /**
    * Fire mouse over event
    * @param x x-coordinate
    * @param y y-coordinate
    */
   public void fireMouseOver(double x, double y) {
      for(MouseOverListener<ZButton> l : mouseOverHandler) {
         l.onMouseOver(new MouseOverEvent<>(this, x, y));
      }
   }

   @Override
   protected String[] getDefaultStyles() {
      // Runs from the AZComponent constructor before this class's fields are set, so it must not
      // read instance state.
      return new String[]{"zbutton"};
   }
}
