/*
 * A Swing panel that lets the user choose how TINs are combined (temporally, spatially or both)
 * and whether cached spatially combined TINs are reused. Each choice is written straight into the
 * shared read settings. Each radio-button handler stores the new aggregation type, asks the parent
 * panel to restart its background path selection, and then refreshes the controls. setVisualCues
 * copies the settings back into the controls after first refreshing the parent, and a flag stops
 * it from running re-entrantly.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;

public class TinCombinationOptionsPanel extends javax.swing.JPanel {

    /**
     * Read settings shared with the parent panel. The handlers write into them, and setVisualCues
     * reads them back to drive the controls.
     */
    private final ITINProviderReadSettings _readSettings;
	/**
	 * Owning settings panel. Every aggregation change restarts its background path selector, and
	 * its cues are refreshed before this panel's controls.
	 */
	private final TinReadSettingsPanel _parent;
	
	/**
	 * Only builds the controls, and both fields stay null. setVisualCues is not called, so the
	 * Temporal button keeps its initComponents default. The handlers and setVisualCues dereference
	 * both fields, so they depend on the two-argument constructor.
	 */
	public TinCombinationOptionsPanel() {
		super();
		_parent = null;
		_readSettings = null;
		
		initComponents();
    }

	/**
	 * The fields are assigned before initComponents and setVisualCues run, because setVisualCues
	 * reads both. It overrides the Temporal default with whatever aggregation type the settings
	 * already hold.
	 */
	public TinCombinationOptionsPanel(ITINProviderReadSettings readSettings, TinReadSettingsPanel parent) {
		super();
    	_parent = parent;
		_readSettings = readSettings;
		
		initComponents();
        setVisualCues();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Adding the three radio buttons to this group makes them mutually exclusive, so selecting
        // one clears the other two.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabelAggregateTins = new javax.swing.JLabel();
        jRadioButtonAggregateTemporally = new javax.swing.JRadioButton();
        jRadioButtonAggregateSpatially = new javax.swing.JRadioButton();
        jRadioButtonAggregateSpatiallyAndTemporally = new javax.swing.JRadioButton();
        jCheckBoxUseSpatialCachedTins = new javax.swing.JCheckBox();

        jLabelAggregateTins.setText("Combine TINs: ");

        buttonGroup1.add(jRadioButtonAggregateTemporally);
        // This is only an initial default. setVisualCues replaces it with the stored aggregation
        // type whenever the two-argument constructor is used.
        jRadioButtonAggregateTemporally.setSelected(true);
        jRadioButtonAggregateTemporally.setText("Temporally");
        jRadioButtonAggregateTemporally.setToolTipText("Use this to add files together with the same areal coverage but different times");
        jRadioButtonAggregateTemporally.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onTemporalAggregationSelected(evt);
            }
        });

        buttonGroup1.add(jRadioButtonAggregateSpatially);
        jRadioButtonAggregateSpatially.setText("Spatially");
        jRadioButtonAggregateSpatially.setToolTipText("Use this to add files together with different areal coverage but the same timespan");
        jRadioButtonAggregateSpatially.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSpatialAggregationSelected(evt);
            }
        });

        buttonGroup1.add(jRadioButtonAggregateSpatiallyAndTemporally);
        jRadioButtonAggregateSpatiallyAndTemporally.setText("Both");
        jRadioButtonAggregateSpatiallyAndTemporally.setToolTipText("Use this to add TINs together with both different temporal and areal coverages");
        jRadioButtonAggregateSpatiallyAndTemporally.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onBothAggregationSelected(evt);
            }
        });

        jCheckBoxUseSpatialCachedTins.setText("Use Cached Spatially Combined TINs");
        jCheckBoxUseSpatialCachedTins.setToolTipText("<html>\nCached TINs are kept in a DSS file in the temp directory<br>\nin a work file named METVUE_WORK.DSS.<br>\nMetVue creates a pathaname based on the name of the TINs being aggregated (APART) and <br>\nThe latest time of last modification of the TINs being combined for the time interval (BPART)<br>\nIf the path exists in the work file and the original TINs have not been modified the cached ones are used.<br>\nIf it is not possible for the TIN provider to supply a last modified time, uncheck this to prevent stale TINs<br>\nfrom being used.\n</html>");
        jCheckBoxUseSpatialCachedTins.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onUseSpatialCachedTinsChanged(evt);
            }
        });

        // Lays everything out on a single row, with the label, the three radio buttons and the
        // check box aligned on their text baseline.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelAggregateTins)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonAggregateTemporally)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonAggregateSpatially)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonAggregateSpatiallyAndTemporally)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxUseSpatialCachedTins))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelAggregateTins)
                .addComponent(jRadioButtonAggregateTemporally)
                .addComponent(jRadioButtonAggregateSpatially)
                .addComponent(jRadioButtonAggregateSpatiallyAndTemporally)
                .addComponent(jCheckBoxUseSpatialCachedTins))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The setting is updated before the parent restarts path selection, so the background selector
     * sees the new type. setVisualCues then resyncs the controls, which also enables or disables
     * the cache check box.
     */
    final void onTemporalAggregationSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onTemporalAggregationSelected
        _readSettings.setAggregationType(AggregationType.Temporal);
		_parent.startBackgroundPathSelector();
		setVisualCues();
    }//GEN-LAST:event_onTemporalAggregationSelected

    /**
     * Same sequence as the temporal handler, storing Spatial. This leaves the cache check box
     * disabled.
     */
    final void onSpatialAggregationSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onSpatialAggregationSelected
        _readSettings.setAggregationType(AggregationType.Spatial);
		_parent.startBackgroundPathSelector();
		setVisualCues();
    }//GEN-LAST:event_onSpatialAggregationSelected

    /**
     * Same sequence, storing Both. This is the only type that enables the cache check box.
     */
    final void onBothAggregationSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onBothAggregationSelected
        _readSettings.setAggregationType(AggregationType.Both);
		_parent.startBackgroundPathSelector();
		setVisualCues();
    }//GEN-LAST:event_onBothAggregationSelected

    /**
     * Only records the check box state. Unlike the radio-button handlers, it neither restarts path
     * selection nor refreshes cues.
     */
    final void onUseSpatialCachedTinsChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onUseSpatialCachedTinsChanged
        _readSettings.setUseCachedSpatialTinsIfAvailable(jCheckBoxUseSpatialCachedTins.isSelected());
    }//GEN-LAST:event_onUseSpatialCachedTinsChanged
	
	/**
	 * While an update is in progress the flag is true, so any nested call returns at once. For
	 * example, a call that reaches back here from _parent.setVisualCues cannot recurse endlessly.
	 */
	public final void setVisualCues() {
		if (_initializing)
			return;

		_initializing = true;
		{
			// The parent is refreshed before this panel's own controls are set from the settings.
			_parent.setVisualCues();

			// Each button is selected only when the stored type equals its own constant. For
			// example, a stored Spatial selects the middle button and deselects the other two.
			jRadioButtonAggregateTemporally.setSelected(_readSettings.getAggregationType().equals(AggregationType.Temporal));
			jRadioButtonAggregateSpatially.setSelected(_readSettings.getAggregationType().equals(AggregationType.Spatial));
			jRadioButtonAggregateSpatiallyAndTemporally.setSelected(_readSettings.getAggregationType().equals(AggregationType.Both));
			// The check box is usable only while Both is selected. With Temporal or Spatial it is
			// disabled, yet the next line still shows the stored cache setting.
			jCheckBoxUseSpatialCachedTins.setEnabled(jRadioButtonAggregateSpatiallyAndTemporally.isSelected());
			jCheckBoxUseSpatialCachedTins.setSelected(_readSettings.isUseCachedSpatialTinsIfAvailable());
		}
		_initializing = false;
	}
	
	/**
	 * Starts false, so the first call to setVisualCues runs in full.
	 */
	private boolean _initializing;
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox jCheckBoxUseSpatialCachedTins;
    private javax.swing.JLabel jLabelAggregateTins;
    private javax.swing.JRadioButton jRadioButtonAggregateSpatially;
    private javax.swing.JRadioButton jRadioButtonAggregateSpatiallyAndTemporally;
    private javax.swing.JRadioButton jRadioButtonAggregateTemporally;
    // End of variables declaration//GEN-END:variables
}
