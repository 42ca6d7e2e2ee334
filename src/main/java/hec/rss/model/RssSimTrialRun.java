package hec.rss.model;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.UserId;
import hec.model.ModelAlt;
import hec.model.SimulationTrialRun;

import java.io.File;
import java.lang.reflect.Field;
import java.rmi.RemoteException;

import rma.lang.Modifiable;

/**
 * The ResSim trial run. The system and alternative are transient, so after deserialization they
 * are null and the getters open them again.
 */
@SuppressWarnings("serial")
public class RssSimTrialRun extends SimulationTrialRun implements RssSimulationRun {
    /** handle to the system. */
    protected transient RssSystem _rssSystem;
    /** handle to the alternative. */
    protected transient RssAlt _rssAlt;

    /**
     * Default Constructor.  */
    public RssSimTrialRun() {
        super();
    }

    public RssSimTrialRun(boolean remote) {
        super(remote);
    }

    /**
     * Called to notify listeners of a chage to a modifiable object.
     */
    public void modifiedStateChanged(Modifiable m, boolean modified) {
    	
        // The change is forwarded only when it comes from the cached alternative or system,
        // matched by identity. Any other Modifiable is ignored.
        ModelAlt ma = null;
        if( m == _rssAlt || m == _rssSystem) {
            ma = getModelAlt("rss");
        }
        if ( ma != null) {
            notifyModifiableListeners(ma, modified);
        }
    }
    /**
     * get the Alternative for this SimulatuionRUn
     * @return RssAlternative or null
     */
    @Override
    public RssAlt getRssAlt() {
        // The alternative is opened once and then cached. Later calls return the same object and
        // never register the listener again.
        if( _rssAlt != null) {
            return _rssAlt;
        }

        ModelAlt ma = getModelAlt("rss");

        if( ma != null) {
            ModelReference modelRef = ma.getModelRef();
            // Returns null without caching anything, so a later call tries the lookup again.
            if( modelRef == null) {
                return null;
            }
            _rssAlt = (RssAlt)_proxyList.openManager(modelRef.wkspName.toLowerCase(), modelRef.className,
                            modelRef.newId);
            if( _rssAlt != null) {
                // This run registers as a listener so that modifiedStateChanged sees edits to the
                // alternative.
                _rssAlt.addModifiableListener( this);
            }
        }
        return _rssAlt;
    }

    /**
     * get the System for the Alternative used by this SimulationRun.
     * @return RssSystem or null
     */
    @Override
    public RssSystem getRssSystem() {
        if( _rssSystem != null) {
            return _rssSystem;
        }

        RssAlt ra = getRssAlt();

        // With no alternative there is no system either; the field is still null here.
        if( ra == null) {
            return _rssSystem;
        }
        // get the system for the Run in context of the alternative
        _rssSystem = ra.getSystem();
        if( _rssSystem != null) {
            _rssSystem.addModifiableListener(this);
        }
        return _rssSystem;
    }

