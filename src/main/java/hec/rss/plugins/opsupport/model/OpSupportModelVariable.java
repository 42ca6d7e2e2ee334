package hec.rss.plugins.opsupport.model;

import hec.gfx2d.G2dLineProperties;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.model.RunTimeWindow;
import hec.model.TSRecord;
import hec.rss.model.DiversionElement;
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.JunctionElement;
import hec.rss.model.ReachElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.rss.plugins.opsupport.client.ActionOrScript;
import hec.rss.plugins.opsupport.client.OpSupportPlotLine;
import hec.rss.plugins.opsupport.client.OsiTableProperties;
import hec.rss.plugins.opsupport.client.OsiTableProperty;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import rma.services.ServiceLookup;
import rma.services.tz.TimeZoneDisplayService;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Basic Operations Support variable definition.
 */
public class OpSupportModelVariable extends NamedType implements OpSupportObject {
	private static final long serialVersionUID = -1992366878972151067L;
	
	/**\var static final String TSTYPE_PER_AVER
	 * Strings for HEC-DSS time series record types
	 */
	public final static String TSTYPE_PER_AVER="PER-AVER";
	/**\var static final String TSTYPE_INST_VAL
	 * Strings for HEC-DSS time series record types
	 */
	public final static String TSTYPE_INST_VAL="INST-VAL";
	
	/**\var static final int OPVAR_TYPE_HEADWATER
	 * Operations Support Variable Type:
	 * Model variable is input as a new headwater
	 */
	public final static int OPVAR_TYPE_HEADWATER		=0;
	/**\var static final int OPVAR_TYPE_LOCAL
	 * Operations Support Variable Type:
	 * Model value is input as a new local inflow
	 */
	public final static int OPVAR_TYPE_LOCAL			=1;
	/**\var static final int OPVAR_TYPE_RELEASE
	 * Operations Support Variable Type:
	 * Model variable is an override to computed values
	 */
	public final static int OPVAR_TYPE_RELEASE			=2;
	/**\var static final int OPVAR_TYPE_COMPUTED
	 * Operations Support Variable Type:
	 * Computed value of desired elevation
	 */
	public final static int OPVAR_TYPE_COMPUTED			=3;
	/**\var static final int OPVAR_TYPE_ELEVTAR
	 * Operations Support Variable Type:
	 * Reservoir elevation (in TS form) that drives desired releases
	 */
	public final static int OPVAR_TYPE_ELEVTAR			=4;
	/**\var static final int OPVAR_TYPE_EXTERNTS
	 * Operations Support Variable Type:
	 * Time series variable that is not currently in the model but needs to be displayed
	 */
	public final static int OPVAR_TYPE_EXTERNTS			=5;	
	/**\var static final int OPVAR_TYPE_DIVERSION
	 * Operations Support Variable Type:
	 * Model value is an override to a computed diversion.
	 */
	public final static int OPVAR_TYPE_DIVERSION		=6;
	/**\var static String[] OPVAR_TYPE_STRARRAY
	 * Operations Support Variable Type String Array.
	 */
	public static String[] OPVAR_TYPE_STRARRAY = {"Headwater Inflow", "Local Inflow", "Reservoir Release", "Computed Parameter", "Elevation Target", "External Time Series", "Diversion Override"};
	
	/**\var static final String OPVAR_OBSTS_NAME
	 * Name of the observed timeseries associated with this model variable
	 */
	public static final String OPVAR_OBSTS_NAME 		= "Observed";
	/**\var static final String OPVAR_EDITTS_NAME
	 * Name of the editable timeseries associated with this model variable
	 */
	public static final String OPVAR_EDITTS_NAME 		= "Editable";
	/**\var static final String OPVAR_COMPTS_NAME
	 * Name of the computed timeseries associated with this model variable
	 */
	public static final String OPVAR_COMPTS_NAME 		= "Computed";
	/**\var static final String OPVAR_OVRDTS_NAME
	 * Name of the override timeseries associated with this model variable
	 */
	public static final String OPVAR_OVRDTS_NAME 		= "Override";
	/**\var static final String OPVAR_INFLTS_NAME
	 * Name of the inflow timeseries associated with this model variable
	 */	
	public static final String OPVAR_INFLTS_NAME 		= "Inflow";
	/**\var static final String OPVAR_RAWTS_NAME
	 * Name of the raw timeseries associated with this model variable
	 */
	public static final String OPVAR_RAWTS_NAME 		= "Raw";

	/**\var static final int OPVAR_OBSTS_ID
	 * Enumerator for the observed timeseries associated with this model variable
	 */
	public final static int OPVAR_OBSTS_ID = 0;
	/**\var static final int OPVAR_EDITTS_ID
	 * Enumerator for the editable timeseries associated with this model variable
	 */
	public final static int OPVAR_EDITTS_ID = 1;
	/**\var static final int OPVAR_COMPTS_ID
	 * Enumerator for the computed timeseries associated with this model variable
	 */
	public final static int OPVAR_COMPTS_ID = 2;
	/**\var static final int OPVAR_OVRDTS_ID
	 * Enumerator for the override timeseries associated with this model variable
	 */
	public final static int OPVAR_OVRDTS_ID = 3;
	/**\var static final int OPVAR_INFLTS_ID
	 * Enumerator for the inflow timeseries associated with this model variable
	 */
	public final static int OPVAR_INFLTS_ID = 4;	
	/**\var static final int OPVAR_SUPTS_ID
	 * Enumerator for the supporting timeseries associated with this model variable
	 */
	public final static int OPVAR_SUPTS_ID = 5;
	/**\var static final int OPVAR_RAWTS_ID
	 * Enumerator for the raw inflow timeseries (for diversion operations) associated with this model variable
	 */
	public final static int OPVAR_RAWTS_ID = 6;
	
	/**\var static final int OPVAR_RECESS_OPT1
	 * Recession selection option 1
	 */
	public final static int OPVAR_RECESS_OPT1 = 0;
	/**\var static final int OPVAR_RECESS_OPT2
	 * Recession selection option 2
	 */
	public final static int OPVAR_RECESS_OPT2 = 1;

	/**\var static final int TESTID_ISOBS
	 * Enumerator for Object A table column data to be condionally draw when ISOBS control. Condition1.
	 */
	public final static int TESTID_ISOBS = 0;
	/**\var static final int TESTID_ISEDITABLE
	 * Enumerator for Object A table column data to be condionally draw when ISEDITABLE control. Condition1.
	 */
	public final static int TESTID_ISEDITABLE = 1;
	/**\var static final int TESTID_ISCOMPUTED
	 * Enumerator for Object A table column data to be condionally draw when ISCOMPUTED control. Condition1.
	 */
	public final static int TESTID_ISCOMPUTED = 2;
	/**\var static final int TESTID_ISOVRD
	 * Enumerator for Object A table column data to be condionally draw when ISOVRD control. Condition1.
	 */
	public final static int TESTID_ISOVRD = 3;
	/**\var static final int TESTID_LE_MINLIM
	 * Enumerator for Object A table column data to be condionally draw when MINLIM control. Condition2.
	 */
	public final static int TESTID_LE_MINLIM = 10;
	/**\var static final int TESTID_GE_MAXLIM
	 * Enumerator for Object A table column data to be condionally draw when GE_MAXLIM control. Condition2.
	 */
	public final static int TESTID_GE_MAXLIM = 11;
	/**\var static final int TESTID_ISVALID
	 * Enumerator for Object A table column data to be condionally draw when ISVALID control. Condition2.
	 */
	public final static int TESTID_ISVALID = 12;
	/**\var static final int TESTID_LRGST_VAL
	 * Enumerator for Object A table column data to be condionally draw when LRGST_VAL control. Condition2.
	 */
	public final static int TESTID_LRGST_VAL = 13;
	/**\var static final int TESTID_SMLST_VAL
	 * Enumerator for Object A table column data to be condionally draw when SMLST_VAL control. Condition2.
	 */
	public final static int TESTID_SMLST_VAL = 14;
	/**\var static final int TESTID_IN_LOOKBACK
	 * Enumerator for Object A table column data to be condionally draw when IN_LOOKBACK control. Condition2.
	 */
	public final static int TESTID_IN_LOOKBACK = 15;
	
	/**\var static final int ELEM_TYPE_JUNC
	 * OSModelVariable links to an element in the system. This index represents a junction
	 */
	public static final int	ELEM_TYPE_JUNC = 0;
	/**\var static final int ELEM_TYPE_RES
	 * OSModelVariable links to an element in the system. This index represents a reservoir
	 */
	public static final int	ELEM_TYPE_RES  = 1;
	/**\var static final int ELEM_TYPE_RCH
	 * OSModelVariable links to an element in the system. This index represents a reach
	 */
	public static final int ELEM_TYPE_RCH  = 2;
	/**\var static final int ELEM_TYPE_DIV
	 * OSModelVariable links to an element in the system. This index represents a diversion
	 */
	public static final int ELEM_TYPE_DIV  = 3;
	/**\var static String[] ELEM_TYPE_STRARRAY
	 * Element names listed by type
	 */
	public static String[] ELEM_TYPE_STRARRAY = {"Junction", "Reservoir", "Reach", "Diversion"};
	/**\var static final String ELEM_TYPE_CLASSSTR
	 * Class string names listed by Element Type
	 */
	public final static String[] ELEM_TYPE_CLASSSTR = {"hec.rss.model.JunctionElement", "hec.rss.model.ReservoirElement", "hec.rss.model.ReachElement", "hec.rss.model.DiversionElement"};
	/**\var static final String RECESS_OPT_STRARRAY
	 * Recession computation options strings
	 */
	public static String[] RECESS_OPT_STRARRAY = {	"Method 1: Q[t]=Q[t-1]/R, t in days",
													"Method 2: Q[t]=Q[t0]*exp(-R*(t-t0)), t in days"};
	
