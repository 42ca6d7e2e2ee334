/*
 * Builds the wizard page for a rating-curve Monte Carlo variable and turns what it shows back into
 * MCInputStochasticVariableImpl objects. buildPanel picks the layout. In relative mode it hands
 * over to the superclass's distribution form; otherwise it lays out a read-only variable name, a
 * RatingCurveEditPanel and a warning area. fillEditPanel, setJunction and resetTableDefaultValues
 * load the editor and then call checkWarnings, which builds the variable through getInputVariable
 * and shows its warning text. getInputVariable reads the same relative flag, so buildPanel must
 * run in the mode the panel is later read back in.
 */
package hec.rss.plugins.montecarlo.client;

import hec.model.PairedValuesExt;
import hec.rss.model.Junction;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.client.rating.RatingCurveEditPanel;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rma.stats.EmpiricalDist;
import rma.stats.GammaClipDist;
import rma.stats.LogNormalClipDist;
import rma.stats.NormalClipDist;
import rma.stats.TriangClipDist;
import rma.stats.UnifClipDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextArea;
import rma.swing.RmaJTextField;

/**
 * Description:<p>
 * <b>This panel allows a user to build a Monte Carlo vector distribution. A monte carlo distribution requires a variable name and variable values.</b>
 * </p>
 */
public class MCVectorDistributionWizardPanel extends MCContinuousDistributionWizardPanelImpl {

	private static final long serialVersionUID = -3204258257806711425L;
	public static final String PANEL_NAME = "RatingCurveDistribution";
	
	/**
	 * The owning dialog; getWarnings reads the variable names of its rating location panel and its
	 * alternative from here.
	 */
	private MCVariableWizardDialog _parent;

	/**
	 * Set through setAlterantive; getInputVariable uses its system and junctions to find rating
	 * curves, so it must be set before variables are built.
	 */
	private RssAlt _alt;
	/**
	 * Created only by the non-relative branch of buildPanel, yet the non-relative paths of
	 * getInputVariable and fillEditPanel and the warning code all use it.
	 */
	private RatingCurveEditPanel curveEditPanel;
	
	/**
	 * Also created only by the non-relative layout, which is why checkWarnings returns early while
	 * it is null.
	 */
	private RmaJTextArea _warningText;
	
	public MCVectorDistributionWizardPanel(MCVariableWizardDialog dialog) {
		super(dialog);
		setVisible(true);
		_parent = dialog;
	}

	/**
	 * Clears the panel and rebuilds it for the given mode, so calling it again replaces the editor
	 * and warning area with new instances.
	 */
	protected void buildPanel(boolean isRelative, boolean isSeasonal, int paramId){
		removeAll();

		setRelative(isRelative);
		setSeasonal(isSeasonal);
		if(isRelative()){
			super.buildPanel(isRelative(), isSeasonal(), paramId);
		} else {
			// Select Distribution Parameters
			JLabel label = new JLabel("Select Distribution Parameters");
			label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
			GridBagConstraints gbc = new GridBagConstraints();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(5,5,0,0);
			gbc.fill= GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			add(label, gbc);
			
			// Panel holding the variable name label and field
			JPanel variableNamePanel = new JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			add(variableNamePanel, gbc);

			label = new JLabel("Variable");
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(5,5,0,0);
			gbc.fill= GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			variableNamePanel.add(label, gbc);

			_variableNameField = new RmaJTextField();
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(5,5,0,5);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			variableNamePanel.add(_variableNameField,gbc);

			// Variable Name
			_variableNameField.setEnabled(false);

			// Only these two distribution panels are made in this mode, and _distMap is keyed by
			// their names, so a lookup by any other distribution name returns null here.
			_normalPanel = new DistributionPanel(new NormalClipDist(), (_parent), false, false, paramId, this);
			_triangularPanel = new DistributionPanel(new TriangClipDist(), (_parent), false, false, paramId, this);
			
			_distMap = new HashMap<String, DistributionPanel>();
			_distMap.put(_normalPanel.getName(), _normalPanel);
			_distMap.put(_triangularPanel.getName(), _triangularPanel);
			
			// Paired Value Editor
			curveEditPanel = new RatingCurveEditPanel((MCVectorDistributionWizardPanel)this);
			
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0,5,0,5);
			add(curveEditPanel, gbc);
			
			// Warning text field
			_warningText  = new RmaJTextArea();
			_warningText.setEditable(false);
			_warningText.setEnabled(false);
			_warningText.setForeground(Color.RED);

			JScrollPane scroll = new JScrollPane(_warningText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The tiny preferred size leaves the weights to set the height: spare vertical space
			// splits 1 to 0.5 between the curve editor and this area, so the warnings get one
			// third.
			scroll.setPreferredSize(new Dimension(10,10));
			scroll.setBorder(BorderFactory.createTitledBorder("Input Variable Warnings"));
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbc.weightx = 0;
			gbc.weighty = .5;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = RmaInsets.INSETS5505;
			add(scroll, gbc);
		}
	}

