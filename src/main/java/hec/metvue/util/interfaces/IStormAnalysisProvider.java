/*
 * Declares a TIN provider that reports whether it handles a given TIN grid or TIN metadata,
 * supplies a toolbar component and keeps a map panel reference.
 */
package hec.metvue.util.interfaces;

import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;

import java.awt.Component;
import java.util.List;

public interface IStormAnalysisProvider extends ITINProvider {

    boolean canSupport(ITINGrid tinModel);

    boolean canSupport(ITINMetaData metaData);

    Component getComponentForToolbar(MetVueComputeLogging metVueComputeLogging);

    IMapPanel getMapPanelReference();

    void setMapPanelReference(IMapPanel mapPanel);

    /**
     * Takes a TinEditor, the IHyetographContainer list and a forceUpdate flag ahead of saving time
     * series.
     */
    void preSaveTimeSeries(TinEditor tinEditor, List<IHyetographContainer> hyetographContainerList, boolean forceUpdate);
}
