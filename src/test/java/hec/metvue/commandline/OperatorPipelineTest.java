/*
 * Runs the command-line operator pipeline end to end. Each test writes small input grids into a
 * JUnit temporary folder, either ASCII grid, GeoTIFF, NetCDF or GRIB2. It describes a reader,
 * operator and writer chain as a JSON array and runs it in a child JVM through run. The outputs
 * are read back and compared with values worked out by hand from the inputs, either as the text
 * lines of an ASCII grid or as TIN points through TinIo or the DSS provider. Tests whose output is
 * binary pass log.txt to run and then open the real output themselves.
 */
package hec.metvue.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;
import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.interfaces.tin.ITINPoint;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OperatorPipelineTest {

    /**
     * Runs the pipeline as its start does, in a JVM of its own, since the grids read are kept for
     * the rest of a run; the user files go to the folder.
     */
    private static List<String> run(Path dir, String steps, String out) throws Exception {
        Path json = dir.resolve("pipeline.json");
        Files.writeString(json, steps);
        // The child uses the same java executable and classpath as the test, and netbeans.user
        // points the user folder at the temporary directory.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Dnetbeans.user=" + dir, OperatorPipeline.class.getName(), json.toString()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("log.txt").toFile()).start();
        // waitFor returns the child's exit code, and the captured log is the failure message, so a
        // nonzero exit shows the pipeline's own output.
        assertEquals(0, p.waitFor(), Files.readString(dir.resolve("log.txt")));
        return Files.readAllLines(dir.resolve(out));
    }

    /** The values of the points of the TIN file, in ascending order. */
    private static List<Double> sortedValues(Path tin) {
        List<Double> values = new ArrayList<>();
        for (ITINPoint pt : TinIo.readTINObject(null, new TinFileObject(tin.toFile()), null, new HashMap<>(), new AtomicBoolean()).getTinPoints()) {
            values.add(pt.getZ());
        }
        // Sorting makes the comparison independent of the order in which the TIN stores its
        // points.
        Collections.sort(values);
        return values;
    }

    /** A NetCDF file of one 2x3 precipitation grid for the hour ending at the given hour of 1 Jan 2020. */
    private static String writeNetCdf(Path file, int hour, float[] values) throws Exception {
        String nc = file.toString();
        // Dimensions, variables and attributes can only be added before create() ends define mode;
        // data can only be written after it.
        NetcdfFileWriter w = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, nc);
        w.addDimension(null, "time", 1);
        w.addDimension(null, "lat", 2);
        w.addDimension(null, "lon", 3);
        w.addDimension(null, "nv", 2);
        Variable time = w.addVariable(null, "time", DataType.DOUBLE, "time");
        w.addVariableAttribute(time, new Attribute("units", "hours since 2020-01-01 00:00:00"));
        w.addVariableAttribute(time, new Attribute("bounds", "time_bnds"));
        Variable bounds = w.addVariable(null, "time_bnds", DataType.DOUBLE, "time nv");
        Variable lat = w.addVariable(null, "lat", DataType.DOUBLE, "lat");
        w.addVariableAttribute(lat, new Attribute("units", "degrees_north"));
        Variable lon = w.addVariable(null, "lon", DataType.DOUBLE, "lon");
        w.addVariableAttribute(lon, new Attribute("units", "degrees_east"));
        Variable precip = w.addVariable(null, "precipitation", DataType.FLOAT, "time lat lon");
        w.addVariableAttribute(precip, new Attribute("units", "mm"));
        // A cell holding -9999 is marked as missing, which is what the missing-cell test relies
        // on.
        w.addVariableAttribute(precip, new Attribute("_FillValue", -9999f));
        w.create();
        w.write(time, Array.factory(new double[] {hour}));
        // The bounds run from hour - 1 to hour, so hour 1 covers 00:00 to 01:00.
        w.write(bounds, Array.factory(DataType.DOUBLE, new int[] {1, 2}, new double[] {hour - 1, hour}));
        w.write(lat, Array.factory(new double[] {38.05, 38.15}));
        // The lat and lon centres are 0.1 apart, so the cells span longitudes -95.0 to -94.7 and
        // latitudes 38.0 to 38.2.
        w.write(lon, Array.factory(new double[] {-94.95, -94.85, -94.75}));
        // The values are row-major over time, lat and lon, so the first three belong to the
        // southern row at lat 38.05.
        w.write(precip, Array.factory(DataType.FLOAT, new int[] {1, 2, 3}, values));
        w.close();
        return nc;
    }

    @Test
    void fillMissingDataFillsAHoleFromItsTriangleAndACornerFromItsNeighbours(@TempDir Path dir) throws Exception {
        // z = 1 + 2 * column + 3 * row from the bottom, missing its SW corner and (1,1): two holes,
        // so the second fill meets the triangles made after the first; no EndDate
        Files.write(dir.resolve("a.asc"), List.of("ncols 5", "nrows 4", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.1",
                "NODATA_value -9999", "10 12 14 16 18", "7 9 11 13 15", "4 -9999 8 10 12", "-9999 3 5 7 9"));
        List<String> lines = run(dir, "[{\"Operator\":\"GridReader\",\"AsciiGrid\":\"" + dir.resolve("a.asc")
                + "\",\"StartDate\":\"01Jan2020 0000\"},{\"Operator\":\"FillMissingData\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"ASCII Grid\",\"AsciiGrid\":\"" + dir.resolve("out.asc") + "\"}]", "out.asc");
        assertEquals(6.0, Double.parseDouble(lines.get(8).trim().split("\\s+")[1]), 1e-9);
        // outside the valued points: the inverse-distance average of its neighbours 3 and 4
        assertEquals(3.5, Double.parseDouble(lines.get(9).trim().split("\\s+")[0]), 1e-9);
    }

    @Test
    void geoTiffNoDataCellIsReadAsMissing(@TempDir Path dir) throws Exception {
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_USHORT_GRAY);
        // setSamples fills band 0 row by row, so the top row is 10 20 and the bottom row is 7 40.
        img.getRaster().setSamples(0, 0, 2, 2, 0, new int[] {10, 20, 7, 40});
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        TIFFDirectory tags = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), writer.getDefaultWriteParam()));
        tags.addTIFFField(new TIFFField(new TIFFTag("ModelPixelScale", 33550, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 3, new double[] {0.1, 0.1, 0}));
        // The tiepoint pins raster (0,0) to longitude -95, latitude 38.2. With the 0.1 pixel
        // scale, the 2x2 image then covers -95 to -94.8 and 38.0 to 38.2.
        tags.addTIFFField(new TIFFField(new TIFFTag("ModelTiepoint", 33922, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 6, new double[] {0, 0, 0, -95, 38.2, 0}));
        // The no-data value is stored as ASCII text, so the reader has to parse "7" to treat the
        // bottom-left cell as missing.
        tags.addTIFFField(new TIFFField(new TIFFTag("GDAL_NODATA", 42113, 1 << TIFFTag.TIFF_ASCII), TIFFTag.TIFF_ASCII, 1, new String[] {"7"}));
        File tif = dir.resolve("g.tif").toFile();
        // Closing the stream completes the file before the child JVM reads it.
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tif)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, tags.getAsMetadata()), null);
        }
        List<String> lines = run(dir, "[{\"Operator\":\"GridReader\",\"GeoTiff\":\"" + tif
                + "\",\"StartDate\":\"01Jan2020 0000\",\"EndDate\":\"01Jan2020 0100\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"ASCII Grid\",\"AsciiGrid\":\"" + dir.resolve("g.asc") + "\"}]", "g.asc");
        // The no-data value read from the GeoTIFF tag is carried through to the ASCII grid header.
        assertEquals("NODATA_value 7.0", lines.get(5));
        // The missing bottom-left cell is written back as the 7.0 no-data value in its own place,
        // while the other cells keep their values.
        assertEquals(List.of("10.0 20.0", "7.0 40.0"), lines.subList(6, 8));
    }

    @Test
    void netCdfPrecipitationIsReadWithItsMissingCell(@TempDir Path dir) throws Exception {
        String nc = writeNetCdf(dir.resolve("p.nc"), 1, new float[] {1, 2, 3, 4, -9999f, 6});
        List<String> lines = run(dir, "[{\"Operator\":\"GridReader\",\"MultiDataFormat\":\"" + nc + "\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"ASCII Grid\",\"AsciiGrid\":\"" + dir.resolve("n.asc") + "\"}]", "n.asc");
        // The southern row 1 2 3 is printed last because ASCII grid rows go from north to south.
        // The -9999 fifth value is the middle cell of the northern row.
        assertEquals(List.of("4.0 -9999.0 6.0", "1.0 2.0 3.0"), lines.subList(6, 8));
    }

    @Test
    void eachGridOfOneReadIsKeptOnItsOwn(@TempDir Path dir) throws Exception {
        writeNetCdf(dir.resolve("p1.nc"), 1, new float[] {1, 2, 3, 4, 5, 6});
        writeNetCdf(dir.resolve("p2.nc"), 2, new float[] {10, 20, 30, 40, 50, 60});
        String dss = dir.resolve("t.dss").toString();
        // The glob matches both p1.nc and p2.nc. The output is DSS, so log.txt is only read here
        // to satisfy run, and the records are read back below.
        run(dir, "[{\"Operator\":\"GridReader\",\"MultiDataFormat\":\"" + dir.resolve("p*.nc") + "\"},"
                + "{\"Operator\":\"AdjustTinZValue\",\"Add\":\"1000\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"DSS\",\"DSS\":\"" + dss + "\",\"DSSA\":\"A\",\"DSSB\":\"B\",\"DSSC\":\"PRECIP\"}]", "log.txt");
        // Reading through the DSS provider gives one record per stored grid, so two records mean
        // each input file was written separately.
        List<ITINIdentifier> records = ProviderRegistry.getProvider("DSS").getReadObjectFromCommandLineOptions(Map.of("DSS", dss), null, null);
        assertEquals(2, records.size());
        List<Double> maxima = new ArrayList<>();
        for (ITINIdentifier record : records) {
            // -Double.MAX_VALUE is the lowest finite double, unlike Double.MIN_VALUE, which is
            // positive.
            double max = -Double.MAX_VALUE;
            for (ITINPoint pt : TinIo.readTINObject(null, record, null, new HashMap<>(), new AtomicBoolean()).getTinPoints()) {
                // Only active points count, so missing points cannot raise a maximum.
                max = pt.getPointStatus() == ITINPoint.POINTSTATUS.Active ? Math.max(max, pt.getZ()) : max;
            }
            maxima.add(max);
        }
        Collections.sort(maxima);
        // Adding 1000 to the largest values 6 and 60 gives 1006 and 1060. If both records held the
        // same grid, the two maxima would be equal.
        assertEquals(List.of(1006.0, 1060.0), maxima);
    }

    @Test
    void gribPrecipitationIsReadByTheMultiDataFormatReader(@TempDir Path dir) throws Exception {
        // one GRIB2 message: 3x2 lat/lon cells of 0.1 degree, simple packing, 8 bits, values 1..6 from the south
        ByteBuffer b = ByteBuffer.allocate(185);
        b.put("GRIB".getBytes()).putShort((short) 0).put((byte) 0).put((byte) 2).putLong(185);
        b.putInt(21).put((byte) 1).putShort((short) 7).putShort((short) 0).put(new byte[] {2, 1, 1}).putShort((short) 2020).put(new byte[] {1, 1, 0, 0, 0, 0, 1});
        b.putInt(72).put((byte) 3).put((byte) 0).putInt(6).put((byte) 0).put((byte) 0).putShort((short) 0).put((byte) 6).put(new byte[15]);
        b.putInt(3).putInt(2).putInt(0).putInt(-1).putInt(38050000).putInt(265050000).put((byte) 0x30).putInt(38150000).putInt(265250000)
                .putInt(100000).putInt(100000).put((byte) 0x40);
        b.putInt(34).put((byte) 4).putShort((short) 0).putShort((short) 0).put(new byte[] {1, 8, 2, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, (byte) 255, 0, 0, 0, 0, 0});
        b.putInt(21).put((byte) 5).putInt(6).putShort((short) 0).putFloat(1).putShort((short) 0).putShort((short) 0).put((byte) 8).put((byte) 0);
        b.putInt(6).put((byte) 6).put((byte) 255);
        b.putInt(11).put((byte) 7).put(new byte[] {0, 1, 2, 3, 4, 5}).put("7777".getBytes());
        // array() returns the whole 185-byte backing array whatever the buffer's position, so any
        // byte not put stays zero.
        Files.write(dir.resolve("g.grib2"), b.array());
        run(dir, "[{\"Operator\":\"GridReader\",\"MultiDataFormat\":\"" + dir.resolve("g.grib2") + "\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"NativeFile\",\"File\":\"" + dir.resolve("g.tin") + "\"}]", "log.txt");
        // The six packed values must come out as points valued 1 to 6, compared in sorted order so
        // the grid layout does not matter.
        assertEquals(List.of(1.0, 2.0, 3.0, 4.0, 5.0, 6.0), sortedValues(dir.resolve("g.tin")));
    }

    @Test
    void aMultiplyWithUnitsScalesByTheFactorAsGiven(@TempDir Path dir) throws Exception {
        writeNetCdf(dir.resolve("p.nc"), 1, new float[] {1, 2, 3, 4, 5, 6});
        run(dir, "[{\"Operator\":\"GridReader\",\"MultiDataFormat\":\"" + dir.resolve("p.nc") + "\"},"
                + "{\"Operator\":\"AdjustTinZValue\",\"Multiply\":\"2\",\"Units\":\"in\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"NativeFile\",\"File\":\"" + dir.resolve("m.tin") + "\"}]", "log.txt");
        // Doubling 1..6 gives exactly 2..12, so the Units entry does not change the factor 2 that
        // is applied.
        assertEquals(List.of(2.0, 4.0, 6.0, 8.0, 10.0, 12.0), sortedValues(dir.resolve("m.tin")));
    }
}
