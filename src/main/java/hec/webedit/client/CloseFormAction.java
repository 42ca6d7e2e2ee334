/*
 * Closes a form node's form through the node actions when the item is chosen from the node's popup
 * menu; both node and actions are fixed at construction.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Close File" of a form node's popup menu.
 */
class CloseFormAction implements ActionListener
{
    private final OpenableFormNode m_node;
    private final IWebEditNodeActions m_actions;

    CloseFormAction(OpenableFormNode node, IWebEditNodeActions actions)
    {
        m_node = node;
        m_actions = actions;
    }

    public void actionPerformed(ActionEvent e)
    {
        m_actions.closeForm(m_node);
    }
}
