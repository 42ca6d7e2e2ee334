/*
 * Panel with a check box that shows or hides one glyph and repaints the map immediately. ok()
 * records the current shown state as the baseline, and cancel() restores that baseline; both close
 * any option dialog. The Options button is built only by addOptionsPopupMenu, which the
 * constructor does not call.
 */
package hec.map;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * One layer (glyph) in the layer selector: a check box that shows or hides it, an options menu
 * and room (_extraPanel) for layer specific controls. Showing changes at once; cancel() puts the
 * state back as it was when the selection was made or last committed.
 */
public class JLayerSelection extends JPanel
{
	protected JLayerSelectionParent _parent;
	protected JFrame _parentFrame;
	protected MapPanel _mapPanel;
	protected MapGlyph _glyph;
	/**
	 * A copy of the glyph's record taken at construction; the base MapGlyph.getDataRecord creates
	 * a default record on first call, so the copy is normally present.
	 */
	protected GlyphDataRecord _copyOfData;
	protected JPanel _extraPanel = new JPanel(new BorderLayout());
	protected JCheckBox _layerShown;
	/** the mode's attribute set of the layer, when a subclass uses one */
	protected ModelDrawingAttributeSet _modelDas;
	protected List<LayerSelectionAction> _actions = new ArrayList<>();
	/**
	 * The shown state that cancel() returns to: the state at construction, then whatever the last
	 * ok() saw.
	 */
	boolean _originalShown;

	public JLayerSelection(JLayerSelectionParent parent,JFrame parentFrame,MapPanel mapPanel,MapGlyph glyph)
	{
		// The title defaults to the glyph's name.
		this(parent,parentFrame,mapPanel,glyph,glyph.getName());
	}

	public JLayerSelection(JLayerSelectionParent parent,JFrame parentFrame,MapPanel mapPanel,MapGlyph glyph,String title)
	{
		super(new BorderLayout());
		_parent = parent;
		_parentFrame = parentFrame;
		_mapPanel = mapPanel;
		_glyph = glyph;
		_originalShown = glyph.isShown();
		if (glyph.getDataRecord() != null)
			_copyOfData = glyph.getDataRecord().copy();
		_layerShown = new JCheckBox(title,glyph.isShown());
		// Each click changes the glyph at once and repaints, before any OK or Cancel.
		_layerShown.addActionListener(e -> setGlyphShown(_layerShown.isSelected()));
		add(_layerShown,BorderLayout.NORTH);
		add(_extraPanel,BorderLayout.CENTER);
		refresh();
	}

	public MapGlyph getGlyph()
	{
		return _glyph;
	}

	void setGlyphShown(boolean shown)
	{
		_glyph.setShown(shown);
		_mapPanel.paintMap();
	}

	/** shows the glyph's current state */
	public void refresh()
	{
		_layerShown.setSelected(_glyph.isShown());
	}

	/** keeps the current state */
	public void ok()
	{
		_originalShown = _glyph.isShown();
		closeOptionDialog();
	}

	/** puts back the state kept by the last ok() */
	public void cancel()
	{
		// The glyph is reset, and the map repainted, only when its state actually differs from the
		// baseline.
		if (_glyph.isShown() != _originalShown)
			setGlyphShown(_originalShown);
		closeOptionDialog();
		// Re-syncs the check box with the glyph after any reset.
		refresh();
	}

	/** adds a clone of the action to the options menu */
	public void addLayerAction(LayerSelectionAction action)
	{
		// Each selection gets its own clone bound to itself, so one action template can serve many
		// layers.
		LayerSelectionAction copy = action.clone();
		copy.setJLayerSelection(this);
		_actions.add(copy);
	}

	/** adds the "Options" button with its menu of the option dialog and layer actions */
	protected void addOptionsPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		// The base hasOptionDialog returns false, so a plain selection's menu holds only its layer
		// actions.
		if (hasOptionDialog())
		{
			JMenuItem item = new JMenuItem("Options...");
			item.addActionListener(e -> showOptionDialog());
			popup.add(item);
		}
		for (LayerSelectionAction action : _actions)
			popup.add(action);
		JButton button = new JButton("Options");
		button.addActionListener(e -> popup.show(button,0,button.getHeight()));
		// With no option dialog and no actions the popup is empty, and the button is disabled.
		button.setEnabled(popup.getComponentCount() > 0);
		_extraPanel.add(button,BorderLayout.EAST);
	}

	protected boolean allowScaleAdjustment()
	{
		return false;
	}

	/**
	 * The base versions of these hooks answer false or do nothing, so a plain selection has no
	 * option dialog to show or close.
	 */
	public boolean hasOptionDialog()
	{
		return false;
	}

	public void showOptionDialog()
	{
	}

	public void closeOptionDialog()
	{
	}
}
