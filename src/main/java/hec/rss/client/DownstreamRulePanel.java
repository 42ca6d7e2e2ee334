/*
 * Adds a downstream-control section to the rule editor: a read-only location field, a Flow/Stage
 * parameter combo, a card panel that shows rate-of-change controls only for ROC rule types, and an
 * Advanced Options button. The location list has to be supplied through
 * setDownstreamLocationComboModel before fillPanel runs. fillPanel reads the DownstreamCntrlOpRule
 * held by _currentRuleRef, selects its parameter while the combo listener is detached, and shows
 * the matching location. controlParameterChanged keeps _yParamString, _yParamId, the display units
 * and the plot in step with the combo, and savePanel writes the chosen parameter back to the rule.
 */
package hec.rss.client;

import hec.data.Parameter;
import hec.rss.model.DownstreamCntrlOpRule;
import hec.rss.model.RssNode;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;

/**
 * Base Class for Rules that specify downstream objects
 * <p/>
 * This is the base class for downstream dropdown, listener and auto recalculate the middle panel
 */
public class DownstreamRulePanel extends RulePanel
{
    /**
     * static string used to initalize limit control
     */
    public static final String[] DNSTRM_LIMIT_TYPES =
        {
            "Minimum", "Maximum"
        };

    /**
     * non-editable field showing the downstream location
     */
    protected RmaJTextField _locationField;


    /**
     * downstream locations; the first entry is shown when no location matches
     */
    protected List _downStreamList = new ArrayList();

    ItemListener _locationComboListener;
    /**
     * flow or stage parameter
     */
    protected RmaJComboBox _parameterCombo;

    /**
     * listeners that need to be turned on and off for changing control parameter
     */
    ItemListener _parameterComboListener;


    /**
     * panel for rate of change fields
     */
    protected JPanel _rocPanel;


    private JButton _advancedOptionsBtn;

