/*
 * Lets the user edit one continuous distribution and see it plotted, with a parameter editor on
 * the left, a plot on the right and a read-only warnings area underneath. The constructor builds
 * the layout and then attaches listeners to the editor's input components. Each edit (a decimal
 * field losing focus, a button or checkbox action, a table model change, or a mouse release on a
 * table) calls updateDistribution and then updateMinMaxActions. updateDistribution reads the
 * distribution back from the editor, refreshes the warnings, applies the clip settings and
 * replots. The field _dist is shared across these steps: it holds the current distribution, and
 * fillPanel, updateDistribution and getDistribution all read or replace it.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.Parameter;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.stats.AbstractContDist;
import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.MultiParametrizadDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextArea;

public class DistributionPanel extends RmaJPanel
{
	private static final long serialVersionUID = -1783333886111682408L;
		
	/**
	 * The current distribution. updateDistribution and fillPanel replace it, and getDistribution
	 * falls back to it when the parameter panel builds none.
	 */
	protected AbstractContDist					_dist;
	protected ParamsPanel						_paramPanel;
	protected DistPlotPanel						_plotPanel;
	private double _defaultValue;
	private boolean _isRelative;
	private boolean _isSeasonal;
	
	protected MCVariableWizardDialog _parent;
	
	/**
	 * The parameter id passed to the parameter and plot panels; buildPanel overwrites it with
	 * PARAMID_PERCENT when the panel is relative.
	 */
	private int _paramId;
	
	
	RmaJRadioButton _linearScaleRadio;
	
	private AbstractButton							_logScaleRadio;
	/**
	 * Created for every instance, but filled and added to the layout only when the distribution is
	 * a MultiParametrizadDist.
	 */
	private RmaJPanel								_logScalePanel = new RmaJPanel(new GridBagLayout());
	
	
	private RmaJTextArea _warningText;
	
	private MCContinuousDistributionWizardPanelImpl _distWizPanel;
		
	/**
	 * buildPanel must run before addListeners, because addListeners walks the component tree that
	 * buildPanel has just created; components added later get no listeners.
	 */
	public DistributionPanel(AbstractContDist dist, MCVariableWizardDialog parent, boolean isRelative, boolean isSeasonal, int paramId, MCContinuousDistributionWizardPanelImpl distWizPanel)
	{
		super(new GridBagLayout());
		_dist = dist;
		_isRelative = isRelative;
		_isSeasonal = isSeasonal;
		_parent = parent;
		_paramId = paramId;
		_distWizPanel = distWizPanel;
		
		buildPanel();
		addListeners();
	}

	private void buildPanel()
	{
		GridBagConstraints 				gbc 					= new GridBagConstraints();
		gbc.insets 															= RmaInsets.INSETS5505;
		
		// The seasonal editor receives the distribution instance itself, while the constant editor
		// receives only its class; both are filled in the next steps.
		if(isSeasonal())
		{
			_paramPanel = new ParamsSeasonalPanel(_dist, this);
		}
		else
		{
			_paramPanel	= new ParamsCnstPanel(_dist.getClass(), this);
		}
		
		// Relative values are edited as percentages, so the parameter id given to the editor and
		// the plot is forced to the percent id.
		if(isRelative())
		{
			_paramId = Parameter.PARAMID_PERCENT;
		}
		
		// An empty map starts the editor with no dependent variable names.
		_paramPanel.fillPanel(_dist, _paramId, new HashMap<Integer, String>());
		
		// Only multi-parameterized distributions get the log/linear toggle, and log scale is
		// selected first, so the editor is expected to start with log-scale values.
		if(_dist instanceof MultiParametrizadDist)
		{
			_logScalePanel.setBorder(BorderFactory.createTitledBorder("Parameter Scale"));
			_logScaleRadio							= new RmaJRadioButton("Logarithmic-scale");
			_logScaleRadio.setSelected(true);
			gbc.gridx 								= 0;
			gbc.gridy 								= 0;
			gbc.weightx 							= 0;
			gbc.weighty 							= 0;
			gbc.anchor 								= GridBagConstraints.NORTHWEST;
			gbc.fill 								= GridBagConstraints.NONE;
			_logScalePanel.add(_logScaleRadio, 		gbc);
			
			_linearScaleRadio									= new RmaJRadioButton("Linear-scale");
			_linearScaleRadio.setSelected(false);
			gbc.gridx 								= 1;
			gbc.gridy 								= 0;
			gbc.weightx 							= 1;
			gbc.weighty 							= 0;
			gbc.anchor 								= GridBagConstraints.NORTHWEST;
			gbc.fill 								= GridBagConstraints.NONE;
			_logScalePanel.add(_linearScaleRadio, 	gbc);

			ButtonGroup 		bg 		= new ButtonGroup();
			bg.add(_logScaleRadio);
			bg.add(_linearScaleRadio);
			
			// Each radio button converts the editor's current values to the other scale, then
			// repaints and revalidates because the editor's fields may change.
			_linearScaleRadio.addActionListener	(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					_paramPanel.convertLogToLinear();
					DistributionPanel.this.repaint();
					DistributionPanel.this.revalidate();
				}
			});
			_logScaleRadio.addActionListener	(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					_paramPanel.convertLinearToLog();
					DistributionPanel.this.repaint();
					DistributionPanel.this.revalidate();
				}
			});
			
			gbc.gridx 							= 0;
			gbc.gridy 							= 0;
			gbc.weightx 						= .5;
			gbc.weighty 						= 0;
			gbc.fill 							= GridBagConstraints.HORIZONTAL;
			add(_logScalePanel, 				gbc);
			
			// The scale box sits in row 0, so the editor spans rows 1–2; without the box it spans
			// rows 0–2. Either way the left column spans three rows, matching the plot's
			// gridheight of 3.
			gbc.gridy = 1;
			gbc.gridheight = 2;
			
		}
		else
		{

			gbc.gridy = 0;
			gbc.gridheight = 3;
		}
		gbc.gridx = 0;
		gbc.weightx = .5;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		add(_paramPanel, gbc);
		
		_plotPanel 							= new DistPlotPanel();
		_plotPanel.setParamId(_paramId);
		gbc.gridx 							= 1;
		gbc.gridy 							= 0;
		gbc.gridheight = 3;
		gbc.weightx 						= .5;
		gbc.weighty 						= 1;
		gbc.anchor 							= GridBagConstraints.NORTH;
		gbc.fill 							= GridBagConstraints.BOTH;
		add(_plotPanel, gbc);	
		
		// Warnings
		_warningText						= new RmaJTextArea("No warnings to report");
		_warningText.setEditable			(false);
		_warningText.setEnabled				(false);
		_warningText.setForeground			(Color.RED);
		JScrollPane scroll = new JScrollPane(_warningText,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
		// The tiny preferred size means the weighty of .5 decides the warning area's height,
		// rather than the length of its text.
		scroll.setPreferredSize(new Dimension(10, 10));
		scroll.setBorder(BorderFactory.createTitledBorder("Input Variable Warnings"));
		
		// Row 3 with gridwidth 2 places the warnings under both the editor and the plot.
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0;
		gbc.weighty = .5;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(scroll, gbc);
		
	}
	
	public boolean isRelative()
	{
		return _isRelative;
	}
	
	public boolean isSeasonal()
	{
		return _isSeasonal;
	}
	
	private String getWarnings()
	{
		// The one-element array is an out parameter that checkWarning fills against the parent
		// dialog's _alt. If it stays empty, the default message is shown instead.
		String [] warn = new String[1];
		warn[0] = "";
		_paramPanel.checkWarning(warn, _parent._alt);
		if(warn[0].equals(""))
		{
			warn[0] = "No warnings to report";
		}
		
		return warn[0];
	}
	
	// Return the new distribution
	public AbstractContDist getDistribution()
	{
		// When the editor cannot supply a distribution (it returns null), the last stored one is
		// returned instead.
		if(_paramPanel.getDistribution() == null)
		{
			return _dist;
		}
		else
		{
			return _paramPanel.getDistribution();
		}
	}
	
	@Override
	public String getName()
	{
		// An empirical distribution with LINEAR interpolation is labelled "Empirical", and one
		// with any other interpolation type is labelled "Discrete". Every other distribution uses
		// its own type string.
		if(_dist instanceof EmpiricalDist)
		{
			if(((EmpiricalDist) _dist).getInterpType() == EmpiricalDist.InterpType.LINEAR)
			{
				return "Empirical";
			}
			else
			{
				return "Discrete";
			}
		}
		else
		{
			return _dist.getType();
		}
	}

	public double getDefaultValue()
	{
		return _defaultValue;
	}

	public void setDefaultValue(double _defaultValue)
	{
		this._defaultValue = _defaultValue;
	}
	
	/**
	 * When the editor returns null, the plot is cleared with an empty EmpiricalDist and _dist is
	 * left unchanged.
	 */
	protected void updateDistribution()
	{
		AbstractContDist dist 						= _paramPanel.getDistribution();
		if(dist != null)
		{
			// Warnings are not refreshed for an EmpiricalDist with no cumulative probabilities,
			// for example an empty table; every other distribution refreshes them.
			if(!(dist instanceof EmpiricalDist) || ((EmpiricalDist) dist).getCumProbs().length > 0)
			{
				_warningText.setText						(getWarnings());
				_warningText.setCaretPosition				(0);
				_warningText.repaint						();
				_warningText.revalidate						();
			}
			
			_dist										= dist;
			// Clip settings are applied to every ClipDist except seasonal ones whose type mentions
			// Empirical or Discrete. For example, a non-seasonal clipped distribution has its
			// parameters pushed into the editor, and _dist becomes the editor's clip distribution,
			// so the plot shows the clipped form.
			if(_dist instanceof ClipDist && (!(_dist instanceof SeasonalContinuousDistribution) || !(_dist.getType().contains("Empirical") || _dist.getType().contains("Discrete"))))
			{
				_paramPanel.updateDistParams			((ClipDist)_dist);
				_dist 									= (AbstractContDist) _paramPanel.getClipDist();
			}
			_plotPanel.updatePlots						(_dist);
		}
		else
		{
			_plotPanel.updatePlots(new EmpiricalDist());
		}		
	}

	private boolean checkClipErrors(AbstractContDist dist)
	{
		boolean error 				= false;
		ClipData clipData 			= ((ClipDist)_dist).getClipData();
		if(clipData.hasMaxClip() && clipData.getMaxVal() <= dist.invCDF(0.))
			error 					= true;
		if(clipData.hasMinClip() && clipData.getMinVal() >= dist.invCDF(1.))
			error 					= true;
		
		return error;
	}
	
	protected void addListeners()
	{
		
		//Seteo los listeners necesarios para cada tipo de componente
		MouseListener mouseListener 				= new MouseListener()
		{
			
			@Override
			public void mouseReleased(MouseEvent e)
			{
				updateDistribution();
				_paramPanel.updateMinMaxActions();
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{

			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e)
			{
				
			}
		};	
		FocusListener updateFocusListener 			= new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				updateDistribution();
				_paramPanel.updateMinMaxActions();
			}
			
			@Override
			public void focusGained(FocusEvent e)
			{
				
			}
		};
		ActionListener updateActionListener 		= new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateDistribution();
				_paramPanel.updateMinMaxActions();
			}
		};
		TableModelListener modelListener 			= new TableModelListener()
		{
			
			@Override
			public void tableChanged(TableModelEvent e)
			{
				updateDistribution();
				_paramPanel.updateMinMaxActions();
				
			}
		};
		// Each direct child of the parameter panel is cast to RmaJPanel, so every child must be
		// one. Listeners are then attached according to the type of each grandchild.
		Component[] paramComponents 							= _paramPanel.getComponents();
		for(int i = 0; i < paramComponents.length; i++)
		{
			Component[] components 								= ((RmaJPanel)paramComponents[i]).getComponents();
			for(int j = 0; j < components.length; j++)
			{
				Component paramComponent 							= components[j];
				// Decimal fields update on focus loss, so typing alone does not replot until the
				// field loses focus.
				if(paramComponent instanceof RmaJDecimalField)
				{
					((RmaJDecimalField)paramComponent).addFocusListener				(updateFocusListener);
				}
				else if(paramComponent instanceof RmaJRadioButton)
				{
					((RmaJRadioButton)paramComponent).addActionListener				(updateActionListener);
				}
				else if(paramComponent instanceof RmaJCheckBox)
				{
					((RmaJCheckBox)paramComponent).addActionListener				(updateActionListener);
				}
				else if(paramComponent instanceof RmaJTable)
				{
					((RmaJTable)paramComponent).addTableModelListener				(modelListener);
					((RmaJTable)paramComponent).addMouseListener					(mouseListener);
				}
				else if(paramComponent instanceof JScrollPane)
				{
					// A table placed inside a scroll pane is reached through the viewport's view
					// and gets the same table and mouse listeners.
					Component scrolledComponent							= ((JScrollPane)paramComponent).getViewport().getView();
					if(scrolledComponent instanceof RmaJTable)
					{
						((RmaJTable)scrolledComponent).addTableModelListener					(modelListener);
						((RmaJTable)scrolledComponent).addMouseListener							(mouseListener);
						
					}
				}
				else if(paramComponent instanceof RmaJPanel)
				{
					// Nested panels are searched one level deeper, but there only decimal fields
					// and buttons get listeners.
					Component[] subcomponents 							= ((RmaJPanel)paramComponent).getComponents();
					for(int k = 0; k < subcomponents.length; k++)
					{
						paramComponent										= subcomponents[k];
						if(paramComponent instanceof RmaJDecimalField)
						{
							((RmaJDecimalField)paramComponent).addFocusListener				(updateFocusListener);
						}
						else if(paramComponent instanceof RmaJButton)
						{
							((RmaJButton)paramComponent).addActionListener					(updateActionListener);
						}
					}
				}
			}							
		}
		
		
		// The clip panel is optional. When it exists, its children must also be RmaJPanels, and
		// its nested panels are not searched.
		if(_paramPanel._clipPanel != null)
		{
			Component[] clipComponents 							= _paramPanel._clipPanel.getComponents();
			for(int i = 0; i < clipComponents.length; i++)
			{
				Component[] components 							= ((RmaJPanel)clipComponents[i]).getComponents();
				for(int j = 0; j < components.length; j++)
				{
					Component clipComponent 							= components[j];
					if(clipComponent instanceof RmaJDecimalField)
					{
						((RmaJDecimalField)clipComponent).addFocusListener				(updateFocusListener);
					}
					else if(clipComponent instanceof RmaJRadioButton)
					{
						((RmaJRadioButton)clipComponent).addActionListener				(updateActionListener);
					}
					else if(clipComponent instanceof RmaJCheckBox)
					{
						((RmaJCheckBox)clipComponent).addActionListener				(updateActionListener);
					}
					else if(clipComponent instanceof RmaJTable)
					{
						((RmaJTable)clipComponent).addTableModelListener				(modelListener);
						((RmaJTable)clipComponent).addMouseListener					(mouseListener);
					}
					else if(clipComponent instanceof JScrollPane)
					{
						Component scrolledComponent							= ((JScrollPane)clipComponent).getViewport().getView();
						if(scrolledComponent instanceof RmaJTable)
						{
							((RmaJTable)scrolledComponent).addTableModelListener					(modelListener);
							((RmaJTable)scrolledComponent).addMouseListener							(mouseListener);
							
						}
					}
				}
			}
		}
		
	}

	/**
	 * Reloads the panel with a new distribution. As in buildPanel, relative panels use the percent
	 * id. The plot uses getDistribution, so it shows the editor's rebuilt distribution when there
	 * is one.
	 */
	public void fillPanel(AbstractContDist dist, int paramId, Map<Integer, String> varNames)
	{
		_dist 											= dist;
		if(isRelative())
		{
			paramId										= Parameter.PARAMID_PERCENT;
		}

		_paramPanel.fillPanel							(_dist, paramId, varNames);
		_plotPanel.setParamId							(paramId);
		_plotPanel.updatePlots							(getDistribution());
		
		// As in updateDistribution, warnings are not refreshed for an empirical distribution with
		// no cumulative probabilities.
		if(!(dist instanceof EmpiricalDist) || ((EmpiricalDist) dist).getCumProbs().length != 0)
		{
			_warningText.setText							(getWarnings());
			_warningText.setCaretPosition					(0);
			_warningText.repaint							();
			_warningText.revalidate							();
		}
	}

	public Map<Integer, String> getDependentVariableNames()
	{
		return _paramPanel.getDependentVariableNames();
	}
	
	public void setStepInterp()
	{
		// setSelected fires no ActionEvent, so updateDistribution is not triggered here; the new
		// interpolation takes effect on the next edit event.
		_paramPanel._stepInterpRadio.setSelected(true);
	}
	
	public void resetAllSeasons(int[] dateTimes)
	{
		// Applies the new times to every distribution panel in the wizard, not just this one. Each
		// panel's editor is cast to ParamsSeasonalPanel, so every entry must be seasonal.
		Iterator iter = _distWizPanel._distMap.keySet().iterator();
		while(iter.hasNext())
		{
			String distName = (String) iter.next();
			((ParamsSeasonalPanel)_distWizPanel._distMap.get(distName)._paramPanel).resetTimes(dateTimes);
		}
	}

	/**
	 * Unlike the edit paths, this refresh is unconditional, even for an empty empirical
	 * distribution.
	 */
	public void refreshWarnings()
	{
		_warningText.setText(getWarnings());
		_warningText.setCaretPosition(0);
		_warningText.repaint();
		_warningText.revalidate();
		
		
	}

	protected void setPlotPanelEnabled(boolean b)
	{
		_plotPanel.setPlotsEnabled(b);
	}
	
}
