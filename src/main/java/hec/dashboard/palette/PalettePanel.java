package hec.dashboard.palette;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.border.MatteBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * The panels that will be found in the PaletteDialog.
 *
 * @see PaletteTemplatesPanel
 * @see PaletteComponentsPanel
 * @see PaletteDialog
 */
public class PalettePanel extends RmaJPanel {

    /**
     * Empty until a subclass calls setPanelTitle.
     */
    private JLabel _panelTitle;

    /**
     * Sets the layout for the panels called from the constructor
     *
     * @param layoutManager Layout of the panel.
     */
    public PalettePanel(LayoutManager layoutManager) {
        // The layout must accept GridBagConstraints, because buildControls adds the title with
        // them.
        super(layoutManager);
        buildControls();
    }

    /**
     * Adds the title to the panels called from the constructor
     */
    private void buildControls() {
        Font font = new Font("Calibri", Font.BOLD, 15);
        _panelTitle = new JLabel();
        _panelTitle.setFont(font);

        // A 1 pixel light gray rule under the title only.
        MatteBorder matteBorder = new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY);
        _panelTitle.setBorder(matteBorder);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        // A near-zero weight lets the title row take almost none of the extra height, leaving it
        // to the rows subclasses add.
        gbc.weighty = 0.0001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        add(_panelTitle, gbc);
    }

    /**
     * Sets the title of this panel.
     *
     * @param panelTitle Name of the panel.
     */
    protected void setPanelTitle(String panelTitle) {
        _panelTitle.setText(panelTitle);
    }
}
