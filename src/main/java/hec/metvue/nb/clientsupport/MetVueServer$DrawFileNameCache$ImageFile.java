/*
 * Slot names for a cached file pair; each ordinal is its array index, TIN 0 and LEGEND 1.
 */
package hec.metvue.nb.clientsupport;

enum MetVueServer$DrawFileNameCache$ImageFile {
    TIN,
    LEGEND
}
