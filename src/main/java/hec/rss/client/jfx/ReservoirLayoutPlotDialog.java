/*
 * Shows a reservoir system in a Swing frame that hosts a JavaFX scene, with a storage plot, an
 * optional schematic of the element graph, combo boxes for system, plot type and schematic style,
 * and a time slider. fillPanel or setRssSystem stores the system, builds the element graph, builds
 * a filtered GraphLayout and passes it to setData. setData shows the frame and queues a
 * DialogInitializer on the JavaFX thread. Scene building fills the combo boxes, builds a default
 * run time window if none is set, and hands the shared state to the plot and schematic canvases.
 * setSystemBalance must be called before the scene is built for it to have any effect, and a
 * system must be set by then because the system combo reads its rules. The static accessors at the
 * end let helper listener classes read the current dialog state.
 */
package hec.rss.client.jfx;

import hec.heclib.util.HecTime;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.rss.client.ElementNameFilter;
import hec.rss.client.KeyElementTypeFilter;
import hec.rss.client.KeyElementNameFilter;
import hec.rss.client.AllElementNameFilter;
import hec.rss.client.AllElementTypeFilter;
import hec.rss.client.ReservoirFilter;
import hec.rss.client.graph.filter.NodeFilter;
import hec.rss.client.graph.layout.GraphLayout;
import hec.rss.model.DownstreamOpRule;
import hec.rss.model.Element;
import hec.rss.model.ElementGraph;
import hec.rss.model.OpRule;
import hec.rss.model.ResSystemOpSet;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;
import hec.rss.model.RssSystem;
import hec.rss.model.SystemHydropowerRule;
import hec.rss.model.SystemStorageDefinition;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Accordion;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import javax.swing.JFrame;

import rma.swing.RmaImage;
import rma.swing.RmaJFrame;

/**
 * 
 * Dialog for displaying a reservoir schematic and plots
 * 
 *
 */
public class ReservoirLayoutPlotDialog extends JFrame{
	
	private static final long serialVersionUID = 3329265041536287056L;

	/**
	 * These strings are the schematic combo's items and are what getLayout compares against with
	 * equals.
	 */
	public static final String SCHEMATIC_RESONLY = "Reservoirs Only";
	public static final String SCHEMATIC_KEYELEM = "Key Elements";
	public static final String SCHEMATIC_ALLELEM = "All Elements";
	
	/**
	 * buildElementGraph and selectReservoirs compare the selection to this constant with == and
	 * !=, so "all reservoirs" is recognised only when the selection holds this same string
	 * instance.
	 */
	public static final String SYSTEM_ALLIMPLICIT = "All Reservoirs";
	
	/**
	 * The chosen plot type string is passed unchanged into each PlotModel built by
	 * updatePlotModels.
	 */
	public static final String PLOTTYPE_STOR = "Storage";
	public static final String PLOTTYPE_ELEV = "Elevation";
	public static final String PLOTTYPE_PERCENTZONE = "Percent of Zone";
	
	/**
	 * Both minimums apply in RES_ONLY_1YEAR mode. The default mode uses a wider minimum of 650
	 * with the same height.
	 */
	private static final int MIN_FRAME_WIDTH = 500;
	private static final int MIN_FRAME_HEIGHT = 500;
	
	/**
	 * Constructing a JFXPanel starts the JavaFX runtime, so Platform.runLater in setData can run
	 * its task. The panel is added to the frame in setData.
	 */
	final JFXPanel _fxPanel = new JFXPanel();
	final Slider _timeSlider = new Slider();
	final ResTreeCanvas _resCanvas = new ResTreeCanvas();
	final PlotCanvas _plotCanvas = new PlotCanvas();

