/*
 * Collects the shared vocabulary of the MetVue client interface: command names, XML element names,
 * date and path patterns, and enums, plus static helpers that write and read a map scale as XML
 * with JDOM2. addMapScaleToDoc appends a mapScale element whose children hold each scale property
 * as text. readMapScaleFromDoc and readWorldRect look for that element directly under a document's
 * root, so a document whose root was passed to addMapScaleToDoc can be read back by them. Reading
 * splits each child's text on commas and converts the pieces by position, so it depends on the
 * text form the writer produced. Every member is static, and no state is kept between calls.
 */
package hec.metvue.client.interfaces;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;

public class IMetVueConstants {
    
    //command strings
    public static final String VERSION_COMMAND = "version";
    /**
     * The string values are the identifiers, and in places they differ from the constant names:
     * GET_MAPS_COMMAND is get_basin_maps and OPEN_PROJECT_DIALOG_FOR_IMPORT_COMMAND is
     * open_project_dialog, so any text matched against these must use the values.
     */
    public static final String SHUTDOWN_COMMAND = "shutdown";
    public static final String APPLICATION_CONTROL_COMMAND = "application_control";
    public static final String SESSION_CONTROL_COMMAND = "session_control";
    
    public static final String OPEN_PROJECT_DIALOG_FOR_IMPORT_COMMAND = "open_project_dialog";
    public static final String OPEN_SESSION_COMMAND = "open_session";
    public static final String ACTIVATE_SESSION_COMMAND = "activate_session";
    public static final String CLOSE_SESSION_COMMAND = "close_session";
    public static final String OPEN_MAPPANEL_COMMAND = "open_map_panel";
    
    public static final String ACTIVATE_MAPPANEL_COMMAND = "activate_map_panel";
    public static final String CLOSE_MAPPANEL_COMMAND = "close_map_panel";
    public static final String ADD_CONSTANT_TO_TIN_COMMAND = "add_constant_to_tin";
    public static final String MULTIPLY_TIN_BY_CONSTANT_COMMAND = "multiply_tin_by_constant";
    public static final String SET_MAP_FILES_COMMAND = "set_map_files";
    
    public static final String SET_POLYGON_FILES_COMMAND = "set_polygon_files";
    
    public static final String GET_POLYGON_FILE_PATHNAMES = "get_polygon_file_pathnames";
    public static final String SET_TIN_FILES_COMMAND = "set_tin_files";
    public static final String GET_COMPOSITE_IMAGE_INFO_COMMAND = "get_composite_image_info";
    public static final String GET_BASE_IMAGE_INFO_COMMAND = "get_base_image_info";
    public static final String SAVE_TIN_DATA_COMMAND = "save_tin_data";
    /**
     * The value has two underscores between tin and as, and CLEANUP_COMPUTE_RESOURCES likewise has
     * two before resources; matching text must repeat them exactly.
     */
    public static final String SAVE_TIN_AS_GRID_COMMAND = "save_tin__as_grid";
    public static final String GET_SESSION_AND_MAP_INFO_COMMAND = "get_session_and_map_info";
    public static final String GET_APPLICATION_INFO_COMMAND = "get_application_info";
    public static final String GET_MAPS_COMMAND = "get_basin_maps";
    public static final String GET_BASIN_AVG_MAPS_COMMAND = "get_basin_avg_maps";
    public static final String PRINT_IMAGE_COMMAND = "print_image";
    public static final String SAVE_AS_IMAGE_COMMAND = "save_as_image";
    
    public static final String CONVERT_GAGES_TO_TIN_COMMAND = "convert_gages_to_tin_command"; 
    
