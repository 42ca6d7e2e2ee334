package hec.cwmsVue;

/** Takes the E part typed in the rename dialog as it changes. */
class bD extends bA
{
	bD(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
