package hec.dssgui.plugins.chart;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jfree.chart.labels.PieSectionLabelGenerator;

/** 
 * class for sample charts plugin, extends javax.swing.JFrame
 *
 */
public class ChartPlugin extends JFrame {
	
	private static final long serialVersionUID = 1L;
	/** ChartType integer, such as ChartParams.PIE or ChartParams.HISTOGRAM*/
	static public int ChartType;
	/** A List for time series objects*/
	public List tsContainers;
	/** A List for paired data objects*/
	public List pdContainers;
	JMenuItem saveAsItem, printItem, closeItem;
	JButton openButton, saveButton;

	PieSectionLabelGenerator jfLabel;
    boolean chartCreated = false;
    
	/**
	 * Process a pie chart request
	 * @param p The ChartPlugin
	 * @param lsGui the DSS GUI
	 */
	public void pieProcess( ChartPlugin p, ListSelection lsGui ) {
		
		// Checks run in order: file, then selection, then data. Each failure shows a warning and
		// returns without drawing a chart.
		String dssFilename = lsGui.getDSSFilename();
		if (dssFilename == null || dssFilename.length() == 0) {
			JOptionPane.showMessageDialog
				(
				lsGui,
				"Please select a DSS File",
				"No File Selected",
				JOptionPane.WARNING_MESSAGE
				);
			return;
		}
		
		// Expects an array of at least two Lists: index 0 holds time series, index 1 holds paired
		// data. A shorter array throws ArrayIndexOutOfBoundsException.
		List[] arrayData = (List[])lsGui.getSelectedDataContainers();
		if(arrayData==null){
			JOptionPane.showMessageDialog
				(
				lsGui,
				"No records selected",
				"Cannot read data",
				JOptionPane.WARNING_MESSAGE
				);
			return;
		}
		tsContainers = (List) arrayData[0];
		pdContainers = (List) arrayData[1];
		// The pie chart uses only time series. pdContainers is filled but not used here.
		if (tsContainers != null && tsContainers.size() > 0)
			new PieChartTool(tsContainers);
		else
			JOptionPane.showMessageDialog
				(
				lsGui,
				"No time series data read",
				"No data found",
				JOptionPane.WARNING_MESSAGE
				);
	}
	
	/**
	 * Process a histogram request
	 * @param p The ChartPlugin
	 * @param lsGui the DSS GUI
	 */
	protected void histogramProcess( ChartPlugin p, ListSelection lsGui ) {
		
		String dssFilename = lsGui.getDSSFilename();
		if (dssFilename == null || dssFilename.length() == 0) {
			JOptionPane.showMessageDialog
				(
				lsGui,
				"Please select a DSS File",
				"No File Selected",
				JOptionPane.WARNING_MESSAGE
				);
			return;
		}
				
		List[] arrayData = (List[])lsGui.getSelectedDataContainers();
		if(arrayData==null){
			JOptionPane.showMessageDialog
				(
				lsGui,
				"No records selected",
				"Cannot read data",
				JOptionPane.WARNING_MESSAGE
				);
			return;
		}
		tsContainers = (List) arrayData[0];
		pdContainers = (List) arrayData[1];

		// Paired data is used first, and time series only when it is empty. The warning names only
		// paired data even when both lists are empty.
		if (pdContainers != null && pdContainers.size() > 0)
			new HistogramTool(pdContainers);
		else {
			if (tsContainers != null && tsContainers.size() > 0)
				new HistogramTool(tsContainers);
			else
				JOptionPane.showMessageDialog
					(
					lsGui,
					"No paired data data read",
					"No data found",
					JOptionPane.WARNING_MESSAGE
					);
		}
	}

	String LookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    
    /**
     * main run method for the ChartPlugin
     * Inserts menu's and functionality into ListSelection
     * @param args Array of 'A' ListSelection object(s)
     */
    public static void main(Object[] args) {
        // Both menu listeners share this one instance, so each request overwrites tsContainers and
        // pdContainers.
        final ChartPlugin plugin = new ChartPlugin();
        // args[0] must be a ListSelection. Any other type throws ClassCastException, and an empty
        // array throws ArrayIndexOutOfBoundsException.
        final ListSelection ls = (ListSelection)args[0];
		JMenu modifyMenu = ls.getDisplayMenu();
		JMenu chartMenu = new JMenu("Charts");

		//set up chart menu
		JMenuItem pieMenuItem = new JMenuItem("Pie Chart");
		JMenuItem histogramMenuItem = new JMenuItem("Histogram");

		chartMenu.add(pieMenuItem);
		chartMenu.add(histogramMenuItem);
		// The Charts submenu is added to the GUI's existing display menu, after a separator.
		modifyMenu.addSeparator();
		modifyMenu.add(chartMenu);
			
		//add menu item listeners and have them call appropriate chart creation methods
		pieMenuItem.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// ChartType is static, so the most recent menu choice is seen by every
					// ChartPlugin.
					ChartType = ChartParams.PIE;
					plugin.pieProcess(plugin, ls);
				}
			}
		);
		
		histogramMenuItem.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ChartType = ChartParams.HISTOGRAM;
					plugin.histogramProcess(plugin, ls);
				}
			}
		);
	}
	
}
