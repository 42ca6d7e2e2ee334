/*
 * Swing table that shows the DSS records chosen in the dashboard properties. updateTable and
 * rebuildTable open records through a private DssOpener and show a scrollable HTML warning for any
 * that failed, then display whatever opened. refreshTable only re-reads records already open.
 * Every path ends by rebuilding the table model through setRecords and reapplying the white
 * styling.
 */
package hec.dashboard.toolkit.hecdatatable;

import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.dataTable.HecDataTable;
import hec.dataTable.TimeSeriesDataModel;
import hec.gfx2d.G2dObject;
import hec.heclib.dss.DSSPathAndFilename;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * This class provides a GUI component to be used by the dashboard handler to display Tabulate Panel
 * 
 */
public class HecDataTableComponent extends HecDataTable {

    private static final Logger LOGGER = Logger.getLogger(HecDataTableComponent.class.getName());
    /**
     * One opener for the component's whole life; each update replaces its readers.
     */
    private final DssOpener _dssOpener = new DssOpener();
    public HecDataTableComponent() {
        super(null);
        configureLooks();
    }

    private void configureLooks(){
        getScrollPane().getViewport().setBackground(Color.WHITE);
        getTableHeader().setOpaque(false);
        getTableHeader().setBackground(Color.WHITE);
        repaint();
    }
    
    public void updateTable(DssRecordPropertyValue value) {
        List<DSSPathAndFilename> dssPaths = value.getDssRecords();
        try {
            _dssOpener.setAndOpenDssPathAndFilenames(dssPaths);
        } catch (IOException ioe) {
            showWarningMessage(ioe.getMessage());
        }
        setRecords(_dssOpener.getContainers());
        configureLooks();
    }

    /**
     * The message is the HTML built by DssOpener, shown in a read-only text pane inside a scroll
     * pane.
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
        tp.setText(message);
        tp.setEditable(false);
        tp.setBackground(null);
        preferredSize = tp.getPreferredSize();
        // Width is widened by a tenth and height capped at 350 pixels, e.g. 400x600 becomes
        // 440x350; the scroll pane lets the rest be reached.
        preferredSize.width *= 1.1;
        preferredSize.height = Math.min(preferredSize.height, 350);
        
        tp.setPreferredSize(preferredSize);
        tp.setMaximumSize(preferredSize);
        tp.setMinimumSize(preferredSize);
        tp.setBorder(BorderFactory.createEmptyBorder());
        JScrollPane sp = new JScrollPane(tp);
        // Asks for the vertical scroll bar to sit at its maximum.
        sp.getVerticalScrollBar().setValue(sp.getVerticalScrollBar().getMaximum());
        // Offers a single default option, ignores the result, and blocks until the modal dialog is
        // closed.
        JOptionPane.showConfirmDialog(w, sp, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Does no path resolution and shows no warning; it relies on readers set up by an earlier
     * update or rebuild.
     */
    public void refreshTable() {
        _dssOpener.refreshDSSPathAndFilename();
        List<G2dObject> dataSets = _dssOpener.getDataSets();
        List<DataContainer> records = _dssOpener.getContainers();
        setRecords(records);

        configureLooks();
    }
    
    /**
     * Resolves the stored record list again, so file or token changes take effect, then shows what
     * opened.
     */
    public void rebuildTable() {
        try {
            _dssOpener.reloadDSSPathAndFilename();
        }
        catch(IOException ioe) {
            showWarningMessage(ioe.getMessage());
        }

        List<DataContainer> records = _dssOpener.getContainers();
        setRecords(records);
        configureLooks();
    }

    private void setRecords(List<DataContainer> containers) {
        // The model gets the full container list, with date and time set to a single column.
        List<TimeSeriesContainer> tscs =
            containers.stream().filter(TimeSeriesContainer.class::isInstance)
                .map(TimeSeriesContainer.class::cast).collect(Collectors.toList());
        TimeSeriesDataModel model = new TimeSeriesDataModel();
        model.setDateTimeAsTwoColumns(false);
        model.setData(containers, false, 0);
        _tableData = model;
        setupModel();
        setDateTimeAsTwoColumns(false);
    }
}
