/*
 * Provides a Swing dialog for editing the operation-support model variables of one tab
 * configuration. A name combo picks a variable, element-type and element combos pick a system
 * element, a type combo picks the variable kind, and a card deck shows the sub-panel for that
 * kind. setTabConfig must run first to load the variable names and the RssSystem used for element
 * lists; selectVariable, or a change of name, then calls fillForm, which copies a variable into
 * the controls with item listeners detached. Apply and OK validate and then run storeForm, which
 * writes the controls back into the same variable object and has the selected card and the
 * supporting time-series table store their own fields. Cancel and window close prompt to save when
 * the form is marked modified, and isCanceled reports the outcome once the dialog hides.
 */
package hec.rss.plugins.opsupport.client;

import hec.gfx2d.G2dLineProperties;
import hec.rss.model.AdjustableFlow;
import hec.rss.model.Element;
import hec.rss.model.IndependentVariable;
import hec.rss.model.JunctionElement;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;
import hec.rss.plugins.opsupport.model.OSVariableTSRef;
import hec.rss.plugins.opsupport.model.OpSupportConfig;
import hec.rss.plugins.opsupport.model.OpSupportModelVariable;
import hec.rss.plugins.opsupport.model.OpSupportTabConfig;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.ClosableDialog;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.RmaNavigationPanel;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

/**
 * Acts as its own item listener for the four main combo boxes and as the command-panel listener,
 * so all event routing goes through itemStateChanged and buttonCmdActionPerformed.
 */
