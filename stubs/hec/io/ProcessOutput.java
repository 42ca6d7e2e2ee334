// Stand-in for hec.io.ProcessOutput of the outside data library: the output of a process, returned by the file manager.
package hec.io;

/**
 * What a process wrote to its standard output and error, and its exit value.
 */
public class ProcessOutput implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private final int _exitValue;
    private final String _output;
    private final String _error;

    public ProcessOutput(int exitValue, String output, String error) {
        _exitValue = exitValue;
        _output = output;
        _error = error;
    }

    public int getExitValue() {
        return _exitValue;
    }

    public String getOutput() {
        return _output;
    }

    public String getError() {
        return _error;
    }
}