	/**
	 * The first built variable fills a one-element array, used as an output parameter, with its
	 * warnings. Empty text is replaced by a message and clears the reset button's highlight; any
	 * warning text turns the highlight on.
	 */
	private String getWarnings(){
		String [] warn = new String[1];
		warn[0] = "";
		MCInputStochasticVariableImpl [] variables = getInputVariable(_parent._ratingLocationPanel.getVariableNames());
		variables[0].checkWarnings(warn, _parent._alt);
		
		if (warn[0].equals("")) {
			warn[0] = "No warnings to report";
			curveEditPanel.unhighlightResetValuesButtonColor();
		} else {
			curveEditPanel.highlightResetValuesButtonColor();
		}
		return warn[0];
	}

	public void setVariableName(String varName){
		_variableNameField.setText(varName);
	}
	public String getPanelName() {
		return PANEL_NAME;
	}

	public boolean isValidPanel() {
		return true;
	}

	public void setAlterantive(RssAlt alt){
		_alt = alt;
	}

	/**
	 * In relative mode one reference variable is built for each pair of a junction with a rating
	 * curve and a name in variableNames that contains that junction's name, so overlapping names
	 * can yield several variables per junction. The non-relative mode returns a single variable
	 * built by the curve editor.
	 */
	public MCInputStochasticVariableImpl[] getInputVariable(List<String> variableNames)
	{
		MCInputStochasticVariableImpl[] variable = null;
		if(isRelative()){
			
			List<MCInputStochasticVariableImpl> tempVar = new ArrayList<MCInputStochasticVariableImpl>();
			List<Junction> juncsWithRC = MCInputRatingCurveVariable.getJunctionsWithRatingCurves(this._alt.getSystem());
			for(Junction junction: juncsWithRC){
				for(String entry : variableNames){
					if(entry.contains(junction.getName())){
						String location = junction.getName();
						int distType;
						if(isRelative()){
							distType = convertDistNameToType((String)_distributionType.getSelectedItem());
						} else {
							distType = curveEditPanel.getDistributionType();
						}

						// Takes a clone of the junction's curve before convertToDist and setArrays
						// replace its arrays.
						PairedValuesExt pve = MCInputRatingCurveVariable.getFlowVsStageCurves(junction).clone();
						convertToDist(pve);
						// convertToDist leaves one row per curve point holding the parameters;
						// transposing gives one row per parameter. For 3 points, one curve and 2
						// parameters, the 3x2 matrix becomes 2x3, with row 0 holding the first
						// parameter at every point and row 1 the second, the layout fillEditPanel
						// reads back from yData[0][0] and yData[1][0].
						double [][] stageMatrix = pve.getYData();
						double [][] transposedMatrix = new double	[stageMatrix[0].length][stageMatrix.length];
						
						for(int i =0; i < stageMatrix.length; i++){
							for(int j = 0; j < stageMatrix[i].length; j++){
								transposedMatrix[j][i] = stageMatrix[i][j];
							}
						}
						pve.setArrays(pve.getXArray(), transposedMatrix);
				
						String[] groupLabels = {junction.getRatingCurve().getCurveLabel()};
						MCInputRatingCurveVariable curve = new MCInputRatingCurveVariable(location, distType, pve, groupLabels);
						curve.setReference(true);
						curve.setDist(_distMap.get(curve.getDistributionName()).getDistribution());
						tempVar.add(curve);
						
					}
				}
			}
			
			// With several variables the group number is the text after the first colon of the
			// name, so "Group:2" gives 2; a name without a colon is parsed whole and non-numeric
			// text throws NumberFormatException. A single variable gets group 0, and the else
			// branch needs at least one match, since get(0) on an empty list throws.
			if ( tempVar.size() > 1 ){
				for (int i = 0; i < tempVar.size(); i++){
					tempVar.get(i).setParameterEqualString(this._variableNameField.getText());
					tempVar.get(i).setGroupNumber(
							Integer.valueOf(this._variableNameField.getText().substring(this._variableNameField.getText().indexOf(":") + 1, this._variableNameField.getText().length())));
				}
			} else {
				tempVar.get(0).setParameterEqualString(this._variableNameField.getText());
				tempVar.get(0).setGroupNumber(0);
			}
			variable = tempVar.toArray(new MCInputStochasticVariableImpl[tempVar.size()]);
		} else {
			variable = new MCInputStochasticVariableImpl[1];

			// Keeps the trimmed text after the first hyphen as the junction name: "Rating Curve -
			// Dam A" gives "Dam A", and without a hyphen indexOf returns -1 so the whole text is
			// kept. The full text is still stored as the parameter string.
			String nameFieldText = this._variableNameField.getText();
			String text = nameFieldText;
			text = text.substring(text.indexOf("-") + 1, text.length());
			String varName = text;
			
			varName = varName.trim();
			
			MCInputRatingCurveVariable ratingCurveVariable = curveEditPanel.buildRCVariable(varName);
			ratingCurveVariable.setParameterEqualString(nameFieldText);
			
			Junction junction = MCInputRatingCurveVariable.getJunctionByName(varName, _alt);
			// A name that matches no junction leaves the location index as the curve editor built
			// it.
			if(junction != null){
				ratingCurveVariable.setLocationIndex(junction.getIndex());
			}
			
			// Maps the editor's type code back to a panel name; only codes 1 and 3 give names that
			// are keys of the map built in this mode.
			ratingCurveVariable.setDist(_distMap.get(convertDistTypeToName(curveEditPanel.getDistributionType())).getDistribution());
			variable[0] = ratingCurveVariable;
		}

		return variable;
	}

