// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.action.GraphicElementAction.
package hec2.plugin.action;

import hec2.map.GraphicElement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action of a graphic element on the host's map.
 */
public class GraphicElementAction extends AbstractAction {

    private final GraphicElement _graphicElement;

    public GraphicElementAction(GraphicElement graphicElement, String name) {
        super(name);
        _graphicElement = graphicElement;
    }

    public GraphicElement getGraphicElement() {
        return _graphicElement;
    }

    /**
     * Does nothing; an element's actions do their work here.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
