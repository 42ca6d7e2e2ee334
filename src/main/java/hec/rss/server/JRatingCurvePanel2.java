/*
 * Edits an element's rating in one of two modes: a simple stage-discharge table, or stage as a
 * function of one or two independent variables, with a plot beside the table. fillForm loads a
 * PairedValues or a rating object into three table cards held in a CardLayout. The radio buttons
 * and selectRadioAction choose which card shows, and storeForm checks the tables and writes them
 * back. The Define dialog replaces the independent variable, and setFunctionType then recomputes
 * the x, y and z parameter ids and label strings that the cards read when they build headers and
 * plot data. Table edits call plotTable, which returns early while _isFillingTable is set during a
 * load.
 */
package hec.rss.server;

import hec.client.ClientApp;
import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.gfx2d.G2dData;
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
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.Junction;
import hec.rss.model.RssRatingObject;
import hec.rss.model.RssSystem;
import hec.rss.model.StateVariable;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import rma.swing.DefaultJPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;
import rma.swing.print.PageText;
import rma.swing.table.RmaTableModel;
import rma.swing.event.TableUpdateEvent;
import rma.swing.event.TableChangeListener;
import rma.swing.RmaJTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.CellEditorListener;
import javax.swing.JScrollPane;
import java.util.Arrays;
import hec.model.PairedValuesTableModel;
import hec.model.PairedValuesExtTableModel;
import hec.gfx2d.SimplePairedValuesData;
import hec.gfx2d.PairedValuesExtData;

public class JRatingCurvePanel2 extends DefaultJPanel
{
	/**
	 * Table background a card uses while disabled; when enabled, the card uses white instead.
	 */
	static final Color DISABLED_COLOR = UIManager.getColor("TextField.disabledBackground");
	/**
	 * Column headers of the simple rating table, with stage in column 0 and discharge in column 1.
	 */
	String _xColLabel = "Stage (%S)";
	String _yColLabel = "Discharge (%S)";
		
