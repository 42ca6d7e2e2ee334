/*
 * Expands a pattern starting with %t over the first hour after the epoch in GMT, and checks that
 * the parent folder of the resulting name is the JVM's temporary directory.
 */
package hec.metvue.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Date;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class PatternMatchTest {

    @Test
    void theDefaultPatternNamesAFileInTheTemporaryFolder() {
        String name = PatternMatch.getStringFromPattern("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin", new Date(0), new Date(3600000L), 0,
                TimeZone.getTimeZone("GMT"), false);
        assertEquals(new File(System.getProperty("java.io.tmpdir")).getPath(), new File(name).getParent());
    }
}
