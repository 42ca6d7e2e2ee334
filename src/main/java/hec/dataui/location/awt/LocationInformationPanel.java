/*
 * Shows one location as a column of labelled fields and turns the fields back into a new Location
 * on save. One listener is shared by the office box and every editable text field, and it marks
 * the panel modified; the _filling flag silences it while the program itself fills the fields
 * through clear, setCurrentLocation or setOfficeList. savePanel checks the office, the id and the
 * numeric fields, then builds the Location. It also refreshes the read-only base and sub-location
 * fields and keeps the result as the current location.
 */
package hec.dataui.location.awt;

import hec.data.DbOfficeId;
import hec.data.location.Location;
import hec.data.meta.LocationCatalogQuery;
import hec.db.CatalogDao;
import hec.db.DataAccessFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaJPanel;

/**
 * The fields of one location: its office and id, then one field per column of the location
 * catalog. The office and id are required; latitude, longitude and elevation must be numbers
 * when given. A field typed in marks the panel, and the editor around it, modified; fields
 * filled by the program do not.
 */
public class LocationInformationPanel extends RmaJPanel
{
	private static final String[] TITLES = {"Office", "Location ID", "Base Location", "Sub Location",
			"Public Name", "Long Name", "Description", "Kind", "Type", "Time Zone", "Latitude", "Longitude",
			"Published Latitude", "Published Longitude", "Horizontal Datum", "Elevation", "Elevation Unit",
			"Vertical Datum", "Nation", "State", "County", "Nearest City", "Bounding Office", "Map Label",
			"Active"};
	/**
	 * These are indexes into TITLES of the fields that must parse as numbers: latitude, longitude,
	 * published latitude and longitude, and elevation.
	 */
	private static final int[] NUMBERS = {10, 11, 12, 13, 15};

	private final String _defaultOfficeId;
	private final JComboBox<String> _officeComboBox = new JComboBox<>();
	/**
	 * Slot 0 stays null because the office is entered in the combo box, so every loop over the
	 * fields starts at 1.
	 */
	private final JTextField[] _fields = new JTextField[TITLES.length];
	private final JLabel _officeLabel = new JLabel(TITLES[0] + ":");
	private final JLabel _idLabel = new JLabel(TITLES[1] + ":");
	private Location _currentLocation;
	private int _unitSystem;
	/** True while the program fills the fields. */
	private boolean _filling;

	/**
	 * Builds and clears the fields, then makes them editable or read-only according to the editor
	 * flag.
	 */
	public LocationInformationPanel(CatalogDao catalogDao, String officeId, boolean editor)
	{
		_defaultOfficeId = officeId;
		buildLayout();
		if (editor)
		{
			setAsEditor();
		}
		else
		{
			setAsDisplay();
		}
	}

	public LocationInformationPanel(DataAccessFactory dataAccessFactory, String officeId, boolean editor)
	{
		this((CatalogDao) null, officeId, editor);
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());
		_officeComboBox.setEditable(true);
		// Selecting an office fires this listener whether the user or setSelectedItem makes the
		// choice, so program selections must happen with _filling set.
		_officeComboBox.addActionListener(e -> edited());
		DocumentListener typed = new DocumentListener()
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

