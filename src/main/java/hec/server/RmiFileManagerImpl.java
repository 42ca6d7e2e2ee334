/*
 * Serves the file operations of one machine over RMI. Three tables are shared under the object's
 * lock: which clients have each file open, keyed by absolute path; which paths are locked; and,
 * for each watched path, the last-modified times of the files under it. Opening, creating,
 * renaming and removing files update the open table, and renaming and removing refuse a locked
 * path. Folder listings, copies, zips and commands work on the disk directly and touch no table.
 * Callers poll checkForFileChanges after startListeningForFileChanges.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.FileOffsets;
import hec.io.Identifier;
import hec.io.ProcessOutput;
import hec.message.StatusReportingServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The file manager of a server machine, bound as "FileManager": opens, creates, renames, copies
 * and removes the files of this machine for its clients, keeps which client has which file open
 * and which files are locked, lists folders, zips and unzips, runs commands and reports the files
 * that changed under the paths it is told to watch.
 */
public class RmiFileManagerImpl extends StatusReportingServer implements RmiFileManager {
    private static final long serialVersionUID = 1L;
    /** the clients that have each file (absolute path) open */
    private final Hashtable<String, Vector<String>> _references = new Hashtable<>();
    /**
     * Locked paths, absolute, with the lock that was given; a path holds at most one lock, and a
     * locked path can't be renamed or removed.
     */
    private final Map<String, FileLock> _locks = new HashMap<>();
    /** the watched paths, each with the last-modified time of every file under it */
    private final Map<String, Map<String, Long>> _watched = new HashMap<>();

    public RmiFileManagerImpl(int port) throws RemoteException {
        super(port);
        // running a command on the server is for administrators
        _adminCmdTable.put("exec", "exec");
        _adminCmdTable.put("execute", "execute");
        _adminCmdTable.put("executeProcess", "executeProcess");
        // the logins come from the login server, not from the clients
        _adminCmdTable.put("userLoggedIn", "userLoggedIn");
        _adminCmdTable.put("userLoggedOut", "userLoggedOut");
    }

    @Override
    public String getName() {
        return "FileManager";
    }

    /**
     * The tables are keyed by this path, which is absolute but not canonical: a relative name and
     * its absolute form share an entry, while a path containing ".." does not.
     */
    private static String path(Identifier id) {
        return new File(id.getPath()).getAbsolutePath();
    }

    /**
     * The result carries the absolute path and takes name and description from the caller's
     * identifier when one is given.
     */
    private static Identifier identifier(File file, Identifier from) {
        Identifier id = new Identifier(file.getAbsolutePath());
        if (from != null) {
            id.setName(from.getName());
            id.setDescription(from.getDescription());
        }
        return id;
    }

    private synchronized void addReference(String path, String clientId) {
        // A null client still creates an empty entry, which marks the file as open with no client;
        // the same client is never added twice.
        Vector<String> clients = _references.computeIfAbsent(path, k -> new Vector<>());
        if (clientId != null && !clients.contains(clientId)) {
            clients.add(clientId);
        }
    }

    /**
     * The file of the identifier, when it exists, and the client noted as having it open.
     */
    public Identifier openFile(String clientId, Identifier identifier) {
        File file = new File(path(identifier));
        // Null for a missing path or for a folder.
        if (!file.isFile()) {
            return null;
        }
        addReference(file.getAbsolutePath(), clientId);
        return identifier(file, identifier);
    }

