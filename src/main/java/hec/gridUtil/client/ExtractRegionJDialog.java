package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.ExtractOperationData;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridInfo;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransform;
import hec.map.transform.XYCoordinateInfo;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import rma.swing.RmaImage;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.util.RMAIO;

/** 
 * Lets the user crop a grid set: specify the input grid set and region and
 * time intervals to use and create a new output dss block with the results.
 *
 */
public class ExtractRegionJDialog extends GridSetDialog {
	boolean _canceled = true;
	ItemListener il;
	/**
	 * May be null; setModeExtractRect then updates no map.
	 */
	ExtractMode _mode = null;

	// The input and output grid specs.
	RmaJComboBox inputGridSetCombo;
	RmaJIntegerField inputOriginEastText;
	RmaJIntegerField inputOriginNorthText;
	RmaJIntegerField inputExtentEastText;
	RmaJIntegerField inputExtentNorthText;
	RmaJDecimalField inputCellSizeText;
	RmaJIntegerField outputOriginEastText;
	RmaJIntegerField outputOriginNorthText;
	RmaJIntegerField outputExtentEastText;
	RmaJIntegerField outputExtentNorthText;
	RmaJDecimalField outputCellSizeText;
	
	/**
	 * Set by fillForm and null until a grid set has been loaded; the coordinate conversions return
	 * null while it is null.
	 */
	private GridDataManager _gridSet;

	public ExtractRegionJDialog(Frame parent, boolean modal, ExtractMode mode) {
		super(parent, modal);
		_mode = mode;
		setSize(500,500);
		setTitle("Extract Region");
        setLocation();

        getContentPane().setLayout(new GridBagLayout());
		   
        // Input grid set

    	JLabel inputGridSetLabel = new JLabel("Input Grid Set:");
    	inputGridSetLabel.setDisplayedMnemonic('i');
        GridBagConstraints inputGridSetLabelConstraints = new GridBagConstraints();
        inputGridSetLabelConstraints.gridx = 0;
        inputGridSetLabelConstraints.gridy = 0;
        inputGridSetLabelConstraints.insets = new Insets(7, 5, 0, 0);
		inputGridSetLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		inputGridSetLabelConstraints.fill = GridBagConstraints.NONE;
        getContentPane().add(inputGridSetLabel, inputGridSetLabelConstraints);
        inputGridSetCombo = new RmaJComboBox();
        inputGridSetLabel.setLabelFor(inputGridSetCombo);
        GridBagConstraints inputGridSetComboConstraints = new GridBagConstraints();
        inputGridSetComboConstraints.gridx = 1;
        inputGridSetComboConstraints.gridy = 0;
        inputGridSetComboConstraints.insets = new Insets(5, 5, 0, 5);
		inputGridSetComboConstraints.anchor = GridBagConstraints.NORTHWEST;
		inputGridSetComboConstraints.fill = GridBagConstraints.HORIZONTAL;
      inputGridSetComboConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
        getContentPane().add(inputGridSetCombo, inputGridSetComboConstraints);

        // Parameter Extents
        
        JPanel extentsPanel = createExtentsPanel();
        GridBagConstraints extentsPanelConstraints = new GridBagConstraints();
        extentsPanelConstraints.gridx = 0;
        extentsPanelConstraints.gridy = 1;
        extentsPanelConstraints.gridwidth = 2;
        extentsPanelConstraints.insets = new Insets(5, 5, 0, 5);
		extentsPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		extentsPanelConstraints.fill = GridBagConstraints.BOTH;
      extentsPanelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
        getContentPane().add(extentsPanel, extentsPanelConstraints);
 
        // Time Window Panel is added and removed in setVisible()
     
        // Output Panel
       
        outputPanel.setupForExtract("","","");
        GridBagConstraints outputPanelConstraints = new GridBagConstraints();
        outputPanelConstraints.gridx = 0;
        // Row 2 is kept for the time window panel, which setVisible adds.
        outputPanelConstraints.gridy = 3;
        outputPanelConstraints.gridwidth = 2;
        outputPanelConstraints.insets = new Insets(5, 5, 0, 0);
        outputPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        outputPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      outputPanelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
        getContentPane().add(outputPanel, outputPanelConstraints);

        // OK and Cancel Buttons
        
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 4;
        buttonPanelConstraints.gridwidth = 2;
        buttonPanelConstraints.insets = new Insets(5, 0, 0, 0);
		buttonPanelConstraints.anchor = GridBagConstraints.SOUTHEAST;
		buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
      buttonPanelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
        getContentPane().add(buttonPanel, buttonPanelConstraints);		
        GridBagConstraints okButtonConstraints = new GridBagConstraints();
        okButtonConstraints.gridx = 0;
        okButtonConstraints.gridy = 0;
        okButtonConstraints.insets = new Insets(0, 0, 0, 5);
		okButtonConstraints.anchor = GridBagConstraints.EAST;
		okButtonConstraints.fill = GridBagConstraints.NONE;
      okButtonConstraints.weightx = 0.0001; // SO THAT BOTH BUTTONS FIT TO THE RIGHT
        buttonPanel.add(okButton, okButtonConstraints);		
        GridBagConstraints cancelButtonConstraints = new GridBagConstraints();
        cancelButtonConstraints.gridx = 1;
        cancelButtonConstraints.gridy = 0;
		cancelButtonConstraints.anchor = GridBagConstraints.EAST;
		cancelButtonConstraints.fill = GridBagConstraints.NONE;
		buttonPanel.add(cancelButton, cancelButtonConstraints);	
      

		// LISTENERS

		okButton.addActionListener(new OkActionListener(this));
		cancelButton.addActionListener(new CancelActionListener(this));
		// The listener is kept in a field so setMaps can detach it while the combo is refilled.
		il = new InputGridSetItemListener(this);
        inputGridSetCombo.addItemListener(il);

        // INITIAL FOCUS

		setFirstFocusComponent(inputGridSetCombo);
		
	}

