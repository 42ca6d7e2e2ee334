/*
 * Holds the Monte Carlo settings of an alternative (sampled input variables, summarized output
 * variables, correlation sets, iteration limits or explicit iteration numbers, seed and sample
 * scripts), reads and writes them as Type:value lines up to PlugInEnd, and runs the realizations.
 * compute must come before writeReport, displayHistogram and displayConvPlot, because those read
 * the three parallel result lists it leaves, one entry per recorded iteration. Each iteration runs
 * the pre-sample main script and gives every active input one uniform draw from a generator seeded
 * by the seed's bits. It then runs the post-sample main script and the run, summarizes each
 * output, and restores every input it changed. The static statistic helper serves the
 * per-iteration summaries, the report's summary lines and the histogram bounds.
 */
package hec.rss.plugins.montecarlo.model;

import hec.heclib.util.HecTime;
import hec.model.PairedValuesExt;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.reports.AlternativeInputReport;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.model.AbstractAltPluginData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import org.jdom.Element;
import rma.stats.CorrelationMatrix;
import rma.util.IntArray;
import rma.util.RMAIO;

/**
 * The Monte Carlo data of an alternative ("PlugIn:Monte Carlo" block of the alternative file):
 * the input variables that are sampled, the output variables and their tests, the correlation
 * sets, the iteration controls (minimum and maximum iterations, seed, simulation option) and
 * the pre- and post-sample scripts. compute() runs the realizations: each iteration every
 * active input variable takes a uniform variate, the run computes, and the inputs are restored.
 */
public class MCAltPluginData extends AbstractAltPluginData {

	/**
	 * Whether the alternative computes Monte Carlo; read and write keep it on the Compute line,
	 * and writeReport writes nothing while it is false.
	 */
	private boolean								_compute;
	/**
	 * Input variables in a fixed order: position i here is position i of every variates array that
	 * compute records, and writeReport lines its column headings up with it.
	 */
	private List<MCInputVariableImpl>			_inputVariables		= new ArrayList<MCInputVariableImpl>();
	/**
	 * Output variables; position i here is entry i of each statistics array in _outputs, and the
	 * index that outputValues reads across iterations.
	 */
	private List<MCOutputVariable>				_outputVariables	= new ArrayList<MCOutputVariable>();
	/**
	 * Correlation sets keyed by set name; each matrix's own key list fixes the positions that the
	 * Correlation lines of read and write refer to.
	 */
	private Map<String, CorrelationMatrix>		_correlationMap		= new HashMap<String, CorrelationMatrix>();
	/**
	 * Both limits start at 1, and dataOK needs a minimum of at least 1 and a maximum no less than
	 * it; compute reads only the maximum, and only when no explicit iteration numbers are held.
	 */
	private int									_minIterations		= 1;
	private int									_maxIterations		= 1;
	/**
	 * Seed of the sample generator; compute seeds with the bit pattern of this double, so one seed
	 * value always repeats the same sequence of draws.
	 */
	private double								_standaloneSeed;
	/**
	 * Only stored here and carried through read and write.
	 */
	private int									_simulationOption;
	/**
	 * Text of the Iterations line, kept and written back unparsed; the numbers compute uses come
	 * from the Iteration lines held in _iterations.
	 */
	private String								_iterationString	= "";
	/**
	 * Explicit iteration numbers; empty means 1 to the maximum, and setIterations keeps it from
	 * being null.
	 */
	private int[]								_iterations			= new int[0];
	/**
	 * Written as a ScriptFile line only when set.
	 */
	private String								_scriptFileName;
	// the scripts are not written with the alternative (they have no empty constructor to read them)
	private transient MCSampleScripts			_preScripts			= new MCSampleScripts(true);
	private transient MCSampleScripts			_postScripts		= new MCSampleScripts(false);
	// the realizations of the last compute: iteration numbers, input variates and output statistics
	private transient List<Integer>				_doneIterations		= new ArrayList<Integer>();
	/**
	 * One array per recorded iteration, as long as the input list was, with NaN at each inactive
	 * variable.
	 */
	private transient List<double[]>			_variates			= new ArrayList<double[]>();
	/**
	 * One array per recorded iteration holding each output variable's statistic, computed by
	 * outputStatistics after the run.
	 */
	private transient List<double[]>			_outputs			= new ArrayList<double[]>();

