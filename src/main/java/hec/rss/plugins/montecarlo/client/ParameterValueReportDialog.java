/*
 * Builds a plain-text report on Monte Carlo input variables. For each variable it shows the
 * original value, the distribution parameters as relative percentages and the absolute values they
 * give, and the min/max clip settings. The constructor calls buildControls, which calls
 * generateReport and then sizes and shows an inner TextDialog holding the text. generateReport
 * also widens the shared _width field for seasonal or multi-curve layouts, so it must run before
 * setSize. The inner dialog's File menu offers a CSV export, which calls back into
 * writeInputVariableCSVReport and getHeaders on the outer class. All original values come from the
 * parent wizard's getDefaultValue and getDefaultValues methods.
 */
package hec.rss.plugins.montecarlo.client;

import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.io.TextContainer;
import hec.rss.plugins.montecarlo.model.MCInputRatingCurveVariable;
import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;
import hec.rss.plugins.montecarlo.model.SeasonalContinuousDistribution;
import hec.util.TextDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import rma.stats.AbstractContDist;
import rma.stats.ClipDist;
import rma.stats.EmpiricalDist;
import rma.stats.MultiParametrizadDist;
import rma.swing.RmaJDialog;
import rma.swing.SearchableJEditorPane;
import rma.util.RMAIO;

/**
 * The constructor puts the report into a separate inner TextDialog that it creates and shows; it
 * does not fill this dialog's own content.
 */
