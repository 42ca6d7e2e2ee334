/*
 * Collects the settings for a time-series statistic over a grid set: an input grid set, one of
 * five functions, and either a single output record or a repeating output interval. setMaps fills
 * the input combo, and loadSelectedGridSet then opens the selected manager through the workspace.
 * It passes that manager to the time window panel, builds default output path parts from its DSS
 * pathname, and unloads it again. Showing the dialog adds the inherited time window panel to the
 * form. getData lets the inherited getData fill the shared output fields before adding this
 * dialog's function index, interval and input name.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.TimeSeriesOperationData;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 * Prompting dialog for the Time Series functions operations.
 */
public class GriddedDataValFuncJDialog extends GridSetDialog
{

	RmaJComboBox inputGridSetCombo;
	RmaJComboBox functionCombo;
	RmaJComboBox makeMapCombo;

	private JRadioButton makeOneMapRadio;
	private JRadioButton makeCompositeRadio;

	boolean _isSingleGrid = true;

	JPanel mainDataPanel = new JPanel(new GridBagLayout());
	/**
	 * The order of this array defines the index getFunction returns: Accumulation 0, Range 1,
	 * Maximum 2, Minimum 3, Mean 4. buildPathPart compares the same literal strings, so a rename
	 * has to be made in both places.
	 */
	String[] _functions = new String[] { "Accumulation", "Range", "Maximum",
			"Minimum", "Mean" };
	String[] _mapType = new String[] { "Day", "Month", "Year" };

	/**
	 * Kept in a field so setMaps can detach this listener while it refills the combo and then
	 * attach it again.
	 */
	private ItemListener _il;

	/**
	 * Starts true, so isCanceled reports a cancel until something sets it to false.
	 */
	boolean _canceled = true;

	/**
	 * Parameter (C part) of the selected grid set's DSS pathname.
	 */
	String _parameter = "";

	/**
	 * Construct a new GriddedDataValFuncJDialog
	 * 
	 * @param owner the owner of this dialog
	 * @param modal the initial modality state
	 */
	public GriddedDataValFuncJDialog(Frame owner, boolean modal)
	{
		super(owner, modal);

		setTitle("Time Series Functions");
		setSize(475, 425);

		getContentPane().setLayout(new GridBagLayout());

		setLocation();

		UIManager.getFont("TextField.font");
		UIManager.getColor("text");

		JPanel buttonPanel = new JPanel(new GridBagLayout());

		// ---- For the data manager
		JLabel inputGridSetLabel = new JLabel("Input Grid Set:");
		inputGridSetLabel.setDisplayedMnemonic('i');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 5);
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		mainDataPanel.add(inputGridSetLabel, c);

