// Stand-in for com.rma.ui.action.FindTextAction of the host program's Swing library: Ctrl+F search in a text component.
package com.rma.ui.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Binds Ctrl+F on a text component: asks for a text and selects its next occurrence after the
 * caret, starting again from the top when none follows.
 */
public class FindTextAction extends AbstractAction {

    private final JTextComponent _component;
    private String _lastText;

    public FindTextAction(JTextComponent component) {
        super("Find...");
        _component = component;
        component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "find");
        component.getActionMap().put("find", this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = JOptionPane.showInputDialog(_component, "Find:", _lastText);
        if (text == null || text.isEmpty()) {
            return;
        }
        _lastText = text;
        try {
            String content = _component.getDocument().getText(0, _component.getDocument().getLength());
            int index = content.indexOf(text, _component.getSelectionEnd());
            if (index < 0) {
                index = content.indexOf(text);
            }
            if (index >= 0) {
                _component.select(index, index + text.length());
            }
        } catch (BadLocationException ex) {
            // the document is empty
        }
    }
}