	/**
	 * Leaves every setting at its default; read fills the object from the alternative file.
	 */
	public MCAltPluginData() {
	}

	@Override
	public String getType() {
		return AltPluginDataFactory.MC;
	}

	public boolean hasAlt() {
		return _alt != null;
	}

	@Override
	public boolean useCompute() {
		return _compute;
	}

	@Override
	public void setUseCompute(boolean b) {
		_compute = b;
	}

	/**
	 * Returns the held list itself, so a caller's additions or removals change what compute,
	 * dataOK and write see.
	 */
	public List<MCInputVariableImpl> getInputVariables() {
		return _inputVariables;
	}

	/**
	 * Keeps the caller's list as given, without copying it.
	 */
	public void setInputVaribales(List<MCInputVariableImpl> variables) {
		_inputVariables = variables;
	}

	/**
	 * Returns the input variable of the name, location and parameter, or null.
	 */
	public MCInputVariableImpl getInputVariable(String name, String location, String parameter) {
		return new MCVariableContainer(_inputVariables).getInputVariable(name, location, parameter);
	}

	/**
	 * Returns the input variables located at elements of the class (by element name).
	 */
	public List<MCInputVariableImpl> getVariableListForClassName(Class elementClass) {
		// Starts empty and stays empty when there is no alternative or network to look elements up
		// in.
		List<MCInputVariableImpl> list = new ArrayList<MCInputVariableImpl>();
		if (_alt == null || _alt.getSystem() == null)
			return list;
		Vector elements = _alt.getSystem().getElementVectorByClass(elementClass);
		for (MCInputVariableImpl var : _inputVariables) {
			for (int i = 0; i < elements.size(); i++) {
				// A variable matches when its location equals an element's name; the break adds it
				// once even if two elements share that name, and the result keeps the order of
				// _inputVariables.
				if (((hec.rss.model.Element) elements.elementAt(i)).getName().equals(var.getLocation())) {
					list.add(var);
					break;
				}
			}
		}
		return list;
	}

	public List<MCOutputVariable> getOutputVariables() {
		return _outputVariables;
	}

	public void setOutputVariables(List<MCOutputVariable> variables) {
		_outputVariables = variables;
	}

	/**
	 * The live map, so edits through it change what dataOK checks and write writes.
	 */
	public Map<String, CorrelationMatrix> getCorrelationMap() {
		return _correlationMap;
	}

	public void setCorrelationMap(Map<String, CorrelationMatrix> map) {
		_correlationMap = map;
	}

	/**
	 * Returns a copy to edit: its own variable lists and correlation sets.
	 */
	@Override
	public MCAltPluginData clone() {
		try {
			// super.clone copies the fields by reference, so the two lists and the map are
			// replaced next; the variable objects in the new lists are still the ones the original
			// holds.
			MCAltPluginData copy = (MCAltPluginData) super.clone();
			copy._inputVariables = new ArrayList<MCInputVariableImpl>(_inputVariables);
			copy._outputVariables = new ArrayList<MCOutputVariable>(_outputVariables);
			copy._correlationMap = copyCorrelationMap();
			return copy;
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an error instead of declaring it.
			throw new InternalError(e);
		}
	}

	/**
	 * Returns a copy of the correlation sets, each matrix copied.
	 */
	public Map<String, CorrelationMatrix> copyCorrelationMap() {
		Map<String, CorrelationMatrix> copy = new HashMap<String, CorrelationMatrix>();
		for (Map.Entry<String, CorrelationMatrix> e : _correlationMap.entrySet()) {
			// A new matrix with the same keys and set name, filled from the original's entries, so
			// later edits to the copy stay out of the original.
			CorrelationMatrix m = new CorrelationMatrix(e.getValue().getKeys(), e.getKey());
			m.fillInCorrelations(e.getValue());
			copy.put(e.getKey(), m);
		}
		return copy;
	}

	public int getMinIterations() {
		return _minIterations;
	}

	public void setMinIterations(int n) {
		_minIterations = n;
	}

	public int getMaxIterations() {
		return _maxIterations;
	}

	public void setMaxIterations(int n) {
		_maxIterations = n;
	}

	public double getStandaloneSeed() {
		return _standaloneSeed;
	}

	public void setStandaloneSeed(double seed) {
		_standaloneSeed = seed;
	}

	/**
	 * Returns 0, 1 or 2, the option of the control panel's three radio buttons (2 simulate).
	 */
	public int getSimulationOption() {
		return _simulationOption;
	}

