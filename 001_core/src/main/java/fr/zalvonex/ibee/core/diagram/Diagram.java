/*
 * Holds a diagram's groups in a list that is created lazily, and caches their combined Frame.
 * getSize builds the Frame by expanding an empty one with each group's size, then stores it. Later
 * calls return the cached Frame unless refresh is true, and setSize overwrites the cache directly.
 */
package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.util.math.Frame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jsinterop.annotations.JsType;

/**
 * I-Bee diagram. A diagram is a list of <code>Group</code>s.
 */
@JsType( namespace = "ui" )
public class Diagram implements Serializable {
    private static final long   serialVersionUID = 1L;

    /** Group list */
    private List<Group> groups;
    private Frame lastFrame;

    public void addGroup( Group g ) {
        if (groups == null)
            groups = new ArrayList<Group>();

        groups.add( g );
    }

    /**
     * Gets the group list.
     * 
     * @return Group list
     */
    public List<Group> getGroups() {
        // Before the first addGroup the list is null, so the caller gets a new empty list, and
        // adding to it does not change the diagram.
        if (groups == null)
            return new ArrayList<Group>();

        return groups;
    }

    /**
     * Gets the diagram size
     * 
     * @return diagram size
     */
    public Frame getSize(boolean refresh) {
        
        // addGroup does not clear this cache, so after the groups change the caller must pass
        // refresh=true.
        if ((!refresh) && (lastFrame!=null)) {
            return lastFrame;
        }

        Frame frame = new Frame();

        if (groups != null) {
            for (Group group : groups) {
                Frame other = group.getSize();
                frame.expand(other);
            }
        }
        lastFrame = frame;
        return frame;
    }

    public void setSize(Frame frame) {
        lastFrame = frame;
    }
}
