package hec.rss.server;

import hec.client.ClientApp;
import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.G2dPlotProp;
import hec.gfx2d.HotPlotDefaults;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.model.ModelVariable;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.rss.client.IndependentVariableDialog;
import hec.rss.client.datum.VerticalDatumPanel;
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.Junction;
import hec.rss.model.RssRatingObject;
import hec.rss.model.RssSystem;
import hec.rss.model.StateVariable;
import hec.rss.model.VerticalDatumSettings;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.swing.DefaultJPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.swing.print.PageText;

/**
 * Editor panel for a stage rating. One radio button shows a simple rating-curve table; the other
 * shows a rating function whose card follows the independent variable's type: paired values for
 * model, time-series or state variables, or a two-variable grid. fillForm loads a PairedValues or
 * RssRatingObject into the cards, and storeForm validates them and writes them back.
 * displayDefineFunctionDialog replaces the independent variable and calls setFunctionType, which
 * picks the card and sets the x, y and z fields that the cards read for their labels. Table edits
 * reach plotTable through the cards, and _isFillingTable makes plotTable return early while a form
 * loads. setElement must come before defining a function, building function text or reading datum
 * settings.
 */
public class JRatingCurvePanelWithVerticalDatum  extends DefaultJPanel
{
	/**
	 * Looked up once, when the class loads; the cards use it as their table background when
	 * disabled.
	 */
	static final Color DISABLED_COLOR = UIManager.getColor("TextField.disabledBackground");

	String _xColLabel = "Stage (%S)";
	String _yColLabel = "Discharge (%S)";

	/**
	 * The popup dialog takes _plotTitle at the moment it is shown, so setPopupPlotTitle affects
	 * later popups.
	 */
	G2dPanel _ratingCurvePlot = new G2dPanel() {
		public void showPopupPlot()
		{
			G2dDialog dialog = createPopupPlot();
			dialog.setTitle(_plotTitle);
			dialog.setVisible(true);
		}
	};
	RmaJLabel _datumLabel = new RmaJLabel("Stage Datum (%S)");
	RmaJDecimalField _datumTxt = new RmaJDecimalField() {
		@Override
		public void clearPerformed(){
			// Modified events are ignored while the text is cleared, so clearing the field does
			// not mark the form as modified. The finally block turns them back on even if setText
			// throws.
			setIgnoreModifiedEvents(true);
			try{
				setText("");
			}
			finally{
				setIgnoreModifiedEvents(false);
			}
		}

	};
	/**
	 * Copied onto the rating-curve plot data by that card's getPlotData.
	 */
	String _plotLegendName = "Stage-Discharge";
	String _plotTitle = "Rating Curve";

	//**----------------Elements-----------------***
	Element _parentElement;
	protected IndependentVariableDialog _independentVariableDialog;
	/**
	 * Shared state: storeForm writes it into the rating object, and the two-variable card stores
	 * its column labels on it.
	 */
	protected IndependentVariable _independentVariable;

	//**---------------Element Panels------------***
	JButton _defineButton;
	protected JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel _twoVariableStagePanel;
	protected JRatingCurvePanelWithVerticalDatum$RatingCurvePanel _ratingCurvePanel;
	protected JRatingCurvePanelWithVerticalDatum$PairedValuesPanel _modelVariablePanel;

	private JPanel _cardPanel;
	protected JPanel _rcPanel;
	/**
	 * The function card in use. Only the paired-values and two-variable cards are assigned to it,
	 * and clearPanel sets it to null.
	 */
	JRatingCurvePanelWithVerticalDatum$RatingTablePanel _currentPanel;

	//------------Element Table-----------------***
	JButton _editColumnValuesButton = new JButton("Edit Column Values");

	//--------------Function Selection-----------***
	private RmaJRadioButton _rcRadio;
	private RmaJRadioButton _functionOfRadio;
	private JPanel _functionNamePanel;
	RmaJTextField _functionOfTxt;
	RmaJCheckBox _outOfRangeCheckBox;


	//** card names of the function panels **//
	public static final String RATING_CURVE_TYPE = "Rating Curve";
	public static final String PAIRED_VALUES_TYPE = "Paired Values";
	public static final String TWO_VARIABLE_TYPE= "Two Variable";

	/**
	 * True while fillForm is loading. plotTable returns at once while it is set.
	 */
	private boolean _isFillingTable = false;

	/**
	 * One blank label, so a two-variable table always has at least one curve column.
	 */
	static final String[] DEFAULT_CURVE_LABELS = {" "};
	static final int UNDEFINED_TYPE = -1;
	/**
	 * -1 until a function type is set. plotTable draws no function data while it is -1.
	 */
	int _currentFunctionType = UNDEFINED_TYPE;

	/**
	 * A value of -1 means no parameter, which the cards and axes show as (n/a). setFunctionType
	 * resets y to stage on every call.
	 */
	int _xParamId = -1;
	int _yParamId = Parameter.PARAMID_ELEV;
	int _zParamId = -1;

	String _xParamString = "undef x";
	String _yParamString = "Stage";
	String _zParamString = "undef z";
	String _zLocationName = "";
	VerticalDatumPanel _verticalDatumPanel;
	VerticalDatumSettings _verticalDatumSettings;

