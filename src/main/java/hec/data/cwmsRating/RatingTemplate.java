/*
 * Holds a rating template id such as "Elev,Gate;Flow.Std" with one in-range, low and high lookup
 * method per independent parameter, and keeps the two consistent. Every constructor goes through
 * set, which checks the id's shape and that each method array has one entry per parameter named
 * before ';'. Parameter names and the version are never stored separately but cut from the id on
 * each call. A template can be built from values, from a RatingTemplateContainer or from a
 * database row. It goes back out as a container, as XML, or as the IRatingTemplate view in
 * TemplateRef.
 */
package hec.data.cwmsRating;

import hec.data.DataSetIllegalArgumentException;
import hec.data.DbOfficeId;
import hec.data.Parameter;
import hec.data.RatingException;
import hec.data.Version;
import hec.data.b.IRatingTemplate;
import hec.data.cwmsRating.io.RatingTemplateContainer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A rating template "Ind1,Ind2;Dep.Version": the parameters of its ratings and, per independent
 * parameter, the lookup methods inside and outside the table.
 */
public class RatingTemplate
{
	protected String _officeId;
	protected String _templateId;
	protected String _description;
	/**
	 * The three arrays run parallel to getIndParameters: entry i holds the methods for the i-th
	 * independent parameter.
	 */
	protected RatingConst.RatingMethod[] _inRangeMethods;
	protected RatingConst.RatingMethod[] _outRangeLowMethods;
	protected RatingConst.RatingMethod[] _outRangeHighMethods;

	public RatingTemplate(String officeId, String templateId, RatingConst.RatingMethod[] inRangeMethods,
			RatingConst.RatingMethod[] outRangeLowMethods, RatingConst.RatingMethod[] outRangeHighMethods,
			String description) throws RatingException
	{
		set(officeId, templateId, inRangeMethods, outRangeLowMethods, outRangeHighMethods, description);
	}

	public RatingTemplate(RatingTemplateContainer container) throws RatingException
	{
		set(container.officeId, container.templateId, methods(container.inRangeMethods),
				methods(container.outRangeLowMethods), methods(container.outRangeHighMethods),
				container.templateDescription);
	}

	private void set(String officeId, String templateId, RatingConst.RatingMethod[] inRangeMethods,
			RatingConst.RatingMethod[] outRangeLowMethods, RatingConst.RatingMethod[] outRangeHighMethods,
			String description) throws RatingException
	{
		// The id needs exactly one dot and a ';': "Elev;Flow.Std" passes, while "Elev;Flow" and
		// "Elev.Flow.Std" throw.
		if (templateId == null || templateId.split("\\.").length != 2 || !templateId.contains(";"))
		{
			throw new RatingException("Invalid rating template id: " + templateId);
		}
		// Counts the names before the ';': "Elev,Gate;Flow.Std" needs two entries in each method
		// array, and any other length throws RatingException.
		int count = templateId.substring(0, templateId.indexOf(';')).split(",").length;
		if (inRangeMethods.length != count || outRangeLowMethods.length != count
				|| outRangeHighMethods.length != count)
		{
			throw new RatingException("Template " + templateId + " needs " + count + " rating methods");
		}
		// The arrays are stored as given, not copied, so the caller still shares them with this
		// template.
		_officeId = officeId;
		_templateId = templateId;
		_inRangeMethods = inRangeMethods;
		_outRangeLowMethods = outRangeLowMethods;
		_outRangeHighMethods = outRangeHighMethods;
		_description = description;
	}

	/**
	 * Converts each name with fromString, keeping the order so the result lines up with the names
	 * array.
	 */
	static RatingConst.RatingMethod[] methods(String[] names) throws RatingException
	{
		RatingConst.RatingMethod[] methods = new RatingConst.RatingMethod[names.length];
		for (int ii = 0; ii < names.length; ii++)
		{
			methods[ii] = RatingConst.RatingMethod.fromString(names[ii]);
		}
		return methods;
	}

	/**
	 * The inverse of methods, used by fillTemplate; every entry must be non-null, since toString
	 * is called on each.
	 */
	private static String[] names(RatingConst.RatingMethod[] methods)
	{
		String[] names = new String[methods.length];
		for (int ii = 0; ii < methods.length; ii++)
		{
			names[ii] = methods[ii].toString();
		}
		return names;
	}