    public static final String PRINT_TIN_IMAGE = "print_tin_image";
    public static final String GET_MAP_PANEL_INFO = "get_map_panel_info";
    public static final String ROTATE_TIN = "rotate_tin";
    public static final String TRANSLATE_TIN = "translate_tin";
    public static final String CALIBRATE_RADAR_IMAGE = "calibrate_radar_image";
    public static final String REAGGREGATE_TINS = "reaggregate_tins";
    public static final String REGULARIZE_DATA_TIMESTEP = "regularize_data_timestep";
    public static final String SHOW_PROPERTIES_DIALOG = "show_properties_dialog";
    public static final String HYETOGRAPH_SURFACE_CREATION = "hyetograph_surface_creation";
    public static final String OPEN_PROJECT_FILE_COMMAND = "open_project_file";
    public static final String SAVE_HYETOGRAPHS_COMMAND = "save_hyetographs_command";
    public static final String MODIFY_Z_VALUES_COMMAND = "modify_z_values_command";
    public static final String COPY_PROJECT_AND_MAPS="copy_project_and_maps";
    
    public static final String GET_AVAILABLE_WRITE_PROVIDERS = "get_available_write_providers";
    public static final String GET_AVAILABLE_PROJECTIONS = "get_available_projections";
    public static final String ADD_EDIT_AVAILABLE_PROJECTIONS = "add_edit_available_projections";
    public static final String GET_POLYGON_COLUMN_INFO = "get_polygon_column_info";
    public static final String GET_WRITE_SETTINGS = "get_write_settings";
    public static final String UNDO_EDIT = "undo_edit";
    public static final String REDO_EDIT = "redo_edit";
    public static final String CAN_UNDO_EDIT = "can_undo_edit";
    public static final String CAN_REDO_EDIT = "can_redo_edit";
    public static final String CLEANUP_COMPUTE_RESOURCES = "cleanup_compute__resources";
    public static final String ANIMATE="animate";
    
    /**
     * Unlike the other command values, this one is camel case rather than lower case with
     * underscores.
     */
    public static final String TEMPORAL_TRANSFORM_DIALOG = "temporalTransformDialog";
    

    
    
    //XML xpath strings
    public static final String METVUE = "MetVue";
    /**
     * Element names are case sensitive in XML, so these values must match the documents exactly,
     * for example projectFilename for METVUEPROJECTFILE.
     */
    public static final String PROJECT = "project";
    public static final String DIRECTORY = "directory";
    public static final String METVUEPROJECTFILE = "projectFilename";
    
     public static final String SESSIONS = "sessions";
     public static final String SESSION = "session";
     public static final String DESCRIPTION = "description";
     public static final String NAME = "name";
     
     public static final String NODE = "node";
     public static final String ENTRY = "entry";
     public static final String COMPUTED = "computed";
     public static final String MAP = "map";
     public static final String MAPS = "maps";
     public static final String KEY = "key";
     public static final String VALUE = "value";
     public static final String ACTIVE = "active";
     public static final String HIDDEN = "hidden";
     public static final String MAPPANELS = "mappanels";
     public static final String MAPPANEL = "mappanel";
     public static final String MAPIDENTIFIER = "mapIdentifier";
     
     public static final String APPCONTROL = "appControl";
     public static final String COMMAND = "command";
     public static final String ID = "id";
     
     public static final String RENDERINGOPTIONS = "renderingOptions";
     public static final String PRINTINGOPTIONS = "printingOptions";
     public static final String IMAGINGOPTIONS = "imagingOptions";
     public static final String IMAGE = "image";
     public static final String IMAGEDURATION = "imageDuration";
     public static final String OPTION = "option";
     public static final String OPTIMIZEIMAGESIZE = "optimizeImageSize";
     public static final String IMAGESIZE = "imageSize";
     public static final String IMAGESAVEDIRECTORY = "imageSaveDirectory";
     public static final String AUTOGENERATEFILENAME = "autoGenerateFilename";
     public static final String GENERATEUNIQUEFILENAME = "generateUniqueFilename";
     public static final String DEFAULTIMAGESAVEFILENAME = "defaultImageSaveFilename";
     public static final String CWMSMONTHLYFILE="cwmsMonthlyFile";
     public static final String IMAGESAVETYPE = "imageSaveType";
     public static final String CREATEIFNECESSARY = "createIfNecessary";
     