        /**
     * Override to delete manager resources and .trun files.
     */
    public void deleting() {
        // Calling getRssSystem opens the alternative and the system if they are not cached, so
        // their managers can be deleted. Clearing the fields makes later getters resolve again.
        if( getRssSystem() != null) {
            Identifier id = _rssSystem.getIdentifier();

            _proxyList.getManager(id).deleteManager();
             _rssSystem = null;
        }
        if( getRssAlt() != null) {
            Identifier id = _rssAlt.getIdentifier();

            _proxyList.getManager(id).deleteManager();
             _rssAlt = null;
        }

        // get the path of the .trun file so we can delete it.
        HecFile runFile = getIdentifier().getFile();
        // Each file below is removed in its own try block. A failure on one only prints a warning
        // and does not stop the deletes that follow.
        String trunPath = runFile.getPath();
        try {
            // ResSim may not have created a Trun file if the file doesn't exist
            // skip the delete.
            if( runFile == null || !runFile.exists()) {
                // do nothing.
            } else if ( !getFileManager().deleteFile(trunPath)) {
                printWarningMessage(getName()+".deleting: Failed to delete Trial's *.trun file " +trunPath);
            }
        } catch (RemoteException excp) {
                    printWarningMessage(getName()+".deleting: Error deleting Trial's *.trun file" +trunPath+" Error:"+excp);
        }

        // For example, "runs/Trial 1.trun" becomes "runs/Trial 1.trun.bak".
        String bakPath = trunPath.concat(".bak");
        try {
            // ResSim won't create a trun.bak file if the simulation is not run.
            File bakfile = new File(bakPath);
            if( bakfile == null || !bakfile.exists()) {
                // do nothing.
            } else if ( !getFileManager().deleteFile(bakPath)) {
                printWarningMessage(getName()+".deleting: Failed to delete Trial's *.trun.bak file "
                                + bakPath);
            }
        } catch (RemoteException excp) {
                    printWarningMessage(getName()+".deleting: Error deleting Trial's *.trun.bak file" +bakPath +" Error:"+excp);
        }

        // The log name is built from the trun path, with spaces in the trial name replaced by
        // underscores. For example, "runs/Trial 1.trun.bak" becomes "runs/Trial 1.log" and then
        // "runs/Trial_1.log".
        String logPath = bakPath.replace(".trun.bak", ".log");
        String trialDisplayName = getName();
        logPath = logPath.replaceAll(trialDisplayName, trialDisplayName.replaceAll(" ", "_"));
        try {
            // The log is opened through the file manager first. A null identifier is reported as a
            // failed delete.
            Identifier logId = getFileManager().openFile(UserId.getUserId(),
                            new Identifier(logPath));
            if( logId == null) {
                printWarningMessage(getName() + ".deleting: Failed to delete Trial's *.log file "
                                    + logPath);
             } else
                if ( !getFileManager().deleteFile(logPath)) {
                    printWarningMessage(getName() + ".deleting: Failed to delete Trial's *.log file "
                                    + logPath);
            }
        } catch (RemoteException excp) {
            printWarningMessage(getName() + ".deleting: Failed to delete Trial's *.log file " + logPath);
        }
        // For example, "runs/Trial_1.log" becomes "runs/Trial_1.log.bak".
        String logBakPath = logPath.concat(".bak");
        try {
            Identifier logId = getFileManager().openFile(UserId.getUserId(),
                            new Identifier(logBakPath));
            if( logId == null) {
                printWarningMessage(getName() + ".deleting: Failed to delete Trial's *.log.bak file "
                                    + logBakPath);
            } else
                if ( !getFileManager().deleteFile(logBakPath)) {
                    printWarningMessage(getName() + ".deleting: Failed to delete Trial's *.log.bak file "
                                    + logBakPath);
            }
        } catch (RemoteException excp) {
                    printWarningMessage(getName() + ".deleting: Failed to delete Trial's *.log.bak file " + logBakPath);
        }

    }

    /**
     * Override to set fields in the class. Any field that has a
     * non-private setter should only be set that way.
     */
    @Override
    public boolean setFieldObject(Field field, Object value) {
        // The field is set on this class by reflection. On an argument or access error, the
        // superclass is asked to set it instead.
        boolean set = false;
        try {
            field.set( this, value);
            set = true;
        } catch (IllegalArgumentException iae) {
            set = super.setFieldObject( field, value);
        } catch (IllegalAccessException iae) {
            set = super.setFieldObject( field, value);
        }
        return set;
    }

    /**
     * Override to get fields in the class. Any field that has a
     * non-private getter should only be used that way.
     * @param field to get value for
     */
    @Override
    public Object getFieldObject(Field field ) {
        Object obj = null;
        try {
            // Only IllegalAccessException falls back to the superclass.
            obj = field.get( this);
        } catch( java.lang.IllegalAccessException iae) {
            obj  = super.getFieldObject(field);
        }
        return obj;
    }
}
