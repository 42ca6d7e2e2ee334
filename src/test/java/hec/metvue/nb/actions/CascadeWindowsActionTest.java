package hec.metvue.nb.actions;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;

/**
 * Window > Cascade Windows: a copy made for a popup leaves the shared action on the global
 * selection.
 */
class CascadeWindowsActionTest {

    @Test
    void aPopupsCopyLeavesTheSharedActionInPlace() {
        CascadeWindowsAction shared = new CascadeWindowsAction();
        shared.createContextAwareInstance(Lookup.EMPTY);
        assertSame(shared, CascadeWindowsAction.getAction());
    }
}
