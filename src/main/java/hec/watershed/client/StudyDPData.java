/*
 * Base class for study draw-property data that shares one StudyDrawProperties across all
 * instances. Each constructor loads it if it is not loaded yet; on a failure it logs, leaves it
 * null and calls the subclass's setDefaults. It also turns a font's style into a keyword.
 */
package hec.watershed.client;

import hec.watershed.map.StudyDrawPropertiesFactory;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.MapPropLoggingMarker;

@SuppressWarnings("serial")
public abstract class StudyDPData implements Serializable
{
	private static final MarkingClassLogger MAP_PROP_LOGGER =
		      MarkingClassLogger.forMarkingClass(MapPropLoggingMarker.class);
	
	Hashtable _properties = new Hashtable();
	/**
	 * Static, so one successful load serves every instance.
	 */
	static hec.watershed.map.StudyDrawProperties _props;
	
	protected StudyDPData()
	{
		init();
	}
	
	private void init()
	{
		if(_props==null)
		{
			try
			{
				_props=StudyDrawPropertiesFactory.createStudyDrawProperties();
				_props.loadProperties();
			}
			catch(Exception e)
			{
				System.out.println("StudyDPData.load: exception "+e);
				((MarkingClassLogger.Api) ((MarkingClassLogger.Api) MAP_PROP_LOGGER.atFine()).withCause(e)).log();
				// Left null after a failure, so the next construction tries to load again;
				// setDefaults runs only on this failure path.
				_props=null;
				setDefaults();
				return;
			}
		}
	}
	
	public abstract void setDefaults();
	
	/**
	 * Bold with italic gives "bolditalic", bold alone "bold", italic alone "italic", and a null
	 * font or neither style gives "plain".
	 */
	protected String getFontStyleString(Font font) {
		String strStyle;
	   if ( font == null ) {
		   strStyle = "plain";
	   } else {
		   if ( font.isBold() ) {
			   strStyle = font.isItalic() ? "bolditalic" : "bold";
		   } else {
			   strStyle = font.isItalic() ? "italic" : "plain";
		   }
	   }
	   return strStyle;
	}
	
}
