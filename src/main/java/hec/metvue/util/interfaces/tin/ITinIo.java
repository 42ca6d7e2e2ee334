/*
 * Lists the native TIN file formats, each tagged with the integer id that a native file carries in
 * its first four bytes to say which format it is.
 */
package hec.metvue.util.interfaces.tin;

/**
 * The native TIN file formats.
 */
public interface ITinIo
{
    /**
     * The id in the first four bytes of a native file.
     */
    public enum ImageType
    {
        TIN_FILE_VERSION_2(0x54494E02),
        RAIN_FILE_VERSION_3(0x52414E03);

        private final int _imageId;

        private ImageType(int imageId)
        {
            _imageId = imageId;
        }

        public int getImageId()
        {
            return _imageId;
        }
    }
}