	/** Reads the template of the office from the CWMS_V_RATING_TEMPLATE view. */
	public static RatingTemplate fromDatabase(Connection conn, String officeId, String templateId)
			throws RatingException
	{
		// The office must match exactly, while the template id matches ignoring case; only the
		// first matching row is read.
		String sql = "select template_id, rating_methods, description from cwms_v_rating_template"
				+ " where office_id = ? and upper(template_id) = upper(?)";
		try (PreparedStatement statement = conn.prepareStatement(sql))
		{
			statement.setString(1, officeId);
			statement.setString(2, templateId);
			try (ResultSet resultSet = statement.executeQuery())
			{
				if (!resultSet.next())
				{
					throw new RatingException("No rating template " + templateId + " for office " + officeId);
				}
				// rating_methods holds one '/'-separated group per independent parameter, each
				// listing the low, in-range and high methods separated by commas. Example:
				// "x,y,z/w" gives low x, in y and high z for the first parameter, and low w with
				// NULL in and high for the second.
				String[] groups = resultSet.getString(2).split("/");
				RatingConst.RatingMethod[] low = new RatingConst.RatingMethod[groups.length];
				RatingConst.RatingMethod[] in = new RatingConst.RatingMethod[groups.length];
				RatingConst.RatingMethod[] high = new RatingConst.RatingMethod[groups.length];
				for (int ii = 0; ii < groups.length; ii++)
				{
					String[] methods = groups[ii].split(",");
					low[ii] = RatingConst.RatingMethod.fromString(methods[0]);
					in[ii] = methods.length > 1 ? RatingConst.RatingMethod.fromString(methods[1]) : RatingConst.RatingMethod.NULL;
					high[ii] = methods.length > 2 ? RatingConst.RatingMethod.fromString(methods[2]) : RatingConst.RatingMethod.NULL;
				}
				// The constructor takes the arrays in the order in, low, high. The group count
				// must equal the parameter count in the stored id, or set throws.
				return new RatingTemplate(officeId, resultSet.getString(1), in, low, high, resultSet.getString(3));
			}
		}
		catch (SQLException ex)
		{
			// Only the SQL message is carried into the RatingException.
			throw new RatingException(ex.getMessage());
		}
	}

	public String getOfficeId()
	{
		return _officeId;
	}

	public String getTemplateId()
	{
		return _templateId;
	}

	public String getParametersId()
	{
		// For "Elev,Gate;Flow.Std" this gives the parameters id "Elev,Gate;Flow", and the version
		// is "Std", everything after the first dot.
		return _templateId.substring(0, _templateId.indexOf('.'));
	}

	public String getTemplateVersion()
	{
		return _templateId.substring(_templateId.indexOf('.') + 1);
	}

	public String[] getIndParameters()
	{
		// The names before ';' split on commas, giving ["Elev","Gate"]; getDepParameter gives
		// "Flow".
		return getParametersId().substring(0, getParametersId().indexOf(';')).split(",");
	}

	public String getDepParameter()
	{
		return getParametersId().substring(getParametersId().indexOf(';') + 1);
	}

	public String getTemplateDescription()
	{
		return _description;
	}

	public String getDescription()
	{
		// Same value as getTemplateDescription here; RatingSpec overrides only this one, to return
		// its own description.
		return _description;
	}

	public RatingConst.RatingMethod[] getInRangeMethods()
	{
		return _inRangeMethods;
	}

	public RatingConst.RatingMethod[] getOutRangeLowMethods()
	{
		return _outRangeLowMethods;
	}

	public RatingConst.RatingMethod[] getOutRangeHighMethods()
	{
		return _outRangeHighMethods;
	}

	/** The template as the rating interfaces see it. */
	public IRatingTemplate getRatingTemplate() throws hec.data.DataSetException
	{
		// Each call builds a new view whose methods read this template's fields when they run, not
		// a snapshot.
		return new TemplateRef();
	}

	protected void fillTemplate(RatingTemplateContainer container)
	{
		// Fills both the raw fields and the values derived from the id. The container constructor
		// reads back only officeId, templateId, the methods and the description.
		container.officeId = _officeId;
		container.templateId = _templateId;
		container.parametersId = getParametersId();
		container.templateVersion = getTemplateVersion();
		container.templateDescription = _description;
		container.indParams = getIndParameters();
		container.depParam = getDepParameter();
		container.inRangeMethods = names(_inRangeMethods);
		container.outRangeLowMethods = names(_outRangeLowMethods);
		container.outRangeHighMethods = names(_outRangeHighMethods);
	}

