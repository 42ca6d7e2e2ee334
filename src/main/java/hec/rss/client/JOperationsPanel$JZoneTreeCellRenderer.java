/*
 * Renders the operations panel's zone and rule tree, styling each node by its user object and by
 * the panel's current operation set. It builds four fonts from the component's inherited font:
 * plain, bold, italic and strike-through. Each render lets the superclass set up the label and
 * then resets to the plain font. Bold then marks the guide curve zone, italic the inactive zone,
 * and strike-through any disabled rule, conditional or conditional block. When a system property
 * is set, rule references with no rule are drawn in red.
 */
package hec.rss.client;

import hec.rss.model.ConditionalBlockRef;
import hec.rss.model.OpRuleRef;
import hec.rss.model.RssConditional;
import hec.rss.model.StorageZone;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class JOperationsPanel$JZoneTreeCellRenderer extends ResTreeCellRenderer
{
	/**
	 * Read once, when the renderer is built, through Boolean.getBoolean: true only when the JVM
	 * system property DrawMissingRulesRed equals "true", ignoring case.
	 */
	private boolean _drawMissingRulesInRed = Boolean.getBoolean("DrawMissingRulesRed");
	private Font _font;
	private Font _boldFont;
	private Font _italicFont;
	private Font _strikeThruFont;
	/**
	 * Set only once all four fonts exist; it stays false while getFont() returns null, so
	 * initFonts tries again on a later render.
	 */
	private boolean _fontsInited;
	// Operations panel whose current operation set drives the rendering
	final JOperationsPanel _operationsPanel;
	
	public JOperationsPanel$JZoneTreeCellRenderer(JOperationsPanel operationsPanel)
	{
		super();
		_operationsPanel = operationsPanel;
		initFonts();
	}
	
	/**
	 * Makes plain, bold and italic fonts with the inherited name and size. The strike-through font
	 * is the plain font plus a STRIKETHROUGH_ON attribute. Does nothing if the fonts are already
	 * built or no font is available yet.
	 */
	private void initFonts()
	{
		if (_fontsInited)
			return;
		java.awt.Font fnt = getFont();
		if (fnt != null)
		{
			_font = new java.awt.Font(fnt.getName(), java.awt.Font.PLAIN, fnt.getSize());
			_boldFont = new java.awt.Font(fnt.getName(), java.awt.Font.BOLD, fnt.getSize());
			_italicFont = new java.awt.Font(fnt.getName(), java.awt.Font.ITALIC, fnt.getSize());
			// The plain font's attribute map plus the strikethrough entry gives a font that
			// matches plain text apart from the line through it.
			Map objmap = _font.getAttributes();
			objmap.put(java.awt.font.TextAttribute.STRIKETHROUGH, java.awt.font.TextAttribute.STRIKETHROUGH_ON);
			_strikeThruFont = new Font(objmap);
			_fontsInited = true;
		}
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = null;
		Object uo;
		
		// Until an operation set is loaded, every node keeps the superclass appearance.
		if (_operationsPanel._currentOpSet == null)
			return this;
		
		// Attempt to cast
		if (!(value instanceof DefaultMutableTreeNode))
			return this;
		
		// Called again because the constructor may have run before the component had a font.
		initFonts();
		node = (DefaultMutableTreeNode) value;
		// One renderer component draws every row, so the font is reset here; otherwise a bold or
		// struck font from the previous row would carry over.
		setFont(_font);

		uo = node.getUserObject();
		if (uo instanceof StorageZone)
		{
			// Set zone fonts as needed
			StorageZone sz = (StorageZone) uo;
			int id = sz.getIndex();
			// The guide curve test comes first. A zone whose index equals both the guide curve
			// index and the inactive index, say 3 for both, is drawn bold.
			if (id == _operationsPanel._currentOpSet.getGuideCurveZoneIndex())
				setFont(_boldFont);
			else if (id == _operationsPanel._currentOpSet.getInactiveZoneIndex())
				setFont(_italicFont);
		}
		else if (uo instanceof OpRuleRef)
		{
			// Red needs both the property and a reference that resolves to no rule. The
			// strike-through check below runs either way.
			if (_drawMissingRulesInRed)
				if (((OpRuleRef)uo).getRule() == null) setForeground(Color.red);
			// Whether the rule is disabled is decided by the panel's static helper from the tree
			// node.
			if (JOperationsPanel.isOpRuleDisabled(_operationsPanel, node)) setFont(_strikeThruFont);
		}
		else if (uo instanceof RssConditional)
		{
			if (JOperationsPanel.isOpRuleDisabled(_operationsPanel, node)) setFont(_strikeThruFont);			
		}
		else if (uo instanceof ConditionalBlockRef)
		{
			ConditionalBlockRef ref = (ConditionalBlockRef) uo;
			// Conditional blocks carry their own disabled flag, so the panel helper is not used
			// here.
			if (ref.isDisabled()) setFont(_strikeThruFont);			
		}

		return this;
	}
}
