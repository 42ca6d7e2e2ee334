/*
 * Maps each release key to a table of step index and override value. Changes mark the owning run
 * as modified, and storeOverrides saves that run's manager only when needed. The run link is
 * transient, so setRun must be called after reading back.
 */
package hec.rss.model;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Overrides of a run: for each release (by key string) a table of step index to value.
 */
public class ReleaseOverrides implements Serializable {

	Hashtable<String, Hashtable<Integer, Double>>	_releaseTable	= new Hashtable<String, Hashtable<Integer, Double>>();
	transient RssRun								_run;
	transient boolean								_forceWrite;

	public void setRun(RssRun run) {
		_run = run;
	}

	public void setForceWrite(boolean force) {
		_forceWrite = force;
	}

	/**
	 * Returns the overrides of the release, or null.
	 */
	public Hashtable<Integer, Double> getReleaseValues(String key) {
		return _releaseTable.get(key);
	}

	/**
	 * Sets the overrides of the release; an empty or null table removes them.
	 */
	public void setReleaseValues(String key, Hashtable<Integer, Double> values) {
		// An empty table is not stored, so getReleaseValues never returns an empty table.
		if (values == null || values.isEmpty())
			_releaseTable.remove(key);
		else
			_releaseTable.put(key, values);
		// Without a run the change is kept here but not flagged, so storeOverrides will not write
		// it.
		if (_run != null)
			_run.setModified(true);
	}

	public String[] getReleaseNames() {
		return _releaseTable.keySet().toArray(new String[0]);
	}

	/**
	 * Saves the run that holds these overrides when it changed or a write is forced.
	 */
	public void storeOverrides() {
		if (_run != null && (_forceWrite || _run.isModified()))
			_run.saveManager();
		// The force flag lasts for one store only, whether or not anything was written.
		_forceWrite = false;
	}
}
