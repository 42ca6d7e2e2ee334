/*
 * Same behavior as the B part listener, and it shares that listener's static flag.
 */
package hec.cwmsVue;

/** Takes the F part typed in the rename dialog as it changes. */
class FPartDocumentListener extends BPartDocumentListener
{
	FPartDocumentListener(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