	/**
	 * Plot shared by all modes; plotTable reconfigures its axes each time it redraws.
	 */
	G2dPanel _ratingCurvePlot = new MyG2dPanel();
	private class MyG2dPanel extends G2dPanel
	{
		/**
		 * Copies the outer panel's colours onto the plot each time the enabled state changes, so a
		 * disabled plot matches its surroundings.
		 */
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			this.setBackground(JRatingCurvePanel2.this.getBackground());
			this.setForeground(JRatingCurvePanel2.this.getForeground());
		}
	}

	RmaJLabel _datumLabel = new RmaJLabel("Stage Datum (%S)");
	RmaJDecimalField _datumTxt = new RmaJDecimalField() {
		private Border _defaultBorder = null; 
		public Border getDefaultBorder() 
		{
			return _defaultBorder != null ? _defaultBorder : super.getDefaultBorder(); 
		}
	};
	
	/**
	 * Legend name given to the simple rating curve's plot data; setPopupPlotLegendName replaces
	 * it.
	 */
	String _plotLegendName = "Stage-Discharge";
	String _plotTitle = "Rating Curve";

	/**
	 * Supplies the system, name and unit system used by the Define dialog, setFunctionType and
	 * buildFunctionOfString, so setElement must be called before those run.
	 */
	Element _parentElement;

	protected IndependentVariableDialog _independentVariableDialog;

	/**
	 * Current function definition; a null value means no function, which buildFunctionOfString
	 * reports as "Function Not Defined".
	 */
	protected IndependentVariable _independentVariable;
	JButton _defineButton;

	/**
	 * Table cards. The two-variable and paired-values cards are found through the names given to
	 * them with setName, while the simple rating card is shown only by its constant.
	 */
	protected PairedValuesExtPanel _twoVariableStagePanel;
	protected RatingCurvePanel _ratingCurvePanel;
	protected PairedValuesPanel _modelVariablePanel;

	private JPanel _cardPanel;
	protected JPanel _rcPanel;

	/**
	 * Card shown in function mode, either _modelVariablePanel or _twoVariableStagePanel; it is
	 * null until a load or setFunctionType sets it, and clearPanel sets it back to null.
	 */
	RatingTablePanel _currentPanel;

	JButton _editColumnValuesButton = new JButton("Edit Column Values");

	private RmaJRadioButton _rcRadio;
	private RmaJRadioButton _functionOfRadio;
	private JPanel _functionNamePanel;

	RmaJTextField _functionOfTxt;
	RmaJCheckBox _outOfRangeCheckBox;
	/**
	 * Set while a table is being refilled so that the change events fired during the fill do not
	 * replot a half-filled table.
	 */
	private boolean _isFillingTable = false;

	public final static String RATING_CURVE_TYPE = "Rating Curve";
	public final static String PAIRED_VALUES_TYPE = "Paired Values";

	public final static String TWO_VARIABLE_TYPE = "Two Variable";

	/**
	 * A single blank header, so a two-variable table with no curve labels still gets one stage
	 * column.
	 */
	static final String[] DEFAULT_CURVE_LABELS = { " " };

	static final int UNDEFINED_TYPE = -1;

	/**
	 * While this is UNDEFINED_TYPE, plotTable draws no function curve; setFunctionType and
	 * fillForm set it.
	 */
	int _currentFunctionType = UNDEFINED_TYPE;
	/**
	 * Parameter ids of the function's x, y and z values. An id of -1 means none, and headers and
	 * axis names then show "(n/a)" in place of a units token.
	 */
	int _xParamId = -1;
	int _yParamId = Parameter.PARAMID_ELEV;
	int _zParamId = -1;

	String _xParamString = "undef x";
	String _yParamString = "Stage";
	String _zParamString = "undef z";

	/**
	 * Name taken from the column variable for the z axis; setFunctionType writes it.
	 */
	String _zLocationName = "";

	/**
	 * Builds three rows: row 0 holds the mode radios, the hidden out-of-range check box and the
	 * function-name line; row 1 holds the card stack with the datum field on the left and the plot
	 * on the right; row 2 holds the Edit Column Values button.
	 */
	public JRatingCurvePanel2()
	{
		super();

		this.setLayout(new GridBagLayout());
		
		JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		GridBagConstraints gbc = new GridBagConstraints();		

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		this.add( radioButtonPanel, gbc );

		
		_rcRadio = new RmaJRadioButton( "Simple Rating", true );
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5555;
		radioButtonPanel.add( _rcRadio, c );
		
		// Both radios are created selected; see the ButtonGroup below for which one stays
		// selected.
		_functionOfRadio = new RmaJRadioButton( "Rating Function", true );
		c.gridx = 1;
		c.insets = RmaInsets.INSETS5555;
		radioButtonPanel.add( _functionOfRadio, c );

		_outOfRangeCheckBox = new RmaJCheckBox("Set Stage values to Missing for out of range Flows");
		c = new GridBagConstraints();
		c.gridy = 1;
		c.gridx = 0;
		c.weightx = 1.;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5505;
		c.anchor = GridBagConstraints.NORTHWEST;
		radioButtonPanel.add( _outOfRangeCheckBox, c );
		_outOfRangeCheckBox.setVisible(false);
		
		_functionNamePanel = new JPanel( new GridBagLayout() );
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		radioButtonPanel.add( _functionNamePanel, gbc );		
		
		JLabel label = new JLabel("Function Of:");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.;
		c.weighty = 0.;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5555;
		_functionNamePanel.add( label, c );		
		
		_functionOfTxt = new RmaJTextField();
		c.gridx++;
		c.weightx = 1.;
		c.fill = GridBagConstraints.HORIZONTAL;
		_functionNamePanel.add( _functionOfTxt, c );
		// Only the code writes this field, either from buildFunctionOfString or with the
		// simple-rating text.
		_functionOfTxt.setEditable(false);
		_functionOfTxt.setModifiable(false);
		
		_defineButton = new JButton("Define...");
		c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 3;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets( 5, 0, 5, 5 );
		c.anchor = GridBagConstraints.NORTHWEST;
		_functionNamePanel.add(_defineButton, c );
		
		JPanel contentPanel = new JPanel( new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets( 5, 5, 5, 0 );
		this.add( contentPanel, gbc );

		JPanel plotPanel = new JPanel( new GridBagLayout());
		JPanel rightPanel = new JPanel( new GridBagLayout());
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = RmaInsets.insets( 0, 0, 0, 0 );
		contentPanel.add( plotPanel, gbc );

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets( 0, 0, 0, 0 );
		contentPanel.add( rightPanel, gbc );
		
		_cardPanel = new JPanel( new CardLayout() );
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets( 5, 5, 5, 0 );
		rightPanel.add( _cardPanel, gbc );
		
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 1.0;
		// The internal padding gives the plot 100 pixels of extra width and height beyond its
		// preferred size.
		c.ipadx = 100;
		c.ipady = 100;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS5555;
		plotPanel.add(_ratingCurvePlot, c );

		_ratingCurvePanel = new RatingCurvePanel();
		_cardPanel.add( _ratingCurvePanel, RATING_CURVE_TYPE );

		JPanel datumPanel = new JPanel();
		datumPanel.setLayout(new GridBagLayout());
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = RmaInsets.INSETS0500;
		datumPanel.add(_datumLabel, c );
		
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0,5,0,25);
		datumPanel.add(_datumTxt, c );
		_datumLabel.setLabelFor( _datumTxt );
		
		gbc = new GridBagConstraints();	
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;
		rightPanel.add( datumPanel, gbc );
	
		add( _editColumnValuesButton, 
			new RmaGridBagConstraints( 0, 2, 1, 1, 0, 0,
						GridBagConstraints.NORTHEAST, 
						GridBagConstraints.NONE, 
						new Insets( 5, 5, 5, 5 ), 0, 0 ));
	
		//editColumnValuesButton button starts out being invisible
		_editColumnValuesButton.setVisible( false );

		_defineButton.addActionListener( new DefineButtonListener( this ) );
		// Swing's ButtonGroup clears a selected button that is added once the group already has a
		// selection, so _functionOfRadio is deselected here and the panel starts in simple-rating
		// mode.
		ButtonGroup group = new ButtonGroup();
		group.add( _rcRadio );
		group.add( _functionOfRadio );
		RadioActionListener radioActionListener = new RadioActionListener(this);
		_rcRadio.addActionListener( radioActionListener );
		_functionOfRadio.addActionListener( radioActionListener );		

		// These two cards get names because selectRadioAction shows the current card through
		// getName().
		_twoVariableStagePanel = new PairedValuesExtPanel();
		_twoVariableStagePanel.setName( TWO_VARIABLE_TYPE );

		_modelVariablePanel = new PairedValuesPanel();
		_modelVariablePanel.setName( PAIRED_VALUES_TYPE );
		_cardPanel.add( _modelVariablePanel, PAIRED_VALUES_TYPE );
		_cardPanel.add( _twoVariableStagePanel, TWO_VARIABLE_TYPE );

		((CardLayout) _cardPanel.getLayout()).show( _cardPanel, RATING_CURVE_TYPE );
	}	
	
	/**
	 * Hides both radios but keeps whichever one is selected, so the mode stays as it was before
	 * hiding.
	 */
	public void setRatingFuncOnly( )
	{
			_rcRadio.setVisible( false );
			_functionOfRadio.setVisible( false );
			_defineButton.setText("Define...");		
	}
	
	/**
	 * Enables the three cards and the datum field, then re-shows the card for the current mode.
	 */
	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		_ratingCurvePanel.setEnabled( enabled );
		_twoVariableStagePanel.setEnabled( enabled );
		_modelVariablePanel.setEnabled( enabled );

		_datumTxt.setEnabled( enabled );

		// selectRadioAction always enables the Define button in function mode, so the next line
		// sets it again so that it is active only when this panel is enabled and function mode is
		// selected.
		selectRadioAction();
		_defineButton.setEnabled( enabled && _functionOfRadio.isSelected() );
	}
	
	/**
	 * Builds a four-line print heading from the workspace title, the system name and the junction
	 * name, and attaches it only to the simple rating table.
	 */
	public void setTablePrintHeaders( RssSystem network, Junction junction )
	{
		String printTitle = "Workspace: ";
		printTitle = new String ( printTitle + ClientApp.app().Workspace().getTitleName() );
		printTitle +="\n ResSim System: " + network.getName();
		printTitle +="\n Junction: " + junction.getName();
		printTitle += "\n Rating Curve \n ";	
		PageText printPageText = new PageText( printTitle, 0 );
		_ratingCurvePanel.setPrintTitle( printPageText );
	}
	
	public void setElement( Element element )
	{
		_parentElement = element;
	}

	public void setIndependentVariable( IndependentVariable independentVariable )
	{
		_independentVariable = independentVariable;
	}
	public IndependentVariable getIndependentVariable()
	{
		return _independentVariable;
	}

	/**
	 * Fills the simple rating table and the datum field. The flag suppresses the replots that
	 * table events would trigger during the fill, and one plot is drawn at the end.
	 */
	public void fillForm( PairedValues modelVariable )
	{
		_isFillingTable = true;

		_ratingCurvePanel.fillTable( modelVariable );
		_isFillingTable = false;
		plotTable();
	}


	public void fillForm( RssRatingObject ratingObject )
	{
		// A null rating object leaves the panel untouched.
		if( ratingObject == null ) return;
		_isFillingTable = true;
		boolean usesIndependentVariable = ratingObject.usesIndependentVariable();
		_independentVariable = ratingObject.getIndependentVariable();
		// The one-variable table is always filled. When no curve is stored, an empty
		// PairedValuesExt is passed, which PairedValuesPanel.fillTable turns into an empty table
		// carrying that object's parameter ids.
		PairedValues independentVarVals = ratingObject.getIndependentVariableRatingCurve();
		if(independentVarVals != null)
			_modelVariablePanel.fillTable( independentVarVals );
		else
			_modelVariablePanel.fillTable( new PairedValuesExt() );

		// With no independent variable the type defaults to 2, the single model-variable case;
		// setFunctionType copes with a null variable in that branch.
		int functionType = 2;
		if( _independentVariable != null )
			functionType = _independentVariable.getType();
		// Type 5 takes a row and a column variable and uses the two-variable card.
		if( functionType == 5 )
		{
			PairedValuesExt twoVariableCurve = ratingObject.getIndependentVariableRatingCurveExt();
			// With no stored two-variable curve, setFunctionType starts an empty table.
			setFunctionType( functionType, twoVariableCurve );
			if( twoVariableCurve != null )
			{
				_twoVariableStagePanel.fillTable( twoVariableCurve );
			}
			_currentPanel = _twoVariableStagePanel;
			_editColumnValuesButton.setVisible(true);
		}
		else
		{
			_currentPanel = _modelVariablePanel;
			// Refills the one-variable card from its own values after the parameters are
			// recomputed, so the headers reflect the loaded variable.
			setFunctionType( functionType,  _modelVariablePanel.getTableValues() );
			_editColumnValuesButton.setVisible(false);
		}
		_currentFunctionType = functionType;

		if( usesIndependentVariable )
			_functionOfRadio.setSelected( true );
		else
			_rcRadio.setSelected( true );
		
		_outOfRangeCheckBox.setSelected( ratingObject.getOutOfRangeValuesToMissing() );

		// Shows the card for the restored mode. The replot it asks for is skipped because the flag
		// is still set.
		selectRadioAction();
		
		ParamDouble pd = new ParamDouble();
		ratingObject.getStageDatum(pd);
		_datumTxt.setValue(pd);
		
		// Loading counts as unmodified. Function mode is plotted once after the flag clears, while
		// the simple table is not filled by this overload.
		setModified( false );
		_isFillingTable = false;
		if( _functionOfRadio.isSelected() )
			plotTable();
	}

	public void showOutOfRangeCheckBox( boolean show )
	{
		_outOfRangeCheckBox.setVisible( show );
		revalidate(); 
	} 
	
	/**
	 * Shows the card for the selected radio. In function mode _currentPanel's name picks the card;
	 * when unset it defaults to the paired-values panel.
	 */
	protected void selectRadioAction()
	{
		// In simple mode the Define button is disabled and the function text is fixed, whatever
		// the current function is.
		if( _rcRadio.isSelected() )
		{
			((CardLayout) _cardPanel.getLayout()).show( _cardPanel, RATING_CURVE_TYPE );
			_defineButton.setEnabled( false );
			_editColumnValuesButton.setVisible(false);
			_functionOfTxt.setText( "Simple Rating Curve" );
		}
		else
		{
			if( _currentPanel == null )
				_currentPanel = _modelVariablePanel;
			((CardLayout) _cardPanel.getLayout()).show( _cardPanel, _currentPanel.getName());
			// Enabled without regard to the panel's own enabled state; setEnabled corrects this
			// right after calling here.
			_defineButton.setEnabled( true );
			// The names compared here are the constants passed to setName in the constructor.
			if( _currentPanel.getName() == TWO_VARIABLE_TYPE )
			{
				_editColumnValuesButton.setVisible(true);
			}
			else
			{
				_editColumnValuesButton.setVisible(false);
			}

			String functionOfString=( buildFunctionOfString(_independentVariable));
			_functionOfTxt.setText( functionOfString );
			
		}
		plotTable();
	}


	/**
	 * Writes the simple table and the datum into the caller's object and returns that same object.
	 */
	public PairedValues storeForm( PairedValues modelVariable )
	{
		_ratingCurvePanel.saveTable( modelVariable );
		modelVariable.setDatum( _datumTxt.getParamValue() );	
		setModified( false );
		return modelVariable;
	}


	/**
	 * Checks and stores both function tables, then the variable, mode, out-of-range flag and
	 * datum. A null return means a warning dialog was shown; the two-variable curve may already be
	 * written to ratingObject when a later check on the one-variable table fails.
	 */
	public RssRatingObject storeForm( RssRatingObject ratingObject )
	{	
		Object twoVariablePanelObject = _twoVariableStagePanel.getTableValues();
		// The two-variable curve is checked and stored only while its card is current.
		if( twoVariablePanelObject instanceof PairedValuesExt &&
				_currentPanel == _twoVariableStagePanel )
		{
			PairedValuesExt twoVariableCurve = (PairedValuesExt)twoVariablePanelObject;
			// A curve with no columns skips every check and is stored as it is.
			if( twoVariableCurve.getNumberCurves() > 0 )
			{
				if( !twoVariableCurve.canInterpX() )
				{
					JOptionPane.showMessageDialog( this, 
						"The " + twoVariableCurve.getParamXString() + " X values of your function must be a continuously increasing sequence.",
						"Rating Curve Error", JOptionPane.WARNING_MESSAGE );
					return null;
				}
				double[] curveLabelValues = twoVariableCurve.getCurveLabelValues();
				if( curveLabelValues ==  null || curveLabelValues.length == 0 )
				{
					JOptionPane.showMessageDialog( this, 
						"The column label values of your function must be defined through the Edit Column Values button.",
						"Rating Curve Error", JOptionPane.WARNING_MESSAGE );
					return null;			
				}

				// Only a drop fails this check: equal neighbours such as 1, 3, 3 pass, while 1, 4,
				// 2 stops at the third value.
				if( curveLabelValues != null && curveLabelValues.length > 1 )
				{
					double valuePriorToCurrentValue = 0.;
					boolean isErrorFound = false;
					for( int columnNumber=0; columnNumber < curveLabelValues.length; columnNumber++ )
					{
						if( columnNumber == 0 )
						{
							valuePriorToCurrentValue = curveLabelValues[columnNumber];
							continue;
						}
						if ( valuePriorToCurrentValue > curveLabelValues[columnNumber] )
						{
							isErrorFound =  true;
							break;
						}
						valuePriorToCurrentValue = curveLabelValues[columnNumber];
					}
					if( isErrorFound )
					{
						JOptionPane.showMessageDialog( this, 
							"The column label values of your function must be a continuously increasing sequence.",
							"Rating Curve Error", JOptionPane.WARNING_MESSAGE );
						return null;			
					}
				}
			}
			ratingObject.setIndependentVariableRatingCurveExt( twoVariableCurve );
		}

		// The one-variable table is checked and stored in every mode, since PairedValuesPanel
		// always returns a PairedValues.
		Object modelVariablePanelObject = _modelVariablePanel.getTableValues();
		if( modelVariablePanelObject instanceof PairedValues )
		{
			PairedValues modelVariable = (PairedValues)modelVariablePanelObject;
			// An empty table skips the interpolation check and is stored empty.
			if( modelVariable.getYArray() != null &&
					modelVariable.getXArray() != null &&
					modelVariable.getYArray().length > 0 &&
					modelVariable.getXArray().length > 0 )
			{
				if( !modelVariable.canInterpX() )			
				{
					JOptionPane.showMessageDialog( this, 
						"The " + modelVariable.getParamXString() + 
						" values of your function must be a continuously increasing sequence.",
						"Rating Curve Error", JOptionPane.WARNING_MESSAGE );
					return null;
				}
			}
			ratingObject.setIndependentVariableRatingCurve( modelVariable );
		}
		ratingObject.setIndependentVariable( _independentVariable );
		
		ratingObject.setUsesIndependentVariable( _functionOfRadio.isSelected() );
		ratingObject.setOutOfRangeValuesToMissing( _outOfRangeCheckBox.isSelected() ); 
		ratingObject.setStageDatum( _datumTxt.getParamValue() );
		return ratingObject;
	}

	/**
	 * Clears the argument, then returns the two-variable card's fresh values. The cleared argument
	 * comes back only when that card has never been given a table model.
	 */
	public PairedValuesExt getIndependentVariableRatingCurveExt( PairedValuesExt twoVariableCurve )
	{	
		twoVariableCurve.clearValues();


		Object twoVariablePanelObject = _twoVariableStagePanel.getTableValues();
		if( twoVariablePanelObject instanceof PairedValuesExt )
			return (PairedValuesExt) twoVariablePanelObject;
		return twoVariableCurve;
	}

	/**
	 * Clears the argument, but PairedValuesPanel.getTableValues always returns a new PairedValues,
	 * so that new object is what comes back.
	 */
	public PairedValues getIndependentVariableRatingCurve( PairedValues modelVariable )
	{
		modelVariable.clearValues();
		
		Object modelVariablePanelObject = _modelVariablePanel.getTableValues();
		if( modelVariablePanelObject instanceof PairedValues )
			return (PairedValues) modelVariablePanelObject;
		return modelVariable;
	}
	public boolean getUsesIndependentVariable()
	{
		return _functionOfRadio.isSelected();
	}
	
	/**
	 * Displays the Define Function dialog and applies the chosen independent variable
	 */
	protected void displayDefineFunctionDialog()
	{ 
		// The window holding this panel is cast to Dialog, so the panel must sit inside a dialog;
		// the dialog is modal, so setVisible below blocks until it closes.
		_independentVariableDialog = new IndependentVariableDialog( (Dialog) SwingUtilities.windowForComponent( this ), true, 2, "Elevation" );

		_independentVariableDialog.setNetwork( _parentElement.getSystem() );
		_independentVariableDialog.setElement(_parentElement);
		_independentVariableDialog.showTwoVariableEditColumn(false);
		
		if( _independentVariable != null )
			_independentVariableDialog.setIndependentVariable( _independentVariable );

		_independentVariableDialog.setExternalVariableName( _parentElement.getName() );
		_independentVariableDialog.setVisible( true);

		// Cancelling leaves the variable, the tables and the modified state as they were.
		if( _independentVariableDialog.isCanceled() )
			return;
		// The previous definition is kept so the new one can be compared with it to decide whether
		// the table's values survive.
		IndependentVariable original = _independentVariable;
		
		_independentVariable = _independentVariableDialog.getIndependentVariable();
		int new_functionType = _independentVariable.getType();

		Object obj = null;
		if (original != null)
		{
		int original_type = original.getType();
		// When both the old and the new type are 3, the current rows carry over to the refilled
		// table.
		if (new_functionType == 3 && new_functionType == original_type)
		{
			if( !_currentPanel.isTableEmpty() )
				obj = _currentPanel.getTableValues();
		}
		else if (original_type == 5 &&
						 new_functionType == 5)
		{
			//are column/row variable the same type
			int original_colVarType = original.getColVariable().getType();
			// When both types are 5, the old column values are carried over. When the row and
			// column kinds match, the rows are kept. If both variables are also the same, the
			// method returns early, marked modified only when their time-series options differ.
			int original_rowVarType = original.getRowVariable().getType();
			int new_colVarType = _independentVariable.getColVariable().getType();
			int new_rowVarType = _independentVariable.getRowVariable().getType();
			
			// port over the previous tables column values
			String[] origColValues = original.getTwoVariableColumnValues();
			if(origColValues != null && origColValues.length > 0 )
				_independentVariable.setTwoVariableColumnValues(origColValues);

			//determine if the table should be cleared
			if (original_colVarType == new_colVarType && original_rowVarType == new_rowVarType)
			{
				if( !_currentPanel.isTableEmpty() )
					obj = _currentPanel.getTableValues();
				// If both variables are the same, the table is left as it is and only the modified
				// state is set.
				if( _independentVariable.getRowVariable().areTheSame( original.getRowVariable() ) &&
						_independentVariable.getColVariable().areTheSame( original.getColVariable() ) )
				{
					if( _independentVariable.getRowVariable().timeSeriesOptionsAreTheSame( original.getRowVariable() ) &&
							_independentVariable.getColVariable().timeSeriesOptionsAreTheSame( original.getColVariable() ) )
					{
						setModified( false );
						return;
					}
					else
					{
						setModified( true );
						return;
					}	
				}
			}
			// the variables changed, so the old two variable table no longer applies
			if (_currentPanel instanceof JRatingCurvePanel2.PairedValuesExtPanel)
				((JRatingCurvePanel2.PairedValuesExtPanel)_currentPanel).clearPanel();
		}
		else if (_independentVariable.areTheSame(original))
		{
			if (_independentVariable.timeSeriesOptionsAreTheSame(original))
			{
				setModified( false );
				return;
			}
			else
			{
				setModified( true );
				return;
			}
		}
		} 
		// This is reached when no previous variable existed or when the definition changed; obj
		// holds carried-over rows or is null.
		setFunctionType( new_functionType, obj );
		setModified( true );
	}	// displayDefineFunctionDialog
	
	/**
	 * Sets the mode's card, its table and its axis parameters from _independentVariable and
	 * functionType. The y axis is reset to stage and z to none on each call. curveValues may be a
	 * PairedValues, a PairedValuesExt or null for types 2 to 4, but only null or a PairedValuesExt
	 * for type 5, because of the casts below.
	 */
	public void setFunctionType( int functionType, Object curveValues )
	{
		_currentFunctionType = functionType;
		String functionOfString=( buildFunctionOfString(_independentVariable));
		
		_functionOfTxt.setText( functionOfString );

		_yParamString = "Stage";
		_yParamId = Parameter.PARAMID_STAGE;
		_zParamString = "";
		_zParamId = -1;
		
		if( functionType == 2 ||
				functionType == 3 ||
				functionType == 4 )
		{
			_xParamId = -1;
			if( functionType == 2 )
			{
				// If no model variable is found, _xParamId stays -1 and _xParamString keeps its
				// previous text.
				ModelVariable modelVariable = _independentVariable != null ? _independentVariable.getModelVariable() : null;
				if( modelVariable != null )
				{
					_xParamId = modelVariable.getParamId();
					_xParamString = Parameter.getParamString( _xParamId );
				}
			}
			else if( functionType == 4 )
			{
				// Here the axis text is the state variable's own parameter name, while the id
				// comes from its parameter type; if that type is rejected, the id falls back to -1
				// and labels show "(n/a)".
				StateVariable stateVariable = _parentElement.getSystem().getStateVariable( _independentVariable.getStateVariableId() );
				_xParamString = stateVariable.getParamName();
				try
				{
					Parameter parameter = new Parameter( stateVariable.getParamType() );
					_xParamId = parameter.getParameterId();
				}
				catch( DataSetIllegalArgumentException dsiae )
				{
					System.out.println("setFunctionType:Illegal Parameter " + dsiae );
					_xParamId = -1;
				}
			}
			else
			{
				// A time-series variable has no parameter id, so its name is shown with "(n/a)".
				_xParamString = _independentVariable.getTimeSeriesName();
				_xParamId = -1;
			}
			// The table is filled from curveValues before the card is shown; a PairedValuesExt
			// gives an empty table carrying its ids.
			_modelVariablePanel.fillTable( curveValues );
			((CardLayout) _cardPanel.getLayout()).show( _cardPanel, PAIRED_VALUES_TYPE );
			_currentPanel = _modelVariablePanel;
		}
		else if( functionType == 5 )
		{
			String[] colValues={" "};
			// Rows come from the row variable's kind, handled as in the one-variable branch. When
			// the row kind is not 2, 3 or 4, none of this runs and the card stays as it was.
			if( _independentVariable.getRowVariable().getType() == 2 || 
					_independentVariable.getRowVariable().getType() == 3 ||
					_independentVariable.getRowVariable().getType() == 4 ) 
			{// set values
				_xParamId = -1;
				int rowType = _independentVariable.getRowVariable().getType();
				if( rowType == 2 )
				{
					ModelVariable modelVariable = _independentVariable.getRowVariable().getModelVariable();
					if( modelVariable != null )
					{
						_xParamId = modelVariable.getParamId();
						_xParamString = Parameter.getParamString( _xParamId );
					}
				}
				else if( rowType == 4 )
				{
					StateVariable stateVariable = _parentElement.getSystem().getStateVariable( _independentVariable.getRowVariable().getStateVariableId() );
					_xParamString = stateVariable.getParamName();
					try
					{
						Parameter parameter = new Parameter( stateVariable.getParamType() );
						_xParamId = parameter.getParameterId();
						// Unlike the one-variable state-variable case, the x text is replaced by
						// the parameter's standard string once the id is found.
						_xParamString = Parameter.getParamString( _xParamId );
					}
					catch( DataSetIllegalArgumentException dsiae )
					{
						System.out.println("setFunctionType:Illegal Parameter " + dsiae );
						_xParamId = -1;
					}
				}
				else
				{
					_xParamString = _independentVariable.getRowVariable().getTimeSeriesName();
					_xParamId = -1;
				}
				// With no stored curve, an empty PairedValuesExt is created and stamped with the
				// current ids and the element's unit system.
				if( curveValues == null )
				{
					curveValues = new PairedValuesExt();
				}
				((PairedValuesExt) curveValues).setParamXId( _xParamId );
				((PairedValuesExt) curveValues).setParamYId( _yParamId );
				((PairedValuesExt) curveValues).setUnitSystem( _parentElement.getUnitSystem() );
				// The column labels come from the variable's column values when it has any,
				// otherwise a single blank column is used.
				if( _independentVariable != null && _independentVariable.getTwoVariableColumnValues() != null
						&& _independentVariable.getTwoVariableColumnValues().length > 0 )
					colValues=_independentVariable.getTwoVariableColumnValues();

				// the column variable supplies the z axis
				int colType = _independentVariable.getColVariable().getType();
				boolean isColModelVariable = ( colType == 2 );
				if( isColModelVariable )
				{
					ModelVariable modelVariable = _independentVariable.getColVariable().getModelVariable();
					if( modelVariable != null )
					{
						_zParamId = modelVariable.getParamId();
						_zLocationName = _parentElement.getSystem().getNameForKeyString( _independentVariable.getColVariable().getTSProxyName() );
					}
				}
				else if( colType == 4 )
				{
					_zLocationName = _independentVariable.getColVariable().getStateVariableName();
					StateVariable stateVariable = _parentElement.getSystem().getStateVariable( _independentVariable.getColVariable().getStateVariableId() );
					_zParamString = stateVariable.getParamName();
					try
					{
						Parameter parameter = new Parameter( stateVariable.getParamType() );
						_zParamId = parameter.getParameterId();
						_zParamString = Parameter.getParamString( _zParamId );
					}
					catch( DataSetIllegalArgumentException dsiae )
					{
						System.out.println("setFunctionType:Illegal Parameter " + dsiae );
						_zParamId = -1;
					}

				}
				else if( colType == 3 )
				{
					_zLocationName = _independentVariable.getColVariable().getTimeSeriesName();
					_zParamId = -1;
				}

				((CardLayout) _cardPanel.getLayout()).show( _cardPanel, TWO_VARIABLE_TYPE );
				_currentPanel = _twoVariableStagePanel;
				// The table is filled first, then setColumnValues stores the labels on the curve
				// and fills the table again so that the headers show them.
				_twoVariableStagePanel.fillTable( curveValues );

				_twoVariableStagePanel.setColumnValues( (PairedValuesExt)curveValues, colValues );
			}
		}
		if( functionType == 5 )
			_editColumnValuesButton.setVisible( true );
		else
			_editColumnValuesButton.setVisible( false );

		// Refilling the current card from its own values rebuilds its headers from the parameter
		// strings just set.
		_currentPanel.refreshTable();
		plotTable();
	}

	/**
	 * Rebuilds the plot from the current mode's table. It does nothing while a fill is in
	 * progress, draws nothing in function mode until a type is set, and uses the client's unit
	 * system for display.
	 */
	public void plotTable( )
	{
		if( _isFillingTable )
			return;
		Vector v = new Vector();
		if( _rcRadio.isSelected() )
		{
			configureRatingCurvePlot( _ratingCurvePlot );
			G2dData g2DRC = (G2dData) _ratingCurvePanel.getPlotData();
			g2DRC.name = "Rating Curve";
			g2DRC.lineStyleName = "Flow";
			if( g2DRC != null )
				v.add( g2DRC );
		}
		else
		{
			if( _currentFunctionType != UNDEFINED_TYPE )
			{
				if( _currentPanel != null )
				{
					Object curveObject = _currentPanel.getPlotData();
					if( curveObject != null )
					{
						G2dData g2dData = (G2dData) curveObject;
						g2dData.name = "Function of: " + _functionOfTxt.getText();
						g2dData.lineStyleName = "Flow";
						if( g2dData != null )
							v.add( g2dData );
					}
				}
			}

			// In function mode the plot is cleared and its axes set for the one- or two-variable
			// layout before the new data is attached.
			_ratingCurvePlot.clearPanel();
			if( _currentFunctionType == 5 )
			{
				configureTwoVariablePlot(  _ratingCurvePlot );
			}
			else
				configureFunctionPlot( _ratingCurvePlot );
		}
		int unitsSystem = ClientApp.app().getClientUnitSystem();
		_ratingCurvePlot.setPlotObjects( v );
		_ratingCurvePlot.setDisplayUnitsSystem(unitsSystem);
		_ratingCurvePlot.paintGfx();
		_ratingCurvePlot.revalidate();	
	}
	/**
	 * Returns the variable's own description, or "row; column" for type 5 with "***" for a missing
	 * part. For example, row "A" with no column variable gives "A; ***". It needs _parentElement
	 * to be set.
	 */
	public String buildFunctionOfString(IndependentVariable iv)
	{
		String fName = "***";
		if (iv == null)
			return "Function Not Defined";
		
		if (iv.getType() == 5)
		{
			String f1 = "***";
			String f2="***";
			IndependentVariable f1iv = iv.getColVariable();
			IndependentVariable f2iv = iv.getRowVariable();
							
			if (f1iv != null)
				f1 = f1iv.buildFunctionOfString(_parentElement.getSystem());
			if (f2iv != null)
				f2 = f2iv.buildFunctionOfString(_parentElement.getSystem());
				fName = f2 + "; " + f1;
		}
		else
		{
			fName = iv.buildFunctionOfString(_parentElement.getSystem());

		}
		return(fName);
	}

	/**
	 * Resets the function state and empties the simple and two-variable tables. The one-variable
	 * table keeps its rows, and selectRadioAction later falls back to its card.
	 */
	public void clearPanel()
	{
		_currentFunctionType = UNDEFINED_TYPE;
		_currentPanel = null;

		_independentVariable = null;
		_ratingCurvePanel.clearPanel();
		_twoVariableStagePanel.clearPanel();
	}
	
	//	 Converts g2dPanel to a rating curve vertical orientation
	
	public void configureRatingCurvePlot( G2dPanel g2dPanel )
	{
		// The global plot defaults are swapped for HotPlotDefaults only around configurePanel and
		// then restored, so other plots keep theirs.
		PlotDefaults def = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HotPlotDefaults());
		G2dPanelProp g2dPanelProp = new G2dPanelProp();
		g2dPanelProp.hasTitle = false;
		g2dPanelProp.hasToolbar = false;
		g2dPanelProp.hasLegend = false;
		G2dPlotProp g2dPlotProp = new G2dPlotProp();
		g2dPlotProp.hasXScroll = false;
		g2dPlotProp.hasYScroll = false;
		g2dPlotProp.x1AxisProp.name = "Flow (%S)";
		g2dPlotProp.y1AxisProp.name = "Stage (%S)";
		g2dPlotProp.y1AxisProp.isReversed = true;		
		g2dPanelProp.addPlotProp(g2dPlotProp);
		g2dPanel.configurePanel(g2dPanelProp);
		PlotDefaultsManager.setDefaults(def);	
	}	
	private void configureFunctionPlot( G2dPanel g2dPanel )
	{
		PlotDefaults def = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HotPlotDefaults());
		G2dPanelProp g2dPanelProp = new G2dPanelProp();
		g2dPanelProp.hasTitle = false;
		g2dPanelProp.hasToolbar = false;
		g2dPanelProp.hasLegend = false;
		G2dPlotProp g2dPlotProp = new G2dPlotProp();
		// A -1 x id has no units, so "(n/a)" replaces the units token; here it follows the name
		// with no space.
		if( _xParamId == -1 )
			g2dPlotProp.x1AxisProp.name = _xParamString + "(n/a)";
		else 
			g2dPlotProp.x1AxisProp.name = _xParamString + " (" + "%S" + ")";
		g2dPlotProp.y1AxisProp.name = _yParamString + getAdditionalYParamString() + " (" + "%S" + getAdditionalYUnitsString() + ")";
		g2dPlotProp.y1AxisProp.isReversed = true;
		g2dPanelProp.addPlotProp(g2dPlotProp);
		g2dPanel.configurePanel(g2dPanelProp);
		PlotDefaultsManager.setDefaults(def);
	}
	
	/**
	 * Same axis setup as the one-variable plot, with " (n/a)" spaced after the x name.
	 */
	private void configureTwoVariablePlot( G2dPanel g2dPanel )
	{
		PlotDefaults def = PlotDefaultsManager.getDefaults();
		PlotDefaultsManager.setDefaults(new HotPlotDefaults());
		G2dPanelProp g2dPanelProp = new G2dPanelProp();
		g2dPanelProp.hasTitle = false;
		g2dPanelProp.hasToolbar = false;
		g2dPanelProp.hasLegend = false;
		G2dPlotProp g2dPlotProp = new G2dPlotProp();
		if( _xParamId == -1 )
			g2dPlotProp.x1AxisProp.name = _xParamString + " (n/a)";
		else 
			g2dPlotProp.x1AxisProp.name = _xParamString + " (" + "%S" + ")";
		g2dPlotProp.y1AxisProp.name = _yParamString + getAdditionalYParamString() + " (" + "%S" + getAdditionalYUnitsString() + ")";
		g2dPlotProp.y1AxisProp.isReversed = true;
		g2dPanelProp.addPlotProp(g2dPlotProp);		
		g2dPanelProp.addPlotProp(g2dPlotProp);	
		g2dPanel.configurePanel(g2dPanelProp);
		PlotDefaultsManager.setDefaults(def);
	}

	/**
	 * Extra text for the y axis name and the plot data units; empty here, and used by all three
	 * places that build y labels.
	 */
	protected String getAdditionalYParamString()
	{
		return "";
	}
	protected String getAdditionalYUnitsString()
	{
		return "";
	}

	void initialize() 
	{
	}

	/**
	 * Sets the legend name that RatingCurvePanel.getPlotData gives to the simple curve.
	 */
	public void setPopupPlotLegendName( String name )
	{
		_plotLegendName = name;
	}

	public void setPopupPlotTitle( String title )
	{
		_plotTitle = title; 
	}

	/**
	 * Base of the three table cards: edits of the table replot the owner.
	 */
	class RatingTablePanel extends DefaultJPanel implements CellEditorListener, TableChangeListener
	{
		RmaJTable _table = new RmaJTable(this);

		/**
		 * Puts the table's scroll pane in the panel with its vertical bar always shown; finishing
		 * a cell edit replots through editingStopped.
		 */
		RatingTablePanel()
		{
			super(new GridBagLayout());
			_table.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			add(_table.getScrollPane(), new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 2), 0, 0));
			_table.addCellEditorListener(this);
		}

		public void editingCanceled(ChangeEvent e)
		{
		}

		public void editingStopped(ChangeEvent e)
		{
			plotTable();
		}

		/**
		 * Replots on model changes. The listener is attached only by setTableModel, so it is
		 * inactive until a table model is set.
		 */
		public void tableDataChanged(TableUpdateEvent e)
		{
			plotTable();
		}

		@Override
		public void setEnabled(boolean enabled)
		{
			super.setEnabled(enabled);
			_table.setBackground(enabled ? Color.white : DISABLED_COLOR);
		}

		/**
		 * Commits any edit in progress before clearing, so a half-typed value does not survive in
		 * the editor.
		 */
		public void clearPanel()
		{
			_table.commitEdit(true);
			_table.clearCells();
		}

		/** Fills the table from the values, giving at least ten rows to edit. */
		void setTableModel(RmaTableModel model, int size)
		{
			// The listener is detached while the model is swapped and padded, so those changes do
			// not trigger replots.
			_table.removeTableChangeListener(this);
			_table.setDisplayUnitsSystem(ClientApp.app().getClientUnitSystem());
			_table.setModel(model);
			// Pads the table to ten rows for typing; for example, 3 rows of data get 7 blank rows,
			// while 12 get none.
			if (size < 10)
				_table.appendRows(10 - size);
			_table.setUnitsHeaderRenderer();
			_table.setDoubleCellEditor();
			_table.setEditable(true);
			_table.addTableChangeListener(this);
		}

		/**
		 * Ignored by this base class; each card accepts only the value types it handles.
		 */
		void fillTable(Object obj)
		{
		}

		Object getTableValues()
		{
			return null;
		}

		Object getPlotData()
		{
			return null;
		}

		/**
		 * An empty curve, a null value or any other type counts as empty.
		 */
		boolean isTableEmpty()
		{
			Object values = getTableValues();
			if (values instanceof PairedValuesExt)
				return ((PairedValuesExt)values).size() < 1;
			return !(values instanceof PairedValues) || ((PairedValues)values).size() < 1;
		}

		/** Fills the table again from its values, so the column labels follow the parameters. */
		void refreshTable()
		{
			// A card with no values, such as a two-variable card that has never been filled, is
			// left alone.
			Object values = getTableValues();
			if (values != null)
				fillTable(values);
		}
	}

	/**
	 * Simple rating table: stage (x) in column 0, discharge (y) in column 1.
	 */
	class RatingCurvePanel extends RatingTablePanel
	{
		public void setPrintTitle(PageText title)
		{
			_table.setPrintTitle(title);
		}

		/**
		 * Also writes the curve's datum into the shared datum field, so loading this table
		 * replaces the datum shown.
		 */
		@Override
		void fillTable(Object obj)
		{
			if (!(obj instanceof PairedValues))
				return;
			PairedValues values = (PairedValues)obj;
			PairedValuesTableModel model = new PairedValuesTableModel(new String[] { _xColLabel, _yColLabel }, values,
					new boolean[] { true, true });
			model.setShouldAddBlankRows(true);
			setTableModel(model, values.size());
			ParamDouble datum = new ParamDouble();
			values.getDatum(datum);
			_datumTxt.setValue(datum);
		}

		/**
		 * Commits the cell being edited first, so a value still being typed is included in the
		 * stored data.
		 */
		void saveTable(PairedValues values)
		{
			_table.commitEdit(true);
			if (_table.getModel() instanceof PairedValuesTableModel)
				((PairedValuesTableModel)_table.getModel()).storeData(values);
		}

		@Override
		Object getTableValues()
		{
			PairedValues values = new PairedValues();
			saveTable(values);
			return values;
		}

		@Override
		Object getPlotData()
		{
			SimplePairedValuesData data = new SimplePairedValuesData(false);
			data.setData((PairedValues)getTableValues());
			data.name = _plotLegendName;
			return data;
		}
	}

	/**
	 * Function of one variable: the variable (x) in column 0 and stage (y) in column 1.
	 */
	class PairedValuesPanel extends RatingTablePanel
	{
		/**
		 * A PairedValuesExt gives an empty one-variable table that carries over only its x and y
		 * ids.
		 */
		@Override
		void fillTable(Object obj)
		{
			PairedValues values;
			if (obj instanceof PairedValues)
				values = (PairedValues)obj;
			else if (obj instanceof PairedValuesExt)
			{
				values = new PairedValues();
				values.setParamXId(((PairedValuesExt)obj).getParamXId());
				values.setParamYId(((PairedValuesExt)obj).getParamYId());
			}
			else
				return;
			String xLabel = _xParamId == -1 ? _xParamString + " (n/a)" : _xParamString + " (%S)";
			PairedValuesTableModel model = new PairedValuesTableModel(new String[] { xLabel, _yParamString + " (%S)" },
					values, new boolean[] { true, true });
			model.setShouldAddBlankRows(true);
			setTableModel(model, values.size());
		}

		@Override
		Object getTableValues()
		{
			// The stored copy is stamped with the ids set by the last setFunctionType, not with
			// those it was loaded with.
			_table.commitEdit(true);
			PairedValues values = new PairedValues();
			if (_table.getModel() instanceof PairedValuesTableModel)
				((PairedValuesTableModel)_table.getModel()).storeData(values);
			values.setParamXId(_xParamId);
			values.setParamYId(_yParamId);
			return values;
		}

		@Override
		Object getPlotData()
		{
			SimplePairedValuesData data = new SimplePairedValuesData(false);
			data.setData((PairedValues)getTableValues());
			// With no x id the units text is the bare name, while the table header adds "(n/a)".
			data.xunits = _xParamId == -1 ? _xParamString : _xParamString + " (%S)";
			data.yunits = _yParamString + getAdditionalYParamString() + " (%S" + getAdditionalYUnitsString() + ")";
			data.setXParameterId(_xParamId);
			data.setYParameterId(_yParamId);
			return data;
		}
	}

	/**
	 * Function of two variables: the row variable (x) in column 0 and a stage column per value
	 * of the column variable.
	 */
	class PairedValuesExtPanel extends RatingTablePanel
	{
		/**
		 * Column 0 holds the x values, followed by one editable stage column per curve label. For
		 * example, labels "10" and "20" give three columns; an empty label list gives a single
		 * blank stage column.
		 */
		@Override
		void fillTable(Object obj)
		{
			if (!(obj instanceof PairedValuesExt))
				return;
			PairedValuesExt values = (PairedValuesExt)obj;
			String[] labels = values.getCurveLabels();
			if (labels == null || labels.length < 1)
				labels = DEFAULT_CURVE_LABELS;
			String[] headers = new String[labels.length + 1];
			headers[0] = _xParamId == -1 ? _xParamString + " (n/a)" : _xParamString + " (%S)";
			System.arraycopy(labels, 0, headers, 1, labels.length);
			boolean[] editable = new boolean[headers.length];
			Arrays.fill(editable, true);
			PairedValuesExtTableModel model = new PairedValuesExtTableModel(headers, values, editable);
			model.setShouldAddBlankRows(true);
			setTableModel(model, values.size());
		}

		/** Takes the column values as the curve labels and shows the curves again. */
		void setColumnValues(PairedValuesExt values, String[] columnValues)
		{
			// Stores the labels on the given curve itself, then rebuilds the table so that the
			// headers show them.
			values.setCurveLabels(columnValues);
			fillTable(values);
		}

		@Override
		Object getTableValues()
		{
			// Returns null until the card has been given a table model, which callers treat as no
			// two-variable curve.
			_table.commitEdit(true);
			if (!(_table.getModel() instanceof PairedValuesExtTableModel))
				return null;
			PairedValuesExt values = new PairedValuesExt();
			((PairedValuesExtTableModel)_table.getModel()).storeData(values);
			values.setParamXId(_xParamId);
			values.setParamYId(_yParamId);
			values.setParamZId(_zParamId);
			// When the variable has column values, they replace the labels read from the table.
			if (_independentVariable != null && _independentVariable.getTwoVariableColumnValues() != null)
				values.setCurveLabels(_independentVariable.getTwoVariableColumnValues());
			return values;
		}

		@Override
		Object getPlotData()
		{
			// A card that has never been filled gives null, and plotTable then adds no curve.
			PairedValuesExt values = (PairedValuesExt)getTableValues();
			if (values == null)
				return null;
			PairedValuesExtData data = new PairedValuesExtData(false);
			data.setData(values);
			data.xunits = _xParamId == -1 ? _xParamString + " (n/a)" : _xParamString + " (%S)";
			data.yunits = _yParamString + getAdditionalYParamString() + " (%S" + getAdditionalYUnitsString() + ")";
			data.setXParameterId(_xParamId);
			data.setYParameterId(_yParamId);
			return data;
		}
	}

}	// class JRatingCurvePanel2
