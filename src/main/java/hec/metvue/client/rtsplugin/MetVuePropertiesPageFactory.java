/*
 * Supplies settings pages to the host's property framework: each call returns a new
 * MetVuePropertiesPage bound to the client given at construction, and the CommandManager is
 * ignored.
 */
package hec.metvue.client.rtsplugin;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.factories.PropertyPageFactory;

public class MetVuePropertiesPageFactory implements PropertyPageFactory
{
    private final MetVuePluginClient _metvueClient;

    public MetVuePropertiesPageFactory(MetVuePluginClient mpvtClient)
    {
        _metvueClient = mpvtClient;
    }

    @Override
    public PropertiesPage createPropertyPage(CommandManager cmdManager)
    {
        return new MetVuePropertiesPage(_metvueClient);
    }
}
