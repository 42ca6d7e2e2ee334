package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actions of the scale name combo.
 */
class t implements ActionListener {

    private final ScaleEditor _editor;

    t(ScaleEditor editor) {
        _editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        _editor.refreshSelection(evt);
    }
}
