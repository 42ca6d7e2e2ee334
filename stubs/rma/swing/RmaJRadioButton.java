// Stand-in for rma.swing.RmaJRadioButton (outside widget library): a JRadioButton whose changes mark its panel modified.
package rma.swing;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	private boolean _modifiable = true;

	public RmaJRadioButton()
	{
		this(null, false);
	}

	public RmaJRadioButton(String text)
	{
		this(text, false);
	}

	public RmaJRadioButton(String text, boolean selected)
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
	 * Whether changes of this button count as modifications.
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * Names this button as the label of the component, as JLabel.setLabelFor does, for assistive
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