	// The time window panel is added when the dialog is shown and removed when it is hidden.
	private void addTimeWindowPanel() {
		// The constructor leaves row 2 free for this panel.
		GridBagConstraints timeWindowPanelConstraints = new GridBagConstraints();
		timeWindowPanelConstraints.gridx = 0;
		timeWindowPanelConstraints.gridy = 2;
		timeWindowPanelConstraints.gridwidth = 2;
		timeWindowPanelConstraints.insets = new Insets(5, 5, 0, 5);
		timeWindowPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		timeWindowPanelConstraints.fill = GridBagConstraints.BOTH;
		timeWindowPanelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		getContentPane().add(this.timeWindowPanel, timeWindowPanelConstraints);
	}
	
	JPanel createExtentsPanel() {
		Insets insets = new Insets(5, 5, 0, 5);
		JPanel extentsPanel = new JPanel(new GridBagLayout());
		extentsPanel.setBorder(new TitledBorder("Extents"));

		JLabel headerLabel;

		// Column 0 holds the row labels, columns 1 and 2 the input east and north values, columns
		// 3 and 4 the output ones. Rows 3 to 5 are origin, extent and cell size.
		headerLabel = new JLabel("Input");
		GridBagConstraints headerLabelConstraints = new GridBagConstraints();
		headerLabelConstraints.gridx = 1;
		headerLabelConstraints.gridy = 0;
		headerLabelConstraints.insets = new Insets(0, 5, 0, 5);
		headerLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		headerLabelConstraints.fill = GridBagConstraints.NONE;
		headerLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(headerLabel, headerLabelConstraints);

		headerLabel = new JLabel("Output");
		headerLabelConstraints = new GridBagConstraints();
		headerLabelConstraints.gridx = 3;
		headerLabelConstraints.gridy = 0;
		headerLabelConstraints.insets = new Insets(0, 5, 0, 5);
		headerLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		headerLabelConstraints.fill = GridBagConstraints.NONE;
		headerLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(headerLabel, headerLabelConstraints);

		JSeparator inputSeparator = new JSeparator();
		GridBagConstraints inputSeparatorConstraints = new GridBagConstraints();
		inputSeparatorConstraints.gridx = 1;
		inputSeparatorConstraints.gridy = 1;
		inputSeparatorConstraints.insets = new Insets(0, 0, 0, 5);
		inputSeparatorConstraints.gridwidth = 2;
		inputSeparatorConstraints.anchor = GridBagConstraints.NORTHWEST;
		inputSeparatorConstraints.fill = GridBagConstraints.HORIZONTAL;
		inputSeparatorConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(inputSeparator, inputSeparatorConstraints);
 
		JSeparator outputSeparator = new JSeparator();
		GridBagConstraints outputSeparatorConstraints = new GridBagConstraints();
		outputSeparatorConstraints.gridx = 3;
		outputSeparatorConstraints.gridy = 1;
		outputSeparatorConstraints.gridwidth = 2;
		outputSeparatorConstraints.anchor = GridBagConstraints.NORTHWEST;
		outputSeparatorConstraints.fill = GridBagConstraints.HORIZONTAL;
		outputSeparatorConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(outputSeparator, outputSeparatorConstraints);

		JLabel columnLabel;

		columnLabel = new JLabel("east");
		GridBagConstraints columnLabelConstraints = new GridBagConstraints();
		columnLabelConstraints.gridx = 1;
		columnLabelConstraints.gridy = 2;
		columnLabelConstraints.insets = insets;
		columnLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		columnLabelConstraints.fill = GridBagConstraints.NONE;
		columnLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(columnLabel, columnLabelConstraints);

		columnLabel = new JLabel("north");
		columnLabelConstraints = new GridBagConstraints();
		columnLabelConstraints.gridx = 2;
		columnLabelConstraints.gridy = 2;
		columnLabelConstraints.insets = insets;
		columnLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		columnLabelConstraints.fill = GridBagConstraints.NONE;
		columnLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(columnLabel, columnLabelConstraints);

		columnLabel = new JLabel("east");
		columnLabelConstraints = new GridBagConstraints();
		columnLabelConstraints.gridx = 3;
		columnLabelConstraints.gridy = 2;
		columnLabelConstraints.insets = insets;
		columnLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		columnLabelConstraints.fill = GridBagConstraints.NONE;
		columnLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(columnLabel, columnLabelConstraints);

		columnLabel = new JLabel("north");
		columnLabelConstraints = new GridBagConstraints();
		columnLabelConstraints.gridx = 4;
		columnLabelConstraints.gridy = 2;
		columnLabelConstraints.insets = insets;
		columnLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		columnLabelConstraints.fill = GridBagConstraints.NONE;
		columnLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(columnLabel, columnLabelConstraints);

		JLabel rowHeader;

		rowHeader = new JLabel("Origin");
		GridBagConstraints originLabelConstraints = new GridBagConstraints();
		originLabelConstraints.gridx = 0;
		originLabelConstraints.gridy = 3;
		originLabelConstraints.insets = insets;
		originLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		originLabelConstraints.fill = GridBagConstraints.NONE;
		originLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(rowHeader, originLabelConstraints);

		rowHeader = new JLabel("Extent");
		GridBagConstraints extentLabelConstraints = new GridBagConstraints();
		extentLabelConstraints.gridx = 0;
		extentLabelConstraints.gridy = 4;
		extentLabelConstraints.insets = insets;
		extentLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		extentLabelConstraints.fill = GridBagConstraints.NONE;
		extentLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(rowHeader, extentLabelConstraints);

		rowHeader = new JLabel("Cell Size");
		GridBagConstraints cellSizeLabelConstraints = new GridBagConstraints();
		cellSizeLabelConstraints.gridx = 0;
		cellSizeLabelConstraints.gridy = 5;
		cellSizeLabelConstraints.insets = insets;
		cellSizeLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
		cellSizeLabelConstraints.fill = GridBagConstraints.NONE;
		cellSizeLabelConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(rowHeader, cellSizeLabelConstraints);

		inputOriginEastText = new RmaJIntegerField();
		inputOriginEastText.setEditable(false);
        // read-only input fields keep black text
        inputOriginEastText.setDisabledTextColor(Color.black);
		GridBagConstraints originEastTextConstraints = new GridBagConstraints();
		originEastTextConstraints.gridx = 1;
		originEastTextConstraints.gridy = 3;
		originEastTextConstraints.insets = insets;
		originEastTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		originEastTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		originEastTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(inputOriginEastText, originEastTextConstraints);
	
		inputOriginNorthText = new RmaJIntegerField();
		inputOriginNorthText.setEditable(false);
        inputOriginNorthText.setDisabledTextColor(Color.black);
		GridBagConstraints originNorthTextConstraints = new GridBagConstraints();
		originNorthTextConstraints.gridx = 2;
		originNorthTextConstraints.gridy = 3;
		originNorthTextConstraints.insets = insets;
		originNorthTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		originNorthTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		originNorthTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(inputOriginNorthText, originNorthTextConstraints);
	
		inputExtentEastText = new RmaJIntegerField();
		inputExtentEastText.setEditable(false);
        inputExtentEastText.setDisabledTextColor(Color.black);
		GridBagConstraints extentEastTextConstraints = new GridBagConstraints();
		extentEastTextConstraints.gridx = 1;
		extentEastTextConstraints.gridy = 4;
		extentEastTextConstraints.insets = insets;
		extentEastTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		extentEastTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		extentEastTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(inputExtentEastText, extentEastTextConstraints);
	
		inputExtentNorthText = new RmaJIntegerField();
		inputExtentNorthText.setEditable(false);
        inputExtentNorthText.setDisabledTextColor(Color.black);
		GridBagConstraints extentNorthTextConstraints = new GridBagConstraints();
		extentNorthTextConstraints.gridx = 2;
		extentNorthTextConstraints.gridy = 4;
		extentNorthTextConstraints.insets = insets;
		extentNorthTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		extentNorthTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		extentNorthTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(inputExtentNorthText, extentNorthTextConstraints);
	
		inputCellSizeText = new RmaJDecimalField();
		inputCellSizeText.setEditable(false);
        inputCellSizeText.setDisabledTextColor(Color.black);
		GridBagConstraints cellSizeTextConstraints = new GridBagConstraints();
		cellSizeTextConstraints.gridx = 1;
		cellSizeTextConstraints.gridy = 5;
		cellSizeTextConstraints.insets = insets;
		cellSizeTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		cellSizeTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		cellSizeTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(inputCellSizeText, cellSizeTextConstraints);
	
		// The forward button sits under the input north column in the cell-size row and copies
		// every input value to the output fields.
		JButton forwardButton = new JButton(RmaImage.getImageIcon("Images/forwardbuttonup.gif"));
		forwardButton.setPressedIcon(RmaImage.getImageIcon("Images/forwardbuttondown.gif"));
		forwardButton.setMargin(new Insets(0, 0, 0, 0));
		forwardButton.setBorder(null);
		GridBagConstraints forwardButtonConstraints = new GridBagConstraints();
		forwardButtonConstraints.gridx = 2;
		forwardButtonConstraints.gridy = 5;
		forwardButtonConstraints.insets = insets;
		forwardButtonConstraints.anchor = GridBagConstraints.CENTER;
		forwardButtonConstraints.fill = GridBagConstraints.NONE;
		forwardButtonConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(forwardButton, forwardButtonConstraints);
	
		outputOriginEastText = new RmaJIntegerField();
		outputOriginEastText.setName("output origin east");
		// Empty output values are not accepted.
		outputOriginEastText.setEmptyOk(false);
		GridBagConstraints oOriginEastTextConstraints = new GridBagConstraints();
		oOriginEastTextConstraints.gridx = 3;
		oOriginEastTextConstraints.gridy = 3;
		oOriginEastTextConstraints.insets = insets;
		oOriginEastTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		oOriginEastTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		oOriginEastTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(outputOriginEastText, oOriginEastTextConstraints);
	
		outputOriginNorthText = new RmaJIntegerField();
		outputOriginNorthText.setName("output origin north");
		outputOriginNorthText.setEmptyOk(false);
		GridBagConstraints oOriginNorthTextConstraints = new GridBagConstraints();
		oOriginNorthTextConstraints.gridx = 4;
		oOriginNorthTextConstraints.gridy = 3;
		oOriginNorthTextConstraints.insets = insets;
		oOriginNorthTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		oOriginNorthTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		oOriginNorthTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(outputOriginNorthText, oOriginNorthTextConstraints);
	
		outputExtentEastText = new RmaJIntegerField();
		outputExtentEastText.setName("output extents east");
		outputExtentEastText.setEmptyOk(false);
		GridBagConstraints oExtentEastTextConstraints = new GridBagConstraints();
		oExtentEastTextConstraints.gridx = 3;
		oExtentEastTextConstraints.gridy = 4;
		oExtentEastTextConstraints.insets = insets;
		oExtentEastTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		oExtentEastTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		oExtentEastTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(outputExtentEastText, oExtentEastTextConstraints);
	
		outputExtentNorthText = new RmaJIntegerField();
		outputExtentNorthText.setName("output extents north");
		outputExtentNorthText.setEmptyOk(false);
		GridBagConstraints oExtentNorthTextConstraints = new GridBagConstraints();
		oExtentNorthTextConstraints.gridx = 4;
		oExtentNorthTextConstraints.gridy = 4;
		oExtentNorthTextConstraints.insets = insets;
		oExtentNorthTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		oExtentNorthTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		oExtentNorthTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		extentsPanel.add(outputExtentNorthText, oExtentNorthTextConstraints);
	
		// Users may not change the cell size from that of the input grid.
		outputCellSizeText = new RmaJDecimalField();
		outputCellSizeText.setEnabled(false);
        outputCellSizeText.setDisabledTextColor(Color.black);
		GridBagConstraints oCellSizeTextConstraints = new GridBagConstraints();
		oCellSizeTextConstraints.gridx = 3;
		oCellSizeTextConstraints.gridy = 5;
		oCellSizeTextConstraints.insets = insets;
		oCellSizeTextConstraints.anchor = GridBagConstraints.NORTHWEST;
		oCellSizeTextConstraints.fill = GridBagConstraints.HORIZONTAL;
		oCellSizeTextConstraints.weightx = 1; // SO THAT ONE ITEM TAKES ALL OF WIDE OPERATION PANEL
		oCellSizeTextConstraints.weighty = 1; // SO THAT ONE ITEM TAKES ALL OF TALL OPERATION PANEL
		extentsPanel.add(outputCellSizeText, oCellSizeTextConstraints);
		
		// LISTENERS
		forwardButton.addActionListener(new CopyInputActionListener(this));
		// One focus listener is shared by the four editable output fields.
		OutputFocusListener outputFocusListener = new OutputFocusListener(this);
		outputOriginEastText.addFocusListener(outputFocusListener);
		outputOriginNorthText.addFocusListener(outputFocusListener);
		outputExtentEastText.addFocusListener(outputFocusListener);
		outputExtentNorthText.addFocusListener(outputFocusListener);

		return extentsPanel;
	}
	
