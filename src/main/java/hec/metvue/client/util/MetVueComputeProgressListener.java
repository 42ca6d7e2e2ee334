/*
 * Merges progress from several progress-mapped files, one per tag, into a single position and
 * message for the registered ComputeProgressListeners. addProgressFilename opens a file and, when
 * it is the only one in the map, starts a background thread that polls every 100 ms until a pass
 * finds every file complete. setRange maps each tag's 0-100 percent onto a sub-range of the total,
 * setIsCanceled makes the poller mark files canceled, and waitForCompletion joins the thread.
 */
package hec.metvue.client.util;

import com.rma.model.ComputeProgressAdapter;
import com.rma.model.ComputeProgressListener;

import hec.metvue.client.ProgressMappedFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ComputeProgressListener for MetVue client plugin. Follows compute progress
 * by polling progress mapped files.
 */
public class MetVueComputeProgressListener extends ComputeProgressAdapter {
    public static final String LISTENER = "listener";
    // Listening file is based on the specific compute
    Map<String, ProgressMappedFile> _listeningFiles = new ConcurrentHashMap<>();
    /**
     * Replaced wholesale by setListenerList; the poller reads it on every pass.
     */
    List<ComputeProgressListener> _listeners = new ArrayList<>();
    /**
     * Per-tag start and end on the overall scale; a tag without an entry spans 0 to 100.
     */
    Map<String,int[]> _ranges = new ConcurrentHashMap<>();
    private boolean _isCanceled = false;
    /**
     * Set by the poller once every file reports complete, which also ends its loop.
     */
    private boolean _complete = false;
    private Thread _currentThread;
    public MetVueComputeProgressListener(){
    }

    public void setListenerList(List<ComputeProgressListener> listeners) {
        _listeners=listeners;
    }
    public void setRange(String tag, int start, int end){
        _ranges.put(tag, new int[]{start,end});
    }
    public String addProgressFilename(String dir, String tag) {
        // Directory "out" and tag "rain" give "out/listener_rain"; the name is returned even when
        // opening the file fails.
        String thisFilename = dir +"/"+LISTENER+ "_" + tag;
        try {
            ProgressMappedFile pmf = new ProgressMappedFile(thisFilename);
            pmf.setCanceled(false);
            _complete=false;
            _isCanceled=false;
            _listeningFiles.put(tag, pmf);
            // Only the first file starts a poller; later files join the running thread through the
            // shared concurrent map. After completion clears the map, the next added file starts a
            // new thread.
            if(_listeningFiles.size()==1){
                _currentThread = new Thread(new BackgroundComputeListener());
                _currentThread.start();
            }
        } catch (IOException ex){
             Logger.getLogger(MetVueComputeProgressListener.class.getName()).log(Level.SEVERE, "Unable to add listener to "+tag, ex);
        }
        return thisFilename;
    }

    public void setIsCanceled(boolean isCanceled) {
        _isCanceled=isCanceled;
    }

    public boolean isComplete() {
        return _complete;
    }

    public void waitForCompletion() throws InterruptedException{
      if(_currentThread!=null) _currentThread.join();
      // Runs after the join, so the poller has already stopped reading the map.
      _listeningFiles.clear();
    }

    public String getFilename(String mapPanelName) {
        ProgressMappedFile file = _listeningFiles.get(mapPanelName);
        if(file!=null){
            return file.getFilename();
        }
        return null;
    }
    private class BackgroundComputeListener implements Runnable{
       @Override
       public void run() {
            while(!_complete){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Logger.getLogger(MetVueComputeProgressListener.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Starts true and is ANDed with each file's state, so one unfinished file keeps
                // polling alive.
                boolean isComplete = true;
                int position = 0;
                String message = "";
                for(Map.Entry<String,ProgressMappedFile> entry: _listeningFiles.entrySet()){
                    try {
                        if(!_isCanceled){
                            isComplete &= entry.getValue().isComplete();
                            int[] range = _ranges.get(entry.getKey());
                            int start=0,end=100;
                            if(range!=null && range.length==2){
                                start=range[0];
                                end=range[1];
                            }
                            // Maps the file's percent into its range: range 50 to 100 at 40
                            // percent gives 50 + 50/100*40 = 70. Each file adds that value divided
                            // by the file count, floored, so two files at 70 and 30 give 35 + 15 =
                            // 50.
                            double percent = start+(end-start) / 100d * entry.getValue().getPercentComplete();
                            position += (int) Math.floor(percent/_listeningFiles.size());
                            // The message from the last entry iterated is the one reported.
                            message = entry.getValue().getMessage();
                        } else {
                            // Cancel marks this and every later entry of the pass. If no entry was
                            // read before it, isComplete is still true and polling stops.
                            entry.getValue().setCanceled(true);
                            message="Cancelled";
                            continue;
                        }
                    } catch (IOException ex){
                        Logger.getLogger(MetVueComputeProgressListener.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // Listeners receive an update on every pass, even when nothing has changed.
                for(ComputeProgressListener listener : _listeners){
                    listener.setModelPosition(position);
                    listener.setStatusMessage(message);
                }
                _complete = isComplete;
                // Clearing the map lets the next addProgressFilename call start a fresh poller.
                if(_complete) _listeningFiles.clear();
            }
       }

    }
}
