/*
 * Swing drop handler that adds a dragged component class to a DashboardTopComponent's template.
 * Each flavor's representation class is checked through its own class loader, so the handler
 * interface is matched as that loader sees it. canImport makes a throwaway handler and accepts it
 * only if the template already holds a handler of the same category. importData instantiates the
 * Class carried as transfer data and hands it to the template with the window's parent panel.
 */
package hec.nb.dashboard;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.iface.DashboardTemplate;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.TransferHandler;

import org.openide.windows.WindowManager;

public class DashboardProviderTransferHandler extends TransferHandler{
    
    private static final Logger LOGGER = Logger.getLogger(DashboardProviderTransferHandler.class.getName());

    @Override
    public boolean canImport(TransferSupport TransferSupport) {
        boolean retval = false;
        DataFlavor [] dataFlavors = TransferSupport.getDataFlavors();
        for (DataFlavor flavor : dataFlavors) {
            try {
                Class<?> representationClass = flavor.getRepresentationClass();
                // A null loader marks a bootstrap class, such as String for text flavors, which
                // cannot be a handler; skipping it also keeps the next line from dereferencing
                // null.
                if (representationClass.getClassLoader() == null) {
                    continue;
                }
                // This throws ClassNotFoundException when the flavor's loader cannot see the
                // interface; that is logged at FINE and the next flavor is tried.
                Class<? extends DashboardComponentHandler> interfaceClass = (Class<? extends DashboardComponentHandler>) flavor.getRepresentationClass().getClassLoader().loadClass(DashboardComponentHandler.class.getName());
                
                if(interfaceClass.isAssignableFrom(DashboardComponentHandler.class)){
                    if(representationClass instanceof Class) {
                        Component component = TransferSupport.getComponent();
                        if(component instanceof DashboardTopComponent) {
                            // The instance is made only to read its component type, so the class
                            // needs an accessible no-argument constructor; otherwise the exception
                            // is logged and the flavor skipped.
                            Object newInstance = representationClass.newInstance();
                            if(newInstance instanceof DashboardComponentHandler) {
                                DashboardComponentHandler handler = (DashboardComponentHandler) newInstance;
                                DashboardTemplate dashboardTemplate = ((DashboardTopComponent)component).getDashboardTemplate();
                                // a component fits a template that holds components of its category
                                retval = dashboardTemplate != null && dashboardTemplate.getHandlers().stream()
                                        .anyMatch(h -> ((DashboardComponentHandler) h).getComponentType().getCategory() == handler.getComponentType().getCategory());
                            }
                        } 
                        
                    } else {
                        LOGGER.log(Level.WARNING, "Lookup could not find class: {0}", representationClass.getName());
                    }
                } else {
                    LOGGER.log(Level.WARNING,"Provider: {0} is not of type {1}", new String [] {representationClass.getName(), DashboardComponentHandler.class.getName()});
                }
                
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
                LOGGER.log(Level.FINE, "Unable to find class " + DashboardComponentHandler.class.getName(), ex);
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
            Class<?> representationClass = flavor.getRepresentationClass();
            if (representationClass.getClassLoader() == null) {
                continue;
            }
            try {
                Class<?> interfaceClass = representationClass.getClassLoader().loadClass(DashboardComponentHandler.class.getName());
                // Only flavors whose representation class implements the handler interface, as its
                // own loader sees it, are read.
                if (interfaceClass.isAssignableFrom(representationClass)) {
                    try {
                        // The transfer data is expected to be the handler's Class, not an
                        // instance, so each drop builds a fresh handler.
                        Object transferData = transferable.getTransferData(flavor);
                        if (transferData instanceof Class) {
                            Component component = TransferSupport.getComponent();
                            if (component instanceof DashboardTopComponent) {
                                DashboardComponentHandler provider = (DashboardComponentHandler)((Class)transferData).newInstance();
                                DashboardTemplate dashboardTemplate = ((DashboardTopComponent)component).getDashboardTemplate();
                                // The component goes into getParentPanel(), which is the
                                // template's own parent component when it made one, otherwise the
                                // window's plain panel.
                                dashboardTemplate.addComponent( ((DashboardTopComponent)component).getParentPanel(), provider);
                                WindowManager.getDefault().updateUI();
                                retval = true;
                            } 
                            // The method returns after the first flavor carrying a Class, so later
                            // flavors are never tried; the result is false when the drop target is
                            // not a DashboardTopComponent.
                            return retval;
                        } else {
                            // Non-Class data takes the same logging path as read failures, after
                            // which the next flavor is tried.
                            throw new UnsupportedFlavorException(flavor);
                        }
                    } catch (UnsupportedFlavorException | IOException | InstantiationException | IllegalAccessException ex) {
                        LOGGER.log(Level.SEVERE, "Drag and Drop utility not working as expected. Unable to support dragged component.", ex);
                    }
                }
            } catch (ClassNotFoundException ex) {
                LOGGER.log(Level.SEVERE, "Unable to find class " + DashboardComponentHandler.class.getName(), ex);	
            } catch (Exception ex) {
                // Runtime failures, such as a ClassCastException from the handler cast or an
                // exception from the template while adding, are logged here and the loop moves on.
                LOGGER.log(Level.SEVERE, "Unable to add component " + representationClass + " to template " + TransferSupport.getComponent(), ex);	
            }
        }
        return retval;
    }

}
