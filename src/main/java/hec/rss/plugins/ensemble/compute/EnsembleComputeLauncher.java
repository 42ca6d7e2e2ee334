/*
 * Splits the ensemble members of one alternative across parallel runs. Each run's ensemble plugin
 * data gets a start/end index pair, and consecutive runs get adjacent ranges. trimRunsToJobSize
 * caps the run count at the member count. Once that cap applies, finishSetup gives each run at
 * least one member.
 */
package hec.rss.plugins.ensemble.compute;

import hec.rss.compute.MultithreadedComputeLauncher;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.plugins.ensemble.model.EnsembleAltPluginData;
import hec.rss.plugins.factories.AltPluginDataFactory;

import java.util.ArrayList;
import java.util.List;

public class EnsembleComputeLauncher extends MultithreadedComputeLauncher {
	protected boolean finishSetup(RssRun[] runs) {
		// The alternative, compute type and log level are all read from the first run, so runs
		// must be non-empty.
		RssAlt altMgr = runs[0].getAlternative();
        int startIndex = 0;
        int endIndex = 0;
		EnsembleAltPluginData pdata = (EnsembleAltPluginData) altMgr.getAltPluginData(AltPluginDataFactory.ENSEMBLE);
		List<String> ensembleMembers;
		// compute type 3: a single collection passed in the additional compute options
		if (runs[0].getComputeType() == 3) {
			ensembleMembers = new ArrayList<>();
			Object obj = runs[0].getAdditionalComputeOptions();
			// A non-String option leaves the list empty, so setup fails below.
			if (obj instanceof String) ensembleMembers.add((String) obj);
		} else ensembleMembers = pdata.getCollectionNumbers(altMgr, getComputeInfo().runTimeWindow.getStartTime());
		// With no members there is nothing to compute and setup reports failure.
		if (ensembleMembers == null || ensembleMembers.size() == 0) return false;


        int numberRuns = ensembleMembers.size();
		// One job per ensemble member, not per run.
		setJobCount(numberRuns);

		runs[0].printMessage("Have "+numberRuns + " Ensemble runs over "+runs.length+" threads");
		int extra = 0;		

        // Example: 10 members over 3 runs gives runsPerThread 3 and rem 1, so the ranges become
        // 0–4, 4–7 and 7–10.
        int runsPerThread = numberRuns / runs.length;
        // Math.ceil receives an already truncated integer quotient, so this equals runsPerThread.
        int runsPerThread_plus_1 = (int) Math.ceil(numberRuns / runs.length);
        int rem = numberRuns - runsPerThread * runs.length;
        int tempCount = rem;

        // Assign run indexes based on available resources and number of ensemble members
        // The first runs take one extra member when the count doesn't divide evenly
        for (int i = 0; i < runs.length; i++) {
        	EnsembleAltPluginData subPluginData = (EnsembleAltPluginData) runs[i].getAlternative().getAltPluginData(AltPluginDataFactory.ENSEMBLE);
        	// The last run ends at numberRuns, so any leftover members land there.
        	if (i == runs.length-1) extra = numberRuns;
    		else if (i < rem && tempCount > 0) {
    			// Adds runsPerThread + 1 for each of the first rem runs.
    			extra += runsPerThread_plus_1 + 1;
    			tempCount--;
    		} else extra += runsPerThread;
            endIndex = extra;
            subPluginData.setEnsembleIndexes(startIndex, endIndex);
			System.out.println("finishSetup:run "+i+" ensemble start="+startIndex+" end="+endIndex);
            // The next run starts where this one ended, so the ranges never overlap or leave gaps.
            startIndex = endIndex;
		}

        printLogMessage("Using "+runs.length+" runs for "+numberRuns+" ensembles");
        System.out.println("Using "+runs.length+" runs for "+numberRuns+" ensembles");
        // At log level 10, identity hashes show whether runs share the same run, alternative,
        // system or input data objects.
        if (runs[0].getLogLevel() == 10) {
	        for (int i=0; i<runs.length; i++) {
				printLogMessage("Run "+i+" information");
				printLogMessage(" Run="+System.identityHashCode(runs[i]));
				printLogMessage(" Alt="+System.identityHashCode(runs[i].getAlternative()));
				printLogMessage(" System="+System.identityHashCode(runs[i].getAlternative().getSystem()));
				printLogMessage(" TsInput="+System.identityHashCode(runs[i].getAlternative().getInputITSDataSet()));

	        	System.out.println("Run "+i+" information");
				System.out.println(" Run="+System.identityHashCode(runs[i]));
				System.out.println(" Alt="+System.identityHashCode(runs[i].getAlternative()));
				System.out.println(" System="+System.identityHashCode(runs[i].getAlternative().getSystem()));
				System.out.println(" TsInput="+System.identityHashCode(runs[i].getAlternative().getInputITSDataSet()));
	        }
        }

		return true;
	}

	/**
	 * Never returns more runs than there are members; with no members found, the existing count is
	 * kept.
	 */
	protected int trimRunsToJobSize(int existingCount) {
		RssAlt altMgr = getAlternative();
		EnsembleAltPluginData pdata = (EnsembleAltPluginData) altMgr.getAltPluginData(AltPluginDataFactory.ENSEMBLE);
		List<String> ensembleMembers = pdata.getCollectionNumbers(altMgr, getComputeInfo().runTimeWindow.getStartTime());
		if (ensembleMembers == null || ensembleMembers.size() == 0) return existingCount;
		return Math.min(ensembleMembers.size(), existingCount);
	}


	@Override
	public String toString() {
		return "Multithreaded Ensemble Compute Launcher";
	}

}
