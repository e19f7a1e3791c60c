package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.util.math.Frame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group of diagram elements: nodes, edges, texts and subgroups, each kept in insertion order.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Node>  nodes  = new ArrayList<Node>();
    private List<Edge>  edges  = new ArrayList<Edge>();
    private List<Text>  texts  = new ArrayList<Text>();
    private List<Group> groups = new ArrayList<Group>();

    public void addNode( Node n ) {
        nodes.add( n );
    }

    public void addEdge( Edge e ) {
        edges.add( e );
    }

    public void addText( Text t ) {
        texts.add( t );
    }

    public void addGroup( Group g ) {
        groups.add( g );
    }

    /**
     * Gets the node list, the live list itself.
     * 
     * @return Node list
     */
    public List<Node> getNodes() {
        return nodes;
    }

    public List<Edge> getEdges() {
        return edges;
    }

    public List<Text> getTexts() {
        return texts;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Removes every element, subgroups emptied first.
     */
    public void clear() {
        for ( Group g : groups ) {
            g.clear();
        }
        nodes.clear();
        edges.clear();
        texts.clear();
        groups.clear();
    }

    /**
     * Gets the frame holding every node, edge point, text and subgroup; an invalid frame when the
     * group is empty.
     * 
     * @return group size
     */
    public Frame getSize() {
        Frame frame = new Frame();
        for ( Node n : nodes ) {
            frame.expand( n.getFrame() );
        }
        for ( Edge e : edges ) {
            if (e.getPoints() != null) {
                for ( Point p : e.getPoints() ) {
                    frame.expand( new Frame( p.x, p.y, 0, 0 ) );
                }
            }
        }
        for ( Text t : texts ) {
            frame.expand( new Frame( t.getX(), t.getY(), t.getWidth(), t.getHeight() ) );
        }
        for ( Group g : groups ) {
            frame.expand( g.getSize() );
        }
        return frame;
    }
}
