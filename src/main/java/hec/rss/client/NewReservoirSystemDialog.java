/*
 * Shows a dialog for creating or editing a reservoir system. The dialog has name and description
 * fields and a mover panel for choosing reservoirs. The pool offered in the mover holds only
 * reservoirs that no existing system in the RssSystem already contains. OK validates the input
 * before hiding and disposing the dialog, while Cancel leaves _isCanceled true. Callers then read
 * isCanceled, getName, getDescription and getAssignedReservoirs.
 */
package hec.rss.client;

import hec.gui.MoverPanel;
import hec.rss.model.ReservoirElement;
import hec.rss.model.ReservoirSysOp;
import hec.rss.model.RssSystem;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

/**
 * Dialog to create a new Reservoir System
 */
public class NewReservoirSystemDialog extends RmaJDialog
{
	private static final long serialVersionUID = 710710233287012659L;
	// internal
	boolean _controlsCreated = false;
	/**
	 * Starts as true, so closing the dialog any way other than a successful OK reports it as
	 * canceled.
	 */
	boolean _isCanceled = true;
	private int VERTICAL_GAP = 5;
	private int HORIZONTAL_GAP = 5;

	RssSystem	_rssSystem;
	private JLabel _nameLabel;
	JTextField _nameField;
	JLabel _descLabel;
	JTextField _descField;
	MoverPanel _moverPanel;
	JButton _okButton;
	JButton _cancelButton;

	/**
	 * Constructor
	 */
	public NewReservoirSystemDialog(Dialog owner, boolean modal, RssSystem rssSystem)
	{
		super(owner, modal);
		setTitle("New Reservoir System");
		_rssSystem = rssSystem;
		createControls();
	}

    /**
     * Switches the dialog to edit mode. The name is locked, because it identifies the existing
     * system. The mover is refilled with the free reservoirs as the pool and the system's current
     * reservoirs as the chosen list.
     */
    public void editReservoir(ReservoirSysOp resSysOp)
    {
        setTitle("Edit Reservoir System");
        _nameField.setText(resSysOp.getName());
        _nameField.setEnabled(false);
        _nameField.setEditable(false);
        
        _descField.setText(resSysOp.getDescription());
        List<ReservoirElement> uncolectedItems = resSysOp.getReservoirList();
        List<ReservoirElement> pool = getAvailableReservoirs();
        
        _moverPanel.clearForm();
        _moverPanel.setData(pool, uncolectedItems);
    }
    