	/**\var private int _varType
	 * Type of model variable, e.g. Headwater, Local, Release Override, Elevation Target, Computed Lake Elevation, etc.
	 */
	private int _varType=-1; 
	/**\var private OSVariableTSRef _observedTS
	 * Observed Time Series
	 */
	private OSVariableTSRef _observedTS;
	/**\var private OSVariableTSRef _editableTS
	 * Editable Time Series. Only used by Headwaters, and Locals.
	 */
	private OSVariableTSRef _editableTS;
	/**\var private OSVariableTSRef _computedTS
	 * Computed Time Series
	 */
	private OSVariableTSRef _computedTS;
	/**\var private OSVariableTSRef _overrideTS
	 * Override Time Series. Only used by Releases, Diversions and Elevation Targets.
	 */
	private OSVariableTSRef _overrideTS;
	/**\var private OSVariableTSRef _inflowTS
	 * (Lakes) Inflow Time Series.
	 */
	private OSVariableTSRef _inflowTS;
	/**\var private OSVariableTSRef _rawTS
	 * Raw Time Series.
	 */
	private OSVariableTSRef _rawTS;
	/**\var private double _maxLimit
	 * Maximum value this variable is expected to obtain
	 */
	private double _maxLimit = Double.NEGATIVE_INFINITY;
	/**\var private double _minLimit
	 * Minimum value this variable is expected to obtain
	 */
	private double _minLimit = Double.NEGATIVE_INFINITY;
	/**\var private int _recessionMethod
	 * Enumerator that indicates how to calculate recession (integer 0 is Method1, 1 is Method2)
	 */
	private int _recessionMethod = 0;
	/**\var private double _recessionConst
	 * Recession constant for calculating recession TS. Used for all recession methods.
	 */
	private double _recessionConst=.95;
	/**\var private int _timeShiftSteps
	 * Nomber of time interval steps to lower time series by
	 */
	private int _timeShiftSteps=0;
	/**\var private String _localFlowName
	 * Name of IF outflow item for local flows
	 */
	private String _localFlowName;
	/**\var private String _releaseName
	 * Name of the RSS control data object for releases
	 */
	private String _releaseName;
	/**\var private OpSupportActionsScripts _actionsScriptsList
	 * List of writeable Actions/Scripts
	 */
	private OpSupportActionsScripts _actionsScriptsList;
	/**\var private int _elementType
	 * RSS Element type for the OSModelVariable. This is the cached type used for serialization
	 * and for associating the correct element given the name.
	 */
	private int _elementType;
	/**\var private Element _element
	 * RSS Element associated with the Operations Support Model Variable
	 */
	private Element _element;
	/**\var private String _elemName
	 * RSS Element name associated with the Operations Support Model Variable
	 */
	private String _elemName;
	/**\var private int _elemId
	 * RSS Element id associated with the Operations Support Model Variable
	 */
	private int _elemId;
	/**\var private List _supportingTSRefList
	 * List of supporting time series to display with the timeseries tabular data- Standalone
	 */
	private List<OSVariableTSRef> _supportingTSRefList;
	/**\var private double _maxRecessPeriod
	 * Maximum number of recession days from the last filled observed value. Used when compution recession.
	 */
	private double _maxRecessPeriod=Double.NEGATIVE_INFINITY;
	/**\var private int _viewport
	 * Viewport used for display purposes.
	 */
	private int _viewport=0;
	/**\var private OpSupportTabConfig _tabConfig
	 * Tab configuration object.
	 */
	transient private OpSupportTabConfig _tabConfig;

	/**
	 * Construct a Model Variable object from a Tab Config Object and name.
	 * @param tabconfig A Tab config object. Associates tab config functionality.
	 * @param name Name of the Variable Object.
	 */
	public OpSupportModelVariable(OpSupportTabConfig tabconfig, String name) {	
		super(name);
		_actionsScriptsList = new OpSupportActionsScripts(false);
		_elementType = -1;
		_elemName = null;
		_elemId=-1;

		// Each reference carries the name written after "OSVariableTSRef:" on save. read() matches
		// that name to rebuild the same slot.
		_observedTS = new OSVariableTSRef(this, OPVAR_OBSTS_NAME,OPVAR_OBSTS_ID);	
		_editableTS = new OSVariableTSRef(this, OPVAR_EDITTS_NAME,OPVAR_EDITTS_ID);
		_computedTS = new OSVariableTSRef(this, OPVAR_COMPTS_NAME,OPVAR_COMPTS_ID);
		_overrideTS = new OSVariableTSRef(this, OPVAR_OVRDTS_NAME,OPVAR_OVRDTS_ID);
		_inflowTS   = new OSVariableTSRef(this, OPVAR_INFLTS_NAME,OPVAR_INFLTS_ID);
		_rawTS   	= new OSVariableTSRef(this, OPVAR_RAWTS_NAME,OPVAR_RAWTS_ID);

		_supportingTSRefList = new ArrayList<OSVariableTSRef>();
		_tabConfig = tabconfig;
	}

	/**
	 * The default constructor.
	 */
	public OpSupportModelVariable() {
		// This constructor creates no time series references, no supporting list and no tab
		// config. Every reference stays null until read() or a setter fills it, which is why most
		// methods here check for null.
		super();
		_actionsScriptsList = new OpSupportActionsScripts(false);
		_elementType = -1;
		_elemName = null;
		_elemId=-1;
	}

	/**
	 * Gets a reference to the configuration object, which contains all of the couplings to RSS.
	 * @return osConfig Operations Support configuration object
	 */
	public OpSupportConfig getOSConfig(){
		return _tabConfig.getOSConfig();
	}

	/**
	 * Returns the local list of (potentially disabled) actions
	 * @return The list of actions and scripts, possibly disabled
	 */
	public List<ActionOrScript> getListNoHierarchy() {
		return _actionsScriptsList.getList();
	}

	/**
	 * Gets the Actions Scripts for the current variable, or those of the tab configuration if the local list is empty.
	 * @return A list of Actions / Scripts, empty if actions are disabled.
	 */
	public List<ActionOrScript> getListHierarchy() {
		
		// When actions are disabled, an empty list is returned even if the local list or the tab
		// configuration has entries. Otherwise an empty local list inherits the tab
		// configuration's list.
		if(_actionsScriptsList.noActionsValue()){
			return new ArrayList<ActionOrScript>(0);
		}
		
		List<ActionOrScript> actionsList = _actionsScriptsList.getList();
		
		if(actionsList.isEmpty()) {
			return _tabConfig.getListHierarchy();
		}else{
			return actionsList;
		}
	}

	/**
	 * Set the actions list equal to the given list
	 * @param list The list to set the local list equal to
	 */
	public void setList(List<ActionOrScript> list) {
		_actionsScriptsList.setList(list);
	}

	/**
	 * Replaces the local actions list with a new one containing the given actions.
	 * @param list New Actions list
	 */
	public void resetAndAddActionsOrScriptsList(List<ActionOrScript> list){
		// This replaces the whole actions object, not only its list. Any other state held by the
		// previous object, such as the disabled flag, is dropped.
		_actionsScriptsList = new OpSupportActionsScripts(false);
		_actionsScriptsList.getList().addAll(list);
	}
	
	/**
	 * Get the ActionsScripts object associated with this 'line'.
	 * @return A list of all actions for this line.
	 */
	public OpSupportActionsScripts getActionsScripts(){
		return _actionsScriptsList;
	}

	/**
	 * Move the given object in the internal ActionsList.
	 * Swap with the previous or next object, depending on if its moving up or down.
	 * @param node Action/Script to move towards the beginning, or towards the end of the local list.
	 * @param moveUp True if moving towards the beginning of the list, false if towards the end.
	 */
	public void moveObject(ActionOrScript node, boolean moveUp) {
		_actionsScriptsList.moveObjectInList(node, moveUp);
	}
	
	/**
	 * Add an object to the local list.
	 * @param node Action/Script to add to local list.
	 */
	public void addObject(ActionOrScript node) {
		_actionsScriptsList.addObject(node);
	}
	
	/**
	 * Remove an object from the local list.
	 * @param node The Action/Script to remove from the local list.
	 */
	public void removeObject(ActionOrScript node) {
		_actionsScriptsList.removeObject(node);
	}

	/**
	 * Resets the local list of actions and scripts.
	 */
	public void resetActions() {
		_actionsScriptsList.resetList();
	}

