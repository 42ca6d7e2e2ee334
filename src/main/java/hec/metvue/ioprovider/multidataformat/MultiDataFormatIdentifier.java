/*
 * Identifies one file, optionally bounded by a start and end date, together with the data format
 * definition used to read it and a layer number. copyIdentifier duplicates an identifier while
 * keeping the more specific type when it has one.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.util.ioprovider.TinFileObject;

import java.util.Date;

public class MultiDataFormatIdentifier extends TinFileObject {

    private DataFormatDefinition _def;
    /**
     * Starts at 0, independent of the definition's own layer number.
     */
    private int _layerNumber = 0;

    public MultiDataFormatIdentifier(final String filepath, final DataFormatDefinition dC) {
        super(filepath);
        this._def = dC;
    }

    public MultiDataFormatIdentifier(final String filePath, final Date startDate, final Date endDate,
            final DataFormatDefinition def) {
        super(filePath, startDate, endDate);
        this._def = def;
    }

    public DataFormatDefinition getVariableDefinition() {
        return this._def;
    }

    void setVariableDefinition(final DataFormatDefinition def) {
        this._def = def;
    }

    public int getLayerNumber() {
        return this._layerNumber;
    }

    public void setLayerNumber(final int layerNumber) {
        this._layerNumber = layerNumber;
    }

    /**
     * A copy of a MultiDataFormatIdentifier shares the same definition instance and does not carry
     * over the layer number, which resets to 0.
     */
    static TinFileObject copyIdentifier(final TinFileObject tinFileObject) {
        if (tinFileObject instanceof MultiDataFormatIdentifier) {
            return new MultiDataFormatIdentifier(tinFileObject.getFile().getAbsolutePath(),
                    tinFileObject.getTinTimespan().getStartDate(), tinFileObject.getTinTimespan().getEndDate(),
                    ((MultiDataFormatIdentifier) tinFileObject)._def);
        }

        return new TinFileObject(tinFileObject.getFile(),
                tinFileObject.getTinTimespan().getStartDate(), tinFileObject.getTinTimespan().getEndDate());
    }
}
