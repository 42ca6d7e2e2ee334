// Stands in for rma.util.logging.marking.MapPropLoggingMarker: names the logger for map draw-property messages.
package rma.util.logging.marking;

public final class MapPropLoggingMarker
{
}
