/*
 * Feeds hand-built WaterML sitesResponse strings to WaterMlImportRG.parseWaterMLData and checks
 * that it gives one entry per series for site info, and one entry per site for a site list.
 */
package hec.plugins.dssvue.riverGages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.io.TimeSeriesContainer;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class WaterMlImportRGTest {

   /**
    * The series text goes inside the site element right after siteInfo; an empty string gives a
    * site with info only.
    */
   private static String site(String code, String series) {
      return "<site><siteInfo><siteName>Gage " + code + "</siteName><siteCode>" + code + "</siteCode></siteInfo>" + series + "</site>";
   }

   @Test
   void siteInfoGivesAnEntryPerParameterAndTheSiteListOnePerSite() {
      String info = "<sitesResponse>" + site("RCKI2", "<seriesCatalog><series><variable><variableCode>HG</variableCode></variable></series>"
              + "<series><variable><variableCode>QR</variableCode></variable></series></seriesCatalog>") + "</sitesResponse>";
      // the parameters of Get Parameters, read as RiverGagesPopulateTableDialog.getStationInfo does
      Vector<TimeSeriesContainer> parameters = WaterMlImportRG.parseWaterMLData(info.split("(?=<)"), true);
      // The lookahead split starts every piece at a '<' and keeps that character; each parameter
      // entry carries the site code as its location.
      assertEquals(List.of("HG", "QR"), parameters.stream().map(t -> t.parameter).collect(Collectors.toList()));
      assertEquals("RCKI2", parameters.get(1).location);
      String sites = "<sitesResponse>" + site("RCKI2", "") + site("CLKI2", "") + "</sitesResponse>";
      // Here the whole response is a single, unsplit array element, and it still yields two
      // entries for the two sites.
      assertEquals(2, WaterMlImportRG.parseWaterMLData(new String[] {sites}, true).size());
   }
}
