/*
 * Holds a table rating's value points, extension points and three lookup-method names, taken from
 * a TableRatingContainer. fill gives them back, and subclasses reuse it to add their own fields.
 * The inherited _setData and getData(container) handle the fields every rating has.
 * storeToDatabase sends the rating's XML to a database procedure.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.RatingValueContainer;
import hec.data.cwmsRating.io.TableRatingContainer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A rating by table lookup.
 */
public class TableRating extends AbstractRating
{
	protected RatingValueContainer[] _values;
	protected RatingValueContainer[] _extensionValues;
	protected String _inRangeMethod;
	protected String _outRangeLowMethod;
	protected String _outRangeHighMethod;

	public TableRating(TableRatingContainer container) throws RatingException
	{
		setData(container);
	}

	@Override
	public void setData(AbstractRatingContainer container) throws RatingException
	{
		// Any other container type is refused before a field changes, so a failed call leaves the
		// previous data in place.
		if (!(container instanceof TableRatingContainer))
		{
			throw new RatingException("Not a table rating container");
		}
		TableRatingContainer trc = (TableRatingContainer) container;
		// The arrays are kept by reference, so later changes to the container's arrays show up in
		// this rating.
		_values = trc.values;
		_extensionValues = trc.extensionValues;
		_inRangeMethod = trc.inRangeMethod;
		_outRangeLowMethod = trc.outRangeLowMethod;
		_outRangeHighMethod = trc.outRangeHighMethod;
		_setData(container);
	}

	protected void fill(TableRatingContainer container)
	{
		// Writes the inherited fields first, then the table fields; UsgsStreamTableRating calls
		// this with its own container type.
		getData(container);
		container.values = _values;
		container.extensionValues = _extensionValues;
		container.inRangeMethod = _inRangeMethod;
		container.outRangeLowMethod = _outRangeLowMethod;
		container.outRangeHighMethod = _outRangeHighMethod;
	}

	@Override
	public TableRatingContainer getData()
	{
		TableRatingContainer container = new TableRatingContainer();
		fill(container);
		return container;
	}

	/** Stores the rating through the database's rating package, as XML. */
	public void storeToDatabase(Connection conn, boolean overwriteExisting) throws RatingException
	{
		// The single rating is wrapped in a ratings root element, with the rating written at
		// indent level 1.
		String xml = "<ratings>\n" + getData().toXml("  ", 1) + "</ratings>\n";
		try (PreparedStatement statement = conn.prepareStatement(
				"begin cwms_rating.store_ratings_xml(?, ?); end;"))
		{
			statement.setString(1, xml);
			statement.setString(2, overwriteExisting ? "F" : "T");
			statement.execute();
		}
		catch (SQLException ex)
		{
			throw new RatingException(ex.getMessage());
		}
	}
}
