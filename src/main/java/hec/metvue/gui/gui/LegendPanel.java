package hec.metvue.gui.gui;

import hec.metvue.gui.maplayer.IBlackWhiteSwitchable;
import hec.metvue.gui.prefs.palette.ScaleManager;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.scale.IScaleDefinition;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.util.LineAndColorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import rma.util.FillPatternFactory;

/**
 * Class provides drawing and layout of colorbar and color ranges.
 * 
 * @category GUI
 */
@SuppressWarnings("serial")
public class LegendPanel extends JPanel implements IBlackWhiteSwitchable 
{
	
	/**
	 * Widths are multiples of the "W" character width: a 5 W color block, a 1 W gap before the
	 * label and a 2 W gap after it.
	 */
	private static final int COLORBLOCKWIDTHMULT = 5;
	private static final int INTERGAPMULT = 1;
	private static final int POSTFIXGAPMULT = 2;
	
	private ICommonWorkspaceSettings _commonSettings = null;
	
	/**The flag to switch between regular display colors and black and white display*/
	protected boolean _switchBlackWhite = false;
	
	/**Decimal (precision) to be displayed in digits after decimal point*/
	private int _decimalCount;
    /**Size of the text (based on number of decimal places) describing the value ranges*/
	private Dimension _legendElementTextSize;
    /**Width of W character text (used in positioning text and large items)*/
	private int _legendElementWWidth;
    /**Width we will size individual legend element to fit widest block of color and text*/
	private int _legendElementWidth;
    /**Size we will size all individual legend element to the actual text height plus a bit more*/
	private int _legendElementHeight;
	/** space preceding the columns: scales with font size*/
	private int _columnLeading;
	/** space preceding the rows: scales with font size*/
	private int _rowLeading;
	
	/**Number of columns in the legend*/
	private int _columns;
	/**Number of rows in the legend*/
	private int _rows;
	
	/**Size we need to size the box that fits the legend (preferred size, but doesn't hurt to keep it below the current visible rectangle if possible*/
	private Dimension _sizeNeeded = new Dimension();

	private Font _font;
	
	private boolean _isPrinting = false;
	
	/** This is a 'hook' that over-rides the values in the z-scale. Default is null means use the z-scale*/
	private double[] _zScaleSupplied = null;

	/** The z scale used for the labels in the current paint, shared with the layout*/
	private double[] _zScaleDrawn = null;

	private Color _backgroundColorOverride = null;

	/**
	 * Creates a legend panel
	 */
	public LegendPanel() {
		this.setOpaque(true);
		initLayout();
	}
	
	/**
	 * Laying out this panel.
	 */
	private void initLayout() {
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// With no child components, these gaps only give the panel a 400 x 300 preferred size that
		// can stretch without limit.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE));
	}

