/*
 * Client mode that the watershed setup modes extend. Editing permission is simply the selection
 * state of the Allow Editing menu item: editConfiguration sets it and repaints the frame, and both
 * forms of hasWriteLock read it. The constructor calls createModeMenu and then createFrameToolBar,
 * so subclass menus exist before the toolbar is built. resetWorkspace removes the station and
 * stream alignment layers from the map as well as doing the base reset.
 */
package hec.watershed.client;

import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.map.MapGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataListLoader;

import java.util.BitSet;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import rma.swing.RmaImage;
import rma.swing.RmaJComboBox;
import rma.swing.event.ReflectMultiListener;

/**
 * Base of the watershed setup modes: the study's configurations, the locks that allow editing
 * the configuration and the stream alignment, and the menus subclasses fill.
 */
public class WatershedConfigMode extends ClientMode
{
	protected ReflectMultiListener _listener = new ReflectMultiListener();
	protected JMenu _modelAltMenu;
	protected JMenuItem _saveConfigurationMenuItem;
	protected JCheckBoxMenuItem _editConfigMenuItem = new JCheckBoxMenuItem("Allow Editing");
	protected JCheckBoxMenuItem _editStreamsMenuItem = new JCheckBoxMenuItem("Allow Stream Alignment Editing");
	protected RmaJComboBox _conditioncombo;
	protected JToggleButton _studyLockButton;
	protected JToggleButton _streamLockButton;
	protected ImageIcon _streamLockIcon = RmaImage.getImageIcon("Images/streamLock.gif");
	protected ImageIcon _streamUnlockIcon = RmaImage.getImageIcon("Images/streamUnLock.gif");

	public WatershedConfigMode(HecClientFrame frame)
	{
		super(frame);
		// Called from this constructor, before any subclass constructor body or field initializers
		// have run.
		createModeMenu();
		createFrameToolBar();
	}

	/**
	 * Builds the mode's menus; subclasses add theirs.
	 */
	protected void createModeMenu()
	{
	}

	/**
	 * The options of the mode, a bit each.
	 */
	protected BitSet getAvailableOptions()
	{
		// An empty set, so this mode turns no option on.
		return new BitSet();
	}

	/**
	 * The lock button's tooltip: its text and whether editing is on.
	 */
	public String getConfigToolTipText(String text)
	{
		// For "Configuration" this gives "Configuration: locked" until editing is allowed.
		return text + (hasWriteLock() ? ": editing allowed" : ": locked");
	}

	/**
	 * The study's stream alignment.
	 */
	public StreamAlignmentIfc getAlignment()
	{
		// Taken from the shared DataListLoader on each call rather than held by the mode.
		return DataListLoader.getDataListLoader().getStreamAlignment();
	}

	/**
	 * "Allow Editing" toggled.
	 */
	public void editConfiguration()
	{
		// Reads the menu item's state after the user toggles it, so the item and the mode stay in
		// agreement.
		editConfiguration(_editConfigMenuItem.isSelected());
	}

	/**
	 * Allows or stops editing of the configuration.
	 */
	public void editConfiguration(boolean edit)
	{
		_editConfigMenuItem.setSelected(edit);
		// Repainted so that the frame shows the new lock state.
		_frame.repaint();
	}

	/**
	 * The stations and stream alignment of the workspace before leave the map.
	 */
	public void resetWorkspace()
	{
		super.resetWorkspace();
		// Both layers are looked up by class name, and a layer not on the map is skipped.
		for (String cls : new String[] {StudySystemGlyph.class.getName(), StreamAlignmentGlyph.class.getName()})
		{
			MapGlyph glyph = _frame.getMapPanel().findGlyphOfClass(cls);
			if (glyph != null)
			{
				_frame.getMapPanel().managerGlyphList().remove(glyph);
			}
		}
	}

	public boolean hasWriteLock()
	{
		return _editConfigMenuItem.isSelected();
	}

	public boolean hasWriteLock(MapGlyph glyph)
	{
		// The glyph is not consulted; every layer shares the one configuration lock.
		return hasWriteLock();
	}
}
