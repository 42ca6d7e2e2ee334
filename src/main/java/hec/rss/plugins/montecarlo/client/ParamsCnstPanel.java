/*
 * Swing panel that edits the parameters of one continuous distribution class. Empirical classes
 * get an eight-row table plus a total-probability readout. Every other class gets one labelled
 * decimal field per parameter, each followed by a "..." button that can tie that parameter to
 * another variable instead of a fixed number, plus a clipping panel. fillPanel copies a
 * distribution into the widgets, and getDistributionParams reads them back as a parameter array.
 * Which parameters are dependent is held only in field visibility and button text, which
 * getDependentVariableNames reads back. The log/linear conversions use a fresh instance of the
 * class to translate between its two parametrizations.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.ParamDouble;
import hec.rss.model.RssAlt;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.EmpiricalDist.InterpType;
import rma.stats.MultiParametrizadDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Panel for entering distribution parameters, or an empirical table
 * for empirical distributions
 */
public class ParamsCnstPanel extends ParamsPanel
{
	private static final long serialVersionUID = -7532408658279833366L;
	/**
	 * Created only for empirical classes; it stays null for every other class.
	 */
	private RmaJTable _empirTable;// for empirical distribution definition
	/**
	 * Indexed by parameter position, parallel to _paramFlds and _paramLabels; created only for
	 * non-empirical classes.
	 */
	private RmaJButton[] _dependencyButtons;// buttons for dependency var
											// selection
	private RmaJPanel[] _fieldPanel;// for adding button after a field
	/**
	 * Shown only in step mode; _totalProb displays the sum of the entered probabilities, written
	 * by getDistributionParams.
	 */
	private RmaJPanel _totalProbPanel = new RmaJPanel(new GridBagLayout());
	private RmaJDecimalField _totalProb = new RmaJDecimalField();
	private RmaJLabel[] _paramLabels;

	/**
	 * Creates the Parameters panel
	 * 
	 * @param distClass
	 *            the distribution class to edit
	 * @param parent
	 *            the owning distribution panel
	 */
	public ParamsCnstPanel(
			Class<? extends AbstractContDist> distClass,
			DistributionPanel parent)
	{
		// buildPanel reads _distClass and _parent, so it runs only after the superclass
		// constructor has finished.
		super(distClass, parent);
		buildPanel();
	}

