/*
 * A childless tree node whose display name is the given text, used directly as HTML markup, so
 * callers can pass formatting tags such as bold. Its only context action opens the properties
 * window.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.ActivatePropertiesWindow;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class FormattedLeafNode extends AbstractNode {

	String text;

	/**
	 * constructor
	 *
	 * @param text
	 */
	public FormattedLeafNode(String text) {
		super(Children.LEAF);
		this.text = text;

	}

	@Override
	public String getHtmlDisplayName() {
		return text;
	}

	@Override
	public Action[] getActions(boolean arg0) {
		return new Action[] { new ActivatePropertiesWindow() };
	}
}
