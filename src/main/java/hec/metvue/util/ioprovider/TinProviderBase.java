/*
 * Gives TIN providers default behaviour for the ITINProvider methods, so a subclass overrides only
 * what its format supports; most defaults return null, false or an empty list. The few methods
 * with logic build on overridable ones. populateTinTimespan fills a TIN's time span from
 * readTinMetadata. The two without-dialog checks take the first entry from their with-dialog
 * counterparts, so each does real work only once a subclass supplies those. parseArgument is a
 * static helper that reads a named value from command-line arguments.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

public abstract class TinProviderBase implements ITINProvider
{
	@Override
	public boolean populateTinTimespan(ITINIdentifier tinObject, boolean doforce, ReadConstraints constraints, List<ErrorMessage> errorMessages)
	throws Exception
	{
		// The metadata read is skipped unless doforce is set or either end of the span is null or
		// holds Long.MIN_VALUE, which is treated the same as null. A span that already has both
		// dates returns true without touching the identifier.
		if (doforce == true || tinObject.getTinTimespan().getStartDate() == null || tinObject.getTinTimespan().getStartDate().getTime() == Long.MIN_VALUE ||
			tinObject.getTinTimespan().getEndDate() == null || tinObject.getTinTimespan().getEndDate().getTime() == Long.MIN_VALUE)
		{
			// With the default readTinMetadata this is always null, so the method returns false
			// here unless a subclass overrides that read.
			ITINMetaData md = readTinMetadata(tinObject, constraints, errorMessages);
			if (md != null)
			{
				tinObject.setTinProviderClass(md.getTINProviderClass());
				// Copies the metadata's image begin and end times into the identifier's span, so a
				// later call without doforce finds both dates set and skips the read.
				tinObject.getTinTimespan().setDates(md.getImageBegTime(), md.getImageEndTime());
				tinObject.setTinProviderClass(md.getTINProviderClass());
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Default gives no metadata; populateTinTimespan needs an override of this to fill a time
	 * span.
	 */
	@Override
	public ITINMetaData readTinMetadata(ITINIdentifier tinObject, ReadConstraints constraints, List<ErrorMessage> errorMessages)
	throws Exception
	{
		return null;
	}

	/**
	 * Default reads nothing and returns null; the tinGrid argument is ignored here.
	 */
	@Override
	public ITINGrid readTinGrid(ITINIdentifier tinObject, TinReadOptions readOpts, List<ErrorMessage> errorMessages, AtomicBoolean cancelFlag, ITINGrid tinGrid)
	throws Exception
	{
		return null;
	}

	@Override
	public ITINProviderReadSettings getTinProviderReadSettings(Preferences preferencesRootNode)
	{
		return null;
	}

	@Override
	public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences preferencesRootNode)
	{
		return null;
	}

	@Override
	public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> writeProviderSettings)
	{
		return null;
	}

	/**
	 * Default offers no write targets, which makes canWriteWithoutDialog return null.
	 */
	@Override
	public List<Map.Entry<Object,String>> canWriteWithDialog(ITINGrid tinGrid, ProviderWriteParameters providerParams, boolean skipDialog)
	{
		return null;
	}

	@Override
	public Map.Entry<Object,String> canWriteWithoutDialog(ITINGrid tinGrid, ProviderWriteParameters providerParams)
	{
		// Asks with skipDialog false and keeps the first offered entry, so the order of the
		// override's list decides the target chosen; a null or empty list gives null.
		List<Map.Entry<Object,String>> tinWriteSrcList = canWriteWithDialog(tinGrid, providerParams,false);
		if (tinWriteSrcList != null && !tinWriteSrcList.isEmpty())
		{
			return tinWriteSrcList.get(0);
		}
		return null;
	}


	
	
	
	@Override
	public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences preferencesRootNode)
	{
		return null;
	}

	@Override
	public ITINProviderProjectionSettings attachToExistingProjectionSettingsProvider(List<ITINProviderProjectionSettings> projectionProviderSettings)
	{
		return null;
	}

	@Override
	public List<Map.Entry<Object,String>> canProjectWithDialog(ITINGrid tinGrid, boolean skipDialog)
	{
		return null;
	}

	@Override
	public Map.Entry<Object,String> canProjectWithoutDialog(ITINGrid tinGrid)
	{
		// Same pattern as canWriteWithoutDialog: the first projection entry wins, and null comes
		// back when the list is null or empty.
		List<Map.Entry<Object,String>> tinProjectSrcList = canProjectWithDialog(tinGrid, false);
		if (tinProjectSrcList != null && !tinProjectSrcList.isEmpty())
		{
			return tinProjectSrcList.get(0);
		}
		return null;
	}
	
	/**
	 * Default writes nothing and reports failure by returning false, without adding an error
	 * message.
	 */
	@Override
	public boolean writeTinGrid(Object writeTo, ITINGrid tinToWrite, int numPntsOverride, ITINIdentifier tinObject, WriteConstraints providerParams, List<ErrorMessage> errorMessages)
	{
		return false;
	}
	
	/**
	 * Default holds no cache, so there is nothing to release.
	 */
	@Override
	public void releaseCachedResources()
	{

	}
	@Override
	public ITINMetaData getMetadataInstance(Object source, String sstr, ITINGrid tin, Double interval)
	{
		return null;
	}
	@Override
	public void getCommandLineReadOptions()
	{
		
	}
	@Override
	public List<? extends ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> arguments, String providerString, Date sta, Date end)
	{ 
		// Default yields no read identifiers as an immutable empty list, so callers must not add
		// to it.
		return Collections.EMPTY_LIST;
	}
	@Override
	public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> arguments, String providerString, Date sta, Date end)
	{
		// Builds a TinFileObject from the provider string and the two dates, or returns null when
		// no provider string is given; the arguments list is not read here.
		TinFileObject fo = null;
		if (providerString != null)
		{
			fo = new TinFileObject(providerString, sta, end);
		}
		return fo;
	}
	@Override
	public boolean isRecognizedArgument(String arg)
	{
		return false;
	}
	/**
	 * Finds the first argument that equals argname, ignoring case, once every '-' and ':' is
	 * removed from it and it is trimmed, and returns the following element trimmed. For example,
	 * '--Start:' matches argname 'start'. Returns null when nothing matches.
	 */
	public static String parseArgument(List<String> arguments, String argname)
	{
		for (int argIdx = 0; argIdx < arguments.size(); ++argIdx)
		{
			if (arguments.get(argIdx).replace("-", "").replace(":", "").trim().toLowerCase().equals(argname.toLowerCase()))
			{
				return arguments.get(argIdx + 1).trim();
			}
		}
		return null;
	}

	@Override
	public String createFileReport(ITINIdentifier identifier)
	{
		return null;
	}
}
