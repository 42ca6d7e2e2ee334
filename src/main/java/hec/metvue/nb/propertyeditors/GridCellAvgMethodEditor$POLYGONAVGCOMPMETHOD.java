/*
 * Maps the two polygon averaging methods for gridded data to their display text and to the Boolean
 * flag kept in workspace settings. Lookups go both ways, by flag or by description, and getValues
 * builds the dropdown labels, adding an inherit label at the end for settings that inherit from a
 * parent level.
 */
package hec.metvue.nb.propertyeditors;

import hec.metvue.gui.prefs.workspace.WorkSessionInheritingSettings;
import hec.metvue.gui.prefs.workspace.ProjectInheritingSettings;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

public enum GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD {
    TINSurface("TIN Surface", false),
    GridCellAvg("Grid Cell Avg.", true);

    private final String _descript;
    private final boolean _useGridCellAvgMethod;

    GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD(String description, boolean useGridCellAvgMethod) {
        _descript = description;
        _useGridCellAvgMethod = useGridCellAvgMethod;
    }

    public String getDescription() {
        return _descript;
    }

    public boolean getBooleanEquivalent() {
        return _useGridCellAvgMethod;
    }

    public static GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD fromBoolean(Boolean useGridCellAvg) {
        for (GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD m : values()) {
            // The Boolean argument is unboxed for this comparison, so a null argument throws
            // NullPointerException instead of returning null.
            if (m._useGridCellAvgMethod == useGridCellAvg) {
                return m;
            }
        }
        return null;
    }

    public static GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD fromDescription(String description, ICommonWorkspaceSettings workspaceSettings) {
        for (GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD m : values()) {
            // Exact, case-sensitive match; the inherit labels produced by getValues match no
            // constant and yield null.
            if (m._descript.equals(description)) {
                return m;
            }
        }
        return null;
    }

    public static String[] getValues(ICommonWorkspaceSettings workspaceSettings) {
        String extra = null;
        if (workspaceSettings instanceof WorkSessionInheritingSettings) {
            extra = "Use Work Session Setting";
        } if (workspaceSettings instanceof ProjectInheritingSettings) {
            extra = "Use Project Default Setting";
        }
        GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD [] values = GridCellAvgMethodEditor$POLYGONAVGCOMPMETHOD.values();
        String [] strings = new String[extra == null ? values.length : values.length+1];
        for (int i=0; i<values.length; i++) {
            strings[i] = values[i].getDescription();
        }
        // The inherit label goes last, e.g. for work-session settings the result is TIN Surface,
        // Grid Cell Avg., Use Work Session Setting; callers pick it by that last position.
        if (extra != null) {
            strings[strings.length-1] = extra;
        }
        return strings;
    }    
}
