/*
 * Dialog that hosts one TinTransformationPanel, built from the plugin client, a model alternative
 * and a map panel name, and sizes itself to that panel with pack().
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.MetVuePluginClient;

import hec2.plugin.model.ModelAlternative;

public class TinTransformationDialog extends rma.swing.RmaJDialog
{
	private final ModelAlternative _alt;
	private final String _mapPanel;
	private final MetVuePluginClient _metVuePluginClient;
    /**
     * The three fields are assigned before initComponents, which passes them to the panel
     * constructor, so this order has to stay.
     */
    public TinTransformationDialog(MetVuePluginClient metVuePluginClient, ModelAlternative alt, String mapPanel, java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        _alt = alt;
        _mapPanel = mapPanel;
        _metVuePluginClient = metVuePluginClient;
        initComponents();
    }

    public java.lang.String getTitle() 
    {
        // The title is looked up in the package Bundle on every call, so a title set through the
        // superclass is not what this returns.
        return java.util.ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("TIN TRANFORMATION EDITOR");
    }
    
    private void initComponents() 
    {
        tinTransformationPanel1 = new TinTransformationPanel(_metVuePluginClient, _alt, _mapPanel);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A flexible leading gap pushes the panel, which stays at its preferred size, to the right
        // edge when the dialog is widened.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(tinTransformationPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tinTransformationPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    public TinTransformationPanel getTransformationPanel()
    {
    	// Gives callers direct access to the hosted panel.
    	return tinTransformationPanel1;
    }

    private TinTransformationPanel tinTransformationPanel1;
}
