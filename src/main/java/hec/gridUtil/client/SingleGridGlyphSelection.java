/*
 * Gives a single-grid map layer its selection entry and legend. The constructor looks up the
 * drawing attribute set for the frame's current mode and listens to its "Single Grid" defaults; if
 * there is no set for that mode, it disables the layer checkbox instead. The legend panel is built
 * once, on first request, and shows the color contour of the glyph's SingleGridManager with max
 * and min labels. Later units-system changes go to that panel, which converts the labels from
 * system 2.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.data.Units;
import hec.gridUtil.model.SingleGridManager;
import hec.map.ElevationGlyphDataRecord;
import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.services.units.UnitsComponent;
import rma.swing.RmaInsets;
import rma.util.RMAIO;
import rma.util.contour.ColorContourJPanel;

public class SingleGridGlyphSelection
   extends ManagerGlyphSelection
{
   /**
    * Stays null until getLegendPanel first runs, so setDisplayUnitsSystem has nothing to update
    * before a legend has been requested.
    */
   LegendPanel _legendPanel;

   public SingleGridGlyphSelection(JLayerSelectionParent parent, JFrame frame, 
                                 MapPanel mapPanel, MapGlyph glyph)
   {
      super(parent, frame, mapPanel, glyph, "Single Grid");

		//get a reference to the application specific Drawing Attribute Sets
		ClientApp app = ClientApp.app();
		// The lookup is keyed by the string form of the frame's current mode, and a mode with no
		// registered set gives null.
		ModeDrawingAttributeSet modeDrawingAttributeSet =
			      ModeDrawingAttributeSet.getModeAttributeSet(
			      ClientApp.frame().getCurrentMode().toString());

      //if no defaults then return
      if(modeDrawingAttributeSet == null)
      {
         System.out.println("SingleGridGlyphSelection: Failed to find the module drawing attribute set");
         // On this path _modelDas is never assigned and no listener is added, so the layer stays
         // disabled rather than shown without defaults.
         _layerShown.setEnabled(false);
         return;
      }
		//get a reference to the defaults for this specific class
	   _modelDas = modeDrawingAttributeSet.getModelAttributeSet("Single Grid");
      
      // Registering here routes change events from the shared "Single Grid" defaults to this
      // selection.
      _modelDas.addAttributeChangedListener(this);
   }

   public boolean hasLegend()
   {
      return true;
   }

   public JPanel getLegendPanel()
   {
      // The panel is reused, but its data record is fetched again on every call, so a reused
      // legend still shows the manager's current record. The glyph's map must be a
      // SingleGridManager, or the cast throws ClassCastException.
      if (_legendPanel == null)
         _legendPanel = new LegendPanel();
      
      //give the panel the params it needs.
      _legendPanel.setDataRecord(((SingleGridManager)_glyph.getMap()).getDataRecord());
      return _legendPanel;
   }

	public String getDisplayUnitsString(int unitsSystem) 
   {
      return "";
   }

	public void setDisplayUnitsSystem(int unitsSystem)
   {
		if (_legendPanel != null)
      {
         _legendPanel.setDisplayUnitsSystem(unitsSystem);
         _legendPanel.repaint();
      }
   }

   public void setDisplayScaleFactor(int unitsSystem,double scaleFactor)
   {
   }

   /**
    * Places the color bar on the left across two rows, with the max label at the top right and the
    * min label at the bottom right.
    */
   public class LegendPanel extends JPanel implements UnitsComponent
   {
      ColorContourJPanel   _legend = new ColorContourJPanel();
      JLabel               _maxLabel;
      JLabel               _minLabel;
      ElevationGlyphDataRecord      _data;
      
      public LegendPanel()
      {
         _legend.setBorder(null);
         _legend.setDrawTics(false);
         setLayout(new GridBagLayout());

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         // Spanning two rows lets the bar run beside both labels, so the max label sits at its top
         // and the min label at its bottom.
         gbc.gridheight = 2;
         gbc.anchor = gbc.WEST;
         gbc.fill = gbc.VERTICAL;
         gbc.insets = RmaInsets.insets(5,0,5,0);
         this.add(_legend, gbc);

         _maxLabel = new JLabel();
         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.anchor = gbc.NORTHWEST;
         gbc.fill = gbc.NONE;
         gbc.insets = RmaInsets.insets(0,0,0,0);
         this.add(_maxLabel, gbc);

         _minLabel = new JLabel();
         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.anchor = gbc.SOUTHWEST;
         gbc.fill = gbc.NONE;
         gbc.insets = RmaInsets.insets(0,0,0,0);
         this.add(_minLabel, gbc);
      }
		/**
		 * Not opaque, so the parent's background shows behind the legend.
		 */
		public boolean isOpaque() { return false; }

		public void setDataRecord(ElevationGlyphDataRecord data) 
      { 
         _data = data;
         _legend.setDataRecord(data);  

         // The first labels always use units for system 2, whatever system is on display, and show
         // the raw contour values. The data must not be null, since getColorContour is called on
         // it directly.
         String smajorunits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP,
            2);
         _maxLabel.setText(""+data.getColorContour().getMaxValue()+" "+smajorunits);
         _minLabel.setText(""+data.getColorContour().getMinValue()+" "+smajorunits);
      }

		public String getDisplayUnitsString(int unitsSystem) { return ""; }

		public void setDisplayUnitsSystem(int unitsSystem) 
      { 
         // Until setDataRecord has run there are no values to relabel.
         if(_data==null)
            return;

         String sunits = Parameter.getUnitsStringForSystem(Parameter.PARAMID_PRECIP,
               unitsSystem);

         // System 2 labels show the stored values unchanged. Any other system converts from 2 to
         // the requested system and passes the result through RMAIO.setPrecision2 with 2.
         if(unitsSystem == 2)
         {
            _maxLabel.setText(""+_data.getColorContour().getMaxValue()+" "+sunits);
            _minLabel.setText(""+_data.getColorContour().getMinValue()+" "+sunits);
         }
         else
         {
            // If a conversion throws, the labels keep their earlier text. If the max converts but
            // the min fails, only the max label changes.
            try
            {
               double dnewmax = Units.convertUnits(_data.getColorContour().getMaxValue(),
                  Parameter.PARAMID_PRECIP,
                  2,
                  unitsSystem);
               _maxLabel.setText(""+RMAIO.setPrecision2(dnewmax,2)+" "+sunits);
               _maxLabel.repaint();
               double dnewmin = Units.convertUnits(_data.getColorContour().getMinValue(),
                  Parameter.PARAMID_PRECIP,
                  2,
                  unitsSystem);
               _minLabel.setText(""+RMAIO.setPrecision2(dnewmin,2)+" "+sunits);
               _minLabel.repaint();
            }
            catch(Exception e)
            {}
         }
      }

		public void setDisplayScaleFactor(int unitsSystem,double scaling) {}
   }
}
