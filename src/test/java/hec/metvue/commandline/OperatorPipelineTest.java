package hec.metvue.commandline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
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
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Dnetbeans.user=" + dir, OperatorPipeline.class.getName(), json.toString()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("log.txt").toFile()).start();
        assertEquals(0, p.waitFor(), Files.readString(dir.resolve("log.txt")));
        return Files.readAllLines(dir.resolve(out));
    }

    @Test
    void fillMissingDataFillsTheMissingCellOfAnAsciiGrid(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("a.asc"), List.of("ncols 3", "nrows 2", "xllcorner -95.0", "yllcorner 38.0", "cellsize 0.1",
                "NODATA_value -9999", "1 2 3", "4 -9999 6"));
        List<String> lines = run(dir, "[{\"Operator\":\"GridReader\",\"AsciiGrid\":\"" + dir.resolve("a.asc")
                + "\",\"StartDate\":\"01Jan2020 0000\",\"EndDate\":\"01Jan2020 0100\"},{\"Operator\":\"FillMissingData\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"ASCII Grid\",\"AsciiGrid\":\"" + dir.resolve("out.asc") + "\"}]", "out.asc");
        String[] row = lines.get(7).trim().split("\\s+");
        double filled = Double.parseDouble(row[1]);
        assertNotEquals(-9999.0, filled);
        // an inverse-distance average of its active neighbours
        assertEquals(true, filled > 2 && filled < 6, lines.get(7));
    }

    @Test
    void geoTiffNoDataCellIsReadAsMissing(@TempDir Path dir) throws Exception {
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_USHORT_GRAY);
        img.getRaster().setSamples(0, 0, 2, 2, 0, new int[] {10, 20, 7, 40});
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        TIFFDirectory tags = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), writer.getDefaultWriteParam()));
        tags.addTIFFField(new TIFFField(new TIFFTag("ModelPixelScale", 33550, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 3, new double[] {0.1, 0.1, 0}));
        tags.addTIFFField(new TIFFField(new TIFFTag("ModelTiepoint", 33922, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 6, new double[] {0, 0, 0, -95, 38.2, 0}));
        tags.addTIFFField(new TIFFField(new TIFFTag("GDAL_NODATA", 42113, 1 << TIFFTag.TIFF_ASCII), TIFFTag.TIFF_ASCII, 1, new String[] {"7"}));
        File tif = dir.resolve("g.tif").toFile();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tif)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, tags.getAsMetadata()), null);
        }
        List<String> lines = run(dir, "[{\"Operator\":\"GridReader\",\"GeoTiff\":\"" + tif
                + "\",\"StartDate\":\"01Jan2020 0000\",\"EndDate\":\"01Jan2020 0100\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"ASCII Grid\",\"AsciiGrid\":\"" + dir.resolve("g.asc") + "\"}]", "g.asc");
        assertEquals("NODATA_value 7.0", lines.get(5));
        assertEquals(List.of("10.0 20.0", "7.0 40.0"), lines.subList(6, 8));
    }

    @Test
    void netCdfPrecipitationIsReadWithItsMissingCell(@TempDir Path dir) throws Exception {
        String nc = dir.resolve("p.nc").toString();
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
        w.addVariableAttribute(precip, new Attribute("_FillValue", -9999f));
        w.create();
        w.write(time, Array.factory(new double[] {1}));
        w.write(bounds, Array.factory(DataType.DOUBLE, new int[] {1, 2}, new double[] {0, 1}));
        w.write(lat, Array.factory(new double[] {38.05, 38.15}));
        w.write(lon, Array.factory(new double[] {-94.95, -94.85, -94.75}));
        w.write(precip, Array.factory(DataType.FLOAT, new int[] {1, 2, 3}, new float[] {1, 2, 3, 4, -9999f, 6}));
        w.close();
        List<String> lines = run(dir, "[{\"Operator\":\"GridReader\",\"MultiDataFormat\":\"" + nc + "\"},"
                + "{\"Operator\":\"SpatialDataWriter\",\"provider\":\"ASCII Grid\",\"AsciiGrid\":\"" + dir.resolve("n.asc") + "\"}]", "n.asc");
        assertEquals(List.of("4.0 -9999.0 6.0", "1.0 2.0 3.0"), lines.subList(6, 8));
    }
}
