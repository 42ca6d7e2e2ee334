/*
 * Table model that computes every cell from the owning panel's TIN points and time series mapping
 * and sends every edit back through the panel or its TIN editor. View column indexes are
 * translated with the panel's getColumn, so the same code serves the five-column single image
 * layout and the six-column layout with a DSS file column. X and Y are shown in the current
 * projection and converted to longitude and latitude when edited. createPoint and storeMapping
 * parse rows of text with the same column layout.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;

import java.util.Collections;

import rma.swing.table.RmaTableModel;

class MyTableModel extends RmaTableModel{

    final CustomTinCreationPanel owner;

    MyTableModel(CustomTinCreationPanel owner){
        super();
        this.owner = owner;
    }

    /**
     * Row indexes the TIN point list directly, and X and Y are recomputed through the current
     * converter on every call, so nothing is cached between reads.
     */
    public Object getValueAt(int row, int col){
        Object retval = null;

        ColumnNames colName = owner.getColumn(col);

        switch(colName){
            case X:
                retval =  owner.getTinPoint(row).getXY(owner.getCoordinateConverter()).getX();
                break;
            case Y:
                retval =  owner.getTinPoint(row).getXY(owner.getCoordinateConverter()).getY();
                break;
            case FILE:
                retval =  owner.getFileAt(row);
                break;
            case Z:
                // Outside single image mode the cell shows the mapped pathname when it is set and
                // non-empty, otherwise the point's numeric Z.
                if(ICustomTinCreationSettings.ZValueSpecificationType.SingleImage.equals(owner._settings.getZValueSpecificationType())){
                    retval = owner.getTinPoint(row).getZ();
                }else{
                    String pathName = owner.getPathAt(row);
                    if(pathName == null || pathName.isEmpty()){
                        retval = owner.getTinPoint(row).getZ();
                    }else{
                        retval = pathName;
                    }
                }
                break;
            case NAME:
                retval = owner.getTinPoint(row).getTag();
                break;
            case STATUS:
                retval = owner.getTinPoint(row).getPointStatus();
                break;
            default:
                break;
        }
        return retval;
    }

    /**
     * Values that do not parse or match are dropped without any message; each accepted edit is
     * applied to the points or the mapping, never stored in the model itself.
     */
    public void setValueAt(Object val, int row, int col){
        ColumnNames colName = owner.getColumn(col);
        switch(colName){

            case X:
                Double xVal = owner.getDoubleValue(val);
                if(xVal != null){

                    ITINPoint pt = owner.getTinPoint(row);
                    ICoordinateConversion converter = owner.getCoordinateConverter();
                    IXYPoint xy = pt.getXY(converter);

                    // The new X and current Y are converted, and both longitude and latitude are kept.
                    // The Y case mirrors this.
                    ILatLonPoint ll = converter.XYToLL(xVal, xy.getY());
                    owner._mapPanel.getTinEditor().movePoint(pt, ll.getLon(), ll.getLat(), converter);
                }
                break;
            case Y:
                Double yVal = owner.getDoubleValue(val);
                if(yVal != null){
                    
                    ITINPoint pt = owner.getTinPoint(row);
                    ICoordinateConversion converter = owner.getCoordinateConverter();
                    IXYPoint xy = pt.getXY(converter);

                    ILatLonPoint ll = converter.XYToLL(xy.getX(), yVal);
                    owner._mapPanel.getTinEditor().movePoint(pt, ll.getLon(), ll.getLat(), converter);
                }
                break;
            case FILE:
                // Only string values reach the mapping; the file chooser field stores its own
                // choice through the panel.
                if(val instanceof String){
                    owner.setFileAt((String) val, row);
                }
                break;
            case Z:
                Double zVal = owner.getDoubleValue(val);
                // A numeric value always sets Z through the TIN editor, in any mode. Text that
                // does not parse is dropped in single image mode and stored as the row's pathname
                // otherwise; for example "2.5" sets Z to 2.5, while other text only updates the
                // mapping.
                if(ICustomTinCreationSettings.ZValueSpecificationType.SingleImage.equals(owner._settings.getZValueSpecificationType()) || zVal != null){
                    if(zVal != null){
                        owner._mapPanel.getTinEditor().setPointsZValues(zVal, Collections.singletonList(row), owner.getCoordinateConverter());
                    }
                }else{
                    if(val instanceof String){
                        owner.setPathAt((String)val, row);
                    }
                }
                break;
            case NAME:

                // The raw value is passed on as the tag without any type check.
                owner.getTinPoint(row).setTag(val);
                break;
            case STATUS:
                // The combo editor supplies enum constants; a string is matched by constant name,
                // and an unknown name leaves the status unchanged.
                if(val instanceof ITINPoint.POINTSTATUS){
                    owner.changePointStatus(row, owner.getTinPoint(row), (ITINPoint.POINTSTATUS) val, owner.getCoordinateConverter());
                }else if(val instanceof String){
                    try{
                        owner.changePointStatus(row, owner.getTinPoint(row), ITINPoint.POINTSTATUS.valueOf((String) val), owner.getCoordinateConverter());
                    }catch(IllegalArgumentException e){

                    }
                }
                break;
            default:
                break;
        }
    }



    public int getRowCount(){
        // No TIN grid means an empty table.
        return owner._mapPanel.getTinGrid() == null ? 0 : owner._mapPanel.getTinGrid().getTinPoints().size();
    }

    public int getColumnCount(){
        // Six columns when there are no settings or the type is not SingleImage, five when the DSS
        // file column is left out.
        return owner._settings == null || !ICustomTinCreationSettings.ZValueSpecificationType.SingleImage.equals(owner._settings.getZValueSpecificationType()) ? ColumnNames.values().length : ColumnNames.values().length - 1;
    }

    public String getColumnName(int column){
        // Headers follow getColumn's mapping, so in single image mode view column 2 gets the Z
        // header.
        return ColumnNames.getName(owner.getColumn(column));
    }

    /**
     * Reads one row of text in the table's view column layout, so in single image mode entry 2 is
     * Z; the FILE entry is skipped. Returns null when X or Y is missing or unparseable, or when a
     * status name matches no constant. For example, {"10", "20", "x"} in single image mode gives a
     * point at the longitude and latitude of (10, 20) with Z 0, no name and the status it was
     * constructed with.
     */
    ITINPoint createPoint(String[] ptInfo){
        ITINPoint retval = null;
        String name = null;
        Double x = null;
        Double y = null;
        Double z = null;
        ITINPoint.POINTSTATUS status = null;
        for(int i = 0; i < ptInfo.length; ++i){
            ColumnNames colName = owner.getColumn(i);
            switch(colName){
                case X:
                    x = owner.getDoubleValue(ptInfo[i]);
                    break;
                case Y:
                    y = owner.getDoubleValue(ptInfo[i]);
                    break;
                case NAME:
                    name = ptInfo[i];
                    break;
                case Z:
                    z = owner.getDoubleValue(ptInfo[i]);
                    break;
                case STATUS:
                    try{
                        status = ITINPoint.POINTSTATUS.valueOf(ptInfo[i]);
                    }catch(IllegalArgumentException e){
                        return null;
                    }
                    break;
            }
        }
        if(x != null && y != null){

            ICoordinateConversion iccv = owner.getCoordinateConverter();
            ILatLonPoint ll = iccv.XYToLL(x, y);
            // An absent or unparseable Z becomes 0.
            z = z == null ? 0 : z;
            retval = new TINPoint(ll.getLon(), ll.getLat(), z, name);
            if(status != null){
                retval.setPointStatus(status);
            }
        }
        return retval;
    }

    /**
     * Collects the FILE entry and, when the Z entry is not numeric, the pathname, and stores them
     * as a file and pathname pair for the row's point. The put runs after every entry, so the last
     * pass leaves the full pair; numeric Z text leaves the pathname null, and in single image mode
     * the file stays null.
     */
    void storeMapping(int row, String[] pathInfo){
        String pathName = null;
        String fileName = null;
        for(int i = 0; i < pathInfo.length; ++i){
            ColumnNames colName = owner.getColumn(i);
            switch(colName){
                case FILE:
                    fileName = pathInfo[i];
                    break;
                case Z:
                    Double zVal = CustomTinCreationPanel.getDoubleValue(pathInfo[i]);
                    if(zVal == null){
                        pathName = pathInfo[i];
                    }
                    break;
            }
            owner._settings.getTimeSeriesMapping().put(owner.getTinPoint(row), new String[]{fileName, pathName});
        }
    }

}
