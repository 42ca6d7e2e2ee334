/*
 * Abstract card that shows, read-only, the name of the selected element and the simple class name
 * of its function. Both labels are refreshed each time fillPanel is called with a holder.
 */
package hec.rss.client;

import hec.rss.model.Element;
import hec.rss.model.ReservoirElement;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Card of one element of a reservoir: the element's name and the kind of its function.
 */
public abstract class ElementFunctionCardPanel extends PhysicalTreeCardPanel
{
	private JLabel _nameLabel = new JLabel();
	private JLabel _functionLabel = new JLabel();

	/**
	 * @param elementLabel the label of the element's name
	 */
	protected ElementFunctionCardPanel(String elementLabel)
	{
		JPanel info = new JPanel(new GridLayout(0, 2, 5, 5));
		info.add(new JLabel(elementLabel));
		info.add(_nameLabel);
		info.add(new JLabel("Function:"));
		info.add(_functionLabel);
		add(info);
		_controlsCreated = true;
	}

	public void fillPanel(ReservoirElement res, ElementHolder hold)
	{
		super.fillPanel(res, hold);
		// A null holder or element blanks both labels, while a missing function blanks only the
		// function label.
		Element el = hold == null ? null : hold.getElement();
		_nameLabel.setText(el == null ? "" : el.getName());
		// getSimpleName gives the bare class name with no package prefix.
		_functionLabel.setText(el == null || el.getFunction() == null ? "" : el.getFunction().getClass().getSimpleName());
		// Filling only displays data, so the card is reset to unmodified after the base fill.
		setModified(false);
	}
}
