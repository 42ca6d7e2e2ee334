/*
 * Runs a cancellable task while copying its progress events into a MappedProgressFile and watching
 * that file for a cancel request. runTask starts a background poller thread, registers this
 * adapter as the task's status listener, runs the task on the calling thread, then removes the
 * listener, marks the file complete and sets the flag that ends the poller. StatusChanged scales
 * each progress event into the configured percent range before writing it to the file. The poller
 * checks the file about every 25 ms and passes any cancel it finds to the task.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.client.MappedProgressFile;
import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;
import hec.metvue.util.interfaces.IProgressEvent;
import hec.metvue.util.interfaces.ITaskCancel;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The two bounds on T let one object be run, cancelled and given status listeners. Adapters order
 * by mapped file name.
 */
public final class ProgressMappedFileAdapter<T extends ITaskCancel & IStatusChangeListener> implements IStatusChangeListener, Comparable {

    /* *************
     * Factories
     * *************/
    public static <T extends ITaskCancel & IStatusChangeListener> void runTaskWithProgressListener(String mappedFilePath, T task, int[] range) throws IOException {
        // Builds the adapter and runs the task on the caller's thread, returning only when the
        // task finishes; an IOException from opening the mapped file is passed to the caller.
        ProgressMappedFileAdapter<T> ok = new ProgressMappedFileAdapter<>(mappedFilePath, task, range);
        ok.runTask();
    }

    /* *******************
     * Instance fields
     * *******************/
    final MappedProgressFile mappedFile;
    final T task;
    /**
     * Set by stopBackgroundListener and read by the poller at the end of each pass; because the
     * loop is a do-while, the poller always makes at least one pass.
     */
    boolean backgroundStopped = false;
    /**
     * Stays 0..100 whenever setRange rejects its argument.
     */
    private int[] range = new int[]{0, 100}; //range[0] must be < range[1].  range[0] >= 0.  range[1] <= 100
    
    

    /* *****************
     * Constructor
     * *****************/
    public ProgressMappedFileAdapter(String mappedFilePath, T task, int[] range) throws IOException {
        this.mappedFile = new MappedProgressFile(mappedFilePath);
        this.task = task;
        setRange(range);
    }
    

    /* **********
     * Methods
     * **********/
    public void runTask() throws IOException {
        BackgroundComputeListener backgroundListener = new BackgroundComputeListener();
        // The poller starts before the task runs, so a cancel written to the file can reach the
        // task from its first moment.
        new Thread(backgroundListener).start();        
        task.addStatusEventListener(this);
        try {
            try {
                task.run();
            } finally {
                // Removing the listener in a finally block stops a task that throws from reporting
                // to this adapter again.
                task.removeStatusEventListener(this);
            }
            // Reached only when run returns normally; if the task throws, the file is not marked
            // complete here, but the poller is still stopped.
            mappedFile.setComplete(true);
        } finally {
            this.stopBackgroundListener();
        }
    }   
    
    /**
     * A bad range is logged and ignored, keeping the earlier range; for example {20, 10} is
     * rejected and {0, 100} stays. An accepted array is kept by reference, so later changes by the
     * caller alter the mapping.
     */
    private void setRange(int[] newRange){
        if(null == newRange || newRange.length != 2){
            Logger.getLogger(ProgressMappedFileAdapter.class.getName()).log(Level.SEVERE, "Range argument must be an array of length 2");
            return;
        }else if(newRange[0] < 0 || newRange[1] > 100 || newRange[1] <= newRange[0]){
            Logger.getLogger(ProgressMappedFileAdapter.class.getName()).log(Level.SEVERE, "The following conditions must apply: range[0] >= 0, range[1] <= 100, range[0] < range[1]");
            return;
        }
        
        this.range = newRange;
    }
   
    @Override
    public void StatusChanged(ICancellableEvent statusEvent) {
        if(statusEvent instanceof IProgressEvent){
            IProgressEvent e = (IProgressEvent)statusEvent;
            try {
                // A maxIndex of zero skips the percent update, which would divide by zero, but the
                // complete flag below is still written; with currentIndex 0 and maxIndex 0 the
                // file is marked complete. Integer division truncates: 3 of 7 with range {0,100}
                // gives 42.
                if(e.getMaxIndex() != 0){
                    // Maps task progress onto range[0]..range[1]. Example: range {50,100} and
                    // currentIndex 5 of maxIndex 10 yield 50 + 5*50/10 = 75.
                    int statusPercent = this.range[0] + e.getCurrentIndex() * (this.range[1] - this.range[0]) / e.getMaxIndex();
                    mappedFile.setPercentComplete(statusPercent);
                }
                    
                // Written on every event, so a later event with currentIndex below maxIndex sets
                // it back to false.
                mappedFile.setComplete(e.getCurrentIndex() == e.getMaxIndex());
                mappedFile.setMessage(e.getProgressMessageToDisplay());
            } catch (IOException ex) {
                Logger.getLogger(ProgressMappedFileAdapter.class.getName()).log(Level.SEVERE, "Unable to track progress event.", ex);
            }            
        }        
    } 
    
    public void stopBackgroundListener(){
        this.backgroundStopped = true;
    }    
    
    /* *******************************
     * Background listener thread
     * ******************************/
    private class BackgroundComputeListener implements Runnable {

        @Override
        public void run() {
            do{
                //an IOException from the mapped file ends the progress tracking
                try{
                    // Called each pass; its return value, if any, is not used.
                    mappedFile.adapterIsCompleteProcessing();
                }catch(IOException e){
                    Logger.getLogger(ProgressMappedFileAdapter.class.getName()).log(Level.INFO, "IOException generted when querying the mapped file.  Progress will not be tracked until the application restarts.", e);
                    break;
                }   
                
                // Checked on every pass, so cancelTask(true) is called again every 25 ms for as
                // long as the file reports a cancel.
                if(mappedFile.adapterIsCancelled()){
                    task.cancelTask(true);
                }
                
                try{                    
                    // An interrupt only cuts the sleep short; the loop ends only when
                    // backgroundStopped is set.
                    Thread.sleep(25);                    
                }catch(InterruptedException e){}
                
            }while(!backgroundStopped);
        }
    }
     
    /*
    * Orders adapters by the name of their mapped file
    */
    @Override
    public int compareTo(Object t) {
        // Null or any object that is not an adapter makes this adapter compare as smaller.
        if(null == t || !(t instanceof ProgressMappedFileAdapter)){
            return -1;            
        }
        ProgressMappedFileAdapter castObj = (ProgressMappedFileAdapter)t;
        
        return this.mappedFile.getFilename().compareTo(castObj.mappedFile.getFilename());
    }
}
