/*
 * Holds an alternative's ensemble settings and runs an ensemble compute over its DSS collection
 * members. initVariables parses a member spec into six-character, zero-padded member numbers; "*"
 * means every collection sequence found in the alternative's collection input records. The spec is
 * the saved members string, or the run's extra compute option when the run's compute type is 3.
 * getTSInputData and prepareRun point collection input pathnames at one member at a time, and
 * compute loops over the members, running the run's compute phases in order. currentRun, set by
 * compute or setRssRun, is shared state that gives these methods the compute type; read and write
 * persist the settings as key:value lines ended by PlugInEnd.
 */
package hec.rss.plugins.ensemble.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.model.TSRecord;
import hec.model.TSRecordImpl;
import hec.rmi.csinterface.HecRmiWorkspace;
import hec.rmi.csinterface.RmiWorkspace;
import hec.rss.compute.ResSimComputeLauncher;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssTSRecordImpl;
import hec.rss.model.reports.AlternativeInputReport;
import hec.rss.plugins.ensemble.compute.EnsembleComputeLauncher;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.model.AbstractAltPluginData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

import rma.util.IntArray;
import rma.util.RMAIO;

public class EnsembleAltPluginData extends AbstractAltPluginData{
	/**
	 * getType returns this; setType ignores its argument, so it stays ENSEMBLE.
	 */
	private String type = AltPluginDataFactory.ENSEMBLE;
	/**
	 * When false, writeReport writes nothing.
	 */
	private boolean useCompute = false;
	private int[] indexArray;
	private String ensembleMembersString;
	/**
	 * Filled from EnsembleMemebersArray lines by read and written back one line per value by
	 * write.
	 */
	private int[] ensembleArray;
	/**
	 * Zero-padded member strings, for example "000007", rebuilt from scratch by each initVariables
	 * call. compute indexes into this list by position, not by member number.
	 */
	private List<String> collectionNumbers;
	// the members the last compute finished, for the report
	private transient List<String> computedMembers = new ArrayList<String>();
	private String[] recordNames;
	/**
	 * Indexed by length minus one so strings of one to five characters become six characters long,
	 * for example "12" gets "0000" and becomes "000012".
	 */
	private String[] zeroPadding = {"00000", "0000", "000", "00", "0"}; //Added this to prepend 0's
	//Restricts True ensemble compute to process between these two indexes . must translate these to the 0 based indexes.
	private int firstMember = -1;
	/**
	 * compute uses both directly as list positions, lastMember exclusive, and resets both to -1
	 * once it finishes, so a range set here applies to one compute only.
	 */
	private int lastMember = -1;
	/**
	 * Decides whether getComputeLauncher hands out an EnsembleComputeLauncher.
	 */
	private boolean useMultithreadedCompute;
	
	private RssRun currentRun; //We will set the run so the headwaters can be assigned without compute being called. 
	
	
	public EnsembleAltPluginData(){
		
	}
	
	
	public void setUseCompute(boolean useCompute){
		this.useCompute = useCompute;
	}
	
	public boolean useCompute(){
		return useCompute;
	}
	
	/**
	 * Re-parses the member spec on every call and returns the shared field list, which the next
	 * parse replaces.
	 */
	public List<String> getCollectionNumbers(RssAlt alternative, HecTime startTime){
		initVariables(alternative, startTime);
		return collectionNumbers;
	}
	
