/*
 * Makes a settings node a parent in the settings tree, exposing its typed children and a text
 * listing of which children changed.
 */
package hec.metvue.util.interfaces.prefs;

import java.util.List;

/**
 * Settings that hold child settings of their own: the workstation holds work sessions, a work
 * session holds map panels.
 *
 * @param <C> the type of the children
 */
public interface IWorkspaceSettingsContainer<C extends ICommonWorkspaceSettings> extends ICommonWorkspaceSettings {

    public List<C> getChildren();

    public String getListingOfModifiedChildren();
}
