/*
 * Opens a netCDF buffered random access file by path and mode and sets its byte order to
 * big-endian before any read or write.
 */
package hec.metvue.base.tin.io.modified.ucar.unidata.io;

import java.io.IOException;

/**
 * The buffered random access file the TIN readers and writers use: netCDF's, opened with "r" or
 * "rw", reading big-endian as its writes are.
 */
public class RandomAccessFile extends ucar.unidata.io.RandomAccessFile
{
    public RandomAccessFile(String location, String mode) throws IOException
    {
        super(location, mode);
        order(BIG_ENDIAN);
    }
}
