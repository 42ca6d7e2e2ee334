/*
 * Runs one reservoir-system compute as several parallel jobs. compute takes the current run and
 * alternative and fills arrays sized from the executor pool, or a single slot for compute type 3,
 * with copies read again from their files. It then checks that no run, alternative or system
 * object is shared between slots, submits every run to a completion service and collects the
 * results in the order the runs finish. The last nonzero Integer result becomes the value passed
 * to handleComputeReturn. setComputeCanceled reads the same runs array to flag each system
 * canceled and shut the executor down, and compute nulls the array slots once it ends.
 */
package hec.rss.compute;

import hec.io.Identifier;
import hec.model.ComputeCanceledCallback;
import hec.model.TSDataSet;
import hec.rss.model.RssAlt;
import hec.rss.model.RssRun;
import hec.rss.model.RssSystem;
import hec.server.RemoteWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;

import rma.lang.NestingException;

public class MultithreadedComputeLauncher extends AbstractComputeLauncher implements ComputeCanceledCallback
{
    /**
     * Stored only by setJobCount; compute declares a local of the same name and sizes its arrays
     * from that local instead.
     */
    private int jobCount;
    /**
     * Created lazily in initializeRuns from the compute info's UI wrapper when still null, then
     * handed to runs by setUserInteface, so every run set up by this launcher shares it.
     */
    protected LauncherUserInterface _userInterface;
    protected RemoteWrapper _callback;
    /**
     * Obtained from the provider at the start of each compute; setComputeCanceled shuts it down.
     */
    private ResSimExecutorServiceDelegate executorService;
    private ExecutorCompletionService completionService;
    /**
     * One slot per job, with index 0 holding the launcher's own run and the rest holding copies;
     * setComputeCanceled reads it while compute waits, and compute's finally block sets every slot
     * to null.
     */
    private RssRun[] runs;


    public MultithreadedComputeLauncher()
    {
    }