	/**
	 * Creates input controls in the dialog
	 *
	 */
	protected void createControls()
	{
		if (_controlsCreated)
		{
			return;
		}
		// Places the name and description fields on top, the reservoir mover in the center and the
		// buttons at the bottom.
		getContentPane().setLayout(new BorderLayout(HORIZONTAL_GAP, 0));
		add(createInfoPanel(), BorderLayout.NORTH);
		add(createMoverPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createInfoPanel()
	{
		_nameLabel = new RmaJLabel("Name:");
		_nameField = new RmaJTextField();
		_descLabel = new RmaJLabel("Description:");
		_descField = new RmaJTextField();
		// The labels sit in the west column and the fields in the center column, each in a 2x1
		// grid, so each label lines up with its field.
		RmaJPanel infoPanel = new RmaJPanel(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
		infoPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

		GridLayout gridLayout1 = new GridLayout(2, 1, HORIZONTAL_GAP, VERTICAL_GAP);
		RmaJPanel labelPanel = new RmaJPanel(gridLayout1);
		labelPanel.add(_nameLabel);
		labelPanel.add(_descLabel);
		infoPanel.add(labelPanel, BorderLayout.WEST);

		GridLayout fieldLayout = new GridLayout(2, 1, HORIZONTAL_GAP, VERTICAL_GAP);
		RmaJPanel fpPanel = new RmaJPanel(fieldLayout);
		fpPanel.add(_nameField);
		fpPanel.add(_descField);
		infoPanel.add(fpPanel, BorderLayout.CENTER);

		return infoPanel;
	}

	private JPanel createMoverPanel()
	{
		_moverPanel = new MoverPanel();
		_moverPanel.setDescVisible(false);
		_moverPanel.setMoveUpDownVisible(false);
		TitledBorder tb = new TitledBorder("Select the Reservoirs that Operate as a System");
		_moverPanel.setBorder(tb);

		// At construction nothing is selected yet, so the chosen list starts empty and every free
		// reservoir is offered.
		List<ReservoirElement> pool = getAvailableReservoirs();
		List<ReservoirElement> uncolectedItems = new ArrayList<ReservoirElement>();
		_moverPanel.setData(pool, uncolectedItems);
		RmaJPanel panel = new RmaJPanel(new BorderLayout());
		panel.add(_moverPanel, BorderLayout.CENTER);
		panel.setBorder(new EmptyBorder(new Insets(0, 5, 0, 5)));
		return panel;
	}

	/**
	 * @return the reservoirs that are not yet part of any reservoir system
	 */
	private List<ReservoirElement> getAvailableReservoirs()
	{
		Vector<ReservoirElement> reservoirVec = _rssSystem.getElementVectorByClass(hec.rss.model.ReservoirElement.class);
		List<ReservoirElement> reservoirList = new ArrayList<ReservoirElement>();

		ReservoirSysOp[] rss = _rssSystem.getReservoirSysOps();
		for (int i = 0; i < rss.length; i++)
		{
			ReservoirSysOp resSysOp = rss[i];
			List<ReservoirElement> resElemList = resSysOp.getReservoirList();
			resElemList.forEach((element) ->
			{
				removeElement(reservoirVec, element);
			});
		}
		
		reservoirList.addAll(reservoirVec);
		return reservoirList;
	}

	/**
	 * Copies the mover's selected objects into a new list, so the caller can modify the result
	 * without changing the panel.
	 */
	public List<ReservoirElement> getAssignedReservoirs()
	{
		List<ReservoirElement> reservoirList = new ArrayList<ReservoirElement>();
		Vector colVec = _moverPanel.getSelectedObjectsVector();
		reservoirList.addAll(colVec);
		return reservoirList;
	}

	private JPanel createButtonPanel()
{
      _okButton = new RmaJButton("OK");
      _cancelButton = new RmaJButton("Cancel");
      _okButton.addActionListener(this::onOk);
    _cancelButton.addActionListener(this::onCancel);
      
      GridLayout gridLayout1 = new GridLayout(1, 2);
      gridLayout1.setVgap(VERTICAL_GAP);
      gridLayout1.setHgap(HORIZONTAL_GAP);     
      RmaJPanel buttonPanelHolder = new RmaJPanel(gridLayout1);
      buttonPanelHolder.add(_okButton);
      buttonPanelHolder.add(_cancelButton);
      RmaJPanel panel = new RmaJPanel(new BorderLayout(HORIZONTAL_GAP, VERTICAL_GAP));
      panel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
      panel.add(buttonPanelHolder, BorderLayout.EAST);
      return panel;
	}

	/**
	 * Leaves the dialog open when validation fails; only valid data clears the canceled flag.
	 */
	private void acceptDialog()
	{
		if (!isValidData())
		{
			return;
		}
		_isCanceled = false;
		setVisible(false);
		dispose();
	}

	@Override
	public String getName()
	{
		return _nameField.getText().trim();
	}

	/**
	 * Returns an empty string for an empty field and otherwise the trimmed text; for example, a
	 * field holding "  Upper basin " gives "Upper basin".
	 */
	public String getDescription()
	{
		String desc = "";
		if (!_descField.getText().isEmpty())
		{
			desc = _descField.getText().trim();
		}
		return desc;
	}

	private void cancelDialog()
	{
		_isCanceled = true;
		setVisible(false);
		dispose();
	}

	/**
	 * Requires a non-blank name and at least two selected reservoirs. With only one reservoir
	 * chosen, a warning is shown, focus returns to the name field and false is returned.
	 */
	protected boolean isValidData()
	{
		if (_nameField.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(this,
					"Please enter a name",
					"Empty Name",
					JOptionPane.WARNING_MESSAGE);
			_nameField.requestFocus();
			return false;
		}
		Object[] selectObjs = _moverPanel.getSelectedObjects();
		if (selectObjs == null || selectObjs.length < 2)
		{
			JOptionPane.showMessageDialog(this,
					"At least 2 reservoirs should be selected to create a Reservoir System",
					"Empty Name",
					JOptionPane.WARNING_MESSAGE);
			_nameField.requestFocus();
			return false;

		}
		return true;
	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}

	private void onCancel(ActionEvent e)
	{
		cancelDialog();
		
	}

	private void onOk(ActionEvent e)
	{
		acceptDialog();
	}

	/**
	 * Removes the first element equal to res; a reservoir that is not in the vector leaves it
	 * unchanged.
	 */
	private static void removeElement(Vector vec, ReservoirElement res)
	{
		vec.remove(res);
	}


}
