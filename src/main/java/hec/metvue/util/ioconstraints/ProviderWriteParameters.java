/*
 * Carries three values that are handed to a provider when data is written: rotation, scaling and
 * translation constants, the coordinate conversion used for edits, and the grid type the data had
 * before. Every field starts null and is filled either by the three-argument constructor or by the
 * setters. The getters return the stored references themselves, so a caller that changes the
 * returned array also changes the array held here.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;

public class ProviderWriteParameters {
	
	private double[] rotationScalingTranslationConstants = null;
	private ICoordinateConversion ccUsedForEdits = null;
	private ITINGrid.GridType originalGridType = null;
	
	public ProviderWriteParameters(double[] rotationScalingTranslationConstants, ICoordinateConversion ccUsedForEdits, ITINGrid.GridType originalGridType) {
		super();
		this.rotationScalingTranslationConstants = rotationScalingTranslationConstants;
		this.ccUsedForEdits = ccUsedForEdits;
		this.originalGridType = originalGridType;
	}
	
	/**
	 * Leaves all three fields null, so anything reading them must handle null.
	 */
	public ProviderWriteParameters() {
		super();
	}
	
	public double[] getRotationScalingTranslationConstants() {
		return rotationScalingTranslationConstants;
	}
	public void setRotationScalingTranslationConstants(double[] rotationScalingTranslationConstants) {
		this.rotationScalingTranslationConstants = rotationScalingTranslationConstants;
	}
	public ICoordinateConversion getCcUsedForEdits() {
		return ccUsedForEdits;
	}
	public void setCcUsedForEdits(ICoordinateConversion ccUsedForEdits) {
		this.ccUsedForEdits = ccUsedForEdits;
	}
	public ITINGrid.GridType getOriginalGridType() {
		return originalGridType;
	}
	public void setOriginalGridType(ITINGrid.GridType originalGridType) {
		this.originalGridType = originalGridType;
	}
	
	
}
