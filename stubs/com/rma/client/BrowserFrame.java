// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.client.BrowserFrame.
package com.rma.client;

import com.rma.model.Project;
import com.rma.model.ProjectLocation;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The host's main frame: a menu bar and a desktop of map windows.
 */
public class BrowserFrame extends JFrame {

    /** The unit system data is shown in. */
    public static int _unitSystem = 1;

    protected final JDesktopPane _desktop = new JDesktopPane();

    public BrowserFrame() {
        setJMenuBar(new JMenuBar());
        Browser._frame = this;
    }

    /**
     * @return the menu of the menu bar with that text, or null
     */
    public JMenu getTopMenu(String text) {
        JMenuBar bar = getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu != null && text.equals(menu.getText())) {
                return menu;
            }
        }
        return null;
    }

    /**
     * @return the map window selected on the desktop, or null
     */
    public MapSchematic getActiveMapWindow() {
        Component selected = _desktop.getSelectedFrame();
        return selected instanceof MapSchematic ? (MapSchematic) selected : null;
    }

    public Project getCurrentProject() {
        return Project.getCurrentProject();
    }

    /**
     * @return the location of the open project, or null
     */
    public ProjectLocation getWatershedLocation() {
        Project project = Project.getCurrentProject();
        return project.isNoProject() ? null : new ProjectLocation(project.getProjectDirectory());
    }

    /**
     * Lays the windows side by side over the desktop.
     */
    public void tileWindowsAction(MapSchematic[] windows) {
        if (windows.length == 0) {
            return;
        }
        Dimension size = _desktop.getSize();
        int width = size.width / windows.length;
        for (int i = 0; i < windows.length; i++) {
            windows[i].setBounds(i * width, 0, width, size.height);
        }
    }
}
