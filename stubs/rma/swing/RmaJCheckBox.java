// Stand-in for rma.swing.RmaJCheckBox (outside widget library): a JCheckBox whose changes mark its panel modified.
package rma.swing;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.swing.JCheckBox;

public class RmaJCheckBox extends JCheckBox
{
	private boolean _modifiable = true;

	public RmaJCheckBox()
	{
		this(null, false);
	}

	public RmaJCheckBox(String text)
	{
		this(text, false);
	}

	public RmaJCheckBox(String text, boolean selected)
	{
		super(text, selected);
		addItemListener(e -> {
			if (_modifiable)
			{
				RmaJPanel.forwardModified(this);
			}
		});
	}

	/**
	 * Whether changes of this box count as modifications.
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * Names this box as the label of the component, as JLabel.setLabelFor does, for assistive
	 * technology.
	 */
	public void setLabelFor(Component comp)
	{
		if (comp instanceof Accessible)
		{
			AccessibleContext context = ((Accessible) comp).getAccessibleContext();
			context.getAccessibleRelationSet().add(new AccessibleRelation(AccessibleRelation.LABELED_BY, this));
		}
	}
}