public class OpSupportVariableEditor extends RmaJDialog 
						implements ItemListener,
									ButtonCmdPanelListener, 
									ClosableDialog {
	private static final long serialVersionUID = -4095137132539124063L;
	private javax.swing.JPanel _namePanel;
	private JLabel _nameLabel;
	/**
	 * Holds variable names as plain strings; the selected name is the key used to look the
	 * variable up in the tab config.
	 */
	private RmaJComboBox _variableChoice;
	private RmaNavigationPanel _navPanel;
	private RmaJDescriptionField _descriptionTxt;
	private JPanel _contentPanel;
	private ButtonCmdPanel _cmdPanel;
    /**
     * Variable currently shown; storeForm writes into this object in place, and while it is null
     * storeForm only clears the modified flag.
     */
    private OpSupportModelVariable _osmv;
    /**
     * Source of the variable list, of the RssSystem behind the element lists, and of the shared
     * line-property map; most handlers return early while it is null.
     */
    private OpSupportTabConfig _tabConfig;
	/**
	 * Narrowed per element type by fillTypeChoice; its selected string serves both as the card
	 * name and, through getTypeIDbyName, as the stored type id.
	 */
	private RmaJComboBox _typeChoice;  
	private java.awt.Frame _myFrame;
	private RmaJTextField _minTsTextfld;
	private RmaJTextField _maxTsTextfld;
	private RmaJTextField _offsetTextfld;
	private RmaJTextField _viewportTextfld;
	
	/**
	 * Items are the ELEM_TYPE_STRARRAY entries, and the selected index is what storeForm saves as
	 * the element type.
	 */
	private RmaJComboBox _elemTypeChoice;
	private RmaJComboBox _elemChoice;
	
	/**
	 * Card deck keyed by type names from OPVAR_TYPE_STRARRAY plus "blank"; typeChoiceStateChange
	 * shows the card whose key equals the selected type string.
	 */
	private RmaJPanel _typeContentPanel;  //Added for cardlayout content
		private OVLocalFlowPanel _localFlowCardPanel;
		private OVReleasePanel _releaseCardPanel;
		private OVElevTargetPanel _elevTargetCardPanel;
		private OVComputedPanel _computedCardPanel;
		private OVDiversionPanel _divCardPanel;
		private RmaJPanel _blankCardPanel;
		
	private OVSupportingTSPanel _supportingTSPanel;

	/**
	 * Set on every cancel path and cleared when the dialog is shown again or the user chooses to
	 * save, so callers read it after setVisible(true) returns.
	 */
	private boolean _isCanceled;

	/**
	 * Controls are built and packed before centering, because setLocationRelativeTo positions the
	 * window using its current size.
	 */
	public OpSupportVariableEditor(Frame parent, boolean modal) {
		super(parent, modal);
		_myFrame = parent;
		buildControls();
		setLocationRelativeTo(this.getParent());
	}

	private void buildControls() {
		// Content pane rows: the name panel at row 0, the form at row 1, which takes the extra
		// space through its weights, and the command buttons at row 3.
		getContentPane().setLayout(new GridBagLayout());
		setSize(480, 480);
		
		java.awt.Insets insets0555 = new java.awt.Insets(0, 5, 5, 5);
		java.awt.Insets insets0500 = new java.awt.Insets(0, 5, 0, 0);
		java.awt.Insets insets0055 = new java.awt.Insets(0, 0, 5, 5);
		java.awt.Insets insets5505 = new java.awt.Insets(5, 5, 0, 5);
		java.awt.Insets insets5555 = new java.awt.Insets(5, 5, 5, 5);
		//--------------------------------------------------------------
		int ix = 0;
		int iy = 0;
		
		_namePanel = new JPanel(new GridBagLayout());
		this.getContentPane().add(_namePanel,
						new RmaGridBagConstraints(
							0,
							0,
							1,
							1,
							1,
							0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets5555,
							0,
							0));
		
		  _nameLabel = new RmaJLabel();
		  _nameLabel.setText("Name");
		  _nameLabel.setDisplayedMnemonic('N');
		  _namePanel.add(_nameLabel, 
				new RmaGridBagConstraints(
				0,
				0,
				1,
				1,
				0,
				0,
				RmaGridBagConstraints.WEST,
				RmaGridBagConstraints.HORIZONTAL,
				insets0500,
				0,
				0));

		  	_variableChoice = new RmaJComboBox();
		  	_variableChoice.setModifiable(false);
		  	_nameLabel.setLabelFor(_variableChoice);
		_namePanel.add(_variableChoice,
								new RmaGridBagConstraints(
									1,
									0,
									1,
									1,
									1,
									0.0,
									RmaGridBagConstraints.NORTHWEST,
									RmaGridBagConstraints.HORIZONTAL,
									insets5505,
									0,
									0));
									
		_navPanel = new RmaNavigationPanel();
		_navPanel.fillForm(_variableChoice);
		_namePanel.add(_navPanel, new RmaGridBagConstraints(2, 0, 1, 1, 0, 0,
											RmaGridBagConstraints.NORTHWEST,
											RmaGridBagConstraints.HORIZONTAL,
											insets5505,
											0, 	0 ));
		
			JLabel descriptionLbl = new JLabel("Description");
			descriptionLbl.setDisplayedMnemonic('D');
			_namePanel.add(descriptionLbl,
					new RmaGridBagConstraints(
						0,
						1,
						1,
						1,
						0,
						0,
						RmaGridBagConstraints.WEST,
						RmaGridBagConstraints.HORIZONTAL,
						insets5505,
						0,
						0));				
					
			// Spans columns 1 and 2 so the description runs under both the variable combo and the
			// navigation panel; the internal x padding of 200 widens its preferred size.
			_descriptionTxt = new RmaJDescriptionField();
			descriptionLbl.setLabelFor(_descriptionTxt);			
			_descriptionTxt.setMargin(new java.awt.Insets(0, 0, 0, 0));
			_descriptionTxt.setLineWrap(true);
			_descriptionTxt.setWrapStyleWord(true);
			_namePanel.add(_descriptionTxt,
					new RmaGridBagConstraints(
						1,
						1,
						2,
						1,
						1,
						0,
						RmaGridBagConstraints.NORTHWEST,
						RmaGridBagConstraints.HORIZONTAL,
						insets5505,
						200,
						0));
		//--------------------------------------------------------------
		_contentPanel = new JPanel(new GridBagLayout());
		ix = 0;
		iy = 0;

		//--------------------------------------------------
			RmaJLabel label = new RmaJLabel("Element Type:");
			_contentPanel.add(label,
				new RmaGridBagConstraints(
					ix,
					iy,
					1,
					1,
					0,
					0,
					RmaGridBagConstraints.NORTHWEST,
					RmaGridBagConstraints.HORIZONTAL,
					insets0555,
					0,
					0));
			ix++;
			
			// The element-type combo index is reused as an index into ELEM_TYPE_CLASSSTR, so the
			// two arrays must list the element types in the same order.
			String[] elemtypeStrings = OpSupportModelVariable.ELEM_TYPE_STRARRAY;
			_elemTypeChoice = new RmaJComboBox(elemtypeStrings);
			_elemTypeChoice.setModifiable(false);
			label.setLabelFor(_elemTypeChoice);			
			_contentPanel.add(_elemTypeChoice,
					new RmaGridBagConstraints(
						ix,
						iy,
						1,
						1,
						1.0,
						0,
						RmaGridBagConstraints.NORTHWEST,
						RmaGridBagConstraints.HORIZONTAL,
						insets0555,
						0,
						0));
			//--------------------------------------------------
		ix = 0;
		iy++;
			label = new RmaJLabel("Element:");
			_contentPanel.add(label,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0555,
							0,
							0));
			ix++;
	
			// Filled from the RssSystem by fillElementChoice whenever the element type changes;
			// its items are Element objects, not strings.
			_elemChoice = new RmaJComboBox();
			_elemChoice.setModifiable(false);
			label.setLabelFor(_elemChoice);			
			_contentPanel.add(_elemChoice,
					new RmaGridBagConstraints(
						ix,
						iy,
						1,
						1,
						1.0,
						0,
						RmaGridBagConstraints.NORTHWEST,
						RmaGridBagConstraints.HORIZONTAL,
						insets0555,
						0,
						0));
			//--------------------------------------------------
		ix = 0;
		iy++;
			label = new RmaJLabel("Type:");
			_contentPanel.add(label,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.NONE,
							insets0555,
							0,
							0));
			ix++;
			
			String[] typeStrings = OpSupportModelVariable.OPVAR_TYPE_STRARRAY;
			// Built with every type name, but fillTypeChoice replaces the items with the kinds
			// allowed for the chosen element type.
			_typeChoice = new RmaJComboBox(typeStrings);
			_typeChoice.setModifiable(false);
			label.setLabelFor(_typeChoice);			
			_contentPanel.add(_typeChoice,
					new RmaGridBagConstraints(
						ix,
						iy,
						1,
						1,
						1.0,
						0,
						RmaGridBagConstraints.NORTHWEST,
						RmaGridBagConstraints.HORIZONTAL,
						insets0555,
						0,
						0));	
		//--------------------------------------------------------
		//  Add the CardLayout panel for Type and Element
		//--------------------------------------------------------
		ix = 0;
		iy++;

			  _typeContentPanel = new RmaJPanel();
			  _typeContentPanel.setLayout(new CardLayout());
			  
 			  // The "blank" card is the one clearForm shows when no type is chosen.
 			  _blankCardPanel = new RmaJPanel();
			  _typeContentPanel.add(_blankCardPanel,"blank");
			  
			  //Add all panels; show one at a time
			_localFlowCardPanel = this.new OVLocalFlowPanel();
			_typeContentPanel.add(_localFlowCardPanel,					
					OpSupportModelVariable.OPVAR_TYPE_STRARRAY[1]);

			_releaseCardPanel = this.new OVReleasePanel();
			_typeContentPanel.add(_releaseCardPanel,					
					OpSupportModelVariable.OPVAR_TYPE_STRARRAY[2]);
			
			_elevTargetCardPanel = this.new OVElevTargetPanel();
			_typeContentPanel.add(_elevTargetCardPanel,
					OpSupportModelVariable.OPVAR_TYPE_STRARRAY[4]);

			_computedCardPanel = this.new OVComputedPanel();
			_typeContentPanel.add(_computedCardPanel,					
					OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3]);

			_divCardPanel = this.new OVDiversionPanel();
			_typeContentPanel.add(_divCardPanel,					
					OpSupportModelVariable.OPVAR_TYPE_STRARRAY[6]);
			
			// Spans both columns with zero weight, so the height of the shown card decides this
			// row's height.
			_contentPanel.add(_typeContentPanel,
									new RmaGridBagConstraints(ix, iy, 2, 1,
												0.0, 
												0.0, 
												RmaGridBagConstraints.NORTHWEST,
												RmaGridBagConstraints.HORIZONTAL,
												new java.awt.Insets(0, 0, 0,
														0),
												0, 0));
				
		//--------------------------------------------------------------
		ix = 0;
		iy++;

			label = new RmaJLabel("Min Target:");
			_contentPanel.add(label,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0555,
							0,
							0));
			ix++;
	
			// Min and max targets are parsed as doubles by storeForm; text that does not parse is
			// stored as negative infinity.
			_minTsTextfld = new RmaJTextField();
			_contentPanel.add(_minTsTextfld,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							1,
							0.0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0055,
							0,
							0));
		//--------------------------------------------------------------
		ix = 0;
		iy++;

			label = new RmaJLabel("Max Target:");
			_contentPanel.add(label,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0555,
							0,
							0));			
			ix++;
	
			_maxTsTextfld = new RmaJTextField();
			_contentPanel.add(_maxTsTextfld,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							1,
							0.0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0055,
							0,
							0));

		//--------------------------------------------------------------
		ix = 0;
		iy++;
			label = new RmaJLabel("Time Shift:");
			_contentPanel.add(label,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0555,
							0,
							0));			
			ix++;
			// Parsed as an integer time shift; blank or non-integer text is stored as 0.
			_offsetTextfld = new RmaJTextField();
			_contentPanel.add(_offsetTextfld,
					new RmaGridBagConstraints(
							ix,
							iy,
							1,
							1,
							1,
							0.0,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							insets0055,
							0,
							0));

		//--------------------------------------------------------------
		ix = 0;
		iy++;
			JPanel viewPanel = new JPanel(new GridBagLayout());			
					label = new RmaJLabel("Viewport for Graphical Display:");
					viewPanel.add(label,
							new RmaGridBagConstraints(
									0,
									0,
									1,
									1,
									0,
									0,
									RmaGridBagConstraints.NORTHWEST,
									RmaGridBagConstraints.HORIZONTAL,
									insets0555,
									0,
									0));

					// Parsed as an integer viewport number; blank or non-integer text is stored as
					// 0.
					_viewportTextfld = new RmaJTextField();
					viewPanel.add(_viewportTextfld,
							new RmaGridBagConstraints(
									1,
									0,
									1,
									1,
									1,
									0.0,
									RmaGridBagConstraints.NORTHWEST,
									RmaGridBagConstraints.HORIZONTAL,
									insets0055,
									0,
									0));
			_contentPanel.add(viewPanel,
					new RmaGridBagConstraints(
							ix,
							iy,
							2,
							1,
							0.0, 
							0.0, 
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.HORIZONTAL,
							new java.awt.Insets(0, 0, 0, 0),
							0, 0));
		//--------------------------------------------------------------
		ix = 0;
		iy++;

			// The supporting time-series table gets the only nonzero vertical weight in the form,
			// so it absorbs the dialog's extra height.
			_supportingTSPanel = this.new OVSupportingTSPanel();
			_contentPanel.add(_supportingTSPanel,
					new RmaGridBagConstraints(
							ix,
							iy,
							2,
							1,
							1,
							1,
							RmaGridBagConstraints.NORTHWEST,
							RmaGridBagConstraints.BOTH,
							insets5555,
							0,
							0));
		
		//--------------------------------------------------------------
		getContentPane().add(
			_contentPanel,
			new RmaGridBagConstraints(
				0,
				1,
				1,
				1,
				2.0,
				2.0,
				RmaGridBagConstraints.NORTHWEST,
				RmaGridBagConstraints.BOTH,
				insets5555,
				0,
				0));
		//--------------------------------------------------------------				
		_cmdPanel = new ButtonCmdPanel(14);
		
		getContentPane().add(
			_cmdPanel,
			new RmaGridBagConstraints(
				0,
				3,
				1,
				0,
				1,
				0,
				RmaGridBagConstraints.SOUTH,
				RmaGridBagConstraints.HORIZONTAL,
				insets5555,
				0,
				0));

		setTitle("Operation Support Model Variable Editor");
		pack();
		
		// Listeners are attached only after every control and card exists, because the handlers
		// reach into the card panels and the other combo boxes.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		_elemTypeChoice.addItemListener(this);
		_elemChoice.addItemListener(this);
		_typeChoice.addItemListener(this);
		_variableChoice.addItemListener(this);
		_cmdPanel.addCmdPanelListener(this);

	}

	/**
	 * Shows an OSModelVariableDlg on the tab's RssSystem, seeded with iv (null when creating a new
	 * entry). Once setVisible returns, it gives back the edited variable, or null if the user
	 * canceled. Callers pass a clone when the original must survive a cancel. _tabConfig is
	 * dereferenced without a check, so it must be set.
	 */
	protected IndependentVariable editIndependentVariable(IndependentVariable iv) {  
			OSModelVariableDlg osdlg = new OSModelVariableDlg(_myFrame,
					                       true,0x0003, "Operation Support Model Variable"); 
			osdlg.setNetwork(_tabConfig.getOsConfig().getRssSystem());			
			osdlg.setIndependentVariable(iv);
	        osdlg.setVisible(true);
			
	        IndependentVariable ivnew = null;
	        if(!osdlg.isCanceled()) {
	        	ivnew = osdlg.getIndependentVariable();	        
	        } 
	        
	        return ivnew;		
	}

	/**
	 * Showing the dialog resets _isCanceled so that each editing session starts as not canceled.
	 */
	public void setVisible(boolean b) {
		if (b) {
			_isCanceled = false;
		}
		super.setVisible(b);
	}
	
	public boolean isCanceled() {
		return _isCanceled;
	}
	
	/**
	 * Closing the window is handled exactly like the Cancel button, save prompt included.
	 */
	void dialogClosing(WindowEvent event)
	{
		handleCancelAction();					     
	}
	class SymWindow
		extends WindowAdapter
		{
		public void windowClosing(WindowEvent event)
			{
			Object object = event.getSource();
			// Only closing events raised by this dialog itself are forwarded.
			if (object == OpSupportVariableEditor.this)
				dialogClosing(event);
			}
		}
	/**
	 * Hides without prompting and without touching _isCanceled, unlike handleCancelAction.
	 */
	public boolean closeDialog()
		{
		setVisible(false);
		  return true;
		}
	
	/**
	 * This event is received from the Button Cmd Panel. ID 8 is OK,
	 * ID 4 is cancel and ID 2 is apply.
	 *
	 */
	public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
		// Any other ID is ignored.
		if (e.getID() == 8) {
			handleOkAction();
		} else if (e.getID() == 4) {
			handleCancelAction();
		} else if (e.getID() == 2) {
			handleApplyAction();
		}
	}

	/**
	 * 
	 * return: true if the form was properly validated 
	 */
	boolean handleApplyAction() {
		// validateComponents is inherited; when it fails, nothing is written to the variable and
		// false is returned.
		if (this.validateComponents()){
				boolean save = storeForm();				
			return (save);
		} else {						
			return false;
		}
	}

	/**
	 * Writes the controls into _osmv in place. The element type is stored as the combo index, and
	 * the var type as the id looked up from the selected type name. Only the card matching that id
	 * stores its fields, so values left on hidden cards are not saved. The switch cases match the
	 * indices under which the cards were registered; for example, the type at index 2 calls only
	 * _releaseCardPanel.storeForm.
	 */
	private boolean storeForm() {
		
		if(_osmv == null) {
			setModified(false);
			return true;
		}
		
		_osmv.setElementType(_elemTypeChoice.getSelectedIndex());
		_osmv.setElement((Element) _elemChoice.getSelectedItem());

		String typestr = (String) _typeChoice.getSelectedItem();
		int typeId = OpSupportModelVariable.getTypeIDbyName(typestr);
		_osmv.setVarType(typeId);

		switch(typeId) {
			case 6: 
				_divCardPanel.storeForm(_osmv);
				break;
			case 4: 
				_elevTargetCardPanel.storeForm(_osmv);
				break;
			case 1: 
				_localFlowCardPanel.storeForm(_osmv);
				break;
			case 2:
				_releaseCardPanel.storeForm(_osmv);
				break;
			case 3:
				_computedCardPanel.storeForm(_osmv);
				break;
			default:
				break;
		}			
			
		// The supporting table is stored for every type, independently of the card switch above.
		_supportingTSPanel.storeForm(_osmv);
		
		// Each numeric field falls back on its own. For example, a max of "abc" and a min of "5"
		// store negative infinity and 5.0; empty text also fails to parse and takes the fallback.
		try {
			_osmv.setMaxLimit(Double.parseDouble(_maxTsTextfld.getText()));
		} catch (Exception e) {
			_osmv.setMaxLimit(Double.NEGATIVE_INFINITY);			
		}
		try {
			_osmv.setMinLimit(Double.parseDouble(_minTsTextfld.getText()));
		} catch (Exception e) {
			_osmv.setMinLimit(Double.NEGATIVE_INFINITY);			
		}
		// Integer.parseInt rejects decimals, so a time shift of "1.5" is stored as 0.
		try {
			_osmv.setTimeShift(Integer.parseInt(_offsetTextfld.getText()));
		} catch (Exception e) {
			_osmv.setTimeShift(0);			
		}
		try {
			_osmv.setViewport(Integer.parseInt(_viewportTextfld.getText()));
		} catch (Exception e) {
			_osmv.setViewport(0);			
		}					
		
		setModified(false);
		return true;
	}
	
	/**
	 * Hides only after a successful apply; on failure the dialog stays shown so the user can
	 * correct the form.
	 */
	void handleOkAction() {
		boolean ok = handleApplyAction();
		if(ok) {
			this.setVisible(false);
		} else {
			this.setVisible(true);
		}		
	}
	
	/**
	 * Prompts only when the form is modified, visible and bound to a variable. Yes saves and hides
	 * unless the apply fails; No discards the edits and hides; Cancel, or closing the prompt,
	 * returns with the dialog still open. _isCanceled is set first and cleared only on Yes.
	 */
	public void handleCancelAction() {
		_isCanceled = true;
		if(isModified() && isVisible() && (_osmv!=null)) {
			  int opt = JOptionPane.showConfirmDialog(this,
					"Model Variable " + _osmv.getName() + " has changed.  Save Changes?",
					"Save Changes to Model Variable",JOptionPane.YES_NO_CANCEL_OPTION);
			if(opt == JOptionPane.YES_OPTION) {
				_isCanceled = false;
				if(!handleApplyAction()) {
					return;
				}
			}else if(opt != JOptionPane.NO_OPTION) {
				return;
			}
		}
		
		this.setVisible(false);
	}
	
	/**
	 * Dispatches by source identity; item events from components not listed here are ignored.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object object = e.getSource();
		if(object == _variableChoice) {
			variableChoiceStateChange();
		}else if(object==_elemTypeChoice) {
			elemTypeChoiceStateChange();
		}else if(object==_elemChoice) {
			elementChoiceStateChange();
		}else if(object==_typeChoice) {
			typeChoiceStateChange();
		}
					
	}

	/**
	 * Pushes the newly chosen element to the card for the current type, so that card can rebuild
	 * its element-dependent lists, such as a junction's local flows. With no type selected it
	 * returns without marking the form modified.
	 */
	private void elementChoiceStateChange() {
		if(_typeChoice.getSelectedIndex() < 0) return;

		String cardname  = _typeChoice.getSelectedItem().toString();
		Element elem = (Element)_elemChoice.getSelectedItem();
		
		if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[1])){ //Local Flow
			_localFlowCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[2])){ //Release
			_releaseCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[4])){ //Elev Target
			_elevTargetCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3])){ //Computed
			_computedCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[6])){ //Diversion
			_divCardPanel.elemChoiceChanged(elem);
		}
		setModified(true);
	}
	
	/**
	 * Changing the element type rebuilds both dependent lists and then clears their selections, so
	 * the user must pick an element and a type again. Without a tab config there is no RssSystem
	 * to list elements from.
	 */
	private void elemTypeChoiceStateChange() {
		if(_tabConfig == null) return;
		
		int typeid = _elemTypeChoice.getSelectedIndex();
		if(typeid < 0) return;
		
		String typestr = (String)_elemTypeChoice.getSelectedItem();	
		String classname = OpSupportModelVariable.ELEM_TYPE_CLASSSTR[typeid];
				
		this.fillElementChoice(classname);		
		this.fillTypeChoice(typestr);
		
		_elemChoice.setSelectedIndex(-1);
		_typeChoice.setSelectedIndex(-1);
		setModified(true);
	}

	/**
	 * Refreshes the chosen card with the current element before showing it, so a card shown for
	 * the first time already lists that element's flows or releases.
	 */
	private void typeChoiceStateChange() {
		if(_tabConfig == null) return;
		
		String cardname = (String)_typeChoice.getSelectedItem();
		if(cardname==null) 	return;
		
		Element elem  = (Element)_elemChoice.getSelectedItem();
		
		if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[1])){ //Local Flow
			_localFlowCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[2])){ //Release
			_releaseCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[4])){ //Elev Target
			_elevTargetCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3])){ //Computed
			_computedCardPanel.elemChoiceChanged(elem);
		} else if(cardname.equals(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[6])){ //Diversion
			_divCardPanel.elemChoiceChanged(elem);
		}
	
		((CardLayout)_typeContentPanel.getLayout()).show(_typeContentPanel, 
											   			cardname);	
		
		setModified(true);	
	}
	
	
	/**
	 * Fills the element combo with the RssSystem's elements whose class matches className; a null
	 * list leaves the combo empty. Requires _tabConfig.
	 */
	private void fillElementChoice(String className) { 		
		List<Element> elemList = null;
		RssSystem rsys = _tabConfig.getOsConfig().getRssSystem();
		elemList = rsys.getElementVectorByClass(className);
		
		_elemChoice.removeAllItems();
		
		if(elemList != null) {	
			for (Element e : elemList) {
				_elemChoice.addItem(e);
			}	
		}
	}
	
	/**
	 * Limits the type choices to the kinds that apply to the element type name. A Junction offers
	 * indices 1 and 3, a Reservoir 2, 4 and 3, a Diversion 6 and 3, and any other element type
	 * only 3. For example, choosing Reservoir lists release, elevation target and computed, in
	 * that order.
	 */
	private void fillTypeChoice(String typeStr) {
		_typeChoice.removeAllItems();			

		switch(typeStr) {
			case "Junction":
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[1]);
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3]);
				break;
			case "Reservoir":
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[2]);
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[4]);
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3]);
				break;
			case "Diversion":
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[6]);
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3]);
				break;
			default:
				_typeChoice.addItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[3]);
				break;			
		}	
	}
	
	/**
	 * Runs when another variable name is chosen. Unsaved edits to the previous variable get a
	 * Yes/No prompt with no Cancel option, so the switch always goes ahead. The new variable is
	 * then looked up by name in the tab config and loaded; a name with no match leaves the form
	 * cleared.
	 */
	private void variableChoiceStateChange() {
		if(isModified() && isVisible() && (_osmv!=null)) {
			  int opt = JOptionPane.showConfirmDialog(this,
					"Model Variable " + _osmv.getName() + " has changed.  Save Changes?",
					"Save Changes to Model Variable",JOptionPane.YES_NO_OPTION);
			if(opt == JOptionPane.YES_OPTION) {				
				handleApplyAction();
			}
		}
		
		String selectedjunc = (String) _variableChoice.getSelectedItem().toString();
		if(selectedjunc==null) return;
		
		if(_tabConfig == null) return;
		_osmv = _tabConfig.getModelVariable(selectedjunc);
		
		this.clearForm();
		
		if(_osmv !=null ) {						
			this.fillForm(_osmv);
		}		
	}	
	
	/**
	 * Detaches the item listeners while resetting, so the handlers, which would mark the form
	 * modified and reset selections, do not run for these programmatic changes. _osmv is not
	 * changed here.
	 */
	public void clearForm() {
		
		_elemTypeChoice.removeItemListener(this);
		_elemChoice.removeItemListener(this);
		_typeChoice.removeItemListener(this);
		
		_descriptionTxt.setText("");			
		_elemTypeChoice.setSelectedIndex(-1);
		_elemChoice.removeAllItems();
		_typeChoice.removeAllItems();
		_localFlowCardPanel.clearForm();
		_releaseCardPanel.clearForm();
		_elevTargetCardPanel.clearForm();						
		_computedCardPanel.clearForm();
		_divCardPanel.clearForm();
		((CardLayout)_typeContentPanel.getLayout()).show(_typeContentPanel, "blank");							
		_offsetTextfld.setText("");
		_maxTsTextfld.setText("");
		_minTsTextfld.setText("");

		_elemTypeChoice.addItemListener(this);
		_elemChoice.addItemListener(this);
		_typeChoice.addItemListener(this);
	}

	/**
	 * Loads osmv into every control, and the order matters. The element type decides which element
	 * and type lists are built. The element must be selected before the type, so
	 * typeChoiceStateChange can hand it to the card. The card's own fillForm runs last, to select
	 * saved values in the lists just built. A null variable leaves the form cleared and
	 * unmodified.
	 */
	public void fillForm(OpSupportModelVariable osmv) {
			
		this.clearForm();
		
		_osmv = osmv;
		if(osmv==null) {
			setModified(false);
			return;
		}

		_elemTypeChoice.removeItemListener(this);
		_elemChoice.removeItemListener(this);
		_typeChoice.removeItemListener(this);
		
		_descriptionTxt.setText(osmv.getDescription());	

		int elemType = osmv.getElementType();
		// The stored element type is used directly as a combo index, so it must be -1 or a valid
		// index into ELEM_TYPE_STRARRAY.
		_elemTypeChoice.setSelectedIndex(elemType);
		
		if(elemType >= 0) {
			this.fillElementChoice(OpSupportModelVariable.ELEM_TYPE_CLASSSTR[elemType]);
			this.fillTypeChoice(OpSupportModelVariable.ELEM_TYPE_STRARRAY[elemType]);
			
			Element elem = osmv.getElement();
			if(elem != null) {			
				_elemChoice.setSelectedItem(elem);
					
				int typeId = osmv.getVarType();	
				if(typeId >=0) {
					_typeChoice.setSelectedItem(OpSupportModelVariable.OPVAR_TYPE_STRARRAY[typeId]);			
					// Called directly because the listeners are detached; it fills and shows the
					// card, and the modified flag it sets is cleared again at the end of fillForm.
					this.typeChoiceStateChange();
				}else{
					_typeChoice.setSelectedIndex(-1);			
				}
					
				switch(typeId) {
					case 6: 
						_divCardPanel.fillForm(_osmv);
						break;
					case 4: 
						_elevTargetCardPanel.fillForm(_osmv);
						break;
					case 1: 
						_localFlowCardPanel.fillForm(_osmv);
						break;
					case 2:
						_releaseCardPanel.fillForm(_osmv);
						break;
					case 3:
						_computedCardPanel.fillForm(_osmv);
						break;
					default:
						break;
				}			
			} else {
				_elemChoice.setSelectedIndex(-1);				
				_typeChoice.setSelectedIndex(-1);
			}
		
			// Reached only when an element type is set, so a variable without one shows blank
			// limit and time-shift fields, as left by clearForm.
			_minTsTextfld.setText(RMAIO.setPrecision2(_osmv.getMinLimit(),3));
			_maxTsTextfld.setText(RMAIO.setPrecision2(_osmv.getMaxLimit(),3));
			_offsetTextfld.setText(Integer.toString(_osmv.getTimeShift()));
			_viewportTextfld.setText(Integer.toString(_osmv.getViewport()));
		}
		// Runs for every non-null variable, whether or not it has an element type.
		_supportingTSPanel.fillForm(_osmv);
			
		_elemTypeChoice.addItemListener(this);
		_elemChoice.addItemListener(this);
		_typeChoice.addItemListener(this);

		// Cleared last, after typeChoiceStateChange and the card panels have marked the form
		// modified.
		setModified(false);
	}
	
	
	
	/**
	 * Repopulates the name combo from the tab config with its listener detached, so loading the
	 * names triggers neither variableChoiceStateChange nor a save prompt. Null entries are
	 * skipped, so combo positions can differ from the tab config's indices, which is why lookups
	 * go by name. The form itself is not filled here; call selectVariable afterwards.
	 */
	public void setTabConfig(OpSupportTabConfig tabconfig) {
		_tabConfig = tabconfig;
		
		_variableChoice.removeItemListener(this);
		_variableChoice.removeAllItems();	
				
		if(_tabConfig==null) {
			this.setTitle("Operation Support Model Variable Editor");
		} else {
			this.setTitle("Operation Support Model Variable Editor - Tab: " + _tabConfig.getName());
			int imax = _tabConfig.getNumModelVariables();		
			for(int i=0; i < imax; i++) {
				OpSupportModelVariable osmv = _tabConfig.getModelVariable(i);
				if(osmv != null) {
					_variableChoice.addItem(osmv.getName());
				}
			}
		}
		
		_variableChoice.addItemListener(this);
			
	}
	
	/**
	 * Shows osmv, or the tab's first variable when osmv is null, and clears the form when there is
	 * no tab config or it holds no variables. fillForm is called explicitly, so the form is loaded
	 * whether or not selecting the name raises an item event.
	 */
	public void selectVariable(OpSupportModelVariable osmv) {
		if (_tabConfig == null || _tabConfig.getNumModelVariables()<1) {
			clearForm();
			return;
		}
		
		if (osmv == null) {
			osmv = _tabConfig.getModelVariable(0);
			_variableChoice.setSelectedItem(osmv.getName());
			fillForm(osmv);
			return;
		}
		
		_variableChoice.setSelectedItem(osmv.getName());
		fillForm(osmv);
		
	}
	
	//------------------------------------------------------	
	class OVLocalFlowPanel extends RmaJPanel {	
		/**
		 * Items are local-flow names taken from the junction's local-flow list; the selected name
		 * is what storeForm saves.
		 */
		RmaJComboBox _localFlowChoice;
		RmaJComboBox _recessionChoice;
		RmaJTextField _recessionTextFld;
		private RmaJTextField _maxPeriodTextFld;
		
		OVLocalFlowPanel()
		{ 
			super(); 
			this.buildControls();
		}
		
        /**
         * A non-junction element, null included, empties the local-flow list; a junction refills
         * it and marks the form modified.
         */
        public void elemChoiceChanged(Element elem)
        {
			if(elem == null || !(elem instanceof JunctionElement)) {
				_localFlowChoice.removeAllItems();
				return;
			}
			
			this.fillLocalFlowChoice((JunctionElement) elem);
            setModified(true);
        }
        
		void buildControls()
		{
			setLayout(new GridBagLayout());
			
			int iy = 0;
			int ix = 0;
			JLabel label = new JLabel("Local Flow:");
			this.add(label,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));
			ix++;					
			_localFlowChoice = new RmaJComboBox();
			this.add(_localFlowChoice,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							1,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.HORIZONTAL,
							new java.awt.Insets(0, 5, 5, 5),
							0,
							0));
	
			//------------------------------------------------------
			ix = 0;
			iy++;
				label = new JLabel("Recession Method:");
				this.add(label,
						new java.awt.GridBagConstraints(
								ix,
								iy,
								1,
								1,
								0,
								0,
								java.awt.GridBagConstraints.NORTHWEST,
								java.awt.GridBagConstraints.NONE,
								new java.awt.Insets(5, 5, 5, 5),
								0,
								0));
				ix++;					
			String [] recessionstr = OpSupportModelVariable.RECESS_OPT_STRARRAY;
			_recessionChoice = new RmaJComboBox(recessionstr);
			this.add(_recessionChoice,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							1,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.HORIZONTAL,
							new java.awt.Insets(0, 5, 5, 5),
							0,
							0));
						
			//------------------------------------------------------
			ix = 0;
			iy++;
				label = new JLabel("Recession Constant:");
				this.add(label,
						new java.awt.GridBagConstraints(
								ix,
								iy,
								1,
								1,
								0,
								1.0,
								java.awt.GridBagConstraints.NORTHWEST,
								java.awt.GridBagConstraints.NONE,
								new java.awt.Insets(5, 5, 5, 5),
								0,
								0));
				ix++;					
				_recessionTextFld = new RmaJTextField();
				this.add(_recessionTextFld,
						new java.awt.GridBagConstraints(
								ix,
								iy,
								1,
								1,
								1,
								1.0,
								java.awt.GridBagConstraints.NORTHWEST,
								java.awt.GridBagConstraints.HORIZONTAL,
								new java.awt.Insets(0, 5, 5, 5),
								0,
								0));
				ix = 0;
				iy++;
				label = new JLabel("Max Recession Period (days):");
				this.add(label,
						new java.awt.GridBagConstraints(
								ix,
								iy,
								1,
								1,
								0,
								1.0,
								java.awt.GridBagConstraints.NORTHWEST,
								java.awt.GridBagConstraints.NONE,
								new java.awt.Insets(5, 5, 5, 5),
								0,
								0));
				ix++;					
				_maxPeriodTextFld = new RmaJTextField();
				this.add(_maxPeriodTextFld,
						new java.awt.GridBagConstraints(
								ix,
								iy,
								1,
								1,
								1,
								1.0,
								java.awt.GridBagConstraints.NORTHWEST,
								java.awt.GridBagConstraints.HORIZONTAL,
								new java.awt.Insets(0, 5, 5, 5),
								0,
								0));
		}
		
		/**
		 * Only junction variables are loaded; the list is rebuilt from the element before the
		 * saved name is selected in it.
		 */
		void fillForm(OpSupportModelVariable osmv)
		{
			if(osmv == null) return;
						
			Element elem = osmv.getElement();
			if(!(elem instanceof JunctionElement)) {
				return;
			}
			
			this.fillLocalFlowChoice((JunctionElement) elem);
			_localFlowChoice.setSelectedItem(osmv.getLocalFlowName());
			// The recession method is stored as an index into RECESS_OPT_STRARRAY, which is the
			// combo's item list.
			_recessionChoice.setSelectedIndex(osmv.getRecessionMethod());
			_recessionTextFld.setText(RMAIO.setPrecision2(osmv.getRecessionConst(),3));
			_maxPeriodTextFld.setText(RMAIO.setPrecision2(osmv.getMaxRecessionPeriod(),3));					
		}
		
		/**
		 * Values go into osmv as typed. A blank or null max period stores negative infinity, and a
		 * recession constant that does not parse stores negative infinity; for example "0.85"
		 * stores 0.85, while "" stores negative infinity.
		 */
		void storeForm(OpSupportModelVariable osmv)
		{
			osmv.setLocalFlowName((String) _localFlowChoice.getSelectedItem());
			osmv.setRecessionMethod(_recessionChoice.getSelectedIndex());
			try{
				osmv.setRecessionConst(Double.parseDouble(_recessionTextFld.getText()));
				String maxperStr = _maxPeriodTextFld.getText();
				if(maxperStr==null || maxperStr.isEmpty()) {
					osmv.setMaxRecessionPeriod(Double.NEGATIVE_INFINITY);
				}else {
					osmv.setMaxRecessionPeriod(Double.parseDouble(_maxPeriodTextFld.getText()));
				}
			}catch(Exception e) {
				osmv.setRecessionConst(Double.NEGATIVE_INFINITY);
			}			
		}

		/**
		 * Uses the first string of each local-flow entry as its display name.
		 */
		private void fillLocalFlowChoice(JunctionElement jelem) {
			_localFlowChoice.removeAllItems();
			if(jelem == null) return;			
			List<String[]> localList = jelem.getLocalFlowVector();
			if(localList == null) return;
			
			for(String[] e:localList) {
				_localFlowChoice.addItem((String)e[0]);
			}
		}

		public void clearForm() {
			_localFlowChoice.removeAllItems();
			_recessionChoice.setSelectedIndex(-1);
			_recessionTextFld.setText("");			
		}
	}  //END: OVLocalFlowPanel
	
	//------------------------------------------------------	
	class OVReleasePanel extends RmaJPanel {
		private static final long serialVersionUID = 5412387202718902425L;
		RmaJComboBox _releaseChoice;
		/**
		 * Key strings kept parallel to the combo items: the key at position i belongs to item i,
		 * so the selected index picks the key that storeForm saves.
		 */
		private List<String> _nameVec;
		
		OVReleasePanel()
		{ 
			super(); 
			this.buildControls(); 
		}
		
		void buildControls()
		{
			this.setLayout(new GridBagLayout());
			
			int iy = 0;
			int ix = 0;
			JLabel label = new JLabel("Reservoir Release from:");
			this.add(label,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							1.0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));
			ix++;					
			_releaseChoice = new RmaJComboBox();
			this.add(_releaseChoice,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							1,
							1.0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.HORIZONTAL,
							new java.awt.Insets(0, 5, 5, 5),
							0,
							0));
			_releaseChoice.addItemListener(OpSupportVariableEditor.this);	
		}

        /**
         * Same pattern as the local-flow card: a non-reservoir empties the list, and a reservoir
         * rebuilds it and marks the form modified.
         */
        public void elemChoiceChanged(Element elem)
        {
			if(elem == null || !(elem instanceof ReservoirElement)) {
				_releaseChoice.removeAllItems();
				return;
			}
			
			this.fillReleaseChoice((ReservoirElement) elem);
            setModified(true);
        }

		/**
		 * Selects the saved release by finding its key in _nameVec; when the key is null or
		 * absent, index 0, the reservoir's storage entry, is selected. For example, with keys
		 * [storage, A, B] and a saved key B, index 2 is selected.
		 */
		void fillForm(OpSupportModelVariable osmv)
		{
			if(osmv == null) return;
			Element elem = osmv.getElement();
			if(!(elem instanceof ReservoirElement)) {
			return;
			}
			
			this.fillReleaseChoice((ReservoirElement)elem);
			
			String rname = osmv.getReleaseName();		
			int idx=0;
			if(_nameVec != null && rname != null) {
				for(int i=0; i<_nameVec.size(); i++) {
					if(rname.equals(_nameVec.get(i))) {
						idx = i;
						break;
					}
				}
			}
			_releaseChoice.setSelectedIndex(idx);		
		}
		
		/**
		 * An empty key list stores null; with entries present but nothing selected, the previously
		 * saved name is kept.
		 */
		void storeForm(OpSupportModelVariable osmv) 
		{
			if(_nameVec == null || _nameVec.isEmpty() ) {
				osmv.setReleaseName(null);
			}else {
				int id = _releaseChoice.getSelectedIndex();
				if(id >= 0) {
					osmv.setReleaseName(_nameVec.get(id));			
				}
				
			}
		}

		/**
		 * Entry 0 is always the reservoir's storage function, added without a blank check, so it
		 * always holds position 0. After it, each element from getElementsByClass whose function
		 * is null or an AdjustableFlow contributes its downstream node's key. That happens only
		 * when both the key and its display name are non-empty, which keeps _nameVec and the combo
		 * the same length.
		 */
		private void fillReleaseChoice(ReservoirElement resElem) {
			_releaseChoice.removeAllItems();
			if(resElem == null) return;
			
			Class cl = Element.class;		
			Vector elemVec = resElem.getElementsByClass(cl,null);
			int n = elemVec.size();
			
			RssSystem sys = resElem.getSystem();
			int k;
			// Replaced on each fill, so keys from an earlier reservoir do not carry into the new
			// list.
			_nameVec = new Vector<String>();	
			
			String keystr = resElem.getKeyStringForObject(resElem.getStorageFunction());
			String dspstr = sys.getNameForKeyString(keystr);	
			_nameVec.add(keystr);
			_releaseChoice.addItem(dspstr);
					
			for(k=0; k<n; k++) {
				Element elem = (Element) elemVec.elementAt(k);
				if(elem.getFunction() == null || 	elem.getFunction() instanceof AdjustableFlow) {
					keystr = elem.getKeyStringForObject(elem.getDownstreamNode());
					dspstr = sys.getNameForKeyString(keystr);
					if( !(keystr == null || keystr.length()<=0 || dspstr == null || dspstr.length()<=0)) {
						_nameVec.add(keystr);
						_releaseChoice.addItem(dspstr);
					}
				}
			}
		}

		public void clearForm() {
			_releaseChoice.removeAllItems();
		}
	}
	
	//------------------------------------------------------	
	class OVDiversionPanel extends RmaJPanel {
		private static final long serialVersionUID = 5412387202718902425L;
		private List<String> _nameVec;
		
		OVDiversionPanel()
		{ 
			super(); 
			this.buildControls(); 
		}
		
		void buildControls()
		{
			this.setLayout(new GridBagLayout());
			
			int iy = 0;
			int ix = 0;
			JLabel label = new JLabel("Diversion Override");   //NEED implementation
			this.add(label,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							1.0,
							1.0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));
					
		}

        public void elemChoiceChanged(Element elem)
        {
			
        }

		void fillForm(OpSupportModelVariable osmv)
		{

		}
		
		void storeForm(OpSupportModelVariable osmv) 
		{


		}

		public void clearForm() {
		}
	}

	
	//------------------------------------------------------------------
	class OVElevTargetPanel extends RmaJPanel {
		private static final long serialVersionUID = -8825030873263117024L;

		OVElevTargetPanel()
		{ 
			super(); 
			this.buildControls(); 
		}

		void buildControls()
		{
			this.setLayout(new GridBagLayout());
			
			int iy = 0;
			int ix = 0;
			JLabel label = new JLabel("Elevation Target Override");   //NEED implementation
			this.add(label,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							1.0,
							1.0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));			
		}

        public void elemChoiceChanged(Element elem)
        {
			
        }

		void fillForm(OpSupportModelVariable osmv)
		{

		}
		
		void storeForm(OpSupportModelVariable osmv) 
		{

		}
		
		public void clearForm() {

		}
		
		
	}

	//------------------------------------------------------	
	class OVComputedPanel extends RmaJPanel {
		private static final long serialVersionUID = -3292520441241995265L;
		RmaJTextField _ovcTsTextFld;
		RmaJButton _ovcSelectButton;
		/**
		 * The computed time series being edited; the Select button replaces it only when the edit
		 * dialog returns a result.
		 */
		IndependentVariable _ovcIV;
		
		OVComputedPanel()
		{ 
			super(); 
			this.buildControls(); 
		}
		
		void buildControls()
		{
			this.setLayout(new GridBagLayout());
	
			int iy = 0;
			int ix = 0;

			iy++;

				JLabel label = new RmaJLabel("Computed Time Series:");
				this.add(label,
						new RmaGridBagConstraints(
								ix,
								iy,
								1,
								1,
								0,
								1.0,
								RmaGridBagConstraints.NORTHWEST,
								RmaGridBagConstraints.HORIZONTAL,
								new java.awt.Insets(5, 5, 5, 5),
								0,
								0));
				ix++;					
				_ovcTsTextFld = new RmaJTextField();
				this.add(_ovcTsTextFld,
						new RmaGridBagConstraints(
								ix,
								iy,
								1,
								1,
								1,
								1.0,
								RmaGridBagConstraints.NORTHWEST,
								RmaGridBagConstraints.HORIZONTAL,
								new java.awt.Insets(0, 5, 5, 5),
								0,
								0));
			ix++;
				_ovcSelectButton = new RmaJButton("Select");
				_ovcSelectButton.addActionListener(new javax.swing.AbstractAction("SelectOVCTS")
					{
					public void actionPerformed(java.awt.event.ActionEvent e)
						{
							
							if(_tabConfig==null) return;

							IndependentVariable iv = null;
							// Cloned before editing, so canceling the editor, which then returns
							// null, leaves _ovcIV as it was.
							if(_ovcIV != null) iv = (IndependentVariable)_ovcIV.clone();							
							iv = editIndependentVariable(iv);
							
							if(iv != null) {
								_ovcIV = iv;
								// The display text is built from the tab's RssSystem, which is why
								// _tabConfig is checked at the top.
								_ovcTsTextFld.setText(iv.buildFunctionOfString(_tabConfig.getOsConfig().getRssSystem()));
								setModified(true);
							}
							
						}});
				this.add(_ovcSelectButton,
							new RmaGridBagConstraints(
								ix,
								iy,
								1,
								1,
								0.0,
								1.0,
								RmaGridBagConstraints.NORTHWEST,
								RmaGridBagConstraints.HORIZONTAL,
								new java.awt.Insets(0, 5, 5, 5),
								0,
								0));		
		}

        public void elemChoiceChanged(Element elem)
        {
			
        }

		void fillForm(OpSupportModelVariable osmv)
		{			
			_ovcIV = OpSupportVariableEditor.this._osmv.getAsIndependentVariable(2);
			_ovcTsTextFld.setText(osmv.getTSTextName(2));
		}
		
		/**
		 * Writes _ovcIV back under index 2, the same index fillForm reads; a null _ovcIV left by
		 * clearForm is passed on as is.
		 */
		void storeForm(OpSupportModelVariable osmv) 
		{

			osmv.setByIndependentVariable(2, _ovcIV);
		}

		public void clearForm() {
			_ovcTsTextFld.setText("");
			_ovcIV = null;
		}
	}
	
	//------------------------------------------------------	
	class OVSupportingTSPanel extends RmaJPanel {
		private static final long serialVersionUID = -627873980014607949L;

		private RmaJTable _table;
		private OVSupportingTSTableModel _tableModel;
		private String[] _headers;
		/**
		 * Variable whose supporting list is shown; add and edit return early while it is null.
		 */
		private OpSupportModelVariable _myOsmv;
		
		OVSupportingTSPanel()
		{ 
			super(); 
			this.buildControls(); 
		}

		//-------------------------------------------------------
		private class ResetToDefaultAction extends AbstractAction {
			private static final long serialVersionUID = 5355566626215411609L;
			private ResetToDefaultAction() {
				putValue(NAME, "Reset To Default");
			}

			/**
			 * Resets the row under the popup point, not the selected row. commitEdit runs first so
			 * an open line-style editor cannot write its value after the reset. The null stored
			 * under the row's name later removes that name from the shared line-property map in
			 * saveData.
			 */
			public void actionPerformed(ActionEvent e) {
				Point popupPoint = _table.getPopupPoint();
				int rowAtPoint= _table.rowAtPoint(popupPoint);
				if(rowAtPoint < 0) return;
				_table.commitEdit(true);
				
				_tableModel.setRowToDefaultLineStyle(rowAtPoint);
				setModified(true);	
			}
		}
		//-------------------------------------------------------
		void buildControls()
		{
			this.setLayout(new GridBagLayout());
			
			int iy = 0;
			int ix = 0;
			JLabel label = new JLabel("Additional Time Series Displayed in Plot");
			this.add(label,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));
			
			ix = 0;
			iy++;
				_headers = new String[3];				
				_headers[0] = "Time Series";
				_headers[1] = "Viewport";
				_headers[2] = "Line Style";
												
				_table =  new RmaJTable(this,_headers){
					public Dimension getPreferredScrollableViewportSize() {
						Dimension dim = super.getPreferredScrollableViewportSize();
						
						// The preferred viewport is six rows tall, so the table shows six rows
						// before scrolling, however many references exist.
						dim.height = this.getRowHeight()*6;
						return dim;
					}
				};

				JPopupMenu menu= new JPopupMenu();
				menu.add(new JMenuItem(new ResetToDefaultAction()));
				_table.setPopupMenu(menu);

				initTable();
				
			// Spans two grid rows so the up and down buttons stack beside the table.
			this.add(_table.getScrollPane(),
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							2,
							1,
							1,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.BOTH,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));			

			ix++;
				RmaJButton moveUp = new RmaJButton("^");
				moveUp.addActionListener(new javax.swing.AbstractAction("MoveUpTSRef")
					{
					public void actionPerformed(java.awt.event.ActionEvent arg0)
						{
						moveUpTSRef();
						}
					});
				this.add(moveUp,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));

			iy++;
				RmaJButton moveDown = new RmaJButton("v");
				moveDown.addActionListener(new javax.swing.AbstractAction("MoveDownTSRef")
						{
						public void actionPerformed(java.awt.event.ActionEvent arg0)
							{
								moveDownTSRef();
							}
						});
				this.add(moveDown,
					new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));

			
			ix = 0;
			iy++;
				RmaJPanel buttonPanel = new RmaJPanel();
				buttonPanel.setLayout(new GridBagLayout());
					
				int iix = 0;
				int iiy = 0;

				RmaJButton addButton = new RmaJButton("Add");
				addButton.addActionListener(new javax.swing.AbstractAction("AddTSRef")
					{
						public void actionPerformed(java.awt.event.ActionEvent arg0)
							{
								addTSRef();
							}
						});
				buttonPanel.add(addButton,
						new java.awt.GridBagConstraints(
							iix,
							iiy,
							1,
							1,
							0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));

				iix++;				
				RmaJButton editButton = new RmaJButton("Edit");
				editButton.addActionListener(new javax.swing.AbstractAction("EditTSRef")
					{
						public void actionPerformed(java.awt.event.ActionEvent arg0)
							{

								editTSRef();
							}
						});
				buttonPanel.add(editButton,
						new java.awt.GridBagConstraints(
							iix,
							iiy,
							1,
							1,
							0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));

				iix++;
				RmaJButton deleteButton = new RmaJButton("Delete");
				deleteButton.addActionListener(new javax.swing.AbstractAction("DeleteTSRef")
					{
						public void actionPerformed(java.awt.event.ActionEvent arg0)
							{
								deleteTSRef();
							}
						});
				buttonPanel.add(deleteButton,
						new java.awt.GridBagConstraints(
							iix,
							iiy,
							1,
							1,
							1.0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.NONE,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));
				
				this.add(buttonPanel,
						new java.awt.GridBagConstraints(
							ix,
							iy,
							1,
							1,
							1.0,
							0,
							java.awt.GridBagConstraints.NORTHWEST,
							java.awt.GridBagConstraints.HORIZONTAL,
							new java.awt.Insets(5, 5, 5, 5),
							0,
							0));
		}

		/**
		 * Deletes the selected reference from the table's working copy after an OK/Cancel
		 * confirmation; the variable's own list changes only when storeForm saves.
		 */
		protected void deleteTSRef()
		{
			int irow = _table.getSelectedRow();
			if(irow<0) return;
			
			OSVariableTSRef ref = _tableModel.getTSRefList().get(irow);
			if(ref == null) return;

			int irtn = JOptionPane.showConfirmDialog(getTopLevelAncestor(),
								    "Delete Supporting Time Series \"" + ref.getName() + "\"?",
									"Delete Supporting Time Series",
									JOptionPane.OK_CANCEL_OPTION);
			if ( irtn == JOptionPane.OK_OPTION )
				{
					_tableModel.getTSRefList().remove(irow);
					_tableModel.fireTableDataChanged();
				}		

		}

		/**
		 * Rebuilds the selected reference from the edited IndependentVariable, renames it from its
		 * time-series text and sets its type to 5, as addTSRef does. Line styles are keyed by
		 * reference name, so after a rename the row looks up its style under the new name.
		 */
		protected void editTSRef()
		{
			
			if(_tabConfig == null || _myOsmv == null) return;
			
			int irow = _table.getSelectedRow();
			if(irow<0) return;
			
			OSVariableTSRef ref = _tableModel.getTSRefList().get(irow);
			if(ref == null) return;

			RssSystem rsys = _tabConfig.getOsConfig().getRssSystem();
			IndependentVariable iv = ref.getAsIndependentVariable(rsys);		
			iv = editIndependentVariable(iv);
     		if(iv != null) {     					
     			ref.setByIndependentVariable(iv);
     			String name = ref.getTSTextName(_tabConfig.getOsConfig().getRssSystem());    				
     			ref.setName(name);
				ref.setTSType(5);
							
				setModified(true);
				_tableModel.fireTableDataChanged();					
			}		     		
					
		}

		/**
		 * Creates a reference owned by _myOsmv with a placeholder name and type 5, then renames it
		 * from the time series chosen in the editor; nothing is added when the editor is canceled.
		 */
		protected void addTSRef()
		{
			if(_myOsmv ==null) return;
			
			IndependentVariable iv = null;
			iv = editIndependentVariable(iv);
     		if(iv != null) { 
			    OSVariableTSRef ref = new OSVariableTSRef(_myOsmv,"Supporting TS", 5);
				ref.setByIndependentVariable(iv);
	     		String name = ref.getTSTextName(_tabConfig.getOsConfig().getRssSystem());
	     		ref.setName(name);
	     		
     			_tableModel.getTSRefList().add(ref);     			
				setModified(true);
				_tableModel.fireTableDataChanged();					
			}
		}

		/**
		 * Swaps the selected row with the next one and moves the selection along; the last row
		 * cannot move down. For example, with 3 rows, row 1 moves to 2 while row 2 stays put.
		 */
		protected void moveDownTSRef()
		{
			int irow = _table.getSelectedRow();
			if(irow<0) return;
			if(irow>=_tableModel.getTSRefList().size()-1) return;

			OSVariableTSRef ref = _tableModel.getTSRefList().remove(irow);			
			_tableModel.getTSRefList().add(irow+1,ref);
			_tableModel.fireTableDataChanged();
			_table.updateSelection(irow+1,0,false,false);
		}

		/**
		 * Mirror of moveDownTSRef: row 0 cannot move up, and with 3 rows, row 2 moves to 1.
		 */
		protected void moveUpTSRef()
		{
			 int irow = _table.getSelectedRow();
			 if(irow<1) return;
			 if(irow>=_tableModel.getTSRefList().size()) return;

				OSVariableTSRef ref = _tableModel.getTSRefList().remove(irow);			
				_tableModel.getTSRefList().add(irow-1,ref);
				_tableModel.fireTableDataChanged();
				_table.updateSelection(irow-1,0,false,false);
		}

		//---------------------------------------------------------------
		private void initTable()
		{
			
			// The model shares the header array, and column 2 gets a line-style renderer and
			// editor because its values are G2dLineProperties.
			_tableModel = new OVSupportingTSTableModel(_headers);
			
			_table.setModel(_tableModel);
			_table.getColumnModel().getColumn(2).setCellRenderer(new LineStyleTableCellRenderer());
			_table.getColumnModel().getColumn(2).setCellEditor(new LineStyleTableCellEditor());

			_table.setColumnWidths(new int[] { 250, 30, 30 });
		}

		/**
		 * Loads cloned references and line properties into the table model, so table edits stay
		 * local until storeForm. Needs _tabConfig whose config holds the line-property map.
		 */
		void fillForm(OpSupportModelVariable osmv)
		{		
			_myOsmv = osmv;
			if(osmv == null) return;
			
			Map<String,G2dLineProperties> linePropertiesMap = _tabConfig.getOsConfig().getLinePropertiesMap();
			_tableModel.setData(osmv.getSupportingTSRefList(), linePropertiesMap);
			
		}
		
		/**
		 * Commits any open cell edit, copies the working references back into osmv's list, and
		 * merges the working line styles into the config's map. It then passes every entry of that
		 * map to setLineProperties. A null config prints a message and saves nothing.
		 */
		void storeForm(OpSupportModelVariable osmv)
		{
			_myOsmv = osmv;
			if(osmv == null) return;

			_table.commitEdit(true); //True so that the cell table is not in an editing state
				
			OpSupportConfig osConfig = _tabConfig.getOsConfig();
			if(osConfig != null) {				
				Map<String,G2dLineProperties> properties = osConfig.getLinePropertiesMap();
				_tableModel.saveData(osmv.getSupportingTSRefList(),properties);

				Set<Entry<String, G2dLineProperties>> entrySet = properties.entrySet();
				for (Entry<String, G2dLineProperties> entry : entrySet) {
					osConfig.setLineProperties(entry.getKey(), entry.getValue());
				}
			} else {
				System.out.println("OpSupportVariableEditor.storeForm: OpSupportConfig is null in TabConfig: " + _tabConfig.getName());
			}
		}

		public void clearForm() {		
			_tableModel.clearAll();
			
		}
	}
	
	//--------------------------------------------------------------
	private class OVSupportingTSTableModel extends AbstractRmaTableModel	{
		private static final long serialVersionUID = -3119734569442843909L;
		/**
		 * Working copy of the variable's references, one per row; it stays null until first
		 * requested or set.
		 */
		private List<OSVariableTSRef> _tsRefList;
		/**
		 * Working line styles keyed by reference name; a null value marks a name to be removed
		 * from the config map on save.
		 */
		private Map<String,G2dLineProperties> _properties = new HashMap<String,G2dLineProperties>();
		
        OVSupportingTSTableModel(String[] headers)
        {  super();        	
            m_columnNames = headers;
        }

        /**
         * Creates the list lazily, so callers and getRowCount never see null.
         */
        List<OSVariableTSRef> getTSRefList() {
        	if(_tsRefList == null) _tsRefList = new ArrayList<OSVariableTSRef>();
        	return _tsRefList;
        }

		/**
		 * Out-of-range rows are ignored. Storing null, rather than removing the key, is what lets
		 * saveData remove the name from the config map.
		 */
		public void setRowToDefaultLineStyle(int row) {
			if(row < 0 || row >= getRowCount()) return;					
			OSVariableTSRef ref = _tsRefList.get(row);
			if(ref == null) return;
			
			_properties.put(ref.getName(),null);
			fireTableRowsUpdated(row, row);
		}
		
        /**
         * Clones each reference and each line-property value, so edits stay off the originals. A
         * null list returns before the style map is touched, leaving zero rows and the previous
         * styles. Otherwise linePropertiesMap must be non-null and hold no null values, since each
         * value is cloned.
         */
        void setData(List<OSVariableTSRef> list, Map<String,G2dLineProperties> linePropertiesMap)
        {
        	_tsRefList = new ArrayList<OSVariableTSRef>();
        	
            if(list == null) return;
            for(OSVariableTSRef ref : list) {
            	_tsRefList.add(ref.clone());
            }
            
			_properties.clear();				
			Set<Entry<String, G2dLineProperties>> entrySet = linePropertiesMap.entrySet();
			for(Entry<String, G2dLineProperties> entry : entrySet) {				
				_properties.put(entry.getKey(), entry.getValue().clone());
			}        	
            fireTableDataChanged();
        }
        
        /**
         * Replaces the contents of list with clones of the working references and applies the
         * working styles to linePropertiesMap: null entries remove the name, others store a clone.
         * Returns false and changes nothing when either reference list is null.
         */
        boolean saveData( List<OSVariableTSRef> list, Map<String,G2dLineProperties> linePropertiesMap) {
        	if(!(list == null || _tsRefList == null)) {
        		list.clear();
        		for(OSVariableTSRef ref : _tsRefList) {
        		list.add(ref.clone());
        		}
				Set<Entry<String, G2dLineProperties>> entrySet = _properties.entrySet();
				for (Entry<String, G2dLineProperties> entry : entrySet) {
					if (entry.getValue() == null) {
						linePropertiesMap.remove(entry.getKey());
					} else {
						linePropertiesMap.put(entry.getKey(), entry.getValue().clone());
					}
				}        		
        		
        		return true;
        	}
        	
        	return false;
        }

        /**
         * Column classes tell the table which renderer and editor to use: text for the name, an
         * integer for the viewport, line properties for the style.
         */
        public Class getColumnClass(int col)
        {
            if(col == 0) return String.class;
            if(col == 1) return Integer.class;
            if(col == 2) return G2dLineProperties.class;
            else return Object.class;                
        }

        /**
         * Only the name column is read-only, because names are set through the edit dialog.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if(columnIndex == 0) return false;
            else return true;
        }

        public void refreshData() {
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            int numrows = 0;
            
            List tsRefList = this.getTSRefList();
            if(tsRefList == null) return(numrows);
            
            return tsRefList.size();
        }

        /**
         * Out-of-range rows and null references give null; column 2 looks up the style by the
         * reference's name and gives null when no style is stored.
         */
        public Object getValueAt(int row, int col)
        {
        	if(_tsRefList == null || row < 0 || row >= _tsRefList.size()) return null;
        	OSVariableTSRef ref = _tsRefList.get(row);
        	
        	if(ref == null) return null;

        	Object obj = null;
			switch (col) {        		
        		case 0:
        			obj = ref.getName();
        			break;
				case 1:
					obj = ref.getViewport();
					break;		
				case 2:
					obj =_properties.get(ref.getName());
					break;
			}
        	return obj;
        }

        /**
         * Viewport edits accept an Integer or a numeric String; for example, "3" sets viewport 3,
         * while "x" prints the parse error and leaves the viewport unchanged. Column 2 stores the
         * edited style under the reference's name. A cell-updated event fires on every path that
         * reaches the end.
         */
        public void setValueAt(Object value, int row, int col)
        {
        	if(_tsRefList == null || col == 0) return;
        	OSVariableTSRef ref = _tsRefList.get(row);
        	
        	if(ref == null) return;

        	if(col == 1) {
				try {
					if (value instanceof Integer) {
						ref.setViewport(((Integer) value).intValue());
					} else if (value instanceof String) {
						int vi = Integer.parseInt((String) value);
						ref.setViewport(vi);
					}
				} catch (NumberFormatException e) {
					System.out.println(e.toString());
				}
			} else if(col == 2) {
				_properties.put(ref.getName(), (G2dLineProperties) value);
			}
			fireTableCellUpdated(row, col);
        }
		
		private Map<String, G2dLineProperties> getLinPropertiesMaps() {
			return _properties;
		}

	}

	/**
	 * Shows the editor with no parent frame, non-modal and without a tab config, so the combo
	 * boxes start with only their built-in type lists.
	 */
	public static void main(String[] args) {
		OpSupportVariableEditor editor = new OpSupportVariableEditor(null,false);		
		editor.setLocation(250,250);
		editor.setVisible(true);
	}    
	
	public static void runProgram() {  
		
	}

	
}
