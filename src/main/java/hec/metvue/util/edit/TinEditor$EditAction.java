package hec.metvue.util.edit;

/**
 * Each constant names one kind of edit applied to a TIN or its points.
 */
public enum TinEditor$EditAction {
	AddPoints, DeletePoints, SetPointsZValues, ScaleTinZValues, ScalePointsZValues, ScalePointsZValuesWithZero,
	AddConstantZValueToTin, AddConstantZValueToPoints, TranslateTinOnXYPlane, RotateTinOnXYPlane, ScaleTinOnXYPlane,
	CalibrateImage, MovePoint, ChangePointStatus
}
