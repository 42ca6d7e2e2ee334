/*
 * Joins the string forms of the list items with the separator and strips every slash. For example,
 * the parts "Res/A" and "Flow" with separator "-" give "ResA-Flow".
 */
package hec.rss.model;

import java.util.List;
import rma.util.DSSPathPartGenerator;

/**
 * Builds a DSS pathname part from names joined by a separator; slashes, which end a part, are
 * left out.
 */
public class PathnamePartGenerator implements DSSPathPartGenerator {

	@Override
	public String generatePathnamePart(List parts, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(String.valueOf(parts.get(i)).replace("/", ""));
		}
		return sb.toString();
	}
}
