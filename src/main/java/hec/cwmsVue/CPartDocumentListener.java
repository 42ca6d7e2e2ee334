/*
 * Same behavior as the B part listener, and it shares that listener's static flag.
 */
package hec.cwmsVue;

/** Takes the C part typed in the rename dialog as it changes. */
class CPartDocumentListener extends BPartDocumentListener
{
	CPartDocumentListener(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
