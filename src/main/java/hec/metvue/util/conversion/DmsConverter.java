/*
 * Splits a decimal angle into whole degrees, whole minutes and seconds, then formats that triple
 * as signed text.
 */
package hec.metvue.util.conversion;

/**
 * Converts decimal degrees to degrees, minutes and seconds.
 */
public final class DmsConverter {

    private DmsConverter() {
    }

    /**
     * @return degrees, minutes and seconds; the sign is carried by the degrees (or by the minutes
     *         or seconds when the whole degrees are 0)
     */
    public static double[] DegreesToDms(double degrees) {
        double abs = Math.abs(degrees);
        int d = (int) abs;
        double minutes = (abs - d) * 60.0;
        int m = (int) minutes;
        double s = (minutes - m) * 60.0;
        // Seconds that would print as 60.000 at three decimals roll into the next minute, and a
        // 60th minute into the next degree: 10.9999999 gives 11, 0, 0.
        if (s >= 59.9995) {
            s = 0.0;
            m++;
        }
        if (m == 60) {
            m = 0;
            d++;
        }
        double sign = degrees < 0 ? -1.0 : 1.0;
        // -0.5 gives {0, -30, 0}, because a zero degree value cannot carry the sign.
        if (d != 0) {
            return new double[]{sign * d, m, s};
        }
        if (m != 0) {
            return new double[]{0.0, sign * m, s};
        }
        return new double[]{0.0, 0.0, sign * s};
    }

    /**
     * @return the angle as text, such as -87°30'00.000"
     */
    public static String DmsToString(double[] dms) {
        // Any negative part sets the sign, then all parts print unsigned: {0, -30, 0} prints
        // -0°30'00.000".
        boolean negative = dms[0] < 0 || dms[1] < 0 || dms[2] < 0;
        return String.format("%s%d\u00b0%02d'%06.3f\"", negative ? "-" : "", (int) Math.abs(dms[0]), (int) Math.abs(dms[1]), Math.abs(dms[2]));
    }
}
