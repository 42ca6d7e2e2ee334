/*
 * An abstract base that adds nothing to CommonWorkspaceSettings and only passes the work session,
 * preferences node and name on to it.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IWorkSession;

import java.util.prefs.Preferences;

/**
 * Settings that inherit from a work session: its map panels.
 */
public abstract class WorkSessionInheritingSettings extends CommonWorkspaceSettings {

    protected WorkSessionInheritingSettings(IWorkSession workSession, Preferences node, String name) {
        super(workSession, node, name);
    }
}