	/**
	 * Clears the local list of actions.
	 */
	public void clearActions() {
		_actionsScriptsList.clearList();
	}

	/**
	 * Enables or disables actions for this variable.
	 * @param updateValues True if enabled, False if not enabled.
	 */
	public void setActionsEnabled(boolean updateValues) {
		_actionsScriptsList.setNoActionsValue(!updateValues);
	}

	/**
	 * Gets the current disabled status of the local list. 
	 * @return the current disabled status of the local list. True if disabled, false otherwise.
	 */
	public boolean getNoActionValue() {
		return _actionsScriptsList.noActionsValue();
	}

	/**
	 * Sets the disabled status of the local list.
	 * @param noActionValue True if disabled, false otherwise.
	 */
	public void setNoActionValue(boolean noActionValue) {
		_actionsScriptsList.setNoActionsValue(noActionValue);
	}
	
	/**
	 * Set the modified value to the given setting. If set, sets tabConfig to modified as well.
	 * @param modified True if modified, false if not.
	 */
	public void setModified(boolean modified){
		super.setModified(modified);
		// Only a change to modified is passed on. Clearing the flag here never clears the tab
		// configuration's flag.
		if(modified && _tabConfig != null){
			_tabConfig.setModified(modified);
		}
	}

	/**
	 * Clones ModelVariable.
	 * @return A new modelVariable that is a clone of the current model variable.
	 */
	public OpSupportModelVariable clone(){
		try {
			// The six references, the supporting list and the actions object are replaced by
			// copies. The element and the tab config are left as super.clone produced them.
			OpSupportModelVariable newdata = (OpSupportModelVariable)super.clone();
			newdata._name=new String(this._name);
			newdata._actionsScriptsList = _actionsScriptsList.copy();
			if(_observedTS != null)
				newdata._observedTS = _observedTS.clone();
			if(_editableTS != null)
				newdata._editableTS = _editableTS.clone();
			if(_computedTS != null)
				newdata._computedTS = _computedTS.clone();
			if(_overrideTS != null)
				newdata._overrideTS = _overrideTS.clone();
			if(_inflowTS != null)
				newdata._inflowTS = _inflowTS.clone();
			if(_rawTS != null)
				newdata._rawTS = _rawTS.clone();
			if(_supportingTSRefList != null){
				newdata._supportingTSRefList = new ArrayList<OSVariableTSRef>();
				for (OSVariableTSRef tsref : _supportingTSRefList) {
					newdata._supportingTSRefList.add(tsref.clone());
				}
			}
			
			newdata._maxLimit=_maxLimit;
			newdata._minLimit=_minLimit;
			newdata._recessionConst=_recessionConst;
			newdata._maxRecessPeriod=_maxRecessPeriod;
			newdata._timeShiftSteps=_timeShiftSteps;
			return newdata;
		} catch (CloneNotSupportedException ce) {
			System.out.println("OpSupportTabConfig.clone: Error in clone " + ce);
			// A failed clone returns null rather than throwing, so callers must check the result.
			return null;
		}
	}

	public void read(BufferedReader in) throws IOException{
		//Load Header Info
		String line = in.readLine();
		while(line!=null){
			//Skip blank lines.
			if(line.length()==0){
				line= in.readLine();
				continue;
			}
			// Each line is split at the first ":" into a key and a value. Keys may come in any
			// order, and unknown keys are ignored.
			String type = RMAIO.getType(line,":");
			String param = RMAIO.getParam(line,":");
			// Reading stops at this key or at end of input. The name written after it is not
			// checked.
			if(type.equals("OSModelVariableEnd")){
				break;
			}else if(type.equals("ElementType")){
				_elementType=Integer.parseInt(param);
			}else if(type.equals("ElementID")){
				_elemId = Integer.parseInt(param);
			}else if(type.equals("ElementName")){
				_elemName = param;
			}else if(type.equals("VariableType")){
				_varType=Integer.parseInt(param);
			}else if(type.equals("LocalFlowName")){
				_localFlowName=param;
			}else if(type.equals("ReleaseName")){
				_releaseName=param;
			}else if(type.equals("OSVariableTSRef")){
				// A name other than the six known ones is ignored. The lines that follow it are
				// then parsed as ordinary keys of this variable.
				if(OPVAR_OBSTS_NAME.equals(param)){
					_observedTS = new OSVariableTSRef(this, param,OPVAR_OBSTS_ID);	
					_observedTS.read(in);
				}else if(OPVAR_EDITTS_NAME.equals(param)){
					_editableTS = new OSVariableTSRef(this, param,OPVAR_EDITTS_ID);	
					_editableTS.read(in);
				}else if(OPVAR_COMPTS_NAME.equals(param)){
					_computedTS = new OSVariableTSRef(this, param,OPVAR_COMPTS_ID);	
					_computedTS.read(in);
				}else if(OPVAR_OVRDTS_NAME.equals(param)){
					_overrideTS = new OSVariableTSRef(this, param,OPVAR_OVRDTS_ID);	
					_overrideTS.read(in);
				}else if(OPVAR_INFLTS_NAME.equals(param)){
					_inflowTS = new OSVariableTSRef(this, param,OPVAR_INFLTS_ID);	
					_inflowTS.read(in);
				}else if(OPVAR_RAWTS_NAME.equals(param)){
					_rawTS = new OSVariableTSRef(this, param,OPVAR_RAWTS_ID);	
					_rawTS.read(in);
				}
			}else if(type.equals("SupportingTSRef")){
				if(_supportingTSRefList == null)
					_supportingTSRefList = new ArrayList<OSVariableTSRef>();
				// Supporting references are always created with the computed enumerator, whatever
				// kind of series they point to.
				OSVariableTSRef ref = new OSVariableTSRef(this, param,OPVAR_COMPTS_ID);
				ref.read(in);
				_supportingTSRefList.add(ref);
			}else if(type.equals("MaxLimit")){
				_maxLimit=Double.parseDouble(param);
			}else if(type.equals("MinLimit")){
				_minLimit=Double.parseDouble(param);
			}else if(type.equals("RecessionMethod")){
				_recessionMethod = Integer.parseInt(param);
			}else if(type.equals("RecessionConst")){
				_recessionConst = Double.parseDouble(param);
			}else if(type.equals("MaxRecessPeriod")){
				_maxRecessPeriod = Double.parseDouble(param);
			}else if(type.equals("TimeStepShift")){
				_timeShiftSteps=Integer.parseInt(param);
			}else if(type.equals("Viewport")){
				_viewport=Integer.parseInt(param);
			}else if(line.equals("ActionsBegin")) {
					_actionsScriptsList.readIn(in);
			}
			// Bottom of the while loop
			line= in.readLine();
		}
		// A saved headwater is always loaded as a local, so OPVAR_TYPE_HEADWATER never survives a
		// save and load. The switch cases that still handle the headwater value only apply to
		// variables whose type was set in memory.
		if(_varType==0){  //A saved headwater is read as a local.
			_varType=1;
		}
		// Loading leaves the variable unmodified. Because setModified(false) never propagates, the
		// tab configuration's flag is untouched.
		setModified(false);
	}


	public void write(BufferedWriter out){
		// The keys written here are the ones read() recognizes. The block must end with the
		// OSModelVariableEnd line, or read() will consume the lines that follow.
		RMAIO.fout(out,"ElementType:"+Integer.toString(_elementType));
		RMAIO.fout(out,"ElementID:"+Integer.toString(_elemId));
		if(_elemName!=null){
			RMAIO.fout(out,"ElementName:"+_elemName);
		}
		RMAIO.fout(out,"VariableType:"+Integer.toString(_varType));
		if(_localFlowName!=null){
			RMAIO.fout(out,"LocalFlowName:"+_localFlowName);
		}
		if(_releaseName!=null){
			RMAIO.fout(out,"ReleaseName:"+_releaseName);
		}
		if(_observedTS!=null){
			RMAIO.fout(out,"OSVariableTSRef:"+_observedTS.getName());
			_observedTS.write(out);		
		}
		if(_editableTS!=null){
			RMAIO.fout(out,"OSVariableTSRef:"+_editableTS.getName());
			_editableTS.write(out);		
		}
		if(_computedTS!=null){
			RMAIO.fout(out,"OSVariableTSRef:"+_computedTS.getName());
			_computedTS.write(out);		
		}
		if(_overrideTS!=null){
			RMAIO.fout(out,"OSVariableTSRef:"+_overrideTS.getName());
			_overrideTS.write(out);		
		}
		if(_inflowTS!=null){
			RMAIO.fout(out,"OSVariableTSRef:"+_inflowTS.getName());
			_inflowTS.write(out);		
		}
		if(_rawTS!=null){
			RMAIO.fout(out,"OSVariableTSRef:"+_rawTS.getName());
			_rawTS.write(out);		
		}
		if(_supportingTSRefList != null){
			for (OSVariableTSRef tsref : _supportingTSRefList) {
				RMAIO.fout(out,"SupportingTSRef:"+tsref.getName());
				tsref.write(out);		
			}
		}
		RMAIO.fout(out,"MaxLimit:"+Double.toString(_maxLimit));
		RMAIO.fout(out,"MinLimit:"+Double.toString(_minLimit));
		RMAIO.fout(out,"RecessionMethod:"+Integer.toString(_recessionMethod));
		RMAIO.fout(out,"RecessionConst:"+Double.toString(_recessionConst));
		RMAIO.fout(out,"MaxRecessPeriod:"+Double.toString(_maxRecessPeriod));
		RMAIO.fout(out,"TimeStepShift:"+Integer.toString(_timeShiftSteps));
		RMAIO.fout(out,"Viewport:"+Integer.toString(_viewport));
		_actionsScriptsList.writeOut(out);
		RMAIO.fout(out,"OSModelVariableEnd:"+this.getName());
		// A successful write marks the variable clean, on the same terms as read().
		setModified(false);
	}