	//user selectable options
	String _systemSelection = SYSTEM_ALLIMPLICIT;
	String _plotType = PLOTTYPE_STOR;
	String _schematicType = SCHEMATIC_KEYELEM;
	private RssSystem _system;
	private ReservoirSysOp _sysOp;
	private ResSystemOpSet _systemBalance;
	private RunTimeWindow _rtw; 
	private ElementGraph _elemGraph;
	/**
	 * Reservoirs to plot. fillPanel or selectReservoirs fills it, and it is null when no reservoir
	 * is found.
	 */
	private ReservoirElement[] _resArray;
	private boolean _showResTree = true;
	private boolean _showTimeSlider = true;
	private Insets _labelInsets = new Insets(5, 5, 5, 5);
	/**
	 * Maps each system rule name to its OpRule. createSystemCombo rebuilds it and selectReservoirs
	 * reads it. When two rules share a name, the later one overwrites the earlier entry, but both
	 * names still appear in the combo.
	 */
	private Map<String, Object> _systemSourceMap = new HashMap<String, Object>();
	private ResPlotMode _plotMode = ResPlotMode.DEFAULT;
	/**
	 * Created in configureTimeSlider, so it stays null until the scene has been built.
	 */
	private Label _timeLabel;
	
	/**
	 * The schematic layout handed to the reservoir tree canvas. It is null when there is no
	 * element graph.
	 */
	GraphLayout mRoot = null;
	
	private final Label _systemComboLabel = new Label("Reservoir System Selection: ");
	private final Label _plotcomboLabel = new Label("Plot As: ");
	/**
	 * Unlike the other labels, this one is rebuilt each time createSchematicCombo runs.
	 */
	private Label _schematicComboLabel;
	
	private ComboBox<String> _schematicCombo;
	private ComboBox<String> _systemCombo;
	private ComboBox<String> _plotCombo;
	
	/**
	 * Constructor for ReservoirLayoutPlotDialog
	 * @param parent, parent Frame
	 * @param title, window title
	 */
	public ReservoirLayoutPlotDialog(Frame parent, String title)
	{
		super(title);
		
		setupFrame(parent);
	}
	
	/**
	 * Constructor for ReservoirLayoutPlotDialog that allows for passing plotMode enumeration
	 * @param parent, parent Frame
	 * @param title, window title
	 * @param plotMode, enumeration type for the desired plot type
	 */
	public ReservoirLayoutPlotDialog(Frame parent, String title, ResPlotMode plotMode)
	{
		super(title);
		
		// The mode is stored before setupFrame runs, because setupFrame picks the minimum width
		// from it.
		_plotMode = plotMode;
		
		//take out Reservoir tree for certain plot types
		if(_plotMode == ResPlotMode.RES_ONLY_1YEAR) {
			_showResTree = false;
		}
		
		setupFrame(parent);
	}
	
	/**
	 * Configure the frame properties
	 * @param parent
	 */
	private void setupFrame(Frame parent)
	{
		loadIcon();
		
		// The narrower minimum fits the plot-only layout, where the reservoir tree is hidden.
		if(_plotMode == ResPlotMode.RES_ONLY_1YEAR) {
			setMinimumSize(new Dimension(MIN_FRAME_WIDTH, MIN_FRAME_HEIGHT));
		}
		else {
			setMinimumSize(new Dimension(650, MIN_FRAME_HEIGHT));
		}
	}
	
	/**
	 * Sets a system balance data object
	 * @param systemBalance
	 */
	public void setSystemBalance(ResSystemOpSet systemBalance)
	{
		// When this is non-null, the plot model receives the system storage definition and the
		// options box shows only the plot-type combo.
		_systemBalance = systemBalance;
	}
	
	private void loadIcon()
	{
		// If the image cannot be loaded, the frame keeps its default icon.
		Image icon = RmaImage.loadURLImage(this, "Images/rss.gif");
		
		if (icon != null) {				
			setIconImage(icon);
			// Also registers the image as the default icon for RmaJFrame windows.
			RmaJFrame.setDefaultIconImage(icon);		
		}
	}
	
