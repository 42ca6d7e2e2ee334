/*
 * Supplies a fixed text label and value as a scalar output; it needs no run time window, so the
 * window setter does nothing.
 */
package hec.rss.plugins.montecarlo.model;

import hec.model.OutputVariable;
import hec.model.RunTimeWindow;
import hec.model.ScalarOutputter;

import java.util.Map;

public class MCScalarOutput implements ScalarOutputter {
	
	private String _text;
	private Double _value;
	
	public MCScalarOutput(String text, Double value) {
		setText(text);
		setValue(value);
	}
	
	public String getText() { return _text; }
	public void setText(String text) { _text = text; }
	
	public Double getValue() { return _value; }
	public void setValue(Double value) { _value = value; }
	
	@Override
	public boolean needsTimeWindow() {
		return false;
	}

	@Override
	public void setRunTimeWindow(RunTimeWindow rtw) {
	}

	/**
	 * The variable argument is not used; the returned entry takes the label and value current at
	 * the time of the call.
	 */
	@Override
	public Map.Entry<String, Double> getScalar(OutputVariable variable) {
		// retval.getKey = _text, retval.setValue = _value
		Map.Entry<String, Double> retval = new Map.Entry<String, Double>() {
			String _key = MCScalarOutput.this.getText();
			Double _value;
			
			@Override
			public String getKey() {
				return _key;
			}

			@Override
			public Double getValue() {
				return _value;
			}

			@Override
			public Double setValue(Double value) {
				// Changing the entry's value updates only the entry, not this object's stored
				// value.
				Double oldValue = _value;
				_value = value;
				return oldValue;
			}
			
		};
		retval.setValue(getValue());
		return retval;
	}

}
