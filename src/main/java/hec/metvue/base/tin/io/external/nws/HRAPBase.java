/*
 * Holds one gridded rainfall image that a subclass's readFile fills in through the setters:
 * origin, size, dates, units and a row-major array of cell values. convertToTINGrid then builds a
 * TIN grid from those fields in one of two ways. For a TinFileObject it fills a
 * TINDataFileHeaderV3 header. For a DssDataObject it fills DSS metadata built from HrapInfo, with
 * optional SHG conversion. Both ways scale each cell by the same input-to-output unit factor and
 * treat -1.0 as missing. Every conversion needs begDate and endDate set first.
 */
package hec.metvue.base.tin.io.external.nws;

import hec.data.Units;
import hec.heclib.dss.DssDataType;
import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TinUnitModifier;
import hec.metvue.base.tin.io.dss.DssHrapMetaData;
import hec.metvue.base.tin.io.dss.TINDssMetaDataBase;
import hec.metvue.base.tin.util.TinGridShgConverter;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.UnitNames;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

public abstract class HRAPBase {
    /**
     * Grid geometry in whole cell indices, all -1 after reset() until a reader sets them; the
     * origin is also matched against HRAPGrid values in getLocation.
     */
    private int xOrigin, yOrigin, xSize, ySize;
    private Date timeProcessedGmt;
    private Date begDate, endDate;
    private HRAPType hrapType;
    /**
     * Indexed data[row][column], with row below ySize and column below xSize; a cell equal to -1.0
     * is treated as missing by both conversions.
     */
    private double[][] data;
    private String location, dataType;
    private ITINMetaData.DATATYPECODE dataTypeCode;
    private String inputUnits, outputUnits;
    private String title;
    private TimeZone timeZoneUsedToRead;

    /**
     * Implementations load the file into this object's fields; isCanceled lets a caller stop a
     * long read.
     */
    abstract public void readFile(String fileName, boolean legacyFormat, ReadConstraints readConstraints, AtomicBoolean isCanceled) throws Exception;
    /**
     * A null path or a path naming an existing directory falls through to the exception; any other
     * path goes to the File overload, which throws here unless a subclass overrides it.
     */
    public void writeFile(ITINGrid tinGrid, TimeZone targetTimeZone, String output, List<ErrorMessage> errorMessages) throws Exception
    {
        File outputFile = null;
        if(output != null)
        {
            outputFile = new File(output);
            if(!outputFile.isDirectory())
            {
                writeFile(tinGrid, targetTimeZone, outputFile, errorMessages);
                return;
            }
        }
        
        throw new Exception("Unable to write to the specified file name: " + output);

    }
    
    public void writeFile(ITINGrid tinGrid, TimeZone targetTimeZone, File outputFile, List<ErrorMessage> errorMessages) throws Exception
    {
        throw new Exception(this.getClass().getName() + " does not support file writing");
    }
    
    /**
     * True only when the grid's metadata reports a RegularXYGrid type.
     */
    public boolean canWriteTINGrid(ITINGrid tinGrid)
    {
        return tinGrid.getTINMetaData().getGridType().equals(ITINGrid.GridType.RegularXYGrid);
    }
    