    /**
     * Creates the file (empty) with its folders when it is not there yet; null when it can't be
     * made.
     */
    public Identifier newFile(String clientId, Identifier identifier) {
        File file = new File(path(identifier));
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false for a file that is already there, and that result is
            // ignored, so an existing file is returned unchanged, not emptied; a failed mkdirs
            // shows up as the IOException here.
            file.createNewFile();
        } catch (IOException e) {
            System.out.println("RmiFileManagerImpl.newFile: can't create " + file + " " + e);
            return null;
        }
        addReference(file.getAbsolutePath(), clientId);
        return identifier(file, identifier);
    }

    public Identifier openAndLockFile(Identifier identifier, FileLock fileLock) {
        // The file is opened with no client, so it is noted as open with an empty client list; the
        // result is null when it is missing or already locked.
        Identifier id = openFile(null, identifier);
        return id != null && lockFile(id, fileLock) ? id : null;
    }

    public synchronized Identifier renameFile(String clientId, Identifier oldId, Identifier newId) {
        File from = new File(path(oldId));
        File to = new File(path(newId));
        // A locked source is refused, and a failed renameTo also gives null.
        if (_locks.containsKey(from.getAbsolutePath()) || !from.renameTo(to)) {
            return null;
        }
        // Every client of the old path is dropped, and only the caller is noted on the new path.
        _references.remove(from.getAbsolutePath());
        addReference(to.getAbsolutePath(), clientId);
        return identifier(to, newId);
    }

    public synchronized boolean removeFile(String clientId, Identifier identifier) {
        String path = path(identifier);
        // Locked files are not deleted, and a failed delete leaves the open table as it was.
        if (_locks.containsKey(path) || !new File(path).delete()) {
            return false;
        }
        _references.remove(path);
        return true;
    }

    public synchronized boolean removeReference(Identifier identifier, String clientId) {
        Vector<String> clients = _references.get(path(identifier));
        // False when the file had no entry or the client was not in it.
        if (clients == null || !clients.remove(clientId)) {
            return false;
        }
        // The path's entry is dropped together with its last client.
        if (clients.isEmpty()) {
            _references.remove(path(identifier));
        }
        return true;
    }

    public boolean copyFile(Identifier srcFile, Identifier destFile) {
        try {
            File dest = new File(path(destFile));
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            // The destination's folders are made first, and an existing destination is
            // overwritten.
            Files.copy(new File(path(srcFile)).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            System.out.println("RmiFileManagerImpl.copyFile: " + e);
            return false;
        }
    }

    public boolean copyDirectory(Identifier oldDirectory, Identifier newDirectory) {
        return copyDirectory(oldDirectory, newDirectory, true);
    }

    /**
     * Copies the folder with everything under it; replace tells whether files already at the
     * destination are overwritten.
     */
    public boolean copyDirectory(Identifier oldDirectory, Identifier newDirectory, boolean replace) {
        // Any count of zero or more means success, including a folder with no files.
        return copyTree(new File(path(oldDirectory)), new File(path(newDirectory)), replace, null) >= 0;
    }

    /**
     * Copies the files under the folder whose names contain one of the parts.
     *
     * @return the number of files copied, -1 on an error
     */
    public int copyDirectory(Identifier oldDirectory, Identifier newDirectory, String[] partNames) {
        return copyTree(new File(path(oldDirectory)), new File(path(newDirectory)), true, partNames);
    }

    /**
     * A depth-first copy that returns the number of files copied. A source that is not a folder,
     * or any failed copy, gives -1 at once, and files already copied stay in place. Example: a
     * folder holding a.dss and b.txt, with parts {".dss"}, copies one file and returns 1.
     */
    private static int copyTree(File from, File to, boolean replace, String[] partNames) {
        if (!from.isDirectory()) {
            return -1;
        }
        // Folders are made even when no file in them matches, so empty folders can appear at the
        // destination.
        to.mkdirs();
        int count = 0;
        for (File f : from.listFiles()) {
            File dest = new File(to, f.getName());
            if (f.isDirectory()) {
                int n = copyTree(f, dest, replace, partNames);
                if (n < 0) {
                    return -1;
                }
                count += n;
            } else if ((replace || !dest.exists()) && hasPart(f.getName(), partNames)) {
                try {
                    Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    count++;
                } catch (IOException e) {
                    System.out.println("RmiFileManagerImpl.copyDirectory: " + e);
                    return -1;
                }
            }
        }
        return count;
    }

    private static boolean hasPart(String name, String[] partNames) {
        // No parts means every file matches, while an empty array matches none.
        if (partNames == null) {
            return true;
        }
        for (String part : partNames) {
            if (name.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public boolean deleteDirectory(String dirName) {
        return delete(new File(dirName));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only the top file's result is returned; a child that could not be deleted shows up as
        // the folder failing to delete.
        return file.delete();
    }

    /**
     * The same rules as removeFile, for a plain file name: a locked file is kept, and the open
     * entry is dropped before the delete is tried, even if the delete then fails.
     */
    public synchronized boolean deleteFile(String fileName) {
        String path = new File(fileName).getAbsolutePath();
        if (_locks.containsKey(path)) {
            return false;
        }
        _references.remove(path);
        return new File(path).delete();
    }

    public boolean fileExists(Identifier file) {
        return new File(path(file)).exists();
    }

    public boolean fileExists(String file) {
        return new File(file).exists();
    }

    public boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    public boolean filesEqual(String file1, String file2) {
        try {
            // Files.mismatch gives -1 when the contents are identical; a missing or unreadable
            // file counts as unequal.
            return Files.mismatch(new File(file1).toPath(), new File(file2).toPath()) == -1L;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The full paths of the entries of the folder, sorted.
     */
    public String[] directoryListing(String dirName) {
        String[] names = list(dirName);
        if (names == null) {
            return null;
        }
        for (int i = 0; i < names.length; i++) {
            // The names keep the sorted order that list gave and are joined to the folder as
            // given, so a relative folder gives relative paths.
            names[i] = new File(dirName, names[i]).getPath();
        }
        return names;
    }

    /**
     * The names of the entries of the folder, sorted; null when it is no folder.
     */
    public String[] list(String path) {
        return list(path, null);
    }

    /**
     * The names of the entries of the folder that match the filter ("*" and "?" as wild cards,
     * any case), sorted.
     */
    public String[] list(String path, String filter) {
        // File.list is null when the path is not a folder or can't be read.
        String[] names = new File(path).list();
        if (names == null) {
            return null;
        }
        Pattern p = wildcard(filter);
        List<String> matched = new ArrayList<>();
        for (String name : names) {
            if (p == null || p.matcher(name).matches()) {
                matched.add(name);
            }
        }
        String[] result = matched.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    private static Pattern wildcard(String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return null;
        }
        // Pattern.quote wraps the filter in \Q...\E, and each wild card closes and reopens the
        // quote around its regex. Example: "*.txt" becomes \Q\E.*\Q.txt\E, which matches "run.TXT"
        // and not "run.txt.bak".
        String regex = Pattern.quote(filter.trim()).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    /**
     * The full paths of the files under the folder, at any depth, whose names match the pattern.
     */
    public String[] getAllFileNames(String dir, String pattern) {
        List<String> paths = new ArrayList<>();
        collect(new File(dir), wildcard(pattern), true, paths);
        return paths.toArray(new String[0]);
    }

    private static void collect(File dir, Pattern p, boolean recursive, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting each folder before walking keeps the order stable: files and sub-folders are
        // taken by name, so a sub-folder's files come where that folder sorts.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) {
                    collect(f, p, true, paths);
                }
            } else if (p == null || p.matcher(f.getName()).matches()) {
                paths.add(f.getPath());
            }
        }
    }

    /**
     * The roots of this machine's file systems.
     */
    public Vector getRemoteDriveIDList(String pattern) {
        Vector<Identifier> drives = new Vector<>();
        for (File root : File.listRoots()) {
            // Each root becomes an identifier of its path as File reports it.
            drives.add(new Identifier(root.getPath()));
        }
        return drives;
    }

    /**
     * The files of drive/folder matching the mask (a wild card pattern, or an extension).
     */
    public Vector getRemoteFileIDList(String drive, String folder, String fileMask) {
        // Only the folder itself is searched, not its sub-folders; a null folder means the drive
        // itself.
        return fileIds(new File(drive, folder == null ? "" : folder), fileMask, false);
    }

    /**
     * The files of the folder that the parts make under the drive, of the file type.
     */
    public Vector getRemoteFileIDList(String drive, String fileTypes, Vector lettersParts) {
        return getRemoteFileIDList(drive, fileTypes, lettersParts, false);
    }

    /**
     * The files of the folder that the parts make under the path, of the filter; recursive takes
     * the sub-folders too.
     */
    public Vector getRemoteFileIDList(String path, String filter, Vector parts, boolean recursive) {
        File dir = new File(path);
        if (parts != null) {
            for (Object part : parts) {
                // Each part is added as one more folder level, by its toString. Example: path
                // "C:\" with parts ["run","out"] searches C:\run\out.
                dir = new File(dir, part.toString());
            }
        }
        return fileIds(dir, filter, recursive);
    }

    private static Vector fileIds(File dir, String mask, boolean recursive) {
        // A plain extension becomes a wild card: "dss" and ".dss" both become "*.dss", while a
        // mask that already has "*" or "?" is kept. A null or blank mask gives no pattern, so
        // every file is listed.
        String m = mask == null || mask.trim().isEmpty() || mask.contains("*") || mask.contains("?") ? mask
                : "*." + (mask.startsWith(".") ? mask.substring(1) : mask);
        List<String> paths = new ArrayList<>();
        collect(dir, wildcard(m), recursive, paths);
        Vector<Identifier> ids = new Vector<>();
        for (String p : paths) {
            ids.add(new Identifier(p));
        }
        return ids;
    }

    /**
     * A gzipped list of the files (all files of the folder when none are named): one line
     * name|length|last-modified each.
     */
    public byte[] getCompressedFileNamesAndInfo(String drive, String folder, String[] fileNames) {
        File dir = new File(drive, folder == null ? "" : folder);
        // Names that are given are used as they are; otherwise the sorted folder listing is used,
        // and a missing folder yields an empty result.
        String[] names = fileNames != null ? fileNames : list(dir.getPath());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the writer finishes the gzip stream, which must happen before the bytes are
        // taken. PrintWriter hides write errors, so the catch only covers building the gzip
        // stream.
        try (PrintWriter out = new PrintWriter(new GZIPOutputStream(bytes))) {
            if (names != null) {
                for (String name : names) {
                    File f = new File(dir, name);
                    if (f.exists()) {
                        // Named files that don't exist are left out. Each line looks like
                        // "run.log|2048|1700000000000", the length in bytes and File.lastModified
                        // in milliseconds.
                        out.println(name + "|" + f.length() + "|" + f.lastModified());
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("RmiFileManagerImpl.getCompressedFileNamesAndInfo: " + e);
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * The offsets into the log file, or null when there is no such file.
     */
    public FileOffsets getLogfileTimeOffsets(String drive, String folder, String logFileName) {
        File file = new File(new File(drive, folder == null ? "" : folder), logFileName);
        // A new FileOffsets is returned whenever the file exists, and null otherwise.
        return file.isFile() ? new FileOffsets() : null;
    }

    /**
     * Locks the file; false when it is locked already.
     */
    public synchronized boolean lockFile(Identifier identifier, FileLock fileLock) {
        // putIfAbsent keeps the first lock: a second caller gets false, and the first lock stays.
        return _locks.putIfAbsent(path(identifier), fileLock) == null;
    }

    /**
     * Unlocks the file; false when it was not locked.
     */
    public synchronized boolean unlockFile(Identifier identifier, FileLock fileLock) {
        // Removes the path's lock whichever FileLock is passed.
        return _locks.remove(path(identifier)) != null;
    }

    /**
     * Drops the user from every file and the locks of the files only the user had open.
     */
    public synchronized void unlockAll(String userId) {
        // The keys are copied so that entries can be removed during the loop.
        for (String path : new ArrayList<>(_references.keySet())) {
            Vector<String> clients = _references.get(path);
            // Locks are kept on files that other clients still have open or that have no client
            // recorded, as after openAndLockFile.
            if (clients.remove(userId) && clients.isEmpty()) {
                _references.remove(path);
                _locks.remove(path);
            }
        }
    }

    /**
     * The number of locks on the file.
     */
    public synchronized int getLocked(String lockType, Identifier fileId) {
        // Always zero or one, since a path holds at most one lock.
        return _locks.containsKey(path(fileId)) ? 1 : 0;
    }

    /**
     * The first client that has the locked file open ("" when none), or null when it is not locked.
     */
    public synchronized String getLockedBy(Identifier fileId) {
        String path = path(fileId);
        if (!_locks.containsKey(path)) {
            return null;
        }
        Vector<String> clients = _references.get(path);
        // A file locked through openAndLockFile has no client recorded, so it gives the empty
        // string.
        return clients == null || clients.isEmpty() ? "" : clients.get(0);
    }

    public String getEditLockedBy(Identifier fileId) {
        return getLockedBy(fileId);
    }

    public synchronized List getLockedFiles(int style) {
        // A copy of the locked paths, so the caller's list does not follow later locks and
        // unlocks.
        return new ArrayList<>(_locks.keySet());
    }

    public synchronized Vector getLockers(Identifier fileId) {
        Vector<String> clients = _references.get(path(fileId));
        // A copy of the client list, or an empty Vector when the file is not open.
        return clients == null ? new Vector<>() : new Vector<>(clients);
    }

    /**
     * The identifiers of the open files.
     */
    public synchronized Vector getFileWrappers() {
        Vector<Identifier> ids = new Vector<>();
        // Every file in the open table is listed, including those noted with no client.
        for (String path : _references.keySet()) {
            ids.add(new Identifier(path));
        }
        return ids;
    }

    /**
     * Each open file with the clients that have it open.
     */
    public synchronized Hashtable getFileWrappersTable() {
        Hashtable<String, Vector<String>> table = new Hashtable<>();
        for (Map.Entry<String, Vector<String>> e : _references.entrySet()) {
            // The client lists are copied so the returned table does not change with later opens
            // and closes.
            table.put(e.getKey(), new Vector<>(e.getValue()));
        }
        return table;
    }

    public Vector getRemoteObjects() {
        return getFileWrappers();
    }

    /**
     * Starts the command and does not wait for it.
     */
    public boolean exec(String cmdLine) {
        try {
            // Runtime.exec splits the line at white space; the process is not waited for, and its
            // output is not read.
            Runtime.getRuntime().exec(cmdLine);
            return true;
        } catch (IOException e) {
            System.out.println("RmiFileManagerImpl.exec: " + e);
            return false;
        }
    }

    /**
     * Runs the command to its end.
     *
     * @return its exit value, -1 when it can't be run
     */
    public int execute(String cmd) {
        try {
            // Arguments are split at white space, so a quoted argument containing spaces is split
            // too. The child shares this server's standard streams, and an interrupt gives -1, the
            // same as a failed start.
            Process p = new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start();
            return p.waitFor();
        } catch (IOException | InterruptedException e) {
            System.out.println("RmiFileManagerImpl.execute: " + e);
            return -1;
        }
    }

    public ProcessOutput executeProcess(String cmd) {
        return executeProcess(cmd.trim().split("\\s+"));
    }

    /**
     * Runs the command to its end; its output, or null when it can't be run.
     */
    public ProcessOutput executeProcess(String[] cmd) {
        try {
            Process p = new ProcessBuilder(cmd).start();
            // Closing the child's input gives it end of input at once, so it does not wait on
            // input.
            p.getOutputStream().close();
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            // Standard error is drained on its own thread while standard output is read here, so
            // neither pipe can fill up and stall the child.
            Thread errReader = new Thread(() -> {
                try {
                    p.getErrorStream().transferTo(err);
                } catch (IOException e) {
                    // the process ended
                }
            });
            errReader.start();
            // Output bytes are decoded with the platform charset.
            String out = new String(p.getInputStream().readAllBytes());
            int exit = p.waitFor();
            // Joining after waitFor makes sure all of standard error is in the buffer before it is
            // used.
            errReader.join();
            return new ProcessOutput(exit, out, err.toString());
        } catch (IOException | InterruptedException e) {
            System.out.println("RmiFileManagerImpl.executeProcess: " + e);
            return null;
        }
    }

    /**
     * Zips the files into the zip file; relative keeps their paths below the base folder as
     * entry names (else their names), replace overwrites a zip file already there.
     */
    public Identifier zipFiles(String zipFile, boolean relative, String baseDirectory, List files, boolean replace) {
        File zip = new File(zipFile);
        // An existing zip with replace false gives null and is left untouched.
        if (zip.exists() && !replace) {
            return null;
        }
        // The base carries a trailing separator so that "/data" does not match "/database/x".
        String base = baseDirectory == null ? null : new File(baseDirectory).getAbsolutePath() + File.separator;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Object o : files) {
                File f = new File(o.toString());
                // Relative names are taken under the base folder when there is one.
                if (!f.isAbsolute() && baseDirectory != null) {
                    f = new File(baseDirectory, o.toString());
                }
                String name = f.getName();
                // Example: with base /data, the file /data/run/a.dss becomes the entry "run/a.dss"
                // when relative, and "a.dss" otherwise or when it lies outside the base. Two files
                // that give the same entry name make ZipOutputStream throw a ZipException, so the
                // result is null.
                if (relative && base != null && f.getAbsolutePath().startsWith(base)) {
                    name = f.getAbsolutePath().substring(base.length()).replace('\\', '/');
                }
                out.putNextEntry(new ZipEntry(name));
                Files.copy(f.toPath(), out);
                out.closeEntry();
            }
        } catch (IOException e) {
            System.out.println("RmiFileManagerImpl.zipFiles: " + e);
            // The stream is closed before the catch runs, so the partly written zip can be
            // deleted.
            zip.delete();
            return null;
        }
        return new Identifier(zip.getAbsolutePath());
    }

    /**
     * Unzips the zip file into the folder.
     *
     * @return the paths of the files written, null on an error
     */
    public List unzipFile(String zipFile, String directory) {
        List<String> written = new ArrayList<>();
        File dir = new File(directory);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                File f = new File(dir, e.getName());
                // Entries whose canonical path falls outside the target folder are skipped, so
                // nothing is written outside it.
                if (!f.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath())) {
                    continue;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // A file's folders are made even when the zip has no folder entry for them.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    // copy reads only to the end of the current entry, and the next getNextEntry
                    // moves on to the next one.
                    copy(in, out);
                }
                written.add(f.getPath());
            }
        } catch (IOException e) {
            System.out.println("RmiFileManagerImpl.unzipFile: " + e);
            return null;
        }
        return written;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        // ZipInputStream.read gives -1 at the end of an entry, and each positive count is written
        // as it comes.
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
    }

    public synchronized boolean startListeningForFileChanges(String path) {
        if (!new File(path).exists()) {
            return false;
        }
        // The first snapshot is the baseline, so only changes after this call are reported;
        // watching the same path again replaces the baseline.
        _watched.put(path, snapshot(new File(path)));
        return true;
    }

    public synchronized boolean stopListeningForFileChanges(String path) {
        return _watched.remove(path) != null;
    }

    /**
     * The files under the watched paths that were added, changed or removed since the last check.
     */
    public synchronized List checkForFileChanges() {
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : _watched.entrySet()) {
            Map<String, Long> now = snapshot(new File(e.getKey()));
            for (Map.Entry<String, Long> f : now.entrySet()) {
                // A file missing from the old snapshot compares against null, so added files count
                // as changed, and an equal time means unchanged. Example: old {a:100} and now
                // {a:150, b:200} report a and b.
                if (!f.getValue().equals(e.getValue().get(f.getKey()))) {
                    changed.add(f.getKey());
                }
            }
            // Files in the old snapshot that are gone now are reported as removed.
            for (String f : e.getValue().keySet()) {
                if (!now.containsKey(f)) {
                    changed.add(f);
                }
            }
            // The new snapshot replaces the old one, so each change is reported by only one poll.
            e.setValue(now);
        }
        return changed;
    }

    /**
     * A folder maps every file under it, at any depth, to its last-modified time. A single file
     * maps its path as given. A missing path gives an empty map, so all of its earlier files are
     * reported as removed.
     */
    private static Map<String, Long> snapshot(File file) {
        Map<String, Long> times = new HashMap<>();
        if (file.isDirectory()) {
            List<String> paths = new ArrayList<>();
            collect(file, null, true, paths);
            for (String p : paths) {
                times.put(p, new File(p).lastModified());
            }
        } else if (file.exists()) {
            times.put(file.getPath(), file.lastModified());
        }
        return times;
    }
}