	/**
	 * Initializes Plotter with ReservoirSysOp dataset 
	 * @param systemOp
	 */
	public void fillPanel(ReservoirSysOp systemOp) 
	  {
	    _sysOp = systemOp;
	    _system = systemOp.getSystem();
	    // Taking the reservoirs from the operation set first means buildElementGraph skips
	    // selectReservoirs unless this list is empty.
	    List reservoirs = _sysOp.getReservoirList();
	    _resArray = new ReservoirElement[reservoirs.size()];
	    reservoirs.toArray(_resArray); //explicitly create a reservoir array
	    
	    buildElementGraph();
	    // getLayout also records the schematic type, so later rebuilds reuse it.
	    mRoot = getLayout(_schematicType);
	    setData(mRoot);
	  }
	
	/**
	 * Sets a runtime window object
	 * @param rtw
	 */
	public void setRunTimeWindow(RunTimeWindow rtw) {
		// A null window keeps any earlier _rtw. Only RES_ONLY_1YEAR mode builds a default here,
		// and createScene and configureTimeSlider fall back to one later if _rtw is still null.
		if(rtw != null) {
			_rtw = rtw;
		}
		else {
			if(_plotMode == ResPlotMode.RES_ONLY_1YEAR)
				createDefaultRunTimeWindow();
		}
	}
	
	/**
	 * create a runtime window object when none exists for the year period.
	 */
	private void createDefaultRunTimeWindow() {
		//create a simple RTW with just 1 year here
		Calendar calendar = java.util.GregorianCalendar.getInstance();
		// The window starts at January 2, 00:00 of the current year Y. Moving to Y+1 and
		// subtracting one day gives January 1 of Y+1, so the window spans one calendar year.
		int year = calendar.get(Calendar.YEAR);
		
		calendar.set(year, 0, 2, 0, 0, 0); //set to Jan 2; 00:00:00
		
		//set (start hectime) to (current year 01-02:00:00)
		HecTime startTime = new HecTime(calendar);
		
		calendar.set(Calendar.YEAR, year + 1);
		calendar.add(Calendar.DAY_OF_YEAR, -1); //subtract 1 day (from Jan 2 to Jan 1 of the next year)
		
		//set (end hectime) to (next year 01-01:00:00)
		HecTime endTime = new HecTime(calendar);
		
		// The lookback is set equal to the start time, and computeSteps runs only after the time
		// step is set, so the step count matches that step.
		_rtw = new RunTimeWindow(startTime, endTime, null);
		_rtw.setLookbackTime(startTime); //set the lookback to start time
		_rtw.setTimeStep(1, 3);
		_rtw.computeSteps();
	}
	
	/**
	 * Sets the RssSystem data
	 * @param unit RssSystem
	 * @param rtw RunTimeWindow
	 */
	public void setRssSystem(RssSystem unit, RunTimeWindow rtw) 
	{
		_system = unit;
		
		// The run time window is settled before the graph and layout are rebuilt and shown.
		setRunTimeWindow(rtw);
		buildElementGraph();
		mRoot = getLayout(_schematicType);
		setData(mRoot);            
	}
	
	/**
	 * Builds the element graph
	 */
	void buildElementGraph() 
	{
		// With no system, the graph becomes null, so getLayout returns null and the schematic
		// canvas receives no layout.
		if(_system == null) {
			_elemGraph = null;
			return;
		}
		else {
			_elemGraph = _system.buildElementGraph(0,
					true, false);
			// Reservoirs are chosen only when the array is null or empty, so an array that is
			// already filled is kept.
			if(_resArray == null || _resArray.length == 0)
				selectReservoirs();
	    	// Trimming happens only when a named system rule is selected. For "all reservoirs" the
	    	// full graph is kept.
	    	if(_systemSelection != SYSTEM_ALLIMPLICIT) //trim graph to the reservoirs if a system is selected
	    		_elemGraph.trimGraphToContaining(_resArray);
		}
	}
	
