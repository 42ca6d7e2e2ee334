package hec.metvue.nb.actions;

import hec.metvue.nb.helpers.PrintHelper;
import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent$AssociatedAbstractNode;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Context-aware action that prints the associated top component scaled to a single page. The
 * printer name and request attributes are static, so they persist across instances and print jobs.
 */
public final class PrintTinsAction extends ManualControlAction<ViewRainSessionTopComponent$AssociatedAbstractNode> {

    private PrintTinsAction() {
        this(Utilities.actionsGlobalContext());
        // getAction returns the instance on the global selection; context-aware copies leave it.
        _instance = this;
    }

    private static PrintTinsAction _instance = null;
    /**
     * Shared by every print dialog, so settings made there (copies, orientation) carry over to the
     * next print.
     */
    private static PrintRequestAttributeSet _printRequestAttributeSet = new HashPrintRequestAttributeSet();
    private static String PrinterName = null;  // store in static here for persisting across printer jobs

    private PrintTinsAction(Lookup lookup) {
        super(lookup);
        putValue(NAME, "Print...");
        putValue(SMALL_ICON, new ImageIcon(ImageUtilities.loadImage("hec/metvue/nb/resources/icons/printer.png")));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public static ManualControlAction getAction() {
        return _instance;
    }

    @Override
    public Class<ViewRainSessionTopComponent$AssociatedAbstractNode> contextClass() {
        return ViewRainSessionTopComponent$AssociatedAbstractNode.class;
    }

    @Override
    public void performAction(ViewRainSessionTopComponent$AssociatedAbstractNode activatedNodes) {
        // Get a PrinterJob    
        PrinterJob job = PrinterJob.getPrinterJob();

        // Specify the object to be printed (must implement Printable). 
        // Use the standard printable helper which will scale the graphics to use a single page on the printer
        job.setPrintable(new PrintHelper(activatedNodes.getAssociatedTopComponent(), false));

        // A failure here is ignored, and the dialog opens on the job's own default service.
        try {
            job.setPrintService(getPrinter());
        } catch (PrinterException ex) {
        }

        // Put up the dialog box 
        boolean ok = job.printDialog(_printRequestAttributeSet);

        if (ok) {
            // Saved only after the user confirms the dialog, so a cancelled dialog keeps the
            // previous choice.
            setPrinter(job.getPrintService());// save this printer
            try {
                job.print(_printRequestAttributeSet);
            } catch (PrinterException e) {
                MetVueLogger.log(PrintTinsAction.class.getName(), null, Level.SEVERE, "Printing error", e);
            }
        }

    }

    /**
     * The printer used is persisted through the usage of this action in the
     * current running application instance. Returns null if an error encounter
     *
     * @return the printer to use, or null
     */
    synchronized private PrintService getPrinter() {
        try {
            // Names are matched case-insensitively. If the saved printer is no longer installed,
            // this falls through to the default.
            if (PrinterName != null) {  // find printer based on the previous save name
                for (PrintService pss : PrintServiceLookup.lookupPrintServices(null, null)) {
                    if (pss.getName().equalsIgnoreCase(PrinterName)) {
                        return pss;   // return the the user selection (printer), from the previous print job
                    }
                }
            }

            // return the user default selection (printer)
            PrintService pss = PrintServiceLookup.lookupDefaultPrintService();
            // With no default service, getName throws, and the catch below returns null.
            PrinterName = pss.getName();  // save the default printer if Print Dialog appears, user will use the printer displayed in the dialog
            return pss;
        } catch (Exception e3) {
            return null;
        }

    }

    /**
     * Saves the printer for this print job
     *
     * @param printService
     */
    synchronized private void setPrinter(PrintService printService) {
        try {
            PrinterName = printService.getName();// save this printer for next print job
        } catch (Exception e) {
            // Clearing the name makes the next lookup use the system default.
            PrinterName = null;
        }

    }

    @Override
    public Action createContextAwareInstance(Lookup lookup) {
        return new PrintTinsAction(lookup);
    }
}
