// Stand-in for hec.script.ScriptJButton of the outside desktop framework: a button that stands
// for one script, labelled with the script's displayed name.
package hec.script;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ScriptJButton extends JButton
{
	private final ScriptIdentifier _sid;

	public ScriptJButton(ScriptIdentifier sid)
	{
		super(sid.getUserDisplayedName());
		_sid = sid;
		setToolTipText(sid.getDescription());
		if (sid.getIconName() != null)
		{
			URL url = getClass().getClassLoader().getResource(sid.getIconName());
			if (url != null)
				setIcon(new ImageIcon(url));
		}
	}

	public ScriptIdentifier getScriptIdentifier()
	{
		return _sid;
	}
}