	/**
	 * Gives one record per matching input record per member, so 3 members and 2 collection inputs
	 * yield 6 records.
	 */
	public Vector getTSInputData(RssAlt alt, HecTime startTime) {
		Vector<RssTSRecordImpl> assignedData = new Vector<RssTSRecordImpl>();
		initVariables(alt, startTime);
		Vector inputRecords = alt.getInputTSDataSet().getTSRecords();	
		// Retrieve-all-times is set once and applies to every read in the loop below.
		HecTimeSeries tsToCheck = new HecTimeSeries();
		tsToCheck.setRetrieveAllTimes(true);
		//May have given this run when it could actually load all. IS this correct.
		boolean useFullEF = false;
		
		// With no run set, only records whose pathnames are collection paths are used.
		if(currentRun != null) {
			useFullEF = currentRun.getComputeType() == 3;
		}
	
		for(int i=0; i< collectionNumbers.size(); i++) {
			String collectionNumber = (String) collectionNumbers.get(i);

			for (int j = 0; j < inputRecords.size(); j++) {
				TSRecord rec = (TSRecord) inputRecords.get(j);

				if ((DSSPathname.isaCollectionPath(rec.getDSSPathname()))
						|| useFullEF) {
					
					// Rewrites the alternative's own record pathname to this member and this start
					// time before copying it. Each pass of the outer loop therefore overwrites the
					// pathname left by the previous member.
					DSSPathname thisPathname = new DSSPathname(rec.getDSSPathname());
					String correctDpart = hec.heclib.dss.HecTimeSeries.getDpartFromTime(startTime, thisPathname.getEPart());
					thisPathname.setDPart(correctDpart);
					// The padded string parses back to its plain number, so "000007" sets sequence
					// 7.
					thisPathname.setCollectionSequence(Integer.parseInt((String) collectionNumbers.get(i)));
					rec.setDSSPathname(thisPathname.getPathname());
					tsToCheck.read(rec.getTimeSeriesContainer(), false);
					RssTSRecordImpl newRec = new RssTSRecordImpl((TSRecordImpl) rec);
					newRec.setName(rec.getName());
					assignedData.add(newRec);
				}
			}
		}
		return assignedData;	
	}
	

	/**
	 * Constructs the collection numbers array that needs to be used to iterate over the ensemble series.
	 * It takes the user entered string from the GUI and parses it. We have to have another method for this
	 * so we can iterate over this array as well as computing.
	 */
	public int initVariables(RssAlt alt, HecTime startTime){
		// status is never reassigned, so every return path gives 0.
		int status = 0;
		collectionNumbers = new ArrayList<String>();
		// toParse stays null, giving an empty list, when the compute type is 3 but the extra
		// option is not a String.
		String toParse = null; 
		//The use can toggle between ensemble members or compute. lets let compute override weather is showing.
		if(currentRun != null && currentRun.getComputeType() == 3){
			Object additionalComputeOptions = currentRun.getAdditionalComputeOptions();
			if( additionalComputeOptions instanceof String){
				toParse =(String)additionalComputeOptions;
			}
		}else{
			// Outside a compute-type-3 run, the saved string is used, trimmed, and may be null.
			toParse = ensembleMembersString == null ? null : ensembleMembersString.trim();
		}
		
		// An absent or empty spec leaves collectionNumbers empty, and compute then reports that no
		// collection data was found.
		if(toParse == null || toParse.isEmpty()){
			return status;
		}
		

		// Comma-separated tokens, each trimmed: "1,3-5" gives "000001", "000003", "000004",
		// "000005". Duplicates are dropped by the contains checks.
		StringTokenizer tokenizer = new StringTokenizer(toParse,",");
		String nextToken = tokenizer.nextToken().trim();
		
		while( nextToken != null && !nextToken.isEmpty()){
			if(nextToken.equals("*")){
				// collectCollectionNumbers clears the list first, so "*" replaces anything parsed
				// from earlier tokens, and later tokens are ignored.
				collectCollectionNumbers(alt, startTime);
				break; //we don't have to parse anymore if we are using all.
			}
			if(nextToken.contains("-")){
				// Only the text before and after the first dash is used as the two range ends.
				StringTokenizer subTokenizer = new StringTokenizer(nextToken, "-");
				
				String firstNumberString = subTokenizer.nextToken().trim();//should this be an int?
				if(firstNumberString.matches("[a-zA-z0-9]*")){
					String currentString = firstNumberString;
					String lastNumberString = subTokenizer.nextToken().trim();
					if(currentString.length() < 6) {
						// The start is padded before parsing so it is stored in the same form as
						// single tokens.
						currentString = zeroPadding[currentString.length() - 1] + currentString;
					}
					if(lastNumberString.matches("[a-zA-z0-9]*")){
						// Integer.parseInt throws NumberFormatException if the end contains
						// letters, even though the pattern above admits them.
						int lastNumber = Integer.parseInt(lastNumberString);
						if (!collectionNumbers.contains(currentString))
							collectionNumbers.add(currentString);
						
						int current = Integer.parseInt(currentString);
						// Adds every number after the start up to and including lastNumber; for
						// "5-3" only "000005" is added.
						while( current < lastNumber){
							current++;
							currentString = Integer.toString(current);
							
							if(currentString.length() < 6) {
								currentString = zeroPadding[currentString.length() - 1] + currentString;
							}
							if (!collectionNumbers.contains(currentString))
								collectionNumbers.add(currentString);
						}

					}
				}
			}else if(nextToken.matches("[a-zA-z0-9]*")){
				if(nextToken.length() < 6) {
					nextToken = zeroPadding[nextToken.length() - 1] + nextToken;
				}
				if (!collectionNumbers.contains(nextToken))
					collectionNumbers.add(nextToken);
			}
			// Ends the loop when the last token has been handled.
			if( tokenizer.hasMoreTokens()){
				nextToken = tokenizer.nextToken().trim();
			}else{
				break;
			}
		}
		
		
		Arrays.sort(collectionNumbers.toArray());
		
		return status;
		
	}