	public boolean isCanceled() {
		return _canceled;
	}

	@Override
	public void clearForm() {
		outputPanel.clear();
	}

	public void setSelectedGridSet(GridDataManager gridSet) {
		Object gridSetName = null;
		// With no grid set or identifier the first entry is selected, and the listener refills the
		// form only if that changes the selection.
		if(gridSet == null || gridSet.getIdentifier() == null) {
			inputGridSetCombo.setSelectedIndex(0);
			return;
		}
		else 
			gridSetName = gridSet.getIdentifier();
		// setSelectedItem fires no item event when this item is already selected, so in that case
		// the form is filled directly; otherwise the combo listener fills it.
		if(inputGridSetCombo.getSelectedItem() == gridSetName) {
			fillForm((Identifier)gridSetName);
		}
		else {
			inputGridSetCombo.setSelectedItem(gridSetName);
		}
	}

	@Override
	public void setMaps(Vector maps) {
		clearForm();
		super.setMaps(maps);
		inputGridSetCombo.removeItemListener(il); // detached while the combo is refilled
		inputGridSetCombo.removeAllItems();
		if(maps == null) {
			// With null maps the combo stays empty, and the listener is reattached before
			// returning.
			inputGridSetCombo.addItemListener(il);
			return;
		}
		for(int i=0; i<maps.size(); i++) {
			inputGridSetCombo.addItem(maps.elementAt(i));
		}
		// This selection is made while the listener is detached, so fillForm is called directly
		// for the first entry here. It requires maps to hold at least one entry.
		inputGridSetCombo.setSelectedIndex(0);
		fillForm((Identifier)inputGridSetCombo.getSelectedItem());
		inputGridSetCombo.addItemListener(il);

	}
	
