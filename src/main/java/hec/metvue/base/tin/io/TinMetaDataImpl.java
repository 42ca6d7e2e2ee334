/*
 * Supplies the metadata type for TINs read from the native TIN file, adding only a clone that
 * makes a fresh instance and copies this one's base fields into it.
 */
package hec.metvue.base.tin.io;

import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * Plain TIN metadata, as the native TIN file stores it.
 */
public class TinMetaDataImpl extends TinMetaDataBase
{
    @Override
    public ITINMetaData clone()
    {
        TinMetaDataImpl copy = new TinMetaDataImpl();
        copy.copyMetaData(this);
        return copy;
    }
}
