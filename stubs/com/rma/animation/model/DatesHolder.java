// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.animation.model.DatesHolder.
package com.rma.animation.model;

import hec.heclib.util.HecTime;

/**
 * Something with dates an animation steps through.
 */
public interface DatesHolder {

    public HecTime getStartDate();

    public HecTime getEndDate();
}