	/**
	 * Fills the reservoir array from the selected system
	 */
	private void selectReservoirs()
	{
	    if(_systemSelection == SYSTEM_ALLIMPLICIT)
	    {
	    	// Each ReservoirElement of the system goes into the same slot. An empty or null vector
	    	// leaves the array null.
	    	Vector reservoirs = _system.getElementVectorByClass(ReservoirElement.class);
	    	if(reservoirs != null && reservoirs.size() >= 1) {
	    		_resArray = new ReservoirElement[reservoirs.size()];
	    		
	    		for(int res_index = 0; res_index < reservoirs.size(); res_index ++ ) {
	    			if(((ReservoirElement)reservoirs.get(res_index)) != null) {
	    				_resArray[res_index] = ((ReservoirElement)reservoirs.get(res_index));
	    			}
	    		}
	    	}
	    	else {
	    		_resArray = null;
	    	}
	    }
	    else
	    {
	    	// Only DownstreamOpRule and SystemHydropowerRule supply reservoirs. Any other rule
	    	// type, or a name missing from the map, leaves the array null.
	    	Object opRule = _systemSourceMap.get(_systemSelection);			//the systemSelection is not all reservoirs
	    	
	    	if(opRule instanceof DownstreamOpRule) {
	    		List reservoirs = ((DownstreamOpRule)opRule).getReservoirs(null);
	    		
	    		if(reservoirs != null && reservoirs.size() >= 1) {
		    		_resArray = new ReservoirElement[reservoirs.size()];
		    		
		    		for(int res_index = 0; res_index < reservoirs.size(); res_index ++ ) {
		    			_resArray[res_index] = (ReservoirElement)reservoirs.get(res_index);	
		    		}
	    		}
	    		else {
	    			_resArray = null;
	    		}
	    	}else if(opRule instanceof SystemHydropowerRule) {
	    		List reservoirs = ((SystemHydropowerRule)opRule).getReservoirs(null);
	    		
	    		if(reservoirs != null && reservoirs.size() >= 1) {
		    		_resArray = new ReservoirElement[reservoirs.size()];
		    		
		    		for(int res_index = 0; res_index < reservoirs.size(); res_index ++ ) {
		    			_resArray[res_index] = (ReservoirElement)reservoirs.get(res_index);	
		    		}
	    		}
	    		else {
	    			_resArray = null;
	    		}
	    	}
	    	else {
	    		_resArray = null;
	    	}
	    	
	    }
	}
	
	/**
	 * Builds and accepts the GraphLayout object
	 * @param strSystemType, systemType String
	 * @return the GraphLayout of the element graph, or null if there is no element graph
	 */
	public GraphLayout<Element> getLayout(String strSystemType) {
		
		// The type is recorded even when no layout can be built.
		_schematicType = strSystemType;
	    //Create layout
		if (_elemGraph == null) {
	    	return null;
	    } else {
	    	GraphLayout<Element> graph_layout = new GraphLayout<Element>(
	                _elemGraph, false, true, 0, 0);
	           
	    	// Anything other than the "all" or "key" string, including SCHEMATIC_RESONLY, falls to
	    	// the reservoir-only filter in the else branch.
	    	if(SCHEMATIC_ALLELEM.equals(strSystemType)) {
	            graph_layout.setNodeFilter(new NodeFilter(
	                new ReservoirFilter(),
	                new AllElementTypeFilter(),
	                new AllElementNameFilter(),
	                new ElementNameFilter()));
	          }
	          else if (SCHEMATIC_KEYELEM.equals(strSystemType)) {
	            graph_layout.setNodeFilter(new NodeFilter(
	                new ReservoirFilter(),
	                new KeyElementTypeFilter(),
	                new KeyElementNameFilter(),
	                new ElementNameFilter()));
	          }
	          else {
	            graph_layout.setNodeFilter(new NodeFilter(
	                new ReservoirFilter()));
	          }
	    	
	    	return graph_layout;
	    }
	      
	}
	
	/**
	 * sets the GraphLayout data model
	 * @param graph
	 */
	public void setData(GraphLayout graph) {	
		
	    // Each call adds the panel, resizes the frame to 1000 by 500, shows it on top and queues
	    // another DialogInitializer.
	    mRoot = graph;
	    
	    // Add the JFXPanel to the Swing frame
	    this.add(_fxPanel);
	    
		setSize(1000, 500);
		setLocationByPlatform(true);
		setVisible(true);
	    setAlwaysOnTop(true);
	 
	    // JavaFX scene work must run on the JavaFX application thread, not on the Swing thread
	    // that calls setData.
	    Platform.runLater(new DialogInitializer(this));
	}
	
