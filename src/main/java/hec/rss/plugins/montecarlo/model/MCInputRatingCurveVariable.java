/*
 * A Monte Carlo input variable that swaps a network junction's rating curve for a randomly sampled
 * one on each realization and puts the original back afterwards. It keeps a parameter table with a
 * group of columns per curve: mean and standard deviation for distribution type 1, or min, stage
 * and max columns for type 3. The values may be stored as percentages of the network curve.
 * initInputVariable must run first, because it binds the junction and captures the original curves
 * that sampling, restoring, relative/absolute conversion and checkWarnings all read. readParameter
 * and writeParameters persist the table, labels, parameter ids, units and distribution class as
 * keyed text lines.
 */
package hec.rss.plugins.montecarlo.model;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.io.PairedDataContainer;
import hec.model.PairedValues;
import hec.model.PairedValuesExt;
import hec.model.ValueSet;
import hec.rss.model.IndependentVariable;
import hec.rss.model.Junction;
import hec.rss.model.JunctionElement;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRatingObject;
import hec.rss.model.RssSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.stats.EmpiricalClipDist;
import rma.stats.GammaClipDist;
import rma.stats.LogNormalClipDist;
import rma.stats.LogNormalDist;
import rma.stats.NormalClipDist;
import rma.stats.NormalDist;
import rma.stats.TriangClipDist;
import rma.stats.TriangDist;
import rma.stats.UnifClipDist;
import rma.util.RMAIO;

/**
 * Represents a variable that samples rating curves.  The rating curves are
 * taken from a junction of the alternative's network, so the alternative
 * is needed to find the junction and its original curves.
 */
public class MCInputRatingCurveVariable extends MCInputStochasticVariableImpl {

	public static final Logger logger =
			Logger.getLogger(MCInputRatingCurveVariable.class.getName());

	/**
	 * Matches the text Arrays.toString writes for a null array, so readers can turn it back into
	 * null.
	 */
	private static final String NULL = "null";
	/**
	 * Keys that prefix each line written by writeParameters and matched again in readParameter.
	 */
	private static final String Y_UNITS = "RatingTableYUnits";
	private static final String Y_PARAM = "RatingTableYParam";
	private static final String X_PARAM = "RatingTableXParam";
	private static final String LABELS = "RatingTableLabels";
	private static final String CURVES = "RatingTableCurveLabels";
	private static final String VALUES = "RatingTableValues";
	private static final String CLASSNAME = "MCInputRatingCurveVariable";
	private static final String DIST_START = "DistributionStart";

	/**
	 * Parameter table, where curve i owns columns i*(k+1) through i*(k+1)+k and k is
	 * getNumberOfDistParametersPerCurve(). All columns share the X ordinates, and the values are
	 * percentages of the original curve while isRelative() holds.
	 */
	private PairedValuesExt _values;
	/**
	 * One label per sampled curve, copied into the sampled table by setCurve.
	 */
	private String[] _groupLabels;
	/**
	 * Junction bound by initInputVariable. It receives each sampled curve and, on restore, the
	 * original.
	 */
	private Junction _rcJunctions;
	/**
	 * Original junction curves captured at initialization and used for restoring, relative
	 * conversion and the consistency checks. It becomes null when the bound junction yields no
	 * curves.
	 */
	PairedValuesExt _rcOldRatingTables;

