/*
 * Shows a dBase attribute table in an editable Swing table and writes it back, either for an
 * existing .dbf file or for a single drawn polygon that is saved as a new .shp/.shx/.dbf set.
 * Three parallel lists hold each column's dBase type, width and decimals, indexed like the table
 * columns. The constructor must fill them before setTable, which derives the column classes from
 * them. A polygon editor has no file name until updateFileNameIfNecessary has asked for one. After
 * that, saveDBFFile writes the .dbf from the table and then the shape files from the polygon.
 */
package hec.metvue.nb.editors.dbf;

import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Table editor of the attribute (dBase) file of a shapefile. It either edits an existing .dbf
 * file, or the attributes of a user defined polygon, which is then saved as a new polygon
 * shapefile (.shp, .shx, .dbf) in longitude/latitude.
 */
public class DBFFileEditor extends JPanel {

    /**
     * dBase field names occupy 11 bytes; writeDbf copies at most 10 of them, so the last byte
     * always stays zero.
     */
    private static final int NAMELENGTH = 11;
    /**
     * Width of the NAME text column and of the AREA number column of a polygon's attribute file;
     * an AREA value keeps 6 decimals.
     */
    private static final int TEXTLENGTH = 80;
    private static final int NUMBERLENGTH = 19;
    private static final int NUMBERDECIMALS = 6;

    /**
     * The file the table is saved to; null for a new polygon until a name is chosen.
     */
    private String _dbfFileName = null;
    private GeoreferencedPolygon _polygon = null;
    /**
     * Keeps isModified true for a new polygon until its shapefile has been written once.
     */
    private boolean _unsavedPolygon = false;
    private DBFTableModel _tableModel;
    /**
     * Type, width and decimals of each column, in column order; readDbf or the polygon constructor
     * appends them through addField.
     */
    private final List<Character> _fieldTypes = new ArrayList<Character>();
    private final List<Integer> _fieldLengths = new ArrayList<Integer>();
    private final List<Integer> _fieldDecimals = new ArrayList<Integer>();

    /**
     * Edits the .dbf file of the given .dbf or .shp file.
     */
    public DBFFileEditor(String dbfOrShapeFileName) {
        super(new BorderLayout());
        String name = dbfOrShapeFileName;
        // A .shp name is turned into the .dbf next to it, so "roads.shp" opens "roads.dbf".
        if (name != null && name.toLowerCase().endsWith(".shp")) {
            name = name.substring(0, name.length() - 4) + ".dbf";
        }
        _dbfFileName = name;
        Object[][] data = new Object[0][];
        String[] columns = new String[0];
        try {
            List<String> names = new ArrayList<String>();
            data = readDbf(new File(name), names);
            columns = names.toArray(new String[0]);
        } catch (IOException e) {
            java.util.logging.Logger.getLogger(DBFFileEditor.class.getName()).log(java.util.logging.Level.SEVERE, "Unable to read " + name, e);
        }
        setTable(data, columns);
    }

    /**
     * Edits the attributes of a user defined polygon; saving asks for the shapefile to create.
     */
    public DBFFileEditor(IMapPanelSettings mapPanelSettings, GeoreferencedPolygon polygon) {
        super(new BorderLayout());
        _polygon = polygon;
        _unsavedPolygon = true;
        // The order of these two addField calls must match the NAME, AREA columns given to
        // setTable below.
        addField('C', TEXTLENGTH, 0);
        addField('N', NUMBERLENGTH, NUMBERDECIMALS);
        String name = mapPanelSettings == null ? "User Defined" : mapPanelSettings.getName() + " polygon";
        // The absolute value is stored so the AREA does not depend on the sign that getArea gives
        // for the ring's direction.
        setTable(new Object[][]{{name, Math.abs(polygon.getArea())}}, new String[]{"NAME", "AREA"});
    }

    private void addField(char type, int length, int decimals) {
        _fieldTypes.add(type);
        _fieldLengths.add(length);
        _fieldDecimals.add(decimals);
    }

