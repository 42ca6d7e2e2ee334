/*
 * Adds a Collections menu to the DSS list window and implements each of its actions. The actions
 * turn selected time series records into collection records whose F part has the form
 * C:nnnnnn|text, copy or rename existing collections, move their dates, or reduce them to
 * paired-data min/max records. Every menu action runs on a fresh instance and starts with
 * checkBasics, which validates the file and selection and stores the window and record count that
 * refreshCatalog later reads. Data-based actions group collection members with
 * separateIntoCollections, rewrite pathnames and times in memory and write them back with
 * saveData. Name-only actions build matched old/new pathname lists and pass them to rename.
 */
package hec.dssgui.plugins.Collections;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.HecMath;
import hec.hecmath.TimeSeriesMath;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;

/**
 * Keeps no state between menu actions except what checkBasics stores for refreshCatalog; the two
 * nested dialog classes each prompt for one line of text.
 */
public class CollectionsPlugin 
{
	/**
	 * Window the current action works on; set only by checkBasics and read by refreshCatalog, so
	 * refreshCatalog needs a checkBasics call that got past the selection checks.
	 */
	protected ListSelection listSelection;
	/**
	 * Printed to standard output each time checkBasics runs.
	 */
	protected String _versionID = "1.5, May 2012";

	/**
	 * Record count of the file taken in checkBasics; refreshCatalog compares the current count
	 * with it to decide whether the extra pathname-list reload is needed.
	 */
	protected int _numberRecords = 0;

