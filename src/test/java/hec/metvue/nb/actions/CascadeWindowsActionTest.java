/*
 * Checks, for three action classes, that making a context-aware copy for a popup leaves the
 * class's static getAction returning the instance built just before. Each test discards the copy
 * and compares by identity with assertSame.
 */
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
        // Lookup.EMPTY supplies a context holding nothing. The returned copy is ignored, and only
        // its effect on getAction is checked.
        shared.createContextAwareInstance(Lookup.EMPTY);
        assertSame(shared, CascadeWindowsAction.getAction());
    }

    @Test
    void aPopupsCopyLeavesTheActionsTheServerUsesInPlace() {
        CreateImageAction image = new CreateImageAction();
        image.createContextAwareInstance(Lookup.EMPTY);
        assertSame(image, CreateImageAction.getAction());
        AnimateImagesAction animate = new AnimateImagesAction();
        animate.createContextAwareInstance(Lookup.EMPTY);
        assertSame(animate, AnimateImagesAction.getAction());
    }
}
