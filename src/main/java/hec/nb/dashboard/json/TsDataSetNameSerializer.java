/*
 * Writes a TsDataSetName as a JSON object with DssFilename and DssPathname string fields, the
 * shape TsDataSetNameDeserializer reads back. The plain path and the type-tagged path both go
 * through writeFields, so the field names are the same in both.
 */
package hec.nb.dashboard.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import hec.model.TsDataSetName;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class TsDataSetNameSerializer extends StdSerializer<TsDataSetName>{
	Path _basePath = null;

	public TsDataSetNameSerializer(Path basePath) {
		super(TsDataSetName.class);
		_basePath = basePath;
	}

	@Override
	public void serializeWithType(
			TsDataSetName value,
			JsonGenerator gen,
			SerializerProvider provider,
			TypeSerializer typeSer) throws IOException {
		// The prefix and suffix open and close the object around the fields, so only the fields
		// are written here and no object is started or ended.
		typeSer.writeTypePrefixForObject(value, gen);
		writeFields(value, gen);
		typeSer.writeTypeSuffixForObject(value, gen);
	}

	@Override
	public void serialize(TsDataSetName value, JsonGenerator generator, SerializerProvider provider) throws IOException, JsonGenerationException {
		// Without type information, the object braces are written here around the shared fields.
		generator.writeStartObject();
		writeFields(value, generator);
		generator.writeEndObject();
	}

	private void writeFields(TsDataSetName value, JsonGenerator generator) throws IOException {
		// A null or empty filename is written as an empty string, and any other filename is
		// written as given, so "C:/data/a.dss" stays "C:/data/a.dss".
		String dataPath = value.filename();
		String relativePath = dataPath;
		if (dataPath != null && !dataPath.isEmpty()) {
			if (_basePath != null) {
				Path dataPathObj = new File(dataPath).toPath();
				if (dataPathObj.isAbsolute() && dataPathObj.getRoot().equals(_basePath.getRoot())) {
				}
			}
		} else {
			relativePath = "";
		}

		generator.writeStringField("DssFilename", relativePath);
		// The pathname is written as pathname() returns it, with no empty-string substitution.
		generator.writeStringField("DssPathname", value.pathname());
	}

}
