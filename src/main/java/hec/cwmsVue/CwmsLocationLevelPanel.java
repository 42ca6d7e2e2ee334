/*
 * Swing panel built once from its constructor, holding a single placeholder label in a
 * GridBagLayout that says the location level editor will be developed later.
 */
package hec.cwmsVue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CwmsLocationLevelPanel extends JPanel
{
	public CwmsLocationLevelPanel()
	{
		buildComponents();
	}

	private void buildComponents()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		
		JLabel label = new JLabel();
		label.setText("This feature will be developed under W91238-14-D-0005 Task Item 4 \u2013 Location Level Editor (OPTIONAL)");
		GridBagConstraints gbc = new GridBagConstraints();
		// With one component, the label sits alone in the only grid cell, padded by 3 pixels on
		// each side.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 3, 3, 3);
		add(label, gbc);
	}

}
