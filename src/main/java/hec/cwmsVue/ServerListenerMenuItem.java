/*
 * Menu item that enables or disables itself as the server login state changes.
 */
package hec.cwmsVue;

import hec.serversuite.ServerSuiteListener;
import hec.serversuite.a;
import hec.serversuite.data.ServerLoginState;

import javax.swing.JMenuItem;

class ServerListenerMenuItem extends JMenuItem implements ServerSuiteListener {
	final CwmsListSelection selection;

	ServerListenerMenuItem(CwmsListSelection selection, String text) {
		super(text);
		this.selection = selection;
	}

	@Override
	public void serverStateChanged(a stateEvent) {
		// Enabled only for LOGGED_IN or LOCAL; every other new state disables it.
		if (stateEvent.getNewState() == ServerLoginState.LOGGED_IN || stateEvent.getNewState() == ServerLoginState.LOCAL) {
			this.setEnabled(true);
		} else {
			this.setEnabled(false);
		}		
	}	
}