	/**
	 * THIS METHOD IMPLEMENTS THE JAVAFX CODE AND CREATES THE SCENE
     * Attach a Scene to the JFXPanel. 
     * creates boxes, labels, comboboxes, and sets up the timeslider
	 * @param panel
	 */
	private void attachScene(JFXPanel panel) {
		panel.setScene(createScene());
	}
	
	/**
	 * THIS CREATES THE SCENE IN THE DIALOG
	 * @return
	 */
    private Scene createScene() {
		
    	// The combo boxes must exist before createPlotOptionsBox places them. createSystemCombo
    	// also refreshes the rule-name map that selectReservoirs reads.
    	createComboBoxes();
    	
    	// The plot models and the time slider both need a run time window, so a one-year default
    	// is built when none was set.
    	if(_rtw == null) {
    		createDefaultRunTimeWindow();
    	}
    	updatePlotModels();
		
		VBox vBox = new VBox();
		vBox.setPadding(new Insets(10, 10, 10, 10));
		
        Scene scene = new Scene(vBox,Color.ALICEBLUE);
                
        // The options start hidden inside a collapsed accordion pane.
        HBox topBox = createPlotOptionsBox();
        Accordion accordion = new Accordion ();
        TitledPane t1 = new TitledPane("System Plot Options", topBox);
        t1.setExpanded(false);
        accordion.getPanes().add(t1);
        vBox.getChildren().add(accordion);
        
      //CREATE THE TIME SLIDER
        configureTimeSlider();
        
        SplitPane splitPane = createSplitPane();
        vBox.getChildren().add(splitPane);
        // Lets the plot and schematic area take all space left over by the options and the slider.
        VBox.setVgrow(splitPane, Priority.ALWAYS);
        HBox.setHgrow(splitPane, Priority.ALWAYS);
        
        if(_showTimeSlider) {
        	HBox timeSliderBox = new HBox();
        	timeSliderBox.setPadding(new Insets(5, 0, 0, 75));//top, right, bottom, left
        	HBox.setHgrow(_timeSlider, Priority.ALWAYS);
        	_timeLabel.setMinSize(75, 25);
        	timeSliderBox.getChildren().add(_timeSlider);
        	timeSliderBox.getChildren().add(_timeLabel);
        	vBox.getChildren().add(timeSliderBox);
        }
        
        vBox.layout();
        
        return (scene);
    }
    
    /**
     * Updates the plot model of the plot canvas and the model of the reservoir tree canvas
     */
    private void updatePlotModels() {
    	// In one-year mode the plot does not show the current value.
    	if(_plotMode == ResPlotMode.RES_ONLY_1YEAR)
    		_plotCanvas.setShowCurrent(false);
		else
			_plotCanvas.setShowCurrent(true);
    	
    	// With a system balance, the plot model also gets the system storage definition. Otherwise
    	// a model without zones is built.
    	if(_systemBalance != null) {
	    	SystemStorageDefinition systemZoneDef = _systemBalance.getSystemStorageDefinition();
			_plotCanvas.setModel(new PlotModel(_system, _elemGraph, _rtw, _plotType, _resArray, systemZoneDef, false));
    	}
    	else {
    		_plotCanvas.setModel(new PlotModel(_system, _elemGraph, _rtw, _plotType, _resArray));
    	}
    	
    	// The schematic canvas gets the layout from the last getLayout call, which may be null.
    	_resCanvas.setModel(mRoot);
    }
    