     public static final String SHOW = "show";
     public static final String ACTION = "action";
     public static final String PREFERENCES = "preferences";
     public static final String TILE = "tile";
     public static final String TILINGWINDOWS = "tilingWindows";
     public static final String CASCADE = "cascade";
     public static final String CASCADINGWINDOWS = "cascadingWindows";
     public static final String PRIMARYMAPPANEL = "primaryMapPanel";
     
     public static final String CREATEIFREQUIRED = "createIfRequired";
     public static final String CLOSEOTHERSESSIONS = "closeOtherSessions";
     public static final String HIDEOTHERSESSIONS = "hideOtherSessions";
     public static final String CLOSEUNUSEDMAPPANELS = "closeUnusedMapPanels";
     public static final String FILENAME = "fileName";
     
     public static final String CONTROLFILE = "controlFile";
     public static final String STATUSFILE = "statusFile";
     public static final String LEGENDFILENAME = "legendFileName";
     public static final String DRAWCANCELFILE = "drawCancelFileName";
     public static final String IMAGETIMESTAMP = "image_time_stamp";
     public static final String LEGEND = "legend";
     public static final String PATHNAME = "pathName";
     public static final String WKT = "wkt";
     public static final String WORLDRECT = "worldRect";
     
     public static final String DATALOCATIONTYPE = "data_location_type";
     public static final String TINFILES = "tin_files";
     public static final String TINSTARTTIME = "tin_start_time";
     public static final String TINENDTIME = "tin_end_time";
     public static final String TIMEZONE="time_zone";
     public static final String TINDEFAULTCARRYFORWARDSTARTTIME="tin_carry_forward_start_time";    
     public static final String TINDEFAULTCARRYFORWARDTIME="tin_carry_forward_time";   
     public static final String TINDEFAULTCARRYFORWARDVALUE="tin_carry_forward_value";    
     public static final String OUTPUTTIMEINTERVAL = "output_time_interval";  
     public static final String MASK = "mask";
     public static final String TINS = "tins";
     public static final String FILETINS = "fileTins";
     public static final String DSSTINS = "dssTins";
     public static final String GAGEINTERPTINS = "gageInterpTins";
     public static final String VIZTABINPUTS = "visualizationTabInputs";
     public static final String HYETOGRAPHS = "hyetographs";
     public static final String DSSHYETOGRAPHS = "dsshyetographs";
     public static final String FILEHYETOGRAPHS = "filehyetographs";
     public static final String GENERATE = "generate";
     public static final String GENERATEFILE = "generatefile";
     public static final String GENERATEDSS = "generatedss";
     public static final String GENERATEHYETOGRAPHS = "generatehyetographs";     
     /**
      * The element written for DATATYPE is named type, not datatype.
      */
     public static final String DATATYPE = "type";
     public static final String DSSDATATYPE = "DssDataType";
     public static final String FORMAT = "format";
     
     public static final String INPUT = "input";
     public static final String OUTPUT = "output";
     public static final String OUTPUTDATASET = "outputdataset";
     public static final String ISCOMPUTE = "is_computable_map_panel";
     public static final String USELOOKBACK = "use_lookback_window";
     public static final String LOOKBACKMAPPANEL = "lookbackmappanel";
     public static final String USEFORECAST = "use_forecast_window";
     public static final String FORECASTMAPPANEL = "forecastmappanel";
     
     public static final String SERVERFILENAMES="server_file_name";
     public static final String AGGREGATETYPE="aggregateType";
     public static final String FILTER="filter";
     public static final String INTERVAL="interval";  //data interval
     public static final String INCLUSIONTYPE="inclusionType";
     
     public static final String FILELOCATION="fileLocation";
     public static final String MAPFILESMODE="mapFilesMode";     
     
     public static final String PROVIDER="provider";
     
     public static final String PROJECTIONOBJECT="projection_object";
     public static final String PRJTYPE="projectionType";
     public static final String PRJNAME="projectionName";
     public static final String LOCATION="location";
     public static final String TINSTATUS = "tin_status";  
     public static final String NOWAITFORTINLOAD = "no_wait_for_tin_load";  
     
