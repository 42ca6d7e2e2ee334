/*
 * Builds a wizard step that shows the variable name in a read-only text field and offers two
 * radio-button groups: absolute versus relative distribution parameters, and constant versus
 * seasonal parameters. buildPanel lays out the components, and listeners then copy the selected
 * buttons into the _isRelative and _isSeasonal flags, which callers read through isRelative and
 * isSeasonal. setVariableType should be called before the seasonality buttons change, because
 * seasonalityRadioButtonAction reads that type to enable or disable the absolute button. Callers
 * can also reach the four buttons directly through their getters.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTextField;

public class MCVariableModalityWizardPanel extends WizardPanel
{
	private static final long serialVersionUID = -8680720811467547825L;
	private RmaJTextField _variableNameField;
	private RmaJRadioButton _absoluteButton;
	private RmaJRadioButton _relativeButton;
	private RmaJPanel _referenceDependencyPanel;
	private RmaJPanel _timeDepencyPanel;
	private RmaJRadioButton _constantButton;
	private RmaJRadioButton _seasonalButton;
	/**
	 * Both flags start false, matching the absolute and constant buttons that buildPanel selects
	 * by default.
	 */
	private boolean _isRelative=false;
	private boolean _isSeasonal=false;
	/**
	 * _type stays 0 until setVariableType is called, so before that call the seasonality listener
	 * never changes the absolute button's enabled state.
	 */
	private int _type;
	public static final String PANEL_NAME = "Variable Parameter Modality";

	public MCVariableModalityWizardPanel()
	{
		// buildPanel must run before addActionListeners, because the listeners are attached to
		// buttons that buildPanel creates; in the other order the button fields would still be
		// null and the calls would throw NullPointerException.
		super(new GridBagLayout());
		buildPanel();
		addActionListeners();
	}

	private void addActionListeners()
	{
		// The reference buttons use action listeners, which fire on user clicks, while the
		// seasonality buttons use item listeners, which also fire when the selection changes
		// through setSelected, for example on a button returned by getSeasonalButton.
		_absoluteButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				referenceRadioButtonAction();				
			}
		});
		_relativeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				referenceRadioButtonAction();				
			}
		});
		// Switching between the two seasonality buttons fires two item events, one for the button
		// that loses selection and one for the button that gains it. Both call
		// seasonalityRadioButtonAction, which reads the current selection rather than the event,
		// so either order gives the same result.
		_constantButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				seasonalityRadioButtonAction();
			}
		});
		_seasonalButton.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				seasonalityRadioButtonAction();
			}
		});
		
		
	}

	public void buildPanel()
	{
		JLabel label = new JLabel("Select Variable Parameters Modality");
		label.setFont(new Font(label.getFont().getName(),Font.BOLD, label.getFont().getSize()));
		GridBagConstraints gbc  = new GridBagConstraints();

		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.insets = new Insets(5,5,0,0);                
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		
		
		add(label,gbc);
		
		// Row 1 holds a nested panel that spans two columns with weightx 1, so the name field
		// inside it stretches with the wizard width.
		JPanel variableNamePanel = new JPanel(new GridBagLayout());
		gbc=new GridBagConstraints();
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.gridwidth=2;
		gbc.weightx=1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		add(variableNamePanel,gbc);
		
		label = new JLabel("Variable");
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.insets = new Insets(5,5,0,0);                
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		variableNamePanel.add(label,gbc);
		_variableNameField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.weightx=1;
		gbc.insets = new Insets(5,5,0,5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		variableNamePanel.add(_variableNameField,gbc);
		// The field is for display only; its text is set by setVariableName or by the
		// setVariableNames overloads.
		_variableNameField.setEnabled(false);
		
		_referenceDependencyPanel = new RmaJPanel(new GridBagLayout());
		_referenceDependencyPanel.setBorder(BorderFactory.createTitledBorder("Reference-Dependency"));
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=0;
		gbc.weighty=0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(_referenceDependencyPanel,gbc);
		
		_absoluteButton = new RmaJRadioButton("Absolute Distribution Parameters (one variable)");
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_referenceDependencyPanel.add(_absoluteButton,gbc);
		// Absolute is preselected so the reference group starts with a selection and isRelative
		// starts out false.
		_absoluteButton.setSelected(true);
		_relativeButton = new RmaJRadioButton("Relative Distribution Parameters (one or more variables)");
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_referenceDependencyPanel.add(_relativeButton,gbc);
		
		final ButtonGroup referenceBG = new ButtonGroup();
		referenceBG.add(_absoluteButton);
		referenceBG.add(_relativeButton);
		
		_timeDepencyPanel = new RmaJPanel(new GridBagLayout());
		_timeDepencyPanel.setBorder(BorderFactory.createTitledBorder("Time-Dependency"));
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=3;
		gbc.weightx=1;
		// weighty 1 on this last row gives the extra vertical space to the area below the
		// time-dependency box, which keeps the content at the top.
		gbc.weighty=1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5500;
		add(_timeDepencyPanel,gbc);
		
		_constantButton = new RmaJRadioButton("Constant Distribution Parameters");
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_timeDepencyPanel.add(_constantButton,gbc);
		_constantButton.setSelected(true);
		_seasonalButton = new RmaJRadioButton("Seasonal Distribution Parameters");
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS0000;
		_timeDepencyPanel.add(_seasonalButton,gbc);
		
		final ButtonGroup timeBG = new ButtonGroup();
		timeBG.add(_constantButton);
		timeBG.add(_seasonalButton);
		addActionListeners();
	}
	
	public boolean isValidPanel()
	{
		return true;
	}

	public String getPanelName()
	{
		return PANEL_NAME;
	}

	/**
	 * A single name is shown as it is. Any other count, including an empty list, shows "Multiple
	 * Variables". For example, ["Flow"] shows "Flow", while ["A","B"] shows "Multiple Variables".
	 * A null list throws NullPointerException.
	 */
	public void setVariableNames(List<String> varNames)
	{
		if (varNames.size()==1)
		{
			_variableNameField.setText(varNames.get(0));
		}
		else 
			_variableNameField.setText("Multiple Variables");
	}

	public void setVariableName(String varName)
	{
		_variableNameField.setText(varName);
	}

	/**
	 * @param type
	 *            integer value of the variable type
	 */
	public void setVariableType(int type)
	{
		_type = type;
	}

	
	public void setVariableNames(String varName)
	{
		_variableNameField.setText(varName);
	}
	
	/**
	 * Returns the variable name shown in the panel.
	 */
	public String getVariableName()
	{
		return _variableNameField.getText();
	}

	/**
	 * Copies the selected reference button into _isRelative. If neither button is selected, the
	 * flag keeps its previous value.
	 */
	private void referenceRadioButtonAction()
	{
		if (_absoluteButton.isSelected())
		{
			setRelative(false);
		}
		else if (_relativeButton.isSelected())
		{
			setRelative(true);
		}
	}

	// for variable type 3, absolute parameters are only allowed when constant
	private void seasonalityRadioButtonAction(){
		// When the type is not 3, the absolute button's enabled state is left as it is, and only
		// the seasonal flag changes.
		if (_constantButton.isSelected())
		{
			setSeasonal(false);
			if(_type==3) _absoluteButton.setEnabled(true);
		}
		else if (_seasonalButton.isSelected())
		{
			setSeasonal (true);
			if(_type==3) _absoluteButton.setEnabled(false);
		}
	}

	private void setSeasonal(boolean b)
	{
		_isSeasonal =b;
	}

	public RmaJRadioButton getAbsoluteButton()
	{
	    return _absoluteButton;
	}

	public RmaJRadioButton getRelativeButton()
	{
	    return _relativeButton;
	}
	
	public boolean isRelative()
	{
		// The result combines the flag with the buttons. A selected absolute button always yields
		// false; otherwise the result is true when either the flag or the relative button is set.
		// For example, relative selected gives true, while absolute selected with _isRelative
		// still true gives false.
		return (_isRelative || _relativeButton.isSelected()) && !_absoluteButton.isSelected();
	}
	
	/**
	 * setRelative is protected so subclasses can set the flag, but isRelative still returns false
	 * while the absolute button is selected.
	 */
	protected void setRelative(boolean isRelative)
	{
		_isRelative = isRelative;
	}

	public boolean isSeasonal()
	{
		// Unlike isRelative, this returns only the flag last written by the seasonality listener
		// and does not read the buttons.
		return _isSeasonal;
	}
	
	public RmaJRadioButton getSeasonalButton() {
        return _seasonalButton;
    }

    public RmaJRadioButton getConstantButton() {
        return _constantButton;
    }

}
