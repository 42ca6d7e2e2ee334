/*
 * Describes a TIN mesh: point and triangle counts, coordinate and value ranges, image time window,
 * data type and units, gage type mappings, the storage-to-lat/lon converter and the identifier it
 * was read from. inferDssDataTypeFromMetaData derives a DssDataType from these values when none is
 * stored, using the time window and the default aggregation action for the data type.
 * isMetadataFullyInitialized reports true unless an implementation overrides it.
 */
package hec.metvue.util.interfaces.tin;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.GageTypeMapping;
import hec.metvue.util.util.DataType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public interface ITINMetaData
{
    public Class<? extends ITINProvider> getTINProviderClass();

    public void setTINProviderClass(Class<? extends ITINProvider> tc);

    /**
     * Copy the values from the incoming meta data onto this object
     *
     * @param tmd
     * @return success or failure
     */
    public boolean copyMetaData(ITINMetaData tmd);

    public ITINMetaData clone();

    /**
     * Get the TINMetaData Version
     *
     * @return int TINMetaData version
     */
    @Deprecated
    public int getMetaDataVersion();

    /**
     * Set the TINMetaData Version
     *
     * @param version TINMetaData version
     */
    @Deprecated
    public void setMetaDataVersion(int version);

    /**
     * Get the number of TINPoints in this Mesh
     */
    public int getNumpnt();

    /**
     * set the number of points
     */
    public void setNumpnt(int num);

    /**
     * Get the number of Triangles
     */
    public int getNumtri();

    public void setNumtri(int num);

    public MinMaxBoxLL getLatLonRange();

    public MinMaxRange getZRange();


    public Date getImageBegTime();

    public void setImageBegTime(Date imageBegTime);

    public Date getImageEndTime();

    public void setImageEndTime(Date imageEndTime);

    public String getDataType();

    public void setDataType(String DataType);

    public String getXYUnits();

    public void setXYUnits(String XYUnits);

    public String getZUnits();

    public void setZUnits(String zUnits);

    public String getZUnitsOriginal();

    public void setZUnitsOriginal(String zUnits);

    public String getDataOrigin();

    public void setDataOrigin(String dataOrigin);

    @Deprecated
    public ITINMetaData.DATATYPECODE getDataTypeCode();

    @Deprecated
    public void setDataTypeCode(int DataTypeCode);

    @Deprecated
    public void setDataTypeCode(ITINMetaData.DATATYPECODE mynum);

    public double getTriangleSlendernessRemovalRatio();

    public void setTriangleSlendernessRemovalRatio(double TriangleSlendernessRemovalRatio);

    public String getTitle();

    public void setTitle(String info);

    public int getGageTypeCount();

    public void setGageTypeCount(int gageTypeCount);

    public List<GageTypeMapping> getGageTypeMappings();


    public void setGageTypeMappings(List<GageTypeMapping> gageTypeMappings);


    void updateMetaDataFromGrid(final ITINGrid gridJustRead);

    public ICoordinateConversion getStorageToLLConverter();

    public void setStorageToLLConverter(ICoordinateConversion converter);

    public void setStorageObject(ITINIdentifier obj);

    public ITINIdentifier getStorageObject();
    
    public ITINGrid.GridType getGridType();
    
    public void setGridType(ITINGrid.GridType gridType);
    
    public Map<String,String> getMetadataDescription(TimeZone desiredTimeZone);

    /**
     * Create a tin grid instance based on the meta data in this class
     */
    public ITINGrid createTINGrid();

    public TimeZone getTimezoneOfDataEncoding();

    public void setTimezoneOfDataEncoding(TimeZone p);

    public Date getLastModifiedTime(boolean mightBeFromadHocCache);

    public void setLastModifiedTIme(Date d);

    public DssDataType getDssDataType();

    public void setDssDataType(DssDataType dssDataType);

    /**
     * Decides in order: null metadata gives null, and a stored DssDataType is returned as is. A
     * missing or unrecognized data type name gives INVAL, and equal begin and end times give
     * INST_VAL. Otherwise the data type's default aggregation action picks a period type. A data
     * type whose action is Aggregate over a one-hour window, for example, yields PER_CUM.
     */
    public static DssDataType inferDssDataTypeFromMetaData(ITINMetaData md)
    {

        if (md == null)
        {
            return null;
        }
        else if (md.getDssDataType() != null)
        {
            return md.getDssDataType();
        }
        else if (md.getDataType() == null)
        {
            return DssDataType.INVAL;
        }
        else
        {
            DataType dt = DataType.getDataTypeFromName(md.getDataType());
            if (dt == null)
            {
                return DssDataType.INVAL;
            }
            else
            {
                // The base action map from IAggregationOptions holds, per data type, the default
                // way coincident points are combined; its value is cast to
                // ITINGrid.COINCIDENTPOINTACTION.
                ITINGrid.COINCIDENTPOINTACTION defaultAggrMethod = (ITINGrid.COINCIDENTPOINTACTION)IAggregationOptions.getBaseActionMap().get(dt);
                DssDataType inferredType = DssDataType.INVAL;
                // A window whose begin equals its end is one instant; a null begin time skips this
                // test and goes to the switch.
                if (md.getImageBegTime() != null
                    && md.getImageBegTime().equals(md.getImageEndTime()))
                {
                    inferredType = DssDataType.INST_VAL;
                }
                else
                {

                    // Average and AverageButIgnoreZero both give PER_AVER; any other action
                    // matches no case and leaves INVAL.
                    switch (defaultAggrMethod)
                    {
                        case Average:
                        case AverageButIgnoreZero:
                            inferredType = DssDataType.PER_AVER;
                            break;
                        case UseMin:
                            inferredType = DssDataType.PER_MIN;
                            break;
                        case UseMax:
                            inferredType = DssDataType.PER_MAX;
                            break;
                        case Aggregate:
                            inferredType = DssDataType.PER_CUM;
                            break;
                    }
                }

                return inferredType;
            }
        }

    }


    /**
     * Default true; implementations that fill their values later can override it to report an
     * incomplete state.
     */
    public default boolean isMetadataFullyInitialized()
    {
        return true;
    }

    public enum DataTypeName
    {
        PRECIPITATION,
        PRECIPITATION_RATE,
        TEMPERATURE,
        PROBABILITY
    }

    /** The kind of data a grid holds, as coded in the file header */
    public enum DATATYPECODE {
        /**
         * valueAsInt returns the ordinal, so RainfallData is 0 and UncalibratedRaderData is 1;
         * reordering or inserting constants changes these codes.
         */
        RainfallData, UncalibratedRaderData;

        public int valueAsInt()
        {
            return ordinal();
        }
    }
}
