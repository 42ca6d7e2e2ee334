/*
 * Builds a one-column GridBagLayout holding one small button that calls zoomToAll on the given
 * panel. The weighty of 1 lets that cell take all spare height, and the NORTH anchor keeps the
 * button at the top of it.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The tool column beside a plot; it starts with a "Zoom to All" button.
 */
public class ViewportToolbar extends JPanel
{
	public ViewportToolbar(G2dPanel panel)
	{
		super(new GridBagLayout());
		JButton zoom = new JButton("All");
		zoom.setToolTipText("Zoom to All");
		zoom.setMargin(new Insets(1,1,1,1));
		zoom.addActionListener(e -> panel.zoomToAll());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weighty = 1;
		add(zoom,gbc);
	}
}
