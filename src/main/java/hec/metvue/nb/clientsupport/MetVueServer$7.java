/*
 * Maps TinMediaType ordinals to case numbers, file to 1 and dss to 2, with every other constant
 * left at 0. Each entry is set in its own try block, so a constant absent at run time is skipped
 * without affecting the other.
 */
package hec.metvue.nb.clientsupport;

import hec.metvue.client.interfaces.IMetVueConstants.TinMediaType;

// switch lookup table for TinMediaType values
class MetVueServer$7 {
    static final int[] tinMediaTypeSwitchMap = new int[TinMediaType.values().length];

    static {
        try {
            tinMediaTypeSwitchMap[TinMediaType.file.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {
        }
        try {
            tinMediaTypeSwitchMap[TinMediaType.dss.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {
        }
    }
}