    /** 
     * create the split pane
     * @return
     */
    private SplitPane createSplitPane() {
    	SplitPane splitPane = new SplitPane();
    	StackPane plotStack = new StackPane();
    	StackPane resTreeStack = new StackPane();
    	
    	//put the plotCanvas inside of a scrollPane
    	ScrollPane scrollPane = new ScrollPane();
    	scrollPane.setFitToWidth(true);
    	scrollPane.setFitToHeight(true);
    	scrollPane.setContent(_plotCanvas);
    	plotStack.getChildren().add(scrollPane);
    	
    	// With the tree shown, the plot sits on the left and the schematic on the right, split at
    	// half the width. Without the tree, only the plot stack is added.
    	if(_showResTree) {
    		resTreeStack.getChildren().add(_resCanvas);
    		splitPane.getItems().addAll(plotStack, resTreeStack);
    		splitPane.setDividerPositions(.5);
    	}
    	
    	if(!_showResTree) {
    		splitPane.getItems().add(plotStack);
    	}
    	
    	_plotCanvas.layoutChildren();
    	_resCanvas.layoutChildren();
    	
    	return splitPane;
    }
    
    /**
     * create the HBox that contains the user plot options
     * @return
     */
    private HBox createPlotOptionsBox() {
    	HBox topBox = new HBox();
        topBox.setPadding(new Insets(10, 10, 10, 10));
        
         // Without a system balance, all three choices are offered. With a balance, only the plot
         // type can be changed.
         if( _systemBalance == null) {
        	topBox.getChildren().add(_systemComboLabel);
        	topBox.getChildren().add(_systemCombo);
        	
            topBox.getChildren().add(_plotcomboLabel);
            topBox.getChildren().add(_plotCombo);
        	
            topBox.getChildren().add(_schematicComboLabel);
        	topBox.getChildren().add(_schematicCombo);
        }
        else {
        	topBox.getChildren().add(_plotcomboLabel);
            topBox.getChildren().add(_plotCombo);
        }
        
        return topBox;
    }
    
    /**
     * create the combo boxes used by the dialog for user options
     */
    private void createComboBoxes() {
    	createSystemCombo();

    	createPlotCombo();

    	createSchematicCombo();
    	
    }
    
    /**
     * creates the schematic combo box
     */
    private void createSchematicCombo() {
    	
    	_schematicComboLabel = new Label("Schematic Drawing Option: ");
    	ObservableList<String> obsSchematicOptions = 
		    FXCollections.observableArrayList(
		        SCHEMATIC_RESONLY,
		        SCHEMATIC_KEYELEM,
		        SCHEMATIC_ALLELEM);
    	_schematicCombo = new ComboBox<String>(obsSchematicOptions);
    	// The value is set before the listener is attached, so the initial selection does not
    	// trigger a change.
    	_schematicCombo.setValue(_schematicType);
    	_schematicCombo.valueProperty().addListener(new SchematicChangeListener(this));
    	_schematicComboLabel.setAlignment(Pos.CENTER);
    	_schematicComboLabel.setPadding(_labelInsets);
    }
    
    /**
     * creates the plot combo box
     */
    private void createPlotCombo() {
    	ObservableList<String> obsPlotOptions = 
		    FXCollections.observableArrayList(
		    	PLOTTYPE_STOR,
				PLOTTYPE_PERCENTZONE,
		        PLOTTYPE_ELEV);
    	_plotCombo = new ComboBox<String>(obsPlotOptions);
    	// The value is set before the listener is attached, so the initial plot type does not
    	// trigger a change.
    	_plotCombo.setValue(_plotType);
    	_plotCombo.valueProperty().addListener(new PlotChangeListener(this));
    	_plotcomboLabel.setAlignment(Pos.CENTER);
    	_plotcomboLabel.setPadding(_labelInsets);
    }
    
