/*
 * Builds a modal or modeless window titled after a TIN graphic element, holding a single
 * properties panel that is sized to fit and centred on the parent frame.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.util.TinGraphicElement;

/**
 * Dialog that hosts one TinDisplayPropertiesPanel for a TIN graphic element.
 */
public class TinDisplayPropertiesDialog extends rma.swing.RmaJDialog
{
	/**
	 * Kept only to pass to the panel; the dialog itself reads just the element's name.
	 */
	private final MetVuePluginClient _metVuePluginClient;
	private final TinGraphicElement _tinGraphicElement;

    public TinDisplayPropertiesDialog(MetVuePluginClient metVuePluginClient, TinGraphicElement tinGraphicElement, java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        // Assigned before initComponents because the panel constructor receives them.
        _metVuePluginClient = metVuePluginClient;
        _tinGraphicElement = tinGraphicElement;
        initComponents();
    }

    private void initComponents()
    {
        // The title comes from the element's name, so the element must not be null.
        setTitle(_tinGraphicElement.getName());
        // Closing disposes the dialog, so a new instance is needed to show it again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(new TinDisplayPropertiesPanel(_metVuePluginClient, _tinGraphicElement));
        pack();
        // Placed after pack so that centring over the parent uses the packed size.
        setLocationRelativeTo(getParent());
    }
}
