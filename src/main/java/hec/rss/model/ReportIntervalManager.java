/*
 * Holds an ordered, in-memory list of report intervals and moves it to and from an XML document
 * whose root is ReportIntervalManager with one IntervalList child. loadDocument rebuilds the list
 * from that child, and save writes it back through saveDocument. Intervals of a type other than
 * SEASONAL are dropped in both directions. Between loading and saving, callers add, remove,
 * replace and look up intervals by index or by name.
 */
package hec.rss.model;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.model.XMLManager;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class ReportIntervalManager extends XMLManager {

	public static String FILE_NAME = "ReportIntervals.xml";
	private static String ROOT_NODE_NAME = "ReportIntervalManager";
	private static String NAME_ATTRIBUTE = "name";
	private static String LIST_NODE_NAME = "IntervalList";

	/**
	 * Raw list of ReportInterval objects; every lookup casts each entry to ReportInterval.
	 */
	private List _intervalList = new ArrayList();

	/**
	 * Names match ignoring case, so "Summer" and "SUMMER" both count as contained.
	 */
	public boolean listContain(String data) {
		int size = _intervalList.size();
		for (int i = 0; i < size; i++) {
			ReportInterval rit = (ReportInterval) _intervalList.get(i);
			if (rit.getName().equalsIgnoreCase(data)) {
				return true;
			}
		}
		return false;
	}

	public void deleteInterval(ReportInterval rit) {
		_intervalList.remove(rit);
	}

	/**
	 * Finds the first entry equal to rit by equals and stores rit in its place; if no entry is
	 * equal, the list is unchanged.
	 */
	public void renameInterval(ReportInterval rit) {
		int index = _intervalList.indexOf(rit);
		if (index > -1) {
			_intervalList.set(index, rit);
		}
	}

	/**
	 * Returns the live list, not a copy, so changes the caller makes alter this manager.
	 */
	public List getCustomIntervallList() {
		return _intervalList;
	}

	/**
	 * Names come back in list order, one per interval, duplicates included.
	 */
	public List getCustomeIntervalNameList() {
		List nameList = new ArrayList();
		int size = _intervalList.size();
		for (int i = 0; i < size; i++) {
			ReportInterval rit = (ReportInterval) _intervalList.get(i);
			String name = rit.getName();
			nameList.add(name);
		}
		return nameList;
	}

	/**
	 * 
	 * @param n
	 *            index into the interval list
	 * @return ReportInterval, or null if the index is out of range
	 */
	public ReportInterval getCustomInterval(int n) {
		// With three intervals, n = 3 or n = -1 gives null and n = 2 gives the last one.
		ReportInterval rit = null;
		if ((n > -1) && (n < _intervalList.size())) {
			rit = (ReportInterval) _intervalList.get(n);
		}
		return rit;
	}

	/**
	 * Unlike listContain, this match is exact and case-sensitive, and the first match wins.
	 */
	public ReportInterval getCustomeInterval(String s) {
		ReportInterval customeInterval = null;
		int size = _intervalList.size();
		for (int i = 0; i < size; i++) {
			ReportInterval rit = (ReportInterval) _intervalList.get(i);
			String name = rit.getName();
			if (name.equals(s)) {
				customeInterval = rit;
				break;
			}
		}
		return customeInterval;
	}

	/**
	 * Null is ignored; duplicates are not checked.
	 */
	public void addCustomeInterval(ReportInterval rit) {
		if (rit == null) {
			return;
		}
		_intervalList.add(rit);
	}

	public void deleteCustomeInterval(ReportInterval rit) {
		_intervalList.remove(rit);
	}

	/**
	 * Keeps the caller's list itself, so later changes made through either reference are shared.
	 */
	public void setIntervalList(List list) {
		_intervalList = list;
	}

	protected boolean loadDocument(Document doc) {
		// The list is reset before any check, so a null or wrongly rooted document leaves the
		// manager empty.
		_intervalList = new ArrayList();
		if (doc == null) {
			return false;
		}
		Element rootList = doc.getRootElement();
		if (!rootList.getName().equals(ROOT_NODE_NAME)) {
			System.out
					.println("loadDocument:invalid XML document recieved");
			return false;
		}

		String depName = rootList.getAttributeValue(NAME_ATTRIBUTE);
		setName(depName);

		Element listElement = rootList.getChild(LIST_NODE_NAME);
		List all = listElement.getChildren();
		for (int i = 0; i < all.size(); i++) {
			Element rootReportIntervalElement = (Element) all.get(i);
			if (rootReportIntervalElement != null) {
				ReportInterval unknownReportInterval = new ReportInterval();
				boolean loadOk = unknownReportInterval
						.loadData(rootReportIntervalElement);
				// Each child is first read as a plain ReportInterval to learn its type; only
				// SEASONAL ones are rebuilt as SeasonalReportInterval from the same element and
				// kept.
				if (loadOk) {

					if (unknownReportInterval.getType().equals(
							ReportInterval.SEASONAL)) {

						hec.rss.model.SeasonalReportInterval sRpi = new hec.rss.model.SeasonalReportInterval(
								unknownReportInterval);

						sRpi.loadData(rootReportIntervalElement);

						_intervalList.add(sRpi);
					}
				}
			}
		}
		return true;
	}

	public boolean save(Identifier id) {
		setReloadOk(false);
		Element root = new Element(ROOT_NODE_NAME);
		Document rootDoc = new Document(root);
		HecFile file = id.getFile();
		// Without a file, nothing is written and false is returned.
		if (file == null) {
			System.out.println("writeFile:no File for " + id);
			return false;
		}
		file.getName();
		// Index and LastModified are written as root attributes; loadDocument reads only the name
		// attribute.
		root.setAttribute("Index", String.valueOf(getIndex()));
		root.setAttribute("LastModified", String
				.valueOf(getLastModifiedTime()));

		Element listElement = new Element(LIST_NODE_NAME);
		root.addContent(listElement);

		for (int i = 0; i < _intervalList.size(); i++) {
			ReportInterval rit = (ReportInterval) _intervalList.get(i);

			// Each seasonal interval is written under SeasonalReportInterval.ROOT_NODE_NAME, and
			// one whose storeData returns false is left out.
			if (rit.getType().equals(ReportInterval.SEASONAL)) {
				Element rootReportIntervalElement = new Element(
						SeasonalReportInterval.ROOT_NODE_NAME);

				SeasonalReportInterval sReportInterval = (SeasonalReportInterval) rit;

				boolean loadOk = sReportInterval.storeData(rootReportIntervalElement);
				if (loadOk) {
					listElement.addContent(rootReportIntervalElement);
				}
			}
		}

		return saveDocument(rootDoc, file);
	}

}
