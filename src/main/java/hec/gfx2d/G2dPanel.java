/*
 * Builds a Swing plot from a PlotLayout: each viewport layout becomes a Viewport, stacked in a
 * one-column grid in the centre. layoutParts places the title, tool column and legend around it,
 * driven by both the G2dPanelProp and the layout's own flags. The Vector and List forms of
 * buildComponents first turn plain objects into a PlotLayout, and every form ends in
 * buildViewports, which pairs viewport i with plot property i and then re-lays the surrounding
 * parts. Tools are toggle buttons whose class is instantiated as a mouse listener on each
 * viewport. Clicks near a point are reported to selection listeners, and the drawn panel can be
 * copied, printed or previewed as an image.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import rma.services.units.UnitsComponent;

/**
 * A Swing panel that plots G2dObjects in viewports stacked top to bottom, with axes, a title, a
 * legend and a tool column. The data comes as a PlotLayout or as a list of objects shown in one
 * viewport; the look comes from a G2dPanelProp.
 */
public class G2dPanel extends JPanel implements UnitsComponent
{
	/**
	 * Only the top, right and left values get their own regions; any other value puts the legend
	 * at the bottom.
	 */
	public static final int LEGEND_TOP = 1;
	public static final int LEGEND_RIGHT = 3;
	public static final int LEGEND_LEFT = 5;
	public static final int LEGEND_BOTTOM = 7;

	protected G2dPanelProp _properties = new G2dPanelProp();
	protected PlotLayout _plotLayout = new PlotLayout();
	protected Viewport[] _viewports = new Viewport[0];
	protected JLabel _titleLabel = new JLabel("",SwingConstants.CENTER);
	protected LegendPanel _legendPanel = new LegendPanel(this);
	protected ViewportToolbar _toolbar = new ViewportToolbar(this);
	protected JPanel _viewportPanel = new JPanel(new GridLayout(0,1));
	protected int _unitsSystem = 0;
	protected TimeZone _timeZone;
	protected List<ObjectSelectionListener> _selectionListeners = new ArrayList<>();
	protected boolean _useLineStyles = false;

	public G2dPanel()
	{
		super(new BorderLayout());
		_titleLabel.setFont(PlotDefaultsManager.getDefaults().titleFont);
		add(_viewportPanel,BorderLayout.CENTER);
		layoutParts();
	}

	/** places title, toolbar and legend as the properties say */
	void layoutParts()
	{
		// Everything is taken out first, including whatever holds the west region, which may be
		// the combined toolbar and legend panel from an earlier call, so repeated calls leave no
		// stale part behind.
		remove(_titleLabel);
		remove(_toolbar);
		remove(_legendPanel);
		Component west = ((BorderLayout)getLayout()).getLayoutComponent(BorderLayout.WEST);
		if (west != null)
			remove(west);
		_titleLabel.setText(_plotLayout.getTitle() != null && !_plotLayout.getTitle().isEmpty()
			? _plotLayout.getTitle() : _properties.title);
		if (_properties.hasTitle)
			add(_titleLabel,BorderLayout.NORTH);
		// The toolbar shows only when both the properties and the layout ask for it.
		if (_properties.hasToolbar && _plotLayout._hasToolbar)
			add(_toolbar,BorderLayout.WEST);
		if (_properties.hasLegend && _plotLayout._hasLegend)
		{
			int pos = _properties.legendPosition;
			// RIGHT maps to east, LEFT to west, and anything else to south; TOP moves to north
			// only when no title occupies it, so TOP with a title shows the legend at the bottom.
			String where = pos == LEGEND_RIGHT ? BorderLayout.EAST : pos == LEGEND_LEFT ? BorderLayout.WEST
				: BorderLayout.SOUTH;
			if (pos == LEGEND_TOP && !_properties.hasTitle)
				where = BorderLayout.NORTH;
			// A BorderLayout region holds one component, so when the legend and the toolbar both
			// need the west side they are wrapped in one panel, toolbar outermost.
			if (BorderLayout.WEST.equals(where) && _properties.hasToolbar && _plotLayout._hasToolbar)
			{
				JPanel westPanel = new JPanel(new BorderLayout());
				westPanel.add(_toolbar,BorderLayout.WEST);
				westPanel.add(_legendPanel,BorderLayout.CENTER);
				add(westPanel,BorderLayout.WEST);
			}
			else
				add(_legendPanel,where);
		}
		revalidate();
		repaint();
	}

