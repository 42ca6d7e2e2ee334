/*
 * Walks Swing containment trees to set the enabled state, and places windows; the overloads
 * without a flag pass true or false to the two-argument forms.
 */
package hec.metvue.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Swing helpers: enabling or disabling a component together with everything inside it, and
 * centering dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Sets the enabled state of every component inside the container, at any depth; the
     * container itself keeps its state.
     */
    public static void cascadeEnableChildComponents(Container container, boolean enabled) {
        for (Component child : container.getComponents()) {
            child.setEnabled(enabled);
            // Every Swing component is a Container, so the walk also reaches the inner parts of
            // composite components, such as a combo box's arrow button.
            if (child instanceof Container) {
                cascadeEnableChildComponents((Container) child, enabled);
            }
        }
    }

    public static void cascadeEnableChildComponents(Container container) {
        cascadeEnableChildComponents(container, true);
    }

    public static void cascadeDisableChildComponents(Container container) {
        cascadeEnableChildComponents(container, false);
    }

    /**
     * Sets the enabled state of the component and of everything inside it.
     */
    public static void cascadeEnableComponent(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            cascadeEnableChildComponents((Container) component, enabled);
        }
    }

    public static void cascadeEnableComponent(Component component) {
        cascadeEnableComponent(component, true);
    }

    public static void cascadeDisableComponent(Component component) {
        cascadeEnableComponent(component, false);
    }

    /**
     * Centers the window over its owner, or on the screen when it has none.
     */
    public static void CenterDialog(Window window) {
        Window owner = window.getOwner();
        // An owner that exists but is not showing is ignored, and the window is centred on the
        // screen instead.
        if (owner != null && owner.isShowing()) {
            window.setLocationRelativeTo(owner);
            return;
        }
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the window's current size, so it should be sized first: a 400x300 window on a
        // 1920x1080 screen goes to (760, 390).
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
    }
}
