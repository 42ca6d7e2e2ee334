package hec.dssgui;

public class CombinedDataManager
{
	public CombinedDataManager(boolean remote)
	{
	}
}