    /**
     * creates the system combo box
     */
    private void createSystemCombo() {
    	// Requires _system to be set, because its rules fill the combo box.
    	List systemRules = _system.getSystemRules();
    	
    	ObservableList<String> obsSystemOptions = FXCollections.observableArrayList();
    	
    	// The map is cleared so that names from an earlier build do not remain.
    	_systemSourceMap.clear();
    	
    	for(Iterator<OpRule> iter = systemRules.iterator(); iter.hasNext();) {
    		OpRule opRule = iter.next();
    		_systemSourceMap.put(opRule.getName(), opRule);
    		obsSystemOptions.add(opRule.getName());
    	}
    	
    	// The "all reservoirs" entry is always appended after the rule names.
    	obsSystemOptions.add("All Reservoirs");
    	
    	_systemCombo = new ComboBox<String>(obsSystemOptions);
    	// The current selection is set before the listener is attached, so it does not fire a
    	// change.
    	_systemCombo.setValue(_systemSelection);
    	_systemCombo.valueProperty().addListener(new SystemChangeListener(this));
    	_systemComboLabel.setAlignment(Pos.CENTER);
    	_systemComboLabel.setPadding(_labelInsets);
    }
    
    /**
     * time change listener for time slider and label
     */
    private void configureTimeSlider() {
    	
    	if(_rtw == null) {
    		createDefaultRunTimeWindow();
    	}
    
    	// The slider runs from 0 to the total step count and starts at the lookback step index.
    	int totalSteps = _rtw.getNumSteps();
    	int timeZeroIndex = _rtw.getNumLookbackSteps();
    	
    	_timeSlider.setMin(0);
    	_timeSlider.setMax(totalSteps);
    	_timeSlider.setValue(timeZeroIndex);
    	_timeSlider.setShowTickLabels(true);
    	_timeSlider.setShowTickMarks(true);
    	// Integer division sets the spacing. With 365 steps, the major ticks fall every 12 steps
    	// and the block increment is 36. With 20 steps, 20/30 is 0, so the tick unit falls back to
    	// 1.
    	_timeSlider.setMajorTickUnit(Math.max(1, totalSteps/30)); //the slider rejects a tick unit of 0
    	_timeSlider.setMinorTickCount(10);
    	_timeSlider.setBlockIncrement(totalSteps/10);
        // The widths come from the Swing frame's current width. For a 1000-pixel frame, the
        // minimum is 125 and the preferred width is 500.
        _timeSlider.setMinWidth(this.getWidth()/8);
        _timeSlider.setPrefWidth(this.getWidth()/2);
        
        _timeLabel = new Label(Double.toString(_timeSlider.getValue()));

        RunTimeStep runTimeStep = new RunTimeStep(_rtw);
        // The initial text is replaced by the date and time string for step 0 of the run time
        // window.
        _timeLabel.setText(runTimeStep.dateTimeString(0));
        
    	// The listener is added after the range and value are set, so that setup does not fire it.
    	_timeSlider.valueProperty().addListener(new TimeChangeListener(this));
        
        TimeLabelFormatter timeLabelFormatter = new TimeLabelFormatter(this);
        // The formatter turns the tick values into tick label text.
        _timeSlider.setLabelFormatter(timeLabelFormatter);
    }
    
    /**
     * A static package-level entry point, so helper classes can attach the scene without calling
     * the private attachScene.
     */
    static void setPanelScene(ReservoirLayoutPlotDialog resLayout, JFXPanel panel) {
		resLayout.attachScene(panel);
	}
    /*============================================
    ACCESS TO THE DIALOG STATE FOR HELPER CLASSES
    ============================================*/
    static ResSystemOpSet getSystemBalance(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._systemBalance;
    }
    static RssSystem getSystem(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._system;
    }
    static ElementGraph getElementGraph(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._elemGraph;
    }
    static RunTimeWindow getRunTimeWindow(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._rtw;
    }
    static ReservoirElement[] getResArray(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._resArray;
    }
    static ResPlotMode getPlotMode(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._plotMode;
    }
    static Label getTimeLabel(ReservoirLayoutPlotDialog resLayoutPlotDialog) {
    	return resLayoutPlotDialog._timeLabel;
    }

    /**
     * RES_ONLY_1YEAR hides the reservoir tree, narrows the frame, hides the current value and
     * builds a one-year window when none is given.
     */
    public enum ResPlotMode {
    	RES_ONLY_1YEAR,
    	DEFAULT
    }
}
