/*
 * Utility for one modal color pick with a caller-supplied, reusable JColorChooser.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * Shows a color chooser in a modal "Choose color" dialog and tells whether it was closed with OK.
 */
public final class ColorChoice {

    private ColorChoice() {
    }

    /**
     * Presets the chooser to the current color, so a chooser shared by several buttons starts
     * from the value it edits, and shows it. The dialog is modal, so this blocks until it closes.
     *
     * @return the chooser's color when the dialog was closed with OK, otherwise null
     */
    public static Color choose(Component parent, JColorChooser chooser, Color current) {
        chooser.setColor(current);
        // A one-element array, because the OK listener lambda can only capture an effectively
        // final local; the cancel listener is null, so only OK sets it.
        final boolean[] approved = {false};
        JDialog dialog = JColorChooser.createDialog(parent, "Choose color", true, chooser, e -> approved[0] = true, null);
        dialog.setVisible(true);
        // Cancel or the close box returns null, even though the chooser may hold a color the user
        // picked.
        return approved[0] ? chooser.getColor() : null;
    }
}
