// Stand-in for hec.ui.ProgressListener of the outside desktop framework: receives the progress
// of a long task (started, work units done, messages, finished).
package hec.ui;

public interface ProgressListener
{
	/** The kind of a progress message. */
	enum MessageType
	{
		INFO, WARNING, ERROR
	}

	void start();

	void start(int totalWorkunits);

	void switchToIndeterminate();

	void setStayOnTop(boolean stayOnTop);

	void switchToDeterminate(int completedWorkunits);

	void finish();

	void progress(int completedWorkunits);

	void progress(String message);

	void progress(String message, MessageType messageType);

	void progress(String message, int completedWorkunits);

	void progress(String message, MessageType messageType, int completedWorkunits);

	void incrementProgress(int increment);
}