     public static final String READREPORT="readreport";
     public static final String WRITEREPORT="writereport";
     
     /**
      * Child names of the map-scale block. addMapScaleToDoc writes WORLDRECT, REGIONEXTENTS,
      * ORIGIN, ZOOM, VIEWRECT, XSCALE and YSCALE under MAPSCALE. readMapScaleFromDoc reads back
      * every one except XSCALE and YSCALE.
      */
     public static final String MAPSCALE = "mapScale";
     public static final String REGIONEXTENTS = "regionExtents";
     public static final String ORIGIN = "origin";
     public static final String ZOOM = "zoom";
     public static final String VIEWRECT = "viewRect";
     public static final String XSCALE = "xScale";
     public static final String YSCALE = "yScale";
     public static final String XDISTANCE = "xDistance";
     public static final String YDISTANCE = "yDistance";
     public static final String DISTANCE = "distance";
     public static final String ANGLE = "angle";
     public static final String TRANSLATEUNITS = "translateUnits";
     
     /**
      * The element for ROTATION is named degrees, so lookups must use this constant rather than
      * the word rotation.
      */
     public static final String ROTATION = "degrees";
    
     public static final String ISEDITED="isEdited";
     public static final String ZUNITS="zunits";
     public static final String DATAMINVALUE="data_min_value";
     public static final String DATAMAXVALUE="data_max_value";
     
     public static final String DIFFMAPPANEL="diff_map_panel";
     public static final String CALIBRATEDTINMAPPANEL="calibrated_map_panel";
     public static final String GROUNDTRUTHTINMAPPANEL="ground_truth_map_panel";
     public static final String UNCALIBRATEDTINMAPPANEL="uncalibrated_map_panel";
     
     public static final String LOADDATAAFTERSAVE="load_data_after_save";
     public static final String SUPPRESSUICOMPONENT="suppres_ui_component";
     /**
      * As date-format patterns, HH counts hours 0 to 23 and kk counts 1 to 24, so midnight at the
      * start of a day prints as 0000 with this pattern, while FMT1TO24 prints the same instant as
      * 2400.
      */
     public static final String FMT0TO23="ddMMMyyyy:HHmm";
     public static final String FMT1TO24="ddMMMyyyy:kkmm";
     public static final String DEFAULTFILEPATTERN="%t%%durfmt1%_%e:yyyyMMMdd_HHmm%";
    /**
     * Splitting on slashes gives six fields after the leading one; only the fourth and fifth are
     * filled, each with the same 0 to 23 hour pattern as FMT0TO23, and the rest are empty.
     */
    public static final String METVUEMODELLINKINGPATHTEMPLATE = "////ddMMMyyyy:HHmm/ddMMMyyyy:HHmm//"; 
    public static final String PLUGINFILESDIRECTORY= "metvue";
    
    
    /**
     * Enum constants keep the case they are declared with, and Enum.valueOf is case sensitive, so
     * MapModifyType.valueOf("add") works while valueOf("ADD") throws IllegalArgumentException.
     */
    public enum CommandTarget {App, Session, MapPanel }
    public enum MapModifyType {add, remove, replace, deactivate }
    public enum AggregationType {temporal, spatial}
    public enum TinMediaType {unknown, file, dss}
    public enum TinImageType {unknown, tin, shg, hrap}
    public enum ImageProjectionType {SHG,HRAP, wkt}
    public enum TinImageExtentsType {mapPanel, sourceTin, customRect}
    public enum TinImageExtentsCoordinateType {latlon, shg, hrap}
    public enum TimeSpecificationType {none, absolute, relative}
    public enum DurationType {none, longer, shorter, explicit}
    public enum FilterInclusionType {StartTime, EndTime, Union, Intersection};
    public enum FileExtensionModificationType {replace, append};
    public enum HyetographOutputFormatType {tabular, shef, legacy, csv};
    public enum HyetographOutputTimeWindowType{useAllImages, useDssPaths, useDssPathsForwardLookingOnly};
    public enum InformationLevel{abbreviated, detailed}
    public enum TinStatus {LOADING, DRAWING, INPUT, EDITTED, COMPUTED, NONE}
    
