/*
 * Passes each New button action, together with the editor it was built with, to
 * ScaleEditor.access$200; it keeps no state of its own.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The New button.
 */
class NewScaleListener implements ActionListener {

    private final ScaleEditor _editor;

    NewScaleListener(ScaleEditor editor) {
        _editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ScaleEditor.access$200(_editor, evt);
    }
}
