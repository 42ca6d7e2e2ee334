/*
 * Forwards every action of the scale name combo, event unchanged, to refreshSelection of the
 * editor given at construction; it holds nothing else.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actions of the scale name combo.
 */
class ScaleNameActionListener implements ActionListener {

    private final ScaleEditor _editor;

    ScaleNameActionListener(ScaleEditor editor) {
        _editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        _editor.refreshSelection(evt);
    }
}
