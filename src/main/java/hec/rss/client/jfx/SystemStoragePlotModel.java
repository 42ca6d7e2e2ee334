package hec.rss.client.jfx;

import java.awt.geom.Rectangle2D;

/**
 * Interface of a model for the implicit reservoir system, which is then passed into 
 * the Plot Canvas for drawing.
 *
 */
public interface SystemStoragePlotModel {
	/**
	 * This is the model the plot canvas draws for the implicit reservoir system.
	 */
	double getCurrentSystemStorage();
	
	void setTime(int importantTimeStep);
	String getDisplayUnits();

	int getReservoirCount();
	String getReservoirNameAt(int reservoirValueIndex);
	/**
	 * The reservoir accessors share one reservoir index; the zone accessors below share one zone
	 * index.
	 */
	Rectangle2D getReservoirBalanceBoundsAt(int reservoirValueIndex);
	double[][] getReservoirBalanceCurveAt(int reservoirValueIndex);
	double getReservoirValueAt(int reservoirValueIndex);
	double getReservoirStorageAt(int reservoirValueIndex);
	
	int getSystemStorageZoneCount();
	double[] getSystemStorageZoneValueArray();
	double getSystemStorageZoneValueAt(int zoneValueIndex);
	String getSystemStorageZoneNameAt(int zoneValueIndex);
	
	double getReservoirStorageZoneValueAt(int reservoirValueIndex, int zoneValueIndex);
	double[] getReservoirStorageZoneValuesAt(int reservoirValueIndex);
	
	/**
	 * This takes the same time-step index as setTime.
	 */
	void refreshZoneValues(int importantTimeStep); //updates stored zone values
	
	int[] getNumValPerZone();
	
}