	/**
	 * Fills the collection numbers with every collection sequence found in the
	 * alternative's collection input records.
	 */
	private void collectCollectionNumbers(RssAlt alt, HecTime time) {
		// Clearing here is what lets "*" discard members parsed before it.
		collectionNumbers.clear();
		Vector inputRecords = alt.getInputTSDataSet().getTSRecords();
		HecTimeSeries myDss = new HecTimeSeries();

		// Use the base workspace's path when one exists
		String workspacePath = alt.getWorkspacePath();
		// The workspace path is resolved before the loop so relative DSS file names can be made
		// absolute.
		RmiWorkspace altws = (RmiWorkspace) alt.getWorkspace().getRemote();
		try {
			RmiWorkspace current = altws.getChildWorkspace("");
			if (current instanceof HecRmiWorkspace) {
				RmiWorkspace base = ((HecRmiWorkspace) current)
						.getBaseWorkspace();
				if (base != null) {
					workspacePath = base.getWorkspacePath();
				}
			}
		} catch (RemoteException e) {
			// On a remote failure, the alternative's own workspace path is kept.
			System.out
					.println("getAllCollections:exception getting workspace path "
							+ e);
		}
		for (int i = 0; i < inputRecords.size(); i++) {
			TSRecord rec = (TSRecord) inputRecords.get(i);
			// Only collection records are asked for their sequence lists.
			if (!DSSPathname.isaCollectionPath(rec.getDSSPathname()))
				continue;
			// found a collection path
			if (RMAIO.isFullPath(rec.getDSSFilename()))
				myDss.setDSSFileName(rec.getDSSFilename());
			else {
				// convert back to full path
				String newFile = RMAIO.getRelativePath(workspacePath, rec
						.getDSSFilename());
				// Relative file names are joined to the resolved workspace path with a forward
				// slash.
				myDss.setDSSFileName(workspacePath + "/" + newFile);
			}
			// fix the d part for the current time (hourly or daily)
			DSSPathname correctedPath = new DSSPathname();
			correctedPath.setPathname(rec.getDSSPathname());
			String correctDpart = hec.heclib.dss.HecTimeSeries
					.getDpartFromTime(time, correctedPath.getEPart());
			// The D part is set from the given time and the record's E part, as in getTSInputData,
			// so the lookup uses the same pathname form.
			correctedPath.setDPart(correctDpart);
			String[] ensembleNums = myDss.getCollectionSequenceList(correctedPath.getPathname());
			// A record with no sequences adds nothing; if none have any, the list stays empty.
			if (ensembleNums == null || ensembleNums.length <= 0) {
				continue;
			}
			for (int j = 0; j < ensembleNums.length; j++) {
				String myEnsembleNum = ensembleNums[j];
				if(myEnsembleNum.length() < 6) {
					myEnsembleNum = zeroPadding[myEnsembleNum.length() - 1] + myEnsembleNum;
				}
				// Sequences shared by several records are stored once, in first-found order.
				if (!collectionNumbers.contains(myEnsembleNum))
					collectionNumbers.add(myEnsembleNum);
			}
		}
	}



