/*
 * Maps attribute names to shown flags in insertion order and tells each listener, with the set's
 * name, of every addition, change or removal. getDrawPropDlg rebuilds a non-modal dialog of check
 * boxes from the current attributes. Each box writes back through setAttribute, so the dialog and
 * the listeners see the same changes.
 */
package hec.map;

import hec.event.AttributeChangedListener;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Which named attributes (layers) of a model are shown. Listeners hear of every change.
 */
public class ModelDrawingAttributeSet
{
	private final String _name;
	private final Map<String,Boolean> _attributes = new LinkedHashMap<>();
	private final List<AttributeChangedListener> _listeners = new ArrayList<>();
	private JDialog _drawPropDlg;

	public ModelDrawingAttributeSet(String name)
	{
		_name = name;
	}

	public boolean isAttributeShown(String attName)
	{
		// An unknown name reads as not shown.
		return Boolean.TRUE.equals(_attributes.get(attName));
	}

	public void setAttribute(String attName,boolean shown)
	{
		// The add flag sent to listeners is true only for a new name; changing an existing
		// attribute and removing one both report false.
		boolean added = !_attributes.containsKey(attName);
		_attributes.put(attName,shown);
		fireChanged(attName,added);
	}

	public void removeAttribute(String attName)
	{
		// Removing an unknown name notifies no one.
		if (_attributes.remove(attName) != null)
			fireChanged(attName,false);
	}

	public void addAttributeChangedListener(AttributeChangedListener listener)
	{
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	void fireChanged(String attName,boolean add)
	{
		// Iterates a copy, so a listener that adds listeners during the callback does not disturb
		// the loop.
		for (AttributeChangedListener listener : new ArrayList<>(_listeners))
			listener.attributeChanged(_name,attName,add);
	}

	/** shows a dialog with a check box per attribute */
	public JDialog getDrawPropDlg()
	{
		// One dialog is kept and reused, but its contents are rebuilt on each call so attributes
		// added since then appear.
		if (_drawPropDlg == null)
			_drawPropDlg = new JDialog((java.awt.Frame)null,_name,false);
		JPanel panel = new JPanel(new GridLayout(0,1));
		for (String attName : _attributes.keySet())
		{
			JCheckBox box = new JCheckBox(attName,isAttributeShown(attName));
			// Each click calls setAttribute, which notifies listeners even when the value has not
			// changed.
			box.addActionListener(e -> setAttribute(attName,box.isSelected()));
			panel.add(box);
		}
		_drawPropDlg.setContentPane(panel);
		_drawPropDlg.pack();
		_drawPropDlg.setVisible(true);
		return _drawPropDlg;
	}

	public String toString()
	{
		return _name;
	}
}
