/*
 * Shows text in a G2dComponent through a JLabel that fills its centre, and offers a popup menu
 * whose Edit Properties item opens a properties dialog. editProperties copies the current text,
 * font, colours and G2dBorder settings into a new G2dLabelDrawProp, which is shared with a pattern
 * panel and a font panel. When OK is pressed, PropertiesOKListener copies the font, background,
 * border and text colour back from that object. Listeners added through addPropertiesOKListener
 * are attached to each dialog opened after they were added.
 */
package hec.gfx2d;

import hec.geometry.i;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;

public class ViewportTextComponent extends G2dComponent implements G2dPointerComponent
{
	JLabel label;
	private static final long serialVersionUID = 1L;
	
	G2dLabelDrawProp properties;
	
	List<ActionListener> mPropertiesOKListeners = new ArrayList<>();
	
	public ViewportTextComponent()
	{
		setLayout(new BorderLayout());
		label = new JLabel();
		setBackground(null);
		label.setBackground(Color.green);
		add(label,BorderLayout.CENTER);
	}

	public Font getFont() 
	{
		// label is still null if this runs while the superclass constructor is executing, because
		// field initializers run only after it returns. In that case the component's own font is
		// used.
		return label != null ? label.getFont() : super.getFont();
	}

	public void setFont(Font font) 
	{
		super.setFont(font);
		if(label != null)
		{
			label.setFont(font);
		}
	}

	public void setText(String text)
	{
		label.setText(text);
	}
	
	public String getText()
	{
		return label.getText();
	}
	
	public boolean objectPopupMenu(i p, int clicksToTrigger)
	{
		Rectangle bbox = getBounds();
		// Shows the popup at p.a, p.b in this component's coordinates and always reports the
		// request as handled.
		_popupMenu.show(this, p.a, p.b);
		return true;
	}
	
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu("Label Properties");
	
		RmaJMenuLabel labelLabel = new RmaJMenuLabel("Text Layer");
		Font fontl = labelLabel.getFont();
		labelLabel.setFont(new Font(fontl.getName(), Font.ITALIC, fontl.getSize()));
		_popupMenu.add(labelLabel);
		_popupMenu.addSeparator();
		
		final JMenuItem propertiesMenu = new JMenuItem("Edit Properties");
		propertiesMenu.setName("EDIT_PROPERTIES");
		propertiesMenu.addActionListener(new EditPropertyListener(this));
		
		_popupMenu.add(propertiesMenu);
	}
		
	public G2dMouseAdapter setMouseAdapter(G2dMouseAdapter adapter)
	{
		return super.setMouseAdapter(adapter);
	}
	
	public void setMouseAdapter(String clsName)
	{
		super.setMouseAdapter(clsName);
	}
	
	@Override
	public boolean objectSelect(i p, int clicksToTrigger)
	{
		// Returns false for every point, so this component never reports a selection.
		return false;
	}

	public void editProperties()
	{
		// PropertiesOKListener reads this object through owner.properties, so both panels must
		// edit this same instance.
		properties = new G2dLabelDrawProp();
		
		Cursor savedCursor = getCursor();
		// The wait cursor covers the building of the panels and the dialog, and is restored before
		// the dialog is shown.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		G2dPatternPropertiesPanel patternPanel = new G2dPatternPropertiesPanel();
		G2dFontPropertiesPanel fontPanel = new G2dFontPropertiesPanel();
		
		properties.text=getText();
		properties.setFont(getFont());
		Color fg = label.getForeground();
		properties.textColor = fg != null ? fg : Color.black;
		Color bg = getBackground();
		properties.setBackgroundColor(getBackground());
		// The constructor sets the background to null, so by default the dialog starts with
		// background drawing off.
		properties.setDrawBackground(bg != null);
		Border border = getBorder();
		properties.drawBorder = false;
		// Only a G2dBorder's colour, thickness and dash pattern can be carried over. Any other
		// border leaves drawBorder false, and an OK with the border still off removes it.
		if(border != null && border instanceof G2dBorder)
		{
			properties.drawBorder = true;
			properties.borderColor = ((G2dBorder)border).getLineColor();
			properties.borderWeight = ((G2dBorder)border).getThickness();
			properties.borderStyle = ((G2dBorder)border).getBorderStyle();
		}
		patternPanel.setData(properties);
		fontPanel.setData(properties);
		
		G2dPropertiesDlg propDialog = null;
		
		ActionListener okListener=new PropertiesOKListener( this);

		Window win = SwingUtilities.windowForComponent(this);
		// The dialog's owner is the enclosing window, passed as a Dialog when it is one and cast
		// to Frame otherwise.
		if (win instanceof java.awt.Dialog)
		{			
			propDialog = new G2dPropertiesDlg((java.awt.Dialog)win, false, "Edit Label Properties",
                    new DefaultJPanel[] { patternPanel, fontPanel}
            );
			propDialog.addOKListener(okListener);
		}
		else
		{
			propDialog = new G2dPropertiesDlg((java.awt.Frame) win, false, "Edit Label Properties",
                    new DefaultJPanel[] { patternPanel, fontPanel}
           );
			propDialog.addOKListener(okListener);
		}
		// also notify the OK listeners registered through addPropertiesOKListener
		for(int i = 0; i < mPropertiesOKListeners.size(); i++)
		{
			
			ActionListener l = mPropertiesOKListeners.get(i);
			if(l != null)
			{
				propDialog.addOKListener(l);
			}
		}
		setCursor(savedCursor);
		propDialog.pack();
		propDialog.setVisible(true);
	}
	
	public void addPropertiesOKListener(ActionListener l)
	{
		if(l != null)
		{
			mPropertiesOKListeners.add(l);
		}
	}

	/**
	 * Static, so it holds its owner explicitly and acts on that owner's properties object.
	 */
	static class PropertiesOKListener implements ActionListener
	{
		final ViewportTextComponent owner;
		
		PropertiesOKListener(	ViewportTextComponent component)
		{
			this.owner = component;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			// Reads the values at OK time, so it applies whatever the panels have written into
			// owner.properties by then.
			owner.setFont(owner.properties.getFont());
			owner.setBackground(owner.properties.getBackgroundColor());
			if(owner.properties.drawBorder)
			{
				// The weight is cast to int, so any fraction is dropped; for example 2.7 becomes a
				// 2-pixel border.
				G2dBorder border = new G2dBorder(owner.properties.borderColor, (int)owner.properties.borderWeight, owner.properties.borderStyle);
				owner.setBorder(border);
			} else {
				owner.setBorder(null);
			}
			owner.label.setForeground(owner.properties.textColor);
			
			// revalidate lets the layout respond to the new font and border insets. Each child is
			// then repainted as well.
			owner.revalidate();
			owner.repaint();

			Component[] comps = owner.getComponents();
        	for(Component comp : comps)
        	{
        		comp.repaint();
        	}
			
		}

	}	
	
}
