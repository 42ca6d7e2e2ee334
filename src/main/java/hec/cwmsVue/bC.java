package hec.cwmsVue;

/** Takes the D part typed in the rename dialog as it changes. */
class bC extends bA
{
	bC(CwmsNewPartsDialog dialog)
	{
		super(dialog);
	}
}
