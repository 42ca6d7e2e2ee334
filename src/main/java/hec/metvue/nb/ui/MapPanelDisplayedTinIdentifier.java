/*
 * Presents the TIN shown in a MapPanel as a TIN identifier that the paired provider class can read
 * like stored data. getTinGridFromMapPanel returns a copy of the grid with all edit transactions
 * rolled back, then replays them so the panel's editor ends at the insert position it started
 * from. Most other interface members return fixed values or ignore their argument.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.DateRange;

import java.util.Date;
import java.util.TimeZone;

/*
 * Non-functional instance of ITINIdentifier
 */
public class MapPanelDisplayedTinIdentifier implements ITINIdentifier{

	/**
	 * Panel whose TIN editor and grid every read goes through; set once in the constructor.
	 */
	private MapPanel mapPanel;
	
	public MapPanelDisplayedTinIdentifier(MapPanel _mapPanel) {
		super();
		mapPanel = _mapPanel;
	}

	@Override
	public int compareTo(ITINIdentifier other) {
		// Every instance compares equal to any other identifier.
		return 0;
	}

	/*
	 * Copies TIN in MapPanel to ITINGrid
	 */
	public ITINGrid getTinGridFromMapPanel() throws Exception{
		TinEditor  tinEditor = mapPanel.getTinEditor();
		// Saved so the replay loop below can return the editor to the same transaction point.
		int txnPosition = tinEditor.getTxnInsertPosition();
		
		// roll back edits to get "raw" tin
		while (tinEditor.canRollback()){
			tinEditor.rollback(false);
		}
		
		// Cloned while all edits are rolled back, so the copy holds the grid before any
		// transaction.
		ITINGrid tinGrid = tinEditor.getTinGrid().clone(null, 2000000, true, true, true, 
				tinEditor.getTinGrid().getTINMetaData().getStorageToLLConverter());
		
		// re-apply edits
		while (tinEditor.getTxnInsertPosition() < txnPosition){
			// Each rollforward re-applies one transaction until the insert position is back at the
			// saved value.
			tinEditor.rollforward(false);
		}
		return tinGrid;
	}
	
	public Class<? extends ITINProvider> getTinProviderClass() {
		return MapPanelDisplayedTinProvider.class;
	}

	public void setTinProviderClass(Class<? extends ITINProvider> tinProviderClass) {
	}
	

	@Override
	public String getDisplayName(ITINIdentifier referrerTin,
			ITINIdentifier highlightedTin, TimeZone timeZone) {
		return "";
	}

	@Override
	public String getTooltip(ITINIdentifier referrerTin,
			ITINIdentifier highlightedTin, TimeZone timeZone) {
		return "";
	}

	@Override
	public LapOrGap getLapOrGapIndicator(ITINIdentifier referrerTin,
			ITINIdentifier highlightedTin) {
		return LapOrGap.none;
	}

	@Override
	public int getSpatialAggregationGroupNumber() {
		return 0;
	}

	@Override
	public void setSpatialAggregationGroupNumber(int spatialAggregationGroupNumber) {
		
	}

	@Override
	public DateRange getTinTimespan() {
		// Built from the live grid's metadata, not the rolled-back copy.
		return new DateRange(mapPanel.getTinGrid().getTINMetaData().getImageBegTime(), mapPanel.getTinGrid().getTINMetaData().getImageEndTime());
	}

	public void setTinTimespan(DateRange timespan) {
		
	}
	
	public long getLastWrittenTimeMs(boolean makeQueriesIfNeeded) {
		return 0;
	}

	// ITinIdentifier requirement
	@Override
	public ITINIdentifier getTinStorageObject(Date absoluteImageTime, Date referenceTime,
			int spatialAggGroup, TimeZone timeZone) {
	
		return null; 
	}

	
}
