package hec.dashboard.palette;

import hec.dashboard.iface.DashboardComponentHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class creates things that are transferable to the Palette
 */
public class PaletteDashboardProviderTransferable implements Transferable {

    private final DashboardComponentHandler _provider;

    /**
     * Create a Palette Dashboard Provider Transferable given a component provider.
     *
     * @param provider componentHandler
     */
    public PaletteDashboardProviderTransferable(DashboardComponentHandler provider) {
        _provider = provider;
    }

    /**
     * Returns a data flavor for the class of the given provider.
     *
     * @return Flavors of the data.
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // One flavor whose representation class is the provider's runtime class, named after its
        // component type.
        return new DataFlavor[]{new DataFlavor(_provider.getClass(), _provider.getComponentType().getName())};
    }

    /**
     * Checks to see if a given data flavor is supported.
     *
     * @return boolean if data flavor is supported.
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Accepts any flavor whose representation class is a DashboardComponentHandler type, not
        // only the one advertised above.
        return DashboardComponentHandler.class.isAssignableFrom(flavor.getRepresentationClass());
    }

    /**
     * Gets the data from the component provider.
     *
     * @return Class of data.
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Transfers the provider's Class object, not the instance, whatever flavor is requested.
        return _provider.getClass();
    }

}
