package fr.zalvonex.ibee.ui.z;

import fr.zalvonex.ibee.ui.event.MouseOverEvent;
import fr.zalvonex.ibee.ui.event.SelectionEvent;
import fr.zalvonex.ibee.ui.listener.MouseOverListener;
import fr.zalvonex.ibee.ui.listener.SelectionListener;
import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a hyper link that the user can click
 */
public class ZLink extends AZComponent {
   
   /**
    * Link text
    */
   private String text;
   
   /**
    * Link icon
    */
   private ZImage image;
   
   /**
    * Tooltip when mouse over the link
    */
   private String tooltip;
      
   /**
    * Click handler
    */
   private List<SelectionListener<ZLink>> clickHandler = new ArrayList<>();   

   /**
    * Mouse over handler
    */
   private List<MouseOverListener<ZLink>> mouseOverHandler = new ArrayList<>();
   
   /**
    * Default constructor
    */
   public ZLink() {
      // Starts empty rather than null; the text constructor can still store null.
      text = "";
   }
   
   /**
    * Constructor with text
    * @param text text, maybe empty
    */      
   public ZLink(String text) {
      this.text = text;      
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
    * @param text link text
    */
   public void setText(String text) {
      this.text = text;
   }
   
   /**
    * Returns the text of the link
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
    * Returns the image of the link
    * @return icon image
    */
   public ZImage getImage() {
      return image;
   }
   
   /**
    * Adds a click handler
    * @param l click listener
    */
   public void addClickHandler(SelectionListener<ZLink> l) {
      clickHandler.add(l);
   }
   
   /**
    * Adds a mouse over listener
    * @param l mouse over listener
    */
   public void addMouseMoveHandler(MouseOverListener<ZLink> l) {
      // Despite the name, these listeners get mouse-over events from fireMouseOver.
      mouseOverHandler.add(l);
   }
   
   /**
    * Returns the list of click handlers
    * @return list of click handlers
    */
   public List<SelectionListener<ZLink>> getClickHandler() {
      // Returns the live list; adding to it registers a handler just like addClickHandler.
      return clickHandler;
   }
   
   /**
    * Fire click event
    * @param x x-coordinate clicked
    * @param y y-coordinate clicked
    */
   public void fireClick(double x, double y) {
      for(SelectionListener<ZLink> l : clickHandler) {
         // Each listener gets its own event with this link and the coordinates, in registration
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
      for(MouseOverListener<ZLink> l : mouseOverHandler) {
         l.onMouseOver(new MouseOverEvent<>(this, x, y));
      }
   }

   @Override
   protected String[] getDefaultStyles() {
      // Runs from the AZComponent constructor before this class's fields are set, so it must not
      // read instance state.
      return new String[]{"zlink"};
   }
}