	public void setSimulationOption(int option) {
		_simulationOption = option;
	}

	public String getIterationString() {
		return _iterationString;
	}

	public void setIterationString(String text) {
		_iterationString = text;
	}

	public void setIterations(int[] iterations) {
		// A null array is stored as an empty one, which compute reads as 1 to the maximum.
		_iterations = iterations == null ? new int[0] : iterations;
	}

	public void setScriptFileName(String name) {
		_scriptFileName = name;
	}

	public MCSampleScripts getMCScripts(boolean preSample) {
		return preSample ? _preScripts : _postScripts;
	}

	public void setMCScripts(MCSampleScripts scripts, boolean preSample) {
		if (preSample)
			_preScripts = scripts;
		else
			_postScripts = scripts;
	}

	public void setMCScripts(String init, String main, String cleanup, boolean preSample) {
		// Edits the held scripts object in place rather than replacing it.
		MCSampleScripts scripts = getMCScripts(preSample);
		scripts.setInitScript(init);
		scripts.setMainScript(main);
		scripts.setCleanupScript(cleanup);
	}

	/**
	 * Checks the data; puts the first problem in error[0] and returns false.
	 */
	public boolean dataOK(String[] error) {
		// Example: minimum 5 with maximum 3 fails, as does minimum 0; minimum 1 with maximum 1
		// passes.
		if (_minIterations < 1 || _maxIterations < _minIterations) {
			error[0] = "The iterations must be at least 1, and the maximum no less than the minimum.";
			return false;
		}
		// Inactive variables are not checked; an active one reports its own problem through the
		// same error array.
		for (MCInputVariableImpl var : _inputVariables) {
			if (var.isActive() && !var.checkErrors(error))
				return false;
		}
		// Every correlation set is checked, whatever variables it names.
		for (CorrelationMatrix m : _correlationMap.values()) {
			if (!m.isValid()) {
				error[0] = "A correlation set is not a valid correlation matrix.";
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs the realizations of the run: for each iteration (the iteration set when given, else
	 * 1 to the maximum) every active input variable is applied with a uniform variate from the
	 * seeded generator, the run computes, and the inputs are restored. Returns the first
	 * non-zero compute status, 1 when a variable fails, else 0.
	 */
	@Override
	public int compute(RssRun run) {
		RssAlt alt = run.getAlternative();
		// Each active variable is prepared against the run's alternative before any draw; a
		// failure returns 1 before the scripts start or the previous results are cleared, so those
		// results remain.
		for (MCInputVariableImpl var : _inputVariables) {
			if (var.isActive() && !var.initInputVariable(alt))
				return 1;
		}
		// Draws are taken in the same order on every compute, so the same seed, iterations and
		// active variables give the same variates.
		Random random = new Random(Double.doubleToLongBits(_standaloneSeed));
		// Example: with no explicit numbers and a maximum of 3, iterations 1, 2 and 3 run; with
		// explicit numbers 4 and 9 two iterations run, and since the numbers only label them,
		// iteration 9 gets the second set of draws, not the ninth.
		int[] iterations = _iterations.length > 0 ? _iterations : range(_maxIterations);
		// Fresh result lists, so the report and plots describe only this compute.
		_doneIterations = new ArrayList<Integer>();
		_variates = new ArrayList<double[]>();
		_outputs = new ArrayList<double[]>();
		// Both script sets are initialized before the loop; the outer finally runs their cleanup
		// scripts however the loop ends, by early return, failure status or exception.
		_preScripts.initCompute();
		_postScripts.initCompute();
		try {
			for (int iteration : iterations) {
				// The pre-sample main script runs each iteration before any input is drawn.
				_preScripts.runMainScript();
				double[] variates = new double[_inputVariables.size()];
				// NaN marks a variable as untouched, so the inner finally restores only the
				// variables that got a variate in this iteration.
				Arrays.fill(variates, Double.NaN);
				Object status;
				try {
					for (int i = 0; i < variates.length; i++) {
						MCInputVariableImpl var = _inputVariables.get(i);
						// Inactive variables take no draw, so activating one shifts the draws that
						// every later variable in the list receives.
						if (!var.isActive())
							continue;
						double u = random.nextDouble();
						// The variate is recorded before it is applied, so a variable whose
						// applyRealization fails is still restored by the finally below.
						variates[i] = u;
						var.setVariate(u);
						// A failed application returns 1 at once: the inner finally restores the
						// inputs, the outer one runs cleanup, and this iteration is not recorded.
						if (!var.applyRealization(u))
							return 1;
					}
					// The post-sample main script runs after every draw is applied and before the
					// run computes.
					_postScripts.runMainScript();
					run.printMessage("Monte Carlo iteration " + iteration);
					// If call throws, nothing of this iteration is recorded, the inputs are
					// restored and cleanup still runs before the exception leaves compute.
					status = run.call();
					// An iteration is recorded once the run returns, a failing status included, so
					// the three result lists stay the same length.
					_doneIterations.add(iteration);
					_variates.add(variates);
					_outputs.add(outputStatistics(run));
				} finally {
					for (int i = 0; i < variates.length; i++) {
						if (!Double.isNaN(variates[i]))
							_inputVariables.get(i).restoreInputVariable();
					}
				}
				// Checked only after the inputs are restored; only a non-zero Integer stops the
				// loop, and compute returns it with that iteration already recorded.
				if (status instanceof Integer && ((Integer) status).intValue() != 0)
					return ((Integer) status).intValue();
			}
		} finally {
			_preScripts.runCleanupScript();
			_postScripts.runCleanupScript();
		}
		return 0;
	}

	/**
	 * The statistic of each output variable over the values the run computed at its location and
	 * variable; NaN when the network has no such location.
	 */
	private double[] outputStatistics(RssRun run) {
		// For each output variable the active time-series proxies are searched for its name and
		// model variable with a record; the last match found is used, and with none the values
		// stay null and the statistic is NaN.
		double[] stats = new double[_outputVariables.size()];
		Vector proxies = run.getAlternative().getSystem().getActiveTSProxies(null, 0);
		for (int i = 0; i < stats.length; i++) {
			MCOutputVariable var = _outputVariables.get(i);
			double[] values = null;
			for (Object o : proxies) {
				hec.model.TSRecordProxy proxy = (hec.model.TSRecordProxy) o;
				if (proxy.getName().equals(var.getProxyName()) && proxy.getVariableId() == var.getModelVariableId()
						&& proxy.getTSRecord() != null)
					values = proxy.getTSRecord().getTSContainer().array;
			}
			// The step is turned from minutes into seconds for the volume: a 60-minute step gives
			// 3600.
			stats[i] = statistic(var.getStatistic(), values, 60.0 * run.getRunTimeWindow().getTimeStepMinutes());
		}
		return stats;
	}

	/**
	 * The maximum, minimum, mean or volume (sum of the values times the step in seconds) of the
	 * defined values; NaN when there is none.
	 */
	static double statistic(String stat, double[] values, double stepSeconds) {
		// Non-finite values are skipped; example: values 2, NaN, 4 give n = 2, maximum 4, minimum
		// 2, mean 3, and with a 3600-second step a volume of 6 × 3600 = 21600.
		double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY, sum = 0;
		int n = 0;
		for (int i = 0; values != null && i < values.length; i++) {
			if (Double.isNaN(values[i]) || Double.isInfinite(values[i]))
				continue;
			max = Math.max(max, values[i]);
			min = Math.min(min, values[i]);
			sum += values[i];
			n++;
		}
		// Null, empty or all non-finite input gives NaN whichever statistic is asked for.
		if (n == 0)
			return Double.NaN;
		if (MCOutputVariable.STAT_MIN.equals(stat))
			return min;
		if (MCOutputVariable.STAT_AVG.equals(stat))
			return sum / n;
		if (MCOutputVariable.STAT_VOL.equals(stat))
			return sum * stepSeconds;
		// Any statistic name other than minimum, mean or volume, null included, gets the maximum.
		return max;
	}

	private static int[] range(int n) {
		// Zero or a negative count gives an empty array, so compute then runs no iteration; 3
		// gives 1, 2, 3.
		int[] r = new int[Math.max(n, 0)];
		for (int i = 0; i < r.length; i++)
			r[i] = i + 1;
		return r;
	}

	@Override
	public void read(BufferedReader reader) {
		try {
			// Iteration lines are gathered here and stored in file order when the block ends.
			IntArray iterations = new IntArray();
			String setName = null;
			CorrelationMatrix matrix = null;
			String text = reader.readLine();
			// Reads until PlugInEnd or the end of the stream; blank lines and unrecognised types
			// are skipped, and variables and correlation sets are appended to those already held.
			while (text != null) {
				if (text.length() == 0) {
					text = reader.readLine();
					continue;
				}
				// Each line is split at its colon into a type and a parameter, the form that write
				// produces.
				String type = RMAIO.getType(text, ":");
				String param = RMAIO.getParam(text, ":");
				if (type.equals("PlugInEnd")) {
					break;
				} else if (type.equals("Compute")) {
					_compute = Boolean.parseBoolean(param);
				} else if (type.equals("MinIterations")) {
					_minIterations = Integer.parseInt(param.trim());
				} else if (type.equals("MaxIterations")) {
					_maxIterations = Integer.parseInt(param.trim());
				} else if (type.equals("Seed")) {
					_standaloneSeed = Double.parseDouble(param.trim());
				} else if (type.equals("SimulationOption")) {
					_simulationOption = Integer.parseInt(param.trim());
				} else if (type.equals("Iterations")) {
					_iterationString = param;
				} else if (type.equals("Iteration")) {
					iterations.add(Integer.parseInt(param.trim()));
				} else if (type.equals("ScriptFile")) {
					_scriptFileName = param;
				} else if (type.equals("CorrelationSet")) {
					// The set name is remembered for the CorrelationKeys line that follows, which
					// creates the matrix; write emits the two in that order.
					setName = param;
				} else if (type.equals("CorrelationKeys")) {
					// Keys are tab-separated; an empty parameter gives a matrix with no keys.
					matrix = new CorrelationMatrix(param.isEmpty() ? new ArrayList<String>() : Arrays.asList(param.split("\t")), setName);
					_correlationMap.put(setName, matrix);
				} else if (type.equals("Correlation") && matrix != null) {
					String[] entry = param.split(",");
					List<String> keys = matrix.getKeys();
					matrix.setCorEntry(keys.get(Integer.parseInt(entry[0].trim())), keys.get(Integer.parseInt(entry[1].trim())),
							Double.parseDouble(entry[2].trim()));
				} else if (type.equals("InputVariable")) {
					// An unknown class name gives null, and that variable's own lines are then
					// read by this loop as ordinary lines.
					MCInputVariableImpl var = newInputVariable(param.trim());
					if (var != null) {
						// The variable reads its own lines from the same reader, so this loop
						// resumes after them.
						var.read(reader);
						_inputVariables.add(var);
					}
				} else if (type.equals("OutputVariable")) {
					// Placeholder values that the read replaces.
					MCOutputVariable var = new MCOutputVariable("", 0, 0);
					var.read(reader);
					_outputVariables.add(var);
				}
				text = reader.readLine();
			}
			// An exception jumps past this assignment, leaving _iterations as it was, while
			// whatever was loaded before it is kept.
			_iterations = iterations.toArray();
		} catch (IOException | RuntimeException e) {
			System.out.println("Failed to read Monte Carlo Plugin Data. " + e.getMessage());
		}
	}

	/**
	 * Creates an empty input variable of the simple class name, which its read fills; null for
	 * an unknown class.
	 */
	private MCInputVariableImpl newInputVariable(String className) {
		// The names are those that write emits with getSimpleName, so a class renamed without
		// changing its case here would no longer be read back.
		switch (className) {
			case "MCInputTSVariable":
				return new MCInputTSVariable("", "", 0, false);
			case "MCInputTSMultiplierVariable":
				return new MCInputTSMultiplierVariable("", "", 0);
			case "MCInputLookbackVariable":
				return new MCInputLookbackVariable("", "", 0);
			case "MCInputClippedDataVariable":
				return new MCInputClippedDataVariable("", "", 0);
			case "MCInputResRuleVariable":
				return new MCInputResRuleVariable("", "", 0);
			case "MCInputRatingCurveVariable":
				return new MCInputRatingCurveVariable("", 0, new PairedValuesExt(), new String[0]);
			case "MCInputScriptVariable":
				return new MCInputScriptVariable("", "", 0, _alt);
			default:
				return null;
		}
	}

	@Override
	public void write(BufferedWriter writer) {
		// Lines go out in the order read expects, the PlugIn heading first and PlugInEnd last to
		// end read's loop.
		RMAIO.fout(writer, "PlugIn:" + getType());
		RMAIO.fout(writer, "Compute:" + _compute);
		RMAIO.fout(writer, "MinIterations:" + _minIterations);
		RMAIO.fout(writer, "MaxIterations:" + _maxIterations);
		RMAIO.fout(writer, "Seed:" + _standaloneSeed);
		RMAIO.fout(writer, "SimulationOption:" + _simulationOption);
		RMAIO.fout(writer, "Iterations:" + _iterationString);
		// One Iteration line per explicit number, apart from the Iterations text.
		for (int iteration : _iterations)
			RMAIO.fout(writer, "Iteration:" + iteration);
		if (_scriptFileName != null)
			RMAIO.fout(writer, "ScriptFile:" + _scriptFileName);
		for (Map.Entry<String, CorrelationMatrix> e : _correlationMap.entrySet()) {
			List<String> keys = e.getValue().getKeys();
			// CorrelationSet goes before CorrelationKeys, since read creates the matrix on the
			// keys line under the last set name.
			RMAIO.fout(writer, "CorrelationSet:" + e.getKey());
			RMAIO.fout(writer, "CorrelationKeys:" + String.join("\t", keys));
			for (int i = 0; i < keys.size(); i++)
				for (int j = i + 1; j < keys.size(); j++)
					RMAIO.fout(writer, "Correlation:" + i + "," + j + "," + e.getValue().getCorEntry(keys.get(i), keys.get(j)));
		}
		for (MCInputVariableImpl var : _inputVariables) {
			// The simple class name is the key that read's switch uses to rebuild the variable.
			RMAIO.fout(writer, "InputVariable:" + var.getClass().getSimpleName());
			var.write(writer);
		}
		for (MCOutputVariable var : _outputVariables) {
			RMAIO.fout(writer, "OutputVariable:");
			var.write(writer);
		}
		RMAIO.fout(writer, "PlugInEnd");
	}

	/**
	 * Writes the realizations of the last compute, when the alternative computes Monte Carlo:
	 * each iteration's input variates and output statistics, then each output's mean, range and,
	 * for a tested output, how many iterations pass its test.
	 */
	@Override
	public boolean writeReport(BufferedWriter writer, RssRun run) throws IOException {
		// Nothing is written unless the alternative computes Monte Carlo; every path returns true.
		if (!_compute)
			return true;
		writer.write("Monte Carlo: " + _doneIterations.size() + " iterations computed, seed " + _standaloneSeed);
		writer.newLine();
		// The count line is written even when no iteration was recorded.
		if (_doneIterations.isEmpty())
			return true;
		StringBuilder head = new StringBuilder("Iteration");
		for (MCInputVariableImpl var : _inputVariables)
			head.append('\t').append(var.getShortName()).append(" (variate)");
		for (MCOutputVariable var : _outputVariables)
			head.append('\t').append(outputName(var));
		writer.write(head.toString());
		writer.newLine();
		for (int k = 0; k < _doneIterations.size(); k++) {
			StringBuilder line = new StringBuilder().append(_doneIterations.get(k));
			// Inactive variables show a dash for their NaN variate; active ones show six decimals.
			for (double u : _variates.get(k))
				line.append('\t').append(Double.isNaN(u) ? "-" : String.format("%.6f", u));
			for (double v : _outputs.get(k))
				line.append('\t').append(v);
			writer.write(line.toString());
			writer.newLine();
		}
		for (int i = 0; i < _outputVariables.size(); i++) {
			// The values of output i across all recorded iterations; step 1 is passed because only
			// mean, minimum and maximum are asked for, and those skip non-finite values.
			double[] values = outputValues(i);
			MCOutputVariable var = _outputVariables.get(i);
			StringBuilder line = new StringBuilder(outputName(var)).append(": mean ")
					.append(statistic(MCOutputVariable.STAT_AVG, values, 1)).append(", minimum ")
					.append(statistic(MCOutputVariable.STAT_MIN, values, 1)).append(", maximum ")
					.append(statistic(MCOutputVariable.STAT_MAX, values, 1));
			// The pass count runs over every iteration, NaN ones included, and a NaN fails every
			// comparison.
			if (var.hasTest())
				line.append(", ").append(passCount(var, values)).append(" of ").append(values.length).append(" pass ")
						.append(var.getTestOp()).append(' ').append(var.getTestVal());
			writer.write(line.toString());
			writer.newLine();
		}
		return true;
	}

	private static String outputName(MCOutputVariable var) {
		return var.getProxyName() + " " + hec.rss.model.RssModelVariableSet.getVariableName(var.getModelVariableId()) + " "
				+ var.getStatistic();
	}

	private double[] outputValues(int index) {
		double[] values = new double[_outputs.size()];
		for (int k = 0; k < values.length; k++)
			values[k] = _outputs.get(k)[index];
		return values;
	}

	private static int passCount(MCOutputVariable var, double[] values) {
		int n = 0;
		for (double v : values) {
			// The operator is trimmed, and a null or unrecognised one matches nothing, giving 0;
			// example: operator <= with test value 10 over 8, 10, 12 counts 2.
			String op = var.getTestOp() == null ? "" : var.getTestOp().trim();
			double t = var.getTestVal();
			if (op.equals("<") && v < t || op.equals("<=") && v <= t || op.equals(">") && v > t || op.equals(">=") && v >= t
					|| op.equals("=") && v == t)
				n++;
		}
		return n;
	}

	@Override
	public Vector getTSInputData(RssAlt alt, HecTime startTime) {
		return null;
	}

	@Override
	public List<String> getCollectionNumbers(RssAlt alt, HecTime time) {
		return null;
	}

	@Override
	public void outputReport(AlternativeInputReport report, Element element) {
		// The report element carries only these three attributes.
		element.setAttribute("ComputeOn", Boolean.toString(_compute));
		element.setAttribute("MaxIterations", Integer.toString(_maxIterations));
		element.setAttribute("InputVariables", Integer.toString(_inputVariables.size()));
	}

	/**
	 * Shows, for each output variable, the count of iterations in each of ten equal bins between
	 * the least and the greatest value; false when the last compute kept no outputs.
	 */
	public boolean displayHistogram(RssRun run) {
		// Needs the recorded outputs of a compute and at least one output variable.
		if (_outputs.isEmpty() || _outputVariables.isEmpty())
			return false;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < _outputVariables.size(); i++) {
			double[] values = outputValues(i);
			// The bounds come from statistics that skip non-finite values, so NaN iterations do
			// not widen the range.
			double min = statistic(MCOutputVariable.STAT_MIN, values, 1), max = statistic(MCOutputVariable.STAT_MAX, values, 1);
			int[] counts = new int[10];
			for (double v : values) {
				// The bin is the truncated tenth of the range: with minimum 0 and maximum 100, 35
				// goes to bin 3 and 100 gives 10, capped to bin 9; when all values are equal they
				// land in bin 0, and NaN values are not counted.
				if (!Double.isNaN(v))
					counts[max > min ? Math.min(9, (int) ((v - min) / (max - min) * 10)) : 0]++;
			}
			text.append(outputName(_outputVariables.get(i))).append('\n');
			// Bin b spans min + range × b/10 to min + range × (b+1)/10.
			for (int b = 0; b < counts.length; b++)
				text.append(String.format("%14.4f - %14.4f  %5d%n", min + (max - min) * b / 10, min + (max - min) * (b + 1) / 10, counts[b]));
		}
		show(run, text.toString(), "Histograms");
		return true;
	}

	/**
	 * Shows, for each output variable, the running mean after each iteration; false when the
	 * last compute kept no outputs.
	 */
	public boolean displayConvPlot(RssRun run) {
		if (_outputs.isEmpty() || _outputVariables.isEmpty())
			return false;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < _outputVariables.size(); i++) {
			double[] values = outputValues(i);
			text.append(outputName(_outputVariables.get(i))).append('\n');
			double sum = 0;
			for (int k = 0; k < values.length; k++) {
				// Running mean: values 2, 4, 9 give 2, 3, 5; NaN values are not skipped here, so
				// one makes every later mean NaN.
				sum += values[k];
				text.append(String.format("%8d  %14.4f%n", _doneIterations.get(k), sum / (k + 1)));
			}
		}
		show(run, text.toString(), "Convergence");
		return true;
	}

	private static void show(RssRun run, String text, String title) {
		javax.swing.JTextArea area = new javax.swing.JTextArea(text, 20, 60);
		area.setEditable(false);
		area.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
		// The text sits read-only in a monospaced font so the formatted columns line up, and the
		// dialog is made non-modal so showing it does not hold up the caller.
		javax.swing.JDialog dialog = new javax.swing.JOptionPane(new javax.swing.JScrollPane(area),
				javax.swing.JOptionPane.PLAIN_MESSAGE).createDialog(run.getName() + " Monte Carlo " + title);
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
