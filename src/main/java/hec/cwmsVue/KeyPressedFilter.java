package hec.cwmsVue;

/**
 * The key filter of et, made with the panel whose tree table it serves.
 */
class KeyPressedFilter extends et
{
	KeyPressedFilter(CwmsLocationGroupPanelFX panel)
	{
	}
}
