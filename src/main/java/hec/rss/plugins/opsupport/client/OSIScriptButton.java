/*
 * Button that runs its own script when clicked: the click listener passes the button's script
 * identifier to runScript, which looks the script up in the workspace script manager and executes
 * it through the shared script engine.
 */
package hec.rss.plugins.opsupport.client;

import hec.client.ClientApp;
import hec.script.Script;
import hec.script.ScriptEngine;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OSIScriptButton extends ScriptJButton
{
	public OSIScriptButton(ScriptIdentifier sid)
	{
		super(sid);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				runScript(getScriptIdentifier());
			}
		});
	}


    /**
     * Run the script.
     * @return true if successful.  false otherwise.
     */
    public boolean runScript(ScriptIdentifier id)
    {
        Script s = ClientApp.Workspace().getScriptManager().getScript(id);
        if(s == null)
            return false;
        // Success means the engine returned 0; a script that cannot be found also counts as
        // failure.
        int rv = ScriptEngine.engine().execute(s, id.getUserDisplayedName(), id.getName());
        return rv == 0;
    }

}
