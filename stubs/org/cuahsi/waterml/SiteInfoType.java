// Stand-in for org.cuahsi.waterml of the WaterML 1.1 JAXB binding (not served by any registry): a site: name, codes, location, vertical datum, time zone.
package org.cuahsi.waterml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SiteInfoType")
public class SiteInfoType extends SourceInfoType {
	/**
	 * Elements of the full schema's site that are not bound here, such as elevation_m and
	 * siteProperty, are dropped on unmarshal.
	 */
	protected String siteName;
	protected List<SiteCode> siteCode;
	protected TimeZoneInfo timeZoneInfo;
	protected GeoLocation geoLocation;
	protected String verticalDatum;

	public String getSiteName() {
		return siteName;
	}

	public List<SiteCode> getSiteCode() {
		if (siteCode == null) {
			siteCode = new ArrayList<SiteCode>();
		}
		return siteCode;
	}

	public TimeZoneInfo getTimeZoneInfo() {
		return timeZoneInfo;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	public String getVerticalDatum() {
		return verticalDatum;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class SiteCode {
		@XmlValue
		protected String value;
		@XmlAttribute
		protected String agencyCode;

		public String getValue() {
			return value;
		}

		public String getAgencyCode() {
			return agencyCode;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class GeoLocation {
		protected GeogLocationType geogLocation;

		public GeogLocationType getGeogLocation() {
			return geogLocation;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class TimeZoneInfo {
		protected DefaultTimeZone defaultTimeZone;
		protected DaylightSavingsTimeZone daylightSavingsTimeZone;
		@XmlAttribute
		protected Boolean siteUsesDaylightSavingsTime;

		public DefaultTimeZone getDefaultTimeZone() {
			return defaultTimeZone;
		}

		public DaylightSavingsTimeZone getDaylightSavingsTimeZone() {
			return daylightSavingsTimeZone;
		}

		public Boolean isSiteUsesDaylightSavingsTime() {
			return siteUsesDaylightSavingsTime;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class DefaultTimeZone {
			@XmlAttribute
			protected String zoneAbbreviation;
			@XmlAttribute
			protected String zoneOffset;

			public String getZoneAbbreviation() {
				return zoneAbbreviation;
			}

			public String getZoneOffset() {
				return zoneOffset;
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class DaylightSavingsTimeZone {
			@XmlAttribute
			protected String zoneAbbreviation;
			@XmlAttribute
			protected String zoneOffset;

			public String getZoneAbbreviation() {
				return zoneAbbreviation;
			}

			public String getZoneOffset() {
				return zoneOffset;
			}
		}
	}
}
