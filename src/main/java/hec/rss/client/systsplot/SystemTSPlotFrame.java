/*
 * Provides the dialog window for a system time-series plot: it hosts a SystemTSPlotPanel and
 * builds the File, Edit and View menus around that panel's graphics panel. initDialog must run
 * before setSystem or makeMenus, because it creates _plotPanel, which both use. setSystem passes
 * the system and run time window to the panel and then rebuilds the whole menu bar, and buildPlots
 * forwards an operating rule to the panel. Anonymous menu listeners reach the frame's fields
 * through the package-level static accessors at the bottom.
 */
package hec.rss.client.systsplot;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.LegendPanelViewMenuFactory;
import hec.model.RunTimeWindow;
import hec.rss.model.OpRule;
import hec.rss.model.RssSystem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import rma.util.RMAIO;

public class SystemTSPlotFrame
	extends G2dDialog {
	private RssSystem _rsys;
	private RunTimeWindow _rtw;
	private SystemTSPlotPanel _plotPanel;

	protected JMenu _fileMenu;
	protected JMenu _viewMenu;

	private JMenuItem _jmi_Tab;

	private JMenuBar _jmb;

	private JMenu _editMenu;

	private JCheckBoxMenuItem _alwaysOnTopMenu;
	private JMenuItem _visibleLegendMenuItem;

	public SystemTSPlotFrame() {

	}

	public SystemTSPlotFrame(Frame owner, String title) {
		super(owner, title);
	}

	protected void initDialog() {
		initLayout();
	}

	/**
	 * Sets _gfxPanel, inherited from the dialog base, to the panel's graphics panel.
	 */
	private void initLayout() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		_plotPanel = new SystemTSPlotPanel();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_plotPanel,BorderLayout.CENTER);
		_gfxPanel = _plotPanel.getG2dPanel();

	}

	/**
	 * Calling it again replaces the menu bar with a fresh one rather than adding items to the old
	 * one.
	 */
	public void setSystem(RssSystem rsys, RunTimeWindow rtw){
		_rsys = rsys;
		_rtw = rtw;
		_plotPanel.setSystem(rsys, rtw);
		makeMenus();
	}

	public void makeMenus() {
		_jmb = new JMenuBar();

		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic(KeyEvent.VK_F);
		_jmi_Tab = new JMenuItem("Tabulate", KeyEvent.VK_T);
		_jmi_Tab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		_fileMenu.add(_jmi_Tab);
		_fileMenu.addSeparator();

		// Copy to Clipboard is offered only on a 32-bit JVM when RMAIO reports OS type 0 or 1.
		if ("32".equals(System.getProperty("sun.arch.data.model")) && 
				(RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0)) {
			JMenuItem jmi;
			jmi = new javax.swing.JMenuItem("Copy to Clipboard", 111);
			jmi.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					_plotPanel.getG2dPanel().copyToClipboard();
				}
			});
			_fileMenu.add(jmi);
			_fileMenu.addSeparator();
		}

		JMenuItem jmi2 = new javax.swing.JMenuItem("Print", KeyEvent.VK_P);
		jmi2.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_P, ActionEvent.CTRL_MASK, false));
		jmi2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_plotPanel.getG2dPanel().print();
			}
		});
		_fileMenu.add(jmi2);

		JMenuItem pageSetup = new JMenuItem("Page Setup", KeyEvent.VK_S);
		pageSetup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_plotPanel.getG2dPanel().pageSetup();
			}
		});
		_fileMenu.add(pageSetup);

		JMenuItem printPreview = new JMenuItem("Print Preview");
		printPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_plotPanel.getG2dPanel().printPreview();
			}
		});
		_fileMenu.add(printPreview);
		_fileMenu.addSeparator();

		// Close only hides the frame, while the window's own close button disposes it, as set in
		// initLayout.
		JMenuItem jmi = new javax.swing.JMenuItem("Close", KeyEvent.VK_C);
		jmi.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_W, 
			java.awt.event.ActionEvent.CTRL_MASK, false));
		jmi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setVisible(false);
			}
		});
		_fileMenu.add(jmi);
		_jmb.add(_fileMenu);

		_editMenu = new JMenu("Edit");
		_editMenu.setMnemonic(KeyEvent.VK_E);
		JMenuItem plotProps = new JMenuItem("Plot Properties ...", KeyEvent.VK_P);
		plotProps.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
			}
		});
		_editMenu.add(plotProps);
		_jmb.add(_editMenu);
		_viewMenu = new JMenu("View");
		_viewMenu.setMnemonic(KeyEvent.VK_V);

		_jmb.add(_viewMenu);
		// Always On Top exists only when the OS type is not 2, so _alwaysOnTopMenu stays null
		// otherwise.
		if ( RMAIO.getOSType() != 2 ) {
			_alwaysOnTopMenu = new JCheckBoxMenuItem("Always On Top");
			_alwaysOnTopMenu.setMnemonic(KeyEvent.VK_A);

			_alwaysOnTopMenu.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					setAlwaysOnTop(_alwaysOnTopMenu.isSelected());
				}
			});
			_viewMenu.add(_alwaysOnTopMenu);
		}
		_viewMenu.add(new AbstractAction("Zoom to all"){
			public void actionPerformed(ActionEvent e) {
				getPlotPanel(SystemTSPlotFrame.this).zoomToAll();
			}});

		// The graphics panel must already exist here, so setSystem has to follow initDialog.
		JMenu zoomPanelToolbarMenu = new LegendPanelViewMenuFactory().createLegendViewMenu(_plotPanel.getG2dPanel());
		_viewMenu.add(zoomPanelToolbarMenu);
		_visibleLegendMenuItem = new JMenuItem("Hide Legend");
		// The toggle reads its state from the item's label: a label starting with "Hide" means the
		// legend is shown now, so it is hidden and the label flips.
		_visibleLegendMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(getVisibleLegendMenuItem(SystemTSPlotFrame.this).getText().startsWith("Hide")){
					getPlotPanel(SystemTSPlotFrame.this).setLegendVisible(false);
					getVisibleLegendMenuItem(SystemTSPlotFrame.this).setText("Show Legend");
				}else{
					getPlotPanel(SystemTSPlotFrame.this).setLegendVisible(true);
					getVisibleLegendMenuItem(SystemTSPlotFrame.this).setText("Hide Legend");
				}
			}});
		_viewMenu.add(_visibleLegendMenuItem);

		// Each time the View menu opens, the checkbox is resynced with the window's real
		// always-on-top state. The same OS check avoids touching the null menu item.
		_viewMenu.addMenuListener( new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) { 
			}
			public void menuSelected(MenuEvent e) { 
				if ( RMAIO.getOSType() != 2 )
					_alwaysOnTopMenu.setSelected(isAlwaysOnTop());
			}});
		setJMenuBar(_jmb);
	}


	public void buildPlots(OpRule opr){
		_plotPanel.buildPlots( opr);
	}

	/**
	 * Package-level static accessors give the anonymous listeners a route to the private fields
	 * through the outer instance.
	 */
	static JCheckBoxMenuItem getAlwaysOnTopMenu(SystemTSPlotFrame aptb) {
		return aptb._alwaysOnTopMenu;
	}

	static SystemTSPlotPanel getPlotPanel(SystemTSPlotFrame aptb) {
		return aptb._plotPanel;
	}

	static JMenuItem getVisibleLegendMenuItem(SystemTSPlotFrame aptb) {
		return aptb._visibleLegendMenuItem;
	}
}