public class ParameterValueReportDialog extends RmaJDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Variables to report, in the order they appear in the text; the CSV header line is built from
	 * the first element alone.
	 */
	private MCInputStochasticVariableImpl[] _variable; 
	/**
	 * Wizard that supplies the original (default) values and the seasonal flag, and the window the
	 * report dialog is centred on.
	 */
	private MCVariableWizardDialog _parent;
	/**
	 * Report window width in pixels. generateReport replaces it with count*200+150 for each
	 * seasonal or multi-curve variable, so 4 seasons give 950, and the last such variable sets the
	 * final value.
	 */
	private int _width = 350;
	
	private JMenuItem _exportButton;

	/**
	 * The report dialog is built and shown before the constructor returns.
	 */
	public ParameterValueReportDialog(MCInputStochasticVariableImpl[] variable, MCVariableWizardDialog parent){
		_variable = variable;
		_parent = parent;
		buildControls();
	}

	public void buildControls(){
		TextDialog dialog = new ParameterValueReportTextDialog(this, false);
		TextContainer textContainer = new TextContainer();
		textContainer.fullName = "Relative Input Variable Report";
		// generateReport must run before setSize below, because it is what may change _width.
		textContainer.text = generateReport();
		dialog.initialize(textContainer, false);

		dialog.setSize(_width, 400);
		dialog.setLocationRelativeTo(_parent);
		dialog.setAlwaysOnTop(true);
		// After showing, the caret reset casts the content pane's first component to JScrollPane
		// and its view to SearchableJEditorPane. Any other TextDialog layout would fail these
		// casts with ClassCastException.
		dialog.setVisible(true);

		//Reset the cursor to the beginning of the report text
		JScrollPane pane = ((JScrollPane)dialog.getContentPane().getComponent(0));
		((SearchableJEditorPane)pane.getViewport().getView()).setCaretPosition(0);
	}

	/*generate the text report shown in the dialog*/
	private String generateReport(){

		// Builds the report with repeated String.concat, one block per variable framed by rows of
		// #. An empty _variable array returns only the title line.
		String report = "Monte Carlo Relative Input Variable Report"; 
		report = report.concat(System.getProperty("line.separator"));

		for(int varIndex = 0; varIndex < _variable.length; varIndex++){

			//add variable
			report = report.concat(System.getProperty("line.separator"));
			report = report.concat("##########################################");
			report = report.concat(System.getProperty("line.separator"));
			report = report.concat("Variable Name: "+_variable[varIndex].getVariableName());
			report = report.concat(System.getProperty("line.separator"));
			report = report.concat("Variable Location: "+_variable[varIndex].getLocation());
			report = report.concat(System.getProperty("line.separator"));
			report = report.concat("Variable Parameter: "+_variable[varIndex].getParameter());
			report = report.concat(System.getProperty("line.separator"));

			// originalValue is the base that the relative percentages multiply. Its length also
			// sets how many rows each parameter gets in the table below.
			Double[] originalValue;
			// The seasonal path is chosen by the parent's flag, not by the distribution type. It
			// casts each variable's distribution to SeasonalContinuousDistribution and fetches one
			// value per season start time.
			if(_parent.isSeasonal()){
				originalValue = _parent.getDefaultValues(((SeasonalContinuousDistribution)_variable[varIndex].getDist()).getHecTimes(), _variable[varIndex].getParameterEqualString());
			}
			else if(_variable[varIndex] instanceof MCInputRatingCurveVariable){
				// With several curves, each curve point i is fetched separately and stored from
				// index i*currValue.length onward. If each call returns one value per curve, 3
				// points and 2 curves give a 6-element array ordered p0c0, p0c1, p1c0 and so on.
				if(((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length > 1){
					String[] curves = ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels();
					int curveLength = _parent.getDefaultValue(_variable[varIndex].getType(), _variable[varIndex].getLocation(), _variable[varIndex].getParameter()).length;
					originalValue = new Double[curveLength*curves.length];

					for (int i=0;i<curveLength;i++){		    			
						Double[] currValue = _parent.getDefaultValue(_variable[varIndex].getType(),_variable[varIndex].getLocation(), _variable[varIndex].getParameter(), i);
						for (int j=0;j<currValue.length;j++){
							originalValue[i*currValue.length + j] = currValue[j];
						}
					}
				}
				else {
					originalValue = _parent.getDefaultValue(_variable[varIndex].getType(),_variable[varIndex].getLocation(), _variable[varIndex].getParameter());
				}
			}
			else{
				originalValue = _parent.getDefaultValue(_variable[varIndex].getType(), _variable[varIndex].getLocation(), _variable[varIndex].getParameter());
			}

			report = report.concat("Original variable value = ");
			for(int i = 0; i < originalValue.length; i++){
				// True exactly when i is a multiple of 10, so a break goes before the 11th, 21st
				// and later values; 25 values print as rows of 10, 10 and 5.
				if((double)i/(double)10 == (int)(i/10)){
					if(i != 0){
						report = report.concat(System.getProperty("line.separator"));
					}
				}
				// The #.## pattern keeps at most two decimals and drops trailing zeros, so 12.0
				// prints as 12 and 3.456 as 3.46.
				report = report.concat(new DecimalFormat("#.##").format(originalValue[i])+" ");
			}


			if(_variable[varIndex] instanceof MCInputRatingCurveVariable){	    			
				if(((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length > 1){
					// For multi-curve variables, originalValue becomes an all-null array whose
					// length is the number of points in the un-indexed default value. Only that
					// length is used afterwards, giving one table row per point; each row
					// refetches its own values.
					originalValue = new Double[_parent.getDefaultValue(_variable[varIndex].getType(), _variable[varIndex].getLocation(), _variable[varIndex].getParameter()).length];
				}
			}

			report = report.concat(System.getProperty("line.separator"));
			report = report.concat("Distribution Type: "+_variable[varIndex].getDistributionName());
			report = report.concat(System.getProperty("line.separator"));
			report = report.concat(System.getProperty("line.separator"));

			//get variable distribution
			AbstractContDist dist = _variable[varIndex].getDist();

			// Empirical distributions get no parameter table, only the clip sections below.
			if(!(dist instanceof EmpiricalDist)){
				//get the distribution parameter names and values
				String[] paramNames; 
				double[] paramVals; 

				// Parametrization number 2 selects the alternate parameter names and values of a
				// MultiParametrizadDist.
				if(dist instanceof MultiParametrizadDist && ((MultiParametrizadDist)dist).getParametrizationNumber() == 2){
					paramNames = ((MultiParametrizadDist)dist).getParamNames2();
					paramVals = ((MultiParametrizadDist)dist).getParams2();

				}
				else if(dist instanceof SeasonalContinuousDistribution){

					//get the representative distribution that still contains the parameter information
					AbstractContDist tempDist = ((SeasonalContinuousDistribution)dist).getDist();

					if(tempDist instanceof MultiParametrizadDist && ((MultiParametrizadDist)tempDist).getParametrizationNumber() == 2){
						paramNames = ((MultiParametrizadDist) tempDist).getParamNames2();
						paramVals = ((MultiParametrizadDist) tempDist).getParams2();
					}
					else {
						paramNames = tempDist.getParamNames();
						paramVals = tempDist.getParamVals();
					}
				}
				else{
					paramNames = dist.getParamNames();
					paramVals = dist.getParamVals();
				}

				// Holds formatted text that is reused, first for the relative cell and then for
				// the absolute cell.
				String valueHolder = null;

				if(dist instanceof SeasonalContinuousDistribution){

					//add seasonal periods here
					SeasonalContinuousDistribution sDist = (SeasonalContinuousDistribution)dist;
					List<HecTime> times = sDist.getHecTimes();

					report = report.concat("           ");
					for(int i = 0; i < times.size(); i++){

						// Each season column is 11 spaces, the first five characters of date(14),
						// then 11 spaces. That is ceil(21/2)=11 before, floor(21/2)+1=11 after, 27
						// characters in all.
						int extraSpaces = 21;

						// Padding idiom used throughout: formatting 0 with %0Nd gives N zeros,
						// which replace turns into N spaces; N=11 yields 11 spaces.
						String beforeSpaces = String.format("%0"+(int)Math.ceil(extraSpaces/2.0)+"d", 0).replace("0", " ");
						String afterSpaces = String.format("%0"+(int)Math.floor(extraSpaces/2.0)+"d", 0).replace("0", " ")+" ";

						report = report.concat(beforeSpaces + times.get(i).date(14).substring(0, 5) + afterSpaces);
					}
					report = report.concat(System.getProperty("line.separator"));

					report = report.concat("             ");
					for(int i = 0; i < times.size(); i++){
						report = report.concat("RELATIVE     ABSOLUTE     ");
					}

					// Widens the window to fit the season columns; 3 seasons give 3*200+150 = 750
					// pixels.
					_width = times.size()*200 + 150;
				}
				else if(_variable[varIndex] instanceof MCInputRatingCurveVariable && ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length > 1){

					MCInputRatingCurveVariable currVar = (MCInputRatingCurveVariable)_variable[varIndex];
					String[] labels = currVar.getCurvesLabels();



					report = report.concat("           ");

					for(int i = 0; i < labels.length; i++){

						// Each label is centred in 26 characters plus one trailing space. A
						// 6-character label gets 10 spaces before it and 11 after.
						int extraSpaces = 26 - ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels()[i].toString().length();

						String beforeSpaces = String.format("%0"+(int)Math.ceil(extraSpaces/2.0)+"d", 0).replace("0", " ");
						String afterSpaces = String.format("%0"+(int)Math.floor(extraSpaces/2.0)+"d", 0).replace("0", " ")+" ";

						report = report.concat(beforeSpaces + labels[i] + afterSpaces);
					}
					report = report.concat(System.getProperty("line.separator"));

					report = report.concat("             ");
					for(int i = 0; i < labels.length; i++){
						report = report.concat("RELATIVE     ABSOLUTE     ");

					}

					_width = labels.length*200 + 150;
				}
				else{
					// Single-distribution header: one RELATIVE and one ABSOLUTE column after the
					// 13-character name column.
					report = report.concat("             RELATIVE     ABSOLUTE");
				}

				report = report.concat(System.getProperty("line.separator"));

				//add parameters
				for(int i = 0; i < paramNames.length; i++){
					// Parameter names are left-aligned in a 13-character column, so a 4-character
					// name is followed by 9 spaces.
					report = report.concat(paramNames[i] + 
							String.format("%0"+(13-paramNames[i].length())+"d", 0).replace("0", " "));
					// Runs once per element of originalValue. The seasonal branch acts only when j
					// is 0, so a seasonal parameter gets a single row however many values there
					// are.
					for(int j = 0; j < originalValue.length; j++){

						String units; 
						// A negative parameter id means no units are printed after the absolute
						// values.
						if(_variable[varIndex].getParamId() > -1){
							units = Parameter.getUnitsStringForSystem(_variable[varIndex].getParamId(), 1);
						}
						else{
							units = "";
						}

						if(dist instanceof SeasonalContinuousDistribution){


							// Prints one row holding a relative and an absolute cell for each
							// season, reading the parameter from that season's own distribution.
							if(j == 0){
								//add values for each season and print to file
								for(int k = 0; k < ((SeasonalContinuousDistribution)dist).getHecTimes().size(); k++){

									//read this parameter's value from each season's distribution
									AbstractContDist tempDist = ((SeasonalContinuousDistribution)dist).getDist(k);

									if(tempDist instanceof MultiParametrizadDist && ((MultiParametrizadDist)tempDist).getParametrizationNumber() == 2){

										paramVals = ((MultiParametrizadDist)tempDist).getParams2();

									}
									else{
										paramVals = tempDist.getParamVals();
									}


									valueHolder = String.format("%.1f", paramVals[i]);

									int numDigits = valueHolder.length();

									// Shape shows N/A in the relative column. Its absolute cell
									// shows the parameter itself rather than a percentage of the
									// original value.
									if(paramNames[i].equals("Shape")){
										// The first season's relative cell is right-aligned in 7
										// characters and later ones in 8, which accounts for the
										// column gap.
										if(k == 0){
											report = report.concat(String.format("%0"+(7-numDigits)+"d", 0).replace("0", " ")+"N/A    ");
										}
										else{
											report = report.concat(String.format("%0"+(8-numDigits)+"d", 0).replace("0", " ")+"N/A    ");
										}
									}
									else{
										if(k == 0){
											report = report.concat(String.format("%0"+(7-numDigits)+"d", 0).replace("0", " ")+valueHolder+"%   ");
										}
										else{
											report = report.concat(String.format("%0"+(8-numDigits)+"d", 0).replace("0", " ")+valueHolder+"%   ");
										}
									}

									// Uses the season's own original value when there is more than
									// one value, else the single one; an original of 200 and 10.0
									// % give 20.0.
									if(originalValue.length > 1){	    								
										if(paramNames[i].equals("Shape")){
											valueHolder = String.format("%.1f", paramVals[i]);
										}
										else{

											valueHolder = String.format("%.1f", (originalValue[k]*Double.valueOf(paramVals[i])/100));

										}
									}
									else{
										if(paramNames[i].equals("Shape")){
											valueHolder = String.format("%.1f", paramVals[i]);
										}
										else{
											valueHolder = String.format("%.1f", (originalValue[0]*Double.valueOf(paramVals[i])/100));

										}
									}

									numDigits = valueHolder.toString().length();

									// Absolute values are right-aligned in 10 characters, followed
									// by the units and three spaces.
									report = report.concat(String.format("%0"+(10-numDigits)+"d", 0).replace("0", " ")+valueHolder +" "+units+"   ");
								}
								report = report.concat(System.getProperty("line.separator"));
							}
						}
						else if(_variable[varIndex] instanceof MCInputRatingCurveVariable && ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length > 1){

							// Rows after the first are indented 13 spaces so they line up under
							// the parameter-name column.
							if (j > 0){
								String fmt = String.format("%013d", 0).replace("0", " ");
								report = report.concat(fmt);
							}

							// Fetches point j's values across the curves. currValue[k] is then the
							// base for curve k.
							Double[] currValue = _parent.getDefaultValue(_variable[varIndex].getType(), _variable[varIndex].getLocation(), _variable[varIndex].getParameter(), j);

							for(int k = 0; k < ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length; k++){

								// Every curve shows the same relative value, paramVals[i], because
								// one distribution covers all the curves.
								valueHolder = String.format("%.1f", paramVals[i]);
								int numDigits = valueHolder.length();
								if(paramNames[i].equals("Shape")){
									if(k == 0){
										report = report.concat(String.format("%0"+(7-numDigits)+"d", 0).replace("0", " ")+"N/A    ");
									}
									else{
										// For Shape, only the first curve's relative cell reads
										// N/A; the other curves print the value with no percent
										// sign.
										report = report.concat(String.format("%0"+(8-numDigits)+"d", 0).replace("0", " ")+valueHolder+"    ");
									}
								}
								else{
									if(k == 0){
										report = report.concat(String.format("%0"+(7-numDigits)+"d", 0).replace("0", " ")+valueHolder+"%   ");
									}
									else{
										report = report.concat(String.format("%0"+(8-numDigits)+"d", 0).replace("0", " ")+valueHolder+"%   ");
									}
								}

								if(paramNames[i].equals("Shape")){
									valueHolder = String.format("%.1f", Double.valueOf(valueHolder));
								}
								else{
									// The absolute value is computed from the already rounded
									// one-decimal text, so 12.34 % becomes 12.3 and a base of 100
									// gives 12.3.
									valueHolder = String.format("%.1f", (currValue[k]*Double.valueOf(valueHolder)/100));
								}

								numDigits = valueHolder.toString().length();

								report = report.concat(String.format("%0"+(10-numDigits)+"d", 0).replace("0", " ")+valueHolder+" "+units+"   ");
							}
							report = report.concat(System.getProperty("line.separator"));
						}
						else{
							if (j > 0){
								String fmt = String.format("%013d", 0).replace("0", " ");
								report = report.concat(fmt);
							}
							valueHolder = String.format("%.1f", paramVals[i]);
							// Relative text longer than 7 characters is cut to its first 6, so
							// 123456.7 becomes 123456 while 12345.6 is kept.
							if(valueHolder.length() > 7){
								valueHolder = valueHolder.substring(0,6);
							}

							int numDigits = valueHolder.length();
							if(paramNames[i].equals("Shape")){
								report = report.concat(String.format("%0"+(7-numDigits)+"d", 0).replace("0", " ")+"N/A    ");
								valueHolder = String.format("%.1f", Double.valueOf(valueHolder));
							}
							else{
								report = report.concat(String.format("%0"+(7-numDigits)+"d", 0).replace("0", " ")+valueHolder+"%   ");
								// Each row uses its own original value, so row j shows original[j]
								// times the percentage divided by 100.
								valueHolder = String.format("%.1f", (originalValue[j]*Double.valueOf(valueHolder)/100));
							}


							// Absolute text longer than 9 characters is cut to its first 8, which
							// keeps the column within its 10-character field.
							if(valueHolder.length() > 9){
								valueHolder = valueHolder.substring(0,8);
							}


							numDigits = valueHolder.toString().length();

							report = report.concat(String.format("%0"+(10-numDigits)+"d", 0).replace("0", " ")+valueHolder +" "+units);
							report = report.concat(System.getProperty("line.separator"));
						}
					}		    					
				}
			}
			report = report.concat(System.getProperty("line.separator"));
			report = report.concat(System.getProperty("line.separator"));

			//do clip values here
			if(dist instanceof ClipDist && ((ClipDist)dist).getClipData().hasMinClip()){
				report = report.concat("Clip Min Zero: enabled");
				report = report.concat(System.getProperty("line.separator"));

				if(dist instanceof SeasonalContinuousDistribution){
					//add seasonal periods here
					SeasonalContinuousDistribution sDist = (SeasonalContinuousDistribution)dist;
					List<HecTime> times = sDist.getHecTimes();

					report = report.concat("                              ");
					for(int i = 0; i < times.size(); i++){

						// Season dates are padded to 3 + 5 + 3 characters after a 30-space indent.
						int extraSpaces = 5;

						String beforeSpaces = String.format("%0"+(int)Math.ceil(extraSpaces/2.0)+"d", 0).replace("0", " ");
						String afterSpaces = String.format("%0"+(int)Math.floor(extraSpaces/2.0)+"d", 0).replace("0", " ")+" ";

						report = report.concat(beforeSpaces + times.get(i).date(14).substring(0, 5) + afterSpaces);
					}
					report = report.concat(System.getProperty("line.separator"));

					report = report.concat("     probability clipped out = ");
					for(int k = 0; k < ((SeasonalContinuousDistribution)dist).getHecTimes().size(); k++){
						// Each season's distribution is cast to ClipDist to read its own min
						// probability, printed with four decimals.
						report = report.concat(String.format("%.4f", ((ClipDist)((SeasonalContinuousDistribution)dist).getDist(k)).getClipData().getMinProb())+"    ");
					}
				}
				else if(_variable[varIndex] instanceof MCInputRatingCurveVariable && ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length > 1){
					report = report.concat("                              ");
					for(int i = 0; i < ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length; i++){
						// Curve labels are centred in 10 characters plus one trailing space.
						int extraSpaces = 10 - ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels()[i].toString().length();

						String beforeSpaces = String.format("%0"+(int)Math.ceil(extraSpaces/2.0)+"d", 0).replace("0", " ");
						String afterSpaces = String.format("%0"+(int)Math.floor(extraSpaces/2.0)+"d", 0).replace("0", " ")+" ";

						report = report.concat(beforeSpaces + ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels()[i] + afterSpaces);
					}
					report = report.concat(System.getProperty("line.separator"));

					report = report.concat("     probability clipped out = ");
					for(int k = 0; k < ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length; k++){
						// The same min probability from the shared distribution is repeated once
						// for each curve.
						report = report.concat(String.format("%.4f", ((ClipDist)dist).getClipData().getMinProb())+"    ");
					}
				}
				else{
					report = report.concat("     probability clipped out = "+String.format("%.4f", ((ClipDist)dist).getClipData().getMinProb()));

				}
			}
			else{
				report = report.concat("Clip Min Zero: disabled");
				report = report.concat(System.getProperty("line.separator"));
			}
			report = report.concat(System.getProperty("line.separator"));

			// Same layout as the min block, reading the max clip instead.
			if(dist instanceof ClipDist && ((ClipDist)dist).getClipData().hasMaxClip()){
				report = report.concat("Clip Max Zero: enabled");
				report = report.concat(System.getProperty("line.separator"));

				if(dist instanceof SeasonalContinuousDistribution){
					//add seasonal periods here
					SeasonalContinuousDistribution sDist = (SeasonalContinuousDistribution)dist;
					List<HecTime> times = sDist.getHecTimes();

					report = report.concat("                              ");
					for(int i = 0; i < times.size(); i++){

						int extraSpaces = 5;

						String beforeSpaces = String.format("%0"+(int)Math.ceil(extraSpaces/2.0)+"d", 0).replace("0", " ");
						String afterSpaces = String.format("%0"+(int)Math.floor(extraSpaces/2.0)+"d", 0).replace("0", " ")+" ";

						report = report.concat(beforeSpaces + times.get(i).date(14).substring(0, 5) + afterSpaces);
					}
					report = report.concat(System.getProperty("line.separator"));

					report = report.concat("     probability clipped out = ");
					for(int k = 0; k < ((SeasonalContinuousDistribution)dist).getHecTimes().size(); k++){
						// Each season's max probability is printed as getMaxProb returns it, with
						// four decimals.
						report = report.concat(String.format("%.4f", ((ClipDist)((SeasonalContinuousDistribution)dist).getDist(k)).getClipData().getMaxProb())+"    ");
					}
				}
				else if(_variable[varIndex] instanceof MCInputRatingCurveVariable && ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length > 1){
					report = report.concat("                              ");
					for(int i = 0; i < ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length; i++){
						int extraSpaces = 10 - ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels()[i].toString().length();

						String beforeSpaces = String.format("%0"+(int)Math.ceil(extraSpaces/2.0)+"d", 0).replace("0", " ");
						String afterSpaces = String.format("%0"+(int)Math.floor(extraSpaces/2.0)+"d", 0).replace("0", " ")+" ";

						report = report.concat(beforeSpaces + ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels()[i] + afterSpaces);
					}
					report = report.concat(System.getProperty("line.separator"));

					report = report.concat("     probability clipped out = ");
					for(int k = 0; k < ((MCInputRatingCurveVariable)_variable[varIndex]).getCurvesLabels().length; k++){
						report = report.concat(String.format("%.4f", ((ClipDist)dist).getClipData().getMaxProb())+"    ");
					}
				}
				else{
					// Prints the complement 1 - getMaxProb(), so a stored 0.9750 shows as 0.0250.
					report = report.concat("     probability clipped out = "+String.format("%.4f", (1-((ClipDist)dist).getClipData().getMaxProb())));
				}
			}
			else{
				report = report.concat("Clip Max Zero: disabled");
				report = report.concat(System.getProperty("line.separator"));
			}

			report = report.concat(System.getProperty("line.separator"));
			report = report.concat("##########################################");
			report = report.concat(System.getProperty("line.separator"));
		}

		return report;
	}
	
	/**
	 * Text viewer for the report. Its buildMenu replaces the base class menu with File and Find
	 * menus that include a CSV export.
	 */
	private class ParameterValueReportTextDialog extends TextDialog{
		
		private static final long serialVersionUID = 4209770993616423081L;

		private JMenuItem _exportItem;

		public ParameterValueReportTextDialog(JDialog parent, boolean modal){
			super(parent, modal);
		}

		/*method for building out the menu items*/
		@Override
		protected void buildMenu(){
			// Builds the File and Find menus and installs them as the menu bar. Each item that
			// should respond registers this dialog as its listener, so clicks reach
			// actionPerformed.
			_menuBar = new JMenuBar();
			_fileMenu = new JMenu("File");
			_fileMenu.setMnemonic(KeyEvent.VK_F);
			_menuBar.add(_fileMenu);

			/* Fill in file menu items */
			_saveItem = new JMenuItem("Save",'s');
			// Modifier 2 is the Ctrl mask in these key strokes, so Save As gets Ctrl+S and Print
			// gets Ctrl+P.
			_saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,2,false));

			_saveAsItem = new JMenuItem("Save As");
			_saveAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,2,false));
			_saveAsItem.addActionListener(this);
			_fileMenu.add(_saveAsItem);

			_printItem = new JMenuItem("Print",KeyEvent.VK_P);
			_printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,2,false));
			_printItem.addActionListener(this);
			_fileMenu.add(_printItem);

			_fileMenu.addSeparator();
			// A second Save As item is added after the separator, and the _saveAsItem field ends
			// up pointing at this one.
			_saveItem = new JMenuItem("Save",'s');

			_saveAsItem = new JMenuItem("Save As");
			_saveAsItem.addActionListener(this);
			_fileMenu.add(_saveAsItem);
			
			// The export item is dispatched in actionPerformed by its text, to exportCSVFile.
			_exportItem = new JMenuItem("Export to CSV File");
			_exportItem.addActionListener(this);
			_fileMenu.add(_exportItem);
			

			_fileMenu.addSeparator();

			_exitItem = new JMenuItem("Close",KeyEvent.VK_C);
			// Close uses Ctrl+W; Find uses Ctrl+F, and Find Next uses F3 with no modifier.
			_exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,2,false));
			_exitItem.addActionListener(this);
			_fileMenu.add(_exitItem);

			// find menu
			JMenu findMenu = new JMenu("Find");
			_findMenuItem = new JMenuItem("Find",KeyEvent.VK_F);
			_findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,2,false));
			_findMenuItem.addActionListener(this);
			findMenu.add(_findMenuItem);

			_findNextMenuItem = new JMenuItem("Find Next",KeyEvent.VK_N);
			_findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0,false));
			_findNextMenuItem.addActionListener(this);
			findMenu.add(_findNextMenuItem);

			_menuBar.add(findMenu);

			this.setJMenuBar(_menuBar);
			_menuBar.setVisible(true);

			// The help set is built only when a help string has been set.
			if(_configurationManagerHelpString != null){
				setHelpSetLabel("HEC-DSSVue - Help");
				setHelpSetName("HEC-DSSVue");
				buildHelpSet("ListSelection.HelpOverviewMenu", _configurationManagerHelpString);
			}
		}

		@Override
		public void actionPerformed(ActionEvent event){
			// Menu items are matched by comparing their text with == against the stored items'
			// text. Both Save As items carry the same literal, so either one reaches saveAsTxt;
			// the find items are matched by identity instead.
			Object object = event.getSource();

			if(object instanceof JMenuItem && ((JMenuItem)object).getText() == _exitItem.getText()){
				Exit_Action();
			}
			else if(object instanceof JMenuItem && ((JMenuItem)object).getText() == _saveAsItem.getText()){
				saveAsTxt();
			}
			else if(object instanceof JMenuItem && ((JMenuItem)object).getText() == _printItem.getText()){
				print();
			}
			else if(object instanceof JMenuItem && ((JMenuItem)object).getText() == _exportItem.getText()){
				exportCSVFile();
			}
			else if(object == _fontItem){
				fontDialog();
			}
			else if(object == _findMenuItem){
				find();
			}
			else if(object == _findNextMenuItem){
				findNext();
			}
		}

		protected void exportCSVFile(){
			// The chooser starts in the directory of _fileName when one is set, else in the
			// working directory.
			String dir = ".";
			if (_fileName != null){
				dir = RMAIO.getDirectoryFromPath(_fileName);														
			}
			JFileChooser chooser = new JFileChooser(dir);
			chooser.setDialogTitle("Save "+_fileName+" as:");
			int option = chooser.showOpenDialog(this);
			// Cancelling the chooser, or getting no selected file, returns without writing
			// anything.
			if (option != JFileChooser.APPROVE_OPTION) return;
			File file = chooser.getSelectedFile();
			if (file ==null) return;

			try{
				BufferedWriter bw;
				// A name containing .csv anywhere is used as given; otherwise .csv is appended, so
				// report becomes report.csv.
				if(file.getName().contains(".csv")){
					bw = new BufferedWriter(new FileWriter(file));
				}
				else{
					bw = new BufferedWriter(new FileWriter(file+".csv"));
				}
				// writeInputVariableCSVReport handles its own IOException and closes the writer.
				// The close below then acts on an already closed BufferedWriter, which has no
				// effect.
				writeInputVariableCSVReport(bw);

				bw.close();
				cancel();
			}catch(Exception e){
				// Reached when the file cannot be opened, or on a runtime exception from the
				// writer method, such as indexing an empty variable array.
				JOptionPane.showMessageDialog(this, "Unable to save file "+e, "Save File", JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	
	/**
	 * Writes a title line, then one header line built from the first variable, then data rows.
	 * Seasonal distributions get one row per season, other variables one row each, and
	 * rating-curve variables with several curves get none. Numbers are written as their full
	 * double text, and every line ends with \n.
	 */
	private void writeInputVariableCSVReport(BufferedWriter writer){

		//add headers
		String header = getHeaders(_variable[0]);
		
		// If _variable is empty, getHeaders(_variable[0]) has already thrown before this try
		// block, and the exception goes straight to the caller.
		try{
			writer.write("Monte Carlo Relative Input Variable Report\n");
			writer.write(header);
	
			//write variable information out to file
			for(int i = 0; i < _variable.length; i++){
				
				AbstractContDist dist = _variable[i].getDist();
				
				//write out variables
				if(dist instanceof SeasonalContinuousDistribution){
					SeasonalContinuousDistribution seasonalDist = (SeasonalContinuousDistribution)dist;
	
					//add seasonal periods here					
					List<HecTime> times = seasonalDist.getHecTimes();
					// Fetches one original value per season when available. Otherwise the first
					// value is used for every season.
					Double[] originalValue = _parent.getDefaultValues(((SeasonalContinuousDistribution)_variable[i].getDist()).getHecTimes(), _variable[i].getParameterEqualString());
					
					
					
					for(int j = 0; j < times.size(); j++){
						
						String line = "";
						
						// The season start is the date(0) text up to its first comma; a text with
						// no comma makes substring throw.
						String date = times.get(j).date(0);
						line = line + date.substring(0, date.indexOf(",")) + ",";
																		
						
						line = line + _variable[i].getVariableName()+ ",";
						line = line + _variable[i].getLocation()+ ",";
						line = line + _variable[i].getParameter()+ ",";
						
						//use the season's own value when there is one per season, otherwise the single value
						if(originalValue.length == times.size()){
							line = line + originalValue[j]+ ",";
						}
						else{
							line = line + originalValue[0]+ ",";
						}
						
						// The distribution type comes from the representative distribution, not
						// from the season's own.
						line = line + seasonalDist.getDist().getType()+ ",";
					
						
						
						double[] paramVals;						
						// Multi-parametrized seasons write their active parameters; others write
						// getParamVals.
						if(seasonalDist.getDist(j) instanceof MultiParametrizadDist){
							paramVals = ((MultiParametrizadDist)seasonalDist.getDist(j)).getActiveParams();

						}
						else {
							paramVals = seasonalDist.getDist(j).getParamVals();
						}							
						
						//add relative parameter values
						for(int k = 0; k < paramVals.length; k++){
							// Relative values carry a % suffix. The absolute loop below turns an
							// original of 150.0 and 20.0 % into 30.0.
							line = line + paramVals[k]+"%,";
						}
						
						
						//add absolute parameter values
						for(int k = 0; k < paramVals.length; k++){	
							if(originalValue.length == times.size()){
								line = line + originalValue[j]*paramVals[k]/100+",";
							}
							else{
								line = line + originalValue[0]*paramVals[k]/100+",";
							}
								
						}
						
						//add clipping information if present
						if(((ClipDist)seasonalDist.getDist(j)).getClipData().hasMinClip()){
							line = line + ((ClipDist)seasonalDist.getDist(j)).getClipData().getMinProb()+",";
						}
						else{
							line = line + "Disabled,";
						}
						
						if(((ClipDist)seasonalDist.getDist(j)).getClipData().hasMaxClip()){
							line = line + ((ClipDist)seasonalDist.getDist(j)).getClipData().getMaxProb()+"\n";
						}
						else{
							line = line + "Disabled\n";
						}
						
						
						writer.write(line);
					}
					
					
				}
				else if(!(_variable[i] instanceof MCInputRatingCurveVariable) || ((MCInputRatingCurveVariable)_variable[i]).getCurvesLabels().length <= 1){
					Double[] originalValue = _parent.getDefaultValue(_variable[i].getType(), _variable[i].getLocation(), _variable[i].getParameter());
					String line = "";
					line = line + _variable[i].getVariableName()+ ",";
					line = line + _variable[i].getLocation()+ ",";
					line = line + _variable[i].getParameter()+ ",";
					line = line + originalValue[0]+ ",";
					
					line = line + dist.getType()+ ",";
				
					double[] paramVals = dist.getParamVals();
					
					//add relative parameter values
					for(int k = 0; k < paramVals.length; k++){
						line = line + paramVals[k]+"%,";
					}
					
					//add absolute parameter values
					for(int k = 0; k < paramVals.length; k++){	
							line = line + originalValue[0]*paramVals[k]/100+",";
					}
					
					//add clipping information if present
					if(((ClipDist)dist).getClipData().hasMinClip()){
						line = line + ((ClipDist)dist).getClipData().getMinProb()+",";
					}
					else{
						line = line + "Disabled,";
					}
					
					if(((ClipDist)dist).getClipData().hasMaxClip()){
						line = line + ((ClipDist)dist).getClipData().getMaxProb()+"\n";
					}
					else{
						line = line + "Disabled\n";
					}
					
					
					writer.write(line);
				}
			}
			
			// Flushes and closes the caller's writer, so it is already closed when this method
			// returns normally.
			writer.flush();
			writer.close();

		}
		catch(IOException e){
			// The IOException is printed to standard output and not rethrown, so exportCSVFile
			// goes on to its close and cancel steps.
			System.out.println("Failed to write variable CSV report. "+e.getStackTrace());
		}
		
	}
	
	/**
	 * Counts 7 fixed columns, one more when seasonal, plus one per parameter name; a seasonal
	 * variable with 3 parameters gives 11.
	 */
	private int getNumberOfColumns(MCInputStochasticVariableImpl variable){
		
		int numCols = 7;
		
		if(variable.isSeasonal()){
			numCols++;
		}
		
		numCols += variable.getDist().getParamNames().length;
		return numCols;
		
	}
	
	/**
	 * Columns depend on the given variable: Season Start comes first when it is seasonal. An
	 * empirical distribution gets a relative and an absolute column per cumulative probability;
	 * any other distribution gets them per parameter name.
	 */
	private String getHeaders(MCInputStochasticVariableImpl variable){
		String headers = "";
		
		if(variable.isSeasonal()){
			headers += "Season Start,";
		}
		headers += "Variable Name,Variable Location,Variable Parameter,Original Variable Value, Distribution Type,";
		
		
		AbstractContDist dist = variable.getDist();
		if(dist instanceof EmpiricalDist){			
			double[] probs = ((EmpiricalDist)dist).getCumProbs();
			
			for(int i = 0; i < probs.length; i++){
				headers+="Relative "+probs[i]+" %,";
			}
			
			for(int i = 0; i < probs.length; i++){
				headers+="Absolute "+probs[i]+" %,";
			}
		}
		else{
			String[] paramNames = dist.getParamNames();
		
			for(int i = 0; i < paramNames.length; i++){
				headers+="Relative "+paramNames[i]+",";
			}
			for(int i = 0; i < paramNames.length; i++){
				headers+="Absolute "+paramNames[i]+",";
			}
		}
		
		
		// The header always ends with the two clip columns and a newline, matching the last two
		// cells of every data row.
		headers += "Clip Min Zero,Clip Max Zero\n";
		
		return headers;

	}

}