	//--------------------------------------------------------------------
	public JRatingCurvePanelWithVerticalDatum() {
		// Three rows are stacked: the mode radios, checkbox and function row at 0, the cards with
		// the datum field and the plot at 1, and the column editor button at 2.
		setLayout(new GridBagLayout());
		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;

		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx=1.0;
		add(tempPanel, gridBagConstraints);

		_rcRadio = new RmaJRadioButton("Simple Rating", true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		gridBagConstraints.weightx=0.0;
		gridBagConstraints.weighty=0.0;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.NONE;
		gridBagConstraints.insets=RmaInsets.INSETS5555;
		tempPanel.add(_rcRadio, gridBagConstraints);

		_functionOfRadio = new RmaJRadioButton("Rating Function", true);
		gridBagConstraints.gridx++;
		gridBagConstraints.insets=RmaInsets.INSETS5555;
		tempPanel.add(_functionOfRadio,gridBagConstraints);

		// this checkbox initially hidden, if necesary.
		_outOfRangeCheckBox = new RmaJCheckBox("Set Stage values to Missing for out of range Flows");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy=1;
		gridBagConstraints.gridx=0;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.gridwidth=3;
		gridBagConstraints.fill=GridBagConstraints.NONE;
		gridBagConstraints.insets=RmaInsets.INSETS5505;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		tempPanel.add(_outOfRangeCheckBox, gridBagConstraints);
		// Hidden until showOutOfRangeCheckBox(true) is called.
		_outOfRangeCheckBox.setVisible(false);

		// ---------- Rating Function Panel - added to the temp panel
		_functionNamePanel = new JPanel(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=2;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.weighty=0.0;
		gridBagConstraints.gridwidth=3;

		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets=RmaInsets.INSETS5555;
		tempPanel.add(_functionNamePanel, gridBagConstraints);

		JLabel functionOfLabel = new JLabel("Function Of:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		gridBagConstraints.weightx=0.0;
		gridBagConstraints.weighty=0.0;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.NONE;
		gridBagConstraints.insets=RmaInsets.INSETS5555;
		_functionNamePanel.add(functionOfLabel, gridBagConstraints);

		_functionOfTxt = new RmaJTextField();
		gridBagConstraints.gridx++;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		_functionNamePanel.add(_functionOfTxt, gridBagConstraints);
		// Display only; buildFunctionOfString supplies the text.
		_functionOfTxt.setEditable(false);
		_functionOfTxt.setModifiable(false);

		_defineButton = new JButton("Define...");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy=0;
		gridBagConstraints.gridx=3;
		gridBagConstraints.fill=GridBagConstraints.NONE;

		gridBagConstraints.insets=new Insets(5,0,5,5); //top,left,bottom,right
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		_functionNamePanel.add(_defineButton, gridBagConstraints);

		// ---------- Table and plot area
		JPanel bottomPanel = new JPanel(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 0);
		add(bottomPanel, gridBagConstraints);

		JPanel cPanel = new JPanel(new GridBagLayout());
		JPanel cardPanel = new JPanel(new GridBagLayout());

		// ---------- Function Plot added to the Grid Bag Layout Manager
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.d;
		gridBagConstraints.weighty = 1.d;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = RmaInsets.insets(0, 0, 0, 0);
		bottomPanel.add(cPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.d;
		gridBagConstraints.weighty = 1.d;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.insets(0, 0, 0, 0);
		bottomPanel.add(cardPanel, gridBagConstraints);

		_cardPanel = new JPanel(new CardLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.d;
		gridBagConstraints.weighty = 1.d;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 5, 0);
		cardPanel.add(_cardPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.d;
		gridBagConstraints.weighty = 0.d;
		// ipadx and ipady add 100 pixels to the plot's minimum width and height.
		gridBagConstraints.ipadx=100;
		gridBagConstraints.ipady=100;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = RmaInsets.INSETS5555;
		cPanel.add(_ratingCurvePlot, gridBagConstraints);

		// ---------- Function Table added to the Card Panel
		_ratingCurvePanel = new JRatingCurvePanelWithVerticalDatum$RatingCurvePanel(this);
		_cardPanel.add(_ratingCurvePanel, RATING_CURVE_TYPE); //card 0

		//add datum panel
		//******************************************
		JPanel datumPanel = new JPanel();
		datumPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=0;
		gridBagConstraints.gridwidth=1;
		gridBagConstraints.gridheight=1;
		gridBagConstraints.weightx=0.0;
		gridBagConstraints.weighty=0.0;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.NONE;
		gridBagConstraints.insets=RmaInsets.INSETS0500;
		datumPanel.add(_datumLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=1;
		gridBagConstraints.gridy=0;
		gridBagConstraints.gridwidth=1;
		gridBagConstraints.gridheight=1;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.weighty=0.0;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets= new Insets(0,5,0,25);
		datumPanel.add(_datumTxt, gridBagConstraints);
		_datumLabel.setLabelFor(_datumTxt);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=0;
		gridBagConstraints.gridy=1;
		gridBagConstraints.gridwidth=1;
		gridBagConstraints.gridheight=1;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.weighty=0.0;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets=RmaInsets.INSETS0000;
		// The datum row sits in cardPanel below the card area, so it stays visible whichever card
		// is showing.
		cardPanel.add(datumPanel, gridBagConstraints);

		_verticalDatumPanel = new VerticalDatumPanel();
		_verticalDatumPanel.setBorder(BorderFactory.createTitledBorder("Native Vertical Datum"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx=1;
		gridBagConstraints.gridy=1;
		gridBagConstraints.gridwidth=1;
		gridBagConstraints.gridheight=1;
		gridBagConstraints.weightx=1.0;
		gridBagConstraints.weighty=1.0;
		gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets=RmaInsets.INSETS0000;
		// Keeps the grid bag from shrinking the datum panel below its preferred size.
		_verticalDatumPanel.setMinimumSize(_verticalDatumPanel.getPreferredSize());
		cPanel.add(_verticalDatumPanel, gridBagConstraints);

		//***********************************************
		add(_editColumnValuesButton, new RmaGridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		_editColumnValuesButton.setVisible(false);
		//------------------------------------------------------------------

		//-----------ActionListerners-------------------------
		_defineButton.addActionListener
		(
			new DefineButtonListener(this)
		);

		// Both radios were created selected. Swing's ButtonGroup keeps the first selected member
		// added and deselects later ones, so _rcRadio starts selected, matching the simple-rating
		// card shown at the end.
		ButtonGroup rcOptionGroup = new ButtonGroup();
		rcOptionGroup.add(_rcRadio);
		rcOptionGroup.add(_functionOfRadio);

		RatingOptionListener listener = new RatingOptionListener(this);
		_rcRadio.addActionListener(listener);
		_functionOfRadio.addActionListener(listener);
		//-----------------------------------------------------

		// New TwoVariableStageDefn Panel added to the Card Manager- fills from PairedValuesExt
		_twoVariableStagePanel = new JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel(this);
		// Card names double as component names. selectRadioAction shows the card named by
		// _currentPanel.getName(), so each name must equal its card key.
		_twoVariableStagePanel.setName(TWO_VARIABLE_TYPE);  //card 2

		_modelVariablePanel = new JRatingCurvePanelWithVerticalDatum$PairedValuesPanel(this);
		_modelVariablePanel.setName(PAIRED_VALUES_TYPE);
		_cardPanel.add(_modelVariablePanel, PAIRED_VALUES_TYPE); //card 1
		_cardPanel.add(_twoVariableStagePanel, TWO_VARIABLE_TYPE); //card 2

		((CardLayout)_cardPanel.getLayout()).show(_cardPanel, RATING_CURVE_TYPE);
	}

	public void setRatingFuncOnly() {
		// Hides both radios without changing which one is selected, so the mode stays as it was.
		_rcRadio.setVisible(false);
		_functionOfRadio.setVisible(false);
		_defineButton.setText("Define...");
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_ratingCurvePanel.setEnabled(enabled);
		_twoVariableStagePanel.setEnabled(enabled);
		_modelVariablePanel.setEnabled(enabled);
		_datumTxt.setEnabled(enabled);
		// This call also replots through plotTable.
		selectRadioAction();
		// Must come after selectRadioAction, which enables the define button in function mode
		// whatever the enabled flag is. This line keeps it off when the panel is disabled.
		_defineButton.setEnabled(enabled && _functionOfRadio.isSelected());
	}

	public void setTablePrintHeaders(RssSystem system, Junction junction)
	{
		String header;

		String printHeader = new String();
		printHeader += "Workspace: " + ClientApp.app().Workspace().getTitleName();
		header = "\n ResSim System: " + system.getName();
		printHeader += header;
		header = "\n Junction: " + junction.getName();
		printHeader += header;
		header = "\n Rating Curve \n ";
		printHeader += header;
		// Only the rating-curve table gets this print title.
		PageText pText = new PageText(printHeader, 0);
		_ratingCurvePanel.setPrintTitle(pText);
	}

	public void setElement(Element element)
	{
		_parentElement = element;
	}

	public void setIndependentVariable(IndependentVariable independentVariable)
	{
		_independentVariable = independentVariable;
	}

	public IndependentVariable getIndependentVariable()
	{
		return _independentVariable;
	}

	public void setVerticalDatumSettings(VerticalDatumSettings verticalDatumSettings)
	{
		_verticalDatumSettings = verticalDatumSettings;
		_verticalDatumPanel.fillPanel(verticalDatumSettings);
	}

	public VerticalDatumSettings getVerticalDatumSettings() {
		// Labels the saved settings with elevation units for the element's own unit system, not
		// the client's. _parentElement must already be set.
		_verticalDatumSettings = _verticalDatumPanel.savePanel();
		int unitSystem = _parentElement.getUnitSystem();
		String units = Parameter.getUnitsStringForSystem(Parameter.PARAMID_ELEV,unitSystem);
		_verticalDatumSettings.setUnits(units);
		return _verticalDatumSettings;
	}

	public void fillForm(PairedValues rc)
	{
		// While the flag is set, any plotTable call made during the fill returns at once. The
		// single plotTable call afterwards draws the loaded data.
		_isFillingTable = true;
		_ratingCurvePanel.fillTable(rc);
		_isFillingTable = false;
		plotTable();
	}

	/**
	 * Fills panel with values of passed RssRatingObject.
	 *
	 * @param ratingObject RssRatingObject
	 */
	public void fillForm(RssRatingObject ratingObject)
	{
		if(ratingObject == null) {
			return;
		}
		_isFillingTable=true;

		boolean useIndVar = ratingObject.usesIndependentVariable();
		_independentVariable = ratingObject.getIndependentVariable();

		PairedValues twoVarRc = ratingObject.getIndependentVariableRatingCurve();
		if (twoVarRc != null)
		{
			// The paired-values card is always refilled. An empty PairedValuesExt gives it an
			// empty table whose ids come from that new object.
			_modelVariablePanel.fillTable(twoVarRc);
		}
		else
		{
			_modelVariablePanel.fillTable(new PairedValuesExt());
		}

		// 2 = model variable, 5 = two variable
		int type = 2;
		if (_independentVariable != null)
		{
			type = _independentVariable.getType();
		}
		PairedValuesExt twoVarRCExt;
		// For type 5 with no extended curve, the table starts empty, and the
		// two-variable card still becomes current.
		if (type == 5)
		{
			// A null extended curve is passed on as null, and setFunctionType then fills the card
			// from a new PairedValuesExt.
			twoVarRCExt = ratingObject.getIndependentVariableRatingCurveExt();
			setFunctionType(type, twoVarRCExt);
			if ( twoVarRCExt != null)
			{
				_twoVariableStagePanel.fillTable(twoVarRCExt);
			}
			// Set here because setFunctionType leaves _currentPanel unchanged when the row
			// variable's type is not 2, 3 or 4.
			_currentPanel = _twoVariableStagePanel;
			_editColumnValuesButton.setVisible(true);
		}
		else
		{
			_currentPanel = _modelVariablePanel;
			// The model-variable table is read back and handed in, so setFunctionType refills it
			// under the new parameters. This read can raise the increasing-x message.
			setFunctionType(type, _modelVariablePanel.readTableValues());
			_editColumnValuesButton.setVisible(false);
		}

		_currentFunctionType = type;

		if (useIndVar)
		{
			_functionOfRadio.setSelected(true);
		}
		else
		{
			_rcRadio.setSelected(true);
		}

		_outOfRangeCheckBox.setSelected(ratingObject.getOutOfRangeValuesToMissing());
		// Its plotTable call returns early, because _isFillingTable is still true.
		selectRadioAction(); // enables/disables the define button

		ParamDouble datum = new ParamDouble();
		ratingObject.getStageDatum(datum);
		_datumTxt.setValue(datum);

		// Loading a form does not count as a user change.
		setModified(false);

		_isFillingTable=false;

		// Only function mode is plotted here; in simple mode the plot is not redrawn by this
		// method.
		if (_functionOfRadio.isSelected()) {
			plotTable();
		}

	}

	public void showOutOfRangeCheckBox(boolean show) {
		_outOfRangeCheckBox.setVisible(show);
		revalidate();
	}

	/**
	 * In function mode, a null _currentPanel shows the paired-values card. fillForm or
	 * setFunctionType sets it; clearPanel sets it to null.
	 */
	protected void selectRadioAction()
	{
		if(_rcRadio.isSelected())
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, RATING_CURVE_TYPE);
			// Simple mode keeps the define button off and the column editor hidden, whatever the
			// function type is.
			_defineButton.setEnabled(false);
			_editColumnValuesButton.setVisible(false);
			_functionOfTxt.setText("Simple Rating Curve");
		}
		else
		{
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel,
					_currentPanel != null ? _currentPanel.getName() : PAIRED_VALUES_TYPE);
			_defineButton.setEnabled(true);

			// The two-variable card's name was set from TWO_VARIABLE_TYPE, so comparing against
			// that same constant picks it out.
			if (_currentPanel != null && _currentPanel.getName() == TWO_VARIABLE_TYPE)
			{
				_editColumnValuesButton.setVisible(true);
			}
			else
			{
				_editColumnValuesButton.setVisible(false);
			}
			// Rebuilt from _independentVariable on each call; the text is "Function Not Defined"
			// when it is null.
			String functionOfStr = buildFunctionOfString(_independentVariable);
			_functionOfTxt.setText(functionOfStr);
		}

		// Replots in either mode, unless a fill is in progress.
		plotTable();
	}

	public PairedValues storeForm(PairedValues rc)
	{
		// saveTable clears rc first, so any pairs already in rc are replaced by the table rows.
		_ratingCurvePanel.saveTable(rc);
		rc.setDatum(_datumTxt.getParamValue());
		setModified(false);
		return rc;
	}

	/** Saves data from panel into table in passed RssRatingObject */
	public RssRatingObject storeForm(RssRatingObject ratingObject)
	{
		//get the PairedValuesExt object from the table model
		Object readObj = _twoVariableStagePanel.readTableValues();
		PairedValuesExt twoVarRcExt;
		// The two-variable curve is validated and stored only while that card is current.
		// Otherwise ratingObject keeps whatever extended curve it already had.
		if (readObj instanceof PairedValuesExt &&
			_currentPanel == _twoVariableStagePanel  )
		{
			twoVarRcExt = (PairedValuesExt)readObj;
			//validate 2var function: x values and column labels must be increasing
			if (twoVarRcExt.getNumberCurves() > 0)
			{
				if (!twoVarRcExt.canInterpX())
				{
					JOptionPane.showMessageDialog(this,
							"The " + twoVarRcExt.getParamXString() +
							" X values of your function must be a continuously increasing sequence.",
							"Rating Curve Error", JOptionPane.WARNING_MESSAGE);
					return null;
				}
				//check column labels
				double labelVals[] = twoVarRcExt.getCurveLabelValues();
				// The labels come from the independent variable through readTableValues, so a
				// variable with no stored labels fails here.
				if (labelVals == null || labelVals.length == 0)
				{
					JOptionPane.showMessageDialog(this,
							"The column label values of your function must be defined through the Edit Column Values button.",
							"Rating Curve Error", JOptionPane.WARNING_MESSAGE);
					return null;
				}
				if (labelVals != null && labelVals.length > 1)
				{
					// Labels must not decrease, but equal neighbours pass. {1, 2, 2, 3} is
					// accepted, while {1, 3, 2} fails when 2 is compared with 3. A single label
					// skips this loop.
					double big = 0.0;
					for (int i=0; i<labelVals.length; i++)
					{
						if (i == 0)
						{
							big = labelVals[i];
						}
						else if (big > labelVals[i])
						{
							JOptionPane.showMessageDialog(this,
								"The column label values of your function must be a continuously increasing sequence.",
								"Rating Curve Error", JOptionPane.WARNING_MESSAGE);
							return null;
						}
						else
						{
							big = labelVals[i];
						}
					}
				}
			}
			//save back to rating object
			ratingObject.setIndependentVariableRatingCurveExt(twoVarRcExt);
		}
		//save back to rating object
		readObj = _modelVariablePanel.readTableValues();
		// The model-variable curve is checked and stored in both modes. readTableValues returns a
		// new PairedValues whenever it returns, so the instanceof test holds.
		PairedValues modelVarRc;
		if (readObj instanceof PairedValues)
		{
			modelVarRc = (PairedValues)readObj;
			//validate
			if(modelVarRc.getYArray() != null && modelVarRc.getXArray() != null &&
									modelVarRc.getYArray().length > 0 &&
									modelVarRc.getXArray().length > 0 )
			{
				if (!modelVarRc.canInterpX())
				{
					JOptionPane.showMessageDialog(this,
							"The " + modelVarRc.getParamXString() +
							" values of your function must be a continuously increasing sequence.",
							"Rating Curve Error", JOptionPane.WARNING_MESSAGE);

					// By this point the two-variable curve may already have been written to
					// ratingObject.
					return null;
				}
			}
			ratingObject.setIndependentVariableRatingCurve(modelVarRc);
		}

		// These settings are written only after every check above has passed.
		ratingObject.setIndependentVariable(_independentVariable);
		ratingObject.setUsesIndependentVariable(_functionOfRadio.isSelected());
		ratingObject.setOutOfRangeValuesToMissing(_outOfRangeCheckBox.isSelected());
		ratingObject.setStageDatum(_datumTxt.getParamValue());

		return ratingObject;
	}

	public PairedValuesExt getIndependentVariableRatingCurveExt(PairedValuesExt twoVarRCExt)
	{
		// The passed object is cleared first. If the card yields a PairedValuesExt, that new
		// object is returned instead, so callers must use the return value.
		twoVarRCExt.clearValues();
		Object read = _twoVariableStagePanel.readTableValues();
		if (read instanceof PairedValuesExt)
		{
			twoVarRCExt = (PairedValuesExt)read;
		}
		return twoVarRCExt;
	}

	public PairedValues getIndependentVariableRatingCurve(PairedValues modelVariableRC)
	{
		// Same pattern as the extended getter: the argument is cleared, and the card's new
		// PairedValues is returned in its place.
		modelVariableRC.clearValues();
		Object read= _modelVariablePanel.readTableValues();
		if (read instanceof PairedValues)
		{
			modelVariableRC = (PairedValues)read;
		}
		return modelVariableRC;
	}

	public boolean getUsesIndependentVariable()
	{
		return _functionOfRadio.isSelected();
	}

	protected void displayDefineFunctionDialog()
	{
		Window w = SwingUtilities.windowForComponent(this);
		// The window is cast to Dialog, so this panel must sit inside a Dialog. _parentElement
		// must also be set.
		_independentVariableDialog = new IndependentVariableDialog(
				(Dialog)w, true, 2, "Elevation");

		_independentVariableDialog.setNetwork(_parentElement.getSystem());
		_independentVariableDialog.setElement(_parentElement);
		_independentVariableDialog.showTwoVariableEditColumn(false);
		if( _independentVariable != null) {
		   _independentVariableDialog.setIndependentVariable(_independentVariable);
		}
		_independentVariableDialog.setExternalVariableName(_parentElement.getName());
		_independentVariableDialog.setVisible(true);

		// Cancel leaves the independent variable, the cards and the modified flag unchanged.
		if(_independentVariableDialog.isCanceled()) {
			return;
		}
		IndependentVariable oldIndependentVariable = _independentVariable;

		_independentVariable = _independentVariableDialog.getIndependentVariable();


		int newIndependentVariableType = _independentVariable.getType();
		Object obj = null;
		// With no previous variable, nothing is carried over and the cards are rebuilt for the new
		// type.
		if (oldIndependentVariable != null)
		{


			int oldIndependentVariableType = oldIndependentVariable.getType();
			// 3 = time series variable, 5 = two variable
			if ( newIndependentVariableType == 3 &&
				 newIndependentVariableType == oldIndependentVariableType )
			{
				// For two time-series variables, a non-empty table is kept and handed to
				// setFunctionType, even if the series itself changed.
				if (!_currentPanel.isTableEmpty() )
				{
					obj = _currentPanel.readTableValues();
				}
			}
			else if ( oldIndependentVariableType == 5 &&
					  newIndependentVariableType == 5 )
			{
				int oldRowType = oldIndependentVariable.getColVariable().getType();
				int oldChildType = oldIndependentVariable.getRowVariable().getType();
				int newRowType = _independentVariable.getColVariable().getType();
				int newChildType = _independentVariable.getRowVariable().getType();

				String[] twoVarColVals = oldIndependentVariable.getTwoVariableColumnValues();

				// Column labels from the old variable are copied onto the new one when it had any,
				// so the grid keeps its columns.
				if (twoVarColVals != null && twoVarColVals.length > 0)
				{
					_independentVariable.setTwoVariableColumnValues(twoVarColVals);
				}
				// Matching row and column types keep the table data. Different types leave obj
				// null, and the grid starts empty.
				if (oldRowType == newRowType && oldChildType == newChildType )
				{
					if (!_currentPanel.isTableEmpty())
					{
						obj = _currentPanel.readTableValues();
					}

					// When both variables are also the same, nothing is rebuilt, and the modified
					// flag records only whether the time-series options changed.
					if (_independentVariable.getRowVariable().areTheSame(oldIndependentVariable.getRowVariable()) &&
						_independentVariable.getColVariable().areTheSame(oldIndependentVariable.getColVariable())
					   )
					{
						if (_independentVariable.getRowVariable().
						   timeSeriesOptionsAreTheSame
							(oldIndependentVariable.getRowVariable())
							&&
							_independentVariable.getColVariable().
							timeSeriesOptionsAreTheSame(oldIndependentVariable.getColVariable())
						) {
							setModified(false);
							return;
						} else {
							setModified(true);
							return;
						}
					}
				}
				// The two-variable card is cleared before setFunctionType refills it from obj.
				if( _currentPanel instanceof JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel)
				{
					((JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel)_currentPanel).clearPanel();
				}
			}
			          //check funcof TS
			else if ( _independentVariable.areTheSame(oldIndependentVariable)) {
				// The single variable is unchanged, so nothing is rebuilt; the modified flag
				// reflects only a change in time-series options.
				if( _independentVariable.
					timeSeriesOptionsAreTheSame(oldIndependentVariable))
				{
					setModified(false);
					return;
				} else {
					setModified(true);
					return;
				}
			}
		}

		// Reached for a first variable, a changed type, or the carry-over cases above.
		setFunctionType(newIndependentVariableType, obj);
		setModified(true);
	}

	/**
	 * Resets y to stage and z to none, then derives the x parameter from the function type. Types
	 * 2, 3 and 4 use the paired-values card. Type 5 uses the two-variable card, but only for row
	 * types 2, 3 and 4; any other row type leaves _currentPanel as it was. Types 3 to 5 need
	 * _independentVariable, and state variables also need _parentElement.
	 */
	public void setFunctionType(int type, Object pairedValuesObj)
	{
		_currentFunctionType = type;
		// The function text is taken from _independentVariable before any parameter field changes.
		String functionOfStr = buildFunctionOfString(_independentVariable);
		_functionOfTxt.setText(functionOfStr);
		_yParamString = "Stage";
		// Because every call resets y to stage, the initial PARAMID_ELEV in _yParamId lasts only
		// until the first call.
		_yParamId = Parameter.PARAMID_STAGE; //default reset for modTS
		_zParamString = "";
		_zParamId = -1;
		// 2 = model variable, 3 = time series variable, 4 = state variable, 5 = two variable
		if (type == 2 ||
			type == 3 ||
			type == 4 )
		{
			_xParamId = -1;
			if (type == 2)
			{
				ModelVariable modelVariable = _independentVariable != null ? _independentVariable.getModelVariable() : null;
				// Without a model variable, _xParamId stays -1 and _xParamString keeps its
				// previous text.
				if(modelVariable != null)
				{
					_xParamId = modelVariable.getParamId();
					_xParamString = Parameter.getParamString(_xParamId);
				}
			}
			else if (type == 4)
			{
				// State variables are looked up in the element's system, so setElement must have
				// been called first.
				StateVariable sv =
					_parentElement.getSystem().getStateVariable(
										_independentVariable.getStateVariableId());

				_xParamString = sv.getParamName();
				try
				{
					// If the parameter type is rejected, the error is printed and x falls back to
					// -1, which the cards show as (n/a).
					Parameter p = new Parameter(sv.getParamType());
					_xParamId = p.getParameterId();
				}
				catch (DataSetIllegalArgumentException be)
				{
					System.out.println("setFunctionType:Illegal Parameter " + be);
					_xParamId = -1;
				}
			}
			else
			{
				// Time-series functions label x with the series name and carry no parameter id.
				_xParamString = _independentVariable.getTimeSeriesName();
				_xParamId = -1;
			}
			// A null object makes fillTable return early, and the card keeps its current rows.
			_modelVariablePanel.fillTable(pairedValuesObj);
			((CardLayout)_cardPanel.getLayout()).show(_cardPanel, PAIRED_VALUES_TYPE);
			_currentPanel = _modelVariablePanel;
		}
		else if (type == 5)
		{

			// One blank column label is the default when the variable holds none.
			String[] colValues = new String[1];
			colValues[0] = " ";

			int rowType = _independentVariable.getRowVariable().getType();

			// only model, time series and state row variables are handled
			if (rowType == 2 || rowType == 3 || rowType == 4)
			{
				//determine what parameter this is based on the type of independent variable
				_xParamId = -1;

				if (rowType == 2	)
				{
					ModelVariable mv = _independentVariable.getRowVariable().getModelVariable();
					if( mv != null)
					{
						_xParamId = mv.getParamId();
						_xParamString = Parameter.getParamString(_xParamId);
					}
				}
				else if (rowType == 4)
				{
					StateVariable sv =
						_parentElement.getSystem().getStateVariable(
											_independentVariable.getRowVariable().getStateVariableId());

					_xParamString = sv.getParamName();
					try
					{
						Parameter p = new Parameter(sv.getParamType());
						_xParamId = p.getParameterId();
						_xParamString = Parameter.getParamString(_xParamId);
					}
					catch (DataSetIllegalArgumentException be)
					{
						System.out.println("setFunctionType:Illegal Parameter " + be);
						_xParamId = -1;
					}
				}
				else
				{
					_xParamString =
						_independentVariable.getRowVariable().getTimeSeriesName();
					_xParamId = -1;
				}


				// The passed object, or a new one, receives the x and y ids and the element's unit
				// system before the card shows it.
				if (pairedValuesObj == null)
				{
					pairedValuesObj = new PairedValuesExt();
				}

				((PairedValuesExt)pairedValuesObj).setParamXId(_xParamId);
				((PairedValuesExt)pairedValuesObj).setParamYId(_yParamId);
				((PairedValuesExt)pairedValuesObj).setUnitSystem(_parentElement.getUnitSystem());
				if ( _independentVariable != null &&
					 _independentVariable.getTwoVariableColumnValues() != null &&
					 _independentVariable.getTwoVariableColumnValues().length > 0)
				{
					colValues = _independentVariable.getTwoVariableColumnValues();
				}

				IndependentVariable colRV = _independentVariable.getColVariable();
				int colType = colRV.getType();

				// The column type sets z. Type 2 takes the model variable's parameter and location
				// name, type 4 the state variable, and type 3 the series name with no z parameter.
				// Any other type leaves z at -1 and keeps the previous _zLocationName.
				if (colType == 2)
				{
					ModelVariable mv = _independentVariable.getColVariable().getModelVariable();
					if ( mv != null )
					{
						_zParamId = mv.getParamId();
						_zLocationName =
						_parentElement.getSystem().getNameForKeyString(
							_independentVariable.getColVariable().getTSProxyName());
					}
				}
				else if (colType == 4)
				{

					_zLocationName = _independentVariable.getColVariable().getStateVariableName();
					StateVariable sv =
						_parentElement.getSystem().getStateVariable(
											_independentVariable.getColVariable().getStateVariableId());
					_zParamString = sv.getParamName();
					try
					{
						Parameter p = new Parameter(sv.getParamType());
						_zParamId = p.getParameterId();
						_zParamString = Parameter.getParamString(_zParamId);
					}
					catch (DataSetIllegalArgumentException be)
					{
						System.out.println("setFunctionType:Illegal Parameter " + be);
						_zParamId = -1;
					}
				}
				else if (colType == 3)
				{
					_zLocationName =
						_independentVariable.getColVariable().getTimeSeriesName();
					_zParamId = -1;
				}

//**************************************************** _twoVariableStagePanel ********************************
				((CardLayout)_cardPanel.getLayout()).show(_cardPanel, TWO_VARIABLE_TYPE);
				_currentPanel = _twoVariableStagePanel;
				// The card reads _zParamId and _zLocationName for its header, so it is filled only
				// after the z fields above are set.
				_twoVariableStagePanel.fillTable(pairedValuesObj);
				// Builds a model from colValues and the object. The returned model is not
				// installed, so the table keeps what fillTable set.
				JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel.createModelFor(_twoVariableStagePanel,
						(PairedValuesExt)pairedValuesObj, colValues);
//**************************************************** _twoVariableStagePanel ********************************
			}
		}
		// Follows the type alone, so the column editor shows for type 5 even when the row type is
		// not handled.
		if (type == 5)
		{
			_editColumnValuesButton.setVisible(true);
		}
		else
		{
			_editColumnValuesButton.setVisible(false);
		}
		// Needs _currentPanel to be set. The paired-values card refills its table here, while the
		// two-variable card keeps the base no-op.
		_currentPanel.refreshColumnLabels();
		plotTable();
	}

	//called if table changes values
	public void plotTable()
	{
		// Skipped while a form is loading; fillForm calls it once after loading.
		if (_isFillingTable) {
			return;
		}

		Vector data = new Vector();


		if(_rcRadio.isSelected())
		{
			// The rating-curve axes are set up again on every simple-mode plot.
			configureRatingCurvePlot(_ratingCurvePlot);
			G2dData plotData = (G2dData)_ratingCurvePanel.getPlotData();
			if (plotData != null)
			{
				// The name set by getPlotData is replaced with RATING_CURVE_TYPE.
				plotData.name = RATING_CURVE_TYPE;
				plotData.lineStyleName = "Flow";
				data.add(plotData);
			}
		}
		else
		{
			// Until a function type is set and a card is current, no data is added and the plot
			// ends up empty.
			if (_currentFunctionType != UNDEFINED_TYPE && _currentPanel != null)
			{
				Object obj = _currentPanel.getPlotData();
				if(obj != null)
				{
				   G2dData plotData = (G2dData)obj;
					plotData.name = "Function of: " + _functionOfTxt.getText();
					plotData.lineStyleName = "Flow";
					if (plotData != null)
					{
						data.add(plotData);
					}
				}
			}
			// On each function-mode plot, the panel is cleared and its axes rebuilt from the
			// current x and y fields.
			_ratingCurvePlot.clearPanel();
			if ( _currentFunctionType == 5)
			{
				configureFunctionPlotTwice(_ratingCurvePlot);
			}
			else
			{
				configureFunctionPlot(_ratingCurvePlot);
			}
		}
		int unitSystem = ClientApp.app().getClientUnitSystem();
		// In both modes the collected data, possibly empty, replaces what was plotted and is drawn
		// in the client unit system.
		_ratingCurvePlot.setPlotObjects(data);
		_ratingCurvePlot.setDisplayUnitsSystem(unitSystem);
		_ratingCurvePlot.paintGfx();
		_ratingCurvePlot.revalidate();
	}


	public String buildFunctionOfString(IndependentVariable indVar)
	{
		String functionOfStr;

		if( indVar == null)
		{
			return "Function Not Defined";
		}
		if (  indVar.getType() == 5)
		{
				// Missing row or column parts show as ***; a variable with only a row text A gives
				// "A; ***".
				String colFuncOfStr = "***";
				String rowFuncOfStr = "***";

				IndependentVariable colIndVar = indVar.getColVariable();
				IndependentVariable rowIndVar = indVar.getRowVariable();

				if (colIndVar != null)
				{
					// Needs _parentElement to be set whenever indVar is not null.
					colFuncOfStr = colIndVar.buildFunctionOfString(_parentElement.getSystem());
				}
				if ( rowIndVar != null)
				{
					rowFuncOfStr = rowIndVar.buildFunctionOfString(_parentElement.getSystem());
				}

				functionOfStr = rowFuncOfStr + "; " + colFuncOfStr;

		}
		else
		{
			functionOfStr = indVar.buildFunctionOfString(_parentElement.getSystem());
		}
		return functionOfStr;

	}


	/**
	 * Leaves _currentPanel null, so function mode shows the paired-values card until a new type
	 * is set. The model-variable table is not cleared.
	 */
	public void clearPanel()
	{
		_currentFunctionType = UNDEFINED_TYPE;
		_currentPanel = null;
		_independentVariable = null;
		_ratingCurvePanel.clearPanel();
		// Clearing the two-variable card also calls plotTable, which now draws no function data
		// because the type is undefined.
		_twoVariableStagePanel.clearPanel();
	}

	public void configureRatingCurvePlot(G2dPanel g2dPanel)
	{
		// The global plot defaults are swapped for HotPlotDefaults only while the panel is
		// configured, then put back.
		PlotDefaults tempDefaults = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HotPlotDefaults());
		G2dPanelProp g2dPanelProp = new G2dPanelProp();
		g2dPanelProp.hasTitle = false;
		g2dPanelProp.hasToolbar = false;
		g2dPanelProp.hasLegend = false;
		G2dPlotProp g2dPlotProp = new G2dPlotProp();
		g2dPlotProp.hasXScroll = false;
		g2dPlotProp.hasYScroll = false;
		// The axis names carry %S units templates, in the same form as the table headers.
		g2dPlotProp.x1AxisProp.name = "Flow (%S)";
		g2dPlotProp.y1AxisProp.name = "Stage (%S)";
		g2dPlotProp.y1AxisProp.isReversed=true;
		g2dPanelProp.addPlotProp(g2dPlotProp);
		g2dPanel.configurePanel(g2dPanelProp);
		PlotDefaultsManager.setDefaults(tempDefaults);
	}

	private void configureFunctionPlot(G2dPanel g2dPanel)
	{
		PlotDefaults tempDefaults = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HotPlotDefaults());
		G2dPanelProp g2dPanelProp = new G2dPanelProp();
		g2dPanelProp.hasTitle = false;
		g2dPanelProp.hasToolbar = false;
		g2dPanelProp.hasLegend = false;
		G2dPlotProp g2dPlotProp = new G2dPlotProp();
		// With no x parameter, the x axis shows (n/a) in place of a units template.
		if (_xParamId == -1)
		{
			 g2dPlotProp.x1AxisProp.name = _xParamString + "(n/a)";
		}
		else
		{
			 g2dPlotProp.x1AxisProp.name = _xParamString + " (" + "%S" + ")";
		}

		g2dPlotProp.y1AxisProp.name = _yParamString + getAdditionalYParamString() + " (" + "%S" + getAdditionalYUnitsString() + ")";
		g2dPlotProp.y1AxisProp.isReversed=true;

		g2dPanelProp.addPlotProp(g2dPlotProp);
		g2dPanel.configurePanel(g2dPanelProp);
		PlotDefaultsManager.setDefaults(tempDefaults);
	}


	private void configureFunctionPlotTwice(G2dPanel g2dPanel)
	{
		PlotDefaults tempDefaults = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HotPlotDefaults());
		G2dPanelProp g2dPanelProp = new G2dPanelProp();
		g2dPanelProp.hasTitle = false;
		g2dPanelProp.hasToolbar = false;
		g2dPanelProp.hasLegend = false;
		G2dPlotProp g2dPlotProp = new G2dPlotProp();

		if (_xParamId == -1)
		{
			 g2dPlotProp.x1AxisProp.name = _xParamString + " (n/a)";
		}
		else
		{
			 g2dPlotProp.x1AxisProp.name = _xParamString + " (" + "%S" + ")";
		}

		g2dPlotProp.y1AxisProp.name = _yParamString + getAdditionalYParamString() + " (" + "%S" + getAdditionalYUnitsString() + ")";
		g2dPlotProp.y1AxisProp.isReversed=true;

		// The same G2dPlotProp is added twice, so the panel is configured with two plot entries
		// sharing one property object.
		g2dPanelProp.addPlotProp(g2dPlotProp);
		g2dPanelProp.addPlotProp(g2dPlotProp);
		g2dPanel.configurePanel(g2dPanelProp);
		PlotDefaultsManager.setDefaults(tempDefaults);
	}

	/**
	 * Returns empty, so nothing extra is inserted into the y-axis labels built in this class.
	 */
	protected String getAdditionalYParamString() { return ""; }

	protected String getAdditionalYUnitsString() { return ""; }

	void initialize()
	{
	}

	public void setPopupPlotLegendName(String name)
	{
		_plotLegendName = name;
	}

	/**
	 * The popup plot reads this title each time it is shown.
	 */
	public void setPopupPlotTitle(String title)
	{
		_plotTitle = title;
	}
}
