package hec.metvue.util.interfaces.tin;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A TIN provider that the command line operators can read from and write to, given their options
 * as name/value pairs.
 */
public interface CommandLineEnabledTINProvider extends ITINProvider {

    /**
     * @return the TINs the options name within the time window; empty when the options are not
     *         this provider's
     */
    public List<ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> options, Date startDate, Date endDate);

    /**
     * @return where to write, or null when the options are not valid for this provider
     */
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> options);
}
