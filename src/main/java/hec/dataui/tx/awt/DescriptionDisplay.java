/*
 * Builds one label and one editable combo box per part. Row 0 holds the office and the rows after
 * it hold the dot-separated parts of the id; their choices come from splitting every catalog id.
 * Both picks and keystrokes reach edited, which sets the panel modified unless _filling is true,
 * so every fill made by the program brackets its setSelectedItem calls with _filling.
 * setDescription only stores a description, so refresh must follow to show it. savePanel rebuilds
 * the id from the editors' text and replaces the current description only when DescriptionTx
 * accepts it.
 */
package hec.dataui.tx.awt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.meta.Catalog;
import hec.data.tx.DescriptionTx;
import hec.db.CatalogDao;
import hec.db.DbIoException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import rma.swing.RmaJPanel;

/**
 * The parts of one time-series id, "Location.Parameter.Type.Interval.Duration.Version", and its
 * office, each picked from the values the catalog already has or typed. Mode 0 only shows them,
 * mode 1 lets them be edited. A part typed or picked marks the panel, and the editor around it,
 * modified; parts shown by the program do not.
 */
public class DescriptionDisplay extends RmaJPanel
{
	/**
	 * Index 0 is the office, and indexes 1 to 6 are the id parts in order; queryDynamicCatalogs,
	 * refresh and savePanel all shift by one on this basis.
	 */
	private static final String[] TITLES = {"Office", "Location", "Parameter", "Type", "Interval", "Duration", "Version"};

	private final CatalogDao _catalogDao;
	private final JComboBox<String>[] _boxes;
	private DescriptionTx _currentDescription;
	/** True while the program fills the parts. */
	private boolean _filling;

	@SuppressWarnings("unchecked")
	public DescriptionDisplay(CatalogDao catalogDao, int mode) throws DbIoException
	{
		_catalogDao = catalogDao;
		// Java cannot create a generic array, so a raw array is used and the unchecked warning is
		// suppressed on the constructor.
		_boxes = new JComboBox[TITLES.length];
		setLayout(new GridBagLayout());
		for (int ii = 0; ii < TITLES.length; ii++)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = ii;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 5, 2, 5);
			add(new JLabel(TITLES[ii] + ":"), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			_boxes[ii] = new JComboBox<>();
			_boxes[ii].setEditable(true);
			add(_boxes[ii], gbc);
			// A pick from the list arrives as an action and typing in the editor as a document
			// change, so both paths call edited.
			_boxes[ii].addActionListener(e -> edited());
			((JTextComponent) _boxes[ii].getEditor().getEditorComponent()).getDocument()
					.addDocumentListener(new DocumentListener()
					{
						@Override
						public void insertUpdate(DocumentEvent e)
						{
							edited();
						}

						@Override
						public void removeUpdate(DocumentEvent e)
						{
							edited();
						}

						// changedUpdate reports attribute changes, not text, so it does not mark
						// the panel modified.
						@Override
						public void changedUpdate(DocumentEvent e)
						{
						}
					});
		}
		// The choices are loaded before the mode is set, and a catalog read failure makes the
		// constructor throw DbIoException.
		queryDynamicCatalogs();
		setMode(mode);
	}

	private void edited()
	{
		if (!_filling)
		{
			setModified(true);
		}
	}

	/** Fills the choices of each part with the values of the time-series catalog. */
	public void queryDynamicCatalogs() throws DbIoException
	{
		@SuppressWarnings("unchecked")
		TreeSet<String>[] values = new TreeSet[TITLES.length];
		for (int ii = 0; ii < values.length; ii++)
		{
			// Case-insensitive sets keep values that differ only in case once, in the form seen
			// first, and sort them ignoring case.
			values[ii] = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		}
		Catalog catalog = _catalogDao.getTimeSeriesCatalog();
		int officeColumn = catalog.getColumnIndex("db_office_id");
		int idColumn = catalog.getColumnIndex("cwms_ts_id");
		for (List<String> row : catalog.getRows())
		{
			values[0].add(row.get(officeColumn));
			// The -1 limit keeps trailing empty parts, so "A.B.C.D.E." yields six parts, the last
			// one empty. Parts beyond the sixth are dropped by the loop bound ii + 1 < 7.
			String[] parts = row.get(idColumn).split("\\.", -1);
			for (int ii = 0; ii < parts.length && ii + 1 < values.length; ii++)
			{
				values[ii + 1].add(parts[ii]);
			}
		}
		// Setting the model and the selected item fires action events, and _filling keeps these
		// from marking the panel modified.
		_filling = true;
		for (int ii = 0; ii < _boxes.length; ii++)
		{
			// setModel discards the current choice, so it is read first and put back. A value
			// typed or picked earlier stays shown even when the new catalog lacks it, since the
			// box is editable.
			Object selected = _boxes[ii].getSelectedItem();
			_boxes[ii].setModel(new DefaultComboBoxModel<>(values[ii].toArray(new String[0])));
			_boxes[ii].setSelectedItem(selected);
		}
		_filling = false;
	}

	/** 0 shows the parts only, 1 lets them be edited. */
	public void setMode(int mode)
	{
		for (JComboBox<String> box : _boxes)
		{
			box.setEnabled(mode != 0);
		}
	}

	public void setDescription(DescriptionTx description)
	{
		_currentDescription = description;
	}

	/** Shows the parts of the current description. */
	public void refresh()
	{
		if (_currentDescription == null)
		{
			clear();
			return;
		}
		// The office comes from getOfficeId, and the other parts come from splitting the text
		// toString returns.
		String[] parts = _currentDescription.toString().split("\\.", -1);
		_filling = true;
		_boxes[0].setSelectedItem(_currentDescription.getOfficeId());
		for (int ii = 0; ii < parts.length && ii + 1 < _boxes.length; ii++)
		{
			_boxes[ii + 1].setSelectedItem(parts[ii]);
		}
		_filling = false;
	}

	public void clear()
	{
		_currentDescription = null;
		_filling = true;
		for (JComboBox<String> box : _boxes)
		{
			// An empty string is used so that every editor shows blank text.
			box.setSelectedItem("");
		}
		_filling = false;
	}

	/** The description of the parts as last saved by savePanel, or null. */
	public DescriptionTx getCurrentDescription()
	{
		return _currentDescription;
	}

	public boolean savePanel()
	{
		return savePanel(true);
	}

	/**
	 * Takes the parts, as typed, into the current description when they form a valid id; with
	 * showErrors the fault is shown to the user.
	 */
	public boolean savePanel(boolean showErrors)
	{
		StringBuilder id = new StringBuilder();
		// Starts at 1 to leave out the office. For example, parts Loc, Flow, Inst, 1Hour, 0 and
		// raw give "Loc.Flow.Inst.1Hour.0.raw"; an empty part leaves two dots side by side, for
		// DescriptionTx to accept or reject.
		for (int ii = 1; ii < _boxes.length; ii++)
		{
			// The editor's item holds the typed text even before Enter commits it to the
			// selection.
			Object part = _boxes[ii].getEditor().getItem();
			id.append(ii > 1 ? "." : "").append(part == null ? "" : part.toString().trim());
		}
		Object office = _boxes[0].getEditor().getItem();
		try
		{
			_currentDescription = new DescriptionTx(office == null ? null : office.toString().trim(), id.toString());
			// When the constructor throws, _currentDescription keeps its previous value.
			return true;
		}
		catch (DataSetIllegalArgumentException e)
		{
			if (showErrors)
			{
				JOptionPane.showMessageDialog(this, e.getMessage(), "Time Series", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
	}
}