    /**
     * Holds whichever separator the platform does not use: where File.separatorChar is a backslash
     * it is a forward slash, and elsewhere it is a backslash, so a path string can be normalised
     * by replacing this character with File.separatorChar.
     */
    public static final char NONSEPCHAR = (File.separatorChar =='\\')? '/' :'\\';
    /**
     * Extensions are lower case and carry no leading dot, so callers must add the dot themselves
     * when building a sibling file name such as name + "." + ext.
     */
    public static final String [] SHAPEFILEEXTENTIONS={"shp", "dbf","prj","sbn","sbx","shx"};
    
    public static final long MAXTINWAITTIME = 10000L;
    public static String CANCELED = "canceled";
    
    public static String AGGREGATEFILE="aggregateFile";
    public static String DISCRETEFILE="discreteFile";
    public static String AGGREGATEPATH="aggregatePath";
    public static String DISCRETEPATHS="discretePaths";
    public final static String REMOTESAVECODE="remoteSaveCode";   
    public enum RemoteSaveCode {ok, cancel, browse};
    
    public enum ErrorCodes {
        
        OK, Error, Error_Unknown,
        Error_UnableToParseDocument, Error_UnableToProcessDocument,
        Error_AppNotReady,
        Error_CompositeImageIsFileType,
        Error_CompositeImageIsDssType,
        Error_BaseImageIsFileType,
        Error_BaseImageIsDssType;
    }
    
    
    /**
     * Builds one mapScale element with seven children. The rectangles and the origin are written
     * with toString, and zoom, xScale and yScale with String.valueOf. It appends the element to
     * root as root's last child. The readers only search directly under the document root, so root
     * must be that root element for the block to be read back. Calling this twice on the same root
     * leaves two mapScale elements, and getChild in the readers returns only the first.
     */
    public static void addMapScaleToDoc(Element root, MapScale scale){
     
         Element e = new Element (IMetVueConstants.MAPSCALE);
         Element subE;
         
         subE = new Element(IMetVueConstants.WORLDRECT);
         subE.addContent(scale.getWorldRect().toString());
         e.addContent(subE);
         
         subE = new Element(IMetVueConstants.REGIONEXTENTS);
         subE.addContent(scale.getRegionExtents().toString());
         e.addContent(subE);
         
         double x = (scale.getWorldRect().w - scale.getWorldRect().e)/2 +scale.getWorldRect().e;
         double y = (scale.getWorldRect().s - scale.getWorldRect().n)/2 +scale.getWorldRect().n;
         WorldPt pt = new WorldPt(x,y);
         subE = new Element(IMetVueConstants.ORIGIN);
         // The origin is written from the scale's own origin as text, which readMapScaleFromDoc
         // later splits into two comma-separated coordinates.
         subE.addContent(scale.getOrigin().toString());
         e.addContent(subE);
         
         subE = new Element(IMetVueConstants.ZOOM);
         // String.valueOf writes the double in Java's own form, for example 1.5 or 2.0E-4, which
         // Double.valueOf parses back exactly when the block is read.
         subE.addContent(String.valueOf(scale.getZoom()));
         e.addContent(subE);
         
         subE = new Element(IMetVueConstants.VIEWRECT);
         subE.addContent(scale.getViewRect().toString());
         e.addContent(subE);
         
         subE = new Element(IMetVueConstants.XSCALE);
         subE.addContent(String.valueOf(scale.getXScale()));
         e.addContent(subE);
         
         subE = new Element(IMetVueConstants.YSCALE);
         subE.addContent(String.valueOf(scale.getYScale()));
         e.addContent(subE);
         
         root.addContent(e);
        
     }
    
