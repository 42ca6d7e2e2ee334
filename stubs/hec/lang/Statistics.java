// Stand-in for hec.lang.Statistics of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * Checks on series of values.
 */
public class Statistics
{
	private Statistics()
	{
	}

	/**
	 * Whether each of the first count values is strictly less than the one before it.
	 */
	public static boolean isMonotonicallyDecreasing(int count, double[] values)
	{
		for (int i = 1; i < count; i++)
		{
			if (!(values[i] < values[i - 1]))
			{
				return false;
			}
		}
		return true;
	}
}