	/**
	 * Sets the output fields to conform to the given extract rectangle;
	 * a null rectangle clears them.
	 * @param rc extract rectangle in watershed coordinates
	 */
	public void setExtractRect(WorldRect rc) {
		if(rc == null) {
		    outputOriginEastText.setText("");
		    outputOriginNorthText.setText("");
		    outputExtentEastText.setText("");
			outputExtentNorthText.setText("");
		}
		else {
			inputCellSizeText.getValue();
            
			// convert to 'file specific' coordinate type:
			
			WorldRect fileExtractRect = convertWorldRectToGridCoord(rc);
			if (fileExtractRect == null)
				return;

            // row/col index of the rect corners on the input grid
            int[] row_col_nw = _gridSet.getRowColAtPt(new WorldPt(fileExtractRect.w, fileExtractRect.s));
            int[] row_col_se = _gridSet.getRowColAtPt(new WorldPt(fileExtractRect.e, fileExtractRect.n));

			outputOriginEastText.setValue(row_col_nw[0]);
			outputOriginNorthText.setValue(row_col_nw[1]);

			// Extents are cell counts taken from the two corner indices. Example: corners at {10,
			// 20} and {15, 24} give an east extent of |10 - 15| + 1 = 6 and a north extent of
			// |24 - 20| + 1 = 5; both counts include the end cell.
			int grid_rect_diff_east = row_col_nw[0] - row_col_se[0];
			int grid_rect_diff_north = row_col_se[1] - row_col_nw[1];
			outputExtentEastText.setValue(Math.abs(grid_rect_diff_east)+1);
			outputExtentNorthText.setValue(Math.abs(grid_rect_diff_north)+1);
		}
	}

	
	// called when the combo box selection changes or setSelectedGridSet is
	// called with the grid set already selected
	public void fillForm(Identifier name) {
		//
		//  Retrieve Grid info
		// 

		GridDataManager gridSet = (GridDataManager)ClientApp.Workspace().openManager("gridUtil", name);
		gridSet.loadCatalog();
		// _gridSet is stored before GridInfo is checked, so the coordinate conversions and getData
		// use this grid set even when its GridInfo is missing; the extent fields then keep their
		// previous values.
		_gridSet = gridSet;
		GridInfo gi = gridSet.getGridInfo();

		if (gi == null) {
		    System.out.println("fillForm(): failed to get GridInfo for " + gridSet.getName());
		}
		else {
	        double cellSize = gi.getCellSize();
		    inputCellSizeText.setValue(cellSize);
			outputCellSizeText.setText(inputCellSizeText.getText()); // OUTPUT IS INITIALIZED WITH SAME VALUE AS INPUT
			inputOriginEastText.setText(""+ gi.getLowerLeftCellX());
			inputOriginNorthText.setText(""+ gi.getLowerLeftCellY());
			inputExtentEastText.setText(""+ gi.getNumberOfCellsX());
			inputExtentNorthText.setText(""+gi.getNumberOfCellsY());
			// Output extents are capped by the grid set's area width and height, not by the cell
			// counts shown in the input fields.
			outputExtentEastText.setMaxValue(gridSet.getAreaWidth());
			outputExtentNorthText.setMaxValue(gridSet.getAreaHeight());
			
			// output origin is limited to the input grid's cells
			outputOriginEastText.setMinValue(gi.getLowerLeftCellX());
			// Example: a lower-left X of 100 with 50 cells gives origin east bounds of 100 and
			// 150.
			outputOriginEastText.setMaxValue(gi.getLowerLeftCellX() + gi.getNumberOfCellsX());
			outputOriginNorthText.setMinValue(gi.getLowerLeftCellY());
			outputOriginNorthText.setMaxValue(gi.getLowerLeftCellY() + gi.getNumberOfCellsY());
		}
		// Elements 0, 2 and 5 of the parsed pathname seed the output panel; a path that does not
		// parse leaves the output panel as it was.
		Vector paths = DSSPathname.parseDssPath(gridSet.getPathName());
		if(paths != null)
			outputPanel.setupForExtract(paths.elementAt(0).toString(),
								 paths.elementAt(2).toString(), paths.elementAt(5).toString());
		// The time window is reset from each newly loaded grid set.
		timeWindowPanel.set(gridSet);
	}

