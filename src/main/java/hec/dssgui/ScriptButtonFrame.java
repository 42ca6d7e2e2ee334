/*
 * A titled window for the viewer's script buttons; it adds nothing to JFrame.
 */
package hec.dssgui;

import javax.swing.JFrame;

/**
 * A window of the viewer that holds buttons running scripts. Frame.getFrames(), reached through
 * it, lists the viewer's open windows.
 */
public class ScriptButtonFrame extends JFrame
{
	public ScriptButtonFrame(String title)
	{
		super(title);
	}
}
