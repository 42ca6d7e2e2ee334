/*
 * Loads the record list from its preferences node when built and writes it back in saveSettings,
 * one line per record with the file and pathname joined by a bar. In between, the list lives in
 * the inherited resultant data objects.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.plugins.tinprovider.genericfile.GenericFileReadSettings;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.DssDataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

/**
 * Read settings of the DSS provider: the grid records a map panel shows, as the file read
 * settings keep files, each kept as its DSS file and pathname. The records are set by those who
 * write them (a saved custom TIN, the remote control), so there is no read action of its own.
 */
public class DssReadSettings extends GenericFileReadSettings
{
    private static final String RECORDS = "Records";
    private static final char SEPARATOR = '|';

    private final Preferences _prefs;
    private final Class<? extends ITINProvider> _providerClass;

    /**
     * @param providerClass the provider of the records, named in each record's identifier
     */
    public DssReadSettings(Preferences preferences, String providerName, Class<? extends ITINProvider> providerClass)
    {
        super(preferences, providerName);
        _providerClass = providerClass;
        // With no preferences there is no node, so nothing is loaded and saveSettings stores only
        // what the base class stores.
        _prefs = preferences == null ? null : preferences.node(providerName + "ReadSettings");
        List<ITINIdentifier> records = new ArrayList<>();
        for (String record : (_prefs == null ? "" : getInParts(_prefs, RECORDS)).split("\n"))
        {
            // The last bar splits the line, so only the pathname must be free of bars. Lines with
            // no bar or a leading bar give a split of 0 or less and are skipped, such as the
            // single empty line produced when nothing is stored.
            int split = record.lastIndexOf(SEPARATOR);
            if (split > 0)
            {
                // Records are rebuilt with no time zone, and each names this provider's class.
                DssDataObject dss = new DssDataObject(record.substring(0, split), record.substring(split + 1), null);
                dss.setTinProviderClass(_providerClass);
                records.add(dss);
            }
        }
        setResultantDataObjects(records, true);
    }

    @Override
    public Action getReadAction(ICommonWorkspaceSettings comSettings, IMapPanel mapPanel)
    {
        return null;
    }

    @Override
    public ITINProviderReadSettings createCopy(Preferences prefs)
    {
        DssReadSettings copy = new DssReadSettings(prefs, getProviderReadSettingsName(), _providerClass);
        // The copy first loads whatever its own node holds, and that is then replaced by a new
        // list of the same identifier objects.
        copy.setResultantDataObjects(new ArrayList<>(getResultantDataObjects()), true);
        return copy;
    }

    @Override
    public void saveSettings() throws Exception
    {
        super.saveSettings();
        if (_prefs == null)
        {
            return;
        }
        StringBuilder records = new StringBuilder();
        for (ITINIdentifier id : getResultantDataObjects())
        {
            // Only DSS records are written, so any other identifier in the list is left out and is
            // gone after the next load.
            if (id instanceof DssDataObject)
            {
                records.append(((DssDataObject) id).getDssFileName()).append(SEPARATOR).append(((DssDataObject) id).getDssPath()).append('\n');
            }
        }
        putInParts(_prefs, RECORDS, records.toString());
        _prefs.flush();
    }
}