    /**
     * Reads only the worldRect text from the first mapScale child of the root. If either element
     * is absent, JDOM returns null and the call ends in a NullPointerException rather than
     * returning null.
     */
    public static WorldRect readWorldRect(Document doc){
        Element scaleElement = doc.getRootElement().getChild(IMetVueConstants.MAPSCALE);
         String  worldRect = scaleElement.getChildText(IMetVueConstants.WORLDRECT);
        return buildWorldRectFromString(worldRect);
        
    }
    
    /**
     * Splits on commas and passes the first four pieces, in order, to the WorldRect constructor.
     * Double.valueOf ignores surrounding spaces, so "1, 2, 3, 4" gives WorldRect(1.0, 2.0, 3.0,
     * 4.0). Pieces after the fourth are ignored, fewer than four throw
     * ArrayIndexOutOfBoundsException, non-numeric pieces throw NumberFormatException, and a null
     * string throws NullPointerException.
     */
    public static WorldRect buildWorldRectFromString(String worldRect) throws NumberFormatException {
         
         String[] wr = worldRect.split(","); 
         WorldRect wrNew = new WorldRect(Double.valueOf(wr[0]), Double.valueOf(wr[1]), Double.valueOf(wr[2]) ,Double.valueOf(wr[3]));
         return wrNew;
    }
    
    /**
     * Rebuilds a MapScale from the first mapScale block under the document root. It parses and
     * sets the region extents, origin, view rectangle and zoom, then calls computeScaling. A
     * missing child element ends in a NullPointerException at its split or valueOf, and a
     * malformed number ends in a NumberFormatException, so no partly filled scale is returned.
     */
    public static MapScale readMapScaleFromDoc(Document doc){
        
        MapScale retval = new MapScale();
        
        Element scaleElement = doc.getRootElement().getChild(IMetVueConstants.MAPSCALE);
        String  regionExtents = scaleElement.getChildText(IMetVueConstants.REGIONEXTENTS);
        // This uses the same positional four-number parse as buildWorldRectFromString, so the same
        // rules on spaces, extra pieces and short input apply.
        String[] re = regionExtents.split(","); 
        WorldRect region = new WorldRect(Double.valueOf(re[0]), Double.valueOf(re[1]), Double.valueOf(re[2]) ,Double.valueOf(re[3]));
        retval.setRegionExtents(region);
    
        String  worldRect = scaleElement.getChildText(IMetVueConstants.WORLDRECT);
        String[] wr = worldRect.split(","); 
        WorldRect world = new WorldRect(Double.valueOf(wr[0]), Double.valueOf(wr[1]), Double.valueOf(wr[2]) ,Double.valueOf(wr[3]));
        
        String  origin = scaleElement.getChildText(IMetVueConstants.ORIGIN);
        // Only the first two comma-separated numbers are used, as x then y; a single number throws
        // ArrayIndexOutOfBoundsException.
        String[] or = origin.split(","); 
        WorldPt pt = new WorldPt(Double.valueOf(or[0]), Double.valueOf(or[1]));
        retval.setOrigin(pt);

        // LocalRect takes the view values in a different order than they are stored
        String  viewRect = scaleElement.getChildText(IMetVueConstants.VIEWRECT);
        String[] vr = viewRect.split(","); 
        // The stored pieces go to the constructor in the order 0, 2, 1, 3, so stored text
        // "0,10,800,600" becomes LocalRect(0, 800, 10, 600). Integer.valueOf does not trim spaces
        // or accept decimals, so " 10" or "10.0" throws NumberFormatException.
        LocalRect view = new LocalRect(Integer.valueOf(vr[0]), Integer.valueOf(vr[2]),Integer.valueOf(vr[1]),Integer.valueOf(vr[3]));
        retval.setViewRect(view);
         
        String  zoom = scaleElement.getChildText(IMetVueConstants.ZOOM);
        // Zoom is parsed as a double, so text written by String.valueOf for a double, such as 2.0,
        // reads back without loss.
        retval.setZoom(Double.valueOf(zoom));
        
        // This runs only after region extents, origin, view rectangle and zoom have all been set,
        // so it works from the fully restored inputs.
        retval.computeScaling();
        
        return retval;
        
    }
    
}
