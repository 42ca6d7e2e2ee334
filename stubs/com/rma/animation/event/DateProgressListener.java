// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.animation.event.DateProgressListener.
package com.rma.animation.event;

import hec.heclib.util.HecTime;

/**
 * Follows the date an animation shows.
 */
public interface DateProgressListener {

    public void dateChanged(HecTime ht, int index);
}
