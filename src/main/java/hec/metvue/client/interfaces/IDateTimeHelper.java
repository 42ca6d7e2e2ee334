/*
 * Lists duration units with their lengths in milliseconds, and turns a millisecond count into its
 * largest whole unit and a short text.
 */
package hec.metvue.client.interfaces;

/**
 * Date and time helpers shared by the client and the tool.
 */
public interface IDateTimeHelper {

    /** Units of a duration, each with its length in milliseconds */
    public enum DURATIONCHOICES {
        Milliseconds(1L),
        Seconds(1000L),
        Minutes(60L * 1000L),
        Hours(60L * 60L * 1000L),
        Days(24L * 60L * 60L * 1000L);

        private final long _milliseconds;

        private DURATIONCHOICES(long milliseconds) {
            _milliseconds = milliseconds;
        }

        public long getMilliseconds() {
            return _milliseconds;
        }

        /**
         * The largest unit that divides the duration without a remainder, e.g. Hours for
         * 7,200,000 ms; Milliseconds for 0.
         */
        public static DURATIONCHOICES getLargestIntegralDuration(long durationMs) {
            DURATIONCHOICES[] choices = values();
            // Walks from Days down to Seconds; stopping above index 0 leaves Milliseconds as the
            // fallback, which divides every value.
            for (int i = choices.length - 1; i > 0; i--) {
                // Zero is checked first because every unit divides it, so without the check it
                // would give Days.
                if (durationMs != 0 && durationMs % choices[i]._milliseconds == 0) {
                    return choices[i];
                }
            }
            return Milliseconds;
        }

        /**
         * The duration as a count of its largest integral unit, e.g. "6 Hours" or "-1 Days".
         */
        public static String toPrettyFormat(long durationMs) {
            DURATIONCHOICES unit = getLargestIntegralDuration(durationMs);
            // The division is exact because the unit divides the duration: -86,400,000 ms gives
            // Days and "-1 Days", and 90,000 ms gives Seconds and "90 Seconds".
            return (durationMs / unit._milliseconds) + " " + unit.name();
        }
    }
}
