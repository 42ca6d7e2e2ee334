/*
 * The contract an operation controller relies on to drive a release. Implementations are
 * initialised once per compute, then set up for each step, and then report their current and
 * previous values, rate-of-change limits and instantaneous capacity. The recalc methods refresh
 * physical limits within a step, and the proxy methods manage the time series records they expose.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import java.util.List;
import java.util.Vector;

/**
 * Something an operation controller drives: a controller or a controllable release element.
 * It has an adjustable parameter (its release), physical limits per step and rate-of-change
 * limits.
 */
public interface OpControllable {

	AdjustableParameter getAdjustableParameter();

	void setController(OpController opController);

	RssSystem getSystem();

	String getDisplayName();

	int getReleaseElementId();

	void setReleaseElementId(int id);

	void setReleaseElement(Element element);

	/**
	 * Called once before the steps of a compute; false tells the caller the implementation cannot
	 * take part.
	 */
	boolean initializeCompute(RunTimeWindow window);

	boolean initForPostProcessing();

	int initOperationStep(RunTimeStep step, int mode);

	double getCurrentParameterValue();

	double getPreviousParameterValue(RunTimeStep step);

	/**
	 * The flow and other value arrays, the blend weight and the other controllables let an
	 * implementation base the limit on its neighbours.
	 */
	double getIncrROCLimit(RunTimeStep timeStep, double[] flow, double[] otherValue, double blendWeight, List opControllables);

	double getDecrROCLimit(RunTimeStep timeStep, double[] flow, double[] otherValue, double blendWeight, List opControllables);

	double getFlowForPrevGateHeight(RunTimeStep timeStep, double decisionHeight);

	double getInstFlowCap(RunTimeStep timeStep, double decisionHeight, double[] otherValue, double[] date);

	void recalcPhysicalLimitsInst(RunTimeStep step, double dateOffset);

	void recalcPhysicalLimits(RunTimeStep step, double[] dateOffsets, double[] remainingSteps, int currentStep);

	void clearTSProxyList();

	void updateTSProxyList();

	Vector getActiveTSRecordProxies(Vector v, int type);

	Object clone();
}
