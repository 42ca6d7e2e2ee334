/*
 * Registers a Window menu action that builds a new popup menu wrapping a fresh templates palette
 * panel on every invocation. It shows the popup near the component that fired the event. When that
 * source is null or not on screen, the popup is anchored at the top-left of the main window's
 * content pane instead. Any failure while building or showing it is logged rather than thrown.
 */
package hec.dashboard.palette;

import hec.nb.dashboard.DashboardUnlockedConfiguration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionReferences;
import org.openide.awt.ActionRegistration;
import org.openide.windows.WindowManager;

@ActionID(
        category = "View",
        id = "hec.dashboard.OpenTemplatePanel"
)
@ActionRegistration(
        displayName = "#CTL_OpenTemplatePanel"
)
@ActionReferences({
    @ActionReference(path = "Menu/Window", position = 8),})

/**
 * This class is responsible for rendering the template palette popup menu.
 */
public final class OpenTemplatePanel implements ActionListener {

    private final DashboardUnlockedConfiguration context;

    public OpenTemplatePanel(DashboardUnlockedConfiguration unlocked) {
        context = unlocked;
    }

    /**
     * Shows the templates panel in a popup menu next to the source component,
     * or on the main window if the source is not showing.
     *
     * @param ev An action event.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            final JPopupMenu jPopupMenu = new JPopupMenu();
            jPopupMenu.setBackground(Color.WHITE);
            PalettePanel templatesPanel = new PaletteTemplatesPanel();
            templatesPanel.setBackground(Color.WHITE);
            jPopupMenu.setLayout(new BorderLayout());
            jPopupMenu.setBackground(null);
            jPopupMenu.add(templatesPanel, BorderLayout.CENTER);
            // getSource can be any object; a source that is not a Component throws
            // ClassCastException here, which the catch below logs.
            final Component component = (Component) ev.getSource();
            if (component != null && component.isShowing()) {
                jPopupMenu.show(component, component.getX() + 12, component.getY() + 12);
            } else {
                final Frame mainWindow = WindowManager.getDefault().getMainWindow();
                // Shown at offset 0,0; the main window must be a JFrame, otherwise the cast fails
                // into the catch.
                jPopupMenu.show(((javax.swing.JFrame) mainWindow).getContentPane(), 0, 0);
            }
        } catch (Throwable t) {
            // Catching Throwable keeps every error from reaching the action's caller; the stack
            // trace is both logged and printed.
            Logger.getLogger(OpenTemplatePanel.class.getName()).log(Level.SEVERE, "Unable to open Widget Palette", t);
            t.printStackTrace();
        }
    }
}
