package hec.metvue.client.util;

import hec.heclib.util.HecTime;
import hec.map.MapObjectInterface;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Image;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Image set for the MetVue client plugin. Images are keyed by their time, so
 * added images may have non uniform intervals.
 */
public class MetVueImageSet extends MetVueImageMap implements MapObjectInterface {
    HecTime _currentTime=null;
    HecTime _startTime = null;
    HecTime _endTime = null;
    boolean _isRelativeTiming;
    int _timeStep=1;
    /**
     * Images are keyed by their time in epoch milliseconds. Adding an image at an existing time
     * replaces the old one.
     */
    Map<Long,Image> _imgMap = new HashMap<>();
    /**
     *  Constructs a new ImageSet
     *
     * @param id name for the imageset
     * @param img First image added to ImageSet
     * @param scale scale for First image added to ImageSet
     * @param startTime starting time for First image added to ImageSet
     * @param endTime end time of the set
     * @param timeStep time step of the set
     * @param rect extents of the set
     */
    public MetVueImageSet(String id, Image img, MapScale scale, HecTime startTime, HecTime endTime, int timeStep, WorldRect rect)
    {
        super(id,img, scale, rect);
        setCurrentTime(startTime);
        _startTime=startTime;
        _endTime=endTime;
        _timeStep=timeStep;
        // Uses the same key conversion as addImage so both agree on a time.
        _imgMap.put(startTime.getJavaDate(0).getTime(),img);
        setExtent(rect);
        setExtents(rect);
    }

    @Override
    public Image getImage() {
        Image retval = null;
        if(!_imgMap.isEmpty()){
            // Returns the earliest image, whatever the current time is.
            retval = _imgMap.get(Collections.min(_imgMap.keySet()));
        }
        return retval;
    }


   public void setCurrentTime(HecTime hecTime) {
        _currentTime=hecTime;
    }

   void setTimeWindow(HecTime startTime, HecTime endTime, boolean b) {
       _isRelativeTiming = b;
       _startTime = startTime;
       _endTime = endTime;
   }

   /**
    * Start and end come from the image times, not from _startTime or _endTime. With no images,
    * Collections.min and max throw.
    */
   HecTime getStartTime()
    {
        return new HecTime(new Date(Collections.min(_imgMap.keySet())),0);
    }

   // TODO: end time is calculated each time - maybe do this the first time and cache it
    HecTime getEndTime()
    {
        // The end is one time step past the last image. A last image at T with step 6 gives T + 6
        // in HecTime.add units.
        HecTime retval= new HecTime(new Date(Collections.max(_imgMap.keySet())),0);
        retval.add(getTimeStep());
        return retval;
    }
    int getTimeIncrement()
    {
        return getStartTime().getTimeGranularity();
    }

    int getIncrementMultipler()
    {
        int retval;
        // An empty set reports 1 instead of the time step.
        if(_imgMap.size()<=0) retval = 1;
        else retval = getTimeStep();
        return retval;
    }

    void addImage(HecTime time, Image img) {
        _imgMap.put(time.getJavaDate(0).getTime(),img);
    }

    void clear() {
        _imgMap.clear();
    }

    private int getTimeStep(){
        return _timeStep;
    }
}
