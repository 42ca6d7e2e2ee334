/*
 * Lets a save dialog ask a provider's option panel to check or commit its choices, which returns
 * problems as messages, and tells the panel when the time zone changes.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.util.ErrorMessage;

import java.util.List;
import java.util.TimeZone;

/**
 * A provider's panel of write options in the save dialogs.
 */
public interface ISaveSettings {

    /**
     * Checks and stores the panel's choices.
     * @param store false to check only
     * @return the problems found; empty when the choices are good
     */
    public List<ErrorMessage> saveSettings(boolean store);

    public void timeZoneChanged(TimeZone timeZone);
}
