// Stand-in for hec.client.SimRunDetailsPanel of the outside desktop framework: the base of the
// panels showing details of the open simulation run; subclasses fill it from the run.
package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import javax.swing.JPanel;

public abstract class SimRunDetailsPanel extends JPanel
{
	/** Shows the run of the period; a null run or period clears the panel. */
	public abstract void fillPanel(SimulationPeriod period, SimulationRun run);
}
