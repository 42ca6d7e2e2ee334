/*
 * Swing drop handler that turns a dragged dashboard template class into a new dashboard window.
 * canImport accepts as soon as one flavor's representation class implements the template interface
 * as seen by that class's own loader. importData instantiates the template from the Class carried
 * as transfer data, gives it a unique name, fills a new DashboardTopComponent with it, then opens
 * and activates that window.
 */
package hec.nb.dashboard;

import hec.dashboard.iface.DashboardTemplate;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.TransferHandler;

public class DashboardTemplateTransferHandler extends TransferHandler{
    
    private static final Logger LOGGER = Logger.getLogger(DashboardTemplateTransferHandler.class.getName());

    @Override
    public boolean canImport(TransferSupport TransferSupport) {
        boolean retval = false;
        DataFlavor [] dataFlavors = TransferSupport.getDataFlavors();
        for (DataFlavor flavor : dataFlavors) {
            try {
                Class<?> representationClass = flavor.getRepresentationClass();
                ClassLoader representationLoader = representationClass.getClassLoader();
                // A null loader marks a bootstrap class such as String, which cannot be a
                // template, so the flavor is skipped before the loader is used.
                if (representationLoader == null) {
                    continue;
                }
                Class<?> interfaceClass = representationLoader.loadClass(DashboardTemplate.class.getName());
                
                boolean assignableFrom = interfaceClass.isAssignableFrom(flavor.getRepresentationClass());
                if(assignableFrom) {
                    retval = true;
                    break;
                }
            } catch (ClassNotFoundException ex) {
                LOGGER.log(Level.SEVERE, "Unable to find class: " + DashboardTemplate.class.getName(), ex);
            }
        }
        return retval;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport TransferSupport) {
        boolean retval = false;
        Transferable transferable = TransferSupport.getTransferable();
        DataFlavor[] transferDataFlavors = transferable.getTransferDataFlavors();
        for (DataFlavor flavor : transferDataFlavors) {
            try {
                Class<?> representationClass = flavor.getRepresentationClass();
                if (representationClass.getClassLoader() == null) {
                    continue;
                }
                Class<?> interfaceClass = representationClass.getClassLoader().loadClass(DashboardTemplate.class.getName());
                
                if (interfaceClass.isAssignableFrom(flavor.getRepresentationClass())) {
                    try {
                        Object transferData = transferable.getTransferData(flavor);
                        // The transfer data must be the template's Class, instantiated fresh for
                        // each drop; anything else is thrown as UnsupportedFlavorException,
                        // logged, and the next flavor tried.
                        if (transferData instanceof Class) {
                            DashboardTemplate dashboardTemplate = (DashboardTemplate)((Class) transferData).newInstance();
                            // The unique name is derived from the template's own default name and
                            // set on the template, whose name later also names its saved
                            // configuration file.
                            String nextUniqueNameIndex = UniqueNameGenerator.getNextUniqueNameIndex(dashboardTemplate.getName());
                            DashboardTopComponent dashboardTopComponent = new DashboardTopComponent();
                            dashboardTemplate.setName(nextUniqueNameIndex);
                            dashboardTopComponent.fillPanel(dashboardTemplate);
                            // Both names are set after fillPanel because its setInitialName may
                            // already have set a display name from the template's name property;
                            // the unique name replaces it here.
                            dashboardTopComponent.setName(nextUniqueNameIndex);
                            dashboardTopComponent.setDisplayName(nextUniqueNameIndex);
                                                
                            dashboardTopComponent.open();
                            dashboardTopComponent.requestActive();
                            // The loop stops at the first flavor that produced a window, so one
                            // drop opens only one.
                            retval = true;
                            break;
                        } else {
                            throw new UnsupportedFlavorException(flavor);
                        }
                    } catch (UnsupportedFlavorException | IOException | InstantiationException | IllegalAccessException ex) {
                        LOGGER.log(Level.SEVERE, "Drag and Drop utility not working as expected. Unable to support dragged component.", ex);
                    }
                }
            } catch (ClassNotFoundException ex) {
                LOGGER.log(Level.SEVERE, "Unable to find class: " + DashboardTemplate.class.getName(), ex);
            }
        }
        return retval;
    }

}