	/**
	 * Allows setting of the Element type, before it is set.  Check to make sure the type is valid.
	 * If not, the type is left unchanged.
	 * @param typeId - Element type, must be in range of ELEM_TYPE_STRARRAY.
	 */
	public void setElementType(int typeId){
		// Only indices 0 to 3 are accepted, matching ELEM_TYPE_JUNC through ELEM_TYPE_DIV.
		if(typeId<0||typeId>=ELEM_TYPE_STRARRAY.length){		
			return;
		}
		_elementType = typeId;
	}

	/**
	 * Check if the variable has already been configured, and return corresponding Element type.
	 * @return elementType - Type of element associated with this variable.
	 */
	public int getElementType(){
		// The lookup is called for its side effect. When an element is found, setElement refreshes
		// _elementType from the element's class before it is returned.
		getElement();
		return _elementType;
	}
	
	/**
	 * Sets the element associated with the operations support model variable.
	 * @param elem - The element specified
	 */
	public void setElement(Element elem){
		_element=elem;
		if( elem != null ) {
			// The type is reset first. An element of a subclass not listed below leaves the type
			// at -1, while its name and index are still recorded.
			_elementType = -1;
			
			if ( elem instanceof JunctionElement )
				_elementType = ELEM_TYPE_JUNC;
			else if ( elem instanceof ReservoirElement )
				_elementType = ELEM_TYPE_RES;
			else if ( elem instanceof ReachElement )
				_elementType = ELEM_TYPE_RCH;		
			else if ( elem instanceof DiversionElement )
				_elementType = ELEM_TYPE_DIV;
			
			_elemName = elem.getName();
			_elemId = elem.getIndex();
		}
		else {
			_elementType	= -1;
			_elemName		= null;
			_elemId			= -1;
		}
	}

	/**
	 * Get the RSS element associated with this variable.
	 * If none is cached, look it up by name, then by id, then from the time series references.
	 * @return Element for this variable.
	 */	
	public Element getElement(){
		// Once an element is cached it is returned without checking it against the current system.
		if ( _element != null ) return _element;
		
		Object o = null; 
		
		// Without a tab config or an RSS system nothing can be resolved. Null is returned and
		// nothing is cached.
		if(_tabConfig==null){
			return null;
		}
		
		RssSystem rsys = _tabConfig.getOsConfig().getRssSystem();
		if(rsys==null){
			return null;
		}
		if(_elemName!=null){
			// A name lookup needs a known element type. With a type of -1 or any other unknown
			// value, no case matches and the id lookup is tried next.
			switch ( _elementType ) {
				case ELEM_TYPE_JUNC:  o = rsys.findJunction(_elemName);		break;
				case ELEM_TYPE_RES:   o = rsys.findReservoir(_elemName);	break;
				case ELEM_TYPE_RCH:   o = rsys.findReach(_elemName);		break;
				case ELEM_TYPE_DIV:   o = rsys.findDiversion(_elemName);	break;
			}
		}
		
		if(o==null && _elemId>=0) {
			o = rsys.getElement(_elemId);
		}

		// Finally check the elements referenced by the editable, override and computed time series.
		if(o==null) {
			// The ids passed are the reference enumerators: editable (1) first, then override (3),
			// then computed (2). The observed and inflow references are not consulted.
			o = getElement(1);
			if ( o == null ) o = getElement(3);
			if ( o == null ) o = getElement(2);
		}

		if ( o != null ) {
			// setElement overwrites the cached type, name and id with those of the element found.
			// A variable resolved by id or by time series gets its name filled in.
			setElement((Element)o);
		}
		
		return (Element)o;
	}
	
	/**
	 * Sets the local flow name.
	 * @param localFlowName Local Flow Names
	 */
	public void setLocalFlowName(String localFlowName){
		_localFlowName=localFlowName;
	}
	
	/**
	 * Gets the Local Flow Name.
	 * @return Local Flow Name
	 */
	public String getLocalFlowName(){
		return _localFlowName;
	}

	/**
	 * Sets the Release Name
	 * @param releaseName
	 */
	public void setReleaseName(String releaseName){
		_releaseName=releaseName;
	}
	
	/**
	 * Gets the Release Name
	 * @return Release Name
	 */
	public String getReleaseName(){
		return _releaseName;
	}
	
	/**
	 * Sets the Variable Type of this variable.
	 * @param varType
	 */
	public void setVarType(int varType){
		_varType = varType;
	}
	
	/**
	 * Gets the Variable Type of this variable.
	 * @return Variable Type
	 */
	public int getVarType(){
		return _varType;
	}
	
	/**
	 * Gets the recession constant
	 * @return Recession constant, typically [0.0, 1.0]
	 */
	public double getRecessionConst(){
		return _recessionConst;
	}
	
	/**
	 * Sets the recession constant.
	 * @param recessionConst
	 */
	public void setRecessionConst(double recessionConst){
		_recessionConst = recessionConst;
	}

	/**
	 * Gets the recession method.
	 * @return Recession method.
	 */
	public int getRecessionMethod(){
		return _recessionMethod;
	}
	
	/**
	 * Sets the recession method.
	 * @param recessionMethod
	 */
	public void setRecessionMethod(int recessionMethod){
		_recessionMethod=recessionMethod;
	}
	
	/*
	 * Gets the step shift to the time series.
	 * advanced the time series TSSTEPS before (postive TSTEPS) or after (negative TSTEPS).
	 * @return Step shift.
	 */
	public int getTimeShift(){
		return _timeShiftSteps;
	}
	
	/*
	 * Sets the number of steps the time series should be advanced such that:
	 * TS(instep)==Obs(outstep+TSTEPS);
	 */
	public void setTimeShift(int timeShift){
		_timeShiftSteps = timeShift;
	}

	/**
	 * Returns the text name of specified time series
	 * @param varId - TS string Id. 0:OBS,1:ESTE,2:COMP,3:OVRD,4:INFL,6:RAW
	 * @return Time Series Name. Returns empty string if no TS.
	 */
	public String getTSTextName(int varId){
		OSVariableTSRef osts=null;
		switch(varId){
			case 0:
				osts =_observedTS;
				break;
			case 1:
				osts =_editableTS;
				break;
			case 2:
				osts =_computedTS;
				break;
			case 3:
				osts =_overrideTS;
				break;
			case 4:
				osts =_inflowTS;
				break;
			case 6:
				osts =_rawTS;
				break;
		}
		if(osts==null){
			return "";
		}
		return osts.getTSTextName(_tabConfig.getOsConfig().getRssSystem());
	}
	
	/**
	 * Gets all plot objects for configured time series associated with this Model Variable.
	 * @param objList - List plot objects that will be added to based on model type.
	 * @param editprop - G2dLineProperties for the Editable TimeSeries. Null if not editable.
	 */
	public void getSupportingPlotTSRecords(List<OpSupportPlotLine> objList, G2dLineProperties editprop){
		// Get all configurations necessary for display based on variable type.
		
		switch(_varType){
		case OPVAR_TYPE_LOCAL:
			// Locals plot their limit lines against the editable series. The raw series is drawn
			// only when edit line properties are supplied.
			addLimitPlotObj(objList, _editableTS.getTSRecord(),"",null,_viewport);
			if(editprop!=null){
				addPlotObj(objList,_rawTS.getTSRecord(),"",null,_viewport,editprop,null);
			}
			break;
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
			addLimitPlotObj(objList, _computedTS.getTSRecord(),"",null,_viewport);
			addPlotObj(objList,_computedTS.getTSRecord(),"",null,_viewport,null,null);
			if(editprop!=null){
				// For override types, the raw reference is rebuilt through the override path. Its
				// values come from getOvrdValues and its time axis from getHECMinutes.
				TimeSeriesContainer tsc = buildOverrideTimeSeriesContainer(_rawTS,"",null);
				OpSupportTimeSeriesDataSet obj = new OpSupportTimeSeriesDataSet(tsc);
				obj.setDefaultMaxYValue(Double.NEGATIVE_INFINITY);
				obj.setDefaultMinYValue(Double.NEGATIVE_INFINITY);
				obj.setDefaultMinYRangeFac(0.01);
				objList.add(new OpSupportPlotLine(_viewport,obj,editprop));
			}
			break;
		case OPVAR_TYPE_COMPUTED:
			addLimitPlotObj(objList, _computedTS.getTSRecord(),"",null,_viewport);
			addPlotObj(objList,_computedTS.getTSRecord(),"",null,_viewport,null,null);
			addPlotObj(objList,_observedTS.getTSRecord(),"OBS","OBS",_viewport,null,null);
			break;
		default:
			break;
		}

		if(_supportingTSRefList != null ){
			// Without a tab config, supporting lines are drawn with default properties. The
			// location override still applies.
			OpSupportConfig osConfig = _tabConfig != null ? _tabConfig.getOsConfig() : null;
			for (OSVariableTSRef ref : _supportingTSRefList) {
				if(ref.getTSRecord()==null){
					//No data or TS for referenced object, skip.
					continue;
				}
				String tsRecordName = ref.getName();
				G2dLineProperties properties = osConfig!=null?osConfig.getLineProperties(tsRecordName):null;

				String locOvrd = null;
				// Type id 3 is the override enumerator. Those supporting lines are labelled with
				// their time series name in place of the record's location.
				if(ref.getTypeID()==3){
					locOvrd = ref.getTimeSeriesName();
				}
				addPlotObj(objList,ref.getTSRecord(),"",null,ref.getViewport(),properties,locOvrd);
			}
		}
	}
	