	/*
	 * Assign the current ensemble member's data to this run's input records.
	 */
	private int prepareRun(RssRun run, int ensembleNum) {
		int i;

		// ensembleNum is a position in collectionNumbers, not the member number itself.
		Vector inputRecords = run.getInputTSData().getTSRecords();
		recordNames = new String[inputRecords.size()];

		// Relies on compute having set currentRun first; with compute type 3 every input record is
		// treated as a collection record.
		boolean useFullEF = currentRun.getComputeType() == 3;
		

		for (i = 0; i < inputRecords.size(); i++) {
			// Load Data and assign this ensembles f window.
			TSRecord rec = (TSRecord) inputRecords.get(i);
			if ((DSSPathname.isaCollectionPath(rec.getDSSPathname()))
					|| useFullEF) {
				
				DSSPathname thisPname = new DSSPathname(rec.getDSSPathname());
				String correctDpart = hec.heclib.dss.HecTimeSeries.getDpartFromTime(run.getRunTimeWindow().getStartTime(), thisPname.getEPart());
				thisPname.setDPart(correctDpart);
				thisPname.setCollectionSequence(Integer.parseInt(collectionNumbers.get(ensembleNum)));
				// The rewritten pathname is stored in upper case.
				String allCaps = thisPname.getPathname().toUpperCase();
				rec.setDSSPathname(allCaps);
				// A record that fails to load returns 1, and compute skips this member.
				if (!rec.loadTSData(run.getRunTimeWindow().getStartTime(),
						run.getRunTimeWindow().getEndTime()))
					return 1;
			}
		}
		//Set the OutputFPart
		Vector outputRecords = run.getOutputTSData().getTSRecords();	
		// Output pathnames must exist because the member's F part is taken from the first one.
		if(outputRecords.size() < 1) {
			run.printErrorMessage("Ensemble could not change TS Output F-Part because record list was empty.");
			return 1;
		}else {
			TSRecord outRec = (TSRecord) outputRecords.get(0);
			DSSPathname outPathName = new DSSPathname(outRec.getDSSPathname());
			// Setting the collection sequence on the first output pathname yields the F part that
			// this member's output is written under.
			outPathName.setCollectionSequence(Integer.parseInt(collectionNumbers.get(ensembleNum)));
			run.setOutputFPart(outPathName.getFPart());
		}

		return 0;
	}

	

