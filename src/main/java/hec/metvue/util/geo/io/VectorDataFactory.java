/*
 * Turns a path into shapefile readers. A folder gives one reader per .shp inside it. A zip file
 * first has each .shp and its companion files copied, without subfolders, into a folder under the
 * temporary folder. A lone .shp path gives one reader. The container argument wins over the
 * shapefile argument whenever it is not null, and readers built from a zip are marked as
 * shapefiles in a zip.
 */
package hec.metvue.util.geo.io;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes the readers of vector data: of a shapefile, or of every shapefile in a container (a
 * folder, or a zip file whose shapefiles are taken out into a temporary folder).
 */
public final class VectorDataFactory {

    /** When the files taken out of a container replace those already in the temporary folder */
    public enum FILEOVERWRITEOPTION {never, always, ifpartialgroupexists}

    /**
     * The companion extensions copied with each .shp; each is looked up in lower case first, then
     * in upper case.
     */
    private static final String[] GROUP = {".shp", ".shx", ".dbf", ".prj"};

    private VectorDataFactory() {
    }

    /**
     * @param container a folder or zip file of shapefiles, or null
     * @param shapefile a shapefile, used when no container is given
     * @param tempFolder where a zip file's shapefiles are taken out to
     * @param load read each file now, so that one that isn't a shapefile throws here
     * @return the readers, none when there is nothing to read
     */
    public static List<IVectorDataReader> getGeoDataProcessors(String container, String shapefile, String tempFolder, FILEOVERWRITEOPTION overwrite,
            boolean load) throws IOException {
        List<File> files = new ArrayList<>();
        // A container path that is neither a folder nor a file yields an empty list, and the
        // shapefile argument is then not tried.
        if (container != null) {
            File c = new File(container);
            if (c.isDirectory()) {
                File[] inside = c.listFiles((dir, name) -> name.toLowerCase().endsWith(".shp"));
                if (inside != null) {
                    // Sorting by path gives the readers a fixed order, which listFiles does not
                    // promise.
                    Arrays.sort(inside);
                    files.addAll(Arrays.asList(inside));
                }
            } else if (c.isFile()) {
                // With no temporary folder given, the system one (java.io.tmpdir) is used.
                files.addAll(unzip(c, new File(tempFolder == null ? System.getProperty("java.io.tmpdir") : tempFolder), overwrite));
            }
        } else if (shapefile != null && new File(shapefile).isFile() && shapefile.toLowerCase().endsWith(".shp")) {
            files.add(new File(shapefile));
        }
        List<IVectorDataReader> readers = new ArrayList<>();
        for (File file : files) {
            ShapefileReader reader = new ShapefileReader(file);
            if (container != null) {
                reader.setMapContainer(container);
                if (new File(container).isFile()) {
                    reader.setMediaType(IVectorDataReader.MEDIATYPE.shapefileInZip);
                }
            }
            if (load) {
                try {
                    // Reading layer 0 now makes any failure, not only an IOException, surface here
                    // as an IOException naming the file; readers already built are dropped with
                    // it.
                    reader.getShapesForLayer(0);
                } catch (Exception ex) {
                    throw new IOException(file + " can't be read: " + ex.getMessage(), ex);
                }
            }
            readers.add(reader);
        }
        return readers;
    }

    private static List<File> unzip(File zip, File folder, FILEOVERWRITEOPTION overwrite) throws IOException {
        List<File> shapefiles = new ArrayList<>();
        // Each zip gets its own folder named after it, e.g. basins.zip goes to basins.zip.d, so
        // shapefiles of different zips do not mix.
        File target = new File(folder, zip.getName() + ".d");
        Files.createDirectories(target.toPath());
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            List<ZipEntry> shps = new ArrayList<>();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (!e.isDirectory() && e.getName().toLowerCase().endsWith(".shp")) {
                    shps.add(e);
                }
            }
            for (ZipEntry shp : shps) {
                // Removes the four characters of the .shp extension, whatever their case, to find
                // the companion entries.
                String base = shp.getName().substring(0, shp.getName().length() - 4);
                boolean partial = false;
                // A group is partial when any member present in the zip is missing from the target
                // folder; this pass must finish before copying, since copying changes the answer.
                for (String ext : GROUP) {
                    ZipEntry member = zf.getEntry(base + ext) != null ? zf.getEntry(base + ext) : zf.getEntry(base + ext.toUpperCase());
                    if (member != null && !new File(target, new File(member.getName()).getName()).isFile()) {
                        partial = true;
                    }
                }
                for (String ext : GROUP) {
                    ZipEntry member = zf.getEntry(base + ext) != null ? zf.getEntry(base + ext) : zf.getEntry(base + ext.toUpperCase());
                    if (member == null) {
                        continue;
                    }
                    File out = new File(target, new File(member.getName()).getName());
                    // A missing file is always written; an existing one is replaced only with
                    // always, or with ifpartialgroupexists when the group was partial, so never
                    // keeps every file already there.
                    boolean write = !out.isFile() || overwrite == FILEOVERWRITEOPTION.always
                            || (overwrite == FILEOVERWRITEOPTION.ifpartialgroupexists && partial);
                    if (write) {
                        try (InputStream in = zf.getInputStream(member)) {
                            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                // The returned path points into the target folder even when nothing was written,
                // as with never and a complete group.
                shapefiles.add(new File(target, new File(shp.getName()).getName()));
            }
        }
        return shapefiles;
    }
}
