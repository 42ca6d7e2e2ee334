/*
 * Tree node wrapping an element, which it also passes to DefaultMutableTreeNode as the user
 * object. It keeps the card and menu names given at construction, with a null menu name meaning no
 * menu.
 */
package hec.rss.client;

import hec.rss.model.Element;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a reservoir's physical tree: the element it stands for, the card that edits it and the
 * name of its element menu (null for none).
 */
public class ElementHolder extends DefaultMutableTreeNode
{
	private Element _element;
	private String _cardPanelName;
	private String _menuName;

	public ElementHolder(Element element, String cardPanelName, String menuName)
	{
		super(element);
		_element = element;
		_cardPanelName = cardPanelName;
		_menuName = menuName;
	}

	public Element getElement()
	{
		return _element;
	}

	public String getCardPanelName()
	{
		return _cardPanelName;
	}

	public String getMenuName()
	{
		return _menuName;
	}

	public String toString()
	{
		// Supplies the node's text. A null element yields an empty label instead of throwing.
		return _element == null ? "" : _element.getName();
	}
}
