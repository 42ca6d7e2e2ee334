/*
 * Keeps all the behaviour of the inherited editor tab displayer UI but reports a zero size for the
 * tab strip, so a layout that respects preferred and minimum sizes gives the strip no room.
 */
package hec.nb.dashboard;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.netbeans.swing.tabcontrol.TabDisplayer;
import org.netbeans.swing.tabcontrol.plaf.Windows8EditorTabDisplayerUI;

/**
 * Editor tab displayer UI of a locked dashboard: the tab strip takes no room, so only the
 * dashboards themselves show. Installed by name through the "EditorTabDisplayerUI" UIManager key.
 */
public class NoTabUi extends Windows8EditorTabDisplayerUI {

    public NoTabUi(TabDisplayer displayer) {
        super(displayer);
    }

    /**
     * UIManager calls a UI class's static createUI when it builds the component's UI; the
     * component passed must be a TabDisplayer or the cast throws ClassCastException.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NoTabUi((TabDisplayer) c);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(0, 0);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        return new Dimension(0, 0);
    }

}