	/**
	 * This is the main entry point to the plugin (where execution begins).
	 *
	 *@param args Plugins always receive their outerFrame (ListSelection)
	 *            as their one and only parameter.
	 */
	public static void main(Object args[]) 
	{
		// Each menu action builds a new plugin instance; checkBasics keeps the window it acts on
		// for refreshCatalog.
		final ListSelection listSelection = (ListSelection)args[0];
		// Names the window's custom menu Collections and fetches it so the items below can be
		// appended; items appear in the order they are added.
		listSelection.setCustomMenu("Collections");
		JMenu collectionMenu = listSelection.getCustomMenu();
		JMenuItem menu;
		JMenu jmenu;
		
		menu = new JMenuItem("New Collection from Period Of Record");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.newFromPor(listSelection);
			}
		});		
		
		menu = new JMenuItem("New Collection from POR Peaks");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.newFromPeaks(listSelection);
			}
		});		
		
		menu = new JMenuItem("Period Of Record from Collection");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.porFromCollection(listSelection);
			}
		});		
		
		menu = new JMenuItem("New Collection Using Numeric F Part");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.newUsingFpart(listSelection);
			}
		});		

		menu = new JMenuItem("New Collection Using Selection");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.newUsingSelection(listSelection, false);
			}
		});		

		menu = new JMenuItem("New Collection Using F Part Mask");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.newUsingMask(listSelection);
			}
		});		

		// Shares newUsingSelection with the item above; passing true makes the text after the last
		// '-' of the F part become the collection's trailing F part.
		menu = new JMenuItem("New Collection Using Rosalinds method");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.newUsingSelection(listSelection, true);
			}
		});		

		// The three Duplicate items pass action codes 0, 1 and 2, which pick the naming rule
		// inside duplicate.
		jmenu = new JMenu("Duplicate");
		collectionMenu.add(jmenu);
		
		menu = new JMenuItem("Using New Sequence Number");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.duplicate(listSelection, 0);
			}
		});		
		
		menu = new JMenuItem("Adding to Sequence Number");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.duplicate(listSelection, 1);
			}
		});		

		menu = new JMenuItem("New F part (same sequence)");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.duplicate(listSelection, 2);
			}
		});		

		// This submenu holds codes 0 and 1; code 2 of resequence is reached from the separate
		// Rename F Part item below.
		jmenu = new JMenu("Resequence");
		collectionMenu.add(jmenu);
		
		menu = new JMenuItem("Using New Sequence Number");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.resequence(listSelection, 0);
			}
		});		
		
		menu = new JMenuItem("Adding to Sequence Number");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.resequence(listSelection, 1);
			}
		});		

		menu = new JMenuItem("Rename F Part");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.resequence(listSelection, 2);
			}
		});		
		
		// Copy passes 0 and Shift passes 1 to changeDateTimes; only 1 also writes the
		// value-overwritten clones before the moved records.
		jmenu = new JMenu("Change Date/Times");
		collectionMenu.add(jmenu);

		menu = new JMenuItem("Copy");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.changeDateTimes(listSelection, 0);
			}
		});		
		
		menu = new JMenuItem("Shift");
		jmenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.changeDateTimes(listSelection, 1);
			}
		});		
		
		menu = new JMenuItem("Min/Max of Collection");
		collectionMenu.add(menu);
		menu.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				CollectionsPlugin plugin = new CollectionsPlugin();
				plugin.minMaxCollection(listSelection);
			}
		});		
		
	}

	/**
	 * Runs the shared preconditions in order: a DSS file must be named, writable and have at least
	 * one selected path, and each failure shows a warning and returns false. After those pass it
	 * stores the record count and the window, then asks the library for its version string through
	 * zinqir. Returns true when every check passes.
	 */
	protected boolean checkBasics(ListSelection listSelection)
	{
		System.out.println("CollectionsPlugin, version "+_versionID);

		String filename = listSelection.getDSSFilename();
		if (filename == null || filename.length()==0)
		{
			JOptionPane.showMessageDialog(listSelection, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		CombinedDataManager dataManager = listSelection.getDataManager();
		if (!dataManager.writeAccess())
		{
			JOptionPane.showMessageDialog(listSelection, "No write access to file.", "Unable to Write", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		Vector paths = listSelection.getSelectedPaths();
		if (paths.size()==0)
		{
			JOptionPane.showMessageDialog(listSelection, "No Records Selected.", "Error", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Both fields are set only after the three interactive checks pass, so an early failure
		// leaves them as they were.
		_numberRecords = dataManager.numberRecords();
		this.listSelection = listSelection;
		stringContainer ver = new stringContainer();
		int[] numb = new int[1];
		dataManager.zinqir("VERS", ver, numb);
		
		// The version test applies only to strings starting with 6; any other string passes.
		// charAt(2) is compared by its char code, so a third character of 'Q' (81) fails and 'R'
		// (82) or later passes.
		if (ver.string.startsWith("6"))
		{
			int major = ver.string.charAt(2);
			if (major < 82) // 'R'
			{
				String mess = "Incorrect heclib library version\n"+
				"You need 6-RA or later and you have "+ ver.string;
				JOptionPane.showMessageDialog(listSelection, mess, "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Cuts each selected time series into yearly windows that share a start and end day, and
	 * stores each window as a collection member shifted to one common collection date. Prompts in
	 * order for window start, window end, optional starting sequence and collection date;
	 * cancelling any prompt returns without writing anything.
	 */
	protected void newFromPor(ListSelection listSelection)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		// The code casts every entry of list[0] to TimeSeriesContainer; any other non-null slot
		// means other data kinds are selected, so the action refuses.
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}

		// Only the month, day and time of this entry are used later; computePorCollection takes
		// the year from the data.
		String s = JOptionPane.showInputDialog(listSelection, 
			"Enter starting date (and time) for each sequence\n(Year will be ignored)", 
			"Starting date of sequence", JOptionPane.QUESTION_MESSAGE);
		if (s == null) return;
		
		HecTime start = new HecTime();
		start.set(s);
		if (!start.isDateDefined())
		{
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A start without a time defaults to 0001 and the end below defaults to 2400, so a
		// date-only window covers whole days at both ends.
		if (!start.isTimeDefined()) start.setTime("0001");
		System.out.println("Start = "+ start.toString());
		
		s = JOptionPane.showInputDialog(listSelection, 
			"Enter ending date for each sequence\n(Year will be ignored)", 
			"Ending date of sequence", JOptionPane.QUESTION_MESSAGE);
		if (s == null) return;
		
		HecTime end = new HecTime();
		end.set(s);
		if (!end.isDateDefined())
		{
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!end.isTimeDefined()) end.setTime("2400");
		
		// A start later than the end means the window crosses the new year, so the end is moved to
		// the following year at 2400 to keep end minus start positive.
		if (start.greaterThan(end))
		{
			int yr = end.year();
			int day = end.day();
			int month = end.month();
			++yr;
			end.setYearMonthDay(yr, month, day, 1440);
		}
		System.out.println("End = "+ end.toString());
		
		// -1 means no number was given, and each window is then numbered by the year of its first
		// value; a typed number must parse and be zero or more, otherwise the action stops.
		int startingSequence = -1;
		s = JOptionPane.showInputDialog(listSelection, 
			"Enter starting sequence number,\n"
			+"or leave blank to use year as sequence",
			"Starting sequence number", JOptionPane.QUESTION_MESSAGE);
		if (s != null && s.length() != 0)
		{
			try
			{
				startingSequence = Integer.parseInt(s);
			}
			catch (Exception e) 
			{ 
				startingSequence = -1;
			}
			if (startingSequence < 0)
			{
				JOptionPane.showMessageDialog(listSelection, "Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
				
		
		TimeSeriesContainer c = (TimeSeriesContainer)list[0].get(0);
		int intl = 1440;
		if (c.interval > 60)
			intl = 1440;
		else
			intl = 60;
		
		// The suggested collection date reuses the window start's month, day and time in year
		// 3000, shown with HecTime style 104; the user may type any complete date.
		HecTime htime = new HecTime();
		htime.setYearMonthDay(3000, start.month(), start.day(), start.minutesSinceMidnight());
		s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n"
			+"(first data point) collection", 
			htime.toString(104) );
		if (s == null) return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined())
		{
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = "+ collectionDate.toString());
		
		// Each record is split on its own; count sums the windows written for all records, and
		// zero gives a warning without a catalog refresh.
		TimeSeriesContainer tsc;
		int count = 0;
		for (int i=0; i<list[0].size(); ++i)
		{
			tsc = (TimeSeriesContainer)list[0].get(i);
			count += computePorCollection(listSelection, tsc, start, end, collectionDate, startingSequence);
		}

		// computePorCollection has already saved and refreshed for each record, so this check only
		// decides which message is shown.
		if (count == 0)
		{
			JOptionPane.showMessageDialog(listSelection, "No collections produced", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, 
			"" + count + " collection data sets saved", 
			"Collections from Period of Record", JOptionPane.INFORMATION_MESSAGE);
			
		return;
	}
	
	/**
	 * Splits one record into windows of lenPeriod minutes that start once a year, copies each into
	 * a new container, names and shifts it, then saves all windows of the record in one saveData
	 * call and returns how many were built. The source is only read; tsc is a template clone with
	 * its data arrays cleared, so each window clone starts with the record's pathname and header
	 * fields but no values.
	 */
	protected int computePorCollection(ListSelection listSelection, 
		TimeSeriesContainer origTsc, 
		HecTime start, HecTime end, HecTime collectionDate,
		int startingSequence)
	{
		Vector <TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
		
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		origTsc.clone(tsc);
		tsc.values = null;
		tsc.times = null;
		tsc.quality = null;
		tsc.numberValues = 0;
		
		HecTime origStart = new HecTime();
		origStart.set(origTsc.times[0]);
		HecTime origEnd = new HecTime();
		origEnd.set(origTsc.times[origTsc.times.length-1]);

		// Window length in minutes (1440 per day); for example a window from 00:01 on one day to
		// 24:00 ninety-one days later gives 92*1440 - 1 = 132479. A negative difference has a
		// fixed number of days' minutes added.
		int lenPeriod = end.value() - start.value();
		if (lenPeriod < 0)
			lenPeriod += 1440*356;
		int yr = origStart.year();
		int day = start.day();
		int month = start.month();
		
		// hecTime is first put at 2400 of the start month/day in the first data year; if that is
		// before the first value, the next year is used.
		HecTime hecTime = new HecTime();
		hecTime.setYearMonthDay(yr, month, day, 1440);
		if (hecTime.lessThan(origStart))
		{	
			yr += 1;
			hecTime.setYearMonthDay(yr, month, day, 1440);
		}
		// With hecTime at 2400 of the chosen day, taking off the minutes after the start time gives
		// the start time of that day.
		// It is then clamped so the first window never starts before the first data point.
		hecTime.subtractMinutes(1440 - start.minutesSinceMidnight());
		// After this clamp hecTime carries the first value's month and day, and the yearly advance
		// at the end of the loop keeps those.
		if (hecTime.lessThan(origStart))
		{
			hecTime.set(origStart);
		}
		// Each pass builds one window and moves hecTime forward a year; the loop ends at the first
		// window whose start or end lies past the last value, so a trailing partial year is never
		// written.
		while (true)
		{
			int startValue = hecTime.value();
			// startPos is the first index whose time is at or after the window start, found by a
			// linear scan from the beginning in time order.
			int startPos = -1;
			for (int i=0; i<origTsc.times.length; ++i)
			{
				if (origTsc.times[i] >= startValue)
				{
					startPos = i;
					break;
				}
			}
			if (startPos == -1)
				break;
			
			int endValue = startValue + lenPeriod;
			int endPos = -1;
			// endPos is the first value at or after the window end, searched from startPos; the
			// copy includes it, so a window holds endPos - startPos + 1 values and an end falling
			// between two values takes the later one.
			for (int i=startPos; i<origTsc.times.length; ++i)
			{
				if (origTsc.times[i] >= endValue)
				{
					endPos = i;
					break;
				}
			}
			if (endPos == -1)
				break;
			
			TimeSeriesContainer tscn = new TimeSeriesContainer();
			tsc.clone(tscn);
			
			tscn.numberValues = endPos - startPos + 1;
			tscn.times = new int[tscn.numberValues];
			tscn.values = new double[tscn.numberValues];
			if (origTsc.quality != null)
				tscn.quality = new int[tscn.numberValues];
			for (int i=0; i<tscn.numberValues; ++i)
			{
				tscn.times[i] = origTsc.times[startPos];
				tscn.values[i] = origTsc.values[startPos];
				if (origTsc.quality != null)
					tscn.quality[i] = origTsc.quality[startPos];
				++startPos;
			}
			DSSPathname path = new DSSPathname(tscn.fullName);
			// A given number is used and then incremented per window, so windows of one record get
			// consecutive numbers; as startingSequence is a parameter, each record from newFromPor
			// restarts at the same number.
			if (startingSequence > -1)
				path.setCollectionSequence(startingSequence++);
			else
			{
				HecTime htime = new HecTime();
				htime.set(tscn.times[0]);
				path.setCollectionSequence(htime.year());
			}
			tscn.fullName = path.pathname();
			//------------------------------------------------------------------
			// move dates to our collection period
			//------------------------------------------------------------------
			int diff = collectionDate.value() - tscn.times[0];
			
			// diff puts the first value exactly on the collection date and moves every value by
			// the same amount, keeping spacing; a first value 10 days before the collection date
			// gives diff = 14400.
			for (int i=0; i<tscn.times.length; ++i)
			{
				tscn.times[i] = tscn.times[i] + diff;
			}
			// Start and end fields are reset from the shifted array so the header matches the
			// moved data.
			tscn.startTime = tscn.times[0];
			tscn.endTime = tscn.times[tscn.numberValues - 1];
			
			containers.add(tscn);
			
			// Advances one calendar year with the three-argument setYearMonthDay; the next window
			// start is then searched again from this time.
			yr = hecTime.year();
			day = hecTime.day();
			month = hecTime.month();
			++yr;
			hecTime.setYearMonthDay(yr, month, day);
		}
		
		// All windows of the record are written together; the return value counts windows, not
		// records.
		listSelection.saveData(containers);
		
		refreshCatalog();
		
		return containers.size();
	}

	/**
	 * Reduces each selected collection to two paired-data records, one of the largest and one of
	 * the smallest value in every member, with the member's sequence number as x. Answering Yes
	 * adds a second curve, so curve 0 holds the time of the extreme and curve 1 its value;
	 * otherwise curve 0 holds the value alone. All records are written by one saveData call only
	 * after every member has been read.
	 */
	protected void minMaxCollection(ListSelection listSelection)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}

		// Any answer other than Yes, including closing the prompt, gives the one-curve layout.
		int opt = JOptionPane.showConfirmDialog(listSelection,
				"Include times of min/max in recoreds?",
				"Include times",
				JOptionPane.YES_NO_OPTION);
		
		Vector<Vector> vectors = new Vector<Vector>();
		// A selected record that is not a time series collection aborts before any paired-data
		// record is built.
		boolean error = separateIntoCollections(list[0], vectors);
		if (error)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Data sets can only be collections", 
				"Error", JOptionPane.WARNING_MESSAGE);
			return;	
		}
		
		Vector<PairedDataContainer> pdContainers = new Vector<PairedDataContainer>();
		
		for (int i=0; i<vectors.size(); ++i)
		{
			Vector containers = (Vector)vectors.get(i);
			PairedDataContainer pdc = new PairedDataContainer();
			// One ordinate per member, in the order separateIntoCollections grouped them, not
			// sorted by sequence.
			pdc.numberOrdinates = containers.size();
			pdc.xOrdinates = new double[pdc.numberOrdinates];
			if (opt == JOptionPane.YES_OPTION)
			{
				pdc.numberCurves = 2;
				pdc.yOrdinates = new double[2][pdc.numberOrdinates];
				pdc.labelsUsed = true;
				pdc.labels = new String[2];
				pdc.labels[0] = "Time - minutes";
				pdc.labels[1] = "Max Value";
			}
			else
			{
				pdc.numberCurves = 1;
				pdc.yOrdinates = new double[1][pdc.numberOrdinates];
				pdc.labelsUsed = false;
			}

			for (int j=0; j<containers.size(); ++j)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				String seq = path.getCollectionSequence();
				int inumber = -1;
				// A sequence that does not parse as an integer stops the whole action with nothing
				// saved, even for collections already processed.
				try
				{
					inumber = Integer.parseInt(seq);
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(listSelection, 
						"Invalid sequence number: "+ seq, "Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// The pathname comes from the first member only: the C part gets a prefix, the D
				// part loses its first two characters and the F part its first nine, so
				// C:000012|WET becomes WET, dropping the C:, six digits and bar that the other
				// actions write.
				if (j == 0)
				{
					DSSPathname pdPath = new DSSPathname();
					pdPath.setAPart(path.aPart());	
					pdPath.setBPart(path.bPart());	
					pdPath.setCPart("Sequence - Max " + path.cPart());
					pdPath.setDPart(path.dPart().substring(2));
					pdPath.setEPart(path.ePart());	
					pdPath.setFPart(path.fPart().substring(9));	
					pdc.fullName = pdPath.pathname();
					pdc.xunits = "Sequence number";
					pdc.yunits = tsc.units;
					pdContainers.add(pdc);
				}
				
				pdc.xOrdinates[j] = inumber;
				// Strict > keeps the first position on ties, so the recorded time is the earliest
				// time of the maximum.
				double max = -9.999999E6;
				int posMax = 0;
				for (int k=0; k<tsc.values.length; ++k)
				{
					if (tsc.values[k] > max)
					{
						max = tsc.values[k];
						posMax = k;
					}
				}
				if (opt == JOptionPane.YES_OPTION)
				{
					pdc.yOrdinates[0][j] = tsc.times[posMax];
					pdc.yOrdinates[1][j] = max;
				}
				else
				{
					pdc.yOrdinates[0][j] = max;
				}
			}
			
			//----------------------------------------------
			// min now
			//----------------------------------------------
			pdc = new PairedDataContainer();
			// The minimum record repeats the maximum pass with its own container; both are added
			// to pdContainers for each collection, maximum first.
			pdc.numberOrdinates = containers.size();
			pdc.xOrdinates = new double[pdc.numberOrdinates];
			if (opt == JOptionPane.YES_OPTION)
			{
				pdc.numberCurves = 2;
				pdc.yOrdinates = new double[2][pdc.numberOrdinates];
				pdc.labelsUsed = true;
				pdc.labels = new String[2];
				pdc.labels[0] = "Time - minutes";
				pdc.labels[1] = "Min Value";
			}
			else
			{
				pdc.numberCurves = 1;
				pdc.yOrdinates = new double[1][pdc.numberOrdinates];
				pdc.labelsUsed = false;
			}

			for (int j=0; j<containers.size(); ++j)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				String seq = path.getCollectionSequence();
				int inumber = -1;
				try
				{
					inumber = Integer.parseInt(seq);
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(listSelection, 
						"Invalid sequence number: "+ seq, "Error", JOptionPane.WARNING_MESSAGE);
					return;
				}
				if (j == 0)
				{
					DSSPathname pdPath = new DSSPathname();
					pdPath.setAPart(path.aPart());	
					pdPath.setBPart(path.bPart());	
					pdPath.setCPart("Sequence - Min " + path.cPart());
					pdPath.setDPart(path.dPart().substring(2));
					pdPath.setEPart(path.ePart());	
					pdPath.setFPart(path.fPart().substring(9));	
					pdc.fullName = pdPath.pathname();
					pdc.xunits = "Sequence number";
					pdc.yunits = tsc.units;
					pdContainers.add(pdc);
				}
				
				pdc.xOrdinates[j] = inumber;
				double min = 999999999.;
				int posMin = 0;
				for (int k=0; k<tsc.values.length; ++k)
				{
					// Strict < again keeps the earliest time among equal minima.
					if (tsc.values[k] < min)
					{
						min = tsc.values[k];
						posMin = k;
					}
				}
				if (opt == JOptionPane.YES_OPTION)
				{
					pdc.yOrdinates[0][j] = tsc.times[posMin];
					pdc.yOrdinates[1][j] = min;
				}
				else
				{
					pdc.yOrdinates[0][j] = min;
				}
			}
		}
		listSelection.saveData(pdContainers);
		refreshCatalog();
		// Two records are written per collection, so names are listed for up to two collections;
		// larger runs report only the count.
		if (pdContainers.size() <= 4)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Paired Data Records Saved:");
			for (int k=0; k<pdContainers.size(); ++k)
			{
				PairedDataContainer pdc = (PairedDataContainer)pdContainers.get(k);
				sb.append("\n");
				sb.append(pdc.fullName);
			}
			JOptionPane.showMessageDialog(listSelection, sb.toString(), "Data Saved", JOptionPane.INFORMATION_MESSAGE);
			
		}
		else
		{
			JOptionPane.showMessageDialog(listSelection, 
				pdContainers.size() + "Paired Data Records Saved", 
				"Data Saved", JOptionPane.INFORMATION_MESSAGE);
		}
		
	}

	/**
	 * Builds collections around each record's yearly peaks, every member running from a number of
	 * days before a peak to a number of days after it. Prompts for days before, days after,
	 * optional starting sequence and collection date; a non-integer day count stops with a
	 * warning. The day counts are not range-checked, so a negative value moves that window edge to
	 * the other side of the peak.
	 */
	protected void newFromPeaks(ListSelection listSelection)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}

		String s = JOptionPane.showInputDialog(listSelection, 
			"Enter the number of days before the peak to start the collection",
			"Generate Collection from Peaks",
			JOptionPane.QUESTION_MESSAGE);
		if (s == null) return;
		
		int daysBefore = 0;
		try
		{
			daysBefore = Integer.parseInt(s);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		s = JOptionPane.showInputDialog(listSelection, 
			"Enter the number of days after the peak to end the collection",
			"Generate Collection from Peaks",
			JOptionPane.QUESTION_MESSAGE);
		if (s == null) return;
		
		int daysAfter = 0;
		try
		{
			daysAfter = Integer.parseInt(s);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		int startingSequence = -1;
		s = JOptionPane.showInputDialog(listSelection, 
			"Enter starting sequence number,\n"
			+"or leave blank to use year as sequence",
			"Starting sequence number", JOptionPane.QUESTION_MESSAGE);
		if (s != null && s.length() != 0)
		{
			try
			{
				startingSequence = Integer.parseInt(s);
			}
			catch (Exception e)
			{ 
				startingSequence = -1;
			}
			if (startingSequence < 0)
			{
				JOptionPane.showMessageDialog(listSelection, "Invalid number", "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// Only the first record's interval chooses the suggested date; whatever the user enters is
		// used for every record.
		TimeSeriesContainer c = (TimeSeriesContainer)list[0].get(0);
		if (c.interval > 60)
			s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n"
				+"(first data point) collection", "01JAN3000, 2400");
		else
			s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n"
				+"(first data point) collection", "01JAN3000, 0100");
		if (s == null) return;

		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined())
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = "+ collectionDate.toString());
		
		TimeSeriesContainer tsc;
		int count = 0;
		for (int i=0; i<list[0].size(); ++i)
		{
			tsc = (TimeSeriesContainer)list[0].get(i);
			count += computePeakCollection(listSelection, tsc, 
				daysBefore, daysAfter, 
				collectionDate, startingSequence);
		}

		if (count == 0)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"No collections produced", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, 
			"" + count + " collection data sets saved", 
			"Collections from Period of Record", JOptionPane.INFORMATION_MESSAGE);
			
		return;
	}

	/**
	 * Finds peak times with a yearly MAX transform of the record through TimeSeriesMath and copies
	 * the result's times; a failure there is reported and returns -1 without saving. Then one
	 * window per peak is cut, named, shifted to the collection date and collected, and all are
	 * saved together; the return value is the number of windows.
	 */
	protected int computePeakCollection(ListSelection listSelection, 
		TimeSeriesContainer origTsc, int daysBefore, int daysAfter, 
		HecTime collectionDate,
		int startingSequence)
	{
		TimeSeriesMath math = new TimeSeriesMath();
		int[] peakTimes;
		try
		{
			math.setData(origTsc);
			HecMath result = math.transformTimeSeries("1YEAR", "0MINUTES", "MAX", true);
			TimeSeriesContainer dc = (TimeSeriesContainer)result.getData();
			peakTimes = Arrays.copyOf(dc.times, dc.times.length);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Error determining annual maximums: \n"+ e.toString(), 
				"Error", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		
		Vector <TimeSeriesContainer> containers = new Vector<TimeSeriesContainer>();
		
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		origTsc.clone(tsc);
		tsc.values = null;
		tsc.times = null;
		tsc.quality = null;
		tsc.numberValues = 0;
		
		HecTime origStart = new HecTime();
		origStart.set(origTsc.times[0]);
		HecTime origEnd = new HecTime();
		origEnd.set(origTsc.times[origTsc.times.length-1]);
	
		int count = 0;
		do
		{
			// Window edges are in minutes: a peak at time P with 3 days before and 2 after spans P
			// - 4320 to P + 2880, each edge then moved to the first value at or after it.
			int startValue = peakTimes[count] - (daysBefore * 1440);
			int startPos = -1;
			for (int i=0; i<origTsc.times.length; ++i)
			{
				if (origTsc.times[i] >= startValue)
				{
					startPos = i;
					break;
				}
			}
			// If no value reaches a window edge the loop ends, so any later peaks get no window
			// either.
			if (startPos == -1)
				break;
			
			int endValue = peakTimes[count] + (daysAfter * 1440);
			int endPos = -1;
			for (int i=startPos; i<origTsc.times.length; ++i)
			{
				if (origTsc.times[i] >= endValue)
				{
					endPos = i;
					break;
				}
			}
			if (endPos == -1)
				break;
			
			TimeSeriesContainer tscn = new TimeSeriesContainer();
			tsc.clone(tscn);
			
			tscn.numberValues = endPos - startPos + 1;
			tscn.times = new int[tscn.numberValues];
			tscn.values = new double[tscn.numberValues];
			if (origTsc.quality != null)
				tscn.quality = new int[tscn.numberValues];
			for (int i=0; i<tscn.numberValues; ++i)
			{
				tscn.times[i] = origTsc.times[startPos];
				tscn.values[i] = origTsc.values[startPos];
				if (origTsc.quality != null)
					tscn.quality[i] = origTsc.quality[startPos];
				++startPos;
			}
			DSSPathname path = new DSSPathname(tscn.fullName);
			// With no starting number the sequence is the year of the peak itself, not the year of
			// the first copied value as in computePorCollection.
			if (startingSequence > -1)
				path.setCollectionSequence(startingSequence++);
			else
			{
				HecTime htime = new HecTime();
				htime.set(peakTimes[count]);
				path.setCollectionSequence(htime.year());
			}
			tscn.fullName = path.pathname();
			//------------------------------------------------------------------
			// move dates to our collection period
			//------------------------------------------------------------------
			int diff = collectionDate.value() - tscn.times[0];
			
			for (int i=0; i<tscn.times.length; ++i)
			{
				tscn.times[i] = tscn.times[i] + diff;
			}
			tscn.startTime = tscn.times[0];
			tscn.endTime = tscn.times[tscn.numberValues - 1];
			
			containers.add(tscn);
			// count indexes peakTimes, so each peak is visited once, in the transform's order.
			++count;
		}
		while (count < peakTimes.length);
		
		listSelection.saveData(containers);
		refreshCatalog();
		return containers.size();
	}
	
	/**
	 * Turns each selected collection back into ordinary records: every member's times are moved to
	 * a target year and its F part loses the sequence prefix, then each collection's members are
	 * saved together. The year is either an entered four-digit starting year counting up per
	 * member, or each member's own sequence number. The final message counts collections, not
	 * records.
	 */
	protected void porFromCollection(ListSelection listSelection)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for " 
					+ "time series data collections", 
					"Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}
		
		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separateIntoCollections(list[0], vectors);
		if (error)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Data sets can only be collections", 
				"Error", JOptionPane.WARNING_MESSAGE);
			return;	
		}

		String s = null;
		int startingSequence = -1;
		s = JOptionPane.showInputDialog(listSelection, 
			"Enter starting year number,\n"
			+"or leave blank to use sequence for year",
			"Starting sequence number", JOptionPane.QUESTION_MESSAGE);
		int year;
		if (s != null && s.length() != 0)
		{
			try
			{
				startingSequence = Integer.parseInt(s);
			}
			catch (Exception e)
			{ 
				startingSequence = -1;
			}
			// Besides parsing, the entry must be exactly four characters, so 999 or 12345 are
			// rejected; -123 parses but fails the zero-or-more test.
			if (s.length() != 4) startingSequence = -1;
			if (startingSequence < 0)
			{
				JOptionPane.showMessageDialog(listSelection, 
					"Invalid year (must be 4 digits)", 
					"Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		for (int i=0; i<vectors.size(); ++i)
		{
			Vector containers = vectors.get(i);
			// The typed year restarts for every collection, so the first member of each gets the
			// same year and later members count up in grouping order.
			year = startingSequence;
			for (int j=0; j<containers.size(); ++j)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				int iyr;
				if (year == -1)
				{
					s = path.getCollectionSequence();
					try
					{
						iyr = Integer.parseInt(s);
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(listSelection, 
							"Invalid year sequence: "+ s, "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				else
				{
					iyr = year++;
				}
			
				// Only the year of the first value changes; its month and day are kept, and the
				// same minute difference is applied to every value of the member.
				HecTime hecTime = new HecTime();
				hecTime.set(tsc.times[0]);
				HecTime newTime = new HecTime();
				newTime.set(tsc.times[0]);
				newTime.setYearMonthDay(iyr, hecTime.month(), hecTime.day());
				int diff = newTime.value() - hecTime.value();
				
				for (int k=0; k<tsc.times.length; ++k)
				{
					tsc.times[k] += diff;
				}
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.times.length - 1];
				// The new F part is whatever follows the first '|'; with no '|' indexOf gives -1
				// and the whole F part is kept. The sequence is cleared before the F part is set.
				int n = path.fPart().indexOf("|");
				String f = path.fPart().substring(n + 1);
				path.setCollectionSequence(null);
				path.setFPart(f);
				tsc.fullName = path.pathname();
			}
				
			// Each collection is written with its own saveData call, so a bad sequence found in a
			// later collection leaves earlier ones written.
			listSelection.saveData(containers);
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, "" + vectors.size() + " data sets saved", 
			"Period of Record from Collections", JOptionPane.INFORMATION_MESSAGE);

	}
	
	/**
	 * Groups containers into per-collection vectors appended to the caller's empty vectors,
	 * returning true as soon as an entry is not a time series or its pathname is not a collection
	 * pathname. paths keeps the first pathname of each group at the same index as its vector, and
	 * each container joins the first group isSameCollection matches, so groups and members keep
	 * selection order. On a true return the vectors may already hold part of the groups.
	 */
	protected boolean separateIntoCollections(List containers, Vector<Vector> vectors)
	{
		Vector<DSSPathname> paths = new Vector<DSSPathname>();
		
		for (int i=0; i<containers.size(); ++i)
		{
			Object obj = containers.get(i);
			if (obj instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)obj;
				if (!DSSPathname.isaCollectionPath(tsc.fullName))
				{
					return true;
				}
				boolean added = false;
				for (int j=0; j<paths.size(); ++j)
				{
					DSSPathname p = paths.get(j);
					if (DSSPathname.isSameCollection(tsc.fullName, p.pathname()))
					{
						Vector v = vectors.get(j);
						v.add(tsc);
						added = true;
						break;
					}
				}
				if (!added)
				{
					DSSPathname p = new DSSPathname(tsc.fullName);
					paths.add(p);
					Vector v = new Vector();
					v.add(tsc);
					vectors.add(v);
				}
			}
			else
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same grouping as separateIntoCollections, applied to pathname strings taken through
	 * toString; the vectors receive strings, not containers.
	 */
	protected boolean separatePathsIntoCollections(Vector pathnames, Vector<Vector> vectors)
	{
		Vector<DSSPathname> paths = new Vector<DSSPathname>();
		
		for (int i=0; i<pathnames.size(); ++i)
		{
			String path = pathnames.get(i).toString();
			if (!DSSPathname.isaCollectionPath(path))
			{
				return true;
			}
			boolean added = false;
			for (int j=0; j<paths.size(); ++j)
			{
				DSSPathname p = (DSSPathname)paths.get(j);
				if (DSSPathname.isSameCollection(path, p.pathname()))
				{
					Vector v = vectors.get(j);
					v.add(path);
					added = true;
					break;
				}
			}
			if (!added)
			{
				DSSPathname p = new DSSPathname(path);
				paths.add(p);
				Vector v = new Vector();
				v.add(path);
				vectors.add(v);
			}
		}
		return false;
	}
		
	/**
	 * Renames each selected record into a collection whose sequence is built from every digit in
	 * its F part, so RUN 12A3 gives 123 and the F part C:000123|. Only names change, through
	 * rename; the whole batch is checked first, so one bad F part stops the action before any
	 * record is renamed.
	 */
	protected void newUsingFpart(ListSelection listSelection)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}
		
		Vector<String> paths = getSelectedPathnameList(listSelection);
		
		Vector<String> newPathnames = new Vector<String>(paths.size());
		String dssFilename = listSelection.getDSSFilename();
		for (int i=0; i<paths.size(); ++i)
		{
			// Pathnames come straight from the selection, so no record data is read in this
			// action.
			DSSPathname path = new DSSPathname(paths.get(i).toString());
			
			int collectionNumber;
			try
			{
				String fPart = path.fPart();
				StringBuffer sb = new StringBuffer();
				for (int j=0; j<fPart.length(); ++j)
				{
					char c = fPart.charAt(j);
					if (Character.isDigit(c))
						sb.append(c);
				}
				// An F part with no digits gives an empty string, and a digit run past the int
				// range also fails to parse; both become -1 and are rejected.
				collectionNumber = Integer.parseInt(sb.toString());
			}
			catch (Exception e)
			{
				collectionNumber = -1;
			}
			if (collectionNumber < 0)
			{
				JOptionPane.showMessageDialog(listSelection, 
					"Invalid F part supplied for "+ path.pathname() +
					"\nF part must be a integer number >= 0", 
					"Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The pattern pads to six digits; a number above 999999 keeps all its digits.
			DecimalFormat df = new DecimalFormat("000000");
			String numb = df.format(collectionNumber);
			path.setFPart("C:"+ numb +"|");
			newPathnames.add(path.pathname());
		}
		rename(listSelection, paths, newPathnames);
	}
	
	/**
	 * Passes matched old and new pathname lists to the data manager, which returns how many it
	 * renamed. Zero and negative results get their own warnings, and only a positive count
	 * refreshes the catalog; the count is also returned.
	 */
	protected int rename(ListSelection listSelection, Vector<String> fromPaths, Vector<String> toPaths)
	{
		CombinedDataManager dm = listSelection.getDataManager();
		
		int count = dm.renameRecords(fromPaths, toPaths);
		if (count == 0)
			JOptionPane.showMessageDialog(listSelection, "No Records to process", "Error", JOptionPane.WARNING_MESSAGE);	
		else if (count < 0)
			JOptionPane.showMessageDialog(listSelection, "Error in renaming process", "Error", JOptionPane.WARNING_MESSAGE);	
		else
		{
			refreshCatalog();
			JOptionPane.showMessageDialog(listSelection, "" + count + " records processed", 
				"Complete", JOptionPane.INFORMATION_MESSAGE);
		}
		
		return count;
	}

	/**
	 * Flattens every selected data reference into one list of pathname strings in selection order;
	 * one reference may contribute several pathnames.
	 */
	protected Vector<String> getSelectedPathnameList(ListSelection listSelection)
	{
		Vector<String> paths = new Vector<String>();
		DataReferenceSet selected = listSelection.getSelectedPathnames();
		for (int i=0; i<selected.size(); ++i)
		{
			DataReference dr = selected.get(i);
			Vector<String> pl = dr.getPathnameList();
			paths.addAll(pl);
		}
		return paths;
	}

	/**
	 * Modal one-field dialog: the constructor builds the layout, fills the field and shows it, and
	 * because the dialog is modal the constructor returns only after it is hidden. The caller then
	 * reads getMask, which is null unless the command with ID 8 closed the dialog.
	 */
	public class MaskDialog extends JDialog
	{
		/**
		 * Prefilled with the F part and shown in Courier, a fixed-width font, so every character
		 * takes the same column width.
		 */
		OverwritableTextField _mask;
		/**
		 * Starts true, so hiding the dialog any way other than command 8 leaves getMask returning
		 * null.
		 */
		boolean _canceled = true;
		MaskDialog(Frame parent, String title, String[] message, String fPart)
		{
			super (parent, title, true);
			build(message);
			_mask.setText(fPart);
			setVisible(true);
		}
			
		public String getMask()
		{
			if (_canceled) return null;
			return _mask.getText();
		}

		//====================================================================
		
		protected void build(String[] message)
		{
			getContentPane().setLayout(new GridBagLayout());
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(8, 10, 5, 5);
			getContentPane().add(panel, gbc);
			
			// Each message line gets its own row of the inner panel from row 0 down; the text
			// field takes the row after the last label.
			int icount = 0;
			
			for (int i=0; i<message.length; ++i)
			{
				JLabel label = new JLabel(message[i]);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = icount++;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.fill = GridBagConstraints.NONE;
				gbc.insets = RmaInsets.insets(5, 5, 0, 0);
				panel.add(label, gbc);
			}
		
			_mask = new OverwritableTextField();
			_mask.setColumns(32);
			Font f = new Font("Courier", Font.PLAIN, 12);
			_mask.setFont(f);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = icount;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(15, 2, 0, 0);
			panel.add(_mask, gbc);
		
			ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
			// The same constraints object is reused for the button panel, placed in row 1 of the
			// content pane below the inner panel in row 0.
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(10, 10, 5, 5);
			getContentPane().add(cmdPanel,gbc);
		
			cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
				{
					public void buttonCmdActionPerformed(ActionEvent e)
					{
						// Only IDs 8 and 4 are handled; 8 clears _canceled and 4 sets it, and both
						// hide the dialog, which lets the modal constructor return.
						switch (e.getID())
						{
							case 8:
								_canceled = false;
								setVisible(false);
								break;
				
							case 4:
								_canceled = true;
								setVisible(false);
								break;
						}
					}
				});
		}
	
		/**
		 * Each time the dialog is shown it is sized 380 by 220 and centred on its parent when the
		 * parent has a width; a parent at x 100 and 800 wide puts the dialog at x 100 + (800 -
		 * 380)/2 = 310.
		 */
		public void setVisible(boolean visible)
		{
			if (visible)
			{
				setSize(380, 220);
				Rectangle bounds=getParent().getBounds();
				Rectangle abounds=getBounds();
				if (bounds.width>0) setLocation(bounds.x + (bounds.width-abounds.width)/2,
					bounds.y + (bounds.height-abounds.height)/2);
			}
			super.setVisible(visible);
		}	
	}
	
	/**
	 * Same modal dialog as MaskDialog; getPattern returns the edited text, or null unless command
	 * 8 closed it.
	 */
	public class PatternDialog extends JDialog
	{
		OverwritableTextField _pattern;
		boolean _canceled = true;
		PatternDialog(Frame parent, String title, String[] message, String fPart)
		{
			super (parent, title, true);
			build(message);
			_pattern.setText(fPart);
			setVisible(true);
		}
			
		public String getPattern()
		{
			if (_canceled) return null;
			return _pattern.getText();
		}

		//====================================================================
		
		protected void build(String[] message)
		{
			getContentPane().setLayout(new GridBagLayout());
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(8, 10, 5, 5);
			getContentPane().add(panel, gbc);
			
			int icount = 0;
			
			for (int i=0; i<message.length; ++i)
			{
				JLabel label = new JLabel(message[i]);
				gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = icount++;
				gbc.weightx = 0.0;
				gbc.weighty = 0.0;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				gbc.fill = GridBagConstraints.NONE;
				gbc.insets = RmaInsets.insets(5, 5, 0, 0);
				panel.add(label, gbc);
			}
		
			_pattern = new OverwritableTextField();
			_pattern.setColumns(32);
			Font f = new Font("Courier", Font.PLAIN, 12);
			_pattern.setFont(f);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = icount;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(15, 2, 0, 0);
			panel.add(_pattern, gbc);
		
			ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RmaInsets.insets(10, 10, 5, 5);
			getContentPane().add(cmdPanel,gbc);
		
			cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
				{
					public void buttonCmdActionPerformed(ActionEvent e)
					{
						switch (e.getID())
						{
							case 8:
								_canceled = false;
								setVisible(false);
								break;
				
							case 4:
								_canceled = true;
								setVisible(false);
								break;
						}
					}
				});
		}
	
		public void setVisible(boolean visible)
		{
			if (visible)
			{
				setSize(380, 220);
				Rectangle bounds=getParent().getBounds();
				Rectangle abounds=getBounds();
				if (bounds.width>0) setLocation(bounds.x + (bounds.width-abounds.width)/2,
					bounds.y + (bounds.height-abounds.height)/2);
			}
			super.setVisible(visible);
		}	
	}
	
	/**
	 * Turns selected records into collections by applying a character mask to each F part,
	 * previewing the result on the first record until the user accepts it. After a collection date
	 * is chosen, every record is shifted so its own start lands on that date, renamed by the same
	 * mask, and all are saved together.
	 */
	protected void newUsingMask(ListSelection listSelection)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}
		// An empty time series list is rejected here, before list[0].get(0) is read.
		if (list[0].size() == 0)
		{
			JOptionPane.showMessageDialog(listSelection, "No Valid time series data", "Error", JOptionPane.WARNING_MESSAGE);
			return;	
		}
		
		String [] mess = new String[] {
			"Enter Mask over existing F Part:",
			"  S - Skip Character",
			"  N - Character is part of Sequence number",
			"  F - Character is part of F part following sequence",
			"      (Characters are case independent)"};
		
		String mask = "";
		MaskDialog maskDialog;
		
		TimeSeriesContainer tc = (TimeSeriesContainer)list[0].get(0);
		int opt;
		// JOptionPane gives Yes the same value as OK, so Yes accepts the mask; No reopens the
		// dialog prefilled with the unchanged F part, and Cancel or a cancelled dialog ends the
		// action.
		do
		{
			DSSPathname path = new DSSPathname(tc.fullName);
			maskDialog = new MaskDialog(listSelection, "Enter Mask", mess, path.fPart());
			mask = maskDialog.getMask();
			if (mask == null) return;
			mask = mask.toUpperCase();
			String fPart = parseMask(path.fPart(), mask);
			path.setFPart(fPart);
			opt = JOptionPane.showConfirmDialog(listSelection,
				"Pathnames will be converted to the following stype\n"+
				path.pathname() + 
				"\nUse this mask?",
				"Collection Mask",
				JOptionPane.YES_NO_CANCEL_OPTION);
			if (opt == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
		} while (opt != JOptionPane.OK_OPTION);
		
		tc = (TimeSeriesContainer)list[0].get(0);
		int intl = 1440;
		if (tc.interval > 60)
			intl = 1440;
		else
			intl = 60;
		
		// The suggested collection date is the first record's start time, so accepting it leaves
		// that record's times unchanged.
		HecTime htime = new HecTime();
		htime.set(tc.startTime);
		String s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n"
			+"(first data point) collection", 
			htime.toString(104) );
		if (s == null) return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined())
		{
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = "+ collectionDate.toString());
		int collectionStart = collectionDate.value();
		
		Vector<TimeSeriesContainer> vtsc = new Vector<TimeSeriesContainer>();
		
		for (int i=0; i<list[0].size(); ++i)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)list[0].get(i);
			for (int j=0; j<tsc.times.length; ++j)
			{
				// Each record moves by collectionStart minus its own startTime field, so records
				// with different starts all begin at the collection date; a record starting 60
				// minutes after it moves back 60 minutes.
				tsc.times[j] = collectionStart - tsc.startTime + tsc.times[j];
			}
			DSSPathname path = new DSSPathname(tsc.fullName);
			String fPart = parseMask(path.fPart(), mask);
			path.setFPart(fPart);
			tsc.fullName = path.pathname();
			vtsc.add(tsc);
		}
		listSelection.saveData(vtsc);

		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, "" + vtsc.size() + " collection data sets created.", 
			"Collections ", JOptionPane.INFORMATION_MESSAGE);
		return;
	}
	
	/**
	 * Walks the F part and mask together up to the shorter length: N positions feed the sequence,
	 * F positions feed the trailing text, and any other mask character drops its character. The
	 * test is case-sensitive, which is why the caller uppercases the mask. Spaces in the sequence
	 * become 0 and it is left-padded to six characters but never cut. RUN 07 BASE with mask
	 * SSSSNNSFFFF gives 07, then 000007, and C:000007|BASE.
	 */
	protected String parseMask(String fPart, String mask)
	{
		int min = fPart.length();
		if (mask.length() < min)
			min = mask.length();
		StringBuffer coll = new StringBuffer();
		StringBuffer newf = new StringBuffer();
		for (int j=0; j<min; ++j)
		{
			if (mask.charAt(j) == 'N')
			{
				coll.append(fPart.charAt(j));
			}
			else if (mask.charAt(j) == 'F')
			{
				newf.append(fPart.charAt(j));
			}
		}
		
		for (int i=0; i<coll.length(); ++i)
		{
			if (coll.charAt(i) == ' ')
				coll.setCharAt(i, '0');
		}
		
		if (coll.length() < 6)
		{
			int diff = 6 - coll.length();
			for (int i=0; i<diff; ++i)
				coll.insert(0, '0');
		}
		String result = "C:" + coll.toString() +"|"+ newf.toString();
		
		return result;
	}

	/**
	 * Renames selected records into collections from the digits of their F parts and shifts each
	 * so its start lands on the collection date, then saves them all. With the flag true, only
	 * digits before the last '-' form the sequence and the text after it trails, so RUN12-WET
	 * gives C:000012|WET. With the flag false every digit counts and nothing trails, so RUN12-WET
	 * gives C:000012|.
	 */
	protected void newUsingSelection(ListSelection listSelection, boolean katherinesMethod)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}
		
		TimeSeriesContainer tc = (TimeSeriesContainer)list[0].get(0);
		int intl = 1440;
		if (tc.interval > 60)
			intl = 1440;
		else
			intl = 60;
		
		HecTime htime = new HecTime();
		htime.set(tc.startTime);
		String s = JOptionPane.showInputDialog(listSelection, "Enter complete date for\n"
			+"(first data point) collection", 
			htime.toString(104) );
		if (s == null) return;
		HecTime collectionDate = new HecTime();
		collectionDate.set(s);
		if (!collectionDate.isDateDefined())
		{
			JOptionPane.showMessageDialog(listSelection, "Invalid date", "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("collectionDate = "+ collectionDate.toString());
		int collectionStart = collectionDate.value();
		
		Vector<TimeSeriesContainer> vtsc = new Vector<TimeSeriesContainer>();
		
		for (int i=0; i<list[0].size(); ++i)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)list[0].get(i);
			for (int j=0; j<tsc.times.length; ++j)
			{
				tsc.times[j] = collectionStart - tsc.startTime + tsc.times[j];
			}
			DSSPathname path = new DSSPathname(tsc.fullName);
			String fPart = path.fPart();
			int len = fPart.length();
			int idx = fPart.lastIndexOf("-");
			// A '-' at position 0, or none at all, leaves the whole F part for digits and no
			// trailing text, because idx must be above 0 in both places it is used.
			if (katherinesMethod)
			{
				if (idx > 0)
					len = idx;
			}
			else
			{
				idx = 0;
			}
			
			int collectionNumber;
			try
			{
				StringBuffer sb = new StringBuffer();
				for (int j=0; j<len; ++j)
				{
					char c = fPart.charAt(j);
					if (Character.isDigit(c))
						sb.append(c);
				}
				collectionNumber = Integer.parseInt(sb.toString());
			}
			catch (Exception e)
			{
				collectionNumber = -1;
			}
			// A bad F part stops the action before saveData, but records earlier in the loop
			// already have their times shifted in memory.
			if (collectionNumber < 0)
			{
				JOptionPane.showMessageDialog(listSelection, 
					"Invalid F part supplied for "+ path.pathname() +
					"\nF part must be a integer number >= 0", 
					"Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
			DecimalFormat df = new DecimalFormat("000000");
			String numb = df.format(collectionNumber);
			if (idx > 0)
				path.setFPart("C:"+ numb +"|" + fPart.substring(idx+1));
			else
				path.setFPart("C:"+ numb +"|");
			tsc.fullName = path.pathname();
			vtsc.add(tsc);
		}
		listSelection.saveData(vtsc);

		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, "" + vtsc.size() + " collection data sets saved", 
			"Collections ", JOptionPane.INFORMATION_MESSAGE);
		return;
	}
	
	/**
	 * Writes a copy of every selected collection under new names through saveData. Action 0
	 * numbers each collection's members upward from the entered number, action 1 adds the entered
	 * number to each member's current sequence, and action 2 replaces the whole F part with the
	 * entered text. Each collection is saved as soon as it is renamed, so a bad sequence found
	 * later leaves earlier collections already written.
	 */
	protected void duplicate(ListSelection listSelection, final int action)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}
		
		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separateIntoCollections(list[0], vectors);
		if (error)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Data sets can only be collections", 
				"Error", JOptionPane.WARNING_MESSAGE);
			return;	
		}
		
		String message;
		if (action == 0)
			message = "Enter new sequence number";
		else if (action == 1)
			message = "Enter number to add to each sequence";
		else
			message = "Enter new F part";
		String s = JOptionPane.showInputDialog(listSelection, message, "Collections", 
			JOptionPane.QUESTION_MESSAGE);
		if (s == null) return;
		int number = 0;
		// Only actions 0 and 1 need an integer; for action 2 the text is used as typed.
		if (action < 2)
		{
			
			try
			{
				number = Integer.parseInt(s);
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(listSelection, 
					"Invalid number entered: "+ s, "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		for (int i=0; i<vectors.size(); ++i)
		{
			Vector containers = vectors.get(i);

			// inumber restarts at the entered number for every collection; 100 gives members 100,
			// 101, 102 in grouping order.
			int inumber = number;
			for (int j=0; j<containers.size(); ++j)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)containers.get(j);
				DSSPathname path = new DSSPathname(tsc.fullName);
				if (action == 0)
				{
					path.setCollectionSequence(inumber++);
				}
				else if (action == 1)
				{
					String seq = path.getCollectionSequence();
					try
					{
						inumber = Integer.parseInt(seq);
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(listSelection, 
							"Invalid sequence number: "+ seq, "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					// A sequence of 5 with 10 entered becomes 15.
					inumber += number;
					path.setCollectionSequence(inumber);
				}
				else
				{
					path.setFPart(s);
				}
				tsc.fullName = path.pathname();
			}
			listSelection.saveData(containers);
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, "" + vectors.size() + " collections saved", 
			"Collections", JOptionPane.INFORMATION_MESSAGE);

	}
	
	/**
	 * Applies the same three naming rules as duplicate, but to pathnames only, then renames all
	 * records in one call, so no data is read or rewritten. Every new name is computed before
	 * rename runs, so a bad sequence number stops the action with nothing renamed.
	 */
	protected void resequence(ListSelection listSelection, final int action)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		Vector<String> paths = getSelectedPathnameList(listSelection);
		
		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separatePathsIntoCollections(paths, vectors);
		if (error)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Data sets can only be collections", 
				"Error", JOptionPane.WARNING_MESSAGE);
			return;	
		}
		
		String message;
		if (action == 0)
			message = "Enter new sequence number";
		else if (action == 1)
			message = "Enter number to add to each sequence";
		else
			message = "Enter new F part";
		String s = JOptionPane.showInputDialog(listSelection, message, "Collections", 
			JOptionPane.QUESTION_MESSAGE);
		if (s == null) return;
		int number = 0;
		if (action < 2)
		{
			
			try
			{
				number = Integer.parseInt(s);
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(listSelection, 
					"Invalid number entered: "+ s, "Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		Vector <String> oldNames = new Vector<String>();
		Vector <String> newNames = new Vector<String>();
		for (int i=0; i<vectors.size(); ++i)
		{
			Vector pathnames = vectors.get(i);

			int inumber = number;
			for (int j=0; j<pathnames.size(); ++j)
			{
				String name = pathnames.get(j).toString();
				DSSPathname path = new DSSPathname(name);
				if (action == 0)
				{
					path.setCollectionSequence(inumber++);
				}
				else if (action == 1)
				{
					String seq = path.getCollectionSequence();
					try
					{
						inumber = Integer.parseInt(seq);
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(listSelection, 
							"Invalid sequence number: "+ seq, "Error", JOptionPane.WARNING_MESSAGE);
						return;
					}
					inumber += number;
					path.setCollectionSequence(inumber);
				}
				else
				{
					path.setFPart(s);
				}
				// Old and new names are passed as plain pathnames in the same order.
				oldNames.add(name);
				newNames.add(path.pathname());
			}
		}
		rename(listSelection, oldNames, newNames);
	}
	
	/**
	 * Moves every member of the selected collections so its first value falls on an entered date
	 * and time, keeping spacing. Action 0 writes only the moved records; action 1 first writes
	 * clones taken before the move, with every value overwritten by a fixed constant, then the
	 * moved records.
	 */
	protected void changeDateTimes(ListSelection listSelection, final int action)
	{
		if (!checkBasics(listSelection))
		{
			return;
		}

		List[] list = listSelection.getSelectedDataContainers();
		for (int i=1; i<list.length; ++i)
		{
			if (list[i] != null)
			{
				JOptionPane.showMessageDialog(listSelection, "Only Valid for time series data", "Error", JOptionPane.WARNING_MESSAGE);
				return;	
			}
		}
		
		Vector<Vector> vectors = new Vector<Vector>();
		boolean error = separateIntoCollections(list[0], vectors);
		if (error)
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Data sets can only be collections", 
				"Error", JOptionPane.WARNING_MESSAGE);
			return;	
		}
		
		String message;
		if (action == 0)
			message = "Enter new date and time to copy to\ne.g.,  01FEB2500, 2400";
		else
			message = "Enter new date and time to shift to\ne.g.,  01FEB2500, 2400\n"+
				"(Warning - old dates will no longer exist)";
		String s = JOptionPane.showInputDialog(listSelection, message, "Collections", 
			JOptionPane.QUESTION_MESSAGE);
		// An empty entry ends the action quietly, as cancel does.
		if (s == null || s.length() == 0) return;
		
		HecTime htime = new HecTime();
		htime.set(s);
		if (!htime.isDefined())
		{
			JOptionPane.showMessageDialog(listSelection, 
				"Invalid date/time entered: "+ s, "Error", JOptionPane.WARNING_MESSAGE);
			return;
		}

		for (int i=0; i<vectors.size(); ++i)
		{
			Vector containers = vectors.get(i);

			Vector contarinersToDelete = new Vector();
			for (int j=0; j<containers.size(); ++j)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)containers.get(j);
				// The clone is taken before the loop below changes tsc.times, and its values are
				// then overwritten position by position using tsc's length.
				TimeSeriesContainer tscClone = new TimeSeriesContainer();
				tsc.clone(tscClone);
				
				//--------------------------------------------
				// change to new time
				//--------------------------------------------
				int diff = htime.value() - tsc.times[0];
				// Entering a time 1440 minutes after the first value moves every value one day
				// later.
				for (int k=0; k<tsc.times.length; ++k)
				{
					tsc.times[k] += diff;
					tscClone.values[k] = -3.4028234663852886E38;
				}
				tsc.startTime = tsc.times[0];
				tsc.endTime = tsc.times[tsc.times.length - 1];
				
				contarinersToDelete.add(tscClone);
			}
			//---------------------------------------
			// delete old if necessary
			//---------------------------------------
			if (action == 1)
			{
				// For each collection the clones are saved before the moved records.
				listSelection.saveData(contarinersToDelete);
			}
			//---------------------------------------
			// copy new and save
			//---------------------------------------
			listSelection.saveData(containers);
		}
		refreshCatalog();
		JOptionPane.showMessageDialog(listSelection, "" + vectors.size() + " collections saved", 
			"Collections", JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	/**
	 * Refreshes the window's catalog after a write, first deciding whether to call
	 * getPathnameList(true) as well. That call is skipped when the record count differs from the
	 * one checkBasics stored, when the first three characters of ListSelection._versionNumber
	 * parse to more than 2.1, or when the two characters from index 4 parse to more than 45. A
	 * parse failure leaves the decision unchanged, and refreshCatalog and updateMenuItems always
	 * run.
	 */
	protected void refreshCatalog()
	{
		boolean needsFix = true;
		
		// Uses the ListSelection kept by checkBasics, the window the menu action came from.
		int numberRecords = listSelection.getDataManager().numberRecords();
		
		if (numberRecords != _numberRecords)
		{
			needsFix = false;
		}
		if (needsFix)
		{
			String ver = ListSelection._versionNumber;
			try
			{
				double dver = Double.parseDouble(ver.substring(0, 3));
				if (dver > 2.1)
				{
					needsFix = false;
				}
			}
			catch(Exception e)
			{}
			if (needsFix)
			{
				try
				{
					double dver = Double.parseDouble(ver.substring(4, 6));
					if (dver > 45.0)
					{
						needsFix = false;
					}
				}
				catch(Exception e)
				{
				}
			}
		}
		if (needsFix)
			listSelection.getDataManager().getPathnameList(true);
		listSelection.refreshCatalog();
		listSelection.updateMenuItems(true);
	}
}
