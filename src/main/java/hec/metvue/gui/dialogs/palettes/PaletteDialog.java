/*
 * Dialog with a palette-name combo, filled from the workstation's palette manager, and a panel
 * that paints the selected palette as a row of colored boxes. The boxes are repainted whenever the
 * selection changes. OK writes the chosen name as the manager's preferred palette, updates the
 * manager's preferences and sets the name on the settings. Cancel or the close box changes
 * nothing. getExitOption then tells which way the dialog closed.
 */
package hec.metvue.gui.dialogs.palettes;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.palette.IPaletteManager;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog for choosing the contour palette of a set of workspace settings, with a swatch of the
 * palette's levels. OK makes the palette the settings' and the preferred one.
 */
public class PaletteDialog extends JDialog
{

	private final ICommonWorkspaceSettings _settings;
	private final IPaletteManager _paletteManager;
	/**
	 * Read only by paintSwatch, when deciding whether to drop the end levels.
	 */
	private final boolean _includeAll;
	/**
	 * Starts as CANCEL_OPTION and only okPressed changes it, so closing with the window's close
	 * box reports a cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	private JComboBox<String> jComboBoxPaletteName;
	private JPanel jPanelSwatch;

	/**
	 * @param parentWnd the window to which modality is attached
	 * @param modal true if the dialog is a modal dialog box
	 * @param settings the settings whose palette is chosen
	 * @param includeAll true to show every level in the swatch, also those a legend leaves out
	 */
	public PaletteDialog(Window parentWnd, boolean modal, ICommonWorkspaceSettings settings, boolean includeAll)
	{
		super( parentWnd, "Contour Palettes", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS );
		_settings = settings;
		// The palette manager comes from the shared workstation manager, not from the settings
		// passed in.
		_paletteManager = WorkstationManager.getWorkstationManager().getPaletteManager();
		_includeAll = includeAll;
		initComponents();
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		jComboBoxPaletteName = new JComboBox<>(_paletteManager.getPaletteNames(true));
		// A name that is not in the list leaves the non-editable combo on its first entry.
		if (_settings.getPaletteName() != null) {
			jComboBoxPaletteName.setSelectedItem(_settings.getPaletteName());
		}
		// Added after the initial selection and before the swatch panel exists; a selection event
		// fired earlier would find jPanelSwatch still null.
		jComboBoxPaletteName.addActionListener(evt -> jPanelSwatch.repaint());
		jPanelSwatch = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintSwatch(g, getWidth(), getHeight());
			}
		};
		// Only a preferred size: the swatch stretches with the dialog's center area, and
		// paintSwatch divides whatever width it actually gets.
		jPanelSwatch.setPreferredSize(new Dimension(320, 40));

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Palette:"));
		top.add(jComboBoxPaletteName);

		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener((ActionEvent evt) -> okPressed(evt));
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener((ActionEvent evt) -> cancelPressed(evt));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(jPanelSwatch, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Draws one box a level, lowest on the left.
	 */
	private void paintSwatch(Graphics g, int width, int height) {
		IPaletteDefinition palette = _paletteManager.getPalette((String) jComboBoxPaletteName.getSelectedItem());
		if (palette == null) {
			return;
		}
		List<IPaletteLevel> levels = palette.getPaletteLevels();
		// Unless every level is wanted or the palette contours with its full set of levels, the
		// first and last levels are dropped; for example, five levels show the middle three.
		// Palettes of two levels or fewer are always shown whole.
		if (!_includeAll && !palette.getUseFullPaletteForContouring() && levels.size() > 2) {
			levels = levels.subList(1, levels.size() - 1);
		}
		for (int i = 0; i < levels.size(); i++) {
			// Integer division spreads the remainder over the boxes: 320 pixels over three levels
			// gives edges at 0, 106, 213 and 320, so the boxes meet without gaps and the last one
			// ends at the right edge.
			int x0 = i * width / levels.size();
			int x1 = (i + 1) * width / levels.size();
			g.setColor(levels.get(i).getPrimaryColor(true));
			g.fillRect(x0, 0, x1 - x0, height);
			g.setColor(levels.get(i).getSecondaryColor(true));
			// The outline is one pixel narrower and shorter than the box, so it stays inside the
			// filled area.
			g.drawRect(x0, 0, x1 - x0 - 1, height - 1);
		}
	}

	final void okPressed(ActionEvent evt)
	{
		String name = (String) jComboBoxPaletteName.getSelectedItem();
		// Null when the palette manager supplied no names.
		if (name == null) {
			JOptionPane.showMessageDialog(this, "The palette selection is invalid");
			return;
		}
		_paletteManager.setPreferredPalette(name);
		_paletteManager.updatePrefs(false);
		_settings.setPaletteName(name);
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}

	final void cancelPressed(ActionEvent evt)
	{
		_exitOption = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	/**
	 * @return JOptionPane.OK_OPTION if the OK button was pressed, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getExitOption() {
		return _exitOption;
	}
}
