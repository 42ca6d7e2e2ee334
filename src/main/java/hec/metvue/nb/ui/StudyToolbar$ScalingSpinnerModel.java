package hec.metvue.nb.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SpinnerNumberModel;

/** 
 * Spinner model whose step size scales with the order of magnitude of the
 * current value.
 */
public class StudyToolbar$ScalingSpinnerModel extends SpinnerNumberModel
{
    final StudyToolbar toolbar;

    public StudyToolbar$ScalingSpinnerModel(StudyToolbar studytoolbar)
    {
        super();
        toolbar = studytoolbar;
        // Goes through the overridden setValue, so the 0.001 floor applies from the start.
        setValue(new Double(1));
    }

    @Override
    public final void setValue(Object val)
    {
        try {
            Double newVal = (Double) val;
            // Values below 0.001 are raised to 0.001. A non-Double throws ClassCastException,
            // which is logged at FINEST, and the value stays unchanged.
            if (newVal < .001) {
                newVal = .001;
            }
            super.setValue((Object) newVal);
        }
        catch (Exception ex) {
            Logger.getLogger(
                this.getClass().getName()).log(
                    Level.FINEST, ex.getMessage(), ex);
        }
    }

    @Override
    public Object getNextValue()
    {
        Double dumInc;
        int exponentOfIncrement;

        //Take 1% more than current value and see
        //what exponent of ten it has, one order lower
        //is our increment.
        exponentOfIncrement = (int) Math.log10((
            (Double) getValue()) * 1.01);

        // The step is one power of ten below the value's own. For example, 5 gives 5.05, log10
        // 0.70 truncates to 0, and the step is 0.1, so the next value is 5.1. Because of the 1%
        // bump, 10 steps up by 1 to 11.
        exponentOfIncrement -= 1;
        //dumInc = power(10,exponentOfIncrement), the distance
        //between the current value and the next value.
        dumInc = 1.;
        int i = 0;
        // Only one of these two loops runs, depending on the sign, and together they build
        // 10^exponent. The cast truncates toward zero: 0.05 gives exponent -1-1 = -2 and a step of
        // 0.01.
        for (i = 0; i < exponentOfIncrement; i++) {
            dumInc *= 10.;
        }
        for (i = 0; i > exponentOfIncrement; i--) {
            dumInc /= 10.;
        }
        return ((Double) getValue()) + dumInc;
    }

    @Override
    public Object getPreviousValue()
    {
        Double dumInc;
        int exponentOfIncrement;

        //Take 1% less than current value and see
        //what exponent of ten it has, one order lower
        //is our decrement.
        exponentOfIncrement = (int) Math.log10(
            (((Double) getValue())) * .99);

        // The 1% cut makes an exact power of ten step down on the smaller scale. For example, 10
        // gives 9.9, log10 0.9956, exponent -1, and a step of 0.1, so the result is 9.9. From
        // 0.001 the result is 0.0009, which setValue lifts back to 0.001.
        exponentOfIncrement -= 1;
        dumInc = 1.;
        int i = 0;
        for (i = 0; i < exponentOfIncrement; i++) {
            dumInc *= 10.;
        }
        for (i = 0; i > exponentOfIncrement; i--) {
            dumInc /= 10.;
        }
        return ((Double) getValue()) - dumInc;
    }
}
