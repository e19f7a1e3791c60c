/*
 * Symbol whose only primitive is one PCircle, created in the constructor with all three arguments
 * set to 0.5.
 */
package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.core.diagram.primitives.PCircle;

import java.io.Serializable;

public class Circle extends Symbol implements Serializable {
    private static final long serialVersionUID = 1L;

    public Circle() {
        super();
        PCircle c = new PCircle(0.5, 0.5, 0.5);
        super.addPrimitive(c);
    }
}
