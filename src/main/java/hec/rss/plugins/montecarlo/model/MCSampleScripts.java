/*
 * Keeps three Python scripts, for initialization, main work and cleanup, in a script map under
 * fixed keys, and records whether the set runs before or after each sample. Each run method
 * executes its script only when the script is non-empty and reports failures to standard output
 * instead of throwing. write frames the three scripts with a header naming the pre- or post-sample
 * role and emits them in a fixed order.
 */
package hec.rss.plugins.montecarlo.model;

import hec.model.PythonScriptContainer;
import hec.model.PythonScriptMap;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.List;

import org.python.util.PythonInterpreter;

public class MCSampleScripts extends PythonScriptMap {

	private static String INIT_SCRIPT = "InitScript";
	private static String MAIN_SCRIPT = "MainScript";
	private static String CLEANUP_SCRIPT = "CleanupScript";
	
	public static String PRESAMPLE_HEADER = "Pre-Sample Script";
	public static String POSTSAMPLE_HEADER = "Post-Sample Script";
	
	PythonInterpreter _pythonInterp;
	private boolean _preSample;

	/**
	 * Every key gets a container at construction, so the getters and run methods find an entry for
	 * each of the three scripts.
	 */
	public MCSampleScripts(boolean preSample) {
		_preSample = preSample;
		put(INIT_SCRIPT, new PythonScriptContainer());
		put(MAIN_SCRIPT, new PythonScriptContainer());
		put(CLEANUP_SCRIPT, new PythonScriptContainer());
	}
	
	public String getInitScript() {
		return get(INIT_SCRIPT).getScript();
	}
	
	public String getMainScript() {
		return get(MAIN_SCRIPT).getScript();
	}
	
	public String getCleanupScript() {
		return get(CLEANUP_SCRIPT).getScript();
	}
	
	public void setInitScript(String script) {
		get(INIT_SCRIPT).setScript(script);
	}
	
	public void setMainScript(String script) {
		get(MAIN_SCRIPT).setScript(script);
	}
	
	public void setCleanupScript(String script) {
		get(CLEANUP_SCRIPT).setScript(script);
	}
	
	/**
	 * A null or empty script is skipped; any exception from running it is printed and swallowed,
	 * so the caller continues.
	 */
	public void runInitScript() {
		if (getInitScript() != null && !getInitScript().isEmpty()) {
			try { 
				get(INIT_SCRIPT).run();
			} catch (Exception e){ 
				System.out.println("Python Compilation Error of Monte Carlo initialization script failed " + e);
			} 	 
		} 
	}
	
	public void runMainScript() {
		String location;
		// The flag only changes the wording of the error message.
		if (_preSample) {
			location = "pre-sample";
		} else {
			location = "post-sample";
		}
		if (getMainScript() != null && !getMainScript().isEmpty()) {
			try { 
				get(MAIN_SCRIPT).run();
			} catch (Exception e){ 
				System.out.println("Python Compilation Error of Monte Carlo " + location + " script failed " + e);
			} 	 
		} 
	}
	
	public void runCleanupScript() {
		if (getCleanupScript() != null && !getCleanupScript().isEmpty()) {
			try { 
				get(CLEANUP_SCRIPT).run();
			} catch (Exception e){ 
				System.out.println("Python Compilation Error of Monte Carlo cleanup script failed " + e);
			} 	 
		} 
	}
	
	@SuppressWarnings("unused")
	private void setPreSample(boolean param) {
		_preSample = param;
	}
	
	@Override
	public void write(BufferedWriter writer) 
	{
		// header dynamic to differentiate between pre-sample and post-sample scripts
		String scriptType;
		if (_preSample) {
			scriptType = PRESAMPLE_HEADER;
		} else { 
			scriptType = POSTSAMPLE_HEADER;
		}
        PythonScriptContainer.fout(writer, scriptType + ":");
        List<String> keyList = new ArrayList<String>();
        keyList.add(INIT_SCRIPT);
        keyList.add(MAIN_SCRIPT);
        keyList.add(CLEANUP_SCRIPT);
        // Fixes the order in which the inherited write emits the entries: init, main, then
        // cleanup.
        this.setWritingOrder(keyList);
        super.write(writer);
        // The closing line repeats the header text with " End" appended, for example "Pre-Sample
        // Script End".
        PythonScriptContainer.fout(writer, scriptType + " End");
	}

	/**
	 * Each call hands the map a newly created PythonInterpreter.
	 */
	public void initCompute(){
		this.setInterpreter(new PythonInterpreter());
	}
	
}
