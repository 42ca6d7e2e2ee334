// Stand-in for rma.swing.IParameterScale (outside widget library): the scale by which a parameter's values are shown.
package rma.swing;

public interface IParameterScale
{
	int getParamId();

	double getScale();
}