	/**
	 * Codes run 1 normal, 2 uniform, 3 triangular, 4 lognormal, 5 gamma, 6 empirical, matching
	 * convertDistTypeToName; an unmatched name gives 0.
	 */
	private int convertDistNameToType(String selectedItem) {
		if(selectedItem == _normalPanel.getName()){
			return 1;
		} else if (selectedItem == _uniformPanel.getName()){
			return 2;
		} else if (selectedItem == _triangularPanel.getName()){
			return 3;
		} else if (selectedItem == _logNormalPanel.getName()){
			return 4;
		} else if (selectedItem == _gammaPanel.getName()){
			return 5;
		} else if (selectedItem == _empiricalPanel.getName()){
			return 6;
		} else {
			return 0;
		}
	}
	
	/**
	 * Reverse of convertDistNameToType; codes outside 1 to 6, including 0, give null.
	 */
	private String convertDistTypeToName(int selectedItem) {
		if(selectedItem == 1){
			return _normalPanel.getName();
		} else if (selectedItem == 2){
			return _uniformPanel.getName();
		} else if (selectedItem == 3){
			return _triangularPanel.getName();
		} else if (selectedItem == 4){
			return _logNormalPanel.getName();
		} else if (selectedItem == 5){
			return _gammaPanel.getName();
		} else if (selectedItem == 6){
			return _empiricalPanel.getName();
		} else {
			return null;
		}
	}

