package hec.rss.plugins.opsupport.client;

import hec.util.XMLUtilities;

import java.awt.Color;

import org.jdom.Element;

import rma.swing.RmaColor;

/**
 * Holds a set of properties.
 */
public class OsiTableProperty
	implements Cloneable
{
	
	private String _fontname;
	private boolean _italics;
	private boolean _bold;
	private Color _bgcolor;
	private Color _fgcolor;
	private int _type;
	private String _name;
	private boolean _useFgColor;
	private boolean _useBgColor;
	private boolean _useFont;
	private boolean _useBold;
	private boolean _useItalic;

	public OsiTableProperty()
	{
	}

	/**
	 * Saves the property as a child of the element passed in.
	 * @param parentElement
	 */
	public boolean saveData(Element parentElement)
	{
		// Always returns true.
		boolean success = true;
		
		Element thisElement = new Element("OsiTableProperty");
		parentElement.addContent(thisElement);

		XMLUtilities.addChildContent(thisElement, "Name", _name);
		XMLUtilities.addChildContent(thisElement, "Type", _type);

		XMLUtilities.addChildContent(thisElement, "UseFont", _useFont);
		XMLUtilities.addChildContent(thisElement, "Font", _fontname);
		
		XMLUtilities.addChildContent(thisElement, "UseItalic", _useItalic);
		XMLUtilities.addChildContent(thisElement, "Italics", _italics);
		
		XMLUtilities.addChildContent(thisElement, "UseBold", _useBold);
		XMLUtilities.addChildContent(thisElement, "Bold", _bold);

		XMLUtilities.addChildContent(thisElement, "UseBackground", _useBgColor);
		XMLUtilities.setChildElementAsColor(thisElement, "Background", _bgcolor);
		
		XMLUtilities.addChildContent(thisElement, "UseForeground", _useFgColor);
		XMLUtilities.setChildElementAsColor(thisElement, "Foreground", _fgcolor);
		
		
		return success;
	}
	
	public boolean loadData(Element thisElement)
	{
		boolean success = true;

		// keep the current value for any element not found
		_name = XMLUtilities.getChildElementAsString(thisElement, "Name", _name);
		_type = XMLUtilities.getChildElementAsInt(thisElement, "Type", _type);
		
		_useFont = XMLUtilities.getChildElementAsBoolean(thisElement, "UseFont", _useFont);
		_fontname = XMLUtilities.getChildElementAsString(thisElement, "Font", _fontname);

		_useItalic = XMLUtilities.getChildElementAsBoolean(thisElement, "UseItalic", _useItalic);
		_italics = XMLUtilities.getChildElementAsBoolean(thisElement, "Italics", _italics);
		
		_useBold = XMLUtilities.getChildElementAsBoolean(thisElement, "UseBold", _useBold);
		_bold = XMLUtilities.getChildElementAsBoolean(thisElement, "Bold", _bold);

		_useBgColor = XMLUtilities.getChildElementAsBoolean(thisElement, "UseBackground", _useBgColor);
		_bgcolor = XMLUtilities.getChildElementAsColor(thisElement, "Background", _bgcolor);

		_useFgColor = XMLUtilities.getChildElementAsBoolean(thisElement, "UseForeground", _useFgColor);
		_fgcolor = XMLUtilities.getChildElementAsColor(thisElement, "Foreground", _fgcolor);
	
		return success;
	}
	
	
	public String getFontName()
	{
		return _fontname;
	}
	public void setFontName(String fontname)
	{
		_fontname = fontname;
	}
	public boolean isItalics()
	{
		return _italics;
	}
	public void setItalics(boolean italics)
	{
		_italics = italics;
	}
	public boolean isBold()
	{
		return _bold;
	}
	public void setBold(boolean bold)
	{
		_bold = bold;
	}
	public Color getBgcolor()
	{
		return _bgcolor;
	}
	public void setBgcolor(Color bgcolor)
	{
		_bgcolor = bgcolor;
	}
	public Color getFgcolor()
	{
		return _fgcolor;
	}
	public void setFgcolor(Color fgcolor)
	{
		_fgcolor = fgcolor;
	}

	/**
	 * Returns the type of table property this is.
	 */
	public int getType() 
	{
		return _type;
	}

	/**
	 * Sets the type of table property this is.
	 */
	public void setType(int type)
	{
		_type = type;
	}

	@Override
	public OsiTableProperty clone()
	{
		try
		{
			// A shallow copy: the color and font name references are shared with the source.
			return (OsiTableProperty)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot be reached, since this class implements Cloneable.
			return null;
		}
	}

	/**
	 * Return the name of this property.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Returns a string describing the properties in the 
	 * param passed in string format.
	 */
	public String paramData()
	{
		// Gives "Name=..., Type=..., ..." in the order shown. Only the foreground, background and
		// font use flags are listed.
		StringBuilder builder = new StringBuilder();

		builder.append("Name=").append(_name).append(", ");
		builder.append("Type=").append(_type).append(", ");
		builder.append("UseForeground=").append(_useFgColor).append(", ");
		builder.append("Foreground=").append(RmaColor.color2String(_fgcolor)).append(", ");
		builder.append("UseBackground=").append(_useBgColor).append(", ");
		builder.append("Background=").append(RmaColor.color2String(_bgcolor)).append(", ");
		builder.append("Bold=").append(_bold).append(", ");
		builder.append("Italics=").append(_italics).append(", ");
		builder.append("UseFont=").append(_useFont).append(", ");
		builder.append("Fontname=").append(_fontname);

		return builder.toString();
	}


	/**
	 * Copies the attributes from the properties passed in to this one.
	 */
	public void set(OsiTableProperty properties) {

		if (properties == null) {
			return;
		}

		_fontname = properties._fontname;
		_italics = properties._italics;
		_bold = properties._bold;
		_bgcolor = properties._bgcolor;
		_fgcolor = properties._fgcolor;
		_name = properties._name;
		_useFgColor = properties._useFgColor;
		_useBgColor = properties._useBgColor;
		_useBold = properties._useBold;
		_useItalic = properties._useItalic;
		_useFont = properties._useFont;
	}

	/**
	 * Sets use of the foreground color property.
	 */
	public void setUseFgColor(boolean useFgColor) {
		_useFgColor = useFgColor;

	}

	/**
	 * Returns true if a foreground color property is set.
	 */
	public boolean usingFgColor() {
		return _useFgColor;
	}

	/**
	 * Sets use of the background color property.
	 */
	public void setUseBgColor(boolean useBgColor) {
		_useBgColor = useBgColor;

	}

	/**
	 * Returns true if a background color property is set.
	 */
	public boolean usingBgColor() {
		return _useBgColor;
	}

	/**
	 * Sets use of the font property.
	 */
	public void setUseFont(boolean useFont) {
		_useFont = useFont;

	}

	/**
	 * Returns true if a font property is set.
	 */
	public boolean usingFont() {
		return _useFont;
	}


	/**
	 * Returns true if a bold property is set.
	 */
	public boolean usingBold() {
		return _useBold;
	}

	/**
	 * Sets use of the bold property.
	 */
	public void setUseBold(boolean useBold) {
		_useBold = useBold;

	}

	/**
	 * Returns true if a italic property is set.
	 */
	public boolean usingItalic() {
		return _useItalic;
	}

	/**
	 * Sets use of the italic property.
	 */
	public void setUseItalic(boolean useItalic) {
		_useItalic = useItalic;

	}

	/**
	 * Clears all values in this property to their defaults.
	 */
	public void clear()
	{
		_fontname = null;
		_italics = false;
		_bold = false;
		_bgcolor = null;
		_fgcolor = null;
		// -1 differs from the 0 a new object starts with, so a cleared property and a new one can
		// be told apart.
		_type = -1;
		_name = null;
		_useFgColor = false;
		_useBgColor = false;
		_useFont = false;
		_useBold = false;
		_useItalic = false;
	}
}