	public RatingTemplateContainer getData()
	{
		RatingTemplateContainer container = new RatingTemplateContainer();
		fillTemplate(container);
		return container;
	}

	/** Returns the template as a "rating-template" element, each line indented level times. */
	public String toXmlString(String indent, int level)
	{
		// With indent "  " and level 1, the root element sits at two spaces, its children at four,
		// each ind-parameter-spec at six and its contents at eight. A negative level makes
		// String.repeat throw.
		String prefix = indent.repeat(level);
		String inner = prefix + indent;
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append("<rating-template office-id=\"").append(escape(_officeId)).append("\">\n");
		sb.append(inner).append("<parameters-id>").append(escape(getParametersId())).append("</parameters-id>\n");
		sb.append(inner).append("<version>").append(escape(getTemplateVersion())).append("</version>\n");
		sb.append(inner).append("<ind-parameter-specs>\n");
		String[] params = getIndParameters();
		for (int ii = 0; ii < params.length; ii++)
		{
			// Positions are 1-based; method values are written with toString and are not escaped.
			sb.append(inner).append(indent).append("<ind-parameter-spec position=\"").append(ii + 1).append("\">\n");
			String specPrefix = inner + indent + indent;
			sb.append(specPrefix).append("<parameter>").append(escape(params[ii])).append("</parameter>\n");
			sb.append(specPrefix).append("<in-range-method>").append(_inRangeMethods[ii]).append("</in-range-method>\n");
			sb.append(specPrefix).append("<out-range-low-method>").append(_outRangeLowMethods[ii]).append("</out-range-low-method>\n");
			sb.append(specPrefix).append("<out-range-high-method>").append(_outRangeHighMethods[ii]).append("</out-range-high-method>\n");
			sb.append(inner).append(indent).append("</ind-parameter-spec>\n");
		}
		sb.append(inner).append("</ind-parameter-specs>\n");
		sb.append(inner).append("<dep-parameter>").append(escape(getDepParameter())).append("</dep-parameter>\n");
		// escape turns a null description into an empty string, so the element is written with no
		// content.
		sb.append(inner).append("<description>").append(escape(_description)).append("</description>\n");
		sb.append(prefix).append("</rating-template>\n");
		return sb.toString();
	}

	static String escape(String text)
	{
		// '&' is replaced first so the entities added by the later replacements are not escaped a
		// second time; null becomes the empty string.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString()
	{
		return _templateId;
	}

	/** The IRatingTemplate view of this template. */
	private class TemplateRef implements IRatingTemplate
	{
		@Override
		public DbOfficeId getOfficeId()
		{
			return new DbOfficeId(_officeId, null);
		}

		@Override
		public List<Parameter> getIndependentParameterList()
		{
			List<Parameter> list = new ArrayList<>();
			try
			{
				// A name that the Parameter constructor rejects is rethrown unchecked as
				// IllegalStateException.
				for (String param : getIndParameters())
				{
					list.add(new Parameter(param));
				}
			}
			catch (DataSetIllegalArgumentException ex)
			{
				throw new IllegalStateException(ex);
			}
			return list;
		}

		@Override
		public Parameter getDependentParameter()
		{
			try
			{
				return new Parameter(getDepParameter());
			}
			catch (DataSetIllegalArgumentException ex)
			{
				throw new IllegalStateException(ex);
			}
		}

		@Override
		public Version getTemplateVersion()
		{
			// RatingTemplate.this is needed because this inner method shares its name with the
			// outer getTemplateVersion, which returns a String.
			return new Version(RatingTemplate.this.getTemplateVersion());
		}

		@Override
		public boolean equals(Object obj)
		{
			// Equal to any IRatingTemplate whose toString matches this id exactly, case included;
			// hashCode uses the same id string, so equal views hash alike.
			return obj instanceof IRatingTemplate && toString().equals(obj.toString());
		}

		@Override
		public int hashCode()
		{
			return _templateId.hashCode();
		}

		@Override
		public String toString()
		{
			return _templateId;
		}
	}
}