	public int compute(RssRun run) {
		long[] wkTiming = new long[1];
		long tIOStart;
		long tIOEnd;
		int runIndex;
		int status = 0;
		// Must be set before initVariables and prepareRun below, which read the compute type from
		// it.
		currentRun = run;
		// A fresh list so writeReport shows only members finished by this compute.
		computedMembers = new ArrayList<String>();
		/*
		 * Ensemble Compute allows us to compute from a re-run. If this is the case
		 * The Additional Compute option is a string containing the collection number
		 * we should run for. Otherwise this should be null.
		 */
		run.setRunProgress(0.0);
		// Timing counters are zeroed here and accumulated over every member below.
		run.setTimeBlocking(false);
		run.setIterative(false);
		run.setTimeInit(0L);
		run.setTimePulse(0L);
		run.setTimeCLoc(0L);
		run.setTimeUReg(0L);
		run.setTimeReg2(0L);
		run.setTimeHOut(0L);
		run.setTimeCplt(0L);

		long initStart = 0;
		long initEnd = 0;
		
		
		if (run.getLogLevel() > 5)
			run.printMessage("Is EnsembleCompute:" + (run.getComputeType()== 3) + " Ensemble Member:" +run.getAdditionalComputeOptions());
		// A compute-type-3 rerun with a String option targets the member named there;
		// initVariables below rebuilds the list from that same string.
		if(run.getComputeType()== 3 && run.getAdditionalComputeOptions() instanceof String){
			if(collectionNumbers != null){
				collectionNumbers.clear();
			}else{
				collectionNumbers = new ArrayList<String>(1);
			}
			String ensembleNumber = (String)run.getAdditionalComputeOptions();
			run.printMessage("Using Ensemble Member :" + ensembleNumber );
			collectionNumbers.add(ensembleNumber);
			
		}

		// initCompute runs once for the whole ensemble, before the member list is built.
		status = run.initCompute(wkTiming);
		if (status != 0) {
			return status;
		}
		run.setTimeInit(run.getTimeInit()[0] + wkTiming[0]);
		
		initStart = System.currentTimeMillis();
		runIndex = initVariables(run.getAlternative(), run.getRunTimeWindow().getStartTime());
		if(runIndex != 0){
			return runIndex;
		}
		initEnd = System.currentTimeMillis();
		run.setTimeInit(run.getTimeInit()[0] + (initEnd - initStart));

		// An empty list stops the compute with status 1 before any member is computed.
		if (collectionNumbers.isEmpty()) {
			run
					.printErrorMessage("*****No collection data was found for an Ensemble compute!****");
			return 1;
		}


		
		int loopCount = 0;
		int passCount = 0;
		int begin = 0;
		int end = collectionNumbers.size();
		// The task count is the full list size even when a member range narrows the loop.
		int numberOfTasks = end;
		run.setNumberTasks(numberOfTasks);
		run.printMessage("There are " + numberOfTasks
				+ " ensemble runs to compute");
		
		//Restrict the compute to the requested member range
		if(firstMember > -1){
			// For example, with 10 members, setEnsembleIndexes(2, 5) computes list positions 2, 3
			// and 4.
			begin = firstMember;
		}
		
		if(lastMember > -1){
			end = lastMember;
		}
		
		// Prints list positions, not member numbers.
		run.printMessage("Computing ensemble member(s) " + begin + " to " + end);
		
		
		for (loopCount = begin; loopCount < end; loopCount++) {
			try {
				tIOStart = System.currentTimeMillis();
				run.initProgress();
				run.printMessage("\n***Computing ensemble member " + (loopCount));
				run.setRunProgress(5.0); // 5% for ensemble overhead
				tIOEnd = System.currentTimeMillis();
				run.setTimeInit(run.getTimeInit()[0] + (tIOEnd - tIOStart));
				// Fill input records with next parameter set.

				if (prepareRun(run, loopCount) == 1) {
					// Only a load failure from prepareRun reaches this skip; an empty output
					// record list also returns 1 and is skipped the same way.
					run
							.printMessage("\n***Ensemble compute skipped iteration "
									+ (loopCount)
									+ " because record were missing for: "
									+ collectionNumbers.get(loopCount));
					// continue still runs the finally block, so the task number is updated for
					// skipped members.
					continue;
				}
				// passCount counts the members whose pulse routing has run. So this block runs
				// only on the first member whose data loaded.
				if (passCount == 0) {
					// Do these on the first pass only. Data must be in records but this is slow & invariant.
					status = run.pulseRoutingCompute(wkTiming);
					// Any failing phase ends the whole ensemble at once with that phase's status.
					if (status != 0)
						return status;
					run.setTimePulse(run.getTimePulse()[0] + wkTiming[0]);
					run.setRunProgress(10.0);
					passCount++;
				}

				status = run.cumLocCompute(wkTiming);
				if (status != 0) {
					return status;
				}
				run.setTimePulse(run.getTimeCLoc()[0] + wkTiming[0]);
				run.setRunProgress(15.0);

				status = run.unRegCompute(wkTiming);
				if (status != 0) {
					return status;
				}
				run.setTimeUReg(run.getTimeUReg()[0] + wkTiming[0]);
				run.setRunProgress(25.0);
				status = run.regCompute(wkTiming);
				if (status != 0) {
					return status;
				}
				run.setTimeReg2(run.getTimeReg2()[0] + wkTiming[0]);
				run.setRunProgress(90.0);
				status = run.holdOutCompute(wkTiming);
				if (status != 0) {
					return status;
				}
				run.setTimeHOut(run.getTimeHOut()[0] + wkTiming[0]);
				run.setRunProgress(95.0);
				
				tIOStart = System.currentTimeMillis();
				tIOEnd = System.currentTimeMillis();
				run.setTimeCplt(run.getTimeCplt()[0] + (tIOEnd - tIOStart));
				// The last argument is true only at the final list position, for example position
				// 3 of 4 members.
				status = run.finalizeCompute(wkTiming, true, loopCount == collectionNumbers.size() - 1);
				if (status != 0) {
					return status;
				}
				run.setTimeCplt(run.getTimeCplt()[0] + wkTiming[0]);
				run.setRunProgress(100.0);
				// Recorded only after every phase has returned 0.
				computedMembers.add(collectionNumbers.get(loopCount));
			} catch (Exception e) {
				// An exception skips this member and the loop goes on; status stays 1 only if no
				// later member's phases reassign it.
				System.out.println("Ensemble Compute:Exception during computing " + e);
				run.printErrorMessage("Ensemble Compute exception during computing " + e);
				if (run.getLogLevel() > 5) {
					e.printStackTrace();
				}
				status = 1;
			}finally {
				tIOStart = System.currentTimeMillis();
				tIOEnd = System.currentTimeMillis();
				run.setTimeCplt(run.getTimeCplt()[0] + (tIOEnd - tIOStart));
				// Reports the position just handled, whether the member computed, was skipped or
				// threw.
				run.setTaskNumber(loopCount);
			}
		}

		// Reports the loop's end position once the loop finishes.
		run.setTaskNumber(end);
		// Clearing the range means the next compute covers all members unless setEnsembleIndexes
		// is called again.
		lastMember = -1;
		firstMember = -1;
		return status;
	}
	