	/**
	 * Relative variables select their distribution in the type list and fill that panel. Normal
	 * and triangular are rebuilt from the first column of the value rows, matching the
	 * one-row-per-parameter layout getInputVariable writes, while the other types reuse the stored
	 * distribution. Non-relative variables go to the curve editor, and a table listener reruns
	 * checkWarnings after each edit.
	 */
	protected void fillEditPanel(MCInputRatingCurveVariable variable, String location){
		
		setRelative(variable.isRelative());
		_paramID = variable.getParamId();
		
		_variableNameField.setText(location);
		if(variable.isRelative()){
			if(variable.getDistributionType() == 1){
				_distributionType.setSelectedItem(_normalPanel.getName());
				double [][] yData = variable.getValues().getYData();
				double mean = yData[0][0];
				double stdev = yData[1][0];
				_normalPanel.fillPanel(new NormalClipDist(mean, stdev), variable.getParamId(), variable.getInputVariableNames());
			} else if(variable.getDistributionType() == 2){
				_distributionType.setSelectedItem(_uniformPanel.getName());
				_uniformPanel.fillPanel((UnifClipDist)variable.getDist(), variable.getParamId(), variable.getInputVariableNames());
			} else if (variable.getDistributionType()== 3){
				_distributionType.setSelectedItem(_triangularPanel.getName());
				double [][] yData = variable.getValues().getYData();
				double left = yData[0][0];
				double peak = yData[1][0];
				double right = yData[2][0];
				_triangularPanel.fillPanel(new TriangClipDist(left, peak, right), variable.getParamId(), variable.getInputVariableNames());
			} else if (variable.getDistributionType() == 4){
				_distributionType.setSelectedItem(_logNormalPanel.getName());
				_logNormalPanel.fillPanel(((LogNormalClipDist)(variable.getDist())), variable.getParamId(), variable.getInputVariableNames());
			} else if (variable.getDistributionType() == 5){
				_distributionType.setSelectedItem(_gammaPanel.getName());
				_gammaPanel.fillPanel((GammaClipDist)variable.getDist(), variable.getParamId(), variable.getInputVariableNames());
			} else if (variable.getDistributionType() == 6){
				_distributionType.setSelectedItem(_empiricalPanel.getName());
				EmpiricalDist inputDist = (EmpiricalDist)variable.getDist();
				// The empirical distribution is copied field by field into a new object, and its
				// panel receives an empty name map instead of the variable's input names.
				EmpiricalDist newDist = new EmpiricalDist();
				newDist.setInterpType(inputDist.getInterpType());
				newDist.setCumProbs(inputDist.getCumProbs());
				newDist.setValues(inputDist.getValues());
				_empiricalPanel.fillPanel(newDist, variable.getParamId(), new HashMap<>());
			}
		} else {
			curveEditPanel.fillForm(variable.clone(), false);
			checkWarnings();
			curveEditPanel.getPVETableModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					checkWarnings();
				}
			});
		}
	}
	
	/**
	 * Loads the selected junction's curve into the editor, then shows warnings now and again after
	 * each table change.
	 */
	public void setJunction(Junction selectedJunction) {
		curveEditPanel.fillForm(selectedJunction, true);
		checkWarnings();
		curveEditPanel.getPVETableModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				checkWarnings();
			}
		});
	}

	/**
	 * Replaces the Y data with the parameters of the distribution selected in the type list,
	 * repeated once per curve: m rows of n points become n rows of length p times m, where p is
	 * the parameter count. With 2 curves and parameters (a, b), each row reads a, b, a, b. The x
	 * values are kept.
	 */
	private void convertToDist(PairedValuesExt pve){

		DistributionPanel distPanel = _distMap.get(_distributionType.getSelectedItem());
		double[][] yData = pve.getYData();
		double [] xData = pve.getXArray();
		double [] parVals = distPanel.getDistribution().getParamVals();
		double [][] newYData = new double[yData[0].length][parVals.length * yData.length];
		for(int i = 0;i < yData[0].length;i++){
			for(int j = 0;j < yData.length;j++){
				for(int k = 0; k < parVals.length; k++){
					newYData[i][parVals.length * j + k] = parVals[k];
				}
			}
		}
		pve.setArrays(xData, newYData);
	}

	
	public void resetTableDefaultValues() {
		curveEditPanel.fillForm(true);
		checkWarnings();
		curveEditPanel.getPVETableModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				checkWarnings();
			}
		});
	}




	/**
	 * Check for warnings and update the warning text field
	 */
	public void checkWarnings() {
		// The warning area exists only after the non-relative layout is built, so in relative mode
		// or before buildPanel no check runs.
		if (_warningText == null) {
			return;
		}
		_warningText.setText(getWarnings());
		_warningText.setCaretPosition(0);
		_warningText.repaint();
		_warningText.revalidate();
	}
}