	private void copyInputToOutput() {
		// Text is copied as displayed, so the output fields get the input values in the same
		// format.
		outputOriginEastText.setText(inputOriginEastText.getText());
		outputOriginNorthText.setText(inputOriginNorthText.getText());
		outputExtentEastText.setText(inputExtentEastText.getText());
		outputExtentNorthText.setText(inputExtentNorthText.getText());
		// the output cell size always equals the input
		outputCellSizeText.setText(inputCellSizeText.getText());
	}

	// lets the listener classes copy the input extents to the output
	static void copyInputToOutput(ExtractRegionJDialog dialog) {
		dialog.copyInputToOutput();
	}

	@Override
	public void setVisible(boolean visible) {
		// Each show adds the time window panel at row 2, between the extents panel and the output
		// panel, before the dialog becomes visible; hiding removes it again.
		if(visible) 
			addTimeWindowPanel();
		else
			getContentPane().remove(this.timeWindowPanel);
		super.setVisible(visible);
	}

	public String getInputGridSetName() {
		// Requires a selected item in the combo.
		return ((Identifier)inputGridSetCombo.getSelectedItem()).getName();
	}
	
	public double[] getExtents() {
	    outputCellSizeText.getValue();
		double[] extents = new double[4];
		// The order is origin east, origin north, extent east, extent north, all in the cell units
		// shown in the output fields.
		extents[0] = outputOriginEastText.getValue();
		extents[1] = outputOriginNorthText.getValue();
		extents[2] = outputExtentEastText.getValue();
		extents[3] = outputExtentNorthText.getValue();
		return extents;
	}
	
