package hec.cwmsVue;

/**
 * The key filter of et, made with the panel whose tree table it serves.
 */
class LocationKeyPressedFilter extends et
{
	LocationKeyPressedFilter(CwmsLocationPanelFX panel)
	{
	}
}
