/*
 * Wraps a HyetographTreeView with OK and Cancel buttons and reports which one closed the dialog.
 * The full constructor stores the rollup offset, time zone, hyetographs, interval and data type
 * before initComponents builds the view from them. The button listeners call back into the two
 * handlers, which set _exitOption and dispose. Callers read getExitOption after the dialog closes.
 */
package hec.metvue.nb.editors.hyetograph;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.IHyetographContainer;

import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class HyetographTreeViewDialog extends JDialog {
	private final List<IHyetographContainer> _hyetographs;

	/**
	 * Starts at 2, the value of JOptionPane.CANCEL_OPTION, so closing the window without a button
	 * still reports Cancel.
	 */
	int _exitOption = 2;

	private long _interval;

	private DssDataType _dataType;

	private final long _validationEditorRollupOffsetMs;

	private final TimeZone _displayTimeZone;

	private HyetographTreeView hyetographTreeView1;

	private JButton jButtonCancel;

	private JButton jButtonOK;


	/**
	 * Creates new form HyetographTreeViewDialog
	 */
	public HyetographTreeViewDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// This form passes a zero offset and a null time zone, hyetograph list and data type to
		// the view, with interval 0.
		_validationEditorRollupOffsetMs = 0L;
		_displayTimeZone = null;
		_hyetographs = null;
		initComponents();
	}

	public HyetographTreeViewDialog(java.awt.Frame parent, boolean modal,
			long validationEditorRollupOffsetMs, TimeZone displayTimeZone,
			List<IHyetographContainer> hyetographs, long interval,
			DssDataType dataType) {
		super(parent, modal);
		setTitle("Time Series Validation Editor");
		_validationEditorRollupOffsetMs = validationEditorRollupOffsetMs;
		_displayTimeZone = displayTimeZone;
		_hyetographs = hyetographs;
		_interval = interval;
		_dataType = dataType;
		// Must come after the fields are set, since initComponents reads them to build the view;
		// called earlier, the view would get zeros and nulls.
		initComponents();
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		hyetographTreeView1 = new HyetographTreeView(
				_validationEditorRollupOffsetMs, _displayTimeZone,
				_hyetographs, _interval, _dataType);
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();

		// Disposing on close leaves _exitOption unchanged, so the window's close box counts as
		// Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jButtonOK.setText("OK"); // NOI18N
		jButtonOK.setMaximumSize(new java.awt.Dimension(85, 23));
		jButtonOK.addActionListener(new HyetographTreeViewDialog$1(this));

		jButtonCancel.setText("Cancel"); // NOI18N
		jButtonCancel.setMaximumSize(new java.awt.Dimension(85, 23));
		jButtonCancel.addActionListener(new HyetographTreeViewDialog$2(this));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		// A flexible gap of at least 317 pixels pushes the OK and Cancel buttons to the right
		// edge, while the view spans the full width and takes any extra height above the button
		// row.
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap(317, Short.MAX_VALUE)
								.addComponent(jButtonOK,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										65,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(
										jButtonCancel,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										71,
										javax.swing.GroupLayout.PREFERRED_SIZE))
				.addComponent(
						hyetographTreeView1,
						javax.swing.GroupLayout.Alignment.TRAILING,
						javax.swing.GroupLayout.DEFAULT_SIZE, 457,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(
										hyetographTreeView1,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										272, Short.MAX_VALUE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(
														jButtonCancel,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(
														jButtonOK,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))));

		// Sizes the dialog to the preferred sizes set above.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	final void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		_exitOption = JOptionPane.OK_OPTION;
		dispose();
	}

	final void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		_exitOption = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	/**
	 * For a modal dialog, read this after setVisible(true) returns: 0 for OK, 2 for Cancel or a
	 * closed window.
	 */
	public int getExitOption() {
		return _exitOption;
	}


}
