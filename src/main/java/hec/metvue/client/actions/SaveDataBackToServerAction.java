package hec.metvue.client.actions;

import com.rma.client.BrowserAction;

import hec.metvue.client.rtsplugin.MetVueDataVisualizationPlugin;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * MetVue data visualization files exist locally. This action allows a product
 * to be saved back to the server. It is only enabled when the current data is remote.
 */
public class SaveDataBackToServerAction extends BrowserAction {

        private final MetVueDataVisualizationPlugin _vizPlugin;

        public SaveDataBackToServerAction(Icon icon, String methodContainer, String methodName, MetVueDataVisualizationPlugin vizPlugin) 
        {
            super("Save data to server", icon, methodContainer, methodName);
            _vizPlugin = vizPlugin;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            _vizPlugin.pushDataToServer();
        }

        @Override
        public boolean isEnabled(){
            // Both must hold: the base action must be enabled and the current data must be remote,
            // so local data always disables this action.
            return super.isEnabled() && _vizPlugin.isCurrentDataRemote();
        }
    }