	@Override
	public GridSetOperationData getData()   {
		ExtractOperationData d = new ExtractOperationData();
		// The superclass fills the common operation fields before the extract-specific ones are
		// set.
		super.getData(d);
		d.inputGridSetName = getInputGridSetName();
		d.outExtents = getExtents();
		// The output interval is the input grid set's time step; fillForm must have loaded
		// _gridSet before this is called.
		d.interval = _gridSet.getTimeStep();
		return d;
	}

	@Override
	protected boolean isValidData() {
		String errorMessage = null;
		JTextField focusComponent = null;
		// Fields are checked in screen order and checking stops at the first failure. An empty
		// field gets a message and focus here; a field failing isValid(true) makes this method
		// return false without a message of its own.
		if (outputOriginEastText.getText().length() < 1) {
			errorMessage = "Output Origin East can not be empty";
			focusComponent = outputOriginEastText;
		} else if (!outputOriginEastText.isValid(true)) {
			return false;
		} else if (outputOriginNorthText.getText().length() < 1) {
			errorMessage = "Output Origin North can not be empty";
			focusComponent = outputOriginNorthText;
		} else if (!outputOriginNorthText.isValid(true)) {
			return false;
		} else if (outputExtentEastText.getText().length() < 1) {
			errorMessage = "Output Extent East can not be empty";
			focusComponent = outputExtentEastText;
		} else if (!outputExtentEastText.isValid(true)) {
			return false;
		} else if (outputExtentNorthText.getText().length() < 1) {
			errorMessage = "Output Extent North can not be empty";
			focusComponent = outputExtentNorthText;
		} else if (!outputExtentNorthText.isValid(true))
			return false;

		if (errorMessage != null) {
			JOptionPane.showMessageDialog(this, errorMessage);
			focusComponent.requestFocus();
			return false;
		}

		// The time window and output panel are validated only after all four extent fields pass.
		if (!this.timeWindowPanel.isValidData())
			return false;
		if (!this.outputPanel.isValidData())
			return false;
		// The output may not reuse the input grid set's name; a null output name skips this check.
		if (outputPanel.getGridSetName() != null
				&& (outputPanel.getGridSetName().equals(((Identifier) inputGridSetCombo.getSelectedItem()).getName()))) {
			JOptionPane.showMessageDialog(this, "Input Grid Set name cannot be the same as the output name");
			return false;
		}
		return true;
	}

