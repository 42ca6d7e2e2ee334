/*
 * Groups the rating enums; the private constructor keeps this holder from being instantiated.
 */
package hec.data.cwmsRating;

import hec.data.RatingException;

/**
 * Constants of the rating classes.
 */
public class RatingConst
{
	private RatingConst()
	{
	}

	/** How a value is found inside, below or above a rating table or between effective dates. */
	public enum RatingMethod
	{
		NULL, ERROR, LINEAR, LOGARITHMIC, LIN_LOG, LOG_LIN, PREVIOUS, NEXT, NEAREST, LOWER, HIGHER, CLOSEST;

		/** Returns the method of the name, ignoring case; throws for an unknown name. */
		public static RatingMethod fromString(String name) throws RatingException
		{
			for (RatingMethod method : values())
			{
				// Trims and ignores case, so " linear " gives LINEAR. Null is compared as empty
				// and throws.
				if (method.name().equalsIgnoreCase(name == null ? "" : name.trim()))
				{
					return method;
				}
			}
			throw new RatingException("Unknown rating method: " + name);
		}
	}
}
