/*
 * Turns a JSON object with DssFilename and DssPathname fields into a TsDataSetName, the
 * counterpart of TsDataSetNameSerializer, which writes those same two field names.
 */
package hec.nb.dashboard.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import hec.model.TsDataSetName;

import java.io.IOException;
import java.nio.file.Path;

public class TsDataSetNameDeserializer extends StdDeserializer<TsDataSetName>{
	Path _basePath = null;

	public TsDataSetNameDeserializer(Path basePath) {
		super(TsDataSetName.class);
		_basePath = basePath;
	}

	@Override
	public TsDataSetName deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
		String dssFilename = "";
		String dssPathname = "";

		// The whole object is read as a tree, so the two fields may come in any order and any
		// other fields are ignored.
		JsonNode root = parser.readValueAsTree();

		JsonNode treeNode = root.get("DssFilename");
		if (treeNode != null) {
			// asText gives the node's unescaped text value without its quotes, and trim strips
			// surrounding whitespace, so "a.dss" becomes a.dss.
			dssFilename = treeNode.asText().trim();
		}

		// A missing DssPathname keeps the empty default, so {"DssFilename":"a.dss"} yields
		// filename a.dss and pathname "".
		treeNode = root.get("DssPathname");
		if (treeNode != null) {
			dssPathname = treeNode.asText().trim();
		}

		TsDataSetName tdsn = new TsDataSetName();
		tdsn.setFilename(dssFilename);
		tdsn.setPathname(dssPathname);
		return tdsn;
	}

}
