/*
 * An RMI DSS service that makes a new library accessor for each call. Reads fill a container whose
 * pathname comes from the identifier, and they return null when the library reports a failure;
 * writes return the library's status code. Catalog searches turn a pathname, or its parts, into a
 * mask in which blank parts are wildcards. The grid time range and the record copying are built on
 * those searches and reads.
 */
package hec.server;

import hec.csinterface.DSSManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDss;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.message.StatusReportingServer;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/**
 * The DSS file manager of a server machine, bound as "DssFileManager": reads, writes, catalogs and
 * copies the records of the DSS files of this machine for its clients.
 */
public class DssFileManagerImpl extends StatusReportingServer implements DSSManager {
    private static final long serialVersionUID = 1L;

    public DssFileManagerImpl(int port) throws RemoteException {
        super(port);
    }

    @Override
    public String getName() {
        return "DssFileManager";
    }

    public TimeSeriesContainer readTS(DSSIdentifier identifier, boolean trimMissing) {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        // The container's pathname selects the record, and the file name is given to the reader.
        tsc.fullName = identifier.getDSSPath();
        HecTimeSeries ts = new HecTimeSeries(identifier.getFileName());
        // A time window is used only when both the start and the end are defined; otherwise every
        // time in the record is read.
        if (identifier.getStartTime() != null && identifier.getStartTime().isDefined()
                && identifier.getEndTime() != null && identifier.getEndTime().isDefined()) {
            tsc.startTime = identifier.getStartTime().value();
            tsc.endTime = identifier.getEndTime().value();
        } else {
            ts.setRetrieveAllTimes(true);
        }
        // Any nonzero status from the read gives null.
        return ts.read(tsc, trimMissing) == 0 ? tsc : null;
    }

    public int write(TimeSeriesContainer tsc) {
        return new HecTimeSeries(tsc.fileName).write(tsc);
    }

    public int write(PairedDataContainer pdc) {
        return new HecPairedData(pdc.fileName).write(pdc);
    }

    public PairedDataContainer readPairedDataContainer(DSSIdentifier identifier) {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = identifier.getDSSPath();
        return new HecPairedData(identifier.getFileName()).read(pdc) == 0 ? pdc : null;
    }

    public TextContainer readTextData(DSSIdentifier identifier) {
        DataContainer dc = HecDss.open(identifier.getFileName()).get(identifier);
        // A record that comes back as any other container type gives null.
        return dc instanceof TextContainer ? (TextContainer) dc : null;
    }

    public int writeTextData(DSSIdentifier identifier, String text) {
        TextContainer tc = new TextContainer();
        tc.fullName = identifier.getDSSPath();
        tc.text = text;
        // Written through Store, whose write hands any DataContainer to the inherited put.
        return Store.write(identifier.getFileName(), tc);
    }

    /**
     * The header and values of the grid record, in that order; null when the file holds no grid
     * under the pathname.
     */
    public Vector getGriddedData(DSSIdentifier identifier) {
        GridData grid = new HecDataManager(identifier.getFileName()).readGrid(identifier.getDSSPath());
        if (grid == null) {
            return null;
        }
        // A raw Vector where index 0 is the GridInfo and index 1 is the GridData.
        Vector v = new Vector();
        v.add(grid.getGridInfo());
        v.add(grid);
        return v;
    }

    /**
     * Writes the grid, header and values, under the identifier's pathname. @return 0, or -1
     */
    public int writeGriddedData(DSSIdentifier identifier, GridData grid) {
        return new HecDataManager(identifier.getFileName()).writeGrid(identifier.getDSSPath(), grid);
    }

