/*
 * Lets a ProviderIconPanel start a drag that carries its component provider.
 */
package hec.dashboard.palette;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Transfer handler of a ProviderIconPanel: drags out the panel's component provider.
 */
public class PaletteDashboardProviderTransferHandler extends TransferHandler {

    @Override
    public int getSourceActions(JComponent c) {
        // Only MOVE is offered, so drops that ask for a copy or link are refused.
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Precondition: this handler is installed only on a ProviderIconPanel, because the cast
        // throws ClassCastException for any other component.
        return new PaletteDashboardProviderTransferable(((ProviderIconPanel) c).getProvider());
    }

}
