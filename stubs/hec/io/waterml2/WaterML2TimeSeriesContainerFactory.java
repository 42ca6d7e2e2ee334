// Stand-in for hec.io.waterml2.WaterML2TimeSeriesContainerFactory of the outside data library: builds time series from a WaterML 2.0 collection.
package hec.io.waterml2;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.dom.DOMResult;

import net.opengis.waterml.v_2_0.CollectionType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a WaterML 2.0 Collection and makes one time series per MeasurementTimeseries of each
 * observation: B part the feature of interest, C part the observed property, E part from the
 * times, F part WATERML2; units from the default point metadata, the type from its
 * interpolation type. Times are read in their own offset (or the zone given when they have none)
 * and put on the clock of the zone given.
 */
public class WaterML2TimeSeriesContainerFactory {
	private static final String WML2 = "http://www.opengis.net/waterml/2.0";
	private static final String XLINK = "http://www.w3.org/1999/xlink";
	/** The value that marks a missing value. */
	private static final double MISSING = -3.402823466E38;

	/** Reads the Collection of a file, with DTDs and external entities off. */
	public CollectionType readFromFile(String path) throws JAXBException, XMLStreamException, IOException {
		XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try (InputStream in = new FileInputStream(path)) {
			XMLStreamReader reader = factory.createXMLStreamReader(in);
			return JAXBContext.newInstance(CollectionType.class, net.opengis.sampling.v_2_0.ObjectFactory.class).createUnmarshaller()
				.unmarshal(reader, CollectionType.class).getValue();
		}
	}

	public List<TimeSeriesContainer> buildTimeSeriesContainers(CollectionType collection, TimeZone timeZone)
		throws JAXBException, XMLStreamException {
		DOMResult result = new DOMResult();
		JAXBContext.newInstance(CollectionType.class, net.opengis.sampling.v_2_0.ObjectFactory.class).createMarshaller().marshal(
			new JAXBElement<CollectionType>(new QName(WML2, "Collection"), CollectionType.class, collection), result);
		Document doc = (Document) result.getNode();
		List<TimeSeriesContainer> list = new ArrayList<TimeSeriesContainer>();
		for (Element observation : elements(doc.getDocumentElement(), "OM_Observation")) {
			String location = title(first(observation, "featureOfInterest"));
			String parameter = title(first(observation, "observedProperty"));
			for (Element series : elements(observation, "MeasurementTimeseries")) {
				TimeSeriesContainer tsc = build(series, timeZone);
				DSSPathname path = new DSSPathname();
				path.setBPart(location);
				path.setCPart(parameter);
				path.setEPart(HecTimeSeries.getAppropriateEPart(tsc.times));
				path.setFPart("WATERML2");
				tsc.fullName = path.getPathname();
				tsc.location = location;
				tsc.parameter = parameter;
				tsc.interval = HecTimeSeries.getIntervalFromEPart(path.getEPart());
				list.add(tsc);
			}
		}
		return list;
	}

	private static TimeSeriesContainer build(Element series, TimeZone timeZone) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		Element uom = first(series, "uom");
		tsc.units = uom == null ? "" : uom.getAttribute("code");
		String interpolation = title(first(series, "interpolationType")).toUpperCase();
		tsc.type = interpolation.contains("AVERAGE") ? "PER-AVER" : interpolation.contains("TOTAL") ? "PER-CUM"
			: interpolation.contains("MAX") ? "PER-MAX" : interpolation.contains("MIN") ? "PER-MIN" : "INST-VAL";
		List<Element> points = elements(series, "MeasurementTVP");
		tsc.times = new int[points.size()];
		tsc.values = new double[points.size()];
		for (int i = 0; i < points.size(); i++) {
			tsc.times[i] = minutes(text(first(points.get(i), "time")), timeZone);
			String value = text(first(points.get(i), "value"));
			try {
				tsc.values[i] = value.isEmpty() ? MISSING : Double.parseDouble(value);
			} catch (NumberFormatException e) {
				tsc.values[i] = MISSING;
			}
		}
		tsc.numberValues = points.size();
		if (tsc.numberValues > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
		}
		tsc.timeZoneID = timeZone.getID();
		tsc.timeZoneRawOffset = timeZone.getRawOffset();
		return tsc;
	}

	/** The minutes on the HecTime clock of the zone for an ISO 8601 time. */
	private static int minutes(String iso, TimeZone timeZone) {
		LocalDateTime local;
		try {
			local = OffsetDateTime.parse(iso).atZoneSameInstant(timeZone.toZoneId()).toLocalDateTime();
		} catch (RuntimeException e) {
			local = ZonedDateTime.of(LocalDateTime.parse(iso), timeZone.toZoneId()).toLocalDateTime();
		}
		HecTime t = new HecTime();
		t.setYearMonthDay(local.getYear(), local.getMonthValue(), local.getDayOfMonth(),
			local.getHour() * 60 + local.getMinute());
		return t.value();
	}

	private static List<Element> elements(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static Element first(Element parent, String localName) {
		NodeList nodes = parent.getElementsByTagNameNS("*", localName);
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}

	/** The xlink:title of an element, else the text of its first name, else its text. */
	private static String title(Element e) {
		if (e == null) {
			return "";
		}
		String title = e.getAttributeNS(XLINK, "title");
		if (!title.isEmpty()) {
			return title;
		}
		Element name = first(e, "name");
		return name != null ? text(name) : text(e);
	}

	private static String text(Node n) {
		return n == null ? "" : n.getTextContent().trim();
	}
}
