package hec.rss.plugins.montecarlo.client;

import hec.rss.model.RssAlt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;

import rma.stats.AbstractContDist;
import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.MultiParametrizadDist;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;

/**
 * Base panel for editing one continuous distribution's parameters. Subclasses supply the parameter
 * fields and values; this class builds the distribution from them by reflection.
 */
public abstract class ParamsPanel extends RmaJPanel {

	private static final long serialVersionUID = 1L;
	protected static final int MIN_EMPIR_ROWS = 8;
	Class<? extends AbstractContDist> _distClass;
	protected RmaJRadioButton _linrInterpRadio;
	protected RmaJRadioButton _stepInterpRadio;
	protected RmaJPanel _interpolationPanel = new RmaJPanel(
			new GridBagLayout());
	protected DistributionPanel _parent;
	protected ClipPanelImpl _clipPanel;
	protected RmaJDecimalField[] _paramFlds;
	protected RmaJPanel _paramFieldsPanel = new RmaJPanel(new GridBagLayout());
	protected int _paramId;

	public ParamsPanel(Class<? extends AbstractContDist> distClass,
			DistributionPanel parent) {
		super(new GridBagLayout());
		_distClass=distClass;
		_parent = parent;
		buildControls();
	}

	private void buildControls() {

		AbstractContDist dist;
		try {
			// A class with no usable no-arg constructor leaves dist null. The instanceof check
			// below is then false, so no interpolation radios are made.
			dist = _distClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			dist = null;
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		// The Linear/Step radios exist only for empirical distributions and stay null for every
		// other kind.
		if (dist instanceof EmpiricalDist) {
			_linrInterpRadio = new RmaJRadioButton("Linear");
			_stepInterpRadio = new RmaJRadioButton("Step");

			gbc.gridy = 0;
			gbc.weighty = 1;
	
		}

		_paramFieldsPanel.setBorder(BorderFactory.createTitledBorder("Distribution Parameters"));
		add(_paramFieldsPanel, gbc);
		
	}

	public AbstractContDist getDistribution() {
		// Clip limits are copied from the viewed clip distribution onto the new one. A built
		// distribution is assumed to be a ClipDist whenever a clip panel exists.
		Object[] paramVals = getDistributionParams();
		AbstractContDist dist = buildDistribution(paramVals);
		if(_clipPanel != null && dist != null) {
			ClipData cd = ((ClipDist)dist).getClipData();
			cd.setMaxVal(getClipDist().getClipData().getMaxVal());
			cd.setMaxClip(getClipDist().getClipData().hasMaxClip());
			cd.setMinVal(getClipDist().getClipData().getMinVal());
			cd.setMinClip(getClipDist().getClipData().hasMinClip());
		}
	    return dist;
	}

	/**
	 * convert log based parameters to linear
	 * @param params Original Distribution parameters
	 * @return linear Distribution parameters
	 */
	protected abstract Object[] getLogParams(Object[] params);

	/**
	 * Get the viewed Clip Distribution
	 * @return The viewed Clip Distribution
	 */
	protected abstract ClipDist getClipDist();

	/**
	 * Force to update the distribution parameters
	 * @param dist The clip distribution
	 */
	public void updateDistParams(ClipDist dist) {
		_clipPanel.updateDistParams(dist);
	}
	
	public abstract Object[] getDistributionParams() ;

	public abstract void fillPanel(AbstractContDist dist, int paramId,
			Map<Integer, String> names);

	/**
	 * Returns null on null input or on any reflective or null-element failure, never throwing
	 * those. Double values are matched against primitive double parameters, so {2.0, 5.0} looks up
	 * a (double, double) constructor. Any other class, such as Integer, is matched as that class
	 * itself, not as int.
	 */
	public AbstractContDist buildDistribution(Object[] paramVals) {
		if (paramVals == null) {
			return null;
		}
		try {
			Class<?>[] constructorParams = new Class<?>[paramVals.length];
			for (int i = 0; i < paramVals.length; i++) {
				Class<? extends Object> paramClass = paramVals[i].getClass();
				if (paramClass.equals(Double.class)) {
					constructorParams[i] = Double.TYPE;
				} else {
					constructorParams[i] = paramClass;
				}
			}
			Constructor<? extends AbstractContDist> distConst = _distClass
					.getDeclaredConstructor(constructorParams);
			AbstractContDist dist =  distConst.newInstance(paramVals);
			if(dist instanceof MultiParametrizadDist ) {
				//for multi parameter distributions in linear scale, mark the
				//parametrization as linear so the linear parameters are the
				//ones used rather than the default ones
				if(_parent._linearScaleRadio.isSelected()) {
					((MultiParametrizadDist)dist).setParametrizationName("Linear");
					
					((MultiParametrizadDist)dist).setParams2(new double[] {(Double)paramVals[0], (Double)paramVals[1]});
				}
			}
			
			return dist;
			
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException
				| NullPointerException e) {
			return null;
		}

	}

	/**
	 * Set Minimum value in Triangular and Uniform Distributions
	 */
	void setMinValueAction() {
		// Only classes whose simple name contains "Unif" or "Triang" are affected. Field 0 is
		// taken as the minimum, and _paramFlds must already be filled.
		if(_distClass==null) return;
		if (_distClass.getSimpleName().contains("Unif") || _distClass.getSimpleName().contains("Triang")) {
			int numParams=_paramFlds.length;
			double minValue=_paramFlds[0].getValue();
			if (minValue>_paramFlds[0].getMaxValue()) return;
			// Every later field is raised to at least the minimum and gets it as its lower bound.
			// For example, min 3 with fields {3, 2, 7} becomes {3, 3, 7}.
			for(int i=1; i<numParams;i++) {
				_paramFlds[i].setValue(Math.max(minValue, _paramFlds[i].getValue()));
				_paramFlds[i].setMinValue(minValue);
			}
		}
	}
	
	/**
	 * Set Maximum value in Triangular and Uniform Distributions
	 */
	void setMaxValueAction() {
		if(_distClass==null) return;
		if (_distClass.getSimpleName().contains("Unif") || _distClass.getSimpleName().contains("Triang")) {
			int numParams=_paramFlds.length;
			// The last field is taken as the maximum. Every earlier field is lowered to at most it
			// and gets it as its upper bound.
			double maxValue=_paramFlds[numParams-1].getValue();
			if (maxValue<_paramFlds[numParams-1].getMinValue()) return;
			for(int i=0; i<numParams-1;i++) {
				_paramFlds[i].setValue(Math.min(maxValue, _paramFlds[i].getValue()));
				_paramFlds[i].setMaxValue(maxValue);
			}
		}
	}
	
	/**
	 * Check if it changes in minimum and maximum values of uniform and triangular distributions
	 */
	public void updateMinMaxActions() {
		// The minimum is applied before the maximum. Earlier fields end up clamped from both
		// sides, and the maximum field's lower bound is set in the first step.
		setMinValueAction();
		setMaxValueAction();
	}

	/**
	 * Get the dependent variable names
	 * @return  Dependent variable names
	 */
	public Map<Integer,String> getDependentVariableNames (){
		// The base class returns a new, empty, mutable map on each call.
		Map<Integer,String> nameMap = new HashMap<Integer,String>();
		return nameMap;
		
	}
	
	/**
	 * Convert the distribution parameters from log to linear space
	 */
	public abstract void convertLogToLinear();
	
	/**
	 * Convert the distribution parameters from linear to log space
	 */
	public abstract void convertLinearToLog();
	
	/**
	 * Check if there is any warning in the distribution
	 * 
	 * @param messages messages to be print if there is any problem
	 * @param alt Variable that has the log and linear state
	 */
	public abstract void checkWarning(String[] messages, RssAlt alt);

}
