/*
 * Builds three int tables, one per enum, that map each constant's ordinal to a fixed case number
 * counting up from 1, so a switch can branch on the number rather than on the constant. Every
 * assignment sits in its own try block that catches NoSuchFieldError, so a constant missing from
 * the enum at run time skips only that slot and the rest of the table still fills. Each table is
 * sized from values().length, so a constant with no entry here, whether new or skipped, keeps the
 * default 0 and matches no numbered case.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.edit.TinEditor.EditAction;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings;

// Ordinal lookup tables used by switch statements over these enums
class MapPanel$5 {
   /**
    * Indexed by Layer ordinal; the eight layers listed below get 1 through 8.
    */
   static final int[] layerOrdinalMap;
   /**
    * Indexed by ImageRotationCenterpointChoice ordinal; the four choices listed below get 1
    * through 4.
    */
   static final int[] centerpointChoiceMap;
   /**
    * Indexed by EditAction ordinal; the fourteen actions listed below get 1 through 14.
    */
   static final int[] editActionMap;

   static {
      // Whatever ordinal TranslateTinOnXYPlane has, that slot gets 1; for example, if its ordinal
      // were 0, editActionMap[0] would read 1.
      editActionMap = new int[EditAction.values().length];

      // The Java runtime throws NoSuchFieldError when code names an enum constant the loaded enum
      // class lacks; catching it leaves this slot at 0.
      try {
         editActionMap[EditAction.TranslateTinOnXYPlane.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.RotateTinOnXYPlane.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.ScaleTinOnXYPlane.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.AddPoints.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.DeletePoints.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.SetPointsZValues.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.ScaleTinZValues.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.ScalePointsZValues.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.ScalePointsZValuesWithZero.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.AddConstantZValueToTin.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.AddConstantZValueToPoints.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.CalibrateImage.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
         editActionMap[EditAction.MovePoint.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      // ChangePointStatus gets 14, the highest edit-action case number.
      try {
         editActionMap[EditAction.ChangePointStatus.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      // Filled only after the edit-action table is complete; the three tables are independent of
      // each other.
      centerpointChoiceMap = new int[ImageRotationCenterpointChoice.values().length];

      try {
         centerpointChoiceMap[ImageRotationCenterpointChoice.UserDefined.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         centerpointChoiceMap[ImageRotationCenterpointChoice.MapPanelCenter.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         centerpointChoiceMap[ImageRotationCenterpointChoice.GeometricTinCenter.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         centerpointChoiceMap[ImageRotationCenterpointChoice.WeightedTinCenter.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      // The layer table is sized by Layer's full constant count, so any layer not listed below
      // reads 0.
      layerOrdinalMap = new int[ILayerControlSettings.Layer.values().length];

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.maps.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.contours.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.polygonavg.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.zvalues.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.tingrid.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.influencepolygons.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         layerOrdinalMap[ILayerControlSettings.Layer.annotations.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         // internetmap gets 8, the highest layer case number; once this runs, all three tables are
         // ready before any switch reads them.
         layerOrdinalMap[ILayerControlSettings.Layer.internetmap.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

   }
}
