/*
 * Symbol with one PRect built from the values 0, 0, 1, 1.
 */
package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.core.diagram.primitives.PRect;

import java.io.Serializable;

import jsinterop.annotations.JsType;

@JsType( namespace = "ui" )
public class Rect extends Symbol implements Serializable {
	
	
    PRect pRect = new PRect(0.0, 0.0, 1.0, 1.0);
    
    private static final long serialVersionUID = 1L;
    public Rect() {
        super();
        
        super.addPrimitive( pRect );
    }
    
    /**
     * Changes the PRect that the constructor already added, so the new width applies to this
     * symbol's primitive list.
     */
    public void setLineWidth (int lineWidth) {
    	pRect.setLineWidth(lineWidth);
    }
}
