/*
 * Static tables that map each element type, and each DSS output tab, to its named output groups
 * and the variable ids each group writes. A type or tab name becomes a kind index through a
 * case-insensitive search of TYPES or TAB_NAMES. The same position in TYPES, TAB_NAMES, GROUPS and
 * VIDS must therefore describe the same kind. Group g sits in table column g + 1 because column 0
 * holds the element names.
 */
package hec.rss.model;

/**
 * The groups of output variables of each element kind that can be written to DSS: each group is
 * a column of the alternative's DSS output table and holds the variable ids it writes.
 */
public class DssOutputGroups implements RssModelVariableConstants {

	/**
	 * Both name arrays run parallel to GROUPS and VIDS, so reordering one of them without the
	 * others mismatches the kinds.
	 */
	private static final String[]		TYPES		= { "Reservoir", "Reach", "Junction", "Diversion", "state variable" };
	private static final String[]		TAB_NAMES	= { "Reserviors", "Reaches", "Junctions", "Diversions", "State Variables" };
	private static final String[][]		GROUPS		= {
			{ "Pool", "Release", "Power", "Operations" },
			{ "Flow", "Losses" },
			{ "Flow", "Stage" },
			{ "Flow" },
			{ "Value" } };
	/**
	 * Indexed as [kind][group][n]; each kind must have as many groups here as it has names in
	 * GROUPS.
	 */
	private static final int[][][]		VIDS		= {
			{ { VID_POOL_ELEV, VID_POOL_STOR, VID_POOL_INFLOW, VID_POOL_NETINFLOW, VID_POOL_EVAP, VID_POOL_SEEP,
					VID_POOL_AREA, VID_POOL_OUTFLOW },
				{ VID_RES_RELEASE, VID_RES_GCRELEASE, VID_DAM_RELEASE, VID_OUTGRP_RELEASE, VID_CTRLOUT_RELEASE,
					VID_UNCTOUT_FLOW },
				{ VID_PWR_ENGYGEN, VID_PWR_PWRCAP, VID_PWR_FLWPWR, VID_PWR_REQUIRED },
				{ VID_OPCTRL_DECISION, VID_OPCTRL_RULEID, VID_OPCTRL_ZONEID, VID_OPSET_ACTIVEZONE, VID_OPSET_ZONEELEV } },
			{ { VID_NODE_FLOW }, { VID_RCH_SEEP } },
			{ { VID_JUNC_INFLOW, VID_NODE_FLOW }, { VID_JUNC_STAGE, VID_JUNC_ELEV } },
			{ { VID_DIV_RELEASE } },
			{ { VID_STATE_VAR } } };

	/**
	 * Case-insensitive linear search; -1 when no name matches, which every caller turns into an
	 * empty result or Integer.MIN_VALUE.
	 */
	private static int kind(String[] names, String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	/**
	 * Returns the group names of the tab's element kind; none for an unknown tab.
	 */
	public static String[] getGroupNamesForElement(String tabName) {
		int k = kind(TAB_NAMES, tabName);
		// A clone is returned so that callers cannot change the shared table.
		return k < 0 ? new String[0] : GROUPS[k].clone();
	}

	/**
	 * Returns every variable id written for the element type, group by group.
	 */
	public static int[] getAllVidsForElement(String elementType) {
		int k = kind(TYPES, elementType);
		if (k < 0)
			return new int[0];
		// Two passes: the first sizes the array and the second fills it. For Reach that gives 1 +
		// 1 = 2 ids.
		int n = 0;
		for (int[] group : VIDS[k])
			n += group.length;
		int[] vids = new int[n];
		n = 0;
		for (int[] group : VIDS[k])
			for (int vid : group)
				vids[n++] = vid;
		return vids;
	}

	/**
	 * Returns the table column (1 for the first group; column 0 names the elements) of the group
	 * that holds the variable id for the element type, or Integer.MIN_VALUE when none does.
	 */
	public static int getGroupColumnForVariableIdElement(int vid, String elementType) {
		int k = kind(TYPES, elementType);
		// The k >= 0 test in the loop condition lets an unknown type fall through to
		// Integer.MIN_VALUE. Example: VID_JUNC_STAGE for Junction is in group 1, so column 2 is
		// returned.
		for (int g = 0; k >= 0 && g < VIDS[k].length; g++)
			for (int v : VIDS[k][g])
				if (v == vid)
					return g + 1;
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns the variable ids of the element type's group in the table column, none when there
	 * is no such group.
	 */
	public static int[] getVidsForGroupColumn(int column, String elementType) {
		int k = kind(TYPES, elementType);
		// Column 1 maps to group 0; column 0, or a column past the last group, gives an empty
		// array. For Reservoir, column 4 gives the Operations ids.
		return k < 0 || column < 1 || column > VIDS[k].length ? new int[0] : VIDS[k][column - 1].clone();
	}
}
