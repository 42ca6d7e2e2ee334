package hec.cwmsVue;

/** Takes the C part typed in the rename dialog as it changes. */
class bB extends bA
{
	bB(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
