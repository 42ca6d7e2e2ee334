/*
 * Groups the shapes of one import element. The reported import flag is the user's choice, masked
 * by the exists error.
 */
package hec.map.aishape;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes that share one name field value, imported together as one element. An element
 * that already exists is flagged with an error and not imported.
 */
public class ShapeImport
{
	private final String _name;
	private final List<AiShape> _shapes = new ArrayList<>();
	private boolean _importShapes = true;
	private boolean _existsError = false;

	public ShapeImport(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void addShape(AiShape shape)
	{
		_shapes.add(shape);
	}

	public List<AiShape> getShapes()
	{
		return _shapes;
	}

	public boolean getImportShapes()
	{
		// An error forces false without losing the user's choice, so removeExistsError brings that
		// choice back.
		return _importShapes && !_existsError;
	}

	public void setImportShapes(boolean importShapes)
	{
		_importShapes = importShapes;
	}

	public void addExistsError()
	{
		_existsError = true;
	}

	public void removeExistsError()
	{
		_existsError = false;
	}

	public boolean hasError()
	{
		return _existsError;
	}
}
