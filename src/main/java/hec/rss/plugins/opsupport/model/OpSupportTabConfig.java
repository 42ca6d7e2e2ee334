/*
 * Holds one tab's model variables and its own list of actions and scripts, and links back to a
 * parent OpSupportConfig that supplies lookback settings, project-level actions and a shared
 * modified flag. read parses a line-based stream of "type:param" records until an "OSTabConfigEnd"
 * record; each model variable reads its own lines, and an "ActionsBegin" line hands the reader to
 * the actions holder. write emits variables, then actions, then the end record, in the order read
 * expects. The row-editing methods use an index below zero or out of range to select every
 * variable. Most of them also move the start row past the lookback period when the parent protects
 * it.
 */
package hec.rss.plugins.opsupport.model;

import hec.lang.NamedType;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.plugins.opsupport.client.ActionOrScript;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

public class OpSupportTabConfig extends NamedType implements OpSupportObject {
	
	private static final long serialVersionUID = 8662170541912409758L;
	/**
	 * Stays null after the no-argument constructor until read assigns it, which is why most
	 * members test it for null.
	 */
	List<OpSupportModelVariable> _varList;
	/**
	 * Transient, so Java serialization leaves it null; setOSConfig sets it again, and clone shares
	 * the same parent rather than copying it.
	 */
	private transient OpSupportConfig _osConfig;
	private OpSupportActionsScripts _actionsScriptsList = new OpSupportActionsScripts(false);		// consists of actions and scripts
	
	private String _tabName;

	public OpSupportTabConfig() {
		super();
	}
	public OpSupportTabConfig(OpSupportConfig osconfig, String n) {
		super(n);
		_tabName = n;
		_osConfig = osconfig;
        _varList = new ArrayList<OpSupportModelVariable>();
	}
	
	public OpSupportConfig getOSConfig() {
		return _osConfig;
	}
	
	@Override
	public List<ActionOrScript> getListNoHierarchy() {		// don't add parent actions and scripts
		return _actionsScriptsList.getList();
	}
	
	/**
	 * Returns an empty list when the no-actions flag is set, the tab's own list when it has
	 * entries, and otherwise the parent's project-level list.
	 */
	public List<ActionOrScript> getListHierarchy() {		// add parent actions and scripts
		if (_actionsScriptsList.noActionsValue()) {		// this flag indicates whether to ignore the grand parent
			return new ArrayList<ActionOrScript>(0);
		}
		List<ActionOrScript> list = _actionsScriptsList.getList();
		if (list.isEmpty()) {		// use parent project-level actions and scripts
			return _osConfig.getActionsScriptsList();
		}
		return list;
	}
	@Override
	public OpSupportActionsScripts getActionsScripts() {
		return _actionsScriptsList;
	}
	public void setList(List<ActionOrScript> list) {
		_actionsScriptsList.setList(list);
	}
	/**
	 * Replaces the whole holder, including its no-actions flag, instead of editing it in place the
	 * way setList does.
	 */
	public void resetAndAddActionsOrScriptsList(List<ActionOrScript> list) {
		_actionsScriptsList =  new OpSupportActionsScripts(false);
		_actionsScriptsList.getList().addAll(list);
	}
	@Override
	public void moveObject(ActionOrScript node, boolean moveUp) {
		_actionsScriptsList.moveObjectInList(node, moveUp);
	}
	@Override
	public void addObject(ActionOrScript node) {
		_actionsScriptsList.addObject(node);
	}
	@Override
	public void removeObject(ActionOrScript node) {
		_actionsScriptsList.removeObject(node);
	}

	@Override
	public void resetActions() {
		_actionsScriptsList.resetList();
	}
	@Override
	public void clearActions() {
		_actionsScriptsList.clearList();
	}
	/**
	 * The enabled state is stored inverted, as the no-actions flag.
	 */
	@Override
	public void setActionsEnabled(boolean enabled) {
		_actionsScriptsList.setNoActionsValue(!enabled);
	}
	@Override
	public boolean getNoActionValue() {
		return _actionsScriptsList.noActionsValue();
	}
	@Override
	public void setNoActionValue(boolean b) {
		_actionsScriptsList.setNoActionsValue(b);
	}    
	/**
	 * Only a true value is passed up, so reading or writing a tab never clears the parent's flag.
	 */
	@Override
	public void setModified(boolean b) {
		super.setModified(b);
		if (b && _osConfig != null) {
			_osConfig.setModified(b);
		}
	}    
	private void buildDefaultConfig() {
        _varList.add(new OpSupportModelVariable(this, "Var 1"));
	}
	/**
	 * super.clone gives a shallow copy; the actions holder and each variable are then copied, and
	 * each copied variable is pointed at the new tab. Returns null if cloning is refused.
	 */
	@Override
	public OpSupportTabConfig clone() {
		try {
			OpSupportTabConfig newdata = (OpSupportTabConfig) super.clone();
			newdata._name = new String(_name);
			newdata._actionsScriptsList = _actionsScriptsList.copy();
			if (_varList != null) {
				newdata._varList = new ArrayList<OpSupportModelVariable>();
				for (OpSupportModelVariable osmv : _varList) {
					OpSupportModelVariable newchild = osmv.clone();
					newchild.setTabConfig(newdata);
					newdata._varList.add(newchild);
				}
			}
            return newdata;
		} catch (CloneNotSupportedException ce) {
			System.out.println ("OpSupportTabConfig.clone: Error in clone " + ce);
		}
		return null;
	}

