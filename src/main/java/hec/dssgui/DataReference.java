package hec.dssgui;

public class DataReference
{
	public DataReference(String pathname, String dssFileName)
	{
	}
}
