// Stand-in for hec.hecmath.HecMathException of the outside data library: a math error.
package hec.hecmath;

public class HecMathException extends Exception {
	public HecMathException(String message) {
		super(message);
	}
}
