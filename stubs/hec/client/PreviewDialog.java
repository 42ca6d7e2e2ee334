// Stand-in for hec.client.PreviewDialog of the outside desktop framework: a dialog showing grids
// (or other map objects) on a map panel of their own.
package hec.client;

import hec.map.MapPanel;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JDialog;

public class PreviewDialog extends JDialog
{
	protected MapPanel _mapPanel;

	public PreviewDialog(Window owner, boolean modal)
	{
		super(owner, "Preview", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		buildControls();
		setSize(600, 500);
		setLocationRelativeTo(owner);
	}

	/** Puts the map panel in row 1 of the GridBag content pane. */
	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		_mapPanel = new MapPanel();
		getContentPane().add(_mapPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}
}
