/*
 * Round-trips two PropertyKey objects through PropertyKey.toJson and fromJson and checks that each
 * key read back equals the original. One key has a string default value and the other has a file
 * default value.
 */
package hec.dashboard.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.dashboard.properties.values.FilePropertyValue;
import hec.dashboard.properties.values.StringPropertyValue;
import java.io.File;
import org.junit.jupiter.api.Test;

/** A key's own JSON reads back as the same key. */
class PropertyKeyTest {

   @Test
   void keysWithADefaultValueReadBackFromTheirJson() throws Exception {
      PropertyKey name = new PropertyKey("Name", "gfx2d.name", new StringPropertyValue("Plot 1"), StringPropertyValue.class);
      assertEquals(name, PropertyKey.fromJson(PropertyKey.toJson(name)));
      // The second key holds a FilePropertyValue, so the round trip is also checked for a value
      // class other than strings.
      PropertyKey template = new PropertyKey("Plot Template", "gfx2d.properties", new FilePropertyValue(new File("/data/plot.xml")), FilePropertyValue.class);
      assertEquals(template, PropertyKey.fromJson(PropertyKey.toJson(template)));
   }
}
