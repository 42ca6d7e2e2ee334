/*
 * Holds the state and behaviour shared by Monte Carlo input variables that are sampled from a
 * continuous distribution: the distribution, its type code, the relative and seasonal flags, and
 * the correlation settings. read and write exchange these settings as "Key:value" lines that end
 * with an MCInputVariableEnd line, and each class level adds its own keys through readParameter
 * and writeParameters. getDist copies the current variates of dependent variables into the
 * distribution's parameter array before returning it, and every conversion and check method goes
 * through it. convertToRelative, convertToAbsolute and setDependentDistParams replace _dist with a
 * new instance of the same class built by reflection.
 */
package hec.rss.plugins.montecarlo.model;

import hec.rss.model.RssAlt;
import hec.rss.plugins.factories.AltPluginDataFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.LogNormalDist;
import rma.util.RMAIO;

/**
 * The <CODE>MCInputStochasticVariable</CODE> class is stochastic input variable
 * implementation.
 */
public abstract class MCInputStochasticVariableImpl extends MCInputVariableImpl {

    /**
     * These keys are written before the colon on each saved line and matched exactly when reading,
     * so renaming any of them stops earlier saved data from being read into that field.
     */
    public static final String DISTRIBUTION_TYPE = "DistributionType";
    protected static final String IS_RELATIVE = "IsRelative";
    private static final String IS_SEASONAL = "IsSeasonal";

    private static final String CORRELATION_SET_NAME = "Correlation Set"; // Read and stored as a String.

    /**
     * The codes are saved as plain integers under DistributionType, so each value is part of the
     * saved format. LOG_NORMAL10 is 7, after GAMMA at 5 and EMPIRICAL at 6.
     */
    public static final int DISCRETE = 0;
    public static final int NORMAL = 1;
    public static final int UNIFORM = 2;
    public static final int TRIANGULAR = 3;
    public static final int LOG_NORMAL = 4;
    public static final int LOG_NORMAL10 = 7;
    public static final int GAMMA = 5;
    public static final int EMPIRICAL = 6;

    protected int _distributionType = NORMAL;
    private boolean _isRelative = false;
    /**
     * Only stored and returned here; no method in this class reads it while sampling.
     */
    private double _originalValue;
    private boolean _isSeasonal = false;
    
    /**
     * This is the raw distribution, so read it through getDist to have the dependent-variable
     * variates applied first. The reflection-based conversions replace the whole object, so any
     * reference a caller kept earlier stops being the current distribution.
     */
    protected AbstractContDist _dist;
    
    public MCInputStochasticVariableImpl(String location, String param, int parameterKey, int distributionType) {
        super(location, param, parameterKey);
        _distributionType = distributionType;
    }

    public MCInputStochasticVariableImpl(int locationIndex, String param, int parameterKey, int distributionType) {
        super(locationIndex, param, parameterKey);
        _distributionType = distributionType;
    }

    @Override
    public String getParameterEqualString() {
        return _parameterEqualString;
    }

    @Override
    public void setParameterEqualString(String param) {
        _parameterEqualString = param;
    }

    @Override
    public abstract int getType();

    public int getDistributionType() {
        return _distributionType;
    }

    public void setDistributionType(int dis) {
        _distributionType = dis;
    }

