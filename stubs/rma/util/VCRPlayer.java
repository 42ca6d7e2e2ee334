// Stands in for rma.util.VCRPlayer: marks a data set that a VCR (play/stop) control can step through.
package rma.util;

public interface VCRPlayer
{
}
