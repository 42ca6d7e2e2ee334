/*
 * Shows the layer visibility editor as a frame that holds a layer tree panel above an OK/Cancel
 * button panel, and passes OK, cancel, close, mode changes and child-dialog closing on to the tree
 * panel. The two-argument constructor only sets up layout, position, title, the window-close
 * handler and the arrow-key actions. The three-argument constructor then builds both panels and
 * sizes the frame. Almost every other method uses _layersPanel, so createLayersPanel must run
 * before them. Showing the frame rebuilds the tree; hiding it lets the panel close and then calls
 * the writeLayersConfiguration hook.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJFrame;
import rma.util.RMAIO;

/**
 * Frame used to modify the visibility of map layers.
 */
public class JLayerSelector extends RmaJFrame
{
	/** the panel that has the layer tree */
	protected JLayerSelectorTreePanel _layersPanel;
	/** the ok-cancel panel */
	protected ButtonCmdPanel cmdPanel;
	/** true if should be always on top */
	protected boolean _onTop;

	public JLayerSelector(JFrame parentFrame,boolean onTop,MapPanel mapPanel)
	{
		// Runs the shared frame setup first, so the panels are added to a content pane that
		// already has its GridBagLayout.
		this(parentFrame,onTop);

		createLayersPanel(parentFrame,mapPanel);
		// Packing lays out the newly added panels; the minimum size is then pinned to that packed
		// size so the frame cannot be shrunk below it.
		pack();
		setMinimumSize(getPreferredSize());
	}

	public JLayerSelector(JFrame parentFrame,boolean onTop)
	{
		_onTop = onTop;
		GridBagLayout gridBagLayout43 = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout43);
		setLocation();
		updateTitle();
		this.addWindowListener(new WindowClosingHandler(this));
		
		ActionListener upArrow = new UpArrowAction(this);
		ActionListener downArrow = new DownArrowAction(this);
		// The final true makes each arrow key fire on release rather than on press, and only while
		// focus is somewhere inside this frame.
		getRootPane().registerKeyboardAction(upArrow,KeyStroke.getKeyStroke(KeyEvent.VK_UP,0,true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(downArrow,KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0,true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		Dimension tmp = new Dimension();
		// At this point the content pane is still empty, so the three-argument constructor sets
		// the minimum size again after packing.
		setMinimumSize(getPreferredSize());
	}

	/** to be overridden if need to write out state of configuration, called when hidden */
	protected void writeLayersConfiguration()
	{
	}

	protected void setLocation(String str)
	{
		// Takes a position as two comma-separated numbers. A position such as "100,200" on a
		// 1920x1080 screen is applied, while "2500,200" falls outside the screen rectangle at 0,0
		// and is ignored.
		if(str != null)
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle screenRect = new Rectangle(screenSize);
			int x = RMAIO.parseInt(RMAIO.getType(str,","));
			int y = RMAIO.parseInt(RMAIO.getParam(str,","));
			
			if (screenRect.contains(x,y))
			{
				setLocation(x,y);
			}
		}		
	}

	protected void setSize(String str)
	{
		if(str != null)
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle screenRect = new Rectangle(screenSize);
			// A part that does not parse becomes -1. Rectangle.contains rejects negative sizes, so
			// such input returns early, just as a size larger than the screen does; for example
			// "800,600" on a 1920x1080 screen is applied.
			int w = (int)RMAIO.parseDouble(RMAIO.getType(str,","),-1);
			int h = (int)RMAIO.parseDouble(RMAIO.getParam(str,","),-1);

			Rectangle rect = new Rectangle(w,h);
			if (!screenRect.contains(rect))
				return;

			if (w > -1 && h > -1)
			{
				setSize(w,h);
			}
		}		
	}

	public void enterKeyPressed()
	{
		// Enter and Escape act only while keyboard focus is inside the layer tree panel.
		if (SwingUtilities.findFocusOwner(_layersPanel) != null)
			_layersPanel.ok();
	}

	public void escapeKeyPressed()
	{
		if (SwingUtilities.findFocusOwner(_layersPanel) != null)
			_layersPanel.cancel();
	}

	public void cancel()
	{
		_layersPanel.cancel();
	}

	public void ok()
	{
		_layersPanel.ok();
	}

	protected JLayerSelectorTreePanel createTreePanel(MapPanel mapPanel)
	{
		// Factory hook that a subclass can override to supply a different tree panel; this frame
		// is passed in three roles.
		return new JLayerSelectorTreePanel(this,this,this,true,mapPanel);
	}

	protected void createLayersPanel(JFrame parentFrame,MapPanel mapPanel)
	{
		// The tree sits in row 1 and takes all the extra space, while the button row below keeps
		// its height and stretches only across.
		_layersPanel = createTreePanel(mapPanel);
		GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
		gridBagConstraints35.gridx = 0;
		gridBagConstraints35.gridy = 1;
		gridBagConstraints35.weightx = 1.0D;
		gridBagConstraints35.weighty = 2.0D;
		gridBagConstraints35.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints35.fill = GridBagConstraints.BOTH;
		gridBagConstraints35.insets = new Insets(5,5,5,0);
		this.getContentPane().add(_layersPanel,gridBagConstraints35);

		cmdPanel = new ButtonCmdPanel(14);
		GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
		gridBagConstraints36.gridx = 0;
		gridBagConstraints36.gridy = 2;
		gridBagConstraints36.weightx = 0.0D;
		gridBagConstraints36.weighty = 0.0D;
		gridBagConstraints36.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints36.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints36.insets = new Insets(5,5,5,0);
		this.getContentPane().add(cmdPanel,gridBagConstraints36);
		cmdPanel.addCmdPanelListener(new OkCancelListener(this));
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_layersPanel.setMapPanel(mapPanel);
	}

	void onWindowClosing(WindowEvent e)
	{
		// Asks only when settings changed. Yes commits through ok(); No, or an unchanged state,
		// discards through cancel().
		if (isModified())
		{
			int resp = JOptionPane.showConfirmDialog(this,"Layer settings have changed. Save Changes?","Save Changes",JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.YES_OPTION)
			{
				_layersPanel.ok();
				return;
			}
		}
		_layersPanel.cancel();
	}

	public void closeChildDialogs()
	{
		_layersPanel.closeChildDialogs();		
	}

	public void setVisible(boolean state)
	{
		if (state == true)
		{
			// If the panel refuses to open, the method returns before super.setVisible, so the
			// frame stays hidden.
			if (!_layersPanel.canOpen())
				return;
			_layersPanel.rebuildTree();
			_layersPanel.setMenuState(null);
			_layersPanel.modeChanged();
		}
		else
		{
			// The panel finishes its closing work and the configuration hook runs while the frame
			// is still showing.
			_layersPanel.closing();
			writeLayersConfiguration();
		}
		super.setVisible(state);
		if (state == true)
		{
			// After the frame is visible, always-on-top is applied to the panel when this frame
			// was built with onTop.
			if (_onTop)
				_layersPanel.setAlwaysOnTop(_onTop);
			Dimension dim = getSize();
			setSize(dim.width,dim.height);
		}
	}

	public void modeChanged()
	{
		_layersPanel.modeChanged();
	}

	public void updateTitle()
	{
		Workspace workspace = AppDaddy.getWorkspace();
		if (workspace != null)
		{
			// The workspace title is appended when a workspace exists; otherwise the plain title
			// is used.
			this.setTitle("Layer Selector - " + workspace.getTitleName());
		}
		else
		{
			this.setTitle("Layer Selector");
		}
	}

	

}