	/**
	 * Build a TimeSeriesContainer for the editable values: the editable series for locals,
	 * the override series for releases, elevation targets and diversions.
	 * @return Time Series Container, null for other variable types.
	 */
	public TimeSeriesContainer getEditableTSContainer(){
		TimeSeriesContainer tsc = null;
		switch(_varType){
		case OPVAR_TYPE_LOCAL:
			tsc = buildTimeSeriesContainer(_editableTS.getTSRecord(),"Rev",null);
			break;
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
			tsc = buildOverrideTimeSeriesContainer(_overrideTS,"Rev",null);
			break;
		}
		return tsc;
	}

	/**
	 * Build a TimeSeriesContainer for the raw time series.
	 * @return Time Series Container, null for other variable types.
	 */
	public TimeSeriesContainer getRawTSContainer(){
		TimeSeriesContainer tsc = null;
		switch(_varType){
		case OPVAR_TYPE_LOCAL:
			tsc = buildTimeSeriesContainer(_rawTS.getTSRecord(),"",null);
			break;
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
			tsc = buildOverrideTimeSeriesContainer(_rawTS,"",null);
			break;
		}
		return tsc;
	}
	
	/**
	 * Build a TimeSeriesContainer for specified observed TSRec and add it as a plot object.
	 * @param objList - OpSupportPlotLine list to add the plot object to.
	 * @param tsrec - Floating point container without ds params set.
	 * @param vstr - DSS code for time series version. 
	 * @param pstr - Not used.
	 * @param properties - Line properties for the displayed plot
	 * @param locOvrd - Optional location override.
	 */
	private void addPlotObj(List<OpSupportPlotLine> objList, TSRecord tsrec, String vstr, String pstr, int viewport, G2dLineProperties properties, String locOvrd){
		if(tsrec==null){
			return;
		}
		TimeSeriesContainer tsc = tsrec.getTimeSeriesContainer();
		if(locOvrd!=null){
			tsc.location=locOvrd;
		}
		tsc.version = vstr;
		tsc.parameter=tsrec.getParamName();
		tsc.units = tsrec.getUnits();
		if(_tabConfig!=null){
			RunTimeWindow rtw = _tabConfig.getOsConfig().getRssRun().getRunTimeWindow();
			boolean isPerAvg = rtw.isPerAvgTimeStep();
			// Parameters beginning with ELEV or STOR, in any case, stay INST-VAL even in a
			// period-average run. Flows and other parameters become PER-AVER.
			if(isPerAvg && !tsc.parameter.toUpperCase().startsWith("ELEV") && !tsc.parameter.toUpperCase().startsWith("STOR")){
				tsc.type=TSTYPE_PER_AVER;
			}else {
				tsc.type=TSTYPE_INST_VAL;
			}
			// The interval is the run window's step in minutes, for example 60 for hourly runs.
			// Without a tab config, the record's own type and interval are kept.
			tsc.interval = rtw.getTimeStepMinutes();
		}
		OpSupportTimeSeriesDataSet obj = new OpSupportTimeSeriesDataSet(tsc);
		obj.setDefaultMaxYValue(Double.NEGATIVE_INFINITY);
		obj.setDefaultMinYValue(Double.NEGATIVE_INFINITY);
		obj.setDefaultMinYRangeFac(0.01);
		objList.add(new OpSupportPlotLine(viewport,obj,properties));
	}
	
	/**
	 * Build a TimeSeriesContainer for specified observed TSRec
	 * @param tsrec - Floating point container without ds params set.
	 * @param vstr - DSS code for time series version.
	 * @param pstr - Optional override parameter below the default
	 * @return Time Series Container based on input
	 */
	private TimeSeriesContainer buildTimeSeriesContainer(TSRecord tsrec, String vstr, String pstr){
		if(tsrec==null){
			return null;
		}
		TimeSeriesContainer tsc = tsrec.getTimeSeriesContainer();
		tsc.version = vstr;
		tsc.parameter=tsrec.getParamName();

		if(pstr!=null && pstr.length()>0){
			// Adding a char to a String concatenates. A parameter "Flow" with pstr "Rev" becomes
			// "Flow-Rev".
			tsc.parameter+='-'+pstr;
		}
		tsc.units = tsrec.getUnits();
		if(_tabConfig!=null){
			RunTimeWindow rtw = _tabConfig.getOsConfig().getRssRun().getRunTimeWindow();
			boolean isPerAvg = rtw.isPerAvgTimeStep();
			if(isPerAvg && !tsc.parameter.toUpperCase().startsWith("ELEV") && !tsc.parameter.toUpperCase().startsWith("STOR")){
				tsc.type=TSTYPE_PER_AVER;
			}else {
				tsc.type=TSTYPE_INST_VAL;
			}
			tsc.interval = rtw.getTimeStepMinutes();
		}
		// The time zone comes from the display service, not from the record, so containers follow
		// the zone the user is viewing in.
		TimeZoneDisplayService tzs = (TimeZoneDisplayService) ServiceLookup.getTimeZoneDisplayService();
		tsc.timeZoneID = tzs.getTimeZone().getID();
		tsc.timeZoneRawOffset = tzs.getTimeZone().getRawOffset();
		
		return tsc;
	}
	