	/**
	 * Sets the common settings object. It provides the data for tin and palette level information.
	 * 
	 * @param commonSettings
	 *            the common settings object
	 */
	public void setCommonSettings(ICommonWorkspaceSettings commonSettings) {
		_commonSettings = commonSettings;
	}
	/**
	 * This provides a hook to set the z-scale from the outside.
	 * 
	 * @param supplied
	 *            the z-scale
	 */
	public void setzScale(double[] supplied)
	{
		_zScaleSupplied = supplied;
	}
	/**
	 * Gets the data type and units from the settings.
	 * 
	 * @param settings
	 *            the settings
	 * @return the title fragment
	 */
	public static String getTitleFragment(ICommonWorkspaceSettings settings)
	{
		// Builds "dataType (units)"; either part is left out when null. The result is empty when
		// the settings are null or inactive, or when there is no grid or metadata.
		StringBuilder bR = new StringBuilder();
		if (settings!=null && settings.isActive()){
			ITINGrid tin = settings.getTinProviderManager().getTinGrid(false,false,false,false);
			if (tin != null){
				ITINMetaData grid = tin.getTINMetaData();
				if (grid!= null){
					String units = grid.getZUnits();
					String dataType = grid.getDataType();
					if (dataType != null){
						bR.append(dataType).append(" ");
					}
					if (units != null){
						bR.append('(').append(units).append(')');
					}
				}
			}
		}
		return bR.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#print(java.awt.Graphics)
	 */
	@Override
	public void print(Graphics g) {
		// The flag holds only while printing and is reset even if printing throws. Meanwhile no
		// resizing happens, and space is made for the title.
		try {
			_isPrinting = true;
			super.print(g);
		} finally {
			_isPrinting =false;
		}

	}
	
	/**
	 * Main entry point that draws the panel
	 */
	@Override
	protected void paintComponent(Graphics g) {
		try
		{

			Graphics2D g2d = (Graphics2D) g;
			if (_commonSettings != null && _commonSettings.isActive() && _commonSettings.getTinProviderManager().getTinGrid(false,false,false,false)!= null)
			{
				ITINGrid tin = _commonSettings.getTinProviderManager().getTinGrid(false,false,false,false);
				IScaleDefinition scaleDefinition = WorkstationManager.getWorkstationManager().getScaleManager().getScale(_commonSettings.getScaleName());
				IPaletteDefinition palette = WorkstationManager.getWorkstationManager().getPaletteManager().getPalette(_commonSettings.getPaletteName());
				List<IPaletteLevel> levels = null;
				double[] zScale = _zScaleSupplied;
				if (scaleDefinition!=null && palette != null)
				{
					// Without the full palette, the first and last levels are not legend items.
					// They are left out of the count here and removed from the list below.
					int size = palette.getPaletteLevels().size();
					if (!palette.getUseFullPaletteForContouring() && size > 2)
					{
						size = size - 2;
					}
					
					// A supplied z scale is used as is; only a computed scale is adjusted and
					// trimmed.
					if (_zScaleSupplied == null)
					{
						
						double[] scale = scaleDefinition.getScale(tin.getZRange().getMin(), tin.getZRange().getMax(), size);
						//adjust scale based on color range rule
						//satisfy those pesky palette rules!
						scale = ScaleManager.adjustZScaleForExceedanceRule(scaleDefinition.getPaletteLevelExceedanceRule(),
															scale, size, tin.getZRange());
												
						zScale = scale;									
					}
					
					//make sure palette level count is equal to z scale count. Interpolate the palette to the z scale.
					palette = WorkstationManager.getWorkstationManager().getPaletteManager().createInterpolatedPaletteForScale(palette, scaleDefinition.getPaletteLevelExceedanceRule(),zScale.length);
					
					levels = new ArrayList<>(palette.getPaletteLevels());
					
					if (!palette.getUseFullPaletteForContouring())
					{
						// remove the first and last levels as they are not "legend" items
						if (levels.size() > 2){
							levels.remove(0);
							levels.remove(levels.size() - 1);
						}
					}	
					
					// trim the z scale used for the labels
					if (_zScaleSupplied == null)
						zScale = ScaleManager.trimZScale(zScale, null, tin.getZRange().getMax(),5);
				}
				
				Rectangle r = this.getVisibleRect();
				//to keep from going through the minimizing loop, lets turn this off if no change
				Dimension lastSize = new Dimension(_sizeNeeded);
				_zScaleDrawn = zScale;
				
				drawLegend(g2d, r, levels, palette.areContoursShaded(), tin.getZRange());
				
				// Only act when the needed size changed since the last layout; otherwise setSize,
				// revalidate and repaint would run on every paint. Printing skips this so the live
				// layout is not changed.
				if (!_isPrinting && ( (_sizeNeeded.height != lastSize.getHeight()) || (_sizeNeeded.width != lastSize.getWidth()))) //don't let layout set the size if printing a clone of this panel
				{
					int width, height;
					// Grow to the needed size but never shrink below the visible area, so the
					// parent scroll pane can show the overflow.
					if (_sizeNeeded.width > r.width)
					{
						width = _sizeNeeded.width;
					}
					else
					{
						width = r.width;
					}
					
					if (_sizeNeeded.height > r.height)
					{
						height = _sizeNeeded.height;
					}
					else
					{
						height = r.height;
					}
					this.setSize(width, height);
					this.setPreferredSize(_sizeNeeded);
					this.revalidate();
					// Repaint at once with the new size; the return keeps this pass from also
					// drawing with the old layout.
					this.paintComponent(g);
					return;
				}
				
				Color c;
				// The override wins and is used unchanged; only the map background goes through
				// black and white switching.
				if (_backgroundColorOverride == null)
				{
					c = _commonSettings.getMapWindowBackgroundColor();
					if (_switchBlackWhite)
						c = LineAndColorUtil.switchBlackAndWhite(c, false);
				}
				else
					c = _backgroundColorOverride;
				//generic background stuff
				g2d.setColor(c);
			    
			    // Filling the clip bounds covers every pixel this repaint owns, which the opaque
			    // setting promises.
			    Rectangle g2dRect = g.getClipBounds();
			    g2d.fillRect(g2dRect.x, g2dRect.y, g2dRect.width, g2dRect.height);

			    //set up sizes variables for the rows and columns
			    Dimension currentSize = this.getSize(); 
			    g2d.setFont(_font);

			    // Space left after the leading and the elements is shared out per column and per
			    // row. It is clamped to 0 below when the panel is smaller than needed.
			    int extraSpaceColumn = (currentSize.width - _columnLeading - (_legendElementWidth * _columns))/ (_columns);
			    int extraSpaceRow = (currentSize.height - _rowLeading - (_legendElementHeight* _rows) )/ (_rows);
			    
			    if (extraSpaceColumn < 0)
			    {
			    	extraSpaceColumn = 0;
			    }
			    if (extraSpaceRow < 0)
			    {
			    	extraSpaceRow = 0;
			    }
			    
			    int i = zScale.length-1;
			    // Shaded entries label the range zScale[i] to zScale[i+1], so the top index starts
			    // one lower to keep i+1 in bounds. Entries are drawn from the highest value down,
			    // filling each column top to bottom before moving to the next.
			    if (palette.areContoursShaded())
			    	i--;
			    for (int col = 0; col < _columns; col++)
			    {
			    	for (int row = 0; row < _rows; row++)
			    	{
			    		try
				    	{
				    		if (i < 0){
				    			break;
				    		}
				    		
				    		int iElementStartX = _columnLeading + col*(_legendElementWidth + extraSpaceColumn);
				    		int iElementStartY = _rowLeading + row*(_legendElementHeight + extraSpaceRow);
				    		// The modulo wraps the palette when the scale has more entries than
				    		// levels, so a short palette repeats instead of running out of colors.
				    		int iLevelToUse = i % levels.size();
				    		IPaletteLevel level = levels.get(iLevelToUse);
				    		
				    		//Do the fill color first
				    		if (palette.areContoursShaded() && i>=0){
				    			Color tPrimaryColor = level.getPrimaryColor();
				    			if( _switchBlackWhite )
								{
				    				tPrimaryColor = LineAndColorUtil.switchBlackAndWhite(tPrimaryColor, true);
								}
					    		g2d.setColor(tPrimaryColor);
					    		g2d.fillRect(iElementStartX, iElementStartY, COLORBLOCKWIDTHMULT*_legendElementWWidth, _legendElementHeight);
				    			if (level.getFillPattern() != 0){
				    				
				    				Color metVueSecondaryColor = level.getSecondaryColor();
				    				if( _switchBlackWhite )
					    			{
				    					metVueSecondaryColor = LineAndColorUtil.switchBlackAndWhite(metVueSecondaryColor, true);
					    			}
				    				
					    			//if we have a pattern, paint the pattern over the filled rect
					    			g2d.setPaint(FillPatternFactory.createFillPattern(level.getFillPattern(), metVueSecondaryColor));
					    			g2d.fillRect(iElementStartX, iElementStartY, COLORBLOCKWIDTHMULT*_legendElementWWidth, _legendElementHeight);
						    		g2d.setPaint(null);
				    			}
				    		}
				    		
				    		//Now do the outline color next
				    		
				    		if (palette.areContoursOutlined() && (palette.areContoursShaded()&& i < zScale.length-1 || !palette.areContoursShaded()&& i >=0))
				    		{
				    			// Shaded legends draw the outline on the top edge of the block,
				    			// where one range meets the next. Isarithmic legends draw it
				    			// through the vertical middle.
				    			int iLineOffset = palette.areContoursShaded()?0:_legendElementHeight/2;
				    			
				    			BasicStroke solidStroke = null;
				    			BasicStroke lineStroke = null;
				    			
								boolean bUseBackgroundSolid = false;
								if (level.isBackgroundUsedForLine())
								{
									if (!LineAndColorUtil.isLineSolid(level.getLineType()))
									{
										bUseBackgroundSolid = true;
									}
								} 
								
								// A non-solid line that uses the background is drawn twice. The
								// first pass is solid, in the secondary color, and the dashed
								// primary line is drawn over it, so the gaps show the secondary
								// color.
								if (bUseBackgroundSolid)
								{
						    		solidStroke = new BasicStroke(level.getLineWidth(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,10f, LineAndColorUtil.LineStyleValues.get(0), 0 );
									lineStroke = new BasicStroke(level.getLineWidth(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,10f, level.getLineType(), 0.0f);
								}
								else
								{							
									lineStroke = new BasicStroke(level.getLineWidth(),BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,10f, level.getLineType(), 0.0f );
								}
				    			
								Color tPrimaryColor = level.getPrimaryColor(palette.isTransparencyForOutlineIgnored());
								Color tMetVueSecondaryColor = level.getSecondaryColor(palette.isTransparencyForOutlineIgnored());
								if( _switchBlackWhite )
								{
									tPrimaryColor = LineAndColorUtil.switchBlackAndWhite(tPrimaryColor, true);
									tMetVueSecondaryColor = LineAndColorUtil.switchBlackAndWhite(tMetVueSecondaryColor, true);
								}
				    			int iEnd = iElementStartX + COLORBLOCKWIDTHMULT*_legendElementWWidth;
				    			
				    			if (solidStroke!= null){
				    				g2d.setColor(tMetVueSecondaryColor);
				    				g2d.setStroke(solidStroke);
				    				g2d.drawLine(iElementStartX, iElementStartY + iLineOffset, iEnd, iElementStartY + iLineOffset);

				    			}
				    			g2d.setColor(tPrimaryColor);
			    				g2d.setStroke(lineStroke);
			    				g2d.drawLine(iElementStartX, iElementStartY + iLineOffset, iEnd, iElementStartY + iLineOffset);

				    		}
				    		
				    		if (palette.areContoursShaded() && i>=0){
					    		String sLabel = formatRange(zScale[i], zScale[i+1], _decimalCount);
					    		// The baseline sits at (elementHeight + textHeight)/2 below the
					    		// top. A 24 px row and 16 px text give 20 px, which roughly
					    		// centers the text.
					    		g2d.drawString(sLabel, iElementStartX + INTERGAPMULT*_legendElementWWidth + COLORBLOCKWIDTHMULT*_legendElementWWidth, iElementStartY + (_legendElementHeight + _legendElementTextSize.height)/2);
				    		}
				    		else if (!palette.areContoursShaded() && i>=0)
				    		{
				    			//just need the number and will allow for odd stuff
					    		String sLabel = formatValue(zScale[i], _decimalCount);
					    		g2d.drawString(sLabel, iElementStartX + INTERGAPMULT*_legendElementWWidth + COLORBLOCKWIDTHMULT*_legendElementWWidth, iElementStartY + (_legendElementHeight + _legendElementTextSize.height)/2);

				    		}
				    	}
				    	catch (Exception e)
				    	{
				    		Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(),e);
				    	}
			    		finally
			    		{
			    			// Decrementing in finally means a failing entry still uses up its slot
			    			// and the next one moves on.
			    			i--;
			    		}
			    	}
			    }
			    
			    //Handle title
			    //hopefully a tinGrid and valid palette is held constant
				if (_isPrinting && WorkstationManager.getWorkstationManager().isPrintingAddTitle()){
					Color fontColor = WorkstationManager.getWorkstationManager().getPrintingFontColor();
					if( _switchBlackWhite )
					{
						fontColor = LineAndColorUtil.switchBlackAndWhite(fontColor, true);
					}
					//oh yes, add title
					g2d.setColor(fontColor);
					String fragment = getTitleFragment(_commonSettings);
					int fragmentWidth = g2d.getFontMetrics().stringWidth(fragment);
					int fragXStart = (currentSize.width - fragmentWidth)/2;
					int fragYStart = _rowLeading/2;
					g2d.drawString(fragment, fragXStart, fragYStart);
				}			    
			}
			else
			{
				super.paintComponent(g2d);
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(),e);

		}
		finally
		{
			//and dispose the graphics	    
			g.dispose();
		}
	}

	/**
	 * Draws the legend based on parameters set previously.
     * @param g2d Graphics2D to use for drawing text
     * @param r Rectangle to be filled with drawing
	 * @param levels color levels to use (handles if over-scaled)
	 * @param shaded if shaded or isarithmetic
	 * @param range the true z range
	 */
	private void drawLegend(Graphics2D g2d, Rectangle r, List<IPaletteLevel> levels, boolean shaded, MinMaxRange range)
	{
		if (_commonSettings == null)
			return;
		try
		{
			IScaleDefinition scaleDefinition = WorkstationManager.getWorkstationManager().getScaleManager().getScale(_commonSettings.getScaleName());
			ITINGrid tin = _commonSettings.getTinProviderManager().getTinGrid(false,false,false,false);
			double[] zScale = _zScaleDrawn;
			if (zScale == null)
			{
				double[] scale = scaleDefinition.getScale(tin.getZRange().getMin(), tin.getZRange().getMax(), levels.size());
				scale = ScaleManager.trimZScale(scale,null,tin.getZRange().getMax(),5);
				//adjust scale based on color range rule
				//satisfy those pesky palette rules!
				scale = ScaleManager.adjustZScaleForExceedanceRule(scaleDefinition.getPaletteLevelExceedanceRule(),
													scale, levels.size(), range);
										
				zScale = scale;									
			}
			
			Map<TextAttribute, Object> map = new HashMap<>();
            map.put(TextAttribute.FAMILY, g2d.getFont().getFamily());
            Color bgColor = _commonSettings.getMapWindowBackgroundColor();
            // Label text is the inverse of the map background so it stays readable on it.
            Color textColor = LineAndColorUtil.invertColor(bgColor, false);
            
            if( _switchBlackWhite )
			{
            	textColor = LineAndColorUtil.switchBlackAndWhite(textColor, false);
			}
            map.put(TextAttribute.FOREGROUND, textColor );
            map.put(TextAttribute.SIZE, g2d.getFont().getSize());
            // The font is rebuilt on every layout from the current family and size, and is stored
            // for paintComponent to draw with.
            _font = new Font(map);
            g2d.setFont(_font);
		    _decimalCount = ScaleManager.getPreferredDecimalCount(zScale,zScale.length);
		     
		    _legendElementTextSize = getLegendElementSize(g2d,zScale,zScale.length, _decimalCount, shaded);
		    //Start positioning stuff to layout rows and columns that we need for drawing
		    //   We'll size the width of the item to be colorband block width + midgap + post fix gap + string width.
		   _legendElementWWidth = g2d.getFontMetrics().stringWidth("W");
		    
		   // Width is a 5 W color block, a 1 W gap, a 2 W trailing gap and the widest label. With
		   // W = 10 px and a 60 px label this is 50 + 10 + 20 + 60 = 140 px.
		   _legendElementWidth = COLORBLOCKWIDTHMULT*_legendElementWWidth + INTERGAPMULT*_legendElementWWidth + POSTFIXGAPMULT*_legendElementWWidth + _legendElementTextSize.width;
		    //and the height will be the text size plus a half height gap
		    _legendElementHeight = 3*(_legendElementTextSize.height)/2;
		    //the column leading will be three "W" widths
		    _columnLeading = 3*_legendElementWWidth;
		    
		   //We'll do this before printing, delay counting printing title
		    _rowLeading = _legendElementTextSize.height/2;
		    // Printing with a title reserves another 1.5 text heights above the first row; the
		    // title is drawn at half of this leading.
		    if (_isPrinting && WorkstationManager.getWorkstationManager().isPrintingAddTitle()){
		    	//room for the title
		    	_rowLeading +=  3*_legendElementTextSize.height/2;
		    }
		    
		    //default layout is vertical
		    if (r.getHeight() >= r.getWidth())
		    {
		    	_columns = 1;
		    	_rows = zScale.length;
		    	_sizeNeeded.height = _rowLeading + _legendElementHeight*zScale.length;
		    	_sizeNeeded.width = r.width;
		    	
		    	// Add a column only while the legend is still too tall and one more column fits
		    	// across. Rows are recomputed each time: 10 entries over 3 columns give ceil(10/3)
		    	// = 4 rows.
		    	while (_rows > 1 && _sizeNeeded.height > r.getHeight() && (_columnLeading + _legendElementWidth*(_columns+1) < r.getWidth()))
		    	{
		    		_columns++;
		    		_rows = (int)Math.ceil((double)zScale.length/_columns);
		    		_sizeNeeded.height = _rowLeading + _legendElementHeight*_rows;
		    	}
		    }
		    else //horizontal
		    {
		    	_columns = zScale.length;
		    	_rows = 1;
		    	
		    	_sizeNeeded.height = r.height;
		    	_sizeNeeded.width = _columnLeading + _legendElementWidth*zScale.length;
		    	
		    	// Mirror of the vertical case: rows are added only while the legend is too wide
		    	// and another row fits down. For example, 10 entries over 2 rows give 5 columns.
		    	while (_columns > 1 && _sizeNeeded.width > r.getWidth() && (_rowLeading + _legendElementHeight*(_rows+1) < r.getHeight()))
		    	{
		    		_rows++;
		    		_columns = (int)Math.ceil((double)zScale.length/_rows);
		    		_sizeNeeded.width = _columnLeading + _legendElementWidth*_columns;
		    	}   	
		    }
		}
		catch (Exception e)
		{
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e.getMessage(),e);

		}
	}

	/**
	 * Returns an as small as we can fit rectangle based on font size and others sizing constants
	 * @param g2d utilized graphics to size the text is requested
	 * @param zScale for labels (trues scale for isarithmetic)
	 * @param count to consider (points to the last rule in range value that we are providing)
	 * @param decimals of precision for labels (decides padding size)
	 * @param range - usually this is a scale if true, if isarithmetic it is a scale created from true z range
	 */
	public static Dimension getLegendElementSize(Graphics2D g2d, double[] zScale, int count, int decimals, boolean range)
	{
		// The widest label comes from the value with the largest magnitude, and its sign is kept
		// so a minus sign counts in the width. Zeros are skipped. Only the first count entries are
		// checked.
		double maxValue = Math.abs(zScale[0]);
		for(int i = 0; i < count && i < zScale.length; i++){
			//kinda stupid, but leave possibility that someone sneaks a label of none or blank into the scale array
			if (zScale[i]!=0 && Math.abs(zScale[i])>Math.abs(maxValue))
				maxValue = zScale[i];
		}
		String sMaxLabel = "";
		// A range label is sized as "v - v" using that same value twice.
		if (range){
			sMaxLabel = formatRange(maxValue, maxValue, decimals);
		}
		else{
			sMaxLabel = formatValue(maxValue, decimals);
		}
		
		return new Dimension(g2d.getFontMetrics().stringWidth(sMaxLabel), g2d.getFontMetrics().getHeight());
	}   

	/**
	 * Two-step format: the first call builds the pattern and the second fills it. With decimals =
	 * 2 the pattern is "%#.2f - %#.2f", so 1.5 and 3 give "1.50 - 3.00". At a magnitude of 1.0E10
	 * or more, scientific notation is used and decimals is ignored.
	 */
	private static String formatRange(double min, double max, int decimals)
	{
		String sFormat = "";
    	if (Math.abs(min) >= 1.0E10 || Math.abs(max) >= 1.0E10)
    		sFormat = "%%E - %%E";
    	else
    		sFormat = "%%#.%1$df - %%#.%1$df";

		sFormat = String.format(sFormat, decimals);
    	sFormat = String.format(sFormat, min, max);
    	
    	return sFormat;
	}

	/**
	 * Same two-step idea: decimals = 1 gives "%.1f", so 2.25 prints as "2.3".
	 */
	private static String formatValue(double value, int decimals)
	{
		String sFormat = "%%.%1$df";
		sFormat = String.format(sFormat, decimals);
    	sFormat = String.format(sFormat, value);
    	
    	return sFormat;
	}
	/**
	 * Gets the legend panel as a produced image
     * @param col width of the image, or null to use the panel width
     * @param row height of the image, or null to use the panel height
     * @param backgroundColor of background
	 * 
	 * @return the image
	 */
	public BufferedImage getCopyOfLegendPanel(Integer col, Integer row, Color backgroundColor)
	{
		// The override applies only to this one paint and is restored in finally. A null col or
		// row falls back to the panel's own size.
		Color colorOverride = _backgroundColorOverride;
		try{
			_backgroundColorOverride = backgroundColor;

			//create an image of the Legend panel
			BufferedImage bufferedImage = new BufferedImage(col==null?this.getWidth():col,row==null?this.getHeight():row,BufferedImage.TYPE_INT_ARGB);
	
	        Graphics2D imageGraphics = bufferedImage.createGraphics();
			imageGraphics.setClip(0,0,col==null?this.getWidth():col,row==null?this.getHeight():row);
			this.paint(imageGraphics);
	        imageGraphics.drawImage(bufferedImage,  this.getWidth(), this.getHeight(), this);
	        imageGraphics.dispose();
	        return bufferedImage;
		}
		finally
		{
			_backgroundColorOverride = colorOverride;
		}
	}
	
	/**
	 * Sets the background color override specific to this panel. Used to override global settings for
	 * special circumstances
	 * 
	 * @param bkgd
	 *            the background color override
	 */
	public void setBackgroundColorOverride(Color bkgd)
	{
		_backgroundColorOverride = bkgd;
	}
	
	/**
	 * @return the flag to use of the black and white switching
	 *
	 * @see hec.metvue.gui.maplayer.IBlackWhiteSwitchable#getBlackAndWhiteSwitched()
	 */
	@Override
	public boolean getBlackAndWhiteSwitched() {
		return _switchBlackWhite;
	}

	/**
	 * Sets the flag to use of the black and white switching
	 * 
	 * @param bw
	 *            the new flag to use of the black and white switching
	 * @see hec.metvue.gui.maplayer.IBlackWhiteSwitchable#setBlackAndWhiteSwitched(boolean)
	 */
	@Override
	public void setBlackAndWhiteSwitched(boolean bw) {
		_switchBlackWhite = bw;
	}
}
