/*
 * Runs as a Runnable and shows an information box over the mode's frame, naming the network and
 * who unlocked it. When a user name is given, the login follows it in parentheses, as in "name
 * (login)"; otherwise only the login is shown.
 */
package hec.rss.client;

import javax.swing.JOptionPane;

/**
 * Tells the user that another user has released the lock on a network file.
 */
class UnlockedNoticeTask implements Runnable
{
	private RSimNetworkMode _mode;
	private String _ident;
	private String _userName;
	private String _user;

	UnlockedNoticeTask(RSimNetworkMode mode, String ident, String userName, String user)
	{
		_mode = mode;
		_ident = ident;
		_userName = userName;
		_user = user;
	}

	public void run()
	{
		String who = _userName != null && _userName.length() > 0 ? _userName + " (" + _user + ")" : _user;
		JOptionPane.showMessageDialog(_mode.getFrame(), _ident + " has been unlocked by " + who + ".",
				"Network Unlocked", JOptionPane.INFORMATION_MESSAGE);
	}
}
