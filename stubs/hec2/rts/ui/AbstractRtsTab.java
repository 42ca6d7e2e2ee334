// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.rts.ui.AbstractRtsTab.
package hec2.rts.ui;

import javax.swing.JPanel;

/**
 * Base of the tabs of the host's main frame.
 */
public abstract class AbstractRtsTab extends JPanel implements RtsTab {

    private final RtsTabType _type;

    protected AbstractRtsTab(RtsTabType type) {
        _type = type;
    }

    @Override
    public RtsTabType getMapType() {
        return _type;
    }

    @Override
    public String getTabTitle() {
        return _type.name();
    }
}
