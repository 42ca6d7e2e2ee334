/*
 * Forwards every item change of the scale name combo, selections and deselections alike, to
 * ScaleEditor.access$000 with the editor given at construction.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selection changes of the scale name combo.
 */
class ScaleNameItemListener implements ItemListener {

    private final ScaleEditor _editor;

    ScaleNameItemListener(ScaleEditor editor) {
        _editor = editor;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        ScaleEditor.access$000(_editor, evt);
    }
}
