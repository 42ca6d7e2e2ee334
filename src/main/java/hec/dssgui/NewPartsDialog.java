/*
 * A modal dialog that collects new pathname parts for a list of records. It edits a copy of the
 * first pathname, held in _path, through either the six part fields or the full pathname field. A
 * second copy, _originalPath, stays unchanged, so that on OK makeNewPathnames can tell which parts
 * were edited and apply only those to every pathname. Because the dialog is modal,
 * setVisible(true) blocks the caller until OK or Cancel hides it. After that, getNewPathnames
 * holds the new list, or null.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for new pathname parts for a set of records (to duplicate or rename them). The parts of
 * the first pathname are shown; each part changed replaces that part in every pathname.
 * getNewPathnames gives the new pathnames after OK, null after Cancel.
 */
public class NewPartsDialog extends JDialog
{
	protected CombinedDataManager _dataManager;
	protected Vector _pathnames;
	/**
	 * Working copy of the first pathname; every edit in the dialog changes only this object.
	 */
	protected DSSPathname _path;
	/**
	 * Snapshot of the starting parts that is never edited, so each part of _path can be compared
	 * with it.
	 */
	protected DSSPathname _originalPath;
	/**
	 * Null until OK is pressed, and set back to null by Cancel.
	 */
	protected Vector _newPathnames;

	protected JLabel labelA = new JLabel("A:");
	protected JLabel labelB = new JLabel("B:");
	protected JLabel labelC = new JLabel("C:");
	protected JLabel labelD = new JLabel("D:");
	protected JLabel labelE = new JLabel("E:");
	protected JLabel labelF = new JLabel("F:");
	protected JTextField APartTextField = new JTextField(20);
	protected JTextField BPartTextField = new JTextField(20);
	protected JTextField CPartTextField = new JTextField(20);
	protected JTextField DPartTextField = new JTextField(20);
	protected JTextField EPartTextField = new JTextField(20);
	protected JTextField FPartTextField = new JTextField(20);
	protected JTextField pathnameTextField = new JTextField(50);
	protected JPanel _buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	/** @param vData the pathnames (String) of the records */
	public NewPartsDialog(String title, Vector vData)
	{
		this(null, title, vData);
	}

	/** @param vData the pathnames (String) of the records */
	public NewPartsDialog(Frame parent, String title, Vector vData)
	{
		// Modal, so the caller's setVisible(true) returns only after OK or Cancel hides the
		// dialog.
		super(parent, title, true);
		// A null list is treated as empty, and the dialog then starts from a pathname whose six
		// parts are all empty.
		_pathnames = vData == null ? new Vector() : vData;
		_path = new DSSPathname(_pathnames.size() > 0 ? _pathnames.get(0).toString() : "//////");
		// Built from the pathname string as a separate object, so later edits to _path leave this
		// snapshot unchanged.
		_originalPath = new DSSPathname(_path.getPathname());
		build();
		setText();
	}

	protected void build()
	{
		JPanel parts = new JPanel(new GridBagLayout());
		JLabel[] labels = {labelA, labelB, labelC, labelD, labelE, labelF};
		// Final so the OK listener below can reach the same array of fields.
		final JTextField[] fields = {APartTextField, BPartTextField, CPartTextField, DPartTextField, EPartTextField, FPartTextField};
		for (int i=0; i<fields.length; i++)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = i;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(6, 5, 0, 0);
			parts.add(labels[i], c);
			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = i;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(6, 5, 0, 0);
			parts.add(fields[i], c);
			// Enter in a part field takes only that part into _path and refreshes the full
			// pathname shown.
			fields[i].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					partTextField_ActionPerformed(e.getSource());
				}
			});
		}
		// Enter in the pathname field parses the whole pathname and rewrites all six part fields
		// from it.
		pathnameTextField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				pathnameTextField_ActionPerformed();
			}
		});
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Commits every part field first, so text typed without pressing Enter is not
				// lost; typing FLOW into C and clicking OK still changes C.
				for (int i=0; i<fields.length; i++)
					partTextField_ActionPerformed(fields[i]);
				// Built before the dialog is hidden, so the result is ready when the caller's
				// modal setVisible returns.
				_newPathnames = makeNewPathnames();
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_newPathnames = null;
				setVisible(false);
			}
		});
		_buttonPanel.add(okButton);
		_buttonPanel.add(cancelButton);
		JPanel top = new JPanel(new BorderLayout());
		top.add(pathnameTextField, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(parts, BorderLayout.CENTER);
		getContentPane().add(_buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	public void setDataManager(CombinedDataManager dataManager)
	{
		_dataManager = dataManager;
	}

	/** Shows the current parts and pathname */
	protected void setText()
	{
		APartTextField.setText(_path.aPart());
		BPartTextField.setText(_path.bPart());
		CPartTextField.setText(_path.cPart());
		DPartTextField.setText(_path.dPart());
		EPartTextField.setText(_path.ePart());
		FPartTextField.setText(_path.fPart());
		// The full pathname is always rebuilt from the parts, so both views agree after this call.
		pathnameTextField.setText(_path.pathname());
	}

	/** Takes the part of the field that fired, leaving the other fields as typed */
	protected void partTextField_ActionPerformed(Object src)
	{
		if (src == APartTextField)
			_path.setAPart(APartTextField.getText());
		else if (src == BPartTextField)
			_path.setBPart(BPartTextField.getText());
		else if (src == CPartTextField)
			_path.setCPart(CPartTextField.getText());
		else if (src == DPartTextField)
			_path.setDPart(DPartTextField.getText());
		else if (src == EPartTextField)
			_path.setEPart(EPartTextField.getText());
		else if (src == FPartTextField)
			_path.setFPart(FPartTextField.getText());
		// Only the field that fired is applied; other fields keep their typed text until Enter or
		// OK takes it.
		pathnameTextField.setText(_path.pathname());
	}

	/** Takes the pathname typed */
	protected void pathnameTextField_ActionPerformed()
	{
		// The part fields are rewritten from the parsed pathname, so any untaken text typed in
		// them is replaced.
		_path.setPathname(pathnameTextField.getText());
		setText();
	}

	/** Each pathname with the parts changed from the first pathname's replaced */
	protected Vector makeNewPathnames()
	{
		Vector names = new Vector();
		for (int i=0; i<_pathnames.size(); i++)
		{
			DSSPathname p = new DSSPathname(_pathnames.get(i).toString());
			// A part is replaced only if it differs from the first pathname's; for example, with
			// /A/B/FLOW/// and /A/X/STAGE/// and C changed to ELEV, both records get C ELEV while
			// the second keeps B X. A part changed and then changed back replaces nothing.
			if (!_path.aPart().equals(_originalPath.aPart()))
				p.setAPart(_path.aPart());
			if (!_path.bPart().equals(_originalPath.bPart()))
				p.setBPart(_path.bPart());
			if (!_path.cPart().equals(_originalPath.cPart()))
				p.setCPart(_path.cPart());
			if (!_path.dPart().equals(_originalPath.dPart()))
				p.setDPart(_path.dPart());
			if (!_path.ePart().equals(_originalPath.ePart()))
				p.setEPart(_path.ePart());
			if (!_path.fPart().equals(_originalPath.fPart()))
				p.setFPart(_path.fPart());
			// One result for each input, in the same order; two inputs can end up with the same
			// new pathname.
			names.add(p.pathname());
		}
		return names;
	}

	/** @return the new pathnames, in the order given; null when canceled */
	public Vector getNewPathnames()
	{
		return _newPathnames;
	}
}