    /**
     *   1) Create Run and Alt objects
     *     1a) The number of runs comes from the executor pool size, or is 1 for a native ensemble compute
     *     1b) set up the run(s) and list of alts
     *   2) Run the jobs and wait for each of them to finish
     *   3) Checks each run for success; a failed run's return value is passed on
     */
    @Override
    public int compute() throws NestingException
    {
    	// The pool count decides how many runs execute in parallel unless the compute is a native
    	// ensemble.
    	executorService= ResSimExecutorServiceProvider.getInstance();
    	int poolSize=executorService.getPoolCount();
    	// a native ensemble compute uses a single run
        RssRun run = getRun();
        int cType = run.getComputeType();
        int jobCount;
        // Compute type 3 is reported as a native ensemble compute and gets exactly one job, so
        // initializeRuns makes no copies.
        if ( cType == 3 )
        {
            getAlternative().printErrorMessage( "Native Ensemble Compute" );
            jobCount = 1;
        }
        else
        {
            // By default the job count equals the pool size, so a pool of 4 gives the original run
            // plus three copies.
            jobCount = trimRunsToJobSize( poolSize );
        }

        /* The runs are computed in parallel on several threads. */
        runs = new RssRun[jobCount];
        RssAlt[] alts = new RssAlt[jobCount];
        try
        {
            // Slot 0 holds the launcher's own run and alternative, and initializeRuns builds the
            // other slots from them, so the job count must be at least 1.
            runs[0] = run;
            alts[0] = this.getAlternative();
            // Registering this launcher lets a cancel request reach setComputeCanceled.
            if ( getRMIComputeCanceledCallbackImpl() != null )
            {
                getRMIComputeCanceledCallbackImpl().setCallback( this );
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        /* Provide a LauncherUserInterface and 
         * make copies of the run and its alternative.
         */
        try
        {
            // A false result ends the compute with code 1 before any job is submitted.
            boolean status = initializeRuns( runs, alts );
            if ( status == false )
            {
                return this.handleComputeReturn( 1 );
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        try
        {
            // Every slot must hold a distinct run, alternative and system; finishSetup returns
            // false on the first shared object, which ends the compute with code 1.
            boolean status = finishSetup( runs );
            if ( status == false )
            {
                return this.handleComputeReturn( 1 );
            }
        }
        catch (Exception e)
        {
            throw e;
        }

        /* Start the computing process. */
        try
        {
            if ( shouldCompute() )
            {
                // The completion service returns futures in the order the runs finish, not the
                // order they were submitted.
                completionService = new ExecutorCompletionService<Object>( executorService );
                ArrayList< Future > futures = new ArrayList( runs.length );

                long startTime = System.currentTimeMillis( );
                for ( int i = 0; i < runs.length; i++ ) 
                {
                	printMessage("Launching run thread "+(i+1));
                    completionService.submit( runs[i] );
                }
                int returnValue = 0;
                // There is one take per submitted run, and each take blocks until another run
                // completes, so this loop ends only after every run has finished.
                for ( int i = 0; i < runs.length; i++ ) 
                {
                	Future<Object> taken = completionService.take( );
                	try
					{
	                	// A log level above 7 on the first run adds trace lines on standard out.
	                	if( runs[0].getLogLevel()> 7)
	                	{
	                	System.out.println("compute:took future "+i);	
	                	}
					}
					catch ( Exception e1 )
					{
						throw e1;
					}
                	Object result=null;
                	try
					{
                		// get rethrows a failure raised inside the run wrapped in an
                		// ExecutionException, and that exception's cause is what gets reported
                		// below.
                		result = taken.get();
						try
						{
							if( runs[0].getLogLevel()> 7)
		                	{
		                	System.out.println("compute:got return="+result +" "+i);	
		                	}
						}
						catch ( Exception e )
						{
							throw e;
						}
					}
					catch ( Exception e )
					{
						System.out.println("compute:Exception on get() for compute to finish "+e);
						e.printStackTrace();
						try
						{
							if(e.getCause()!=null )
							{
								printErrorMessage( "Error during compute " + e.getCause() );
							}
						}
						catch ( Exception e1 )
						{
							throw e1;
						}
						// A failed or interrupted run counts as result 1.
						result=1;
					}
					
					// Only a nonzero Integer changes the return value, and a later one overwrites
					// an earlier one. For example, results 0, 2 and a failure give 2 or 1,
					// depending on which of the last two finished last.
					if(result instanceof Integer)
					{
                		Integer res=(Integer) result;
                		if(res.intValue()!=0)
                		{
                			returnValue=res;
                		}
					}
                }
                
                // Time runs from the first submit to the last result and is shown in whole seconds
                // through integer division, so 2500 ms prints 2.
                long elapsed = System.currentTimeMillis() - startTime;
                printMessage( "Total Compute Time (All Threads) is " + elapsed / 1000 + " seconds" );
            	return handleComputeReturn(returnValue);
            }
            else
            {
                // When shouldCompute is false no job is submitted, and 1 is returned directly
                // without going through handleComputeReturn.
                printMessage( "*** Skipping RSS alternative " + getComputeInfo().modelAltname + " ***" );
                return 1;
            }
        }
        catch (Exception e)
        {
            // Any exception raised while submitting or collecting is passed to handleException,
            // and the compute returns 2.
            handleException( e );
            return 2;
        }
        finally
        {
            // Clean up!
            java.util.Arrays.fill( runs, null );
            java.util.Arrays.fill( alts, null );
        }
    }


    /**
     * override to cap the number of jobs
     */
    protected int trimRunsToJobSize(int poolSize)
    {
        // The default keeps one job per pool thread; a subclass can return a smaller number, but
        // it must be at least 1 because compute writes slot 0.
        return poolSize;
    }


    /* (non-Javadoc)
     * @see hec.rss.compute.AbstractComputeLauncher
     */
    @Override
    protected void setUserInteface( RssRun run )
    {
        run.setUserInterface( _userInterface );
    }


    /**
     * Fills the remaining slots of the arrays with copies of the first run, its
     * alternative, system and time-series data sets, each read again from its file.
     */
    private boolean initializeRuns(RssRun[] runs, RssAlt[] alts)
    {
        if ( _userInterface == null )
            _userInterface = new LauncherUserInterface( getComputeInfo().uiWrapper );

        // Both the thread count and the task number are set to the number of runs.
        _userInterface.setThreadCount( runs.length );
        _userInterface.setTaskNumber( runs.length );

        RssRun editThis = runs[0];
        // The original run is set up here, and each copy is set up inside the loop.
        this.setUpRun( editThis );

        RssAlt altThis = alts[0];
        RssSystem system = altThis.getSystem();
        TSDataSet inTSDS = altThis.getInputTSDataSet();
        TSDataSet outTSDS = altThis.getOutputTSDataSet();
        // Stays null when the alternative has no output data set; otherwise it is replaced with a
        // new copy on each pass.
        TSDataSet outputTSDataSet = null;

        Identifier runId = editThis.getIdentifier();
        Identifier altId = altThis.getIdentifier();
        Identifier sysId = system.getIdentifier();
        Identifier inTSdsId = inTSDS.getIdentifier();
        Identifier outTSdsId = null;
        if ( outTSDS != null )
            outTSdsId = outTSDS.getIdentifier();

        RemoteWrapper wrap = new RemoteWrapper();
        wrap.setRemote( this.getWorkspace() );

        // Starts at 1 because slot 0 already holds the originals, so with one slot no copies are
        // made.
        for (int runIdx = 1; runIdx < runs.length; runIdx++)
        {
            RssRun run = new RssRun();
            // The copies share the workspace, user interface and proxy list of the originals.
            run.setWorkspace( editThis.getWorkspace() );
            run.setUserInterface( editThis.getUserInterface() );
            run.setProxyList( editThis.getProxyList() );
            run.setIdentifier( runId );
            // The copy is a new object that takes its content from the run file under the
            // original's identifier, rather than sharing the original's state.
            run.readFile( runId );

            // Pass the RssAlt its good Identifier and read in its data
            RssAlt newAlt = new RssAlt();
            newAlt.setWorkspace( altThis.getWorkspace() );
            newAlt.setUserInterface( altThis.getUserInterface() );
            newAlt.setProxyList( altThis.getProxyList() );
            newAlt.setIdentifier( altId );
            // The alternative copy is likewise filled by reading the original's file.
            newAlt.readFile( altId );

            // TSDS input
            TSDataSet tsDataSet = new TSDataSet();
            tsDataSet.setWorkspace( inTSDS.getWorkspace() );
            tsDataSet.setUserInterface( inTSDS.getUserInterface() );
            tsDataSet.setProxyList( inTSDS.getProxyList() );
            tsDataSet.setIdentifier( inTSdsId );
            tsDataSet.readFile( inTSdsId );
            // TSDS out
            if ( outTSdsId != null )
            {
                outputTSDataSet = new TSDataSet();
                outputTSDataSet.setWorkspace( outTSDS.getWorkspace() );
                outputTSDataSet.setUserInterface( outTSDS.getUserInterface() );
                outputTSDataSet.setProxyList( outTSDS.getProxyList() );
                outputTSDataSet.setIdentifier( outTSdsId );
                outputTSDataSet.readFile( outTSdsId );
            }

            RssSystem sys = new RssSystem();
            sys.setWorkspace( system.getWorkspace() );
            sys.setUserInterface( system.getUserInterface() );
            sys.setProxyList( system.getProxyList() );
            sys.setIdentifier( sysId );
            sys.readFile( sysId );
            // Each copied alternative gets its own system and data sets, which is what keeps the
            // system check in finishSetup passing.
            newAlt.setSystem( sys );
            newAlt.setTSDataSets( tsDataSet, outputTSDataSet );

            // Every copy takes its alternative path from the launcher's alternative.
            run.setAltPath( getAlternative().getIdentifier().getPath() );
            run.setAlternative( newAlt );

            long runModifiedTime = editThis.getRunModifiedTime();
            run.setRunId( editThis.getRunId() );
            run.setForecastDir( getComputeInfo().forecastpath );
            run.setName( editThis.getName() );
            run.setDSSOutputFile( editThis.getDSSOutputFile() );
            run.setComputeType( editThis.getComputeType() );
            // On each pass, the original's last-modified time is set to its own run-modified time,
            // which was read above.
            editThis.setLastModifiedTime( runModifiedTime );

            this.setUpRun( run );

            runs[runIdx] = run;
            alts[runIdx] = newAlt;
            // Only the copies are marked read-only, after they are stored; the original
            // alternative is left writable.
            newAlt.setReadOnly( true );
            // Each copied system takes the system index of the original alternative.
            sys.setIndex( alts[0].getSystemIndex() );
        }
        return true;
    }


    /**
     * Makes three passes over the runs, their alternatives and their systems, and uses HashSet
     * membership (the classes' equals and hashCode) to find repeats. On the first repeat it prints
     * the hash codes at that level and returns false.
     */
    protected boolean finishSetup(RssRun[] runs)
    {
        Set set = new HashSet();

        for (int runIdx = 0; runIdx < runs.length; runIdx++)
        {
            if ( set.contains( runs[runIdx] ) )
            {
                runs[runIdx].printErrorMessage( "Duplicate Run found in Array. Aborting" );
                System.out.println( "finishSetup:duplicate run found in run array" );
                for (int i = 0; i < runs.length; i++)
                {
                    System.out.println( "finishSetup:Run[" + i + "]=" + runs[i].hashCode() );
                }
                return false;
            }
            set.add( runs[runIdx] );
        }
        // The set is cleared between passes, so an object of one level is never compared with one
        // of another level.
        set.clear();
        for (int i = 0; i < runs.length; i++)
        {
            if ( set.contains( runs[i].getAlternative() ) )
            {
                runs[i].printErrorMessage( "Duplicate Alternative found in Array. Aborting" );
                System.out.println( "finishSetup:duplicate alternative found in run array" );
                for (int j = 0; j < runs.length; j++)
                {
                    System.out.println( "finishSetup:Alt[" + j + "]=" + runs[j].getAlternative().hashCode() );
                }
                return false;
            }
            set.add( runs[i].getAlternative() );
        }
        set.clear();
        for (int i = 0; i < runs.length; i++)
        {
            if ( set.contains( runs[i].getAlternative().getSystem() ) )
            {
                runs[i].printErrorMessage( "Duplicate System found in Array. Aborting" );
                System.out.println( "finishSetup:duplicate System found in run array" );
                for (int j = 0; j < runs.length; j++)
                {
                    runs[i].printErrorMessage( "finishSetup:System[" + j + "]=" + runs[j].getAlternative().getSystem().hashCode() );
                }
                return false;
            }
            set.add( runs[i].getAlternative().getSystem() );
        }

        return true;
    }


    public void setJobCount(int jobcnt)
    {
        this.jobCount = jobcnt;
    }


    @Override
    public String toString()
    {
        return "Multithreaded Compute Launcher";
    }


    /*
     * (non-Javadoc)
     *
     * @see hec.model.ComputeCanceledCallback#setComputeCanceled(boolean)
     */
    public void setComputeCanceled(boolean canceled)
    {
        // Only a true argument has any effect; false leaves the runs and the executor alone.
        if ( canceled == true )
        {
            this.printMessage( "Canceling threads." );
            for (int i = 0; i < runs.length; i++)
            {
                // Null slots are skipped; after compute's finally block has run, every slot is
                // null.
                if ( runs[i] != null )
                {
                    // The cancel flag is set on each run's system, reached through its
                    // alternative.
                    runs[i].getAlternative().getSystem().setComputeCanceled( true );
                }
            }
            executorService.shutDown();
        }
    }
}
