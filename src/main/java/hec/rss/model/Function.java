/*
 * Base for the behaviour attached to an element. It takes its system and proxy name from that
 * element, and it has shared helpers that turn flows into step volumes.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import java.util.Vector;

/**
 * The behaviour of an element (storage, release capacity, routing).
 */
public abstract class Function extends RssTSLocationObject {

	/**
	 * Transient, so it is null after reading until setElement runs; getSystem and getTSProxyName
	 * then fall back to null and to the function's own name.
	 */
	transient Element element;

	public Function() {
	}

	public Function(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	@Override
	public RssSystem getSystem() {
		return element == null ? null : element.getSystem();
	}

	@Override
	public String getTSProxyName() {
		return element == null ? getName() : element.getFullName();
	}

	/**
	 * Tells whether this function computes the flow at the node for the step.
	 */
	public boolean isNodeComputed(int step, RssNode node, Integer inflowIndex) {
		return element != null && element.isNodeComputed(node);
	}

	/**
	 * Returns proxies a function adds beyond its list; the base adds none.
	 */
	Vector getAdditionalProxies() {
		return null;
	}

	public Vector getTSRecordProxies() {
		return tsProxyList;
	}

	/**
	 * Adds nothing; returns the given vector, or a new empty one for null.
	 */
	public Vector getComputedTSRecordProxies(Vector vec) {
		return vec == null ? new Vector() : vec;
	}

	/**
	 * Restores the transient state after reading; the base has none.
	 */
	public void cleanupFromDeSerialization() {
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Volume that flows in a step, from the flows at the start and end of the step:
	 * the end flow for period-average steps, else the mean of the two.
	 */
	public static double getFlowVolume(RunTimeStep step, double prevFlow, double curFlow) {
		// Example: flows of 10 and 20 on a step that is not period-average give 15, which is then
		// multiplied by the step seconds and divided by DSDT_TO_Q.
		double flow = step.isPerAvgTimeStep() ? curFlow : 0.5 * (prevFlow + curFlow);
		return flow * step.getTimeStepSeconds() / Storage.DSDT_TO_Q;
	}

	/**
	 * Volume that flows in a step, from a flow array indexed by step.
	 */
	public static double getFlowVolume(RunTimeStep step, double[] flows) {
		// At step 0 the flow serves as its own previous value, so the volume comes from flows[0]
		// alone.
		int prev = step.step > 0 ? step.step - 1 : 0;
		return getFlowVolume(step, flows[prev], flows[step.step]);
	}
}
