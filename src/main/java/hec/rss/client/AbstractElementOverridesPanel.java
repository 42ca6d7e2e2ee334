/*
 * Supplies the shared top row and event handling for an overrides editor page: a label, a
 * non-editable element combo and a navigation panel in one GridBag row, plus importing override
 * time series through a DSS list selector. When a new element is selected while the panel is
 * visible, it first asks the owning dialog to confirm saving pending changes and then hands the
 * name to the subclass's fillForm. Subclasses supply fillForm, savePanel and the overrides panels,
 * and buildControls must run before any method that touches the combo. The selector dialog is
 * created on first import, reused afterwards and released by closing.
 */
package hec.rss.client;

import hec.client.ClientApp;
import hec.client.DSSListSelector;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JLabel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJPanel;
import rma.swing.RmaNavigationPanel;
import rma.swing.list.RmaListModel;
import rma.util.RMAUtil;

/**
	Base panel for selecting an element and editing its overrides.
 */

public abstract class AbstractElementOverridesPanel
extends RmaJPanel
implements ItemListener {

	/**
	 * Holds the element names; null until buildControls runs, so fillPanel, getSelectedElementName
	 * and event handling all depend on that call having happened first.
	 */
	protected RmaJComboBox<String> _elementCombo;
	private RmaNavigationPanel _elementNavPanel;

	protected RssSpecifyOverridesDialog _editor;
	/**
	 * Created on the first importOverridesAction and reused on later imports until closing
	 * disposes it or setDssListSelector replaces it.
	 */
	DSSListSelector _selectFrame;

	public AbstractElementOverridesPanel(LayoutManager lm, RssSpecifyOverridesDialog editor) {
		super(lm);
		_editor = editor;
	}

	/**
	 * Adds three cells left to right with RELATIVE placement: the label with no stretch, the combo
	 * taking all extra width (weightx 1, horizontal fill), and the navigation panel ending the row
	 * with REMAINDER. One constraints object is reused for all three because GridBagLayout copies
	 * constraints when a component is added. The navigation panel is bound to the combo last, so
	 * the combo must already exist.
	 */
	public void buildControls(String elementTitle, char elementMnemonic) {
		// Selected Element
		JLabel descriptionLabel = new JLabel(elementTitle);
		descriptionLabel.setDisplayedMnemonic(elementMnemonic);

		GridBagConstraints gbcEle = new GridBagConstraints();
		gbcEle.gridx = GridBagConstraints.RELATIVE;
		gbcEle.gridy = GridBagConstraints.RELATIVE;
		gbcEle.gridwidth = 1;
		gbcEle.weightx = 0;
		gbcEle.weighty = 0;
		gbcEle.anchor = GridBagConstraints.WEST;
		gbcEle.fill = GridBagConstraints.NONE;
		gbcEle.insets = RmaInsets.INSETS5505;

		add(descriptionLabel, gbcEle);

		{
			_elementCombo = new RmaJComboBox<String>(new RmaListModel(true));
			_elementCombo.setModifiable(false);
			descriptionLabel.setLabelFor(_elementCombo);
		}

		// gbcEle: selected element col 1 here.
		gbcEle.gridx = GridBagConstraints.RELATIVE;
		gbcEle.gridy = GridBagConstraints.RELATIVE;
		gbcEle.gridwidth = 1;
		gbcEle.weightx = 1;
		gbcEle.weighty = 0;
		gbcEle.anchor = GridBagConstraints.WEST;
		gbcEle.fill = GridBagConstraints.HORIZONTAL;
		gbcEle.insets = RmaInsets.INSETS5505;
		add(_elementCombo, gbcEle);

		{
			_elementNavPanel = new RmaNavigationPanel();
		}
		
		// navigation panel for the element combo
		gbcEle.gridx = GridBagConstraints.RELATIVE;
		gbcEle.gridy = GridBagConstraints.RELATIVE;
		gbcEle.gridwidth = GridBagConstraints.REMAINDER;
		gbcEle.weightx = 0;
		gbcEle.weighty = 0;
		gbcEle.anchor = GridBagConstraints.WEST;
		gbcEle.fill = GridBagConstraints.NONE;
		gbcEle.insets = RmaInsets.INSETS5505;
		add(_elementNavPanel, gbcEle);
		_elementNavPanel.fillForm(_elementCombo);
	}

	/** handles ComboBox event - either combo gets selected
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// A selection change fires DESELECTED for the old item before SELECTED for the new one;
		// ignoring the first keeps onSelectionChanged to one run per change. A hidden panel
		// ignores selections, so changing the combo while the panel isn't shown neither prompts
		// for a save nor refills the form.
		if (java.awt.event.ItemEvent.DESELECTED == e.getStateChange()) {
			return;
		}
		if (!isVisible()) {
			return;
		}
		// if ElementCombo
		if (e.getSource() == _elementCombo) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				onSelectionChanged();
			}
		}
	}

	/**
	 * Confirmation comes before the new selection is read, so edits for the element previously
	 * shown are handled before the form is overwritten. A null selection, as with an empty combo,
	 * stops after the confirmation.
	 */
	void onSelectionChanged() {
		_editor.confirmSaveChanges();
		String s = (String) _elementCombo.getSelectedItem();
		if (s == null) {
			return;
		}
		fillForm(s);
	}

	/** fill form with element overrides - abstract to be implemented by subclasses
	 *
	 */
	protected abstract void fillForm(String s);

	/** save panel - abstract to be implemented by subclasses
	 *
	 */
	public abstract void savePanel();

	/** get selected overrides panel - abstract to be implemented by subclasses
	 *
	 */
	protected abstract OverridesPanel getSelectedOverridesPanel();

	/**
	 * Shows the first listed element rather than the current selection and does nothing when the
	 * combo is empty; the item may still be null, which fillForm implementations must accept.
	 */
	public void fillPanel() {
		if (_elementCombo.getItemCount() > 0) {
			String elementName = (String)_elementCombo.getItemAt(0);
			fillForm(elementName); // could be null
		}
	}

	/**
	 * An empty vector, or no selected overrides panel, leaves everything unchanged; otherwise the
	 * pathnames go only to the panel the subclass reports as selected. A null vector throws here.
	 */
	public void setDSSPathname(Vector vPathnames) {
		if (vPathnames.size() == 0) {
			return;
		}
		OverridesPanel panel = getSelectedOverridesPanel();
		if (panel != null) {
			panel.setDSSPathname(vPathnames);
		}
	}

	public void importOverridesAction() {
		try {
			// The finally block restores the default cursor even when building or showing the
			// selector throws.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean networked = ClientApp.app().networked;

			if (_selectFrame == null) {
				_selectFrame = new DSSListSelector (
						new PathnameListener(this),
						"Import Overrides Time Series",	// the title to place on the dialog
						1,
						false,
						networked);
			}
			if (_selectFrame == null) {
				return;
			}
			_selectFrame.setVisible(true);


			RMAUtil.setWindowAlwaysOnTop(_selectFrame, true);
		} finally {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	public void setDssListSelector(DSSListSelector selector) {
		_selectFrame = selector;
	}

	public DSSListSelector getDssListSelector() {
		return _selectFrame;
	}
	
	/**
	 * Hides and disposes the selector, then clears the field so the next import builds a fresh
	 * one; calling it again does nothing.
	 */
	public void closing() {
		if (this._selectFrame != null) {			
			this._selectFrame.setVisible(false);
			this._selectFrame.dispose();
			_selectFrame = null;
		}		
	}
	
	public RssSpecifyOverridesDialog getEditor() {
		return _editor;
	}

	/** returns the selected element name
	 * @return selected element name
	 *
	 */
	public String getSelectedElementName() {
		return (String)this._elementCombo.getSelectedItem();
	}

	/** abstract to be implemented by subclasses
	 * @return release panel
	 */
	protected abstract OverridesPanel getReleasePanel();
}
