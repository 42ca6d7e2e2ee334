/*
 * Holds the mutable choices that GenericFileProjectionSettings shares with TinFileProjectionPanel:
 * where the extents come from, a custom box and the file name pattern. It is a plain bean with no
 * checks, so any value, null included, is stored as given.
 */
package hec.metvue.plugins.tinprovider.base.file;

import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.primitives.MinMaxBox;

/**
 * The choices of the native TIN file projection panel: what sets the extents, the custom extents
 * and the file name pattern.
 */
public class TinFileProjectionPanelSettings {

    private TargetExtents _extentsFrom = TargetExtents.SourceTin;
    /**
     * Null means no custom box, and GenericFileProjectionSettings.makeProjectionTIN then keeps
     * every point of the TIN.
     */
    private MinMaxBox _customCoord = null;
    /**
     * Default pattern; GenericFileProjectionSettings replaces it with the stored preference when
     * one exists.
     */
    private String _tinFilePattern = "%l%b%ddMMMyyyy_HHmm%.%e";

    public TargetExtents getExtentsFrom() {
        return _extentsFrom;
    }

    public void setExtentsFrom(TargetExtents extentsFrom) {
        _extentsFrom = extentsFrom;
    }

    public MinMaxBox getCustomCoord() {
        return _customCoord;
    }

    public void setCustomCoord(MinMaxBox customCoord) {
        _customCoord = customCoord;
    }

    public String getTinFilePattern() {
        return _tinFilePattern;
    }

    public void setTinFilePattern(String tinFilePattern) {
        _tinFilePattern = tinFilePattern;
    }
}