	public void setTitle(String title)
	{
		// Both titles are set so the label shows the new title whichever of the two layoutParts
		// picks.
		_plotLayout.setTitle(title);
		_properties.title = title;
		layoutParts();
	}

	public String getTitle()
	{
		return _titleLabel.getText();
	}

	public void configurePanel(G2dPanelProp properties)
	{
		_properties = properties;
		_titleLabel.setFont(PlotDefaultsManager.getDefaults().titleFont);
		// Rebuilding the viewports lets new per-viewport plot properties take effect, not just the
		// title font.
		buildViewports();
	}

	public G2dPanelProp getProperties()
	{
		return _properties;
	}

	public void resetProperties(G2dPanelProp properties)
	{
		configurePanel(properties);
	}

	public void setDisplayUnitsSystem(int unitsSystem)
	{
		_unitsSystem = unitsSystem;
		repaint();
	}

	/** the units word of a unit system: 0 English, 1 SI */
	public String getDisplayUnitsString(int unitsSystem)
	{
		return unitsSystem == 1 ? "SI" : "English";
	}

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}

	public LegendPanel getLegendPanel()
	{
		return _legendPanel;
	}

	public ViewportToolbar getViewportToolbar()
	{
		return _toolbar;
	}

	public Viewport[] getViewports()
	{
		return _viewports;
	}

	/** curves without line properties take their parameter's style from the DataTypeFactory */
	public void useLineStyles(boolean useLineStyles)
	{
		_useLineStyles = useLineStyles;
	}

	public void moveLegendToPosition(int position)
	{
		_properties.legendPosition = position;
		layoutParts();
	}

	/** shows the layout's viewports */
	public void buildComponents(PlotLayout layout)
	{
		_plotLayout = layout;
		// a new layout starts with a new toolbar; tools are added after building
		remove(_toolbar);
		// The old toolbar is removed from the panel first; layoutParts, run at the end of
		// buildViewports, puts the new one in place.
		_toolbar = new ViewportToolbar(this);
		buildViewports();
	}

	/** shows the objects in one viewport on the first axes */
	public void buildComponents(Vector objects)
	{
		buildComponents(objects,null);
	}

	/** shows the objects in one viewport, the i-th with the i-th line properties */
	public void buildComponents(Vector objects,Vector lineProperties)
	{
		PlotLayout layout = new PlotLayout();
		layout.setTitle(_properties.title);
		ViewportLayout vp = layout.addViewport();
		for (int i = 0; objects != null && i < objects.size(); i++)
		{
			// Pairs by index: a missing entry, or one that is not G2dLineProperties, leaves that
			// curve without line properties; with three objects and one property only the first
			// object uses it.
			Object lp = lineProperties != null && i < lineProperties.size() ? lineProperties.get(i) : null;
			G2dObject obj = (G2dObject)objects.get(i);
			if (lp instanceof G2dLineProperties)
				vp.addCurve(yAxisOf(obj),obj,(G2dLineProperties)lp);
			else
				vp.addCurve(yAxisOf(obj),obj,(G2dLineProperties)null);
		}
		buildComponents(layout);
	}

	/** shows the objects, each list in one viewport; objects given directly share one viewport */
	public void buildComponents(List dataSets,boolean hasLegend,boolean hasToolbar)
	{
		PlotLayout layout = new PlotLayout();
		layout.setHasLegend(hasLegend);
		layout.setHasToolbar(hasToolbar);
		ViewportLayout vp = null;
		// Loose G2dObjects share one viewport made at the first of them, while each nested List
		// gets its own; for [a, [b, c], d] the result is viewport one with a and d, then viewport
		// two with b and c. Entries of any other type are ignored.
		for (Object o : dataSets)
		{
			if (o instanceof G2dObject)
			{
				if (vp == null)
					vp = layout.addViewport();
				vp.addCurve(yAxisOf((G2dObject)o),(G2dObject)o,(G2dLineProperties)null);
			}
			else if (o instanceof List)
			{
				ViewportLayout listVp = layout.addViewport();
				for (Object obj : (List)o)
				{
					if (obj instanceof G2dObject)
						listVp.addCurve(yAxisOf((G2dObject)obj),(G2dObject)obj,(G2dLineProperties)null);
				}
			}
		}
		// Guarantees at least one viewport even when nothing usable was given.
		if (layout.getViewportLayouts().isEmpty())
			layout.addViewport();
		buildComponents(layout);
	}

	static String yAxisOf(G2dObject obj)
	{
		// Only the exact name "Y2" goes to the second axis; a null or any other name falls back to
		// Y1.
		return "Y2".equals(obj.getYAxisName()) ? "Y2" : "Y1";
	}

	/** an empty plot with one viewport */
	public void buildDefaultComponents()
	{
		buildComponents(new Vector());
	}

	public void setPlotObjects(Vector objects)
	{
		buildComponents(objects,null);
	}

	public void setPlotObjects(Vector objects,Vector lineProperties)
	{
		buildComponents(objects,lineProperties);
	}

	/** removes all data */
	public void clearPanel()
	{
		_plotLayout = new PlotLayout();
		buildViewports();
	}

	void buildViewports()
	{
		_viewportPanel.removeAll();
		List<ViewportLayout> layouts = _plotLayout.getViewportLayouts();
		_viewports = new Viewport[layouts.size()];
		if (_useLineStyles)
			DataTypeFactory.getFactory().reset();
		for (int i = 0; i < layouts.size(); i++)
		{
			// Viewport i takes plot property i; with two properties and three viewports, the third
			// gets a default G2dPlotProp.
			G2dPlotProp prop = i < _properties.plotProps.size() ? _properties.plotProps.get(i) : new G2dPlotProp();
			_viewports[i] = new Viewport(this,layouts.get(i),prop);
			_viewportPanel.add(_viewports[i]);
		}
		// The legend is refreshed only after all viewports exist, then layoutParts re-adds the
		// surrounding parts.
		_legendPanel.refreshLegendItems();
		layoutParts();
	}

	/** fits every viewport to its data and draws again */
	public void paintGfx()
	{
		zoomToAll();
	}

	public void zoomToAll()
	{
		for (Viewport vp : _viewports)
			vp.zoomToAll();
		repaint();
	}

	/** shows the time window on the time axes */
	public void plotTimeWindow(TimeWindowPlotData timeWindow)
	{
		for (Viewport vp : _viewports)
		{
			// Only viewports with a time axis are changed; the others keep their x range.
			if (vp._timeAxis)
			{
				vp._x1.setRange(timeWindow.getStartTime(),timeWindow.getEndTime());
				vp.repaint();
			}
		}
	}

	/** adds a tool button; the tool's class (a MouseListener) is made when it is turned on */
	public void addTool(ToolbarButtonProp prop)
	{
		// The icon path is looked up on the class path; a null path or a missing resource gives a
		// text button labelled with the tool tip.
		URL url = prop.up == null ? null : getClass().getClassLoader().getResource(prop.up);
		JToggleButton button = url == null ? new JToggleButton(prop.toolTipText) : new JToggleButton(new ImageIcon(url));
		button.setToolTipText(prop.toolTipText);
		button.addActionListener(e -> setTool(prop.adapter,button.isSelected()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// The row is the current component count, so each new button goes below the last.
		gbc.gridy = _toolbar.getComponentCount();
		gbc.anchor = GridBagConstraints.NORTH;
		_toolbar.add(button,gbc);
		_toolbar.revalidate();
	}

	void setTool(String className,boolean on)
	{
		for (Viewport vp : _viewports)
		{
			// Any listener of the same class is removed first, so turning a tool on twice does not
			// attach two copies; getMouseListeners returns an array, so removing inside the loop
			// does not disturb it.
			for (MouseListener l : vp.getMouseListeners())
			{
				if (l.getClass().getName().equals(className))
				{
					vp.removeMouseListener(l);
					if (l instanceof java.awt.event.MouseMotionListener)
						vp.removeMouseMotionListener((java.awt.event.MouseMotionListener)l);
				}
			}
			if (!on)
				continue;
			try
			{
				// Each viewport gets its own instance through the public no-argument constructor,
				// and a failure is printed while the next viewport is still tried. Tools sit on
				// the current viewports only, so viewports rebuilt later start without them.
				Object tool = Class.forName(className).getConstructor().newInstance();
				vp.addMouseListener((MouseListener)tool);
				if (tool instanceof java.awt.event.MouseMotionListener)
					vp.addMouseMotionListener((java.awt.event.MouseMotionListener)tool);
			}
			catch (ReflectiveOperationException | ClassCastException e)
			{
				System.out.println("setTool:cannot make plot tool " + className + " Error:" + e);
			}
		}
	}

	/** the data of every curve of every viewport */
	public Vector getPlotObjects()
	{
		Vector objects = new Vector();
		// Reads the curves from the layout, not the viewports, in viewport then curve order.
		for (ViewportLayout vp : _plotLayout.getViewportLayouts())
		{
			for (ViewportLayout.Curve c : vp._curves)
				objects.add(c.data);
		}
		return objects;
	}

	public void removeObjectSelectionListener(ObjectSelectionListener listener)
	{
		_selectionListeners.remove(listener);
	}

	public void addObjectSelectionListener(ObjectSelectionListener listener)
	{
		if (!_selectionListeners.contains(listener))
			_selectionListeners.add(listener);
	}

	/** tells the listeners which glyph has a point within 4 pixels of the click */
	void fireObjectSelection(Viewport vp,int x,int y)
	{
		for (Object o : vp.getGlyphVector())
		{
			G2dGlyph glyph = (G2dGlyph)o;
			G2dObject obj = glyph.getG2dObject();
			for (int c = 0; c < obj.getCurveCount(); c++)
			{
				double[] xs = obj.getXValues(c);
				double[] ys = obj.getYValues(c);
				for (int i = 0; xs != null && ys != null && i < Math.min(xs.length,ys.length); i++)
				{
					// The hit test is a square of 4 pixels either way: a point mapped to (100, 50)
					// is hit by a click at (103, 46) but not at (105, 50).
					if (Math.abs(glyph._scale.e2x(xs[i] + obj.getGmtOffset()) - x) <= 4 && Math.abs(glyph._scale.n2y(ys[i]) - y) <= 4)
					{
						ObjectSelectionEvent e = new ObjectSelectionEvent(glyph);
						// Iterates over a copy so a listener may add or remove listeners during
						// the event.
						for (ObjectSelectionListener l : new ArrayList<>(_selectionListeners))
							l.objectSelectionChanged(e);
						// Only the first hit is reported, one event per click; the order of the
						// glyph vector decides which glyph wins.
						return;
					}
				}
			}
		}
	}

	/** false lets a double click open the plot in its own window */
	public boolean ignorePopupPlotEvent()
	{
		return false;
	}

	public void showPopupPlot()
	{
		if (ignorePopupPlotEvent())
			return;
		G2dDialog dialog = createPopupPlot();
		dialog.setTitle(getTitle());
		dialog.setVisible(true);
	}

	/** a dialog that shows this panel's layout at full size */
	protected G2dDialog createPopupPlot()
	{
		G2dDialog dialog = new G2dDialog();
		// The dialog's panel gets the same PlotLayout object and builds its own viewports from the
		// same curves.
		dialog.getPlotpanel().buildComponents(_plotLayout);
		return dialog;
	}

	protected JPopupMenu createThumbnailPopupMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem zoom = new JMenuItem("Zoom to All");
		zoom.addActionListener(e -> zoomToAll());
		menu.add(zoom);
		JMenuItem plot = new JMenuItem("Plot...");
		plot.addActionListener(e -> showPopupPlot());
		plot.setEnabled(!ignorePopupPlotEvent());
		menu.add(plot);
		return menu;
	}

	void showThumbnailPopupMenu(Component c,int x,int y)
	{
		createThumbnailPopupMenu().show(c,x,y);
	}

	private java.awt.print.PageFormat _pageFormat;

	/** The plot as it is drawn now. */
	private java.awt.image.BufferedImage image()
	{
		// At least 1 by 1, because BufferedImage rejects zero sizes, which a panel not yet laid
		// out has.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(getWidth(), 1),
				Math.max(getHeight(), 1), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		paint(g);
		g.dispose();
		return img;
	}

	/** Puts a picture of the plot on the system clipboard. */
	public void copyToClipboard()
	{
		// The picture is taken at the time of copying; later changes to the plot do not alter what
		// was put on the clipboard.
		final java.awt.Image img = image();
		java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.Transferable()
		{
			public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
			{
				return new java.awt.datatransfer.DataFlavor[] { java.awt.datatransfer.DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor)
			{
				return java.awt.datatransfer.DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(java.awt.datatransfer.DataFlavor flavor)
					throws java.awt.datatransfer.UnsupportedFlavorException
			{
				if (!isDataFlavorSupported(flavor))
					throw new java.awt.datatransfer.UnsupportedFlavorException(flavor);
				return img;
			}
		}, null);
	}

	/** Lets the user choose the page the plot is printed on. */
	public void pageSetup()
	{
		java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
		// Starts from the last chosen format, or the printer default the first time; cancelling
		// the dialog returns the format passed in, so the earlier choice is kept.
		_pageFormat = job.pageDialog(_pageFormat == null ? job.defaultPage() : _pageFormat);
	}

	/** Prints the plot, fitted to the page, after the print dialog. */
	public void print()
	{
		java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
		final java.awt.image.BufferedImage img = image();
		job.setPrintable((g, format, page) -> {
			// The plot always fits one page, so any page index beyond 0 ends the job.
			if (page > 0)
				return java.awt.print.Printable.NO_SUCH_PAGE;
			drawFitted((java.awt.Graphics2D)g, img, format);
			return java.awt.print.Printable.PAGE_EXISTS;
		}, _pageFormat == null ? job.defaultPage() : _pageFormat);
		if (job.printDialog())
		{
			try
			{
				job.print();
			}
			catch (java.awt.print.PrinterException e)
			{
				System.out.println("G2dPanel.print: " + e);
			}
		}
	}

	/** Shows the page as it would print. */
	public void printPreview()
	{
		java.awt.print.PageFormat format = _pageFormat == null ? java.awt.print.PrinterJob.getPrinterJob().defaultPage() : _pageFormat;
		// The white image is the size of the whole paper, so the margins around the imageable area
		// show in the preview.
		java.awt.image.BufferedImage page = new java.awt.image.BufferedImage((int)format.getWidth(), (int)format.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = page.createGraphics();
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		drawFitted(g, image(), format);
		g.dispose();
		javax.swing.JOptionPane.showMessageDialog(this, new JLabel(new ImageIcon(page)), "Print Preview",
				javax.swing.JOptionPane.PLAIN_MESSAGE);
	}

	private static void drawFitted(java.awt.Graphics2D g, java.awt.image.BufferedImage img, java.awt.print.PageFormat format)
	{
		// One scale for both directions keeps the aspect ratio: an image 936 by 400 on an
		// imageable area 468 by 648 gets min(0.5, 1.62) = 0.5 and is drawn 468 by 200 at that
		// area's top left corner. A small plot is enlarged the same way.
		double scale = Math.min(format.getImageableWidth() / img.getWidth(), format.getImageableHeight() / img.getHeight());
		g.translate(format.getImageableX(), format.getImageableY());
		g.scale(scale, scale);
		g.drawImage(img, 0, 0, null);
	}
}