	/**
	 * Builds this panel
	 */
	public void buildPanel()
	{
		if (_distClass == null)
			return;
		AbstractContDist dist;
		try
		{
			// just use it to get parameter names
			dist = _distClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e)
		{
			// On failure dist stays null, so control falls to the non-empirical branch with zero
			// parameters and no fields or buttons are built.
			dist = null;
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS0555;
		if (dist instanceof EmpiricalDist)
		{
			// The table starts with eight rows under these headers; fillPanel later swaps the
			// model and headers to match the interpolation type.
			_empirTable = new RmaJTable(this);
			_empirTable.setNumRows(8);
			String[] headers = new String[]
			{ "Exceed Prob.", "Value (%S)" };
			boolean[] editable = new boolean[]
			{ true, true };
			RmaTableModel empirModel = new RmaTableModel(headers, 8, editable,
					null);
			empirModel.setDisplayUnitsSystem(1);
			_empirTable.setModel(empirModel);
			_empirTable.setPrecision(2);
			// Column 0 holds probabilities under these initial headers, so its editor is limited
			// to 0..1.
			RmaJDecimalField probEditor = _empirTable.setDoubleCellEditor(0);
			probEditor.setMinValue(0.);
			probEditor.setMaxValue(1.);
			probEditor.setPrecision(2);
			RmaJDecimalField valEditor = _empirTable.setDoubleCellEditor(1);
			valEditor.setPrecision(2);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.;
			gbc.weighty = 1.;
			gbc.gridwidth = 3;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			JScrollPane scrollPane = _empirTable.getScrollPane();
			scrollPane.setPreferredSize(new Dimension(80, 120));
			// The table takes row 0 across three columns, and the total-probability panel sits
			// beneath it in row 1.
			_paramFieldsPanel.add(scrollPane, gbc);
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.;
			gbc.weighty = 1.;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			_paramFieldsPanel.add(_totalProbPanel, gbc);
			// The same constraints object is reused, but these coordinates are now inside
			// _totalProbPanel, not the fields panel.
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = .25;
			gbc.weighty = 1.;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			_totalProbPanel.add(new RmaJLabel("Total Probability:"), gbc);
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = .75;
			gbc.weighty = 1.;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			_totalProbPanel.add(_totalProb, gbc);
		} else
		{
			// Each parameter gets its own row panel holding the label in column 0, the field in
			// column 1 and the button in column 2. addDependency and removeDependency later move
			// the button between columns 1 and 2.
			int numParams = 0;
			String[] paramNames = null;
			if (dist != null)
			{
				paramNames = dist.getParamNames();
				numParams = paramNames.length;
			}
			_paramLabels = new RmaJLabel[numParams];
			_paramFlds = new RmaJDecimalField[numParams];
			_dependencyButtons = new RmaJButton[numParams];
			_fieldPanel = new RmaJPanel[numParams];
			for (int i = 0; i < numParams; i++)
			{
				_fieldPanel[i] = new RmaJPanel(new GridBagLayout());
				_paramLabels[i] = new RmaJLabel("");
				gbc.gridx = 0;
				gbc.gridy = i;
				gbc.weightx = 1.;
				gbc.weighty = 0.;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				_paramFieldsPanel.add(_fieldPanel[i], gbc);
				// gridy goes back to 0 because everything inside a row panel lies on a single row.
				gbc.weightx = 0.;
				gbc.gridy = 0;
				_fieldPanel[i].add(_paramLabels[i], gbc);
				_paramFlds[i] = new RmaJDecimalField();
				_paramFlds[i].setPrecision(2);
				_paramFlds[i]
						.setUseDecimalFormatForParameters(true);
				// Any class whose toString contains "Log" gets a floor of 0.001 on every parameter
				// field.
				if (_distClass.toString().contains("Log"))
				{
					_paramFlds[i].setMinValue(0.001);
				}
				_paramFlds[i].setDisplayUnitsSystem(1);
				_paramLabels[i].setLabelFor(_paramFlds[i]);
				gbc.gridx = 1;
				gbc.gridy = 0;
				gbc.weightx = 1.;
				gbc.weighty = 0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				_fieldPanel[i].add(_paramFlds[i], gbc);
				_dependencyButtons[i] = new RmaJButton("...");
				gbc.gridx = 2;
				gbc.gridy = 0;
				gbc.weightx = 0;
				gbc.weighty = 0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				_fieldPanel[i].add(_dependencyButtons[i], gbc);
			}
			// The labels were created empty above; their text is set here from the parameter
			// names.
			setParamLabels(paramNames);
			addActionListeners();
			// Relative variables use a clip-at-zero panel and the rest clip by value; the clip
			// panel is added to this panel in row 1, not to the fields panel.
			if (_parent.isRelative())
			{
				_clipPanel = new ClipAtZeroPanel(_parent);
			}
			else
			{
				_clipPanel = new ClipByValuePanel();
			}
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.;
			gbc.weighty = 10;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(_clipPanel, gbc);
		}
	}

	private void addActionListeners()
	{
		for (int i = 0; i < _dependencyButtons.length; i++)
		{
			// Each button opens a modal dependency dialog built from the alternative's MC plugin
			// data and the owning variable's short name, or null if there is none. It then finds
			// its own index and applies the dialog result.
			_dependencyButtons[i].addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					Vector<String> inputVar = new Vector<String>();
					if (_parent._parent._variable != null)
					{
						inputVar.add(_parent._parent._variable
								.getShortName());
					}
					else
					{
						inputVar.add(null);
					}
					// The cast to Dialog requires this panel to be shown inside a Dialog; any
					// other window type throws ClassCastException.
					Window parent = SwingUtilities
							.windowForComponent(_paramFieldsPanel);
					MCVariableDependencySelectionDialog dialog = new MCVariableDependencySelectionDialog(
							(Dialog) parent, true,
							(MCAltPluginData) _parent._parent._alt
									.getAltPluginData(AltPluginDataFactory.MC),
							inputVar);
					dialog.setVisible(true);
					// Finds the source button by scanning; the break leaves fieldIndex at the
					// matching position.
					int fieldIndex = 0;
					for (fieldIndex = 0; fieldIndex < _dependencyButtons.length; fieldIndex++)
					{
						if (e.getSource().equals(
								_dependencyButtons[fieldIndex]))
						{
							break;
						}
					}
					// Cancel leaves the field, the button and the plot exactly as they were.
					if (dialog.isCanceled())
					{
						return;
					}
					else if (dialog.isRemoved())
					{
						removeDependency(fieldIndex);
					}
					else
					{
						addDependency(fieldIndex, dialog.getVariableName());
					}
				}
			});
		}
	}

	private void removeDependency(int fieldIndex)
	{
		// Restores the field, resets the button to "..." and moves it back to column 2 with zero
		// weight so the field takes the width again.
		_paramFlds[fieldIndex].setVisible(true);
		_dependencyButtons[fieldIndex].setText("...");
		_fieldPanel[fieldIndex].remove(_dependencyButtons[fieldIndex]);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_fieldPanel[fieldIndex].add(_dependencyButtons[fieldIndex], gbc);
		_fieldPanel[fieldIndex].revalidate();
		_fieldPanel[fieldIndex].repaint();
		_paramFlds[fieldIndex].requestFocus();
		if (_parent.isRelative())
		{
			((ClipAtZeroPanel) _clipPanel).enableReporting();
		}
		// The plot is re-enabled and the distribution rebuilt only when no other parameter is
		// still dependent; any hidden field ends the method early.
		for (int i = 0; i < _paramFlds.length; i++)
		{
			if (!_paramFlds[i].isVisible())
			{
				return;
			}
		}
		_parent.setPlotPanelEnabled(true);
		_parent.updateDistribution();
	}

	private void addDependency(int fieldIndex, String variableName)
	{
		// The hidden field's place is taken by the button, which now shows the variable name and
		// moves to column 1 with full weight.
		_dependencyButtons[fieldIndex].setText(variableName);
		_paramFlds[fieldIndex].setVisible(false);
		_fieldPanel[fieldIndex].remove(_dependencyButtons[fieldIndex]);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_fieldPanel[fieldIndex].add(_dependencyButtons[fieldIndex], gbc);
		_fieldPanel[fieldIndex].revalidate();
		_fieldPanel[fieldIndex].repaint();
		// Focus moves to a neighbouring field, preferring the previous one: with three fields,
		// index 0 passes focus to index 1 and index 2 passes it to index 1.
		if (fieldIndex > 0)
		{
			_paramFlds[fieldIndex - 1].requestFocus();
		}
		else if (fieldIndex + 1 < _paramFlds.length)
		{
			_paramFlds[fieldIndex + 1].requestFocus();
		}
		if (_parent.isRelative())
		{
			((ClipAtZeroPanel) _clipPanel).disableReporting();
		}
		// The plot is disabled because a dependent parameter has no fixed value to draw from.
		_parent.setPlotPanelEnabled(false);
	}

	/**
	 * Fill the parameters panel from the specified distribution
	 * 
	 * @param dist
	 *            the distribution
	 */
	@Override
	public void fillPanel(AbstractContDist dist, int paramId,
			Map<Integer, String> varNames)
	{
		// _paramId is stored before the class check, so later conversions use it even when nothing
		// is filled. Only an exact class match is filled; subclasses return here.
		_paramId = paramId;
		if (dist == null || _distClass == null
				|| !_distClass.equals(dist.getClass()))
		{
			return;
		}
		if (dist instanceof EmpiricalDist)
		{
			EmpiricalDist empirDist = (EmpiricalDist) dist;
			InterpType interp = empirDist.getInterpType();
			// Linear mode puts exceedance probability in column 0 and value in column 1, and only
			// the value column gets paramId.
			if (interp == InterpType.LINEAR)
			{
				_linrInterpRadio.setSelected(true);
				_stepInterpRadio.setSelected(false);
				String[] headers = new String[]
				{ "Exceed Prob. (decreasing)", "Value (%S)" };
				boolean[] editable = new boolean[]
				{ true, true };
				RmaTableModel empirModel = new RmaTableModel(headers, 8,
						editable, null);
				empirModel.setDisplayUnitsSystem(1);
				_empirTable.setModel(empirModel);
				_empirTable.setColumnParameters(new int[]
				{ -1, paramId });
				_totalProbPanel.setVisible(false);
			}
			else if (interp == InterpType.STEP)
			{
				// Step mode swaps the columns: value comes first and the per-row probability
				// second, and the total-probability panel is shown.
				String[] headers = new String[]
				{ "Value (%S)", "Probability" };
				boolean[] editable = new boolean[]
				{ true, true };
				RmaTableModel empirModel = new RmaTableModel(headers, 8,
						editable, null);
				empirModel.setDisplayUnitsSystem(1);
				_empirTable.setModel(empirModel);
				_linrInterpRadio.setSelected(false);
				_stepInterpRadio.setSelected(true);
				_empirTable.setColumnParameters(new int[]
				{ paramId, -1 });
				_totalProbPanel.setVisible(true);
			}
			_empirTable.setUnitsHeaderRenderer();
			_empirTable.clearCells();
			_empirTable.setPrecision(2);
			double[] exceedArray = empirDist.getExceedProbs();
			double[] probArray = empirDist.getCumProbs();
			double[] valArray = empirDist.getValues();
			int size = exceedArray.length;
			// The table always keeps at least eight rows, so short tables keep blank rows for
			// entry.
			_empirTable.setNumRows(Math.max(size, 8));
			// Keeps at most four decimals, for example 0.5 becomes "0.5" and 0.123456 becomes
			// "0.1235".
			DecimalFormat df = new DecimalFormat("#.####");
			if (interp == InterpType.LINEAR)
			{
				for (int i = 0; i < size; i++)
				{
					_empirTable.setValueAt(df.format(exceedArray[i]), i, 0);
					_empirTable.setValueAt(df.format(valArray[i]), i, 1);
				}
			}
			else if (interp == InterpType.STEP)
			{
				// Stored cumulative probabilities are turned back into per-row probabilities by
				// differencing: 0.2, 0.5, 1.0 becomes 0.2, 0.3, 0.5.
				for (int i = 0; i < size; i++)
				{
					if (i > 0)
					{
						_empirTable.setValueAt(
								df.format(probArray[i] - probArray[i - 1]), i, 1);
					}
					else
					{
						_empirTable.setValueAt(df.format(probArray[i]), i, 1);
					}
					_empirTable.setValueAt(df.format(valArray[i]), i, 0);
				}
			}

		}
		else
		{
			int numParams = 0;
			double[] paramVals = null;
			if (dist != null)
			{
				// For a multi-parametrized distribution whose parametrization is named "Linear",
				// the linear-scale radio is selected and the second parameter set is used.
				paramVals = dist.getParamVals();
				// if is multiParametrized it could need to unit conversion
				if (dist instanceof MultiParametrizadDist
						&& ((MultiParametrizadDist) dist)
								.getParametrizationName().equals("Linear"))
				{
					_parent._linearScaleRadio.setSelected(true);
					paramVals = ((MultiParametrizadDist) dist).getParams2();
					convertLogToLinear();
				}
				numParams = paramVals.length;
			}
			// varNames is keyed by parameter index; each matching parameter becomes a dependency
			// and its field is hidden.
			for (int i = 0; i < numParams; i++)
			{
				_paramFlds[i].setValue(new ParamDouble(paramVals[i], paramId,
						1, 2));
				// fill dependent variable name if applicable
				if (varNames.keySet().contains(i))
				{
					addDependency(i, varNames.get(i));
				}
			}
		}
		// This runs for both branches; the clip panel is filled only when the distribution is a
		// ClipDist.
		updateMinMaxActions();
		if (dist instanceof ClipDist)
		{
			_clipPanel.fillPanel((ClipDist) dist, paramId);
		}
	}

	/**
	 * Gets the currently selected distribution parameters
	 * 
	 * @return the distribution parameters
	 */
	@Override
	public Object[] getDistributionParams()
	{
		Object[] paramVals = null;
		// Empirical classes are recognised by their simple name and return {interpolation type,
		// cumulative probabilities, values}.
		if (_distClass.getSimpleName().contains("Empirical"))
		{
			InterpType interpType = null;
			if (_linrInterpRadio.isSelected())
			{
				interpType = InterpType.LINEAR;
			}
			else
			{
				interpType = InterpType.STEP;
			}
			List<Double> exceedList = new ArrayList<Double>();
			List<Double> valList = new ArrayList<Double>();
			int size = _empirTable.getNumRows();
			for (int i = 0; i < size; i++)
			{
				Object eVal = _empirTable.getValueAt(i, 0);
				if (eVal instanceof ParamDouble)
				{
					eVal = eVal.toString();
				}
				Object vVal = _empirTable.getValueAt(i, 1);
				if (vVal instanceof ParamDouble)
				{
					vVal = vVal.toString();
				}
				// A row is skipped if either cell is empty or not text; rows whose numbers are not
				// valid values are skipped next.
				if (!(eVal instanceof String) || eVal == null
						|| ((String) eVal).isEmpty()
						|| !(vVal instanceof String) || vVal == null
						|| ((String) vVal).isEmpty())
				{
					continue;// incomplete row
				}
				double exceed = RMAIO.parseDouble(eVal);
				double value = RMAIO.parseDouble(vVal);
				if (!RMAConst.isValidValue(exceed)
						|| !RMAConst.isValidValue(value))
				{
					continue;
				}
				exceedList.add(exceed);
				valList.add(value);
			}
			size = exceedList.size();
			double[] cumArray = new double[size];
			double[] valArray = new double[size];
			for (int i = 0; i < size; i++)
			{
				// Linear mode turns exceedance into cumulative probability, so 0.1 becomes 0.9.
				// Step mode reads column 0 as the value and sums the per-row probabilities, so
				// 0.2, 0.3, 0.5 becomes 0.2, 0.5, 1.0.
				if (interpType == InterpType.LINEAR)
				{
					cumArray[i] = 1. - exceedList.get(i);
					valArray[i] = valList.get(i);
				}
				else
				// step
				{
					valArray[i] = exceedList.get(i);
					if (i > 0)
					{
						cumArray[i] = valList.get(i) + cumArray[i - 1];
					}
					else
					{
						cumArray[i] = valList.get(i);
					}
				}
			}
			// In that example the total-probability field shows 1.0; a table with no valid rows
			// leaves the field unchanged.
			if (interpType == InterpType.STEP && cumArray.length > 0)
			{
				_totalProb.setValue(cumArray[cumArray.length - 1]);
			}
			// removeDuplicates returns the cumulative array first and the values second, the same
			// order as the returned parameters.
			double[][] cumValArrays = removeDuplicates(valArray, cumArray);
			paramVals = new Object[]
			{ interpType, cumValArrays[0], cumValArrays[1] };
		}
		else
		{
			// Non-empirical classes return one Double per field, clearing each field's modified
			// flag; with no fields the array is empty.
			int numParams = 0;
			if (_paramFlds != null)
			{
				numParams = _paramFlds.length;
			}
			paramVals = new Double[numParams];
			for (int i = 0; i < numParams; i++)
			{
				_paramFlds[i].setModified(false);
				paramVals[i] = _paramFlds[i].getValue();
			}
		}
		return paramVals;
	}

	/**
	 * Remove entries whose value or cumulative probability repeats an
	 * earlier entry
	 * @param valArray the values
	 * @param cumArray the cumulative probabilities
	 * @return the cumulative probabilities and the values, in that order
	 */
	private double[][] removeDuplicates(double[] valArray, double[] cumArray)
	{
		// remove duplicates
		boolean[] removeEntry = new boolean[cumArray.length];
		// An entry is dropped when its value or cumulative probability equals that of any earlier
		// entry, including one already dropped. For example, values 1, 2, 2, 3 with cumulative
		// 0.1, 0.4, 0.6, 1.0 keep values 1, 2, 3 with cumulative 0.1, 0.4, 1.0.
		int savedEntries = 0;
		for (int i = 0; i < valArray.length; i++)
		{
			for (int j = 0; j < i; j++)
			{// only take first
				if (valArray[i] == valArray[j] || cumArray[i] == cumArray[j])
				{
					removeEntry[i] = true;
				}
			}
			if (!removeEntry[i])
			{
				++savedEntries;
			}
		}
		// A first pass counts the survivors so this second pass can copy them, in order, into
		// arrays of exact size.
		double[] newValArray = new double[savedEntries];
		double[] newCumArray = new double[savedEntries];
		savedEntries = 0;
		for (int i = 0; i < removeEntry.length; i++)
		{
			if (!removeEntry[i])
			{
				newValArray[savedEntries] = valArray[i];
				newCumArray[savedEntries] = cumArray[i];
				savedEntries++;
			}
		}
		return new double[][]
		{ newCumArray, newValArray };
	}

	@Override
	protected ClipDist getClipDist()
	{
		// The clipping settings come entirely from whichever clip panel buildPanel chose.
		return _clipPanel.getDistribution();
	}

	/**
	 * get map of dependent variable names and parameter indices
	 * 
	 * @return the dependent variable names keyed by parameter index
	 */
	@Override
	public Map<Integer, String> getDependentVariableNames()
	{
		// A parameter counts as dependent exactly when its field is hidden, and its variable name
		// is read from the button text.
		Map<Integer, String> nameMap = new HashMap<Integer, String>();
		for (int i = 0; i < _paramFlds.length; i++)
		{
			if (!_paramFlds[i].isVisible())
			{
				nameMap.put(i, _dependencyButtons[i].getText());
			}
		}
		return nameMap;
	}

	@Override
	public void convertLogToLinear()
	{
		// Reads the current field values as the first parametrization and converts them with a
		// fresh instance from the no-arg constructor. The labels and fields then show the second
		// set. Each getDistributionParams call also clears the fields' modified flags.
		double[] logParams = new double[getDistributionParams().length];
		for (int i = 0; i < logParams.length; i++)
		{
			logParams[i] = (Double) getDistributionParams()[i];
		}
		try
		{
			MultiParametrizadDist currDist = (MultiParametrizadDist) _distClass
					.getDeclaredConstructor().newInstance();
			String[] paramNames = currDist.getParamNames2();
			setParamLabels(paramNames);
			currDist.setParams1(logParams);
			double[] linParams = currDist.getParams2();
			for (int i = 0; i < linParams.length; i++)
			{
				_paramFlds[i].setValue(new ParamDouble(linParams[i], _paramId,
						1));
			}
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e)
		{
			// On a reflective failure the trace is printed and the field values are left as they
			// were.
			e.printStackTrace();
		}
	}

	@Override
	public void convertLinearToLog()
	{
		// Mirrors convertLogToLinear: the fields are read as the second parametrization and
		// rewritten with the first, and the labels switch to the first names.
		double[] linParams = new double[getDistributionParams().length];
		for (int i = 0; i < linParams.length; i++)
		{
			linParams[i] = (Double) getDistributionParams()[i];
		}
		try
		{
			MultiParametrizadDist currDist = (MultiParametrizadDist) _distClass
					.getDeclaredConstructor().newInstance();
			String[] paramNames = currDist.getParamNames1();
			setParamLabels(paramNames);
			currDist.setParams2(linParams);
			double[] logParams = currDist.getParams1();
			for (int i = 0; i < linParams.length; i++)
			{
				_paramFlds[i].setValue(new ParamDouble(logParams[i], _paramId,
						1));
			}
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e)
		{
			e.printStackTrace();
		}
	}

	private void setParamLabels(String[] paramNames)
	{
		// Inserts a space before "Ln" and "Log", then picks a units suffix, with the shape, skew
		// and freedom checks taking precedence. For example "MeanLog" becomes "Mean Log (Log(%S))"
		// and "Shape" gets no suffix.
		for (int i = 0; i < paramNames.length; i++)
		{
			String paramName = paramNames[i];
			paramName = paramName.replace("Ln", " Ln");
			paramName = paramName.replace("Log", " Log");
			String unitsString = null;
			if (paramName.contains("Shape") || paramName.contains("Skew")
					|| paramName.contains("Freedom"))
			{
				unitsString = "";
			}
			else if (paramName.contains("Log"))
			{
				unitsString = " (Log(%S))";
			}
			else if (paramName.contains("Ln"))
			{
				unitsString = " (Ln(%S))";
			}
			else
			{
				unitsString = " (%S)";
			}
			_paramLabels[i].setText(paramName.concat(unitsString));
			_paramLabels[i].setDisplayUnitsSystem(1);
		}
	}

	@Override
	protected Object[] getLogParams(Object[] paramVals)
	{
		// Converts a linear (second) parameter set to the first set using a fresh instance of the
		// class.
		double[] linParams = new double[paramVals.length];
		for (int i = 0; i < linParams.length; i++)
		{
			linParams[i] = (Double) paramVals[i];
			if (linParams[i] <= 0)
			{
				// set error message?? or warning
			}
		}
		try
		{
			MultiParametrizadDist currDist = (MultiParametrizadDist) _distClass
					.getDeclaredConstructor().newInstance();
			currDist.setParams2(linParams);
			Double[] logParams = new Double[linParams.length];
			for (int i = 0; i < linParams.length; i++)
			{
				logParams[i] = currDist.getParams1()[i];
			}
			// Only the first converted value is checked: NaN or negative infinity there returns
			// null, as does any reflective failure.
			if (Double.isNaN(logParams[0])
					|| logParams[0] == Double.NEGATIVE_INFINITY)
				return null;
			return logParams;
		} catch (InstantiationException | IllegalAccessException
				| IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void checkWarning(String[] warn, RssAlt alt)
	{
		// Messages are appended to warn[0]; an error returns at once so no warning is added after
		// it.
		AbstractContDist dist = getDistribution();
		if (dist == null)
		{
			return;
		}
		// This cast chain requires the grandparent to be an MCScalarDistributionWizardPanel. The
		// sum check runs only when "Discrete" is selected there.
		if (dist instanceof EmpiricalDist && (
				(MCScalarDistributionWizardPanel) _parent.getParent()
						.getParent())._distributionType.getSelectedItem()
								.equals("Discrete"))
		{
			EmpiricalDist empDist = (EmpiricalDist) dist;
			// The last cumulative probability must be within 0.005 of 1, so 0.994 is an error and
			// 0.996 passes.
			if (empDist.getNumRows() <= 0 || Math.abs(
					1 - empDist.getCumProb(empDist.getNumRows() - 1)) > 0.005)
			{
				warn[0] = warn[0].concat(
						"ERROR: Distribution probabilities do not add up to 1");
				return;
			}
		}
		// Relative variables return before the default-value check.
		if (_parent.isRelative())
		{
			dist.getCDF(100);
			return;// no reasonableness check here for relative ranges
		}
		// The CDF is taken at the variable's default value; a value outside 0.005 to 0.995, such
		// as 0.998, produces the warning.
		double cdfVal = dist
				.getCDF(_parent._parent.getDefaultValue()[0]);
		if (cdfVal > 0.995 || cdfVal < 0.005)
		{
			warn[0] = warn[0].concat(
					"WARNING: Network variable value is outside 99% bounds of the sampling distribution specified above. "
							+ "The distribution parameters should be revised for consistency.");
		}
	}
}
