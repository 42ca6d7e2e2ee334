/*
 * Wraps a MapProjectionSelectionPanel in a dialog with OK and Cancel buttons and keeps the
 * converter the user last accepted. The constructor stores the starting converter and inference
 * flag before calling initComponents, because initComponents builds the panel from them. OK asks
 * the panel for a converter and leaves the dialog open if there are errors or an exception.
 * Otherwise it stores the result, fires COORDINATECONVERTERUPDATE, records the panel's inference
 * flag, sets the exit option to YES_OPTION and disposes; Cancel sets CANCEL_OPTION and disposes.
 * Callers read getExitOption, getCoordinateConverter and areCoordinatesInferredFromMapData after
 * the dialog closes.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class MapProjectionSelectionDialog extends javax.swing.JDialog {

	public MapProjectionSelectionDialog(java.awt.Window parent, boolean modal){
		this(parent, modal, null, false);
	}

	/**
	 *
	 * @param parent
	 * @param modal
	 * @param coordinateConverter the selected coordinate converter if there is already one.
	 * @param inferCoordinatesFromMapData indicate that the coordinate system was inferred from the map data.
	 */
	public MapProjectionSelectionDialog(java.awt.Window parent, boolean modal,
			ICoordinateConversion coordinateConverter, boolean inferCoordinatesFromMapData){

		// A modal dialog blocks the whole application; otherwise the dialog is modeless.
		super(parent, "Select Map Projection",
				modal ? java.awt.Dialog.ModalityType.APPLICATION_MODAL :
						java.awt.Dialog.ModalityType.MODELESS);

		this._coordinateConverter = coordinateConverter;
		this._inferCoordinatesFromMapData = inferCoordinatesFromMapData;

		initComponents();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		mapProjectionSelectionPanel1 = new MapProjectionSelectionPanel(_coordinateConverter, _inferCoordinatesFromMapData);
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();

		// Closing through the window frame leaves _exitOption at NO_OPTION, which callers can tell
		// apart from Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jButtonOK.setText("OK");
		jButtonOK.addActionListener(new OkButtonListener(this));

		jButtonCancel.setText("Cancel");
		jButtonCancel.addActionListener(new CancelButtonListener(this));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(166, 166, 166)
				.addComponent(jButtonOK)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jButtonCancel)
				.addContainerGap(34, Short.MAX_VALUE))
			.addComponent(mapProjectionSelectionPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(mapProjectionSelectionPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jButtonOK)
					.addComponent(jButtonCancel))
				.addContainerGap())
		);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	final void onOkClicked(java.awt.event.ActionEvent evt) {

		try {
			
			List<ErrorMessage> errors = new ArrayList<>();
			ICoordinateConversion newConverter = mapProjectionSelectionPanel1.getCoordinateConverter(errors);
			
			// Returning here leaves the dialog open and the stored converter and exit option
			// unchanged, so the user can correct the input.
			if (!errors.isEmpty()){
				javax.swing.JOptionPane.showMessageDialog(MapProjectionSelectionDialog.this,
						ErrorMessage.errorsToString(errors));
				return;
			}

			// The event below passes null as the old value because Swing skips the event when old
			// and new values are equal and non-null, so listeners hear every accepted OK even when
			// the same converter is chosen again.
			_coordinateConverter = newConverter;

			// fire change
			firePropertyChange(COORDINATECONVERTERUPDATE, null, _coordinateConverter); // force property change event
																						// even if no change

		} catch(Exception exc){
			Logger.getLogger(MapProjectionSelectionDialog.class.getName())
					.log(Level.SEVERE, "Error selecting map projection.", exc);
			javax.swing.JOptionPane.showMessageDialog(MapProjectionSelectionDialog.this, exc.getMessage());
			return;
		}

		// This is read only after a successful selection, so a failed OK keeps the previous flag.
		_inferCoordinatesFromMapData = mapProjectionSelectionPanel1.areCoordinatesInferredFromMapData();

		_exitOption = javax.swing.JOptionPane.YES_OPTION;

		dispose();
	}

	void onCancelClicked(java.awt.event.ActionEvent evt) {

		_exitOption = javax.swing.JOptionPane.CANCEL_OPTION;

		dispose();
	}

	/**
	 *
	 * @return A value that conforms to {@link javax.swing.JOptionPane#YES_OPTION},
	 * {@link javax.swing.JOptionPane#NO_OPTION} or {@link javax.swing.JOptionPane#CANCEL_OPTION}
	 */
	public int getExitOption(){
		return _exitOption;
	}

	/**
	 * Resets the exit option to its initial value.
	 */
	public void resetExitOption(){
		// Lets a reused dialog start again from NO_OPTION, so closing it through the window frame
		// is not mistaken for the previous OK or Cancel.
		_exitOption = javax.swing.JOptionPane.NO_OPTION;
	}
	
	/**
	 * 
	 * @return null if no converter exists.
	 */
	public ICoordinateConversion getCoordinateConverter(){
		return _coordinateConverter;
	}
	
	public void setCoordinateConverter(ICoordinateConversion coordinateConverter){
		// Only the panel is updated; getCoordinateConverter keeps returning the previous value
		// until OK accepts a new one.
		this.mapProjectionSelectionPanel1.setCoordinateConverter(coordinateConverter);
	}
	
	/**
	 *
	 * @return Indicates if the current coordinate system was inferred from the map data or if it is a default selection
	 */
	public boolean areCoordinatesInferredFromMapData(){
		return _inferCoordinatesFromMapData;
	}
	
	private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private hec.metvue.gui.dialogs.coordsystems.MapProjectionSelectionPanel mapProjectionSelectionPanel1;
    private ICoordinateConversion _coordinateConverter;
    private boolean _inferCoordinatesFromMapData;
	/**
	 * Starts at NO_OPTION; only onOkClicked and onCancelClicked change it, to YES_OPTION or
	 * CANCEL_OPTION, and resetExitOption restores it.
	 */
	private int _exitOption = JOptionPane.NO_OPTION;
	
	/**
	 * Property change event id
	 */
	public static final String COORDINATECONVERTERUPDATE = "coordinateConverterUpdate";
}