    /**
     * builds controls for this panel
     */
    @Override
    protected void buildControls()
    {
        // _limitTypes is assigned ahead of super.buildControls(), so anything the base builds from
        // it after this point sees only Minimum and Maximum.
        _limitTypes = DNSTRM_LIMIT_TYPES;

        super.buildControls();

        final Insets I0000 = rma.swing.RmaInsets.insets( 0, 0, 0, 0 );
        final Insets I5505 = rma.swing.RmaInsets.insets( 5, 5, 0, 5 );

        GridBagConstraints c = new GridBagConstraints();

        // The location and parameter rows go into a sub-panel placed at row 4 of this panel.
        JPanel dnsTermPanel = new JPanel( new GridBagLayout() );
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 1;
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = I0000;

        add( dnsTermPanel, c );

        JLabel terminalLabel = new JLabel( "Downstream Location:" );
        terminalLabel.setDisplayedMnemonic( 'o' );
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = I5505;
        dnsTermPanel.add( terminalLabel, c );

        _locationField = new RmaJTextField();
        _locationField.setEditable( false );
        terminalLabel.setLabelFor( _locationField );

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = I5505;
        dnsTermPanel.add( _locationField, c );


        JLabel tmpLabel2 = new JLabel( "Parameter:" );
        tmpLabel2.setDisplayedMnemonic( 'P' );
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = I5505;
        dnsTermPanel.add( tmpLabel2, c );


        String[] flowStage = {"Flow", "Stage"};

        // Index 0 is Flow and index 1 is Stage; fillPanel, savePanel and controlParameterChanged
        // all depend on this order.
        _parameterCombo = new RmaJComboBox( new RmaListModel( false, flowStage ) );
        tmpLabel2.setLabelFor( _parameterCombo );
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = I5505;
        dnsTermPanel.add( _parameterCombo, c );


        // The two cards are keyed by their component names, and limitTypeComboChanged switches
        // between them by those same names, so the names must stay matched.
        _rocPanel = new JPanel( new CardLayout() );
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = I0000;
        _rightPanel.add( _rocPanel, c );

        JPanel actualROCPanel = new JPanel( new GridBagLayout() );
        actualROCPanel.setName( "ROCPANEL" );
        _rocPanel.add( actualROCPanel.getName(), actualROCPanel );

        JLabel emptyPanel = new JLabel( "   " );
        emptyPanel.setName( "EMPTYPANEL" );
        _rocPanel.add( emptyPanel.getName(), emptyPanel );

        // Rising/falling conditions and period averages are not offered for downstream rules;
        // fillPanel turns them off again after every fill.
        _risingFallingConditionCB.setSelected( false );
        _risingFallingConditionCB.setEnabled( false );
        _risingFallingConditionCB.hide();


        _periodAverageLimitCB.setSelected( false );
        _periodAverageLimitCB.setEnabled( false );


        //listener for the control parameter combo
        _parameterComboListener = new ItemListener()
        {
            public void itemStateChanged( ItemEvent e )
            {
                controlParameterChanged();
            }
        };

        _advancedOptionsBtn = new JButton( "Advanced Options" );

        // Row 10 keeps the button below the card panel at row 0 of the right panel.
        c.gridx = 0;
        c.gridy = 10;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = rma.swing.RmaInsets.INSETS5505;
        _rightPanel.add( _advancedOptionsBtn, c );

        _advancedOptionsBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                advancedOptionsAction();
            }
        } );
    }

    /**
     * Opens DownstreamOptionsDlg on the current rule and marks this panel modified only if the
     * dialog reports a change. The window holding this panel is cast to Dialog, so the panel must
     * sit inside a dialog.
     */
    protected void advancedOptionsAction()
    {

        DownstreamCntrlOpRule rule = (DownstreamCntrlOpRule)this._currentRuleRef.getRule();
        DownstreamOptionsDlg dlg = new DownstreamOptionsDlg(
            (Dialog)SwingUtilities.windowForComponent( this ),
            rule );
        dlg.setVisible( true );
        if( dlg.isModified() )
        {
            this.setModified( true );
        }
    }

    /**
     * Here the rate-of-change state simply follows the parameter selection by rerunning
     * controlParameterChanged.
     */
    protected void setROCFieldState()
    {
        controlParameterChanged();
    }

    /**
     * The vector is cloned so that dropping a leading "Release" string leaves the caller's vector
     * untouched. For example, ["Release", nodeA, nodeB] becomes [nodeA, nodeB], and nodeA is then
     * the fallback entry that fillPanel shows at index 0.
     */
    public void setDownstreamLocationComboModel( Vector data )
    {
        if( data != null && data.size() > 0 )
        {
            data = (Vector)data.clone();
            Object item = data.elementAt( 0 );
            if( item instanceof String )
            {
                if( ( (String)item ).equals( "Release" ) )
                {
                    data.removeElementAt( 0 );
                }
            }

        }
        _downStreamList.clear();
        _downStreamList.addAll( data );
    }

    /**
     * sets combo and text box values, to reflect the information in the rule
     */
    @Override
    public void fillPanel()
    {
        super.fillPanel();

        DownstreamCntrlOpRule rule = (DownstreamCntrlOpRule)this._currentRuleRef.getRule();

        // The listener is detached so that selecting the rule's parameter does not trigger
        // controlParameterChanged; fillPanel sets the same state itself further down.
        _parameterCombo.removeItemListener( _parameterComboListener );

        if( rule.getDownstreamControlParameter() == DownstreamCntrlOpRule.STAGE_PARAMETER )
        {
            _parameterCombo.setSelectedIndex( 1 ); //stage
        }
        else
        {
            _parameterCombo.setSelectedIndex( 0 ); //flow
        }

        _parameterCombo.addItemListener( _parameterComboListener );

        int locationID = rule.getDownstreamControlLocationID();

        // The search begins at index 1 because entry 0 is the fallback, and entries from index 1
        // onward must be RssNode. If nothing matches the loop ends with i equal to the size: with
        // 3 entries and an ID of 7 that is not found, i reaches 3 and entry 0 is shown. A negative
        // ID also shows entry 0.
        if( locationID >= 0 )
        {
            int listSize = _downStreamList.size();
            int i = 1;
            for( ; i < listSize; i++ )
            {
                RssNode node = (RssNode)_downStreamList.get( i );
                if( node.getIndex() == locationID )
                {
                    _locationField.setText( node.toString() );
                    break;
                }
            }
            if( i == listSize )
            {
                _locationField.setText( _downStreamList.get( 0 ).toString() );
            }
        }
        else
        {
            _locationField.setText( _downStreamList.get( 0 ).toString() );
        }

        // The y-axis parameter comes from the combo that was just set from the rule.
        _yParamString = _parameterCombo.getSelectedItem().toString();
        if( _parameterCombo.getSelectedIndex() == 1 )  //stage
        {
            _yParamId = Parameter.PARAMID_STAGE;
        }
        else
        {
            _yParamId = Parameter.PARAMID_FLOW;
        }

        if( _currentPanel != null )
        {
            _currentPanel.updateParameterDisplay();
        }
        plotTable();
        _locationField.setEditable( false );
        // setROCFieldState reruns controlParameterChanged, which also refreshes the units and
        // plots again.
        setROCFieldState();
        _risingFallingConditionCB.setSelected( false );
        _risingFallingConditionCB.setEnabled( false );
        _periodAverageLimitCB.setSelected( false );
        _periodAverageLimitCB.setEnabled( false );
    }


    @Override
    public boolean savePanel()
    {
        // With no rule reference there is nothing to save, and that counts as success; a reference
        // without a rule counts as failure.
        if( _currentRuleRef == null )
        {
            return true;
        }

        DownstreamCntrlOpRule rule = (DownstreamCntrlOpRule)this._currentRuleRef.getRule();
        if( rule == null )
        {
            return false;
        }

        // The base save runs first, so the parameter is written only if the base fields were
        // saved.
        if( !super.savePanel() )
        {
            return false;
        }

        // Any selection other than index 1 is saved as flow.
        int ctrlParam = DownstreamCntrlOpRule.FLOW_PARAMETER;
        if( _parameterCombo.getSelectedIndex() == 1 )
        {
            ctrlParam = DownstreamCntrlOpRule.STAGE_PARAMETER;
        }
        rule.setDownstreamControlParameter( ctrlParam );

        return true;
    }


    public void controlParameterChanged()
    {
        _yParamString = _parameterCombo.getSelectedItem().toString();
        if( _parameterCombo.getSelectedIndex() == 1 ) //stage
        {
            _yParamId = Parameter.PARAMID_STAGE;
        }
        else
        {
            _yParamId = Parameter.PARAMID_FLOW;
        }

        if( _currentPanel != null )
        {
            _currentPanel.updateParameterDisplay();
        }


        //refresh display units
        Window win = SwingUtilities.windowForComponent( this );
        // Display units are refreshed only when the enclosing window is an RmaJDialog or an
        // RmaJFrame; in any other window, or with no window, this step is skipped.
        if( win instanceof RmaJDialog )
        {
            ( (RmaJDialog)win ).updateUnitSystem( this );
        }
        else if( win instanceof RmaJFrame )
        {
            ( (RmaJFrame)win ).updateUnitSystem( this );
        }

        plotTable();
    }

    /**
     * This returns false, so unless a subclass overrides it the empty card is shown and no " ROC"
     * suffix is added.
     */
    protected boolean isROCType()
    {
        return false;
    }

    @Override
    protected String getAdditionalYParamString()
    {
        // A ROC type gets " ROC" in place of the base suffix.
        String addStr = "";
        if( isROCType() )
        {
            addStr += " ROC";
        }
        else
        {
            addStr = super.getAdditionalYParamString();
        }
        return addStr;
    }

    @Override
    protected String getAdditionalYUnitsString()
    {
        return super.getAdditionalYUnitsString();
    }

    @Override
    protected void limitTypeComboChanged()
    {

        // The card is chosen from the ROC check, and then the parameter state and plot are
        // refreshed so they match the new limit type.
        if( isROCType() )
        {
            CardLayout cardLayout = (CardLayout)_rocPanel.getLayout();
            cardLayout.show( _rocPanel, "ROCPANEL" );
        }
        else
        {
            CardLayout cardLayout = (CardLayout)_rocPanel.getLayout();
            cardLayout.show( _rocPanel, "EMPTYPANEL" );
        }

        controlParameterChanged();
    }
}