    abstract public String getDataOrigin();
  /**
   * If passed in file is actually gzipped return a copy of the file in the temporary file.
   * @param inputFile - potentially gzipped file name
   * @return either a copy of the gzipped file already unzipped, or the original file path if it wasn't actually gzipped
   */
  public static String readAsGZip(String inputFile)
  {
    String fileLocation = null;
    FileInputStream in = null;
    GZIPInputStream gzin = null;
    FileOutputStream out = null;
    
    try
    {
        // Drops the last three characters, so "rain.xmrg.gz" becomes "rain.xmrg" in the temp
        // directory; two inputs with the same stripped name share one temp file, and the later one
        // truncates it.
        String unzippedName = new File(inputFile.substring(0, inputFile.length() - 3)).getName();
        File unzippedFile = new File(System.getProperty("java.io.tmpdir"), unzippedName);
        in = new FileInputStream(inputFile);
        // The GZIPInputStream constructor reads the gzip header and throws ZipException, an
        // IOException, on a plain file; since the output stream is opened only afterwards, no temp
        // file is made in that case.
        gzin = new GZIPInputStream(in);
        out = new FileOutputStream(unzippedFile);
        byte []buffer = new byte[8192];
        int size = -1;
        // read returns -1 at end of stream; a zero-length read writes nothing and the loop
        // continues.
        do
        {
            size = gzin.read(buffer);
            if (size > 0)
            {
                out.write(buffer, 0, size);
            }
        }while (size > -1);
        
        // The unzipped copy lives only until the JVM exits.
        unzippedFile.deleteOnExit();
        fileLocation = unzippedFile.getAbsolutePath();
    }
    catch (IOException noGzipException)
    {
        // Any IOException during the copy makes the caller read the original path instead.
        fileLocation = inputFile;
    }
    finally
    {
        // Each stream is closed in its own try so a failure closing one still lets the others
        // close; such failures are only logged at FINEST.
        try
        {
            if(out != null)
            {
                out.close();
            }
        } catch (IOException ex)
        {
            Logger.getLogger(HRAPBase.class.getName()).log(Level.FINEST, ex.getMessage(), ex);
        }
        try {
            if(gzin != null)
            {
                gzin.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(HRAPBase.class.getName()).log(Level.FINEST, ex.getMessage(), ex);
        }
        try
        {
            if(in != null)
            {
                in.close();
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(HRAPBase.class.getName()).log(Level.FINEST, ex.getMessage(), ex);
        }
    }

    return fileLocation;
  }
    /**
     * Restores the defaults a new read starts from: no geometry, dates, data, location or title,
     * "Precip" with the uncalibrated radar code, and millimetres for both input and output units.
     */
    protected void reset()
    {
        xOrigin = -1;
        yOrigin = -1;
        xSize = -1;
        ySize = -1;
        timeProcessedGmt = null;
        begDate = null;
        endDate = null;
        hrapType = HRAPType.UNKNOWN;
        data = null;
        location = null;
        dataType = "Precip";
        this.dataTypeCode = ITINMetaData.DATATYPECODE.UncalibratedRaderData;
        this.inputUnits = UnitNames.MILLIMETER_NAME;
        this.outputUnits = UnitNames.MILLIMETER_NAME;
        title = null;
    }

    /**
     * @return the data
     */
    public double[][] getData()
    {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(double[][] data)
    {
        this.data = data;
    }

    /**
     * @return the location
     */
    public String getLocation(boolean computeIfMissing)
    {
        if(location == null && computeIfMissing)
        {
            HRAPGrid match = null;
            for (HRAPGrid hrapGrid : HRAPGrid.values())
            {
                if(hrapGrid.getXOrigin() == xOrigin && hrapGrid.getYOrigin() == yOrigin)
                {
                    match = hrapGrid;
                    break;
                }
            }
            
            if(match == null)
            {
                location = HRAPGrid.UNKNOWN.getLocation() + "[" + xOrigin + ":" + yOrigin + "]";
            }
            else
            {
                location = match.getLocation();
            }
            return location;
        }

        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(String location)
    {
        this.location = location;
    }

    /**
     * @return the xOrigin
     */
    public int getxOrigin()
    {
        return xOrigin;
    }

    /**
     * @param xOrigin the xOrigin to set
     */
    public void setxOrigin(int xOrigin)
    {
        this.xOrigin = xOrigin;
    }

    /**
     * @return the yOrigin
     */
    public int getyOrigin()
    {
        return yOrigin;
    }

    /**
     * @param yOrigin the yOrigin to set
     */
    public void setyOrigin(int yOrigin)
    {
        this.yOrigin = yOrigin;
    }

    /**
     * @return the xSize
     */
    public int getxSize()
    {
        return xSize;
    }

    /**
     * @param xSize the xSize to set
     */
    public void setxSize(int xSize)
    {
        this.xSize = xSize;
    }

    /**
     * @return the ySize
     */
    public int getySize()
    {
        return ySize;
    }

    /**
     * @param ySize the ySize to set
     */
    public void setySize(int ySize)
    {
        this.ySize = ySize;
    }

    /**
     * @return the timeProcesedGmt
     */
    public Date getTimeProcesedGmt()
    {
        return timeProcessedGmt;
    }

    /**
     * @param timeProcesedGmt the timeProcesedGmt to set
     */
    public void setTimeProcesedGmt(Date timeProcesedGmt)
    {
        this.timeProcessedGmt = timeProcesedGmt;
    }

    /**
     * @return the begDate
     */
    public Date getBegDate()
    {
        return begDate;
    }

    /**
     * @param begDate the begDate to set
     */
    public void setBegDate(Date begDate)
    {
        this.begDate = begDate;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate()
    {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    /**
     * @return the hraptype
     */
    public HRAPType getHraptype()
    {
        return hrapType;
    }

    /**
     * @param hraptype the hraptype to set
     */
    public void setHraptype(HRAPType hraptype)
    {
        this.hrapType = hraptype;
    }

    /**
     * @return the dataType
     */
    public String getDataType()
    {
        return dataType;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    /**
     * @return the dataTypeCode
     */
    public ITINMetaData.DATATYPECODE getDataTypeCode()
    {
        return dataTypeCode;
    }

    /**
     * @param dataTypeCode the dataTypeCode to set
     */
    public void setDataTypeCode(ITINMetaData.DATATYPECODE dataTypeCode)
    {
        this.dataTypeCode = dataTypeCode;
    }

    /**
     * @return the inputUnits
     */
    public String getInputUnits()
    {
        return inputUnits;
    }

    /**
     * @param inputUnits the inputUnits to set
     */
    public void setInputUnits(String inputUnits)
    {
        this.inputUnits = inputUnits;
    }

    /**
     * @return the outputUnits
     */
    public String getOutputUnits()
    {
        return outputUnits;
    }

    /**
     * @param outputUnits the outputUnits to set
     */
    public void setOutputUnits(String outputUnits)
    {
        this.outputUnits = outputUnits;
    }
    
    /**
     * The computed title is cached, so a later call with a different withDates still returns the
     * first result. With withDates it needs both dates non-null. It formats them with the pattern
     * ddMMMyyyy HHmm in the JVM default time zone.
     */
    public String getTitle(boolean computeIfMissing, boolean withDates)
    {
        if(title == null && computeIfMissing)
        {
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append(dataType).append(' ');
            if(withDates)
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm");
                titleBuilder.append(dateFormat.format(begDate)).append(" to ").append(dateFormat.format(endDate));
            }
            title = titleBuilder.toString();
            return title;
        }
        
        return title;
    }
    
    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @return the timeZoneUsedToRead
     */
    public TimeZone getTimeZoneUsedToRead()
    {
        return timeZoneUsedToRead;
    }

    /**
     * @param timeZoneUsedToRead the timeZoneUsedToRead to set
     */
    public void setTimeZoneUsedToRead(TimeZone timeZoneUsedToRead)
    {
        this.timeZoneUsedToRead = timeZoneUsedToRead;
    }

    /**
     * Same conversion with no filter grid and no coincident-point action.
     */
    public ITINGrid convertToTINGrid(ITINIdentifier fileName, boolean makeShg, int intervalSeconds, TimeZone timezone, AtomicBoolean isCanceled)
            throws Exception
    {
        return convertToTINGrid(fileName, makeShg, null, intervalSeconds, timezone, null, isCanceled);
    }

    /**
     * Dispatches on the storage object's type; any other type leaves tinGrid null and null is
     * returned.
     */
    public ITINGrid convertToTINGrid(ITINIdentifier fileName, boolean makeShg, ITINGrid filterGrid, int intervalSeconds, TimeZone timezone, ITINGrid.COINCIDENTPOINTACTION coincidentAction, AtomicBoolean isCanceled)
            throws Exception
    {
      ITINGrid tinGrid = null;
      try
      {
          if(fileName instanceof TinFileObject)
          {
              // SHG conversion exists only on the DSS path, so it is refused for file storage.
              if(makeShg)
              {
                  throw new Exception("Cannot create SHG grid in a file. Only supported in DSS");
              }
              
              tinGrid = convertToTINGridFile((TinFileObject)fileName, makeShg, filterGrid, intervalSeconds, isCanceled);
              // A cancelled file conversion returns null before any metadata is stamped.
              if(isCanceled != null && isCanceled.get())
              {
                  return null;
              }
              
          }
          else if(fileName instanceof DssDataObject)
          {
            tinGrid = convertToTINGridDssHRAP((DssDataObject)fileName, makeShg, intervalSeconds, timezone, coincidentAction);
          }
          
          if(tinGrid != null)
          {
              // The storage object is set on the grid's own metadata, which for file output is the
              // same header object already given it. The DSS type is cleared first, so any read of
              // it inside inferDssDataTypeFromMetaData sees null rather than an earlier value.
              tinGrid.getTINMetaData().setStorageObject(fileName);
              tinGrid.getTINMetaData().setDssDataType(null);
              tinGrid.getTINMetaData().setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(tinGrid.getTINMetaData()));
          }
          
          return tinGrid;
      }
      catch(Exception ex)
      {
          throw ex;
      }
    }

    /**
     * Builds an empty grid from the file header, optionally limited by filterGrid, and then writes
     * each cell's scaled value or missing marker into its point.
     */
    protected ITINGrid convertToTINGridFile(TinFileObject fileName, boolean makeShg, ITINGrid filterGrid, int intervalSeconds, AtomicBoolean isCanceled)
            throws Exception
    {
      ITINMetaData tinMetaData = getMetaData(fileName);
      ITRNGrid tinGrid = ((TINDataFileHeaderV3) tinMetaData).createTINGridFromMetaData(true, true, filterGrid, intervalSeconds, isCanceled);

      if(isCanceled != null && isCanceled.get())
      {
          return null;
      }
      // Ratio of the sizes of the two units in metres: millimetres to millimetres gives 1.0,
      // millimetres to inches gives 0.001 / 0.0254, about 0.03937.
      double scafac = Units.convertUnits(1.0, inputUnits, UnitNames.METER_NAME) / Units.convertUnits(1.0, outputUnits, UnitNames.METER_NAME);

      for (int i = 0; i < ySize; i++)
      {
          for (int j = 0; j < xSize; j++)
          {
              // Maps column j and row i to the index of that cell's point in the grid's point
              // list.
              int activePointIndex = tinGrid.colRowToIdx(j, i);

              double precip = data[i][j];
              // -1.0 marks a missing cell
              if(precip == -1.0)
              {
                  // Missing cells get the header's missing value as Z as well as Missing status.
                  tinGrid.getTinPoints().get(activePointIndex).setZ(((ITRNMetaData)tinMetaData).getMissingValue());
                  tinGrid.getTinPoints().get(activePointIndex).setPointStatus(ITINPoint.POINTSTATUS.Missing);
                  continue;
              }
              // Rounding value*scafac*10 and dividing by 1000 equals value*scafac/100 rounded to
              // three decimals: with factor 1.0 a raw 250 becomes 2.5 and a raw 1 becomes 0.01.
              precip = (double) Math.round(precip * scafac * 10) / 1000;
              tinGrid.getTinPoints().get(activePointIndex).setZ(precip);
              tinGrid.getTinPoints().get(activePointIndex).setPointStatus(ITINPoint.POINTSTATUS.Active);
          }
      }

      // Metadata is attached before the hull is computed, and is updated from the grid only after
      // that, so it picks up the computed extent.
      tinGrid.setTINMetaData(tinMetaData);
      tinGrid.computeHullExtent(false, false);
      tinMetaData.updateMetaDataFromGrid(tinGrid);

      return tinGrid;
    }

    public ICoordinateConversion getCC()
    {
        // A new converter instance is returned on each call.
        return new Lfm(40.0);
    }

    public ITINMetaData getMetaData(TinFileObject fileName)
    {
      // A fresh header is filled on each call, so the returned metadata is not shared with earlier
      // calls.
      TINDataFileHeaderV3 extraMetaData = new TINDataFileHeaderV3();
      copyIntoMetaData(extraMetaData, fileName);

      return extraMetaData;
    }

    /**
     * Requires begDate and endDate to be non-null, because both are copied with getTime. It also
     * computes and caches the title with dates if none is set.
     */
    public void copyIntoMetaData(ITRNMetaData extraMetaData, TinFileObject fileName)
    {
        extraMetaData.setDataOrigin(this.getDataOrigin());
        extraMetaData.setDataType(getDataType());
        extraMetaData.setDataTypeCode(getDataTypeCode());
        extraMetaData.setGridType(ITINGrid.GridType.RegularXYGrid);
        extraMetaData.setImageBegTime(new Date(begDate.getTime()));
        extraMetaData.setImageEndTime(new Date(endDate.getTime()));
        extraMetaData.setTimezoneOfDataEncoding(timeZoneUsedToRead);
        extraMetaData.setStorageObject(fileName);
        extraMetaData.setTitle(getTitle(true, true));
        extraMetaData.setZUnitsOriginal(inputUnits);
        extraMetaData.setZUnits(outputUnits);
        if(extraMetaData.getXYRange() == null)
        {
            // The XY range spans cell centres: xOrigin 10 with xSize 4 gives 10.5 to 13.5. An
            // existing range object is updated in place rather than replaced.
            extraMetaData.setXYRange(new MinMaxBox(new XYPoint(xOrigin + 0.5d, yOrigin + 0.5d), new XYPoint(xOrigin + 0.5d + xSize - 1.0d, yOrigin + 0.5d + ySize - 1.0d)));
        }
        else
        {
            extraMetaData.getXYRange().min().setX(xOrigin + 0.5d);
            extraMetaData.getXYRange().min().setY(yOrigin + 0.5d);
            extraMetaData.getXYRange().max().setX(xOrigin + 0.5d + xSize - 1.0d);
            extraMetaData.getXYRange().max().setY(yOrigin + 0.5d + ySize - 1.0d);
        }

        // The lat/lon minimum comes from the first cell centre. The maximum is converted at
        // origin+0.5+size, one cell past the last centre (14.5 in the example above), and reuses
        // aLatLon as the result holder.
        ILatLonPoint aLatLon = extraMetaData.getStorageToLLConverter().XYToLL(xOrigin + 0.5d, yOrigin + 0.5d);
        extraMetaData.getLatLonRange().min().setLon(aLatLon.getLon());
        extraMetaData.getLatLonRange().min().setLat(aLatLon.getLat());

        aLatLon = extraMetaData.getStorageToLLConverter().XYToLL(xOrigin + 0.5d + xSize, yOrigin + 0.5d + ySize, aLatLon);
        extraMetaData.getLatLonRange().max().setLon(aLatLon.getLon());
        extraMetaData.getLatLonRange().max().setLat(aLatLon.getLat());
        // Inferred only after units, dates and ranges are set; the column and row counts are
        // refreshed last from the XY range just written.
        extraMetaData.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(extraMetaData));
        extraMetaData.updateColumnAndRowCounts();
    }

    protected ITINGrid convertToTINGridDssHRAP(DssDataObject fileName, boolean makeShg, int intervalSeconds, TimeZone timezone,
            ITINGrid.COINCIDENTPOINTACTION coincidentAction) throws Exception
    {
        ITINMetaData dssMetaData = getMetaData(fileName, timezone);

        // Unlike the file path, no filter grid or cancel flag is passed here.
        ITRNGrid tinGrid = ((TINDssMetaDataBase) dssMetaData).createTINGridFromMetaData(true, true, null, intervalSeconds, null);

        double scafac = Units.convertUnits(1.0, inputUnits, UnitNames.METER_NAME) / Units.convertUnits(1.0, outputUnits, UnitNames.METER_NAME);

        for (int i = 0; i < ySize; i++)
        {
            for (int j = 0; j < xSize; j++)
            {
                int activePointIndex = tinGrid.colRowToIdx(j, i);

                // -1.0 marks a missing cell; every other cell is scaled and marked Active.
                if(data[i][j] == -1.0)
                {
                    tinGrid.getTinPoints().get(activePointIndex).setPointStatus(ITINPoint.POINTSTATUS.Missing);
                    continue;
                }
                double precip = data[i][j] * scafac;

                // Same rounding as the file path: a scaled 250 is stored as 2.5.
                precip = (double) Math.round(precip * 10) / 1000;

                tinGrid.getTinPoints().get(activePointIndex).setZ(precip);
                tinGrid.getTinPoints().get(activePointIndex).setPointStatus(ITINPoint.POINTSTATUS.Active);
            }
        }

        tinGrid.setTINMetaData(dssMetaData);
        // Both the grid's Z units and its metadata are set to the output units before any SHG
        // conversion copies them.
        tinGrid.setGridZUnits(outputUnits);

        TinUnitModifier.modifyUnits(outputUnits, tinGrid.getTINMetaData());

        if (makeShg)
        {
            // DssDataType.INVAL stands in when the metadata has no DSS type to pass to the SHG
            // converter.
            int dssDataTypeVal = DssDataType.INVAL.value();
            if(dssMetaData.getDssDataType() != null)
            {
                dssDataTypeVal = dssMetaData.getDssDataType().value();
            }
            tinGrid = TinGridShgConverter.convertTINGridToSHG(tinGrid, null, intervalSeconds, timezone, dssDataTypeVal, null, coincidentAction);
        }

        // Computed after the optional SHG conversion, so the hull describes the grid actually
        // returned.
        tinGrid.computeHullExtent(true, false);

        return tinGrid;
    }

    /**
     * Fills HrapInfo from this object's origin, size, units and location, then wraps it with the
     * storage object and time zone as DSS metadata.
     */
    public ITINMetaData getMetaData(DssDataObject fileName, TimeZone timeZone) throws Exception
    {
        HrapInfo hrapInfo = new HrapInfo();

        try
        {
            // getLocation(true) computes and caches a location if none was set.
            hrapInfo.setDataSource(getLocation(true));
            hrapInfo.setCellInfo(xOrigin, yOrigin, xSize, ySize, Float.NaN);
            hrapInfo.setDataUnits(inputUnits);

            // Only begDate is checked, after the cell info is set; endDate is passed on as it
            // stands.
            if (begDate == null)
            {
                throw new Exception("Image begin and end dates must be set before converting image. XMRG header did not contain the info.");
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }

        hrapInfo.setGridTimes(begDate, endDate);
        hrapInfo.setDataType(0);

        DssHrapMetaData dssMetaData = new DssHrapMetaData(fileName, hrapInfo, timeZone);
        return dssMetaData;
    }
}
