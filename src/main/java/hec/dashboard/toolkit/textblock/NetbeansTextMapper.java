package hec.dashboard.toolkit.textblock;

import hec.dashboard.iface.TextMapping;

import java.util.Date;

/**
 * Example plugin point that shows an example use case of the TextMapping API.
 *
 */
public class NetbeansTextMapper implements TextMapping {

    @Override
    public String apply(String t) {
        String retval;
        // Only the exact token "$TIME$" maps, to the current date. Null tells the caller to leave
        // any other token unchanged.
        switch (t) {
            case "$TIME$":
                retval = new Date().toString();
                break;
            default:
                retval = null;
                break;
        }
        return retval;
    }
    
}
