/*
 * Base for functions that keep an element's water balance: each step is computed either from known
 * hindcast values or as a forecast, and hindcast data is listed and applied through the other
 * hooks first. Every method here does nothing or returns success, so a subclass overrides only the
 * parts it supports.
 */
package hec.rss.model;

import hec.model.RunTimeStep;
import hec.rss.model.reports.ReportWriter;
import java.util.Vector;

/**
 * A function that balances inflow, outflow and storage; it computes a step from known
 * (hindcast) values or forecasts it.
 */
public abstract class Continuity extends Function {

	public Continuity() {
	}

	public Continuity(Element element) {
		super(element);
	}

	/**
	 * Adds the hindcast data rows this function supports; the base supports none.
	 */
	public void getHindcastDataList(Vector dataList) {
	}

	/**
	 * Takes the known values of an alternative's hindcast data; the base has none.
	 */
	public void applyHindcastData(HindcastData hindcastData) {
	}

	/**
	 * Computes a step from known values; returns 0 on success.
	 */
	public int computeHindcastStep(RunTimeStep step) {
		// Returning 0 means a subclass without hindcast support never fails a step.
		return 0;
	}

	/**
	 * Computes a forecast step; returns 0 on success.
	 */
	public int computeForecastStep(RunTimeStep step) {
		return 0;
	}

	/**
	 * Writes this function to the input report; the base writes nothing.
	 */
	public void outputReport(ReportWriter rw, org.jdom.Element rptElem) {
	}
}
