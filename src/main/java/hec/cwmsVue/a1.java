package hec.cwmsVue;

/**
 * The key filter of et, made with the panel whose tree table it serves.
 */
class a1 extends et
{
	a1(CwmsLocationPanelFX panel)
	{
	}
}
