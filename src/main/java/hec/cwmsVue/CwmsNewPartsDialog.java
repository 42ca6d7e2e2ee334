/*
 * Adapts the inherited pathname-parts dialog for CWMS time series ids. It relabels the six part
 * fields, replaces the A-part text field with an auto-completing combo of known locations, and
 * adds a "New" button beside it. Document listeners are hooked on parts B through F. Part edits
 * flow through partTextField_ActionPerformed into _path, and setText re-syncs the combo to _path's
 * A part and flags the path as a CWMS id before the inherited refresh.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.NewPartsDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class CwmsNewPartsDialog extends NewPartsDialog 
{	
	/**
	 * Location names taken from index 1 of each row, in row order, used to fill the combo model.
	 */
	private ArrayList<String> _locationList;
	/**
	 * Null until initComponents creates it, which is why setText checks it before use.
	 */
	private JComboBox<Object> _partACombo;
	
	public CwmsNewPartsDialog(Frame parent, String title, Vector vData, CombinedDataManager dman)
	{
		super(parent, title, vData);
		// Must be set before initComponents, which casts it to read the location rows.
		_dataManager = dman;
		initComponents();
	}
	
	public CwmsNewPartsDialog(CombinedDataManager dman, String title, Vector vData)
	{
		super(null, title, vData);
		_dataManager = dman;
		initComponents();
	}
		
	private void initComponents()
	{	
		BPartTextField.getDocument().addDocumentListener(new BPartDocumentListener(this));
		CPartTextField.getDocument().addDocumentListener(new CPartDocumentListener(this));
		DPartTextField.getDocument().addDocumentListener(new DPartDocumentListener(this));
		EPartTextField.getDocument().addDocumentListener(new EPartDocumentListener(this));
		FPartTextField.getDocument().addDocumentListener(new FPartDocumentListener(this));
		pathnameTextField.setEditable(false);
		labelA.setText("Loc:");
		labelB.setText("Param:");
		labelC.setText("Type:");
		labelD.setText("Inter:");
		labelE.setText("Durat:");
		labelF.setText("Vers:");
			// The A-part field's parent panel; its layout is later cast to GridBagLayout.
			JPanel panel = (JPanel)APartTextField.getParent();
			_partACombo = new JComboBox<Object>();;
			panel.remove(APartTextField);
			// Places the combo at column 1, row 0, where the A-part field sat, stretching it
			// horizontally with full weight.
			GridBagConstraints c2 = new GridBagConstraints();
		    c2.gridx = 1;
		    c2.gridy = 0;
		    c2.weightx = 1.0;
		    c2.fill = GridBagConstraints.HORIZONTAL;
			c2.insets = new Insets(6, 5, 0, 0);
			c2.ipadx = 50;
		    c2.ipady = 0;
		    // The data manager must be an CwmsCombinedDataManager, or this cast throws ClassCastException. Index 1 of
		    // each row holds the location name.
		    List rows = ((CwmsCombinedDataManager)_dataManager).getLocationRows();
		    _locationList = new ArrayList<String>();
		    String loc = "";
		    Iterator iterator = rows.iterator();
			while (iterator.hasNext()) {
				List<Object> row = (List<Object>)iterator.next();
				loc = (String)row.get(1);
				_locationList.add(loc);
			}
			_partACombo.setModel(new DefaultComboBoxModel<Object>(_locationList.toArray()));
			// Typing in the combo completes to matching location names.
			AutoCompleteDecorator.decorate(_partACombo);
			((GridBagLayout)panel.getLayout()).setConstraints(_partACombo, c2); 
		   	panel.add(_partACombo);
			// The "New" button sits in column 2 with zero weight, so the combo takes the spare
			// width.
			GridBagConstraints c3 = new GridBagConstraints();;
			c3.gridx = 2;
		    c3.gridy = 0;
	        c3.weightx = 0;
			c3.fill = GridBagConstraints.HORIZONTAL;
			c3.insets = new Insets(6, 5, 0, 0);
			c3.ipadx = 0;
		    c3.ipady = 0;
		    JButton jbx = new JButton("New");
		    panel.add(jbx, c3);
			// The A-part field is hidden rather than dropped, so its branch in
			// partTextField_ActionPerformed still compiles and runs if it fires.
			APartTextField.setVisible(false);
			_partACombo.addActionListener(new APartComboListener(this));
			jbx.addActionListener(new NewLocationAction(this));
		setText();
	}
	
	public void setDataManager(final CombinedDataManager dman)
	{
	}
	
	/**
	 * Each branch copies the source component's text into the same-lettered part of _path; setText
	 * then refreshes the whole display.
	 */
	protected void partTextField_ActionPerformed(Object src) 
	{
		if(src == APartTextField)
		{
			_path.setAPart(APartTextField.getText());
		}
		else if(src == BPartTextField)
		{
			_path.setBPart(BPartTextField.getText());
		}
		else if(src == CPartTextField)
		{
			_path.setCPart(CPartTextField.getText());
		}
		else if(src == DPartTextField)
		{
			_path.setDPart(DPartTextField.getText());
		}
		else if(src == EPartTextField)
		{
			_path.setEPart(EPartTextField.getText());
		}
		else if(src == FPartTextField)
		{
			_path.setFPart(FPartTextField.getText());
		}
		else if(src == _partACombo)
		{
			_path.setAPart((String)_partACombo.getSelectedItem());
		}
		setText();
	}

	@Override
	protected void setText() 
	{
		// Keeps the combo showing _path's current A part.
		if (_partACombo != null) {
			_partACombo.setSelectedItem(_path.aPart());
		}
		// Marks the path as a CWMS time series id before the inherited setText rebuilds the
		// pathname.
		_path.setCwmsTsId(true);
		super.setText();
	}
	

}
