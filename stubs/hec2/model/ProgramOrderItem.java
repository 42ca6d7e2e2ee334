// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.model.ProgramOrderItem.
package hec2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry in the host's list of programs run in order.
 */
public class ProgramOrderItem {

    private static final List<ProgramOrderItem> ITEMS = new ArrayList<>();

    private final String _name;
    private final String _description;
    private final boolean _defaultOn;
    private final int _order;
    private final String _category;
    private final String _key;

    public ProgramOrderItem(String name, String description, boolean defaultOn, int order, String category, String key) {
        _name = name;
        _description = description;
        _defaultOn = defaultOn;
        _order = order;
        _category = category;
        _key = key;
    }

    public static synchronized void addProgramOrderItem(ProgramOrderItem item) {
        ITEMS.add(item);
    }

    public String getName() {
        return _name;
    }
}