	@Override
	public void setType(String type) {
		
	}


	@Override
	public String getType() {
		return type;
	}
	
	public String getEnsembleMembersString() {
		return ensembleMembersString;
	}
	
	public void setEnsembleMembersString(String ensembleMembersString) {
		this.ensembleMembersString = ensembleMembersString;
	}


	public int[] getEnsembleArray() {
		return ensembleArray;
	}


	public void setEnsembleArray(int[] ensembleArray) {
		this.ensembleArray = ensembleArray;
	}
	
	@Override
	public void read(BufferedReader br) {
		// Reads key:value lines until a PlugInEnd line or the end of the stream, skipping blank
		// lines and ignoring unknown keys.
		try {
			String line;
			String tp;
			String val;
			IntArray ensembleIntArray = new IntArray();

			line = br.readLine();
			while ((line != null)) {

				if (line.length() == 0) {
					line = br.readLine();
					continue;
				}

				tp = RMAIO.getType(line, ":");
				val = RMAIO.getParam(line, ":");

				if (tp.equals("PlugInEnd")) {
					return;
				}
				
				// The key keeps the same spelling that write uses.
				if (tp.equals("EnsembleMemebersArray")) {
					ensembleIntArray.add(Integer.parseInt(val));
				}
				if (tp.equals("EnsembleMembersString")) {
					setEnsembleMembersString(val);
				}
				if (tp.equals("Compute")) {
					setUseCompute(Boolean.parseBoolean(val));
				}
				if (tp.equalsIgnoreCase("UseMultithreadedCompute")) {
					setUseMultithreadedCompute(Boolean.parseBoolean(val));
				}

				line = br.readLine();

			}
			
			
			ensembleArray = ensembleIntArray.toArray();

		} catch (IOException e) {
			// A read failure is only printed; fields already set by earlier lines keep their new
			// values.
			System.out.println("Failed to read Monte Carlo Plugin Data.   "
					+ e.getStackTrace());
		}
		
	}
	
