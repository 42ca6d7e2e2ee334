/*
 * Paints the main application frame, its root pane, the root pane's first child and its content
 * pane with Installer.BLUE_COLOR. The helper walks a component tree depth-first and applies the
 * same colour, no border and a 12-point plain font.
 */
package hec.nb.dashboard.configuration;

import hec.nb.dashboard.DashboardTopComponent;
import hec.nb.dashboard.Installer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.openide.windows.WindowManager;

/**
 *
 * DashoardColorScheme.java
 *
 * This class applies the custom global color scheme of the DASHBOARD.
 *
 */
public class DashboardColorScheme {

    public static void setColorScheme() {
        WindowManager windowManager = WindowManager.getDefault();
        // The cast requires the main window to be a JFrame; any other window type throws
        // ClassCastException.
        JFrame frame = (JFrame) windowManager.getMainWindow();
        frame.setBackground(Installer.BLUE_COLOR);
        frame.getRootPane().getComponent(0).setBackground(Installer.BLUE_COLOR);
        frame.getRootPane().setBackground(Installer.BLUE_COLOR);
        frame.getContentPane().setBackground(Installer.BLUE_COLOR);
    }

    /**
     * Restyles the component before its children and skips every DashboardTopComponent, its whole
     * subtree, and any child that is not a JComponent.
     */
    private static void setAllBackgrounds(JComponent component) {
        int componentCount = component.getComponentCount();
        component.setBackground(Installer.BLUE_COLOR);
        component.setBorder(null);
        // Style 0 is Font.PLAIN, so only the family of Installer.FONT is kept.
        component.setFont(new Font(Installer.FONT.getFontName(), 0, 12));

        for (int i = 0; i < componentCount; i++) {
            Component c=component.getComponent(i);
            if (c instanceof DashboardTopComponent) {
                continue;
            }
            if (!(c instanceof JComponent)) {          
                continue;
            }
            setAllBackgrounds((JComponent) component.getComponent(i));
        }
    }

}
