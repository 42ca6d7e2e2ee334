package hec.rss.plugins.alternativeReport;

import hec.client.ClientApp;
import hec.model.SimulationPeriod;
import hec.rss.client.RSimSimulationMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * RssSim menu plugin to display an Alternative Report that allows the editing of 
 * System.
 */
public class AlternativeReportPlugin {
	
	/**
	 * Constructor
	 */
	public AlternativeReportPlugin() {
		// Adds an Advanced menu holding the report item to the simulation module's reports.
		addMenuToSimModule();
	}

	/**
	 * Add the plugin menu to the RssSim menu
	 */
	private void addMenuToSimModule() {
        RSimSimulationMode simMode = (RSimSimulationMode)ClientApp.frame().getModeByName("Simulation");
		// Nothing is added when the client has no Simulation mode.
		if ( simMode == null ) {
			return;
		}
		
		JMenu menu = new JMenu("Advanced");
		JMenuItem menuItem = new JMenuItem("Alternative Report...");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayAlternativeReport();
			}
		});
		menu.add(menuItem);
		simMode.addMenuToReports(menu);
	}

	/**
	 * Display Alternative Report
	 */
	protected void displayAlternativeReport() {
        RSimSimulationMode simMode = (RSimSimulationMode)ClientApp.frame().getModeByName("Simulation");
        SimulationPeriod sim = simMode.getSimulation();
		// No report is shown when no simulation is open.
		if ( sim == null ) return;
		
        Vector simRuns = sim.getSimulationRuns();
        
		// Each menu selection opens a new dialog.
		AlternativeReport rpt = new AlternativeReport(ClientApp.frame(), simRuns);
		rpt.setVisible(true);
	}
	
	/**
	 * Main method to start up alternative report
	 */
	public static void main(String[] args) {
		// Exits quietly unless the client application and its frame are already running.
		if ( ClientApp.app() == null || ClientApp.frame() == null ) return;
        
        new AlternativeReportPlugin();
	}
}
