/*
 * Wraps the inherited G2dPanel as a dashboard plot of DSS data sets that a DssOpener loads.
 * setDataForPlot opens the given records and then builds the plot. rebuildPlot reloads the records
 * and rebuilds while keeping the user's current plot properties. refreshPlot just hands off to the
 * opener. Each build overlays a time window if a provider supplies one, applies the default looks,
 * and adds a button to the viewport toolbar that opens a PlotPropertiesDialog. A failure to load
 * data shows a warning dialog but does not stop the build.
 */
package hec.dashboard.toolkit.gfx2Dplot;

import hec.dashboard.toolkit.hecdatatable.DssOpener;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PlotPropertiesDialog;
import hec.gfx2d.TimeWindowPlotData;
import hec.gfx2d.ViewportToolbar;
import hec.heclib.dss.DSSPathAndFilename;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import rma.services.ServiceLookup;
import rma.swing.RmaImage;
import rma.util.lookup.Lookup;

public class Gfx2DComponent extends G2dPanel {

    private static final Logger LOGGER = Logger.getLogger(Gfx2DComponent.class.getName());

    /**
     * Holds the record and file state that every build reads its data sets from, so it must be
     * loaded through setAndOpenDssPathAndFilenames or reloadDSSPathAndFilename before
     * buildComponents runs.
     */
    private final DssOpener _dssOpener = new DssOpener();

    /**
     * Replaced by a new dialog on each plotProperties call; it keeps the most recently opened one.
     */
    PlotPropertiesDialog _plotPropsDlg;

    /**
     * Builds from whatever the opener holds now, passing true for both flags of the inherited
     * overload. The time window is drawn only when a TimeWindowDataProvider is registered and
     * returns non-null data. The final paint, repaint and revalidate make the new data and toolbar
     * button show and lay out.
     */
    private void buildComponents() {
        buildComponents(_dssOpener.getDataSets(), true, true);
        TimeWindowDataProvider lookup = Lookup.getDefault().lookup(TimeWindowDataProvider.class);
        if (lookup != null) {
            TimeWindowPlotData timeWindowData = lookup.getTimeWindowData();
            if (timeWindowData != null) {
                this.plotTimeWindow(timeWindowData);
            }
        }

        configureDefaultPlotProperties();

        this.addPropertiesToolButton();

        paintGfx();
        repaint();
        revalidate();


    }

    /**
     * A reload failure is reported but the rebuild still goes ahead with what the opener holds.
     * The properties are captured before building and restored after, so user edits survive the
     * default looks that buildComponents applies. The unit system is updated after the restore so
     * displayed units match the current setting.
     */
    public void rebuildPlot() {
        try {
            _dssOpener.reloadDSSPathAndFilename();
        } catch (IOException e) {
            showWarningMessage(e.getMessage());
        }
        this.setVisible(false);
        G2dPanelProp properties = this.getProperties();
        buildComponents();
        this.resetProperties(properties);
        addPropertiesToolButton();
        ServiceLookup.getUnitsDisplayService().updateUnitSystem(this);
        this.setVisible(true);

    }