	public MCInputRatingCurveVariable(String location, int distributionType,
			PairedValuesExt values, String[] groupLabels) {
		// The Y parameter of the table names the variable in the superclass. The junction and
		// original table are empty placeholders until initInputVariable replaces them.
		super(location, values.getParamYString(), values.getParamYId(),
				distributionType);
		_groupLabels = groupLabels;
		_values = values;
		_rcJunctions = new Junction();
		_rcOldRatingTables = new PairedValuesExt();
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	protected boolean readParameter(String type,String param, BufferedReader reader){
		// Superclass keys are handled first. Returning true tells the caller the line was
		// consumed.
		if (super.readParameter(type,param,reader)) {
			return true;
		}

		// writeParameters emits VALUES before the label, parameter and unit keys, so those later
		// keys modify the freshly deserialized table rather than the one from the constructor.
		if (type.equals(VALUES)) {
			_values = deserializePVE(param);
			return true;
		} else if (type.equals(LABELS)) {
			_values.setCurveLabels(deserializeLabels(param));
			return true;
		} else if (type.equals(CURVES)) {
			_groupLabels = deserializeLabels(param);
			return true;
		} else if (type.equals(DIST_START)) {
			// Picks a distribution by checking whether a class's name contains the stored text.
			// Text that matches no branch leaves _dist as it was.
			if (NormalClipDist.class.getName().contains(param)) {
				_dist = new NormalClipDist();
			} else if (UnifClipDist.class.toString().contains(param)) {
				_dist = new UnifClipDist();
			} else if (TriangClipDist.class.toString().contains(param)) {
				_dist = new TriangClipDist();
			}
			 else if (LogNormalClipDist.class.toString().contains(param)) {
				 _dist = new LogNormalDist();
			 } else if (GammaClipDist.class.toString().contains(param)) {
				 _dist = new GammaClipDist();
			 }
			 else if (EmpiricalClipDist.class.toString().contains(param)) {
				 _dist = new EmpiricalClipDist();
			 } 
			return true;
		} else if (type.equals(X_PARAM)) {
			// An unparsable parameter is logged and the current id kept, but the key still counts
			// as handled.
			try {
				Parameter parameter = new Parameter(param);
				_values.setParamXId(parameter.getParameterId());
			} catch (DataSetIllegalArgumentException e) {
				logger.log(Level.WARNING, "Caught DataSetIllegalArgumentException", e);
			}
			return true;
		} else if (type.equals(Y_PARAM)) {
			try {
				Parameter parameter = new Parameter(param);
				_values.setParamYId(parameter.getParameterId());
			} catch (DataSetIllegalArgumentException e) {
				logger.log(Level.WARNING, "Caught DataSetIllegalArgumentException", e);
			}
			return true;
		} else if (type.equals(Y_UNITS)) {
			_values.setUnitSystem(Units.getUnitSystemForUnits(param));
			return true;
		}
		return false;
	}

	@Override
	public void setDistributionType(int dis) {
		_distributionType = dis;
		// Only types 1 and 3 replace _dist, and any other type keeps the current distribution
		// object.
		if (dis == 1) {
			_dist = new NormalDist();
		} else if (dis == 3) {
			_dist = new TriangDist();
		}
	}

	@Override
	protected void writeParameters(BufferedWriter writer) {
		// Line order matters to readParameter: VALUES must come before LABELS, X_PARAM, Y_PARAM
		// and Y_UNITS, which all act on the table it creates.
		super.writeParameters(writer);
		RMAIO.fout(writer,VALUES+":"+serializePVE(_values));
		RMAIO.fout(writer, LABELS+":"+Arrays.toString(_values.getCurveLabels()));
		RMAIO.fout(writer, CURVES+":"+ Arrays.toString(_groupLabels));
		RMAIO.fout(writer, X_PARAM+":"+_values.getParamXString());
		RMAIO.fout(writer, Y_PARAM+":"+_values.getParamYString());
		RMAIO.fout(writer, Y_UNITS+":"+_values.getParamYUnitsString());
		RMAIO.fout(writer, DIST_START+":"+_dist.getClass().getName());
	}

	@Override
	public String getClassName() {
		return CLASSNAME;
	}

	@Override
	public MCInputRatingCurveVariable clone() {
		MCInputRatingCurveVariable clone = null;
		clone = (MCInputRatingCurveVariable) super.clone();
		// The table is deep-copied so that sampling or relative/absolute conversion on the copy
		// leaves this variable's table untouched.
		if (_values != null) {
			clone._values = _values.clone();
		} else {
			clone._values = null;
		}
		return clone;
	}

	/**
	 * Writes each row as "x, [y1, y2]; ". For example, x 100 with ordinates 1 and 2 gives "100.0,
	 * [1.0, 2.0]; ", the form deserializePVE splits apart.
	 */
	public String serializePVE(PairedValuesExt pve) {
		StringBuffer pveStr = new StringBuffer();
		Vector<ValueSet> dataVector = pve.getDataVector();
		for (int i = 0; i < dataVector.size(); i++) {
			ValueSet vp = dataVector.elementAt(i);
			pveStr.append(vp.xval).append(", ");
			pveStr.append(Arrays.toString(vp.yval));
			pveStr.append("; ");
		}
		return pveStr.toString();
	}

	public PairedValuesExt deserializePVE(String ser) {
		PairedValuesExt retval = null;
		// A null or empty string gives null rather than an empty table.
		if (ser != null && !ser.isEmpty()) {
			retval = new PairedValuesExt();
		
			// The trailing "; " produces a final blank token with no comma, which the idx > 0 test
			// skips.
			StringTokenizer tokenizer = new StringTokenizer(ser, ";");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				// The first comma separates X from the bracketed Y list. For example, "100.0,
				// [1.0, 2.0]" gives X "100.0" and Y " [1.0, 2.0]".
				int idx = token.indexOf(','); //as long as X,Y has a comma, this will work
				if (idx > 0) {
					String xStr = token.substring(0, idx); //pull out X
					String yStrs = token.substring(idx + 1); //pull out Y array
					double[] fromStr = doublesFromString(yStrs);
					try {
						// An X value that cannot be parsed is logged and its row dropped. The
						// other rows are still added.
						retval.addPair(Double.parseDouble(xStr.trim()), fromStr);
					} catch (NumberFormatException nfe) {
						logger.log(Level.WARNING, "Caught NumberFormatException deserializing RatingCurve.", nfe);
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Reverses Arrays.toString, so "[a, b]" becomes {"a", "b"} and "null" becomes null.
	 */
	private String[] deserializeLabels(String labels) {
		String[] result = null;
		if (!NULL.equals(labels)) {
			result = labels.replace("[", "").replace("]", "").split(", ");
		}
		return result;
	}

	private static double[] doublesFromString(String yStrs) {
		double[] result = null;
		if (!NULL.equals(yStrs)) {
			// The leading space left on the first entry is harmless because Double.parseDouble
			// ignores surrounding whitespace.
			String[] strings = yStrs.replace("[", "").replace("]", "").split(", ");
			result = new double[strings.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = Double.parseDouble(strings[i]);
			}
		}
		return result;
	}

	public PairedValuesExt getValues(){
		return _values;
	}

	public static List<Junction> getJunctionsWithRatingCurves(RssSystem system) {
		List<Junction> junctionsWithRC = new ArrayList<Junction>();

		Vector<JunctionElement> junctionElements = system.getElementVectorByClass(JunctionElement.class);
		for (Object object : junctionElements) {
			// Only elements whose function is a non-null Junction that reports a rating curve are
			// kept.
			if (object instanceof JunctionElement) {
				JunctionElement juncElem = (JunctionElement) object;
				Junction junc = (Junction)juncElem.getFunction();

				if (junc != null && junc.hasRatingCurve()) {
					junctionsWithRC.add(junc);
				}
			}
		}

		return junctionsWithRC;
	}

	/* Finds the junction with a rating curve whose name matches the location.
	 */
	public static Junction getJunctionByName(String location, RssAlt alt) {
		// Returns null when the alternative has no system or no junction with a rating curve has
		// this exact name.
		RssSystem system = alt.getSystem();
		if (system == null) {
			return null;
		}
		List<Junction> junctions = getJunctionsWithRatingCurves(system);
		for (Junction junction : junctions) {
			if(junction != null && junction.getName().equals(location)) {
				return junction;
			}
		}

		return null;
	}

	public static Junction getJunctionById(int junctionIndex, RssAlt alt) {
		Junction junction = null;
		RssSystem system = alt.getSystem();
		if (system != null) {
			// Looks the element up by its index in the system and returns its function as a
			// Junction, or null if the element is absent.
			JunctionElement element =
					(JunctionElement)system.getElement(junctionIndex);
			if (element != null) {
				junction = (Junction)element.getFunction();
			}
		}
		return junction;
	}

	public Junction getJunction(RssAlt alt) {
		Junction junction = null;

		// The cached index is tried first. If it is -1 or finds nothing, the lookup falls back to
		// the location name, and a name match refreshes the cached index for the next call.
		int locationIndex = getLocationIndex();
		if (locationIndex != -1) {
			junction = getJunctionById(locationIndex, alt);
		}
		if (junction == null) {
			junction = getJunctionByName(getLocation(), alt);
			if (junction != null) {
				setLocationIndex(junction.getIndex());
			}
		}

		return junction;
	}

	/**
	 * Same lookup as getJunction(RssAlt), but against the alternative stored by initInputVariable.
	 */
	public Junction getJunction() {
		Junction junction = null;

		int locationIndex = getLocationIndex();
		if (locationIndex != -1) {
			junction = getJunctionById(locationIndex, _alt);
		}
		if (junction == null) {
			junction = getJunctionByName(getLocation(), _alt);
			if (junction != null) {
				setLocationIndex(junction.getIndex());
			}
		}

		return junction;
	}

	/**
	 * Constructs a {@link PairedValuesExt} that can be used in our
	 * MC simulation.
	 * 
	 * @param random
	 * @return
	 */
	public PairedValuesExt sampleCurves(double random) {
		// Column count divided by the distribution's parameter count gives the number of curves to
		// sample.
		int numberOfCurves = _values.getNumberCurves() / _dist.getParamNames().length;
		PairedValuesExt retval = (PairedValuesExt) _values.clone();
		final int numberOfDistParametersPerCurve = getNumberOfDistParametersPerCurve();

		//Remove the distribution parameter columns from retval, keeping one
		//column per curve.
		for (int i = numberOfCurves - 1; i >= 0; i--) {
			int stageCol = i * (numberOfDistParametersPerCurve + 1);
			for (int j = numberOfDistParametersPerCurve - 1; j >= 0; j--) {
				int indexToRemove = stageCol + j + 1;
				retval.removeCurve(indexToRemove);
			}
		}

		for (int i = numberOfCurves - 1; i >= 0; i--) {
			int stageCol = i * (numberOfDistParametersPerCurve + 1);

			//Create a new array that contains our new, sampled values for
			//just this group.
			double[] sampledValues = _values.getYArray(i).clone();
			int distributionType = getDistributionType();
			switch (distributionType) {
			// Type 1 reads the stage column and the standard deviation column right after it. Type
			// 3 passes column stageCol+1 as the stage, with the columns on either side as min and
			// max.
			case 1:
				logger.log(Level.FINEST, "Std Dev:" + Arrays.toString(_values.getYArray(stageCol + 1)));
				sampleNormalCurve(random, sampledValues, _values.getYArray(stageCol), _values.getYArray(stageCol + 1));
				break;
			case 3:
				sampleTriangularCurve(random, sampledValues, _values.getYArray(stageCol + 1),
						_values.getYArray(stageCol), _values.getYArray(stageCol + 2));
				break;
			default:
				break;
			}

			// Writes the sampled ordinates into column i of the reduced copy, which by now holds
			// one column per curve.
			setCurve(retval, sampledValues, i);
		}
		return retval;
	}

	/**
	 * Returns a copy without the given entry. For example, {a, b, c} at index 1 copies a, then
	 * copies the one trailing entry c, giving {a, c}.
	 */
	protected String[] removeCurveLabel(int indexToRemove, String[] curveLabels) {
		String[] newLabels = new String[curveLabels.length - 1];
		System.arraycopy(curveLabels, 0, newLabels, 0, indexToRemove);
		int lengthAfter = curveLabels.length - 1 - indexToRemove;
		if (lengthAfter > 0) {
			System.arraycopy(curveLabels, indexToRemove + 1, newLabels, indexToRemove, lengthAfter);
		}
		return newLabels;
	}


	private void setCurve(PairedValuesExt retval, double[] sampledValues, int curveNum) {
		PairedDataContainer pdc = retval.getPairedDataContainer();
		// Overwrites the container row in place. The table is then cleared and rebuilt from the
		// container so its values reflect the new row.
		System.arraycopy(sampledValues, 0, pdc.yOrdinates[curveNum], 0, sampledValues.length);
		retval.clearValues();

		// A first group label equal to the text "null" means no labels were stored, and labelling
		// is skipped.
		if (!_groupLabels[0].equals(NULL)) {
			if (pdc.labels == null) {
				pdc.labels = new String[curveNum];
			}
			if (pdc.labels.length == _groupLabels.length
					&& _groupLabels.length >= curveNum) {
				pdc.labels[curveNum] = _groupLabels[curveNum];
			}
		}

		retval.setData(pdc);
	}

	/**
	 * Every ordinate uses the same quantile, so the whole curve shifts together. If invCDF
	 * returned 1.0, a point with stage 10 and deviation 0.5 would become 10.5.
	 */
	protected void sampleNormalCurve(double random, double[] sampledValues, double[] stages, double[] stddevs) {
		NormalDist nd = new NormalDist();
		double invCDF = nd.invCDF(random);
		logger.log(Level.FINER, "invCDF:" + invCDF);
		for (int i = 0; i < sampledValues.length; i++) {
			sampledValues[i]=stages[i] + stddevs[i] * invCDF;
		}
	}

	/**
	 * Each ordinate gets its own triangular distribution but the same probability, so all points
	 * land at the same quantile of their ranges.
	 */
	protected void sampleTriangularCurve(double random, double[] sampledValues, double[] stages, double[] mins, double[] maxs) {
		for (int i = 0; i < sampledValues.length; i++) {
			TriangDist td = new TriangDist(mins[i], stages[i], maxs[i]);
			sampledValues[i] = td.invCDF(random);
		}
	}

	/**
	 * Number of parameter columns that follow each curve's stage column: 0 for type 0, 1 for type
	 * 1, and 2 for type 3 and any other type.
	 */
	public static int getNumberOfDistParametersPerCurve(int distributionType) {
		int distColumnsPerCurve;
		switch (distributionType) {
		case 0:
			distColumnsPerCurve = 0;
			break;
		case 1:
			distColumnsPerCurve = 1;
			break;
		case 3:
			distColumnsPerCurve = 2;
			break;
		default:
			distColumnsPerCurve = 2;
		}
		return distColumnsPerCurve;
	}

	protected int getNumberOfDistParametersPerCurve() {
		return getNumberOfDistParametersPerCurve(getDistributionType());
	}

	/**
	 * Reads the flow vs stage curves of the given junction.
	 * 
	 * @param selectedJunction
	 * @return
	 */
	public static PairedValuesExt getFlowVsStageCurves(Junction selectedJunction) {
		PairedValuesExt retval = null;
		if (selectedJunction != null) {
			// Three sources are possible. A rating object with an independent variable of type 5
			// supplies its extended table, any other independent variable supplies a plain curve,
			// and a junction with no independent variable supplies its own rating curve.
			RssRatingObject ratingObject = selectedJunction.getRatingObject();
			if (ratingObject != null && ratingObject.usesIndependentVariable()) {
				IndependentVariable independentVariable = ratingObject.getIndependentVariable();
				if (independentVariable.getType() == 5) {
					retval = ratingObject.getIndependentVariableRatingCurveExt();
				} else {
					PairedValues pv = ratingObject.getIndependentVariableRatingCurve();
					retval = getPairedValuesExt(pv);
				}
			} else {
				PairedValues pv = selectedJunction.getRatingCurve();
				// A plain curve that is not already flow on X and stage on Y has its columns
				// swapped before wrapping.
				if (!"Stage".equals(pv.getParamYString())
						|| !"Flow".equals(pv.getParamXString())) {
					pv = swapColumns(pv);

				}
				retval = getPairedValuesExt(pv);

			}
		} 
		return retval;
	}

	public static PairedValues swapColumns(PairedValues rc) {
		// Works on a clone with X and Y ids exchanged, then refills it point by point with each
		// pair reversed.
		PairedValues pv = (PairedValues) rc.clone();
		pv.setParamXId(rc.getParamYId());
		pv.setParamYId(rc.getParamXId());
		pv.clearValues();
		int npts = rc.size();
		for (int i = 0; i < npts; i++) {
			pv.addPair(rc.getYValue(i), rc.getXValue(i));
		}
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Swapped columns, was {0} vs {1}, now its {2} vs {3}",
					new Object[]{rc.getParamXString() , rc.getParamYString(),
					pv.getParamXString() , pv.getParamYString()});
		}
		return pv;
	}

	/**
	 * @param firstCurve
	 * @return new PVE holding the data of the given curve
	 */
	protected static PairedValuesExt getPairedValuesExt(PairedValues firstCurve) {
		PairedValuesExt pve = new PairedValuesExt();
		PairedDataContainer pdc = firstCurve.getPairedDataContainer();
		// The new table takes over the curve's data container, so it holds exactly that curve's
		// pairs.
		pve.setData(pdc);
		return pve;
	}

	/**
	 * Writes curves to the same place getFlowVsStageCurves reads them from, choosing among the
	 * same three routes.
	 */
	public void setFlowVsStageCurves(Junction selectedJunction, PairedValuesExt flowVsStages) {
		if (selectedJunction != null) {
			RssRatingObject ratingObject = selectedJunction.getRatingObject();
			if (ratingObject != null && ratingObject.usesIndependentVariable()) {
				IndependentVariable independentVariable = ratingObject.getIndependentVariable();
				if (independentVariable.getType() == 5) {
					ratingObject.setIndependentVariableRatingCurveExt(flowVsStages);
				} else {
					PairedValues pv = getPairedValues(flowVsStages);
					ratingObject.setIndependentVariableRatingCurve(pv);
				}
			} else {
				PairedValues pv = getPairedValues(flowVsStages);
				// A curve with flow on X and stage on Y is swapped before being stored on the
				// junction.
				if ("Stage".equals(pv.getParamYString())
						&& "Flow".equals(pv.getParamXString())) {
					pv = swapColumns(pv);
				}
				selectedJunction.setRatingCurve(pv);
			}
		}
	}

	private PairedValues getPairedValues(PairedValuesExt sampledCurves) {
		PairedValues retval = null;
		if (sampledCurves != null) {
			int numberCurves = sampledCurves.getNumberCurves();
			//Only a single curve can be converted
			if (numberCurves == 1) {
				PairedDataContainer pdc = sampledCurves.getPairedDataContainer();
				retval = new PairedValues();
				retval.setData(pdc);
			} else {
				logger.log(Level.WARNING, "Wrong number of curves.  Existing junction had one rating curve.  This object has: {0}", numberCurves);
			}
		}
		return retval;
	}

	/**
	 * Returns the group labels, one per sampled curve. getCurvesLabels returns the table's own
	 * column labels.
	 */
	public String[] getCurveLabels() {
		return _groupLabels;
	}


	/**
	 * Checks that the given curves fit this variable's layout and that each
	 * lies within the 0.5%-99.5% bounds of the distribution.
	 *   
	 * @param junctionVal
	 * @return
	 */
	public boolean matches(PairedValuesExt junctionVal) {
		boolean matches = false;
		if (junctionVal != null) {
			int curves = _values.getNumberCurves();
			int junctionCurves = junctionVal.getNumberCurves();
			int num = getNumberOfDistParametersPerCurve();
			// The table must hold one group of columns per junction curve. For example, type 1
			// against one junction curve needs exactly 2 columns.
			matches = curves == junctionCurves * (num + 1);
			for (int i = 0; matches &&  i < junctionCurves; i++) {
				double[] curve = junctionVal.getYArray(i);
				double meanCDFVal = curveInverseCDF(curve, i);
				// A curve fails if its most extreme point lies below the 0.005 or above the 0.995
				// cumulative probability of its distribution.
				if (meanCDFVal < .005 || meanCDFVal > 0.995) {
					matches = false;
				}
			}
		} else {
			System.out.println("junctionVal was null");
		}

		return matches;
	}

	/**
	 * 
	 * Returns the most extreme CDF value of the curve's ordinates.
	 * 
	 * Right now we just loop linearly through the curve and check if the CDF
	 * value then is "more extreme" than the last one.
	 * 
	 * @param curve ordinate PVE data
	 * @param curveNumber which curve (1st, 2nd, 3rd...)
	 * @return
	 */
	public double curveInverseCDF(double[] curve, int curveNumber) {
		// Keeps the CDF value farthest from 0.5. For point CDFs of 0.3, 0.9 and 0.6, the result is
		// 0.9 because 0.4 exceeds 0.2.
		double cdfVal = 0.5;
		for (int i = 0; i < curve.length; i++) {
			double currCDFVal = getDist(curveNumber, i).getCDF(curve[i]);
			if (Math.abs(currCDFVal - 0.5) > Math.abs(cdfVal - 0.5)) {
				cdfVal = currCDFVal;
			}
		}
		return cdfVal;
	}

	private AbstractContDist getDist(int curveNumber, int flowIndex) {
		int num = getNumberOfDistParametersPerCurve() + 1;
		AbstractContDist dist = null;
		double[][] yData = _values.getYData();
		// Two columns per curve means a normal distribution built from (stage, deviation).
		// Otherwise a triangular distribution is built from three columns starting at
		// curveNumber*num, so curve 1 of a triangular table uses columns 3, 4 and 5.
		if ( num == 2) {
			dist = new NormalDist(yData[curveNumber * num][flowIndex],
					yData[curveNumber * num + 1][flowIndex]);
		} else {
			dist = new TriangDist(yData[curveNumber * num][flowIndex],
					yData[curveNumber * num + 1][flowIndex],
					yData[curveNumber * num + 2][flowIndex]);
		}
		return dist;
	}

	public String getSummaryDef(String arg) {
		String string = _values.toString();
		// Strings longer than 35 characters are replaced with a fixed message.
		if (string.length() > 35) {
			return "Too large to display";
		}
		return string;
	}

	void logRatingCurve(Junction junction, PairedValuesExt flowVsStages, String prefix) {
		RssRatingObject ratingObject = junction.getRatingObject();
		if (ratingObject != null) {
			boolean usesIndependentVariable = ratingObject.usesIndependentVariable();
			boolean isTwoVariable = false;
			boolean needsSwap = false;
			if (usesIndependentVariable) {
				IndependentVariable independentVariable = ratingObject.getIndependentVariable();
				isTwoVariable = independentVariable.getType() == 5;
			} else {
				PairedValues pv = getPairedValues(flowVsStages);
				// Records the same swap decision setFlowVsStageCurves makes, for fine-level
				// tracing only.
				needsSwap = "Stage".equals(pv.getParamYString()) && "Flow".equals(pv.getParamXString());
			}
			logger.log(Level.FINE, prefix + " junction {0}: hasRating:{4} indy:{1} 2Var:{2} swap:{3} labels:{5} vals:{6}",
					new Object[] {junction.getName(), usesIndependentVariable, isTwoVariable, needsSwap, junction.hasRatingCurve(),
					Arrays.toString(flowVsStages.getCurveLabels()), Arrays.toString(flowVsStages.getCurveLabelValues())});
		}
	}

	@Override
	public boolean initInputVariable(RssAlt alt) {
		// The alternative is stored before any checks, so getJunction() can use it later.
		_alt = alt;
		try {
			/* Find the rating table for this alt.
			 */
			if (alt == null) {
				System.out.println("Could not initialize the rating curve.");
				return false;
			}
			Junction junction = getJunction(alt);
			// Both fields are replaced on every call, so a missing junction or curve leaves them
			// null. checkWarnings relies on that to detect a removed network curve.
			_rcJunctions = junction;
			PairedValuesExt oldVal = getFlowVsStageCurves(junction);
			_rcOldRatingTables = oldVal;
			return true;
		} catch (Exception e) {
			System.out.println("Could not initialize the rating curve. "+e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Relative entries are percentages of the original curve ordinate at the same position, so the
	 * absolute value is percent/100 × original. Row i refers to original curve floor(i/2) for
	 * normal and floor(i/3) otherwise. For example, 5 at an original stage of 20 gives 1.0.
	 */
	public void convertToAbsolute(){
		PairedValuesExt vals = _values.clone();
		double[][] paramValues = vals.getYData();
		double[][] oldVals = _rcOldRatingTables.clone().getYData();
		double factor = 100;
		for(int i = 0; i<paramValues.length; i++){
			for(int j = 0; j<paramValues[i].length; j++){
				if (getDistributionName().equals("Normal"))
					paramValues[i][j] = ((paramValues[i][j]/factor)*oldVals[(int) Math.floor(i/2.0)][j]);
				else //triangular 
					paramValues[i][j] = ((paramValues[i][j]/factor)*oldVals[(int) Math.floor(i/3.0)][j]);
			}
		}
		// getYData is indexed [column][ordinate], while setArrays takes [ordinate][column], hence
		// the transpose. The X ordinates are taken from the original curves.
		double[][] transposedMatrix = new double[paramValues[0].length][paramValues.length];
		for(int i = 0; i<paramValues.length; i++){
			for(int j = 0; j<paramValues[i].length; j++){
				transposedMatrix[j][i] = paramValues[i][j];
			}
		}
		_values.setArrays(_rcOldRatingTables.clone().getXArray(), transposedMatrix);
	}

	@Override
	public boolean applyRealization(double prb) {
		// A relative table is converted to absolute values before sampling. It stays absolute
		// until restoreInputVariable converts it back.
		if(isRelative()){
			convertToAbsolute();
		}
		if (_rcOldRatingTables != null && _rcOldRatingTables != null) {
			Logger.getLogger(MCAltPluginData.class.getName()).log(Level.FINE,"Original Table:"+_rcOldRatingTables.getData());
		}
		Logger.getLogger(MCAltPluginData.class.getName()).log(Level.FINE, "Random:" + prb);
		PairedValuesExt sampledCurves = sampleCurves(prb);
		Logger.getLogger(MCAltPluginData.class.getName()).log(Level.FINE, getDistributionName() + "Sampled:" + sampledCurves.getData());
		// Replaces the junction's curve with the sampled one. That needs the junction bound by
		// initInputVariable.
		setFlowVsStageCurves(_rcJunctions, sampledCurves);
		return true;
	}
	
	@Override
	public boolean restoreInputVariable(Object... params) {
		if (_rcJunctions != null && _rcOldRatingTables != null) {
			// The original curve is reinstalled first. Then a relative table is turned back into
			// percentages, undoing the conversion made in applyRealization.
			setFlowVsStageCurves(_rcJunctions, _rcOldRatingTables);
			if(isRelative()){
				convertToRelative();
			}
			return true;
		}
		System.out.println("Could not restore the rating curves to original values");
		return false;
	}


	public void convertToRelative(){
		PairedValuesExt vals = _values.clone();
		double[][] paramValues = vals.getYData();
		double[][] oldVals = _rcOldRatingTables.clone().getYData();
		double factor = 100;
		for(int i = 0; i<paramValues.length; i++){
			for(int j = 0; j<paramValues[i].length; j++){
				// Inverse of convertToAbsolute: absolute/original × 100. For example, 1.0 against
				// an original of 20 gives back 5.
				if (getDistributionName().equals("Normal"))
					paramValues[i][j] = (paramValues[i][j]/oldVals[(int) Math.floor(i/2.0)][j])*factor;
				else //triangular 
					paramValues[i][j] = (paramValues[i][j]/oldVals[(int) Math.floor(i/3.0)][j])*factor;
			}
		}
		double[][] transposedMatrix = new double[paramValues[0].length][paramValues.length];
		for(int i = 0; i<paramValues.length; i++){
			for(int j = 0; j<paramValues[i].length; j++){
				transposedMatrix[j][i] = paramValues[i][j];
			}
		}
		_values.setArrays(vals.getXArray(), transposedMatrix);
	}

	@Override
	public boolean checkErrors(String[] error){
		return super.checkErrors(error);
	}
	
	@Override
	public boolean checkWarnings(String[] warning, RssAlt alt){
		super.checkWarnings(warning, alt);
		// Re-binds the junction and original curves for this alternative. Every warning is
		// appended to warning[0] and makes the method return false.
		if(initInputVariable(alt)){
			if(_rcOldRatingTables == null){
				String location = this.getLocation();
				warning[0] = warning[0].concat("WARNING: Network rating curve at " + location + " has been removed, but a Monte Carlo Random Rating curve still exists. "
						+ "The Monte Carlo Random Rating Curve will be ignored." + System.getProperty("line.separator"));
				return false;
			} else if((_values.getXArray().length != _rcOldRatingTables.getXArray().length) || 
					(_distributionType == 1 && (_values.getNumberCurves()/2 != _rcOldRatingTables.getNumberCurves())) ||
					(_distributionType == 3 && (_values.getNumberCurves()/3 != _rcOldRatingTables.getNumberCurves()))){
				// An absolute table is only reported. A relative table is resized to the network
				// curve instead, since its percentages still apply.
				if(this.isRelative() == false){
					warning[0] = warning[0].concat("WARNING: Monte Carlo Random Variable Rating Curve at " + this.getLocation() + " has a different number of ordinates than the network Rating Curve. "
							+ "The curve should be edited, or reset to the default curve in the Random Variable Wizard." + System.getProperty("line.separator"));
					return false;
				} else {
					resetRandomRatingCurveDimensions();				
				}
			}
			// matches compares against absolute values, so a relative table is converted first and
			// converted back on both the failing and passing paths.
			if(isRelative()){
				convertToAbsolute();
			}
			if(!this.matches(_rcOldRatingTables)){
				String location = this.getLocation();
				warning[0] = warning[0].concat("WARNING: Network rating curve at " + location + " is outside the 99% bounds of the Monte Carlo Rating Curve variable distribution. "
						+ "The curve should be updated in the Random Variable Wizard for consistency." + System.getProperty("line.separator"));
				if(this.isRelative()){
					this.convertToRelative();
				}
				return false;
			}
			if(isRelative()){
				convertToRelative();
			}
			return true;
		} else {
			return false;
		}
	}

	//Resizes the curve parameters to the network curve's dimensions, filling
	//each row with the first value of the matching existing parameter column.
	private void resetRandomRatingCurveDimensions() {
		if(_distributionType == 1 && (_values.getNumberCurves()/2 != _rcOldRatingTables.getNumberCurves())){
			double[][] yData = new double[_rcOldRatingTables.getNumberCurves() * 2][_rcOldRatingTables.getYArray().length];
			for(int i = 0; i < yData.length; i++){
				for(int j = 0; j < yData[0].length; j++){
					yData[i][j] = _values.getYData()[i % 2][0];
				}
			}
			double[][] transposedMatrix = new double[yData[0].length][yData.length];
			for(int i = 0; i<yData.length; i++){
				for(int j = 0; j<yData[i].length; j++){
					transposedMatrix[j][i] = yData[i][j];
				}
			}
			_values.setArrays(_rcOldRatingTables.getXArray(), transposedMatrix);
		} else if (_distributionType == 3 && (_values.getNumberCurves()/3 != _rcOldRatingTables.getNumberCurves())){
			double[][] yData = new double[_rcOldRatingTables.getNumberCurves() * 3][_rcOldRatingTables.getYArray().length];
			for(int i = 0; i < yData.length; i++){
				for(int j = 0; j < yData[0].length; j++){
					yData[i][j] = _values.getYData()[i % 3][0];
				}
			}
			double[][] transposedMatrix = new double[yData[0].length][yData.length];
			for(int i = 0; i<yData.length; i++){
				for(int j = 0; j<yData[i].length; j++){
					transposedMatrix[j][i] = yData[i][j];
				}
			}
			_values.setArrays(_rcOldRatingTables.getXArray(), transposedMatrix);
		} else {
			// When the curve count already agrees, only the ordinate count changes, and each
			// column is refilled with its own first value.
			double[][] yData = new double[_values.getYData().length][_rcOldRatingTables.getYArray().length];
			for(int i = 0; i < yData.length; i++){
				for(int j = 0; j < yData[0].length; j++){
					yData[i][j] = _values.getYData()[i][0];
				}
			}
			double[][] transposedMatrix = new double[yData[0].length][yData.length];
			for(int i = 0; i<yData.length; i++){
				for(int j = 0; j<yData[i].length; j++){
					transposedMatrix[j][i] = yData[i][j];
				}
			}
			_values.setArrays(_rcOldRatingTables.getXArray(), transposedMatrix);
		}
	}

	/**
	 * Column labels of the parameter table itself, as distinct from the per-curve group labels.
	 */
	public String[] getCurvesLabels() {
		String[] curveLabels = _values.getCurveLabels();
		return curveLabels;
	}

	@Override
	public ClipDist getAbsoluteDist() {
		return null;
	}
}
