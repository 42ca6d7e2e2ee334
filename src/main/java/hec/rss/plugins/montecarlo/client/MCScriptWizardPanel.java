/*
 * Builds the wizard step where a script-driven Monte Carlo input variable is written. A read-only
 * header shows the variable's script name, parameter and location, above three script tabs:
 * Initialization, Main and CleanUp. fillPanel loads the tree from the XML resource and puts
 * starter templates into each tab. fillEditPanel restores a saved variable's three scripts and
 * then its header values. Each header setter updates its field and also rewrites the matching
 * quoted assignment in every tab's script, so the templates' name, location and parameter lines
 * must stay present. getInputVariable packs the header text, the dataset folder and the three
 * scripts into one MCInputScriptVariable.
 */
package hec.rss.plugins.montecarlo.client;

import hec.gui.WizardPanel;
import hec.rss.model.RssAlt;
import hec.rss.plugins.montecarlo.model.MCInputScriptVariable;
import hec.rss.plugins.montecarlo.model.MCInputVariableImpl;
import hec.script.AbstractScriptBuilderPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJLabel;
import rma.swing.RmaJTextField;

public class MCScriptWizardPanel extends WizardPanel {
	private static final long serialVersionUID = -3249147548044289890L;
	/**
	 * Resource path of the tree definition that loadTree reads into a tab's script-builder tree.
	 */
	private static final String XML_FILE_NAME = "hec/rss/plugins/montecarlo/client/MCScriptTree.xml";
	public static final String PANEL_NAME = "Script Writer Panel";
	/**
	 * Holds the three script tabs in index order 0 Initialization, 1 Main, 2 CleanUp; fillPanel,
	 * fillEditPanel and variable.getScript(i) all rely on that order.
	 */
	private JTabbedPane _tabbedPane;
	private MCVariableScriptBuilderPanel _initScriptPanel, _mainScriptPanel,
			_cleanupScriptPanel;
	private RmaJTextField _variableParameterField;
	private RmaJTextField _variableLocationField;
	private RmaJTextField _variableTypeField;
	/**
	 * Parameter id passed into the variable built by getInputVariable.
	 */
	private int _paramId;
	private MCVariableWizardDialog _parent;

	public MCScriptWizardPanel(MCVariableWizardDialog dg) {
		_parent = dg;
		buildControls();
	}

	/**
	 * The header panel takes row 0 of this panel, and the tabs take row 1 with all the extra
	 * space. Inside the header, grid rows put the title at 0, Script Name at 1, Parameter at 2 and
	 * Location at 3, whatever order the components are added in.
	 */
	private void buildControls() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc;
		JPanel headerPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(headerPanel, gbc);

		RmaJLabel scriptLabel = new RmaJLabel("Script Variable:");
		scriptLabel.setFont(new Font(scriptLabel.getFont().getName(),
				Font.BOLD, scriptLabel.getFont().getSize()));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(scriptLabel, gbc);

