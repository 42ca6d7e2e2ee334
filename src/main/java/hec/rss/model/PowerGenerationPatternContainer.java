/*
 * Keeps 24 hourly factors and derives values from them. fillPatternTS averages the factors over
 * the hours that each run step covers. computePowerGenPattern spreads a day's energy over the
 * hours in proportion to the factors. scalePattern rescales part of an array to a target energy
 * within limits.
 */
package hec.rss.model;

import hec.heclib.util.HecTime;
import hec.model.RunTimeStep;
import hec.model.RunTimeWindow;
import hec.rss.model.reports.ReportWriter;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The generation pattern of a scheduled hydropower rule: a factor for each hour of the day
 * (hour ending 1 to 24), uniform unless set.
 */
public class PowerGenerationPatternContainer implements Serializable {

	double[] _hourlyPattern = new double[24];

	public PowerGenerationPatternContainer() {
		Arrays.fill(_hourlyPattern, 1.0);
	}

	/**
	 * Copies the 24 hourly factors of the day into the array.
	 */
	public void getPatternForDay(HecTime time, double[] hourly) {
		// Copies at most 24 values, so a shorter target array takes only its first hours; the day
		// argument does not change the result.
		System.arraycopy(_hourlyPattern, 0, hourly, 0, Math.min(hourly.length, 24));
	}

	/**
	 * Fills the series with the mean factor of the hours each step covers.
	 */
	public void fillPatternTS(RunTimeWindow rtw, double[] ts) {
		if (ts == null)
			return;
		RunTimeStep step = new RunTimeStep(rtw);
		for (int i = 0; i < ts.length; i++) {
			step.setStep(i);
			ts[i] = stepFactor(step);
		}
	}

	private double stepFactor(RunTimeStep step) {
		// Steps shorter than an hour count as one hour; steps of a day or longer cover every hour,
		// so their factor is always 1.0.
		int hours = Math.max(1, step.getTimeStepMinutes() / 60);
		if (hours >= 24)
			return 1.0;
		// The step's time is its end, so midnight means hour ending 24.
		int end = step.getHecTime().minutesSinceMidnight() / 60;
		if (end == 0)
			end = 24;
		double sum = 0;
		for (int h = 0; h < hours; h++) {
			// Walks back from the end hour and wraps around midnight: a 6-hour step ending at
			// 02:00 uses indexes 1, 0, 23, 22, 21 and 20.
			int hour = ((end - h - 1) % 24 + 24) % 24;
			sum += _hourlyPattern[hour];
		}
		return sum / hours;
	}

	/**
	 * Spreads the energy of the step over the 24 hours of its day by the pattern, each hour
	 * capped at the capacity; returns one row of 24 hourly values. The other arguments
	 * (requirement options and period) do not change a daily pattern.
	 */
	public double[][] computePowerGenPattern(RunTimeStep step, double energy, int specifiedAs, int startingDay,
			int dayBelongsToTerm, double capacity, double energyToDistribute, double cumulativeEnergy,
			int generationPeriod, int startDayOfPeriod) {
		double total = 0;
		for (double f : _hourlyPattern)
			total += f;
		double[][] pattern = new double[1][24];
		for (int h = 0; h < 24; h++) {
			// With all factors zero the energy is split evenly; otherwise hour h gets its share of
			// the factor total, so factors of 2 and 1 over 3 give two thirds and one third.
			double e = total == 0 ? energy / 24 : energy * _hourlyPattern[h] / total;
			// A capacity of zero or less means no cap. A capped hour's excess is not moved to
			// other hours, so the row can total less than the energy.
			pattern[0][h] = capacity > 0 ? Math.min(e, capacity) : e;
		}
		return pattern;
	}

	/**
	 * Scales the count values of the pattern from the first index so that they sum to the
	 * energy, each kept within its lower and upper limit.
	 */
	public void scalePattern(double[] pattern, double energy, int first, int count, double[] lower, double[] upper) {
		double sum = 0;
		for (int i = first; i < first + count && i < pattern.length; i++)
			sum += pattern[i];
		for (int i = first; i < first + count && i < pattern.length; i++) {
			// Proportional scaling: values 1 and 3 with an energy of 8 become 2 and 6. An all-zero
			// slice is spread evenly. Clamping afterwards can make the sum differ from the energy.
			double v = sum == 0 ? energy / count : pattern[i] * energy / sum;
			if (lower != null && i < lower.length)
				v = Math.max(v, lower[i]);
			if (upper != null && i < upper.length)
				v = Math.min(v, upper[i]);
			pattern[i] = v;
		}
	}

	/**
	 * Writes the hourly factors to the report element.
	 */
	public void outputReport(ReportWriter writer, org.jdom.Element element) {
		for (int h = 0; h < 24; h++)
			element.setAttribute("Hour" + (h + 1), Double.toString(_hourlyPattern[h]));
	}
}
