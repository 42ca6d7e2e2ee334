/*
 * Implementations supply a run's alternative and system, and hear of changes through
 * ModifiableListener; trials are optional and absent by default.
 */
package hec.rss.model;

import hec.event.ModifiableListener;
import java.util.Vector;

/**
 * A simulation run of the reservoir model: its alternative and trials; told when the
 * alternative or the system it uses changes.
 */
public interface RssSimulationRun extends ModifiableListener {

	RssAlt getRssAlt();

	RssSystem getRssSystem();

	/**
	 * Returns the trial runs of this run; a run without trials returns null.
	 */
	default Vector getTrials() {
		return null;
	}
}
