/*
 * Editor contract: provides its Swing component and saves it, possibly throwing IOException.
 */
package hec.rss.client;

import java.io.IOException;

import javax.swing.JComponent;

public interface ReleaseAllocationEditorComponent {
	public JComponent getComponent();
	public void saveComponent() throws IOException;
}
