/*
 * Context-menu action on the project node that clears the map data cache through GeoDataIO, with
 * no prompt or confirmation.
 */
package hec.metvue.nb.nodes;

import hec.metvue.util.geo.io.GeoDataIO;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ClearMapCache extends AbstractAction {

    final WorkstationManagerNode owner;

    public ClearMapCache(WorkstationManagerNode owner) {
        super("Clear Map Cache...");
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GeoDataIO.clearMapCache();
    }
}
