/*
 * Panel that extends the grid data selector with a remote-only "Output Versioning" section holding
 * a DSS selection panel, an extents shapefile field and a read-only temporary file field. The
 * constructor builds that section and wires the extents field so every text change is written
 * straight into the shared VisualizationTabData, which setVizData must supply before any edit.
 * Switching between local and remote mode clears the chosen files after confirmation and shows the
 * section only in remote mode. updateParamId pushes the time step and parameter into the output
 * TinDssData, and isValidData stores it into the visualization data once remote input passes the
 * extents check.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.data.Parameter;
import hec.metvue.client.rtsplugin.mvalt.TinDssData;
import hec.metvue.client.rtsplugin.mvalt.VisualizationTabData;

import hec2.rts.plugins.java.impl.grid.editors.GridDataSelectorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

public class TinDataSelectorPanel extends GridDataSelectorPanel {

	/**
	 * Holds the path from setTempFilename; it is still null when buildAdditionalPanels creates the
	 * temporary file field.
	 */
	private String _tempFile;
	private RmaJLabel _remoteFileLabel;
	private RmaJTextField _remoteFileField;
	private RmaJLabel _outputExtentsLabel;
	/**
	 * Created at field declaration, so it exists before the constructor body runs
	 * buildAdditionalPanels and adds the listener.
	 */
	private RmaJTextField _outputExtentsField = new ShapeChooserField();
	private VisualizationTabData _data;
	private GridDssSelectionPanel _dssSelectionPanel;
	private RmaJPanel _outputVersionPanel;

	public TinDataSelectorPanel(TinDataSelector parent)
	{
		super(parent);
		buildAdditionalPanels();

		// Each insert, remove or attribute change copies the whole text into _data, so _data must
		// already be set; setVizData assigns it before it calls setText.
		_outputExtentsField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				_data.setOutputExtentsShapefile(_outputExtentsField.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				_data.setOutputExtentsShapefile(_outputExtentsField.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				_data.setOutputExtentsShapefile(_outputExtentsField.getText());
			}
		});
	}

	private void buildAdditionalPanels()
	{
		_outputVersionPanel = new RmaJPanel();
		_outputVersionPanel.setLayout(new GridBagLayout());
		_outputVersionPanel.setBorder(new TitledBorder("Output Versioning Panel"));
		_dssSelectionPanel = new GridDssSelectionPanel(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_outputVersionPanel.add(_dssSelectionPanel, gbc);

		_outputExtentsLabel = new RmaJLabel("Extents Shapefile: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		_outputVersionPanel.add(_outputExtentsLabel, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_outputVersionPanel.add(_outputExtentsField, gbc);

		_remoteFileLabel = new RmaJLabel("Temporary File: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		_outputVersionPanel.add(_remoteFileLabel, gbc);

		// _tempFile is still null here during construction, and setTempFilename fills the field
		// later; the field is disabled so the user can't edit it.
		_remoteFileField = new RmaJTextField(_tempFile);
		_remoteFileField.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_outputVersionPanel.add(_remoteFileField, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Row 8 of this panel's own grid, added through super.add.
		gbc.gridy = 8;
		gbc.weightx = 1;
		gbc.insets = new Insets(5, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		super.add(_outputVersionPanel, gbc);
	}

	@Override
	public void localRemoteAction() {
		// Only a non-empty selection needs confirming; with nothing selected the mode switches
		// directly.
		if(!getFileList().isEmpty())
		{
			int option = JOptionPane.showConfirmDialog(this, "Switching between local and remote mode will "
					+ "clear the selected files. Do you want to continue?", "Confirm switch between local and remote mode.", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

			// 2 is JOptionPane.CANCEL_OPTION: the toggle is flipped back and nothing is cleared,
			// while any other result, including closing the dialog, clears the file list and
			// continues.
			if(option == 2)
			{
				setRemote(!isRemote());
				return;
			}

			setFileList(new ArrayList<>());
		}
		super.localRemoteAction();
		// The output section is visible only in remote mode.
		_outputVersionPanel.setVisible(isRemote());
		revalidate();
		repaint();
	}

	public TinDssData getOutputVizData(){
		return _dssSelectionPanel.getTinDssData();
	}

	public void setVizData(VisualizationTabData vizTabData){
		_data = vizTabData;
		// Replaces the selection panel's TinDssData with a new one built from the write record
		// name, discarding values set on the previous one.
		_dssSelectionPanel.setTinDssData(new TinDssData(_data.getWriteRecordName()));
		if(vizTabData.getOutputExtents() != null)
		{
			_outputExtentsField.setText(vizTabData.getOutputExtents());
		}
	}

	public void setTempFilename(String temporaryFileForMapPanel)
	{
		_tempFile = temporaryFileForMapPanel;
		_remoteFileField.setText(_tempFile);
	}

	@Override
	public void browseAction()
	{
		// Local mode accepts one file only, so browsing is refused while a file is listed; remote
		// mode can always browse.
		if(!isRemote() && !getFileList().isEmpty())
		{
			JOptionPane.showMessageDialog(this, "This selector only supports single file selection. "
					+ "Please remove existing file.");
		}
		else
		{
			super.browseAction();
		}
	}

	@Override
	public boolean isValidData()
	{
		boolean retval = super.isValidData();
		if(retval && isRemote()){
			// Remote data counts as valid only if an extents path is set and that file exists on
			// disk; only then is the output TinDssData copied into _data.
			retval = _data.getOutputExtents() != null && Files.exists(Paths.get(_data.getOutputExtents()));
			if(!retval){
				JOptionPane.showMessageDialog(this, "Output extents shapefile is invalid. Select a valid output extents file.",
						"Invalid Extents", JOptionPane.ERROR_MESSAGE);
			}
			else{
				_data.setOutputTinDssData(getOutputVizData());
			}
		}
		return retval;
	}

	@Override
	public void updateParamId() {
		super.updateParamId();
		// Spaces are stripped from the time step, so " 1 Hour " becomes "1Hour" before it is set
		// as the interval; components are refilled only after both the interval and the C part are
		// set.
		_dssSelectionPanel.getTinDssData().setInterval(getTimeStep().trim().replace(" ", ""));
		_dssSelectionPanel.getTinDssData().setCPart(Parameter.getParamString(getParamId()));
		_dssSelectionPanel.refillComponents();
	}
}