	public void read(final BufferedReader reader) throws IOException {		// also reads in actions and scripts, as well as related data
		OpSupportModelVariable osmv;
		_varList = new ArrayList<OpSupportModelVariable>();
		String line = reader.readLine();
		// Blank lines are skipped, and lines that match neither record type are read past and
		// ignored.
		while (line != null) {
			if (line.length() == 0) {
				line = reader.readLine();
				continue;
			}
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			// Returning here leaves the reader just after the end record, so the caller can keep
			// reading the enclosing file.
			if (type.equals("OSTabConfigEnd")) {
	            setModified(false);
				return;
			}

			if (type.equals("OSModelVariable")) {
				// The parameter after the colon is the variable name, matching the record write
				// produces.
				osmv = new OpSupportModelVariable(this, param);
				osmv.read(reader);
				_varList.add(osmv);
			}
			else if (line.equals("ActionsBegin")) {
				_actionsScriptsList.readIn(reader);
			}
			line = reader.readLine();
		}
        setModified(false);
	}
	public void write(BufferedWriter writer) {
		if (_varList != null) {
			for (OpSupportModelVariable osmv : _varList) {
				RMAIO.fout(writer, "OSModelVariable:" + osmv.getName());
				osmv.write(writer);
			}
		}
		_actionsScriptsList.writeOut(writer);
		RMAIO.fout(writer, "OSTabConfigEnd:" + getName());
        setModified(false);
	}
	public int getNumModelVariables() { 
		if (_varList == null) {
			return 0;
		}
		return _varList.size();
	}
	public OpSupportModelVariable getModelVariable(int i) {
		if (_varList == null || i < 0 || i >= _varList.size()) {
			return null;
		}
		return _varList.get(i);
	}
	public OpSupportModelVariable getModelVariable(String name) {
		if (_varList == null || name == null) {
			return null;
		}
		for (OpSupportModelVariable mv : _varList) {
			if (mv.getName().equalsIgnoreCase(name)) {
				return mv;
			}
		}
		return null;
	}
	/**
	 * Names are compared case-insensitively, so adding "VAR 1" when "Var 1" exists returns null
	 * and changes nothing.
	 */
	public OpSupportModelVariable addModelVariable(final String name) {
		if (getModelVariable(name) != null) {
			return null;
		}
		final OpSupportModelVariable mv = new OpSupportModelVariable(this, name);
		_varList.add(mv);
        setModified(true);
		return mv;
	}
	public OpSupportConfig getOsConfig() {
		return _osConfig;
	}
	public OSAltPluginData getOSAltPluginData() {
		if (_osConfig == null) {
			return null;
		}
		return _osConfig.getOSAltPluginData();
	}    
	public void initCompute(RssRun rssRun) {
		if (rssRun == null || _varList == null) {
			return;
		}
		for (OpSupportModelVariable osmv : _varList) {
			osmv.initCompute(rssRun);
		}
	}
	public boolean saveData() {
		boolean b, brtn = true;
		if (_varList != null) {
			for (OpSupportModelVariable osmv : _varList) {
				b = osmv.saveData();
				if (!b) {
					brtn = false;			// should we set null values of data?
				}
			}
		}
		return brtn;
	}
	public void refreshData() {
		if (_varList != null) {
			for (OpSupportModelVariable osmv : _varList) {
				osmv.refreshData();
			}
		}
	}
	/**
	 * With lookback protection and 24 lookback steps, a request for row 10 starts recomputing at
	 * row 24. Only variables of type 0 or 1 are recomputed, and a null entry stops the loop for
	 * every variable after it.
	 */
	public void computeRession(final int imv, int irow) {
		if (_varList == null) {
			return;
		}
		if (_osConfig.getProtectLookback()) {		// then do not change values in lookback period, and recompute in regression only after or at row = nlbsteps
			final int nlbsteps = _osConfig.getNumLookbackSteps();
			if (irow < nlbsteps) {
				irow = nlbsteps;
			}
		}
		int i0, imax;
		OpSupportModelVariable mv;
		if (imv >= 0 && imv < _varList.size()) {
			i0 = imv;
			imax = imv + 1;
		}
		else {
			i0 = 0;
			imax = _varList.size();
		}
		for (int i = i0; i < imax; i++) {
			mv = (OpSupportModelVariable) _varList.get(i);
			if (mv == null) {
				return;
			}
			if (mv.getVarType() == 0 || mv.getVarType() == 1) {
				mv.computeRecession(irow);
			}
		}
	}
    /**
     * Removes only when i is below the size, and unlike the object overload it leaves the modified
     * flag unchanged.
     */
    public void deleteModelVariable(int i) {
        if (_varList != null && _varList.size() > i) {
            _varList.remove(i);
        }
    }
    public void deleteModelVariable(OpSupportModelVariable mv) {
        setModified(true);
        if (_varList != null) {
            _varList.remove(mv);
        }
    }