			// changedUpdate reports attribute changes, which typing in a plain text field does not
			// make, so only inserts and removals count as edits.
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		};
		for (int ii = 0; ii < TITLES.length; ii++)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = ii;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(2, 5, 2, 5);
			// Rows 0 and 1 use the kept labels so that setReqLabelBold can restyle them later.
			add(ii == 0 ? _officeLabel : ii == 1 ? _idLabel : new JLabel(TITLES[ii] + ":"), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			if (ii == 0)
			{
				add(_officeComboBox, gbc);
			}
			else
			{
				_fields[ii] = new JTextField(20);
				add(_fields[ii], gbc);
			}
		}
		for (int ii = 1; ii < _fields.length; ii++)
		{
			// Base and sub-location get no listener, so savePanel can write them without marking
			// the panel modified.
			if (ii != 2 && ii != 3)
			{
				_fields[ii].getDocument().addDocumentListener(typed);
			}
		}
		// The base and sub-location follow from the location id.
		_fields[2].setEditable(false);
		_fields[3].setEditable(false);
		clear();
	}

	private void edited()
	{
		if (!_filling)
		{
			setModified(true);
		}
	}

	/** The offices offered; the panel's own office is chosen. */
	public void setOfficeList(List<DbOfficeId> offices)
	{
		_filling = true;
		_officeComboBox.removeAllItems();
		if (offices != null)
		{
			for (DbOfficeId office : offices)
			{
				_officeComboBox.addItem(office.toString().split(" - ")[0]);
			}
		}
		// The box is editable, so the default office is shown even when it is not among the listed
		// offices.
		_officeComboBox.setSelectedItem(_defaultOfficeId);
		_filling = false;
	}

	public void setOfficeIdEditable(boolean editable)
	{
		_officeComboBox.setEnabled(editable);
	}

	public void setLocationIdEditable(boolean editable)
	{
		_fields[1].setEditable(editable);
	}

	/** Shows the required fields' labels in bold. */
	public void setReqLabelBold()
	{
		_officeLabel.setFont(_officeLabel.getFont().deriveFont(Font.BOLD));
		_idLabel.setFont(_idLabel.getFont().deriveFont(Font.BOLD));
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public void setAsEditor()
	{
		// Makes the office box and all fields except base and sub-location editable. This
		// re-enables the office box, so call setOfficeIdEditable or setLocationIdEditable after it
		// to lock them.
		setFieldsEditable(true);
	}

	public void setAsDisplay()
	{
		setFieldsEditable(false);
	}

	private void setFieldsEditable(boolean editable)
	{
		_officeComboBox.setEnabled(editable);
		for (int ii = 1; ii < _fields.length; ii++)
		{
			if (ii != 2 && ii != 3)
			{
				_fields[ii].setEditable(editable);
			}
		}
	}

	public void clear()
	{
		_currentLocation = null;
		_filling = true;
		_officeComboBox.setSelectedItem(_defaultOfficeId);
		for (int ii = 1; ii < _fields.length; ii++)
		{
			_fields[ii].setText("");
		}
		_filling = false;
	}

	public void setCurrentLocation(Location location)
	{
		// clear resets _currentLocation, so the location is stored only after clear has run.
		clear();
		_currentLocation = location;
		if (location == null)
		{
			return;
		}
		// The catalog row is read by position: entry 0 is the office and entry i fills field i, so
		// the row order must match TITLES. Null entries show as empty text.
		List<String> row = LocationCatalogQuery.convertToList(location);
		_filling = true;
		_officeComboBox.setSelectedItem(row.get(0));
		for (int ii = 1; ii < _fields.length; ii++)
		{
			_fields[ii].setText(row.get(ii) == null ? "" : row.get(ii));
		}
		_filling = false;
	}

	/** The location of the fields as last saved by savePanel, or null. */
	public Location getCurrentLocation()
	{
		return _currentLocation;
	}

	/** The new location of the fields, taken as savePanel does; null (the fault shown) when invalid. */
	public Location getNewLocation()
	{
		// Carries savePanel's side effects: on success the current location is replaced and the
		// base and sub-location fields are rewritten.
		return savePanel() ? _currentLocation : null;
	}

	public boolean savePanel()
	{
		return savePanel(true);
	}

	/**
	 * Takes the fields into the current location when they are valid; with showErrors the first
	 * fault is shown to the user.
	 */
	public boolean savePanel(boolean showErrors)
	{
		Object office = _officeComboBox.getSelectedItem();
		String locationId = _fields[1].getText().trim();
		String fault = null;
		// Faults are checked in the order office, location id, then numeric fields, and only the
		// first one is reported.
		if (office == null || office.toString().trim().isEmpty())
		{
			fault = "An office is required.";
		}
		else if (locationId.isEmpty())
		{
			fault = "A location ID is required.";
		}
		// An empty numeric field is accepted. Text is trimmed first, so " 38.5 " passes, while
		// "38,5" in field 10 stops the loop with "Latitude must be a number."
		for (int ii = 0; fault == null && ii < NUMBERS.length; ii++)
		{
			String text = _fields[NUMBERS[ii]].getText().trim();
			try
			{
				if (!text.isEmpty())
				{
					Double.parseDouble(text);
				}
			}
			catch (NumberFormatException ex)
			{
				fault = TITLES[NUMBERS[ii]] + " must be a number.";
			}
		}
		if (fault != null)
		{
			if (showErrors)
			{
				JOptionPane.showMessageDialog(this, fault, "Location", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		Location location = new Location();
		location.setOfficeId(office.toString().trim());
		location.setLocationId(locationId);
		// Fields from 4 on are stored by their index into LocationCatalogQuery.COLUMNS, with blank
		// text stored as null. Fields 2 and 3 are not stored; they are filled from the new
		// location afterwards.
		for (int ii = 4; ii < _fields.length; ii++)
		{
			String text = _fields[ii].getText().trim();
			location.setValue(LocationCatalogQuery.COLUMNS[ii], text.isEmpty() ? null : text);
		}
		_fields[2].setText(location.getBaseLocationId());
		_fields[3].setText(location.getSubLocationId());
		_currentLocation = location;
		return true;
	}
}