    private void setTable(Object[][] data, String[] columns) {
        Class[] classes = new Class[columns.length];
        for (int i = 0; i < columns.length; i++) {
            char type = _fieldTypes.get(i);
            // Columns of type N or F edit as Double and L as Boolean; every other type, such as C,
            // edits as text.
            classes[i] = type == 'N' || type == 'F' ? Double.class : type == 'L' ? Boolean.class : String.class;
        }
        _tableModel = new DBFTableModel(data, columns, classes, true, true);
        JTable table = new JTable(_tableModel);
        table.setAutoCreateRowSorter(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * @return true while there are edits not yet saved
     */
    public boolean isModified() {
        // A new polygon counts as modified even with no cell edited, because nothing has been
        // written for it yet.
        if (_unsavedPolygon) {
            return true;
        }
        for (int row = 0; row < _tableModel.getRowCount(); row++) {
            for (int col = 0; col < _tableModel.getColumnCount(); col++) {
                // Each cell is asked in turn; the first edited cell found ends the scan.
                if (_tableModel.isCellModified(row, col)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for the shapefile to create when the polygon has none yet.
     *
     * @return false when the user cancelled
     */
    public boolean updateFileNameIfNecessary() {
        if (_dbfFileName != null) {
            return true;
        }
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter("Shapefiles (*.shp)", "shp"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = fc.getSelectedFile().getAbsolutePath();
        // Choosing "area.shp" or "area" both give "area.dbf"; saveDBFFile later drops the
        // 4-character extension to name the .shp and .shx files.
        if (path.toLowerCase().endsWith(".shp")) {
            path = path.substring(0, path.length() - 4);
        }
        _dbfFileName = path + ".dbf";
        return true;
    }

    /**
     * Writes the table to the .dbf file, and for a polygon also the .shp and .shx files.
     *
     * @return the errors; empty when saved
     */
    public List<String> saveDBFFile() {
        List<String> errors = new ArrayList<String>();
        if (_dbfFileName == null) {
            errors.add("No file name given");
            return errors;
        }
        try {
            // The .dbf is written first, so if the shape files then fail it stays written while
            // the polygon still counts as unsaved.
            Files.write(new File(_dbfFileName).toPath(), writeDbf());
            if (_polygon != null) {
                String base = _dbfFileName.substring(0, _dbfFileName.length() - 4);
                writeShapefile(base);
                _unsavedPolygon = false;
            }
        } catch (IOException e) {
            errors.add("Unable to save " + _dbfFileName + ": " + e.getMessage());
        }
        return errors;
    }

    private Object[][] readDbf(File file, List<String> names) throws IOException {
        // All header numbers are little-endian: the record count at offset 4, then the header and
        // record lengths as unsigned 16-bit values at offsets 8 and 10.
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int recordCount = buf.getInt(4);
        int headerLength = buf.getShort(8) & 0xffff;
        int recordLength = buf.getShort(10) & 0xffff;
        // Field descriptors are 32 bytes each from offset 32; the loop ends at the 0x0D byte that
        // closes them or at the header's end.
        for (int pos = 32; pos + 32 <= headerLength && buf.get(pos) != 0x0D; pos += 32) {
            byte[] nameBytes = new byte[NAMELENGTH];
            buf.position(pos);
            buf.get(nameBytes);
            names.add(new String(nameBytes, StandardCharsets.ISO_8859_1).trim().replace("\0", ""));
            // The descriptor's type byte is at offset 11, its width at 16 and its decimals at 17,
            // read unsigned so widths above 127 survive.
            addField((char) buf.get(pos + 11), buf.get(pos + 16) & 0xff, buf.get(pos + 17) & 0xff);
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int r = 0; r < recordCount; r++) {
            int pos = headerLength + r * recordLength;
            // The first byte of each record is its deletion flag; deleted records are left out of
            // the table, so saving drops them.
            if (buf.get(pos) == '*') {
                continue; // deleted record
            }
            pos++;
            Object[] row = new Object[names.size()];
            for (int f = 0; f < names.size(); f++) {
                byte[] field = new byte[_fieldLengths.get(f)];
                buf.position(pos);
                buf.get(field);
                pos += field.length;
                String text = new String(field, StandardCharsets.ISO_8859_1).trim();
                char type = _fieldTypes.get(f);
                if (type == 'N' || type == 'F') {
                    try {
                        // Blank or unparsable numbers become null, which formatField writes back
                        // as a field of spaces.
                        row[f] = text.isEmpty() ? null : Double.valueOf(text);
                    } catch (NumberFormatException e) {
                        row[f] = null;
                    }
                } else if (type == 'L') {
                    // Only a value starting with Y, y, T or t is true; a blank field maps to '?',
                    // so it reads as false.
                    row[f] = "YyTt".indexOf(text.isEmpty() ? '?' : text.charAt(0)) >= 0;
                } else {
                    row[f] = text;
                }
            }
            rows.add(row);
        }
        return rows.toArray(new Object[0][]);
    }

    private byte[] writeDbf() {
        int fields = _tableModel.getColumnCount();
        // One byte per record goes to the deletion flag; for the polygon's two fields the record
        // is 1 + 80 + 19 = 100 bytes.
        int recordLength = 1;
        for (int f = 0; f < fields; f++) {
            recordLength += _fieldLengths.get(f);
        }
        // A 32-byte file header, 32 bytes per field descriptor and the 0x0D byte; two fields give
        // 97.
        int headerLength = 32 + 32 * fields + 1;
        int rows = _tableModel.getRowCount();
        // The final extra byte holds the 0x1A written after the last record.
        ByteBuffer buf = ByteBuffer.allocate(headerLength + rows * recordLength + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        buf.put((byte) 0x03);
        // The header date stores the year as an offset from 1900 and the month counted from 1,
        // while Calendar counts months from 0.
        buf.put((byte) (now.get(Calendar.YEAR) - 1900));
        buf.put((byte) (now.get(Calendar.MONTH) + 1));
        buf.put((byte) now.get(Calendar.DAY_OF_MONTH));
        buf.putInt(rows);
        buf.putShort((short) headerLength);
        buf.putShort((short) recordLength);
        buf.position(32);
        for (int f = 0; f < fields; f++) {
            byte[] name = new byte[NAMELENGTH];
            byte[] given = _tableModel.getColumnName(f).getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(given, 0, name, 0, Math.min(NAMELENGTH - 1, given.length));
            buf.put(name);
            buf.put((byte) _fieldTypes.get(f).charValue());
            // The 4 bytes after the type and the 14 after the decimals stay zero, which fills each
            // descriptor to 32 bytes.
            buf.putInt(0);
            buf.put((byte) _fieldLengths.get(f).intValue());
            buf.put((byte) _fieldDecimals.get(f).intValue());
            buf.put(new byte[14]);
        }
        buf.put((byte) 0x0D);
        for (int r = 0; r < rows; r++) {
            // A space in the deletion flag marks every written record as present.
            buf.put((byte) ' ');
            for (int f = 0; f < fields; f++) {
                buf.put(formatField(_tableModel.getValueAt(r, f), f));
            }
        }
        buf.put((byte) 0x1A);
        return buf.array();
    }

    private byte[] formatField(Object value, int f) {
        int length = _fieldLengths.get(f);
        char type = _fieldTypes.get(f);
        String text;
        if (value == null) {
            text = "";
        } else if (type == 'N' || type == 'F') {
            // Locale.ROOT keeps '.' as decimal separator whatever the user's locale; 12.5 with 6
            // decimals gives "12.500000".
            text = String.format(Locale.ROOT, "%." + _fieldDecimals.get(f) + "f", ((Number) value).doubleValue());
        } else if (type == 'L') {
            text = Boolean.TRUE.equals(value) ? "T" : "F";
        } else {
            text = value.toString();
        }
        if (text.length() > length) {
            // Text longer than the field keeps only its leading characters, so a number too wide
            // for its field loses its trailing digits.
            text = text.substring(0, length);
        }
        // Numbers are right-aligned, everything else left-aligned, padded with spaces.
        String padded = type == 'N' || type == 'F' ? String.format("%" + length + "s", text) : String.format("%-" + length + "s", text);
        // ISO-8859-1 writes one byte per character, so each field takes exactly its declared width
        // and records keep recordLength.
        return padded.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Writes the polygon as the single record of a polygon shapefile, as a closed ring.
     */
    private void writeShapefile(String base) throws IOException {
        List<double[]> points = new ArrayList<double[]>();
        for (Object o : _polygon) {
            ILatLonPoint p = (ILatLonPoint) o;
            // Longitude is stored as x and latitude as y.
            points.add(new double[]{p.getLon(), p.getLat()});
        }
        // A ring whose last point differs from its first is closed by repeating the first point.
        if (!points.isEmpty() && (points.get(0)[0] != points.get(points.size() - 1)[0] || points.get(0)[1] != points.get(points.size() - 1)[1])) {
            points.add(points.get(0));
        }
        // The outer ring of a shapefile polygon runs clockwise.
        double area = 0;
        for (int i = 1; i < points.size(); i++) {
            // Sums (x2 - x1)(y2 + y1) over the edges, which is positive for a clockwise ring: the
            // square (0,0),(0,1),(1,1),(1,0),(0,0) gives 0 + 2 + 0 + 0 = 2 and stays in order.
            area += (points.get(i)[0] - points.get(i - 1)[0]) * (points.get(i)[1] + points.get(i - 1)[1]);
        }
        if (area < 0) {
            java.util.Collections.reverse(points);
        }
        // Bounding box as xmin, ymin, xmax, ymax, the order the shapefile header and record both
        // use.
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] p : points) {
            box[0] = Math.min(box[0], p[0]);
            box[1] = Math.min(box[1], p[1]);
            box[2] = Math.max(box[2], p[0]);
            box[3] = Math.max(box[3], p[1]);
        }
        // Shape type, box, part count, point count, one part start index, then 16 bytes per point;
        // the closed square's 5 points need 48 + 80 = 128 bytes.
        int contentBytes = 4 + 32 + 4 + 4 + 4 + points.size() * 16;
        ByteBuffer record = ByteBuffer.allocate(8 + contentBytes);
        // The record header holds the record number and content length in 16-bit words (128 bytes
        // gives 64), big-endian; the content that follows is little-endian.
        record.order(ByteOrder.BIG_ENDIAN).putInt(1).putInt(contentBytes / 2);
        record.order(ByteOrder.LITTLE_ENDIAN).putInt(5);
        for (double d : box) {
            record.putDouble(d);
        }
        // One part starting at point index 0, since the polygon is a single ring.
        record.putInt(1).putInt(points.size()).putInt(0);
        for (double[] p : points) {
            record.putDouble(p[0]).putDouble(p[1]);
        }
        ByteArrayOutputStream shp = new ByteArrayOutputStream();
        // The .shp length is the 100-byte header plus this one record, 236 bytes for the square.
        shp.write(shapeHeader(100 + record.capacity(), box));
        shp.write(record.array());
        Files.write(new File(base + ".shp").toPath(), shp.toByteArray());

        ByteArrayOutputStream shx = new ByteArrayOutputStream();
        shx.write(shapeHeader(108, box));
        // The index has one entry: the record starts at word 50, byte 100, right after the header,
        // followed by the same content length.
        shx.write(ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putInt(50).putInt(contentBytes / 2).array());
        Files.write(new File(base + ".shx").toPath(), shx.toByteArray());
    }

    private static byte[] shapeHeader(int fileBytes, double[] box) {
        // Bytes 4 to 23 stay zero, and so do the bytes after the box up to 100.
        ByteBuffer header = ByteBuffer.allocate(100);
        header.order(ByteOrder.BIG_ENDIAN).putInt(9994);
        header.position(24);
        // Lengths in this header are counted in 16-bit words, so 236 bytes are written as 118.
        header.putInt(fileBytes / 2);
        // From offset 28 the header switches to little-endian, with the box following at offset
        // 36.
        header.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5);
        for (double d : box) {
            header.putDouble(d);
        }
        return header.array();
    }
}