    /**
     * Shows the message as HTML in a read-only text pane inside a scroll pane, in a warning dialog
     * owned by this component's window. Width grows by 10 percent through int compound assignment
     * and height is capped at 350, so a 401x600 pane becomes 441x350 (441.1 truncated) and scrolls
     * for the rest.
     */
    private void showWarningMessage(String message) {
        Window w = SwingUtilities.windowForComponent(this);
        String title = "Warning - Missing DSS Records for Dashboard Configuration ";
        JLabel label = new JLabel(message);
        Dimension preferredSize = label.getPreferredSize();

        preferredSize = new Dimension(preferredSize);
        preferredSize.width *= 1.1;
        preferredSize.height = Math.min(preferredSize.height, 350);
        JTextPane tp = new JTextPane();
        tp.setContentType("text/html");
        tp.setText( message );
        tp.setEditable(false);
        tp.setBackground(null);
        preferredSize = tp.getPreferredSize();
        preferredSize.width *= 1.1;
        preferredSize.height = Math.min(preferredSize.height, 350);
        tp.setPreferredSize( preferredSize );
        tp.setMaximumSize( preferredSize );
        tp.setMinimumSize( preferredSize );
        tp.setBorder(BorderFactory.createEmptyBorder());

        JScrollPane sp = new JScrollPane(tp);
        sp.getVerticalScrollBar().setValue(sp.getVerticalScrollBar().getMaximum());
        JOptionPane.showConfirmDialog(w, sp, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Hands off to the opener; unlike rebuildPlot, it does not rebuild or repaint here.
     */
    public void refreshPlot() {
        _dssOpener.refreshDSSPathAndFilename();
    }

    /**
     * If opening fails, a warning is shown and the plot is still built from whatever the opener
     * then holds.
     */
    public void setDataForPlot(List<DSSPathAndFilename> dssPaths) {
        try {
            _dssOpener.setAndOpenDssPathAndFilenames(dssPaths);
        } catch (IOException ex) {
            showWarningMessage(ex.getMessage());
        }
        buildComponents();
    }

    /**
     * The wait cursor covers building and packing the dialog and is reset in finally even if that
     * throws, before the dialog is shown. The cast needs the enclosing window to be a JFrame or
     * null; any other Window type throws ClassCastException.
     */
    public void plotProperties() {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            _plotPropsDlg = new PlotPropertiesDialog((JFrame) SwingUtilities.windowForComponent(this), true);
            _plotPropsDlg.setTitle(getTitle() + " Properties");
            _plotPropsDlg.setG2dPanel(this);
            _plotPropsDlg.pack();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

        _plotPropsDlg.setVisible(true);
    }

    /**
     * Default looks: an empty border on the viewport toolbar and the legend moved to position 7.
     */
    private void configureDefaultPlotProperties() {
        setToolbarLooks();
        setLegendLabelLooks();
    }

    private void setToolbarLooks() {
        ViewportToolbar toolbar = getViewportToolbar();
        toolbar.setBorder(BorderFactory.createEmptyBorder());
    }

    private void setLegendLabelLooks() {
        this.moveLegendToPosition( 7 );
    }

    public void applyTemplate(String template) {
        G2dPanelProp panelprop = Gfx2DTemplateReader.readTemplate(template);
        this.resetProperties(panelprop);
        ServiceLookup.getUnitsDisplayService().updateUnitSystem(this);
        addPropertiesToolButton();
    }

    /**
     * Does nothing if there is no toolbar. Existing buttons get weighty 0, and the new button gets
     * weighty 1 with a NORTH anchor, so it takes all spare height and the others stay packed at
     * the top. With 3 components, gridy is 4, which places it below them.
     */
    private void addPropertiesToolButton() {
        ViewportToolbar viewportToolbar = this.getViewportToolbar();
        if (viewportToolbar != null) {

            // keep the existing toolbar buttons packed at the top
            int componentCount = viewportToolbar.getComponentCount();
            for (int i = 0; i < componentCount; i++) {
                Component component = viewportToolbar.getComponent(i);
                GridBagConstraints constraints = ((GridBagLayout) viewportToolbar.getLayout()).getConstraints(component);
                constraints.weighty = 0.0;
                ((GridBagLayout) viewportToolbar.getLayout()).setConstraints(component, constraints);
            }

            ImageIcon imageIcon = RmaImage.getImageIcon("hec/dashboard/toolkit/gfx2Dplot/EditProperties.png");
            JButton jtb = new JButton(imageIcon);
            jtb.setMargin(new Insets(0, 0, 0, 0));
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = viewportToolbar.getComponentCount() + 1;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            gbc.weighty = 1;
            viewportToolbar.add(jtb, gbc);

            // Clicking the button opens the properties dialog through plotProperties.
            jtb.addActionListener(e -> plotProperties());
        }
    }

    /**
     * Demo entry point: plots a single record in a 500x500 frame.
     */
    public static void main(String args[]) {
        Gfx2DComponent comp = new Gfx2DComponent();
        DSSPathAndFilename dpf = new DSSPathAndFilename();
        dpf.setFilename("J:\\temp\\TestHoldouts\\forecast\\FDR_2019.07.01-2000_GMT\\NAB_Potomac\\forecast.dss");
        dpf.setPathname("//ABRAMCF/FLOW//1HOUR/Q0S0R0/");
        comp.setDataForPlot(Collections.singletonList(dpf));
        JFrame frame = new JFrame();
        frame.getContentPane().add(comp, BorderLayout.CENTER);
        frame.setSize(500, 500);
        frame.setLocation(500, 500);
        frame.setVisible(true);
    }
}
