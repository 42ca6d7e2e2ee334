package hec.dashboard.palette;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import rma.swing.RmaImage;
import rma.swing.RmaJDialog;

/**
 * This class is the main palette in which the icons for templates and
 * components will be added to.
 *
 * @see PaletteTemplatesPanel
 * @see PaletteComponentsPanel
 *
 */
public class PaletteDialog extends RmaJDialog {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static PaletteDialog ME; // Quasi-singleton

    /**
     * Constructor creates the palette with templates and components
     */
    private PaletteDialog() {
        // 450 pixels wide by 800 tall.
        setSize(450, 800);
        buildControls();
    }

    /**
     * Returns the static instance of palette
     *
     * @return The static palette.
     */
    public static synchronized PaletteDialog getInstance() {
        // Synchronized so that concurrent first calls still create only one dialog.
        if (ME == null) {
            ME = new PaletteDialog();
            // The window icon is optional; if the image is not found the default icon stays.
            ImageIcon imageIcon = RmaImage.getImageIcon("hec/dashboard/palette/dashboardlogo16.png");
            if (imageIcon != null) {
                ME.setIconImage(imageIcon.getImage());
            }
        }
        return ME;
    }

    /**
     * Creates and places the subpanels into the palette. Called from
     * constructor.
     *
     * @see PaletteTemplatesPanel
     * @see PaletteComponentsPanel
     */
    private void buildControls() {
        PaletteTemplatesPanel paletteTemplatesPanel = new PaletteTemplatesPanel();

        JScrollPane templatesScrollPanel = new JScrollPane(paletteTemplatesPanel);
        templatesScrollPanel.setBorder(BorderFactory.createEmptyBorder());

        PaletteComponentsPanel paletteComponentsPanel = new PaletteComponentsPanel();

        JScrollPane componentButtonScrollPane = new JScrollPane(paletteComponentsPanel);
        componentButtonScrollPane.setBorder(BorderFactory.createEmptyBorder());

        // Templates panel on top, components panel below, with the split pane holding the panels
        // directly.
        JSplitPane splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, paletteTemplatesPanel, paletteComponentsPanel);

        add(splitPanel);

    }

}
