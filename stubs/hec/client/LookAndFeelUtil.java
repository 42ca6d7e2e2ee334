// Stand-in for hec.client.LookAndFeelUtil of the outside desktop framework: sets the programs'
// look and feel (the system's).
package hec.client;

import javax.swing.UIManager;

public class LookAndFeelUtil
{
	public static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			System.out.println("Can't set the system look and feel: " + e);
		}
	}
}
