package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.logging.LogSourceIdentifier;

/**
 * Container for the options of a TIN read.
 */
public class TinReadOptions
{
	/**
	 * Fixed at construction; it is the only option with no default.
	 */
	private final LogSourceIdentifier source;

	// Z units requested for the read; null when none are requested
	private String zUnitsRequested = null;
	/**
	 * Both are false until set.
	 */
	private boolean makeContigs;
	private boolean triangulate;

	// Provider class requested for the read, if any
	private Class<? extends ITINProvider> requestedClass = null;
	
	/**
	 * Null unless set.
	 */
	private ReadConstraints readConstraints = null;
	
	// Point count threshold for lazy loading
	private int lazyGridPointThreshold = 2000000; 

	// Whether the read fails when the requested provider fails
	private boolean failIfSpecifiedProviderFails = false;
	
	/**
	 * Only the source is required. Every other option keeps its default until a setter changes it.
	 */
	public TinReadOptions(LogSourceIdentifier identifier)
	{
		source = identifier;
	}
	
	public LogSourceIdentifier getSource()
	{
		return source;
	}
	
	// Can be null
	public String getZUnitsRequested()
	{
		return zUnitsRequested;
	}
	public void setZUnitsRequested(String zUnitsExpected)
	{
		this.zUnitsRequested = zUnitsExpected;
	}
	
	public boolean isMakeContigs()
	{
		return makeContigs;
	}
	public void setIsMakeContigs(boolean isMakeContigs)
	{
		makeContigs = isMakeContigs;
	}
	
	public boolean isTriangulate()
	{
		return triangulate;
	}
	public void setIsTriangulate(boolean isTriangulate)
	{
		triangulate = isTriangulate;
	}
	
	public Class<? extends ITINProvider> getRequestedClass()
	{
		return requestedClass;
	}
	public void setRequestedClass(Class<? extends ITINProvider> tinProviderClass)
	{
		this.requestedClass = tinProviderClass;
	}

	public ReadConstraints getReadConstraints()
	{
		return readConstraints;
	}
	public void setReadConstraints(ReadConstraints readConstraints)
	{
		this.readConstraints = readConstraints;
	}

	public int getLazyGridPointThreshold()
	{
		return lazyGridPointThreshold;
	}
	/**
	 * No range check is made, so any int is stored as given.
	 */
	public void setLazyGridPointThreshold(int lazyLoadGridOnlyThreshold)
	{
		this.lazyGridPointThreshold = lazyLoadGridOnlyThreshold;
	}
	
	public boolean isFailIfSpecifiedProviderFails()
	{
		return failIfSpecifiedProviderFails;
	}
	/**
	 * With the default false, a failure of the requested provider does not by itself fail the
	 * read.
	 */
	public void setIsFailIfSpecifiedProviderFails(boolean failOnly)
	{
		this.failIfSpecifiedProviderFails = failOnly;
	}
}