    /**
     * Reads lines until an MCInputVariableEnd line or the end of the stream, skipping blank lines.
     * The reader is then left just after this variable's block, so the next block can be read from
     * the same reader. An IOException is printed and ends reading, with whatever fields were set
     * up to that point.
     */
    @Override
    public void read(BufferedReader reader) {
        String line;

        try {
            line = reader.readLine();
            while (line != null) {
                if (line.length() == 0) {
                    line = reader.readLine();
                    continue;
                }

                boolean shouldContinue = readLine(line, reader);

                if (!shouldContinue) {
                    break;
                }

                line = reader.readLine();
            }
        } catch (IOException e) {
            System.out.println("Failed to read Monte Carlo Plugin Data MCInputLookbackVariable.");
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for the end marker. Every other line goes to readParameter, and its
     * result is ignored here, so unknown keys are skipped without notice.
     */
    private boolean readLine(String line, BufferedReader reader) {
        String type = RMAIO.getType(line, ":");
        String param = RMAIO.getParam(line, ":");

        if (type.equals("MCInputVariableEnd")) {
            return false;
        }
        readParameter(type, param, reader);
        return true;
    }

    @Override
    protected boolean readParameter(String type, String param, BufferedReader reader) {
        super.readParameter(type, param, reader);
        if (type.equals(DISTRIBUTION_TYPE)) {
            setDistributionType(Integer.parseInt(param));
        } else if (type.equals(IS_RELATIVE)) {
            setReference(Boolean.parseBoolean(param));
        } else if(type.equals(IS_SEASONAL)) {
            setSeasonality(Boolean.parseBoolean(param));
        } else if (type.equals(GROUP_NUMBER)) {
            setGroupNumber(Integer.parseInt(param));
        } else if (type.equals(CORRELATION_SET_NAME)) {
            setCorrelationSetName(param);
        } else {
            return false;
        }
        return true;
    }

    public void setSeasonality(boolean isSeasonal) {
        _isSeasonal = isSeasonal;
    }

    @Override
    public void write(BufferedWriter writer) {
        writeParameters(writer);
        RMAIO.fout(writer, "MCInputVariableEnd");
    }

    @Override
    protected void writeParameters(BufferedWriter writer) {
        super.writeParameters(writer);
        RMAIO.fout(writer, DISTRIBUTION_TYPE + ":" + Integer.toString(getDistributionType()));
        RMAIO.fout(writer, IS_RELATIVE + ":" + isRelative());
        RMAIO.fout(writer, IS_SEASONAL + ":" + isSeasonal());
        RMAIO.fout(writer, GROUP_NUMBER+":" + getGroupNumber());
        RMAIO.fout(writer, CORRELATION_SET_NAME+":" + getCorrelationSetName());
    }

    @Override
    public MCInputStochasticVariableImpl clone() {
        MCInputStochasticVariableImpl newData = (MCInputStochasticVariableImpl) super.clone();
        newData._distributionType = _distributionType;
        newData._parameterEqualString = _parameterEqualString;
        // deep copy of the dependent variables
        newData._dependentVariables = new HashMap<>();
        for(Integer num: _dependentVariables.keySet()){
            newData.addDependentVariable(num, _dependentVariables.get(num).clone());
        }
        return newData;
    }

    /**
     * Maps a type code to a display name. Any code without a case, such as 8 or -1, gives
     * "Unknown".
     */
    public static String getDistributionName(int distType) {
        String retval = "Unknown";

        switch (distType) {
            case DISCRETE:
                retval = "Discrete";
                break;
            case NORMAL:
                retval = "Normal";
                break;
            case UNIFORM:
                retval = "Uniform";
                break;
            case TRIANGULAR:
                retval = "Triangular";
                break;
            case LOG_NORMAL:
                retval = "Log Normal";
                break;
            case GAMMA:
                retval = "Gamma";
                break;
            case EMPIRICAL:
                retval = "Empirical";
                break;
            case LOG_NORMAL10:
                retval = "Log Normal 10";
                break;
        }
        return retval;
    }

    public String getDistributionName() {
        return getDistributionName(getDistributionType());
    }

    @Override
    public abstract String getClassName();

    @Override
    public String getVariableName() {
        if (getType() == 0) {
            return "Time Series";
        }
        if (getType() == 4) {
            return "Time Series Multiplier";
        }
        if (getType() == 1) {
            return "Rule Parameter";
        }
        if (getType() == 3) {
            return "Rating Curve";
        }
        if (getType() == 4) {
            return "Time Series Multiplier";
        }
        return "Lookback";
    }

    /**
     * A CDF value inside [0.005, 0.995], the central 99% of the distribution, passes. For example,
     * 0.997 appends a warning to warn[0] and returns false, while 0.5 returns true and leaves warn
     * unchanged. warn is an out parameter, and warn[0] must already hold a non-null string.
     */
    public boolean checkDistribution(double cdfVal, String[] warn, String variableName, String location) {
        if (cdfVal < 0.005 || cdfVal > 0.995) {
            warn[0] = warn[0].concat("WARNING: Network variable " + variableName + " at " + location + " is "
                    + "outside the 99% bound of the specified Monte Carlo Random Variable distribution. "
                    + "The corresponding Random Variable sampling distribution parameters should be revised."
                    + System.getProperty("line.separator"));
            return false;
        }

        return true;
    }

    /**
     * Always appends its message to warn[0] and returns false, so a caller can return its result
     * directly.
     */
    public boolean emptyEmpiricalWarning(String[] warn, String variableName, String location) {
        warn[0] = warn[0].concat("WARNING: Monte Carlo Random Variable " + variableName + " at " + location + " is "
                + "defined with an invalid Empirical or Discrete distribution. This variable will be ignored in the compute "
                + "unless the sampling distribution is updated."
                + System.getProperty("line.separator"));
        return false;
    }
    @Override
    public boolean initInputVariable(RssAlt alt){ return false; };
    
    @Override
    public abstract boolean applyRealization(double prb);
    
    
    @Override
    public boolean restoreInputVariable(Object... params) { return false;};

    @Override
    public boolean checkErrors(String[] error) {
        AbstractContDist dist = getDist();
        if (dist instanceof EmpiricalDist) {
            if (((EmpiricalDist) dist).getInterpType() == EmpiricalDist.InterpType.STEP) {
                EmpiricalDist empDist = ((EmpiricalDist) dist);
                if (empDist.getNumRows() > 0) {
                    if (Math.abs(1 - empDist.getCumProb(empDist.getNumRows() - 1)) > 0.005) {
                        error[0] = error[0].concat("ERROR: Distribution probabilities do not add up to 1" + System.getProperty("line.separator"));
                        return false;
                    }
                } else {
                    error[0] = error[0].concat("ERROR: Distribution probabilities do not add up to 1" + System.getProperty("line.separator"));
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    public boolean checkWarnings(String[] warning, RssAlt alt){ return true;};

    public boolean isRelative() {
        return _isRelative;
    }

    public void setReference(boolean ref) {
        _isRelative = ref;
    }

    /**
     * Before returning, writes each dependent variable's current variate into the array from
     * getParamVals, at the index that variable is keyed by. Callers therefore see parameters that
     * follow the latest sampled values of those variables.
     */
    public AbstractContDist getDist() {
        for(Integer num : _dependentVariables.keySet()){
            _dist.getParamVals()[num] = _dependentVariables.get(num).getVariate();
        }
        return _dist;
    }

    public void setDist(AbstractContDist distribution) {
        _dist = distribution;
    }

    /**
     * Turns each parameter into a percentage of EV. For a normal distribution with mean 50,
     * standard deviation 5 and EV 200, they become 50/200*100 = 25 and 5/200*100 = 2.5. Parameters
     * whose names contain Shape, Skew or Freedom are left unchanged. For log-normal, the natural
     * log of EV is used together with the factor ln(100). The values are changed inside the array
     * returned by getValues or getParamVals before they are passed on.
     */
    public void convertToRelative(Double EV) {
        String[] paramNames = this.getDist().getParamNames();
        double[] paramValues;

        if (getDist() instanceof EmpiricalDist) {
            paramValues = ((EmpiricalDist) this.getDist()).getValues();
        } else {
            paramValues = getDist().getParamVals();
        }
        double factor = 100;
        if (this.getDist() instanceof LogNormalDist) {
            EV = Math.log(EV);
            factor = Math.log(100);
        }
        // Passes one double argument per parameter, so the distribution class needs a public
        // constructor taking exactly that many doubles, in getParamVals order.
        Class<?>[] paramsClass = new Class<?>[paramValues.length];
        Object[] args = new Object[paramValues.length];
        for (int i = 0; i < paramValues.length; i++) {
            if (paramNames[i].contains("Shape") || paramNames[i].contains("Skew") || paramNames[i].contains("Freedom")) {
                // Shape parameters, No changes required
            } else {
                paramValues[i] = paramValues[i] / EV * factor;
            }
            paramsClass[i] = double.class;
            args[i] = paramValues[i];
        }
        // Empirical distributions are built instead from their cumulative probabilities and the
        // rescaled values, through a (double[], double[]) constructor.
        if (getDist() instanceof EmpiricalDist) {
            args = new Object[2];
            args[0] = ((EmpiricalDist) this.getDist()).getCumProbs();
            args[1] = paramValues;
            paramsClass = new Class<?>[2];
            paramsClass[0] = double[].class;
            paramsClass[1] = double[].class;
        }
        @SuppressWarnings("unchecked")
        Class<? extends AbstractContDist> cla = (Class<? extends AbstractContDist>) this.getDist().getClass();
        Constructor<? extends AbstractContDist> cnstr;

        // If any reflection step fails, the stack trace is printed and _dist keeps its previous
        // object.
        try {
            cnstr = cla.getConstructor(paramsClass);
            _dist = cnstr.newInstance(args);
        } catch (NoSuchMethodException | SecurityException | InstantiationException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the relative form of the current parameters and leaves _dist unchanged, because it
     * works on copies of the value arrays. Each non-shape parameter is divided by the
     * distribution's own expected value and multiplied by 100, or by ln(100) for log-normal. For
     * example, a mean of 40 with an expected value of 40 gives 100.
     */
    public double[] getRelativeParams() {
    	String[] paramNames = this.getDist().getParamNames();
        double factor = 100;
        if(this.getDist() instanceof LogNormalDist) {
            factor = Math.log(100);
        }
        double[] paramValues;
        if(getDist() instanceof EmpiricalDist) {
            paramValues = ((EmpiricalDist) this.getDist()).getValues().clone();
        }
        else{
            paramValues = getDist().getParamVals().clone();
        }
        double expected = this.getDist().getExpectedValue();
       
        for(int i=0;i<paramValues.length;i++) {
            if(paramNames[i].contains("Shape") || paramNames[i].contains("Skew") || paramNames[i].contains("Freedom")) {
                //Shape parameters, No changes required
            }
            else {
                paramValues[i] = paramValues[i] / expected * factor;
            }
        }
        return paramValues;
    }
    
    /**
     * Reverses convertToRelative: each non-shape parameter becomes value / factor *
     * expectedValue[0], so a relative mean of 25 with an expected value of 200 gives 25/100*200 =
     * 50. For log-normal, expectedValue[0] is replaced in the caller's array by its natural log,
     * and the caller sees that changed value afterwards. The new distribution is built by
     * reflection in the same way as in convertToRelative.
     */
    public void convertToAbsolute(Double expectedValue[]) {
        String[] paramNames = this.getDist().getParamNames();
        double[] paramValues;

        if (getDist() instanceof EmpiricalDist) {
            paramValues = ((EmpiricalDist) this.getDist()).getValues();
        } else {
            paramValues = getDist().getParamVals();
         }
        
        double factor = 100;
        if(this.getDist() instanceof LogNormalDist) {
            expectedValue[0] = Math.log(expectedValue[0]);
            factor = Math.log(100);
        }
        
        Class<?>[] paramsClass = new Class<?>[paramValues.length];
        Object[] args = new Object[paramValues.length];
        for (int i = 0; i < paramValues.length; i++) {
            if (paramNames[i].contains("Shape") || paramNames[i].contains("Skew") || paramNames[i].contains("Freedom")) {
                // Shape parameters, No changes required
            } else {
                paramValues[i] = paramValues[i] / factor * expectedValue[0];
            }
            paramsClass[i] = double.class;
            args[i] = paramValues[i];
        }
        if (getDist() instanceof EmpiricalDist) {
            args = new Object[2];
            args[0] = ((EmpiricalDist) this.getDist()).getCumProbs();
            args[1] = paramValues;
            paramsClass = new Class<?>[2];
            paramsClass[0] = double[].class;
            paramsClass[1] = double[].class;
        }
        @SuppressWarnings("unchecked")
        Class<? extends AbstractContDist> cla = (Class<? extends AbstractContDist>) this.getDist().getClass();
        Constructor<? extends AbstractContDist> cnstr;

        try {
            cnstr = cla.getConstructor(paramsClass);
            _dist = cnstr.newInstance(args);
        } catch (NoSuchMethodException | SecurityException | InstantiationException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public double getOriginalValue() {
        return _originalValue;
    }

    public void setOriginalValue(double _originalValue) {
        this._originalValue = _originalValue;
    }

    public boolean isSeasonal() {
        return _isSeasonal;
    }

    @Override
    public double getVariate() {
        return _variate;
    }

    @Override
    public void setVariate(double variate) {
        _variate = variate;
    }

    /**
     * Keeps the text up to and including the first hyphen and adds the group, so "Flow-Main" with
     * group 2 gives "Flow-Group:2". Without a hyphen, indexOf returns -1, the prefix is empty, and
     * the label is just "Group:2".
     */
    public String getGroupLabel() {
        String part1 = _parameterEqualString.substring(0, _parameterEqualString.indexOf("-") + 1);
        String part2 = "Group:" + this.getGroupNumber();
        return part1 + part2;
    }

    
    public abstract ClipDist getAbsoluteDist();
    

    /**
     * Rebuilds _dist with parameters taken from other input variables. For each index listed in
     * _dependentVariableNames, it uses the variate of the variable in the alternative's MC plugin
     * data whose short name matches. When no variable matches, it keeps the current value. The
     * class needs a public constructor with one double per parameter, and if construction fails,
     * _dist stays as it was.
     */
    protected void setDependentDistParams(RssAlt alt){
        MCAltPluginData data = (MCAltPluginData) alt.getAltPluginData(AltPluginDataFactory.MC);
        double[] paramValues = this.getDist().getParamVals();
        Class<?>[] paramsClass = new Class<?>[paramValues.length];
        Object[] args = new Object[paramValues.length];
        for(int i = 0; i < paramValues.length; i++){
            paramsClass[i] = double.class;
            if (_dependentVariableNames.keySet().contains(i)){
                args[i] = getDependentVariate(data.getInputVariables(), _dependentVariableNames.get(i));
                if (args[i] == null){
                    args[i] = paramValues[i]; // Default is the original value
                }
            }
            else{
                args[i] = paramValues[i];
            }
        }
        
        @SuppressWarnings("unchecked")
        Class<? extends AbstractContDist> cla = (Class<? extends AbstractContDist>) this.getDist().getClass();
        Constructor<? extends AbstractContDist> cnstr;

        try {
            cnstr = cla.getConstructor(paramsClass);
            _dist = cnstr.newInstance(args);
        } catch (NoSuchMethodException | SecurityException | InstantiationException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Searches the list in order and returns the first match; null means no match, which
     * setDependentDistParams replaces with the current parameter value.
     */
    protected Object getDependentVariate(List<MCInputVariableImpl> inputVariables, String name){
        for(MCInputVariableImpl var: inputVariables){
            if (var.getShortName().equals(name)) return var.getVariate();
        }
        return null;
    }
}
