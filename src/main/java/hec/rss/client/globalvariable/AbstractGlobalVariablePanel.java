/*
 * Supplies editor panels with the global variable data set of an alternative, in a chosen
 * time-series variant, creating and saving an input data set first when the alternative has none.
 * getGlobalVariableDataSet calls createInputGVDataSet, which builds a file identifier with
 * getManagerIdentifier, saves a new manager through the alternative's proxy container and stores
 * the resulting path on the alternative. formDssPathname fills DSS pathname parts from a variable
 * and an alternative.
 */
package hec.rss.client.globalvariable;

import hec.gui.AbstractEditorPanel;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;
import hec.model.ManagerProxyListContainer;
import hec.model.TsVariant;
import hec.rmi.csinterface.RmiWorkspace;
import hec.rss.client.AltTimeSeriesPanel;
import hec.rss.model.GVDataSet;
import hec.rss.model.RssAlt;
import hec.rss.model.globalvariable.GlobalVariable;

import java.awt.LayoutManager;
import java.rmi.RemoteException;

import lombok.SneakyThrows;
import rma.util.RMAIO;

public abstract class AbstractGlobalVariablePanel extends AbstractEditorPanel
{
    /**
     * Set by setTSVariant; while it holds the default constant, the plain input data set is
     * returned.
     */
    private TsVariant _tsVariant = AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT;

    public AbstractGlobalVariablePanel(LayoutManager layout)
    {
        super(layout);
    }

    public void setTSVariant(TsVariant tsVariant)
    {
        _tsVariant = tsVariant;
    }

    public GVDataSet getGlobalVariableDataSet(RssAlt rssAlt)
    {
        // A null variant falls back to the default, so the identity check below picks the
        // no-argument getter.
        if (_tsVariant == null)
        {
            _tsVariant = AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT;
        }
        GVDataSet result = null;
        // A data set is created only when the alternative lacks one; the created object is then
        // discarded in favour of the lookup below.
        if (rssAlt.getInputGVDataSet() == null)
        {
            result = createInputGVDataSet(rssAlt);
            if (result == null)
            {
                // On creation failure, modified events are switched back on before null is
                // returned.
                setIgnoreModifiedEvents(false);
                return null;
            }
        }

        // Compared by reference, so only the default constant itself selects the no-argument
        // getter.
        if (_tsVariant == AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT)
        {
            result = rssAlt.getInputGVDataSet();
        }
        else
        {
            result = rssAlt.getInputGVDataSet(_tsVariant);
        }

        return result;
    }

    @SneakyThrows
    protected GVDataSet createInputGVDataSet(RssAlt rssAlt)
    {
        GVDataSet inputDataSet = null;

        if (rssAlt != null)
        {
            ManagerProxyListContainer container = rssAlt.getProxyList().getContainer();
            RmiWorkspace workspace = container.getChildWorkspace("");
            String wsPath = "";
            try
            {
                wsPath = workspace.getWorkspacePath();
            }
            catch (RemoteException e)
            {
                // A remote failure is only logged, leaving wsPath empty so the identifier path
                // starts at the separator.
                System.out.println("createInputGVDataSet:failed to get Workspace path " + e);
            }

            Identifier ident = getManagerIdentifier(wsPath, "rss", GVDataSet.class.getName(), rssAlt.getName(), "igv");

            inputDataSet = (GVDataSet) container.newManager("rss", GVDataSet.class.getName());

            try
            {
                inputDataSet.setName(rssAlt.getName());
                inputDataSet.setDescription(rssAlt.getDescription() + " (Global Variable Data Set)");

                // A false result from the save aborts with null, and the alternative's path is
                // left unchanged.
                if (!container.saveManagerAs("rss", inputDataSet, ident))
                {
                    System.out.println("----------------------------------------------------------------------------------------");
                    System.out.println(getClass().getName() + ".createInputGVDataSet: ERROR  Unable to create a new Global Variable Data Set");
                    System.out.println("----------------------------------------------------------------------------------------");
                    return null;
                }
            }
            catch (RemoteException e)
            {
                // Rethrown unchanged; @SneakyThrows lets this checked exception escape without a
                // throws clause.
                throw e;
            }

            //Update the alternative that owns this data set.
            rssAlt.setGVDataSetPath(inputDataSet.getIdentifier().getPath());
        }

        return inputDataSet;
    }

    public Identifier getManagerIdentifier(String workspacePath, String category, String type,
                                           String name, String extension)
    {
        String version = null;

        // Example: workspacePath "/ws", category "rss", extension "igv" and a name converted to N
        // give "/ws/rss/N.igv"; the extension ".igv" gives the same result.
        String suffix = RMAIO.userNameToFileName(name.trim());

        String sep = "/";
        String dataSetDirectory = workspacePath + sep + category + sep;

        if (extension.length() > 0 && extension.charAt(0) == '.')
            suffix = suffix + extension;
        else
            suffix = suffix + "." + extension;

        String path = dataSetDirectory + suffix;
        Identifier ident = new Identifier(path);
        // The identifier keeps the untrimmed name and records the type as its class name.
        ident.setName(name);
        ident.setClassName(type);

        return ident;
    }

    protected String formDssPathname(RssAlt rssAlt, GlobalVariable gv, DSSPathname dssPathName)
    {
        // A supplied pathname is changed in place and keeps its other parts; only a null one is
        // replaced by a new pathname.
        if (dssPathName == null)
        {
            dssPathName = new DSSPathname();
        }
        dssPathName.setBPart(gv.getName());
        dssPathName.setDPart(gv.getType().toString());
        dssPathName.setFPart(rssAlt.getName());

        return dssPathName.getPathname();
    }
}
