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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OperatorPipelineTest {

    private static List<String> run(Path dir, String steps, String out) throws Exception {
        Path json = dir.resolve("pipeline.json");
        Files.writeString(json, steps);
        OperatorPipeline.main(new String[] {json.toString()});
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
}