	@Override
	public void write(BufferedWriter writer) {
		// Writes the same keys that read recognises, closed by PlugInEnd, which read stops at.
		RMAIO.fout(writer, "PlugIn:Ensemble");
		if(ensembleArray!=null){
			for(int i=0; i<ensembleArray.length; i++){
				RMAIO.fout(writer, "EnsembleMemebersArray:"+ensembleArray[i]);
			}
		}
		// A null members string is written as the text "null".
		RMAIO.fout(writer, "EnsembleMembersString:"+ensembleMembersString);
		RMAIO.fout(writer, "Compute:"+useCompute());	
		RMAIO.fout(writer, "UseMultithreadedCompute:"+useMultithreadedCompute);	
		RMAIO.fout(writer, "PlugInEnd");
	}
	
	@Override
	public EnsembleAltPluginData clone(){
		EnsembleAltPluginData copy = null;
		try {
			// super.clone copies every field; the arrays and lists stay shared with the original
			// rather than copied.
			copy = (EnsembleAltPluginData)super.clone();
			copy.useCompute = useCompute;
			copy.ensembleArray = ensembleArray;
			copy.ensembleMembersString = ensembleMembersString;
			copy.indexArray=indexArray;
		} catch (CloneNotSupportedException e) {
			System.out.println("EnsembleAltPluginData" + "clone: Error in clone "+e);
	    }
		return copy;
	}


	@Override
	/**
	 * Writes the members the last compute finished, when the alternative computes the ensemble.
	 */
	public boolean writeReport(BufferedWriter w, RssRun run) throws IOException {
		// With compute off nothing is written, but true is still returned.
		if (!useCompute())
			return true;
		// Lists members as stored, for example "Ensemble: 2 members computed: 000001, 000003", or
		// ends after "computed" when none finished.
		w.write("Ensemble: " + computedMembers.size() + " members computed" + (computedMembers.isEmpty() ? "" : ": "
				+ String.join(", ", computedMembers)));
		w.newLine();
		return true;
	}


	@Override
	public ResSimComputeLauncher getComputeLauncher() {
		// Returns null unless multithreaded compute is set, otherwise a new launcher on each call.
		if(!useMultithreadedCompute){
			return null;
		}
		
		return new EnsembleComputeLauncher();
	}


	public void setUseMultithreadedCompute(boolean useMultithreadedCompute) {
		this.useMultithreadedCompute = useMultithreadedCompute;
	}
	
	public boolean useMultithreadedCompute() {
		return this.useMultithreadedCompute;
	}


	/**
	 * pass -1 is no preference
	 */
	public void setEnsembleIndexes(int firstMember, int lastMember) {
		// Stored as given and used by the next compute as list positions, lastMember exclusive.
		this.firstMember = firstMember;
		this.lastMember = lastMember;
		
	}


	@Override
	public void outputReport(AlternativeInputReport report, Element rptElement) {
		rptElement.setAttribute("ComputeOn",Boolean.toString(useCompute));
		// The attribute name keeps the same spelling used in the saved file.
		rptElement.setAttribute("EnsembleMemebers", ensembleMembersString);
		rptElement.setAttribute("MultithreadedCompute", Boolean.toString(useMultithreadedCompute));
		
		
	}
	

	public void setRssRun(RssRun rssRun) {
	
	// Lets getTSInputData and initVariables see the run's compute type without compute having been
	// called.
	this.currentRun = rssRun;
	
	}
	
}
