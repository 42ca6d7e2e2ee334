/*
 * Declares a deprecated contract for keeping a list of vector map readers, which can be added
 * singly, in bulk or at a position, removed, cleared or replaced wholesale, any call possibly
 * throwing.
 */
package hec.metvue.gui.maplayer;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.util.List;

@Deprecated
public interface IMapList {
    public void addMaps(List<IVectorDataReader> mapList) throws Exception;

    public void addMap(IVectorDataReader map) throws Exception;

    /**
     * Inserts at an index rather than appending, unlike addMap.
     */
    public void addMapToList(int location, IVectorDataReader map) throws Exception;

    public void removeMapFromList(IVectorDataReader map) throws Exception;

    public void removeMapsFromList(List<IVectorDataReader> maps) throws Exception;

    public void removeAllMapsFromList() throws Exception;

    public void setMapList(List<IVectorDataReader> featureMapList) throws Exception;
}
