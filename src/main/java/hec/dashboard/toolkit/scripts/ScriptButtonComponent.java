package hec.dashboard.toolkit.scripts;

import javax.swing.JButton;

/**
 * Button Component that is scriptable
 *
 */
public class ScriptButtonComponent extends JButton {
    
    /**
     * Adds no behaviour of its own to JButton.
     */
    public ScriptButtonComponent() {
    }
    
}
