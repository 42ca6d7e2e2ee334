package hec.cwmsVue;

/** Takes the F part typed in the rename dialog as it changes. */
class bE extends bA
{
	bE(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