		// ---- Input Grid Set combo box
		inputGridSetCombo = new RmaJComboBox(new RmaListModel(true));
		inputGridSetLabel.setLabelFor(inputGridSetCombo);
		c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 0, 0);
		c.ipadx = 200;
		c.gridx = 1;
		c.gridy = 0;
		c.ipadx = 25;
		c.weightx = 2;
		c.weighty = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		mainDataPanel.add(inputGridSetCombo, c);

		// A blank label that occupies column 2, giving the grid the three columns that the radio
		// panel and output panel span with gridwidth 3.
		JLabel trickyLabel = new JLabel(" ");
		c = new GridBagConstraints();
		c.insets = new Insets(0, 5, 5, 5);
		c.gridx = 2;
		c.gridy = 0;
		c.ipadx = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		mainDataPanel.add(trickyLabel, c);

		// ---- For the function
		JLabel functionLabel = new JLabel("Function:");
		functionLabel.setDisplayedMnemonic('f');
		GridBagConstraints c2 = new GridBagConstraints();
		c2.insets = new Insets(5, 0, 0, 5);
		c2.gridx = 0;
		c2.gridy = 1;
		c2.gridwidth = 1;
		c2.gridheight = 1;
		c2.weighty = 0;
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.NORTHWEST;
		mainDataPanel.add(functionLabel, c2);

		functionCombo = new RmaJComboBox(_functions);
		functionLabel.setLabelFor(functionCombo);
		GridBagConstraints c1 = new GridBagConstraints();
		c1.insets = new Insets(5, 0, 0, 0);
		c1.gridx = 1;
		c1.gridy = 1;
		c1.weightx = 2;
		c1.weighty = 0;
		c1.gridwidth = 1;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.anchor = GridBagConstraints.NORTHWEST;
		mainDataPanel.add(functionCombo, c1);

		// ---Panel for one map/composite options
		JPanel radioPanel = new JPanel(new GridBagLayout());
		TitledBorder tb = new TitledBorder("");
		radioPanel.setBorder(tb);
		GridBagConstraints c4 = new GridBagConstraints();
		c4.insets = new Insets(0, 0, 0, 0);
		c4.gridx = 0;
		// Row 4 leaves row 3 free for the time window panel, which addTimeWindowPanel inserts only
		// when the dialog is shown.
		c4.gridy = 4;
		c4.gridwidth = 3;
		c4.gridheight = 1;
		c4.weightx = 1.0;
		c4.weighty = 0;
		c4.fill = GridBagConstraints.HORIZONTAL;
		c4.anchor = GridBagConstraints.CENTER;
		mainDataPanel.add(radioPanel, c4);

		makeOneMapRadio = new JRadioButton("Make One Record");
		makeOneMapRadio.setMnemonic('m');
		c = new GridBagConstraints();
		c.insets = new Insets(5, 0, 5, 25);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		radioPanel.add(makeOneMapRadio, c);

		makeCompositeRadio = new JRadioButton("Make Time Series");
		makeCompositeRadio.setMnemonic('t');
		c = new GridBagConstraints();
		c.insets = new Insets(5, 0, 5, 25);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		radioPanel.add(makeCompositeRadio, c);

		// Its selection is used only when the time series radio is selected; in one-record mode
		// getTimeSeriesInterval ignores it and returns null.
		makeMapCombo = new RmaJComboBox(
				hec.gridUtil.model.GridSetOperationChoices.TS_INTERVALS);
		c = new GridBagConstraints();
		c.insets = new Insets(5, 0, 5, 25);
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		radioPanel.add(makeMapCombo, c);

		// Path parts start empty and are replaced by loadSelectedGridSet once a grid set is
		// loaded.
		outputPanel.setupForTimeSeries("", "", "", "");
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 7;
		c.insets = new Insets(0, 0, 0, 0);
		c.gridwidth = 3;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		mainDataPanel.add(outputPanel, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// The OK cell takes nearly all spare width and anchors east, so both buttons sit together
		// at the right edge.
		c.weightx = 0.0001;
		c.weighty = 0;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		buttonPanel.add(okButton, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weighty = 0;
		c.gridwidth = 1;
		c.insets = new Insets(0, 5, 0, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		buttonPanel.add(cancelButton, c);

		c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		getContentPane().add(mainDataPanel, c);

		c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.SOUTHWEST;
		getContentPane().add(buttonPanel, c);

		_il = new ValFuncInputGridSetItemListener(this);
		inputGridSetCombo.addItemListener(_il);

		functionCombo.addItemListener(new ValFuncFunctionItemListener(this));

		// add the radio buttons to a ButtonGroup object
		ButtonGroup dateButtons = new ButtonGroup();
		dateButtons.add(makeOneMapRadio);
		dateButtons.add(makeCompositeRadio);

		okButton.addActionListener(new ValFuncOkActionListener(this));
		cancelButton.addActionListener(new ValFuncCancelActionListener(this));

		makeOneMapRadio.addActionListener(new ValFuncOneMapActionListener(this));
		makeCompositeRadio.addActionListener(new ValFuncCompositeActionListener(this));

		// doClick selects the radio and also fires its action listener, so the dialog starts in
		// one-record mode.
		makeOneMapRadio.doClick();

		setFirstFocusComponent(inputGridSetCombo);
	}

	/**
	 * Places the time window panel in row 3, spanning all three columns, between the function row
	 * and the radio panel.
	 */
	private void addTimeWindowPanel()
	{
		GridBagConstraints timeWindowC = new GridBagConstraints();
		timeWindowC.insets = new Insets(5, 0, 5, 0);
		timeWindowC.gridx = 0;
		timeWindowC.gridy = 3;
		timeWindowC.gridwidth = 3;
		timeWindowC.gridheight = 1;
		timeWindowC.weightx = 1;
		timeWindowC.weighty = 0;
		timeWindowC.fill = GridBagConstraints.HORIZONTAL;
		timeWindowC.anchor = GridBagConstraints.WEST;
		mainDataPanel.add(timeWindowPanel, timeWindowC);
	}

	/**
	 * Set the currently selected GridDataManager.
	 */
	public void setSelectedGridSet(GridDataManager selectedDataMgr)
	{
		// A null manager or identifier falls back to index 0, which assumes setMaps has already
		// put at least one item in the combo.
		Identifier id = null;
		if ((selectedDataMgr != null)
				&& (selectedDataMgr.getIdentifier() != null))
		{
			id = selectedDataMgr.getIdentifier();
			inputGridSetCombo.setSelectedItem(id);
		}
		else
		{
			inputGridSetCombo.setSelectedIndex(0);
		}
	}

	/**
	 * @param dataManagers list of grid set identifiers to choose from.
	 */
	public void setMaps(Vector dataManagers)
	{
		// Resets the output panel, available times, function (back to Accumulation) and mode
		// before the new list goes in.
		clearForm();
		// call method in parent class to do the useful tasks
		super.setMaps(dataManagers);

		inputGridSetCombo.removeAllItems();

		// With null, the combo is left empty and nothing is loaded.
		if (dataManagers == null)
		{
			return;
		}

		// add each manager to the combo box
		inputGridSetCombo.removeItemListener(_il);
		for (int i = 0; i < dataManagers.size(); i++)
		{
			inputGridSetCombo.addItem(dataManagers
					.elementAt(i));
		}
		inputGridSetCombo.addItemListener(_il);
		if (inputGridSetCombo.getItemCount() > 0)
		{
			inputGridSetCombo.setSelectedIndex(0);
		}
		// Called directly because the selection may already have been at index 0 before
		// setSelectedIndex ran, in which case no item event would fire.
		loadSelectedGridSet();
	}

	/**
	 * @return true if the user canceled
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Destination of show method
	 */
	public void setVisible(boolean show)
	{
		// Each show adds the panel again and each hide removes it, so the layout is rebuilt on
		// every showing.
		if (show)
		{
			addTimeWindowPanel();
		}
		else
		{
			getContentPane().remove(timeWindowPanel);
		}
		super.setVisible(show);
	}

	/**
	 * @return the data manager identifier for the input gridset
	 */
	public Identifier getInputGridSetIdentifier()
	{
		return (Identifier) inputGridSetCombo.getSelectedItem();
	}

	/**
	 * @return a GridSetOperationData object containing the input parameters.
	 */
	public GridSetOperationData getData()
	{
		TimeSeriesOperationData opData = new TimeSeriesOperationData();
		super.getData(opData);
		// The function is stored as its index in _functions, for example 2 for Maximum.
		opData.function = getFunction();
		// Null here means that a single record is wanted.
		opData.outputInterval = getTimeSeriesInterval();

		Identifier id = getInputGridSetIdentifier();
		if (id != null)
		{
			opData.inputGridSetName = id.getName();
		}
		return opData;
	}

	
	
	public int getFunction()
	{
		// A linear search over _functions. It returns -1 only if the selected text matches none of
		// them.
		String function = (String) functionCombo.getSelectedItem();
		for (int i = 0; i < _functions.length; i++)
		{
			if (function.equals(_functions[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return null if single record, else the interval to make repeating records
	 *         at
	 */
	public String getTimeSeriesInterval()
	{
		if (makeOneMapRadio.isSelected())
			return null;
		else
		{
			return (String) makeMapCombo.getSelectedItem();
		}
	}

	/**
	 * The DSS pathname is split into parts. Parts 0, 1 and 5 go to the output panel unchanged, and
	 * part 2, the C part, gets a function suffix from buildPathPart. For example, C part TEMP with
	 * Maximum selected becomes TEMP-max, while _parameter keeps the plain TEMP.
	 */
	void loadSelectedGridSet()
	{
		Identifier id = (Identifier) inputGridSetCombo.getSelectedItem();
		GridDataManager dataMgr = null;
		ClientApp.app();
		dataMgr = (GridDataManager) ClientApp.Workspace().openManager("gridUtil", id);

		// With no manager, the available times and output path parts are cleared, and there is
		// nothing to unload.
		if (dataMgr == null)
		{
			timeWindowPanel.clearAvailDateTimes();
			outputPanel.clearPathParts();
			return;
		}
		else
		{
			dataMgr.loadCatalog();
			timeWindowPanel.set(dataMgr);
			timeWindowPanel.setEnabled(true);

			Vector fullPathVector = DSSPathname.parseDssPath(dataMgr
					.getPathName());
			// If the pathname cannot be parsed, the output panel keeps whatever path parts it
			// already had.
			if (fullPathVector != null)
			{
				outputPanel.setupForTimeSeries(
						fullPathVector.elementAt(0).toString(),
						fullPathVector.elementAt(1).toString(),
						buildPathPart(fullPathVector.elementAt(2).toString()),
						fullPathVector.elementAt(5).toString());
				_parameter = fullPathVector.elementAt(2).toString();
			}
			// The manager is unloaded once its catalog and pathname have been read, so the dialog
			// holds no open manager.
			ClientApp.app();
			ClientApp.Workspace().unloadManager("gridUtil", id);
		}
		return;
	}

	/**
	 * @param defaultPart the C part of the input pathname
	 * @return the C part with a suffix for the selected function
	 */
	String buildPathPart(String defaultPart)
	{
		// build the path part
		StringBuffer pathCPart = new StringBuffer(defaultPart);
		String function = (String) functionCombo.getSelectedItem();
		if (function.equals("Accumulation"))
		{
			if (defaultPart.equalsIgnoreCase("PRECIP"))
			{
				return (defaultPart);
			}
			else
			{
				pathCPart.append("-");
				pathCPart.append("cum");
			}
		}
		else if (function.equals("Range") || function.equals("Mean"))
		{
			pathCPart.append("-");
			pathCPart.append(function);
		}
		else if (function.equals("Maximum"))
		{
			pathCPart.append("-");
			pathCPart.append("max");
		}
		else if (function.equals("Minimum"))
		{
			pathCPart.append("-");
			pathCPart.append("min");
		}
		return pathCPart.toString();
	}

	public void clearForm()
	{
		// doClick, unlike setSelected, also runs the one-map action listener, so any state it sets
		// is reset too.
		outputPanel.clear();
		timeWindowPanel.clearAvailDateTimes();
		functionCombo.setSelectedIndex(0);
		makeOneMapRadio.doClick();
	}

	/**
	 * Override isValidData from GridSetDialog.java
	 * 
	 */
	public boolean isValidData()
	{
		// The checks stop at the first failure. The time window panel and output panel are
		// expected to report their own problems.
		if (!timeWindowPanel.isValidData())
		{
			return false;
		}
		if (!outputPanel.isValidData())
		{
			return false;
		}

		if (!outputPanel.isValidData())
		{
			return false;
		}
		// The name comparison is exact and case-sensitive and applies only when a grid set or
		// single grid is being created. For example, input RAIN and output RAIN shows the message
		// and fails, while input RAIN and output rain passes. It needs an input grid set to be
		// selected.
		if ((outputPanel.getCreateGridSet() || outputPanel.getCreateSingleGrid())
				&& (outputPanel.getGridSetName().equals(((Identifier) inputGridSetCombo.getSelectedItem()).getName())))
		{
			JOptionPane.showMessageDialog(this,
					"Input Grid Set name cannot be the same as the output name");
			return false;
		}
		return true;
	}

	public boolean isSingleGrid()
	{
		return _isSingleGrid;
	}
}
