package hec.rss.client;

import hec.client.PairedValuesExtPanel;
import hec.data.Parameter;
import hec.model.PairedValuesExtTableModel;
import hec.model.SeasonalPairedValues;
import hec.rss.model.DownstreamOpRule;
import hec.rss.model.IndependentVariable;
import hec.rss.model.OpRule;
import hec.rss.model.OpRuleRef;
import hec.rss.model.ReleaseFuncOpRule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJPanel;

/**
 * Base editor of a reservoir operation rule: the limit type and the rule options on the left,
 * the rule's release function table on the right. The container sets _currentRuleRef and calls
 * fillPanel; subclasses add their controls in buildControls and fill and save their own fields
 * after the base ones.
 */
public class RulePanel extends RmaJPanel
{
	/** limit types, in the order of the rule's limit type values */
	public static final String[] LIMIT_TYPES =
		{
			"Minimum", "Maximum", "Specified"
		};

	protected String[] _limitTypes = LIMIT_TYPES;
	protected OpRuleRef _currentRuleRef;
	protected RmaJComboBox _limitTypeCombo;
	protected RmaJCheckBox _risingFallingConditionCB;
	protected RmaJCheckBox _periodAverageLimitCB;
	protected JPanel _rightPanel;
	protected FunctionPanel _currentPanel;
	protected String _yParamString = "Flow";
	protected int _yParamId = Parameter.PARAMID_FLOW;

	public RulePanel()
	{
		super( new GridBagLayout() );
		buildControls();
	}

	protected void buildControls()
	{
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = RmaInsets.INSETS5505;

		JPanel limitPanel = new JPanel( new GridBagLayout() );
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add( limitPanel, c );

		JLabel limitLabel = new JLabel( "Limit Type:" );
		limitLabel.setDisplayedMnemonic( 'L' );
		c.gridx = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		limitPanel.add( limitLabel, c );

		_limitTypeCombo = new RmaJComboBox( _limitTypes );
		limitLabel.setLabelFor( _limitTypeCombo );
		c.gridx = 1;
		limitPanel.add( _limitTypeCombo, c );

		_risingFallingConditionCB = new RmaJCheckBox( "Rising/Falling Condition" );
		c.gridx = 0;
		c.gridy = 1;
		add( _risingFallingConditionCB, c );

		_periodAverageLimitCB = new RmaJCheckBox( "Period Average Limit" );
		c.gridy = 2;
		add( _periodAverageLimitCB, c );

		_currentPanel = new FunctionPanel( new String[2], new int[2] );
		c.gridy = 3;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		add( _currentPanel, c );

		_rightPanel = new JPanel( new GridBagLayout() );
		c.gridx = 1;
		c.gridy = 0;
		c.gridheight = 4;
		add( _rightPanel, c );

		_limitTypeCombo.addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				if( e.getStateChange() == ItemEvent.SELECTED )
				{
					setModified( true );
					limitTypeComboChanged();
				}
			}
		} );
	}

	/**
	 * shows the limit type, options and release function of the current rule
	 */
	public void fillPanel()
	{
		OpRule rule = _currentRuleRef == null ? null : _currentRuleRef.getRule();
		if( rule == null )
		{
			return;
		}
		int type = rule.getLimitType();
		if( type >= 0 && type < _limitTypeCombo.getItemCount() )
		{
			_limitTypeCombo.setSelectedIndex( type );
		}
		_risingFallingConditionCB.setSelected( false );
		_periodAverageLimitCB.setSelected( rule.isPerAvgRule() );
		_currentPanel.updateParameterDisplay();
		plotTable();
		setModified( false );
	}

	/**
	 * writes the limit type and the release function, as edited in the function table, back to
	 * the current rule; a seasonal function of more curves than the table shows keeps its values
	 */
	public boolean savePanel()
	{
		OpRule rule = _currentRuleRef == null ? null : _currentRuleRef.getRule();
		if( rule == null )
		{
			return false;
		}
		rule.setLimitType( _limitTypeCombo.getSelectedIndex() );
		SeasonalPairedValues function = getFunction( rule );
		_currentPanel.getTable().commitEdit( true );
		if( function != null && function.getNumberCurves() <= 1
			&& _currentPanel.getTable().getModel() instanceof PairedValuesExtTableModel )
		{
			( (PairedValuesExtTableModel)_currentPanel.getTable().getModel() ).storeData( function );
		}
		if( rule instanceof ReleaseFuncOpRule )
		{
			( (ReleaseFuncOpRule)rule ).setFunctionRelease( function );
		}
		else if( rule instanceof DownstreamOpRule )
		{
			( (DownstreamOpRule)rule ).setFunctionRelease( function );
		}
		return true;
	}

	/**
	 * names the plot of the function table after the rule and the y parameter
	 */
	public void plotTable()
	{
		OpRule rule = _currentRuleRef == null ? null : _currentRuleRef.getRule();
		_currentPanel.setPopupPlotTitle( rule == null ? "" : rule.getName() );
		_currentPanel.setPopupPlotLegendNames( new String[]
			{
				_yParamString + getAdditionalYParamString()
			} );
	}

	protected String getAdditionalYParamString()
	{
		return " " + _limitTypeCombo.getSelectedItem();
	}

	protected String getAdditionalYUnitsString()
	{
		return "";
	}

	protected void limitTypeComboChanged()
	{
		_currentPanel.updateParameterDisplay();
		plotTable();
	}

	static SeasonalPairedValues getFunction( OpRule rule )
	{
		if( rule instanceof ReleaseFuncOpRule )
		{
			return ( (ReleaseFuncOpRule)rule ).getFunctionRelease();
		}
		return rule instanceof DownstreamOpRule ? ( (DownstreamOpRule)rule ).getFunctionRelease() : null;
	}

	static IndependentVariable getIndependentVariable( OpRule rule )
	{
		if( rule instanceof ReleaseFuncOpRule )
		{
			return ( (ReleaseFuncOpRule)rule ).getIndependentVariable();
		}
		return rule instanceof DownstreamOpRule ? ( (DownstreamOpRule)rule ).getIndependentVariable() : null;
	}

	/**
	 * the release function table: the independent variable against the y parameter
	 */
	protected class FunctionPanel extends PairedValuesExtPanel
	{
		private final String[] _names;
		private final int[] _ids;

		FunctionPanel( String[] names, int[] ids )
		{
			super( names, names, ids, true );
			_names = names;
			_ids = ids;
		}

		/**
		 * heads the columns with the rule's independent variable and the y parameter, and shows
		 * the rule's function again
		 */
		public void updateParameterDisplay()
		{
			OpRule rule = _currentRuleRef == null ? null : _currentRuleRef.getRule();
			IndependentVariable iv = rule == null ? null : getIndependentVariable( rule );
			boolean hasVariable = iv != null && iv.getModelVariable() != null;
			_names[0] = ( hasVariable ? iv.getModelVariable().getName() : "Independent Variable" ) + " (%S)";
			_ids[0] = hasVariable ? iv.getModelVariable().getParamId() : Parameter.PARAMID_FLOW;
			_names[1] = _yParamString + getAdditionalYParamString() + " (%S" + getAdditionalYUnitsString() + ")";
			_ids[1] = _yParamId;
			SeasonalPairedValues function = rule == null ? null : getFunction( rule );
			if( function != null )
			{
				fillForm( function );
			}
		}
	}
}
