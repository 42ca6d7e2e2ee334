/*
 * Adds toggle buttons to one ButtonGroup, so only one tool is selected at a time, with icons
 * loaded from class-path resources named in ButtonGifStrings. Each button's action builds a new
 * tool by reflection and hands it to the canvas. forceSelectButton clicks a button chosen by the
 * order of addition.
 */
package hec.map;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A column of map tool buttons. Selecting a button makes its MapMouseAdapter, named in its
 * ButtonGifStrings, with (MapPanel, MapCanvas) and sets it on the map canvas.
 */
public class MapToolPanel extends JPanel
{
	MapPanel _mapPanel;
	ButtonGroup _group = new ButtonGroup();
	List<JToggleButton> _buttons = new ArrayList<>();

	public MapToolPanel(MapPanel mapPanel)
	{
		super(new GridBagLayout());
		_mapPanel = mapPanel;
	}

	public void addToolButton(JToggleButton button,ButtonGifStrings bgs,GridBagConstraints gbc)
	{
		button.setIcon(loadIcon(bgs.up));
		button.setPressedIcon(loadIcon(bgs.down));
		button.setRolloverIcon(loadIcon(bgs.over));
		button.setSelectedIcon(loadIcon(bgs.on));
		button.setToolTipText(bgs.toolTipText);
		button.setBorderPainted(bgs.borderPainted);
		// When the up icon is missing, the tooltip text becomes the button label so the button is
		// not blank.
		if (button.getIcon() == null)
			button.setText(bgs.toolTipText);
		// The class name is read once here, so later changes to bgs do not affect this button.
		final String adapterClass = bgs.adapter;
		button.addActionListener(e -> selectAdapter(adapterClass));
		_group.add(button);
		_buttons.add(button);
		add(button,gbc);
	}

	/** selects the button at the index as if it had been clicked */
	public void forceSelectButton(int index)
	{
		if (index >= 0 && index < _buttons.size())
			_buttons.get(index).doClick();
	}

	void selectAdapter(String className)
	{
		// A null adapter name leaves the current tool in place.
		if (className == null)
			return;
		try
		{
			// A new instance is made on every selection, so reselecting a tool starts it with
			// fresh state. The class needs a public (MapPanel, MapCanvas) constructor.
			MapMouseAdapter adapter = (MapMouseAdapter)Class.forName(className)
				.getConstructor(MapPanel.class,MapCanvas.class).newInstance(_mapPanel,_mapPanel.viewport());
			_mapPanel.viewport().setMouseAdapter(adapter);
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			// On failure the message is printed and the canvas keeps its previous tool.
			System.out.println("selectAdapter:cannot make map tool " + className + " Error:" + e);
		}
	}

	static ImageIcon loadIcon(String path)
	{
		// The path is resolved from the class-path root; a null path or a missing resource gives
		// null, which leaves that icon unset.
		URL url = path == null ? null : MapToolPanel.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
