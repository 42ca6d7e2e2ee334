// Stand-in for hec.script.Script of the outside desktop framework: the text of one Jython script
// and the file it was read from.
package hec.script;

public class Script
{
	private final String _fileName;
	private final String _text;

	public Script(String fileName, String text)
	{
		_fileName = fileName;
		_text = text;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public String getText()
	{
		return _text;
	}
}
