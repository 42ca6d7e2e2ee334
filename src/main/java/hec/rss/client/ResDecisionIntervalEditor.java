/*
 * Dialog that pairs a DecisionIntervalPanel with a row of command buttons for editing a decision
 * interval's name, description and decision schedule. The parameterized constructor builds and
 * sizes the layout, fills the form, then clears the modified state; the no-argument constructor
 * builds nothing. Other classes reach the form through getIntervalPanel, and isOK reports the
 * _isOK flag.
 */
package hec.rss.client;

import hec.rss.model.DecisionSch;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class ResDecisionIntervalEditor extends RmaJDialog
{
  
	private DecisionIntervalPanel _intervalPanel;
	private ButtonCmdPanel _cmdPanel;

   /**
    * Package-private so classes in this package can set it; it is false by default.
    */
   boolean _isOK = false;
   
   public ResDecisionIntervalEditor()
   {
      super();
   }
   
   /** Constructor
    * @param name name of the decision interval.
    * @param description interval description.
    * @param decisionSch interval decision schedule.
    */
   public ResDecisionIntervalEditor(ReservoirJFrame parent, 
									boolean modal, 
									String name, 
                           String description,
									DecisionSch decisionSch)
   {
      super(parent, modal);
      buildLayout();
      
		_intervalPanel.fillForm(name, description, decisionSch);
      // Runs after fillForm, so the dialog starts out unmodified even though the form was just
      // filled.
      setModified(false);
   }

	void buildLayout()
	{
		setTitle("Reservoir Decision Interval Editor");
		getContentPane().setLayout(new GridBagLayout());
		
		_intervalPanel = new DecisionIntervalPanel();
		// The controls are created before the panel is added, so they exist when the dialog is
		// packed.
		_intervalPanel.createControls();
		
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_intervalPanel, gridBagConstraints);
		
		_cmdPanel = new ButtonCmdPanel(12);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 7 follows the panel's row 0. GridBagLayout gives the empty rows between them no
		// height, so the buttons sit directly below the panel.
		gridBagConstraints.gridy = 7;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		gridBagConstraints.insets = RmaInsets.insets(10, 5, 10, 5);
		getContentPane().add(_cmdPanel, gridBagConstraints);
		_cmdPanel.addCmdPanelListener(new IntervalCmdListener(this));
		// Packing happens here, before the constructor fills the form, so the size is taken from
		// the empty controls.
		pack();
		setLocation();
	}
   
   public boolean isOK()
   {
      return _isOK;
   }
   
   /**
    * Returns null for an editor made with the no-argument constructor, since that constructor
    * never calls buildLayout.
    */
   static DecisionIntervalPanel getIntervalPanel(ResDecisionIntervalEditor editor)
   {
      return editor._intervalPanel;
   }
}
