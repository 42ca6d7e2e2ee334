package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.IProgressEvent;
import hec.metvue.util.util.CancellableEvent;

/**
 * Progress event that reports position by file, then by polygon, then by segment within the
 * polygon.
 */
public class BasinComps$PolygonComputationEvent extends CancellableEvent implements IProgressEvent {
   private String _eventName;
   private int _currentFileObject = 0;
   private int _currentPolygonWithinFile = 0;
   private String _currentPolygonNameWithinFile;
   private int _currentSegmentWithingPolygon = 0;
   private int _totalFiles = 0;
   private int _totalPolygonsWithinCurrentFile = 0;
   private Object _currentFileObjectIdentifier = null;
   final BasinComps basinComps;

   public BasinComps$PolygonComputationEvent(BasinComps basinComps, Object source) {
      super(source);
      this.basinComps = basinComps;
   }

   @Override
   public String getEventName() {
      return this._eventName;
   }

   private void setEventName(String _eventName) {
      this._eventName = _eventName;
   }

   public int getCurrentFileObject() {
      return this._currentFileObject;
   }

   private void setCurrentFileObject(int _currentFileObject) {
      this._currentFileObject = _currentFileObject;
   }

   public int getCurrentPolygonWithinFile() {
      return this._currentPolygonWithinFile;
   }

   /**
    * Starting a new polygon resets the segment count to 0.
    */
   private void setCurrentPolygonWithinFile(int _currentPolygonWithinFile, String currentPolygonNameWithinFile) {
      this._currentPolygonWithinFile = _currentPolygonWithinFile;
      // A null name is stored as "" so the message never shows "null" for it.
      this._currentPolygonNameWithinFile = currentPolygonNameWithinFile == null ? "" : currentPolygonNameWithinFile;
      this._currentSegmentWithingPolygon = 0;
   }

   public String getCurrentPolygonNameWithinFile() {
      return this._currentPolygonNameWithinFile;
   }

   /**
    * Unlike the polygon setter, this stores null as given, and the message would then print
    * "null".
    */
   public void setCurrentPolygonNameWithinFile(String _currentPolygonNameWithinFile) {
      this._currentPolygonNameWithinFile = _currentPolygonNameWithinFile;
   }

   public int getCurrentSegmentWithingPolygon() {
      return this._currentSegmentWithingPolygon;
   }

   public void setCurrentSegmentWithingPolygon(int currentSegmentWithingPolygon) {
      this._currentSegmentWithingPolygon = currentSegmentWithingPolygon;
   }

   public int getTotalFiles() {
      return this._totalFiles;
   }

   private void setTotalFiles(int _totalFiles) {
      this._totalFiles = _totalFiles;
   }

   public int getTotalPolygonsWithinCurrentFile() {
      return this._totalPolygonsWithinCurrentFile;
   }

   private void setTotalPolygonsWithinCurrentFile(int _totalPolygonsWithinCurrentFile) {
      this._totalPolygonsWithinCurrentFile = _totalPolygonsWithinCurrentFile;
   }

   public Object getCurrentFileObjectIdentifier() {
      return this._currentFileObjectIdentifier;
   }

   private void setCurrentFileObjectIdentifier(Object _currentFileIdentifier) {
      this._currentFileObjectIdentifier = _currentFileIdentifier;
   }

   /**
    * Progress is counted in files, current file against total files, not in polygons.
    */
   @Override
   public int getCurrentIndex() {
      return this.getCurrentFileObject();
   }

   @Override
   public int getMaxIndex() {
      return this.getTotalFiles();
   }

   @Override
   public String getProgressMessageToDisplay() {
      StringBuilder messageToDisplay = new StringBuilder();
      // Example: "Compute: file1 Basin A(3) seg: 2". A null identifier or event name appends
      // "null".
      messageToDisplay.append(this.getEventName()).append(": ").append(this.getCurrentFileObjectIdentifier()).append(" ").append(this.getCurrentPolygonNameWithinFile()).append("(").append(this.getCurrentPolygonWithinFile()).append(")");
      // Segments 0 and 1 are left out, so single-segment polygons show no "seg:" suffix.
      if (this.getCurrentSegmentWithingPolygon() > 1) {
         messageToDisplay.append(" seg: ").append(this.getCurrentSegmentWithingPolygon());
      }

      return messageToDisplay.toString();
   }
}
