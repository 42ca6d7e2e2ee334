/*
 * Lets a user pick a ViewportLayer.Location from a combo box beside a label, and marks the panel
 * modified when the choice changes. setViewportLocation stores the starting value as both the
 * original and the current location and shows it. undoEdits puts the original back into the combo
 * box, and getViewportLocation reads the combo box selection.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;

public class G2dViewportLayerLocationPanel extends DefaultJPanel
{

	private static final long serialVersionUID = 8867544948078792456L;
	
	private ViewportLayer.Location _originalLocation;
	private ViewportLayer.Location _location;
	private JLabel _label;

	private JComboBox<ViewportLayer.Location> _comboBox;
	
	
	public G2dViewportLayerLocationPanel()
	{
		setName("Location");
		buildLayout();
	}
	
	private void buildLayout()
	{
		this.setLayout(new GridBagLayout());
		_label = new JLabel("Pick Location:");
		GridBagConstraints cEast = new GridBagConstraints();
		cEast.gridx = GridBagConstraints.RELATIVE;
		cEast.gridy = GridBagConstraints.RELATIVE;
		cEast.gridwidth = 1;
		cEast.weightx = 0;
		cEast.weighty = 1;
		cEast.anchor = GridBagConstraints.NORTHWEST;
		cEast.fill = GridBagConstraints.NONE;
		cEast.insets = RmaInsets.INSETS5505;
		this.add(_label,cEast);
		
		_comboBox = new JComboBox<>();
		GridBagConstraints cCenter = new GridBagConstraints();
		cCenter.gridx = GridBagConstraints.RELATIVE;
		cCenter.gridy = GridBagConstraints.RELATIVE;
		cCenter.gridwidth = GridBagConstraints.REMAINDER;
		cCenter.weightx = 1;
		cCenter.weighty = 1;
		cCenter.anchor = GridBagConstraints.NORTHWEST;
		cCenter.fill = GridBagConstraints.HORIZONTAL;
		cCenter.insets = RmaInsets.INSETS5505;
		this.add(_comboBox,cCenter);
		
		// Items follow enum declaration order. Adding the first item to an empty combo box also
		// selects it.
		for (ViewportLayer.Location location : ViewportLayer.Location.values())
		{
			_comboBox.addItem(location);
		}
				
		// Registered after the items are added, so the automatic first selection does not mark the
		// panel modified. A selection change made by fillPanel does fire it.
		_comboBox.addItemListener(this::locationChanged);
	}
	
	@Override
	public void fillPanel()
	{
		// A null location leaves the combo box on whatever it already shows.
		if (_location!=null)
		{
			_comboBox.setSelectedItem(_location);
		}
	}

	public void undoEdits()
	{
		_location=_originalLocation;
		fillPanel();
	}
	
	public void setViewportLocation(ViewportLayer.Location location)
	{
		_originalLocation = location;
		_location = location;
		fillPanel();
	}
	
	public ViewportLayer.Location getViewportLocation() 
	{
		// Also stores the selection in _location, so a later fillPanel keeps the user's choice
		// instead of an older value.
		_location = (ViewportLayer.Location) _comboBox.getSelectedItem();
		return _location;
	}

	private void locationChanged(ItemEvent l)
	{
		this.setModified(true);
	}

}
