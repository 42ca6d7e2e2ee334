// Stand-in for hec.script.ScriptTreeNode of the outside desktop framework: a leaf of the script
// builder's tree holding the script text that a drag drops into the script.
package hec.script;

import javax.swing.tree.DefaultMutableTreeNode;

public class ScriptTreeNode extends DefaultMutableTreeNode
{
	private final String _scriptText;
	private final String _description;

	/**
	 * @param name the node's label
	 * @param scriptText the text the node inserts
	 * @param description the node's tool tip
	 * @param importText an import line the text needs, or ""
	 * @param category the group the node belongs to
	 */
	public ScriptTreeNode(String name, String scriptText, String description, String importText, String category)
	{
		super(name, false);
		_scriptText = importText == null || importText.isEmpty() ? scriptText : importText + "\n" + scriptText;
		_description = description;
	}

	public String getScriptText()
	{
		return _scriptText;
	}

	public String getDescription()
	{
		return _description;
	}
}
