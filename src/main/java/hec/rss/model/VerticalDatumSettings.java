/*
 * Holds a location's native vertical datum with its shifts to NAVD88 and renders them as a
 * vertical-datum-info XML block whose offsets are derived from those shifts. The reflective field
 * accessors serve AsciiSerializable reading and writing, reporting failures as null or false
 * instead of throwing.
 */
package hec.rss.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.text.MessageFormat;

public class VerticalDatumSettings implements AsciiSerializable
{
	VerticalDatumType mType;
	/**
	 * Amount added to an NGVD29 elevation to get NAVD88; the XML writes it as the NGVD29-native
	 * offset to NAVD88 and negates it for the NAVD88-native offset to NGVD29.
	 */
	double mNGVDShiftToNAVD88;
	String mOtherName;
	double mOtherShiftToNAVD88;
	String mUnits;
	public static final String UNDEF = "Undef";
	
	public VerticalDatumSettings()
	{
		mType = VerticalDatumType.UNSPECIFIED;
		mNGVDShiftToNAVD88 = 0.0;
		mOtherName = UNDEF;
		mOtherShiftToNAVD88 =  0.0;
		mUnits = "";
	}
	
	/**
	 * Copies every field, so later setters on either object do not affect the other.
	 */
	public VerticalDatumSettings(VerticalDatumSettings aVerticalDatumSettings)
	{
		mType = aVerticalDatumSettings.mType;
		mNGVDShiftToNAVD88 = aVerticalDatumSettings.mNGVDShiftToNAVD88;
		mOtherName = aVerticalDatumSettings.mOtherName;
		mOtherShiftToNAVD88 =  aVerticalDatumSettings.mOtherShiftToNAVD88;
		mUnits = aVerticalDatumSettings.mUnits;
	}
	
	public void setUnits(String aUnits)
	{
		mUnits = aUnits;
	}
	
	public VerticalDatumType getType() {
		return mType;
	}

	public void setType(VerticalDatumType type) {
		this.mType = type;
	}

	public double getNGVDShiftToNAVD88() {
		return mNGVDShiftToNAVD88;
	}

	public void setNGVDShiftToNAVD88(double mngvdShiftToNAVD88) {
		this.mNGVDShiftToNAVD88 = mngvdShiftToNAVD88;
	}

	public String getLocalName() {
		return mOtherName;
	}

	public void setLocalName(String name) {
		this.mOtherName = name;
	}

	public double getLocalShiftToNAVD88() {
		return mOtherShiftToNAVD88;
	}

	public void setLocalShiftToNAVD88(double localShift) {
		this.mOtherShiftToNAVD88 = localShift;
	}

	/**
	 * Builds the block from four formats: argument 0 is the native datum, 1 the optional local
	 * name, 2 and 3 the two offset elements, and 4 the units, which default to an empty string.
	 */
	public String toVerticalDatumXml()
	{
		MessageFormat simpleShiftFormat = new MessageFormat(
			     "<vertical-datum-info unit=\"{4}\">\n" + 
			     "<native-datum>{0}</native-datum>\n" + "{1}{2}{3}" + 
			     "</vertical-datum-info>");
		
		MessageFormat localNameFormat = new MessageFormat("<local-datum-name>{0}</local-datum-name>\n");
		MessageFormat offsetNAVD88Format = new MessageFormat(
			     "   <offset estimate=\"true\">\n" + 
			     "     <to-datum>NAVD-88</to-datum>\n" + 
			     "     <value>{0}</value>\n" + 
			     "   </offset>\n");
		MessageFormat offsetNGVD29Format = new MessageFormat(
			     "   <offset estimate=\"true\">\n" + 
			     "     <to-datum>NGVD-29</to-datum>\n" + 
			     "     <value>{0}</value>\n" + 
			     "   </offset>\n");
 
		String xml = "";
		VerticalDatumType type = getType();
		try
		{
			// A null type returns an empty string, and so does OTHER, which has no case below.
			if (null == type) {
				return xml;
			}
			switch (type) {
			case NAVD88:
				xml = simpleShiftFormat.format(new String[]{"NAVD88", "", offsetNAVD88Format.format(new String[]{Double.toString(0.0)}), offsetNGVD29Format.format(new String[]{Double.toString(-1.0 * getNGVDShiftToNAVD88())}), mUnits});
				break;
			case NGVD29:
				String offsets = offsetNAVD88Format.format(new String[]{Double.toString(getNGVDShiftToNAVD88())});
				String offsets2 = offsetNGVD29Format.format(new String[]{Double.toString(0.0)});
				xml = simpleShiftFormat.format(new String[]{"NGVD29", "", offsets, offsets2, mUnits});
				break;
			case LOCAL:
				String localNameXml = localNameFormat.format(new String[]{getLocalName()});
				String offsetLocalToNAVD88 = offsetNAVD88Format.format(new String[]{Double.toString(getLocalShiftToNAVD88())});
				// The local offset to NGVD29 is the local shift less the NGVD shift: a local shift
				// of 2.0 and an NGVD shift of 1.0 give 2.0 to NAVD88 and 1.0 to NGVD29.
				String offsetLocalToNGVD29 = offsetNGVD29Format.format(new String[]{Double.toString(getLocalShiftToNAVD88() - getNGVDShiftToNAVD88())});
				xml = simpleShiftFormat.format(new String[]{"LOCAL", localNameXml, offsetLocalToNAVD88, offsetLocalToNGVD29, mUnits});
				break;
			case UNSPECIFIED:
				// Unspecified is written as a LOCAL datum named Unspecified, with the same fixed
				// value in both offset elements.
				String localNameXmlUnspecified = localNameFormat.format(new String[]{VerticalDatumType.UNSPECIFIED.toString()});
				String offsetLocalToNAVD88Unspecified = offsetNAVD88Format.format(new String[]{Double.toString(-3.4028234663852886E+38D)});
				String offsetLocalToNGVD29Unspecified = offsetNGVD29Format.format(new String[]{Double.toString(-3.4028234663852886E+38D)});
				xml = simpleShiftFormat.format(new String[]{"LOCAL", localNameXmlUnspecified, offsetLocalToNAVD88Unspecified, offsetLocalToNGVD29Unspecified, mUnits});
			}
		}
		catch (IllegalArgumentException iae) {
			// passArgumentError returns its argument unchanged, so the caller sees the original
			// exception.
			throw passArgumentError(iae);
		}
		return xml;
	}
	
	public Object getFieldObject(Field aField)
	{
		Object obj = null;
		try 
		{
			// A null result can mean either a null field or an access failure.
			obj = aField.get(this);
		}
		catch(IllegalAccessException ex)
		{
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Returns false instead of throwing when the field is inaccessible or the value has the wrong
	 * type.
	 */
	public boolean setFieldObject(Field aField, Object aValue)
	{
		boolean aSuccess = true;
		try 
		{
			aField.set(this, aValue);
		}
		catch (IllegalAccessException ex)
		{
			aSuccess = false;
		}
		catch (IllegalArgumentException ex)
		{
			aSuccess = false;
		}
		
		return aSuccess;
	}
	
	private static IllegalArgumentException passArgumentError(IllegalArgumentException argEx)
	{
		return argEx;
	}
}