	/**
	 * Sets the extract box of the mode from the output fields and repaints the map.
	 */
	public void setModeExtractRect() {
		// grid coord
	    double cellSize = outputCellSizeText.getValue();
		// The output fields hold cell indices, so multiplying by the cell size gives grid
		// coordinates: west and south come from the origin, east and north from origin plus
		// extent. Example: cell size 2000, origin (100, 50) and extent (20, 10) give w 200000, s
		// 100000, e 240000, n 120000.
		WorldRect rc1 = new WorldRect(
		        outputOriginEastText.getValue() * cellSize,
		        (outputOriginNorthText.getValue()+outputExtentNorthText.getValue()) * cellSize,
				(outputExtentEastText.getValue()+outputOriginEastText.getValue()) * cellSize,
				outputOriginNorthText.getValue() * cellSize);
	    
		// watershed coord
		rc1 = convertGridRectToWatershedCoord(rc1);
		// Without a mode nothing is drawn on the map.
		if (_mode != null) {
			_mode.setExtractRect(rc1,false);
			ClientApp.frame().getMapPanel().paintMap();

		}
	}
	
	/**
	 * Converts a rectangle from the watershed coordinate system to that of the input grid.
	 * @param rc World Coord
	 * @return returns World coord
	 */
	public WorldRect convertWorldRectToGridCoord(WorldRect rc) {
		// A null rectangle, or no grid set loaded, gives null.
		if (rc == null) return null;
		if (_gridSet == null ) return null;
		
		boolean transformNeeded = true;
		// This transformation is from the current coordinate system, 'called watershedCoord',
		//    to the coordinate system of the input grid.
		CoordinateInfo gridCoordinateInfo = _gridSet.getCoordinateInfo();
		// A missing or plain XY system on either side means no transformation, and the same
		// rectangle object is returned.
		if (gridCoordinateInfo == null || gridCoordinateInfo instanceof XYCoordinateInfo)
			transformNeeded = false;
		CoordinateInfo watershedCoord = ClientApp.Workspace().getCoordSys();
		if (watershedCoord == null || watershedCoord instanceof  XYCoordinateInfo)
			transformNeeded = false;

		if ( ! transformNeeded ) {
		    return rc;
		} else {
			return convertRect(rc, watershedCoord, gridCoordinateInfo);
		}
	}
	public WorldRect convertGridRectToWatershedCoord(WorldRect rc) {
		if (rc == null) return null;
		if (_gridSet == null ) return null;
		
		boolean transformNeeded = true;
		// This transformation is from the coordinate system of the input grid
		//    to the current coordinate system, called 'watershedCoord'.
		CoordinateInfo gridCoordinateInfo = _gridSet.getCoordinateInfo();
		// As in convertWorldRectToGridCoord, nothing is transformed when either system is missing
		// or plain XY, and the same object is returned.
		if (gridCoordinateInfo == null || gridCoordinateInfo instanceof XYCoordinateInfo)
			transformNeeded = false;
		CoordinateInfo watershedCoord = ClientApp.Workspace().getCoordSys();
		if (watershedCoord == null || watershedCoord instanceof  XYCoordinateInfo)
			transformNeeded = false;

		if ( ! transformNeeded ) {
		    return rc;
		} else {
			return convertRect(rc, gridCoordinateInfo, watershedCoord);
		}
	}
	
	
	/**
	 * Convert a worldrect from one coord system to another.
	 * Transforms 4 corners because a parallel axis rectangle at angle in one system
	 * becomes a bent polygon with more than 4 points in another system.
	 * Returns box with ns and ew coordinates ranges consistent with that.
	 * @param rcSource  input rectangle in source system
	 * @param fromCoord source system
	 * @param toCoord   target system
	 * @return new WorldRect in target system  (no true rotation, but parallel axis box of min/max coords of 4 corners),
	 *         or null if the transformation fails
	 */
	public WorldRect convertRect(WorldRect rcSource, CoordinateInfo fromCoord, CoordinateInfo toCoord) {
		double[] x = new double[4];
		double[] y = new double[4];
		double[] xNew = new double[4];
		double[] yNew = new double[4];
		
		double maxx = rcSource.e;
		double minx = rcSource.w;
		double maxy = rcSource.n;
		double miny = rcSource.s;
		// Corners are ordered NW, NE, SW, SE. All four are transformed and the min/max of the
		// results form the new box. Example: transformed x values 10, 12, 9 and 11 give w 9 and e
		// 12.
		x[0] = minx; y[0] = maxy;
		x[1] = maxx; y[1] = maxy;
		x[2] = minx; y[2] = miny;
		x[3] = maxx; y[3] = miny;
		long errCode = CoordinateTransform.transform(x, y, fromCoord, xNew, yNew, toCoord);
		
		// if it fails
		if (errCode != 0) {
			// show error and return null
			System.out.println("ExtractRegionJDialog.convertRect: transformation for bounds failed");
			return null;
		} else {
			WorldRect wr = new WorldRect();
			wr.w = RMAIO.arrayMin(xNew);
			wr.n = RMAIO.arrayMax(yNew);
			wr.e = RMAIO.arrayMax(xNew);
			wr.s = RMAIO.arrayMin(yNew);
			
			return wr;
		}
	}
}
