/*
 * Same behavior as the B part listener, and it shares that listener's static flag.
 */
package hec.cwmsVue;

/** Takes the E part typed in the rename dialog as it changes. */
class EPartDocumentListener extends BPartDocumentListener
{
	EPartDocumentListener(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
