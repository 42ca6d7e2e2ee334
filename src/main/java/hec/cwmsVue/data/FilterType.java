package hec.cwmsVue.data;

/**
 * The different possible implementations of filter controls for gui
 */
public enum FilterType
{
	/**
	 * Text is the default for columns that set no type. Every other value selects a combo box
	 * filter.
	 */
	Text,
	Kind_Combo,
	Type_Combo,
	Location_Combo,
	Nation_Combo,
	State_Combo,
	County_Combo
}
