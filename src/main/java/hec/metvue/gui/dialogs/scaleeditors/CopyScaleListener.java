/*
 * ActionListener for the Copy button that forwards the editor and the event to
 * ScaleEditor.access$300, keeping only the editor.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Copy button.
 */
class CopyScaleListener implements ActionListener {

    private final ScaleEditor _editor;

    CopyScaleListener(ScaleEditor editor) {
        _editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ScaleEditor.access$300(_editor, evt);
    }
}
