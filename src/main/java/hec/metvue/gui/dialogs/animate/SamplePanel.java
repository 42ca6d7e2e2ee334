package hec.metvue.gui.dialogs.animate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * A JPanel for showing a sample image for the animate tiled/layered legend
 * options.
 */
public class SamplePanel extends JPanel {
   
   /**
    * When this is null, or the map image is null, paint falls back to plain JPanel painting.
    */
   private final LegendOptionsPanel _parent;
   private final BufferedImage _mapPanelImage;
   private final BufferedImage _legendImage;
       
   /**
    * Default constructor.
    */
   public SamplePanel() {
      // Everything stays null here, so paint draws only the plain panel.
      super();
      _parent = null;
      _mapPanelImage = null;
      _legendImage = null;
      initLayout();
   }
   
   /**
    * Class constructor.
    * @param parent The parent LegendOptionsPanel with the preference settings.
    * @param mapPanelImage An image for the MapPanel.
    * @param legendImage An image for the legend.
    */
   public SamplePanel(final LegendOptionsPanel parent, 
                      final BufferedImage mapPanelImage, 
                      final BufferedImage legendImage) {
      super();
      _parent = parent;
      _mapPanelImage = mapPanelImage;
      _legendImage = legendImage;
      initLayout();
   }
   
   /**
    * Layout the panel.
    */
   private void initLayout() {
      // The preferred size is 400 x 300, with a minimum of 0 and room to grow up to
      // Short.MAX_VALUE in both directions.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGap(0, 400, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGap(0, 300, Short.MAX_VALUE)
      );
   }
   
   /*
    * Paint this panel with the example images.
    * @param gr Graphics object to draw with.
    */
   @Override
   public void paint(final Graphics gr) {
      if ((_parent == null) || (_mapPanelImage == null)) {
         super.paint(gr);
      }
      else {
         //update the settings from the GUI, immediately
         LegendSettings settings = new LegendSettings();
         // Settings are re-read from the parent on every paint, so the sample follows the GUI
         // without separate listeners; a repaint is enough to show a change.
         _parent.updateSettings(settings.asWorkstationManager());
                  
         //create drawing resources
         Graphics2D g2d = (Graphics2D) gr;
         int legendX = 0;
         int legendY = 0;
         int legendW = 20;
         int legendH = 20;
         // In layered mode these keep their values, so the map fills the whole panel and the
         // legend is drawn over it.
         int mapPanelX = 0;
         int mapPanelY = 0;
         int mapPanelW = getWidth();
         int mapPanelH = getHeight();
         
         //prepare space to draw in
         if (settings.isAnimateTileLegend()) {
            //the sample panel size, and the legend's position
            switch (settings.getAnimateLegendTileSide()) {
               
               case LEFT:
                  legendX = 0;
                  legendY = 0;
                  // Tile size is a percent of the panel, and integer division truncates. Width 400
                  // at 25 gives a 100-pixel legend and a 300-pixel map starting at x = 100.
                  legendW = ((settings.getAnimateLegendTileXSize() * getWidth()) / 100);
                  legendH = getHeight();
                  mapPanelX = legendW;
                  mapPanelY = 0;
                  mapPanelW = getWidth() - legendW;
                  mapPanelH = getHeight();
                  break;
                  
               case RIGHT:
                  // The legend takes the right-hand percent: width 400 at 25 gives legendX = 300
                  // and legendW = 100, leaving a 300-pixel map at x = 0.
                  legendX = (getWidth() - ((settings.getAnimateLegendTileXSize() * getWidth()) / 100));
                  legendY = 0;
                  legendW = getWidth() - legendX; 
                  legendH = getHeight();
                  mapPanelX = 0;
                  mapPanelY = 0;
                  mapPanelW = getWidth() - legendW; 
                  mapPanelH = getHeight();
                  break;
                  
               case TOP:
                  legendX = 0;
                  legendY = 0;
                  legendW = getWidth();
                  legendH = ((settings.getAnimateLegendTileYSize() * getHeight()) / 100);
                  mapPanelX = 0;
                  mapPanelY = legendH;
                  mapPanelW = getWidth();
                  mapPanelH = getHeight() - legendH;
                  break;
                  
               case BOTTOM:
                  legendX = 0;
                  // This uses the same truncated percent as legendH, so the legend ends exactly at
                  // the bottom edge.
                  legendY = (getHeight() - ((settings.getAnimateLegendTileYSize() * getHeight()) / 100));
                  legendW = getWidth();
                  legendH = ((settings.getAnimateLegendTileYSize() * getHeight()) / 100);
                  mapPanelX = 0;
                  mapPanelY = 0;
                  mapPanelW = getWidth();
                  mapPanelH = getHeight() - legendH;
                  break;
            }//end switch tile side
         }//end if animate is a legend tile
         else {
            //sample panel size, and legend's position
            legendX = ((settings.getAnimateLegendLayeredRect().x * getWidth()) / 100);
            legendW = ((settings.getAnimateLegendLayeredRect().width * getWidth()) / 100);
            legendH = ((settings.getAnimateLegendLayeredRect().height * getHeight()) / 100);
            // y is measured up from the panel's bottom to the legend's lower edge. Height 300 with
            // y = 10 and height = 20 gives legendH = 60 and legendY = 300 - 30 - 60 = 210.
            legendY = (getHeight() - ((settings.getAnimateLegendLayeredRect().y * getHeight()) / 100) - legendH);
         }//end else
   
         //draw the MapPanel, outline
         gr.drawImage(_mapPanelImage, mapPanelX, mapPanelY, mapPanelW, mapPanelH, null);
         gr.setColor(Color.black);
         gr.drawRect(mapPanelX, mapPanelY, mapPanelW, mapPanelH);
         
         //white if show the layer background or animate is a legend tile
         if (settings.isAnimateTileLegend() || !settings.isAnimateLegendLayerBkgTransparent()) {
            // A tile always gets an opaque background; a layered legend gets one only when its
            // background is not transparent.
            gr.setColor(Color.white);
            gr.fillRect(legendX, legendY, legendW, legendH);
         }
         
         //draw the legend image, outline
         gr.drawImage(_legendImage, legendX, legendY, legendW, legendH, null);
         gr.setColor(Color.black);
         gr.drawRect(legendX, legendY, legendW, legendH);
      }//end else     
   }//end paint method
}//end SamplePanel class
