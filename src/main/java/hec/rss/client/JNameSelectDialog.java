/*
 * Shows a dialog listing caller-supplied items of type T in a single-selection list, and mirrors
 * the chosen item's text in a disabled field beneath it. Callers pass an array or Vector to
 * setData, and each time the dialog is made visible, fillForm loads that data into the list.
 * Command id 8 hides the dialog only when an item is selected, while command id 4 hides it and
 * marks it canceled. Once the dialog is hidden, callers read isCanceled and getSelectedName to
 * learn the outcome.
 */
package hec.rss.client;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Dialog to select an existing record
 */
public class JNameSelectDialog<T> extends RmaJDialog 
implements ListSelectionListener, ButtonCmdPanelListener {
	/**
	 * Starts false, so a dialog that is hidden without passing through cancelSelection or
	 * cancelAndClose reports not canceled.
	 */
	private boolean _canceled =  false;
	/**
	 * fillForm uses only one of these two sources, and the array wins when both are set.
	 */
	private T[] _names = null;
	private Vector<T> _nameVec = null;
	ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
	RmaJTextField selectNameTxt = new RmaJTextField();
	JList<T> selectNameList = new JList<T>();

	public JNameSelectDialog(Frame frame, boolean modal) {
		super(frame, modal);
		initLayout();
	}
	
	public JNameSelectDialog(Dialog dialog, boolean modal) {
		super(dialog, modal);
		initLayout();
	}
	
	/**
	 * Builds three grid rows: the list in row 0 takes all spare space through its 1.0 weights,
	 * while the text field and button panel below it stretch only horizontally.
	 */
	private void initLayout() {
		getContentPane().setLayout(new GridBagLayout());
		setSize(430,270);
		this.setResizable(false);
		this.setTitle("Select Existing Rule");
		selectNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane scrollPane = new JScrollPane(selectNameList);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		getContentPane().add(scrollPane, new RmaGridBagConstraints(
				0,0,1,1,1.0,1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
				new Insets(5,5,0,5),0,0));
		selectNameTxt.setEnabled(false);//only to indicate selection
		getContentPane().add(selectNameTxt, new RmaGridBagConstraints(
				0, 1, 1, 1, 
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				new Insets(5,5,0,5), 0,0));
		
		getContentPane().add(cmdPanel, new RmaGridBagConstraints(
				0, 2, 1, 1, 
				1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, 
				new Insets(5,5,5,5), 0,0));

		//Listen for Window events
		addWindowListener(new DialogWindowListener(this));

		//Listen for ListSelectEvents
		selectNameList.addListSelectionListener(this);
		
		//Listen for cmdPanelEvents
		cmdPanel.addCmdPanelListener(this);

		registerEnterKey(true);
		registerEscapeKey(true);

    	setLocation();

	}

	/**
	 * Delegates to the no-argument constructor, so the dialog has no owner and is not modal; the
	 * given title replaces the default one set in initLayout.
	 */
	public JNameSelectDialog(String title) {
		this();
		this.setTitle(title);
	}
	
	public JNameSelectDialog() {
		this((Frame)null, false);
	}

	/**
	 * Demo entry point; no data is set, so the list appears empty.
	 */
	public static void main(String[] args) {
		JNameSelectDialog<Object> snd=new JNameSelectDialog<Object>();
		snd.setVisible(true);
	} 
	
	@Override
	public void setVisible(boolean visible) {
		// Reloading on every show means data given to setData after construction, or between
		// shows, reaches the list.
		if (visible) {
			fillForm();
		}
		super.setVisible(visible);
	}

	void cancelAndClose(WindowEvent e) {
		setVisible(false);
		dispose();
		// The flag is set after dispose, so isCanceled still reports true once the dialog is gone.
		_canceled = true;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getSource() == selectNameList) {
			copySelectionToText();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see rma.swing.ButtonCmdPanelListener#buttonCmdActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		// Id 8 accepts and id 4 cancels; any other id is ignored.
		if (e.getID() == 8) {
			acceptSelection();
		}
		else if (e.getID() == 4) {
			cancelSelection();
		}
	}

	/**
	 * copy selected item to the selectNameTxt text field.
	 */
	private void copySelectionToText() {
		// A cleared selection yields null and is skipped, so the field keeps the last chosen text.
		if (selectNameList.getSelectedValue() != null) {
			selectNameTxt.setText(selectNameList.getSelectedValue().toString());
		}
	}
	
	/**
	 * accepts the selected item and hides the dialog, or asks for a selection if none is made.
	 */
	private void acceptSelection() {
		// With nothing selected, the error is posted and the dialog stays visible, so a modal
		// caller keeps waiting.
		if(selectNameList.getSelectedValue() == null) {
			RMAIO.postError(this, "Please make a selection");
		} else {
			_canceled = false;
			setVisible(false);
		}
	}
	
	private void cancelSelection() {
		_canceled = true;
		setVisible(false);
	}
	
	public boolean isCanceled() {
		return _canceled;	
	}

	public void setData(T[] names){
		_names = names;
	}

	public void setData(Vector<T> names){
		_nameVec = names;
	}

	public void fillForm() {
		// For example, if both an array and a Vector were set, only the array is shown; if neither
		// was set, the list keeps its earlier contents.
		if (_names != null) {
			selectNameList.setListData(_names);
		} else if (_nameVec != null) {
			selectNameList.setListData(_nameVec);
		}
	}
	
	/**
	 * Returns null when nothing is selected; cancelling does not clear the selection, so check
	 * isCanceled first.
	 */
	public T getSelectedName() {
		return selectNameList.getSelectedValue();
	}
}