    /**
     * The earliest start and the latest end of the grids that the identifier's pathname matches.
     */
    public HecTime[] getGridTimeRange(DSSIdentifier identifier) {
        HecTime first = new HecTime();
        HecTime last = new HecTime();
        // Each matching pathname's start and end are read from its parts; a time that can't be
        // read is left undefined and is skipped below.
        for (Object path : searchDSSPaths(identifier)) {
            HecTime start = new HecTime();
            HecTime end = new HecTime();
            GridInfo.getStartTimeFromPath(path.toString(), start);
            GridInfo.getEndTimeFromPath(path.toString(), end);
            // The earliest start and the latest end are kept separately, so grids spanning hours
            // 0–6 and 3–12 give 0 to 12. With no match, both times stay undefined.
            if (start.isDefined() && (!first.isDefined() || start.lessThan(first))) {
                first = start;
            }
            if (end.isDefined() && (!last.isDefined() || end.greaterThan(last))) {
                last = end;
            }
        }
        return new HecTime[] {first, last};
    }

    /**
     * The pathnames of the file that the identifier's pathname matches; a blank part matches any.
     */
    public Vector searchDSSPaths(DSSIdentifier identifier) {
        return catalog(identifier.getFileName(), mask(identifier.getDSSPath()));
    }

    /**
     * The pathnames of the file that the pattern matches, or the identifier's pathname when the
     * pattern is blank.
     */
    public Vector searchDSSPaths(DSSIdentifier identifier, String pattern) {
        // A null or blank pattern falls back to the identifier's own pathname.
        if (pattern == null || pattern.trim().isEmpty()) {
            return searchDSSPaths(identifier);
        }
        return catalog(identifier.getFileName(), mask(pattern));
    }

    public Vector searchDSSPaths(DSSIdentifier identifier, String aPart, String bPart, String cPart, String dPart,
                                 String ePart, String fPart) {
        // A null part becomes the text "null" in the pathname rather than a wildcard; only empty
        // or blank parts are masked.
        return catalog(identifier.getFileName(), mask("/" + aPart + "/" + bPart + "/" + cPart + "/" + dPart + "/"
                + ePart + "/" + fPart + "/"));
    }

    private static String mask(String path) {
        List<String> parts = DSSPathname.parseDssPath(path);
        if (parts.isEmpty()) {
            return null;
        }
        StringBuilder mask = new StringBuilder("/");
        for (String part : parts) {
            mask.append(part.trim().isEmpty() ? "*" : part.trim()).append('/');
        }
        return mask.toString();
    }

    private static Vector catalog(String fileName, String mask) {
        return new Vector<>(java.util.Arrays.asList(new HecDataManager(fileName).getCatalog(true, mask)));
    }

    public boolean doesDSSFileExist(String fileName) {
        return new File(fileName).isFile();
    }

    /**
     * The file name with the ".dss" extension it lacks.
     */
    public String cleanDSSFileName(String fileName) {
        String name = fileName.trim();
        // The check ignores case, so "Data.DSS" is kept as it is and " data " becomes "data.dss".
        return name.toLowerCase().endsWith(".dss") ? name : name + ".dss";
    }

    public int numberRecords(String fileName) {
        return new HecDataManager(fileName).getCatalog(false, null).length;
    }

    /**
     * Copies the records of the pathnames from one file into the other.
     */
    public void copyRecordsInto(String toFile, String fromFile, Vector pathnames) throws RemoteException {
        HecDss from = HecDss.open(fromFile);
        for (Object path : pathnames) {
            DataContainer dc = from.get(new DSSIdentifier(fromFile, path.toString()));
            // Stops at the first record that is missing or fails to write, and records copied
            // before it stay in the target file.
            if (dc == null || Store.write(toFile, dc) != 0) {
                throw new RemoteException("Can't copy " + path + " from " + fromFile + " to " + toFile);
            }
        }
    }

    /**
     * Nothing stays open between calls in the record store.
     */
    public void close(String fileName) {
    }

    /** Reaches the record store's writer of any record. */
    private static final class Store extends HecDataManager {
        /**
         * Gives this class a static route to HecDataManager's put.
         */
        static int write(String file, DataContainer dc) {
            return put(file, dc);
        }
    }
}
