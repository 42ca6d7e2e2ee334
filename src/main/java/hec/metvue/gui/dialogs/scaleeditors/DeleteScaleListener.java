/*
 * ActionListener for the Delete button that passes each event to the editor's deleteScale, keeping
 * only the editor reference.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Delete button.
 */
class DeleteScaleListener implements ActionListener {

    private final ScaleEditor _editor;

    DeleteScaleListener(ScaleEditor editor) {
        _editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        _editor.deleteScale(evt);
    }
}