	public void setOSConfig(OpSupportConfig newData) {
		_osConfig = newData;
	}
	/**
	 * This check is stricter than the one in computeRession: with 24 lookback steps, a request for
	 * row 24 does nothing here, while computeRession still works on row 24.
	 */
	public void setToObs(final int imv, int irow) {
		if (_varList == null) {
			return;
		}
		if (_osConfig.getProtectLookback()) {		// then do not change values in lookback period
			final int nlbsteps = _osConfig.getNumLookbackSteps();
			if (irow <= nlbsteps) {
				return;
			}
		}
		int i0, imax;
		OpSupportModelVariable mv;
		if (imv >= 0 && imv < _varList.size()) {
			i0 = imv;
			imax = imv + 1;
		}
		else {
			i0 = 0;
			imax = _varList.size();
		}
		for (int i = i0; i < imax; i++) {
			mv = (OpSupportModelVariable) _varList.get(i);
			if (mv == null) {
				return;
			}
			if (mv.getVarType() == 0 || mv.getVarType() == 1) {
				mv.setToObs(irow);
			}
		}
	}
	/**
	 * An index at or past the list size does nothing here instead of selecting all variables, no
	 * lookback check is made, and only variables of type 1 are computed.
	 */
	public void calcLocal(final int imv, final int irow) {
		if (_varList == null) {
			return;
		}
		final int n = _varList.size();
		if (imv >= n) {
			return;
		}
		int i0, imax;
		OpSupportModelVariable mv;
		if (imv < 0) {
			i0 = 0;
			imax = n;
		}
		else {
			i0 = imv;
			imax = i0 + 1;
		}
		for (int i = i0; i < imax; i++) {
			mv = (OpSupportModelVariable) _varList.get(i);
			if (mv == null) {
				return;
			}
			if (mv.getVarType() == 1) {
				mv.calcLocal(irow);
			}
		}
	}
	/**
	 * With 24 lookback steps, clearing starts at row 25 at the earliest. Variables of type 3 are
	 * never cleared.
	 */
	public void clearTimeSeries(final int imv, int irow, final int endrow) {
		if (_varList == null) {
			return;
		}
		if (_osConfig.getProtectLookback()) {		// then do not change values in lookback period; clear only after row = nlbsteps
			final int nlbsteps = _osConfig.getNumLookbackSteps();
			if (irow <= nlbsteps) {
				irow = nlbsteps + 1;
			}
		}
		int i0, imax;
		OpSupportModelVariable mv;
		if (imv >= 0 && imv < _varList.size()) {
			i0 = imv;
			imax = imv + 1;
		}
		else {
			i0 = 0;
			imax = _varList.size();
		}
		for (int i = i0; i < imax; i++) {
			mv = (OpSupportModelVariable) _varList.get(i);
			if (mv == null) {
				return;
			}
			if (mv.getVarType() != 3) {
				mv.clearTimeSeries(irow, endrow);
			}
		}
	}
	/**
	 * Matches by identity, not equals, and returns -1 when the variable is not in this tab.
	 */
	public int getModelVariablePosition(OpSupportModelVariable osmv) {
		final int imax = _varList.size();
		int ipos = -1;
		for (int i = 0; i < imax ; i++) {
			if (_varList.get(i) == osmv) {
				ipos = i;
				break;
			}
		}
		return ipos;
	}
	/**
	 * Returns the live list, so a caller that changes it changes the tab directly.
	 */
	public List<OpSupportModelVariable> getModelVariableList() {
		return _varList;
	}

    /**
     * Passes the vector through each variable in turn, and each call returns the vector that is
     * handed to the next one.
     */
    public Vector getActiveTSProxies(Vector vec, int iotype, RssAlt alt) {
        if (_varList != null) {
            for (OpSupportModelVariable var : _varList) {
            	vec = var.getActiveTSProxies(vec,iotype,alt);
            }
        }
        return vec;
    }

}