	/**
	 * Build a TimeSeriesContainer for specified override time series reference
	 * @param ovrd - Time series reference holding the override values.
	 * @param vstr - DSS code for time series version.
	 * @param pstr - Optional override parameter below the default
	 * @return Time Series Container based on input
	 */
	private TimeSeriesContainer buildOverrideTimeSeriesContainer(OSVariableTSRef ovrd, String vstr, String pstr){
		if(ovrd==null){
			return null;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();

		RssRun run = _tabConfig.getOsConfig().getRssRun();
		RunTimeWindow rtw = run.getRunTimeWindow();
		int nsteps = rtw.getNumSteps()+1;
		tsc.times = ovrd.getHECMinutes();
		tsc.values = ovrd.getOvrdValues();
		tsc.numberValues  = tsc.times.length;
		// The override reference must return at least one time. An empty array fails here with an
		// index exception. numberValues, startTime and endTime all come from the times array, so
		// the values array is expected to have the same length.
		tsc.startTime = tsc.times[0];
		tsc.endTime   = tsc.times[tsc.numberValues-1];
		tsc.version = vstr;
		if(_varType==OPVAR_TYPE_ELEVTAR){
			tsc.parameter = "Elev";
			if(pstr!=null && pstr.length()>0){
				tsc.parameter+='-'+pstr;
			}
			// Units are fixed: "ft" for elevation targets and "cfs" for every other override type.
			tsc.units = "ft";
		}else{
			tsc.parameter = "Flow";
			if(pstr!=null && pstr.length()>0){
				tsc.parameter+='-'+pstr;
			}
			tsc.units = "cfs";		
		}
		boolean isPerAvg = rtw.isPerAvgTimeStep();
		// Elevation targets are always instantaneous. Other override types follow the run's time
		// step, for example PER-AVER when the run window uses period-average steps.
		if(isPerAvg && _varType != OPVAR_TYPE_ELEVTAR){
			tsc.type=TSTYPE_PER_AVER;
		}else {
			tsc.type=TSTYPE_INST_VAL;
		}
		tsc.interval = rtw.getTimeStepMinutes();
		
		TimeZoneDisplayService tzs = (TimeZoneDisplayService) ServiceLookup.getTimeZoneDisplayService();
		tsc.timeZoneID = tzs.getTimeZone().getID();
		tsc.timeZoneRawOffset = tzs.getTimeZone().getRawOffset();
		
		return tsc;
	}
	
	/**
	 * Adds a line corresponding to the max and min limit
	 * to the local editable time series.
	 * @param objList - List of OpSupportPlotLine to add to. Should be operator list on plot.
	 * @param tsrec - Time Series to base the max and min limit on.
	 */
	private void addLimitPlotObj(List<OpSupportPlotLine> objList, TSRecord tsrec, String vstr, String pstr, int viewport){
		if(tsrec==null){
			return;
		}
		// A limit of exactly zero suppresses the line just as an invalid limit does. The default
		// of negative infinity is treated as unset only to the extent that RMAConst.isValidValue
		// rejects it.
		if( RMAConst.isValidValue(_maxLimit) && _maxLimit!=0.){
			TimeSeriesContainer tsc = tsrec.getTimeSeriesContainer();
			// The values become a constant array of the source's length. For example, a 3-value
			// record with a max limit of 500 becomes {500, 500, 500}, drawn with the parameter
			// suffix "-MAX".
			tsc.values = new double[tsc.values.length];
			Arrays.fill(tsc.values,_maxLimit);
			tsc.version = vstr;
			tsc.parameter=tsrec.getParamName();
			if(pstr!=null && pstr.length()>0){
				tsc.parameter+='-'+pstr;
			}
			// The suffix is added after the optional pstr. A Flow record with pstr "X" becomes
			// "Flow-X-MAX".
			tsc.parameter+="-MAX";
			tsc.units = tsrec.getUnits();
			OpSupportTimeSeriesDataSet obj = new OpSupportTimeSeriesDataSet(tsc);
			obj.setDefaultMaxYValue(Double.NEGATIVE_INFINITY);
			obj.setDefaultMinYValue(Double.NEGATIVE_INFINITY);
			obj.setDefaultMinYRangeFac(0.01);
			G2dLineProperties lp = new G2dLineProperties();
			lp._fillType  = 1;
			lp._fillPattern= 4;
			lp._lineColor = Color.red.brighter();
			lp._fillColor = Color.red.brighter();
			objList.add(new OpSupportPlotLine(viewport,obj,lp));
		}		
		if( RMAConst.isValidValue(_minLimit) && _minLimit!=0.){
			TimeSeriesContainer tsc = tsrec.getTimeSeriesContainer();
			tsc.values = new double[tsc.values.length];
			Arrays.fill(tsc.values,_minLimit);
			tsc.version = vstr;
			tsc.parameter=tsrec.getParamName();
			if(pstr!=null && pstr.length()>0){
				tsc.parameter+='-'+pstr;
			}
			tsc.parameter+="-MIN";
			tsc.units = tsrec.getUnits();
			OpSupportTimeSeriesDataSet obj = new OpSupportTimeSeriesDataSet(tsc);
			obj.setDefaultMaxYValue(Double.NEGATIVE_INFINITY);
			obj.setDefaultMinYValue(Double.NEGATIVE_INFINITY);
			obj.setDefaultMinYRangeFac(0.01);
			G2dLineProperties lp = new G2dLineProperties();
			lp._fillType  = 2;
			lp._fillPattern= 4;
			lp._lineColor = Color.magenta.brighter();
			lp._fillColor = Color.magenta.brighter();
			objList.add(new OpSupportPlotLine(viewport,obj,lp));
		}
	}
	
	/**
	 * Sets parameters prior to computation to get informaiton from previous runs.
	 * Used primarily for getting previous final state information.
	 * @param rssRun - The current rss run configuration.
	 */
	public void initCompute(RssRun rssRun){
		if ( rssRun == null ) {
			return;
		}
		
		RssSystem system = rssRun.getAlternative().getSystem();
		if ( system == null ) {
			return;
		}

		if(_observedTS != null) {
			// Observed series are initialized with mode 2. Editable and inflow-side raw series use
			// 0, and computed, override, supporting and outflow-side raw series use 1.
			_observedTS.initCompute(rssRun,_tabConfig,2);
		}
	
		if(_rawTS != null) {
			// If the drawn TS represents inflow
			if ( _varType == OPVAR_TYPE_LOCAL ) {
				_rawTS.initCompute(rssRun,_tabConfig,0);
			// If the drawn TS represents outflow
			}else if( _varType == OPVAR_TYPE_RELEASE || 
					  _varType == OPVAR_TYPE_ELEVTAR ||
					  _varType == OPVAR_TYPE_DIVERSION) {
				_rawTS.initCompute(rssRun,_tabConfig,1);
			}
		}

		if(_editableTS != null){
			_editableTS.initCompute(rssRun,_tabConfig,0);
		}
		
		if(_computedTS != null){
			_computedTS.initCompute(rssRun,_tabConfig,1);
		}

		if(_overrideTS != null){
			_overrideTS.initCompute(rssRun,_tabConfig,1);
		}

		if(_inflowTS != null){
			_inflowTS.initCompute(rssRun,_tabConfig,1);
		}

		if(_supportingTSRefList != null ){
			for (OSVariableTSRef ref : _supportingTSRefList) {
				ref.initCompute(rssRun,_tabConfig,1);
			}
		}
	}
	
	/**
	 * Simple Accessor for the remote values (if any).
	 * Does not do and intelligent validation, but just returns the raw value.
	 * @param currentStep - The current Timestep
	 * @return The value for the Model Variable.
	 */
	public double getValue(int currentStep){
		// The shift is added before indexing. With a shift of 2, asking for step 5 reads step 7 of
		// the series. setValue and getDisplayedValueProperties apply the same shift, so reads,
		// writes and highlighting stay aligned.
		if(_timeShiftSteps!=0){
			currentStep+=_timeShiftSteps;
		}
		double val;
		switch(_varType){
		case OPVAR_TYPE_HEADWATER:
		case OPVAR_TYPE_LOCAL:
				if(_editableTS==null){
					return -901.0;
				}
				return _editableTS.getValue(currentStep);
			
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
				//Always grab Override before grabbing computed value
				val = -901.0;
				if(_overrideTS!=null)
					val=_overrideTS.getValue(currentStep);
				// -901.0 is the missing-value marker throughout this class. The override wins
				// whenever it holds a real value. The computed series is read only when the
				// override reports exactly -901.0, or when there is no override reference.
				if(val == -901.0 && _computedTS != null)
					val=_computedTS.getValue(currentStep);
				return val;
		case OPVAR_TYPE_COMPUTED:
			if(_computedTS==null){
				return -901.0;
			}
			return _computedTS.getValue(currentStep);
		default:
			if(_editableTS==null){
				return -901.0;
			}
			return _editableTS.getValue(currentStep);
		}
	}
	
	/**
	 * This is a helper function to concatenate draw properties.
	 * Copies each property the source uses onto the destination.
	 * @param dest - Table Drawing Properties being written to.
	 * @param src - Table drawing properties to copy from.
	 * 
	 */
	private void concatDrawProp(OsiTableProperty dest, OsiTableProperty src){
		if(dest == null || src == null){
			return;
		}
		
		// If we are used the source foreground color.
		if(src.usingFgColor()){
			dest.setUseFgColor(true);
			dest.setFgcolor(src.getFgcolor());
		}
		
		// If we are using the source background color
		if(src.usingBgColor()){
			dest.setUseBgColor(true);
			dest.setBgcolor(src.getBgcolor());
		}
		
		// If we are using a source font.
		if(src.usingFont()){
			dest.setUseFont(true);
			dest.setFontName(src.getFontName());
		}
		
		// If we are using a source bold property.
		if(src.usingBold()){
			dest.setUseBold(true);
			dest.setBold(src.isBold());
		}
		
		// If we are using a source italics property.
		if(src.usingItalic()){
			dest.setUseItalic(true);
			dest.setItalics(src.isItalics());
		}
	}
	
	/**
	 * Returns the colors used for cells that are in this state.  Allows priority overrides, but fill in with lower priority colors.
	 * @param step - The step of the cell.
	 * @param tableProperties - The Color and Highlighter Properties for the table.
	 * @param drawingProps - Properties to be used to color and setup the drawing for the table column for OpSupportModelVariable.
	 * @return - Returns 0 if successful, -1 if invalid.
	 */
	public int getDisplayedValueProperties(int step, OsiTableProperties tableProperties, OsiTableProperty drawingProps){
		
		// Nothing set, just skip.
		if(tableProperties == null || drawingProps == null){
			return -1;
		}
		
		// Adjust the step used for detailed testing.
		if(_timeShiftSteps!=0){
			step+=_timeShiftSteps;
		}
		
		// Clear and set the drawing properties to nothing, for adding.
		drawingProps.clear();

		//Call them by precedence instead of default order.
		List<OsiTableProperty> testList = tableProperties.getTableProperties();
		// Properties are walked from the last entry back to the first. concatDrawProp overwrites
		// whatever it copies, so entries earlier in the list are applied last and take precedence.
		// An empty list gives -1 here, the loop never runs, and the cleared properties are
		// returned with 0.
		int itestmax = testList.size()-1;				//Last acceptable index.
		
		//Editable time series for reference and plotting prupose.
		double editval = -901.0;  if(_editableTS != null ){ editval = _editableTS.getValue(step); }
		double ovrdval = -901.0;  if(_overrideTS != null ){ ovrdval = _overrideTS.getValue(step); }
		double obsval  = -901.0;  if(_observedTS != null ){ obsval    = _observedTS.getValue(step); }
		double compval = -901.0;  if(_computedTS != null ){ compval   = _computedTS.getValue(step); }
		
		// Iterate backwards. Go from lowest priority to highest priority.  Since control properties override defaults, we want control properties to be done last.
		for(int itest=itestmax;itest>=0;itest--){
		
			// Grab the current test.
			OsiTableProperty test = testList.get(itest);
			
			// Depending on the case, do different highlighter options.
			switch(test.getType()){
			
			case TESTID_ISOBS:
				
				// If no Obs data, then we don't need to do it.
				if(RMAConst.isValidValue(obsval)){

					// Allow no numerical comparison issues.
					double tol = 1.E-6;
					
					// Check the Override data if applicable.
					if(RMAConst.isValidValue(ovrdval)){
						if(Math.abs(ovrdval - obsval)<tol){
							concatDrawProp(drawingProps, test);
						}
					}else if(RMAConst.isValidValue(editval)){
						
						// Otherwise, check the editable data if applicable.
						if(Math.abs(editval - obsval)<tol){
							concatDrawProp(drawingProps, test);
						}
					}else if(RMAConst.isValidValue(compval)){
						
						// Otherwise, check computed
						if(Math.abs(compval - obsval)<tol){
							concatDrawProp(drawingProps, test);
						}
					}
				}
				break;
			
			case TESTID_ISEDITABLE:
				// Releases, elevation targets and diversions are never shown as editable inside
				// the lookback period, whether or not lookback protection is on. Other types are
				// locked there only when protection is on. Computed variables are never editable.
				if((_tabConfig.getOsConfig().getProtectLookback() || _varType == OPVAR_TYPE_ELEVTAR ||
				    _varType == OPVAR_TYPE_RELEASE     || _varType == OPVAR_TYPE_DIVERSION) && 
						_tabConfig.getOsConfig().stepIsInLookback(step)){
					;	// The case of "else if() then do nothing" is handled by the last else.
				}else if(_varType == OPVAR_TYPE_COMPUTED) {
					;	// The case of "else if() then do nothing" is handled by the last else.
				}else{
					// Editable
					// -- Headwater
					// -- Locals
					// -- Operated
					concatDrawProp(drawingProps, test);
				}
				break;
			case TESTID_ISCOMPUTED:
				// Computed variables are always flagged. Other types are flagged only inside a
				// protected lookback period.
				if(_varType == OPVAR_TYPE_COMPUTED){			
					concatDrawProp(drawingProps, test);
				}else if(_tabConfig.getOsConfig().getProtectLookback() && 
						 _tabConfig.getOsConfig().stepIsInLookback(step)){
					// In the Lookback Period
					concatDrawProp(drawingProps, test);
				}
				break;
			case TESTID_ISOVRD:
		
				// This compares against the -901.0 marker directly instead of calling
				// isValidValue. Any other value returned by the override series counts as an
				// override.
				if(ovrdval!=-901.0){
					concatDrawProp(drawingProps, test);
				}
				break;
			case TESTID_GE_MAXLIM:
		
				// The comparison is strict: a value equal to the limit is not flagged. The first
				// valid series in override, editable, computed order is the only one tested.
				if(RMAConst.isValidValue(_maxLimit)){
					if(RMAConst.isValidValue(ovrdval)){
						// Check Override data if there.
						if(ovrdval > _maxLimit){
							concatDrawProp(drawingProps, test);
						}
					}else if(RMAConst.isValidValue(editval)){
						// Otherwise check the editable data
						if(editval > _maxLimit){
							concatDrawProp(drawingProps, test);
						}
					}else if(RMAConst.isValidValue(compval)){
						// Otherwise check computed
						if(compval > _maxLimit){
							concatDrawProp(drawingProps, test);
						}
					}
				}
				break;
			case TESTID_LE_MINLIM:
	
				if(RMAConst.isValidValue(_minLimit)){
					if(RMAConst.isValidValue(ovrdval)){
						// Check Override data if there.
						if(ovrdval < _minLimit){
							concatDrawProp(drawingProps, test);
						}
					}else if(RMAConst.isValidValue(editval)){
						// Otherwise check the editable data
						if(editval < _minLimit){
							concatDrawProp(drawingProps, test);
						}
					}else if(RMAConst.isValidValue(compval)){
						// Otherwise check the computed data
						if(compval < _minLimit){
							concatDrawProp(drawingProps, test);
						}
					}
				}
				break;
			case TESTID_ISVALID:
				// The computed value is not consulted here. A step is flagged only when neither
				// the override nor the editable series has a valid value.
				if(!RMAConst.isValidValue(ovrdval) && !RMAConst.isValidValue(editval)){
					concatDrawProp(drawingProps, test);
				}
				break;
			case TESTID_LRGST_VAL:
				if(RMAConst.isValidValue(ovrdval)){
					// Check the Override data if applicable, then compare it against the editable or computed data.
					if(_overrideTS.isLargest(ovrdval)){
						if(RMAConst.isValidValue(editval)){
							if(_editableTS.isLargest(ovrdval)){
								concatDrawProp(drawingProps, test);
							}
						}else if(RMAConst.isValidValue(compval)){
							if(_computedTS.isLargest(ovrdval)){
								concatDrawProp(drawingProps, test);
							}
						}else{
							concatDrawProp(drawingProps, test);
						}
					}
				}else if(RMAConst.isValidValue(editval)){
					// Otherwise, check the editable data if applicable.
					if(_editableTS.isLargest(editval)){
						concatDrawProp(drawingProps, test);
					}
				}else if(RMAConst.isValidValue(compval)){					
					// Otherwise, check computed
					if(_computedTS.isLargest(compval)){
						concatDrawProp(drawingProps, test);
					}
				}
				break;
			case TESTID_SMLST_VAL:
				if(RMAConst.isValidValue(ovrdval)){
					// Check the Override data if applicable, then compare it against the editable or computed data.
					if(_overrideTS.isSmallest(ovrdval)){
						if(RMAConst.isValidValue(editval)){
							if(_editableTS.isSmallest(ovrdval)){
								concatDrawProp(drawingProps, test);
							}
						}else if(RMAConst.isValidValue(compval)){
							if(_computedTS.isSmallest(ovrdval)){
								concatDrawProp(drawingProps, test);
							}
						}else{
							concatDrawProp(drawingProps, test);
						}
					}
				}else if(RMAConst.isValidValue(editval)){
					// Otherwise, check the editable data if applicable.
					if(_editableTS.isSmallest(editval)){
						concatDrawProp(drawingProps, test);
					}
				}else if(RMAConst.isValidValue(compval)){					
					// Otherwise, check computed
					if(_computedTS.isSmallest(compval)){
						concatDrawProp(drawingProps, test);
					}
				}
				break;
			case TESTID_IN_LOOKBACK:
				// This test ignores the lookback protection setting.
				if(_tabConfig.getOsConfig().stepIsInLookback(step)){
					concatDrawProp(drawingProps, test);
				}
				break;
			default:
				break;
			}
		}
		return 0;
	}

	/**
	 * Simple value setter, if a value is applicable to set.
	 * @param currentStep - The current timestep
	 * @param value - Value.
	 */
	public void setValue(int currentStep, double value){
		if(_timeShiftSteps!=0){
			currentStep+=_timeShiftSteps;
		}
		switch(_varType){
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
			// Writes go to the override for release-like types and to the editable series for all
			// others. A missing target makes the write a silent no-op.
			if(_overrideTS==null){
				return;
			}
			_overrideTS.setValue(currentStep,value);
			break;
		default:
			if(_editableTS==null){
				return;
			}
			_editableTS.setValue(currentStep,value);
			break;
		}
	}
	
	/**
	 * Saving the Model Variable updates the River System
	 */
	public boolean saveData() {
		switch (_varType) {
			case OPVAR_TYPE_RELEASE:
			case OPVAR_TYPE_ELEVTAR:
			case OPVAR_TYPE_DIVERSION:
	
				// Returning true when there is no series to save lets callers treat an empty
				// variable as saved.
				if (_overrideTS == null)
					return true;
				
				return _overrideTS.saveData();
				
			default:
				if (_editableTS == null)
					return true;
				return _editableTS.saveData();
		}
	}

	/**
	 * Refreshes the Model Variable with the current scheme
	 */
	public void refreshData() {
		if(_observedTS!=null){
			_observedTS.refreshData();
		}
		if(_editableTS!=null){
			_editableTS.refreshData();
		}

		if(_rawTS!=null){
			_rawTS.refreshData();
		}
	
		if(_computedTS!=null){
			_computedTS.refreshData();
		}

		if(_overrideTS!=null){
			_overrideTS.refreshData();
		}

		if(_inflowTS!=null){
			_inflowTS.refreshData();
		}
		
		if(_supportingTSRefList!=null){
			for (OSVariableTSRef ref : _supportingTSRefList) {
				ref.refreshData();
			}
		}
	}
	
	/**
	 * Compute the recession time series starting at the given row.
	 * Releases and diversions use the override series, all other types the editable series.
	 * 
	 * @param irow - The row to start modifying est(*)
	 * 
	 */
	public void computeRecession(int irow){
		if(_tabConfig==null){
			return;
		}
		RunTimeWindow rtw = _tabConfig.getOsConfig().getRssRun().getRunTimeWindow();
		if(rtw==null){
			return;
		}
		
		// The step length is passed in minutes so recession can be expressed per day. For example,
		// hourly runs pass 60.
		int dtmin = rtw.getTimeStepMinutes();
		switch(_varType){
		// Only releases and diversions recess the override series. Elevation targets fall to the
		// editable branch here, unlike setValue and clearTimeSeries.
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_DIVERSION:
			if(_overrideTS==null){
				return;
			}
			_overrideTS.computeRecession(irow,_recessionConst,_recessionMethod,dtmin,_maxRecessPeriod);
			break;
		default:
			if(_editableTS==null){
				return;
			}
			_editableTS.computeRecession(irow,_recessionConst,_recessionMethod,dtmin,_maxRecessPeriod);
			break;
		}
	}

	/**
	 * Sets the independent variables of the model variable based on pathname, type, and element id.
	 * Get the independent variable that will retrieve / save the associated time series from the rssSystem.
	 * @param varid 0:OBS,1:ESTE,2:COMP,3:OVRD,4:INFL
	 * @param iv IndependentVariable object that has all the information
	 */
	public void setByIndependentVariable(int varid, IndependentVariable iv) {
		switch(varid){
		case 0:
			if(_observedTS!=null){
				_observedTS.setByIndependentVariable(iv);
			}
			break;
		case 1:
			if(_editableTS!=null){
				_editableTS.setByIndependentVariable(iv);
			}
			break;
		case 2:
			if(_computedTS!=null){
				_computedTS.setByIndependentVariable(iv);
			}
			break;
		case 3:
			if(_overrideTS!=null){
				_overrideTS.setByIndependentVariable(iv);
			}
			break;
		case 4:
			if(_inflowTS!=null){
				_inflowTS.setByIndependentVariable(iv);
			}
			break;
		}
	}

	/**
	 * Converts the internal time series into an independent variable based on the given enumerator.
	 * @param opvarId 0:OBS,1:ESTE,2:COMP,3:OVRD,4:INFL
	 * @return An IndependentVariable associated with the passed in enumerator.
	 */
	public IndependentVariable getAsIndependentVariable(int opvarId){
		if(_tabConfig==null){
			return null;
		}
		RssSystem rsys = _tabConfig.getOsConfig().getRssSystem();
		switch(opvarId){
		case OPVAR_OBSTS_ID:
			if(_observedTS!=null){
				return _observedTS.getAsIndependentVariable(rsys);
			}
		case OPVAR_EDITTS_ID:
			if(_editableTS!=null){
				return _editableTS.getAsIndependentVariable(rsys);
			}
		case OPVAR_COMPTS_ID:
			if(_computedTS!=null){
				return _computedTS.getAsIndependentVariable(rsys);
			}
		case OPVAR_OVRDTS_ID:
			if(_overrideTS!=null){
				return _overrideTS.getAsIndependentVariable(rsys);
			}
		case OPVAR_INFLTS_ID:
			if(_inflowTS!=null){
				return _inflowTS.getAsIndependentVariable(rsys);
			}
		}	
		return null;		
	}


	/**
	 * Finds the element referenced by the time series selected by the given enumerator.
	 * 
	 * @param opvarId 0:OBS,1:ESTE,2:COMP,3:OVRD,4:INFL
	 * @return Element associated with passed in enumerator. Null if none found.
	 */
	public Element getElement(int opvarId){
		if(_tabConfig==null){
			return null;
		}
		RssSystem rsys = _tabConfig.getOsConfig().getRssSystem();
		
		int elemId = -1;
		switch(opvarId){
		case OPVAR_OBSTS_ID:
			if(_observedTS!=null){
				elemId = _observedTS.getElementID();
			}
			break;
		case OPVAR_EDITTS_ID:
			if(_editableTS!=null){
				elemId = _editableTS.getElementID();
			}
			break;
		case OPVAR_COMPTS_ID:
			if(_computedTS!=null){
				elemId = _computedTS.getElementID();
			}
			break;
		case OPVAR_OVRDTS_ID:
			if(_overrideTS!=null){
				elemId = _overrideTS.getElementID();
			}
			break;
		case OPVAR_INFLTS_ID:
			if(_inflowTS!=null){
				elemId = _inflowTS.getElementID();
			}
			break;
		default:
			return null;
		}	

		// When the selected reference is missing, -1 is passed to findElement.
		Element elem = rsys.findElement(elemId);

		return elem;
	}


	/**
	 * Sets the class transient variable _tabConfig.
	 * @param tabConfig - Value to set.
	 */
	public void setTabConfig(OpSupportTabConfig tabConfig){ 
		_tabConfig = tabConfig; 
	} 
	
	/**
	 * Set the values based on the observed series.
	 * @param currentStep - The current time step
	 */
	public void setToObs(int currentStep){
		switch(_varType){
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
			if(_overrideTS==null){
				return;
			}
			_overrideTS.setToObs(currentStep,_observedTS);
			return;
		default:
			if(_editableTS==null){
				return;
			}
			_editableTS.setToObs(currentStep,_observedTS);
			return;
		}
	}
	
	/**
	 * Calculate Local from the observed and computed series. Only applies to locals.
	 * @param row - Row can be less than current step.
	 */
	public void calcLocal(int row){
		switch(_varType){
		case OPVAR_TYPE_LOCAL:
			if(_editableTS==null){
				return;
			}
			_editableTS.calcLocal(row,_observedTS,_computedTS);
			break;
		default:
			break;
		}
	}

	/**
	 * Given Jump and End rows, clears the cell.
	 * @param startRow - First row of clearing.
	 * @param endRow - Last row to clear.
	 */
	public void clearTimeSeries(int startRow, int endRow){
		switch(_varType){
		case OPVAR_TYPE_RELEASE:
		case OPVAR_TYPE_ELEVTAR:
		case OPVAR_TYPE_DIVERSION:
			if(_overrideTS==null){
				return;
			}
			_overrideTS.clearTimeSeries(startRow,endRow);
			break;
		default:
			if(_editableTS==null){
				return;
			}
			_editableTS.clearTimeSeries(startRow,endRow);
			break;
		}
	}
	
	/**
	 * Sets the maximum bound for this variable.
	 * @param maxLimit limit
	 */
	public void setMaxLimit(double maxLimit){
		_maxLimit=maxLimit;
	}
	
	/**
	 * Sets the minimum bound for this variable.
	 * @param minLimit limit
	 */
	public void setMinLimit(double minLimit){
		_minLimit=minLimit;
	}
	
	/**
	 * gets the maximum bound for this variable.
	 * @return Maximum Value.
	 */
	public double getMaxLimit(){
		return _maxLimit;
	}
	
	/**
	 * gets the minimum bound for this variable.
	 * @return Minimum Value.
	 */
	public double getMinLimit(){
		return _minLimit;
	}
	
	/**
	 * Static Helper Function to get the ID of a given type
	 * @param typestr - Text description of the type needing to get id for.
	 * @return Id of the given type. If not valid will return -1.
	 */
	public static int getTypeIDbyName(String typestr){
		if(typestr==null || typestr.isEmpty()){
			return -1;
		}
		// The index found equals the matching OPVAR_TYPE constant, since the names are listed in
		// constant order. Matching ignores case, so "local inflow" returns 1.
		for(int i=0, imax = OPVAR_TYPE_STRARRAY.length; i<imax; i++){
			if(OPVAR_TYPE_STRARRAY[i].equalsIgnoreCase(typestr)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gives access to the full list of supporting time series. Never returns null.
	 * @return List of time series, created if not yet set.
	 */
	public  List<OSVariableTSRef> getSupportingTSRefList(){
		// The list is created on first access, so later calls see the same instance.
		if(_supportingTSRefList==null){
			_supportingTSRefList = new ArrayList<OSVariableTSRef>();
		}
		return _supportingTSRefList;
	}
	
	
	/**
	 * Gets the maximum recession period.
	 * @return Maximum recession period.
	 */
	public double getMaxRecessionPeriod(){
		return _maxRecessPeriod;
	}
	
	public void setMaxRecessionPeriod(double maxRecessPeriod){
		_maxRecessPeriod=maxRecessPeriod;
	}
	

	/**
	 * Sets the viewport for the plot
	 * @param viewport viewport value
	 */
	public void setViewport(int viewport){
		_viewport=viewport;
	}
	
	/**
	 * Gets the viewport for the plot
	 * @return viewport value
	 */
	public int getViewport(){
		return _viewport;
	}

	/**
	 * Add active Time series of the supporting references for saving / loading.
	 * @param tspvec Input Vector to add proxies to.
	 * @param iotype Input type (save/load/plot).
	 * @param alt The Alternative to retrieve data from.
	 * @return Vector of active proxies to save/restore.
	 */
	public Vector getActiveTSProxies(Vector tspvec,int iotype,RssAlt alt){
		if(_supportingTSRefList!=null){
			for (OSVariableTSRef tsref : _supportingTSRefList) {
				// The vector returned by each reference is carried to the next, so proxies
				// accumulate across all supporting references.
				tspvec=tsref.getActiveTSProxies(tspvec,iotype,alt);
			}
		}
		return tspvec;
	}
}
