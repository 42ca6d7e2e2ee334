/*
 * Entry point for exercising WQTest, either once directly or for each alternative named in a test
 * script. main keeps the command-line arguments that name existing files in paths, then runs
 * runTest2, which runs a single WQTest, and prints a success or error line. runTestScript opens
 * each watershed in the script through the RMI file manager and workspace. It takes the RSS child
 * workspace and loads each listed SimulationPeriod, then runs a fresh WQTest for every alternative
 * whose SimulationRun it finds. All failures along that path are logged and folded into one
 * boolean result.
 */
package hec.rss.plugins.waterquality.testapp;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.rss.RssRmiWorkspace;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.util.AlternativeEntry;
import hec.util.SimTestConfigFile;
import hec.util.SimulationEntry;
import hec.util.WatershedEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WQTestApp  {


    /**
     * Holds the arguments that named existing files when main ran, in argument order.
     */
    private List<String> paths = new ArrayList<String>();


    public static void main(String[] args) {

        System.out.println("Water Quality Test App");
        boolean retVal;
        WQTestApp wqTestApp = new WQTestApp();

        if(args !=  null){
            for(String arg : args){
                File f = new File(arg);
                // Arguments that do not name an existing file are dropped without a message.
                if(f.exists()){
                    wqTestApp.paths.add(arg);
                }
            }
        }

        retVal = wqTestApp.runTest2();

        if(retVal)
        {
            System.out.println("Water Quality Test App runs completed successfully!");
        }
        else
        {
            System.out.println("Water Quality Test App runs encountered an error!");
        }
    }


    void log(String line) {
        System.out.println(line);
    }

   /*
    * Runs the water quality test for every alternative listed in the given test script.
    */
    public boolean runTestScript(String testFile) {
        // testResult turns false when any alternative's run is missing, its test fails, or an
        // exception is caught, and stays true when no alternative reaches a WQTest.
        boolean testResult = true;

        // The same owner string must be passed to openFile, openWorkspace and closeWorkspace so
        // they act on one session's files.
        String owner = "testuser";

        log("WQTest running Test Script: " + testFile);

        //Start a session
        RmiAppImpl app = RmiAppImpl.getApp();

        //Get the file manager used to open the watersheds
        RmiFileManager rmiFileManager = app.getFileManager();

        int nOk = 0;
        int nFailed = 0;
        // Names are added once per missing run, so an alternative missing from several simulations
        // appears several times.
        List<String> failedAlternatives = new ArrayList<String>();

        //Open the test script file
        SimTestConfigFile testScript = new SimTestConfigFile(testFile);
        // If the script does not load, the method only logs and returns the unchanged true.
        if (testScript.loadFile()) {

            // The double cast through a raw List lets the getter's list be used as typed; element
            // types are checked only as the loop reads each element.
            List<WatershedEntry> watersheds = (List<WatershedEntry>) (List) testScript.getWatersheds();

            //Loop through the entries in the test script
            for (WatershedEntry watershedEntry : watersheds) {

                log("Opening watershed " + watershedEntry.getPath());

                Identifier id = new Identifier(watershedEntry.getPath());

                try {
                    //Get the Identifier to open the Watershed
                    Identifier wid = rmiFileManager.openFile(owner, id);
                    //Get the RmiWorkspace object
                    RmiWorkspace rmiWorkspace = app.openWorkspace(owner, wid, null, (RemoteWrapper) null);
                    if (rmiWorkspace == null) {
                        log("ERROR: Failed to open Watershed " + watershedEntry.getPath());
                        // continue also skips closeWorkspace below, which could not be called on a
                        // null workspace.
                        continue;
                    } else {
                        log("Watershed: " + rmiWorkspace.getTitleName() + "\n");

                        //Get the RMI Workspace for RSS
                        RssRmiWorkspace rssWorkspace = (RssRmiWorkspace) rmiWorkspace.getChildWorkspace("rss");

                        List<SimulationEntry> simulationList = (List<SimulationEntry>) (List) watershedEntry.getSimulations();

                        log("Number of Simulations:" + String.valueOf(simulationList.size()));

                        //Loop through the simulations for this watershed
                        for (SimulationEntry simEntry : simulationList) {
                            // The manager is looked up by the class name string plus an Identifier
                            // built from the simulation path.
                            SimulationPeriod sp = (SimulationPeriod) rssWorkspace.getManager("hec.model.SimulationPeriod", new Identifier(simEntry.getPath()));

                            if (sp == null) {
                                log("ERROR: Failed to load Simulation " + simEntry.getPath());
                                continue;
                            } else {
                                // The SimulationPeriod loads its data from the watershed's base
                                // directory before its runs are looked up.
                                sp.loadWorkspace(null, watershedEntry.getBaseDirectory());

                                if (sp != null) {
                                    log("\tSimulation:" + sp.getName() + "\n");

                                    for (AlternativeEntry entry : (List<AlternativeEntry>) (List) simEntry.getAlternatives()) {
                                        log("Running alternative " + entry.getName());
                                        //Get the SimulationRun
                                        SimulationRun simulationRun = sp.getSimulationRun(entry.getName());
                                        // A missing run counts as a failure and its name is
                                        // recorded, but the other alternatives in the simulation
                                        // still run.
                                        if (simulationRun == null) {
                                            log("\t\tAlternative:" + entry.getName()+
                                                    "\tfailed to compute"+"\n");
                                            failedAlternatives.add(entry.getName());
                                            ++nFailed;
                                            testResult = false;
                                            log("ERROR: Failed to find SimulationRun " +entry.getName());
                                            continue;
                                        } else {

                                            WQTest wqTest = new WQTest();
                                            // runTest is called before testResult is checked, so
                                            // every alternative's test runs. With the order
                                            // reversed, an earlier false would short-circuit and
                                            // skip the remaining tests.
                                            testResult = wqTest.runTest() && testResult;
                                        }

                                    }

                                }
                            }
                        }
                    }
                    //Close the Workspace
                    rmiWorkspace.closeWorkspace(owner);
                } catch (Exception e) {
                    // An exception ends work on the current watershed only; the outer loop moves
                    // on to the next one. If the exception is thrown before closeWorkspace, that
                    // workspace is not closed.
                    log(e.toString());
                    testResult = false;
                }

            }
        } else {
            log("Failed to load Test Script " + testFile);
        }

        return testResult;
    }


	/**
	 * Runs one WQTest with its default name and returns that test's result, without reading a
	 * script or the paths list.
	 */
	private boolean runTest2()
    {
        int testResult = 1;

        WQTest wqTest = null;

		wqTest = new WQTest();
		return wqTest.runTest();
	}

    /**
     * Returns its argument unchanged, so `throw passThrough(e)` would rethrow the same exception
     * object.
     */
    private static Exception passThrough(Exception e) {
        return e;
	}
}
