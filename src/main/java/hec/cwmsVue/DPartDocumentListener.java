/*
 * Same behavior as the B part listener, and it shares that listener's static flag.
 */
package hec.cwmsVue;

/** Takes the D part typed in the rename dialog as it changes. */
class DPartDocumentListener extends BPartDocumentListener
{
	DPartDocumentListener(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
