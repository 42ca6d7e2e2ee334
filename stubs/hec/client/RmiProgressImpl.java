// Stand-in for hec.client.RmiProgressImpl of the outside desktop framework: runs a long operation
// (a grid conversion) on its own thread behind a progress window; exported for RMI when the
// operation runs on a server.
package hec.client;

import hec.server.RemoteWrapper;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class RmiProgressImpl implements Remote
{
	private final Frame _frame;
	private final List<RemoteWrapper> _wrappers = new ArrayList<>();
	private Runnable _conversion;
	private boolean _exported;

	public RmiProgressImpl(Frame frame) throws RemoteException
	{
		_frame = frame;
	}

	/** Makes this object reachable by RMI. */
	public void exportServer() throws RemoteException
	{
		UnicastRemoteObject.exportObject(this, 0);
		_exported = true;
	}

	public void addRemoteWrapper(RemoteWrapper wrapper)
	{
		_wrappers.add(wrapper);
	}

	/** The operation the next makeCall runs. */
	public void setConversion(Runnable conversion)
	{
		_conversion = conversion;
	}

	/** Runs the operation set, if any, on a new thread while a progress window shows. */
	public void makeCall()
	{
		Runnable job = _conversion;
		_conversion = null;
		if (job == null)
			return;
		JDialog progress = new JDialog(_frame, "Working...", false);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		progress.getContentPane().add(new JLabel("Please wait..."), BorderLayout.NORTH);
		progress.getContentPane().add(bar, BorderLayout.CENTER);
		progress.pack();
		progress.setLocationRelativeTo(_frame);
		progress.setVisible(true);
		new Thread(() ->
		{
			try
			{
				job.run();
			}
			finally
			{
				SwingUtilities.invokeLater(progress::dispose);
				finished();
			}
		}, "RmiProgress").start();
	}

	private void finished()
	{
		if (!_exported)
			return;
		try
		{
			UnicastRemoteObject.unexportObject(this, true);
		}
		catch (NoSuchObjectException e)
		{
			System.out.println("RmiProgressImpl: " + e);
		}
		_exported = false;
		for (RemoteWrapper w : _wrappers)
			w.setExported(false);
	}
}