		RmaJLabel variableType = new RmaJLabel("Script Name:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(variableType, gbc);

		_variableTypeField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(_variableTypeField, gbc);
		// Disabled so the header only displays text; that text comes from setVariableType and is
		// read back by getInputVariable.
		_variableTypeField.setEnabled(false);

		RmaJLabel locationLabel = new RmaJLabel("Location:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(locationLabel, gbc);

		_variableLocationField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(_variableLocationField, gbc);
		_variableLocationField.setEnabled(false);

		RmaJLabel variableLabel = new RmaJLabel("Parameter:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(variableLabel, gbc);

		_variableParameterField = new RmaJTextField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		headerPanel.add(_variableParameterField, gbc);
		_variableParameterField.setEnabled(false);

		_tabbedPane = new JTabbedPane();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gbc);
		// Each tab is its own builder panel, so the casts in the clipboard and fill methods hold
		// for every tab.
		_initScriptPanel = new MCVariableScriptBuilderPanel();
		_tabbedPane.addTab("Initialization", _initScriptPanel);
		_mainScriptPanel = new MCVariableScriptBuilderPanel();
		_tabbedPane.addTab("Main", _mainScriptPanel);
		_cleanupScriptPanel = new MCVariableScriptBuilderPanel();
		_tabbedPane.addTab("CleanUp", _cleanupScriptPanel);
	}

	/**
	 * Works on whichever tab is selected, so the clipboard action reaches only the visible script.
	 */
	public void cutText() {
		MCVariableScriptBuilderPanel currentPanel = (MCVariableScriptBuilderPanel) _tabbedPane
				.getSelectedComponent();
		currentPanel.cut();
	}

	public void copyText() {
		MCVariableScriptBuilderPanel currentPanel = (MCVariableScriptBuilderPanel) _tabbedPane
				.getSelectedComponent();
		currentPanel.copy();
	}

	public void pasteText() {
		MCVariableScriptBuilderPanel currentPanel = (MCVariableScriptBuilderPanel) _tabbedPane
				.getSelectedComponent();
		currentPanel.paste();
	}

	public void fillPanel(RssAlt alt) {
		// alt is null when the panel is being cleared
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (int i = 0; i < _tabbedPane.getComponentCount(); i++) {

			if (alt == null) {
				((DefaultTreeModel) ((MCVariableScriptBuilderPanel) _tabbedPane
						.getComponentAt(i)).getTree().getModel()).setRoot(root);
				return;
			}

			// Set the network in the panel.
			((MCVariableScriptBuilderPanel) _tabbedPane.getComponentAt(i))
					.setNetwork(alt.getSystem());

			((MCVariableScriptBuilderPanel) _tabbedPane.getComponentAt(i))
					.loadTree(XML_FILE_NAME);

			// The tab index picks the template: 0 gets the initialization text, 1 the main text,
			// and any later index the cleanup text.
			if (i == 0) {
				((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
						.setScriptText(getInitInitialText());
			} else if (i == 1) {
				((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
						.setScriptText(getMainInitialText());
			} else {
				((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
						.setScriptText(getCleanupInitialText());
			}

		}
		// Leaves the Main tab showing after loading.
		_tabbedPane.setSelectedIndex(1);

	}

	public void fillEditPanel(RssAlt alt, MCInputScriptVariable variable) {
		// alt is null when the panel is being cleared
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (int i = 0; i < _tabbedPane.getComponentCount(); i++) {

			if (alt == null) {
				((DefaultTreeModel) ((MCVariableScriptBuilderPanel) _tabbedPane
						.getComponentAt(i)).getTree().getModel()).setRoot(root);
				return;
			}

			// Set the network in the panel.
			((MCVariableScriptBuilderPanel) _tabbedPane.getComponentAt(i))
					.setNetwork(alt.getSystem());

			// Only tab 0 calls loadTree; each later tab is handed the tree of the tab before it.
			// This makes the pass order matter and means loadTree runs just once.
			if (i > 0) {
				((MCVariableScriptBuilderPanel) _tabbedPane.getComponentAt(i))
						.setTree((AbstractScriptBuilderPanel.DraggableTree) ((MCVariableScriptBuilderPanel) _tabbedPane
								.getComponentAt(i - 1)).getTree());
			} else {
				((MCVariableScriptBuilderPanel) _tabbedPane.getComponentAt(i))
						.loadTree(XML_FILE_NAME);
			}
			((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
					.setScriptText(variable.getScript(i));

		}

		// Runs after the saved scripts are in place, so each setter rewrites the quoted name,
		// location and parameter values inside those scripts as well as filling the header fields.
		setVariableName(variable.getParameter());
		setVariableLocation(variable.getLocation());
		setVariableType(variable.getDescription());

		_tabbedPane.setSelectedIndex(1);

	}

	/**
	 * Replaces, in every tab, the text between the quotes of the first "var = " assignment with
	 * newValue. index1 is the match start plus var's length plus 4 (space, equals sign, space and
	 * opening quote), which is the position just after the opening quote. Example: for var
	 * location in the line location = "", index1 lands on the closing quote. The old value is
	 * empty, so index2 equals index1, and newValue Dam A gives location = "Dam A". The script is
	 * read again before splicing because text was cut down while measuring.
	 */
	private void replaceStringInScript(String var, String newValue) {

		for (int i = 0; i < _tabbedPane.getComponentCount(); i++) {

			String text;
			int index1, index2;
			text = ((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
					.getScriptText();
			index1 = text.indexOf(var + " = ") + var.length() + 4;
			text = text.substring(index1, text.length());

			// The old value runs up to the next double quote, so index2 ends up where that closing
			// quote sits.
			text = text.substring(0, text.indexOf("\""));
			index2 = index1 + text.length();
			text = ((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
					.getScriptText();
			text = text.substring(0, index1) + newValue
					+ text.substring(index2, text.length());
			((MCVariableScriptBuilderPanel) _tabbedPane.getComponent(i))
					.setScriptText(text);

		}
	}

	/**
	 * Starter script for the Main tab: runScript gets the sampled uniform value and mcData and
	 * returns scriptVal, which equals randomVal until the user edits it. Its empty name, location
	 * and parameter assignments are what replaceStringInScript fills in.
	 */
	private String getMainInitialText() {
		String initText = "# runScript() script is the entry point that is called during the compute\n#\n# randomValue is the standard uniform number sampled in the ResSim compute\n\n"
				+ "def runScript(randomVal, mcData) :\n"
				+ "\t\n"
				+ "\t#name, location and parameter\n"
				+ "\tname = \"\"\n"
				+ "\tlocation = \"\"\n"
				+ "\tparameter = \"\"\n"
				+ "\t\n"
				+ "\t#add your code here\n"
				+ "\t\n"
				+ "\t\n"
				+ "\t\n"
				+ "\t#change the scriptVal to the desired output\n"
				+ "\tscriptVal = randomVal\n"
				+ "\t\n"
				+ "\t#return the operation value\n" + "\treturn scriptVal\n";

		return initText;
	}

	/**
	 * Starter script for the Initialization tab. Its runScript takes only mcData and returns
	 * nothing, and it carries the same three quoted assignments as the main template.
	 */
	private String getInitInitialText() {
		String initText = "# runScript() script is performed prior to sampling in the MC compute\n#\n"
				+ "\n"
				+ "def runScript(mcData) :\n"
				+ "\t\n"
				+ "\t#name, location and parameter\n"
				+ "\tname = \"\"\n"
				+ "\tlocation = \"\"\n"
				+ "\tparameter = \"\"\n"
				+ "\t\n"
				+ "\t#add your code here\n"
				+ "\t\n";
		return initText;
	}

	/**
	 * Starter script for the CleanUp tab, shaped like the initialization template.
	 */
	private String getCleanupInitialText() {
		String initText = "# runScript() script is performed after the all of the sampling in the MC compute\n#\n"
				+ "def runScript(mcData) :\n"
				+ "\t\n"
				+ "\t#name, location and parameter\n"
				+ "\tname = \"\"\n"
				+ "\tlocation = \"\"\n"
				+ "\tparameter = \"\"\n"
				+ "\t\n"
				+ "\t#add your code here\n" + "\t\n";
		return initText;
	}

	/**
	 * Always accepts the step; no field or script is checked.
	 */
	public boolean isValidPanel() {
		return true;
	}

	public String getPanelName() {
		return PANEL_NAME;
	}

	/**
	 * A list with exactly one name shows that name; any other size, empty included, shows Multiple
	 * Variables. Unlike setVariableName, this leaves the scripts unchanged.
	 */
	public void setVariableNames(List<String> varNames) {
		if (varNames.size() == 1) {
			_variableParameterField.setText(varNames.get(0));
		} else {
			_variableParameterField.setText("Multiple Variables");
		}
	}

	public void setVariableLocation(String location) {
		// The scripts are rewritten first, then the header field, so both end up holding the same
		// location.
		replaceStringInScript("location", location);

		_variableLocationField.setText(location);
	}

	public void setVariableType(String type) {
		replaceStringInScript("name", type);

		_variableTypeField.setText(type);
	}

	public void setVariableName(String varName) {
		replaceStringInScript("parameter", varName);

		_variableParameterField.setText(varName);
	}

	public String getVariableName() {
		return _variableParameterField.getText();
	}

	/**
	 * Creates the script variable from the header fields and the three
	 * script tabs.
	 */
	public MCInputVariableImpl[] getInputVariable(RssAlt alt) {
		// A one-element array, returned as the MCInputVariableImpl array this method declares.
		MCInputScriptVariable outVar[] = new MCInputScriptVariable[1];
		outVar[0] = new MCInputScriptVariable(
				_variableLocationField.getText(),
				_variableParameterField.getText(), _paramId, alt);
		// The description is the Script Name text after its first colon. With no colon, indexOf
		// gives -1 and -1 + 1 is 0, so the whole text is kept; Script:Evap gives Evap.
		outVar[0].setDescription(_variableTypeField.getText().substring(
				_variableTypeField.getText().indexOf(":") + 1,
				_variableTypeField.getText().length()));

		// The save path is the dataset path minus its file name, and either slash kind counts as a
		// separator: C:\study\alt.dss gives file name alt.dss and save path C:\study\.
		String path = alt.getDataSetPath();
		String fileName = path.substring(Math.max(path.lastIndexOf("/"),
				path.lastIndexOf("\\")) + 1);

		path = path.substring(0, path.indexOf(fileName));

		outVar[0].setSavePath(path);
		// The three scripts are read straight from their tab panels, whichever tab is selected.
		outVar[0].setInitScript(_initScriptPanel.getScriptText());
		outVar[0].setMainScript(_mainScriptPanel.getScriptText());
		outVar[0].setCleanupScript(_cleanupScriptPanel.getScriptText());
		return outVar;
	}

	@Override
	public Object getVariableLocation() {
		return _variableLocationField.getText();
	}

	@Override
	public Object getVariableDescription() {
		return _variableTypeField.getText();
	}

}
