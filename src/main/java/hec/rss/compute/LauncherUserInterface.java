/*
 * Wraps the remote client user interface given to a launcher and records the compute's thread
 * count and task number, both 1 until they are set.
 */
package hec.rss.compute;

import hec.model.UserInterface;
import hec.server.RemoteWrapper;

/**
 * The user interface of the runs of a launcher: the remote client user interface, with the
 * thread count and task number of the compute.
 */
public class LauncherUserInterface implements UserInterface {

	private RemoteWrapper _uiWrapper;
	/**
	 * Stays 1 unless a launcher calls setThreadCount, so a single-threaded compute needs no call.
	 */
	private int _threadCount = 1;
	private int _taskNumber = 1;

	public LauncherUserInterface(RemoteWrapper uiWrapper) {
		_uiWrapper = uiWrapper;
	}

	public void setThreadCount(int count) {
		_threadCount = count;
	}

	public void setTaskNumber(int number) {
		_taskNumber = number;
	}
}
