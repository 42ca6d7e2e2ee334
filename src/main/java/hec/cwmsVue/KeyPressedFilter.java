/*
 * All key handling comes from TabEnterKeyFilter; the constructor adds nothing.
 */
package hec.cwmsVue;

/**
 * The key filter of TabEnterKeyFilter, made with the panel whose tree table it serves.
 */
class KeyPressedFilter extends TabEnterKeyFilter
{
	KeyPressedFilter(CwmsLocationGroupPanelFX panel)
	{
	}
}
