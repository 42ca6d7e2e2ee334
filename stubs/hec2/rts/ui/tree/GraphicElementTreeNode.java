// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.tree.GraphicElementTreeNode.
package hec2.rts.ui.tree;

import hec2.map.GraphicElement;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A graphic element in the host's tree.
 */
public class GraphicElementTreeNode extends DefaultMutableTreeNode {

    public GraphicElementTreeNode(GraphicElement graphicElement) {
        super(graphicElement);
    }

    public GraphicElement getGraphicElement() {
        return (GraphicElement) getUserObject();
    }
}
