/*
 * Keeps the time-window state that a scroll-view overlay draws over a system time-series plot,
 * driven by a Swing time slider. One of the setData overloads must run first: it stores the slider
 * and run time window and registers this object as the slider's change listener. When the slider
 * moves, getScrollSettings turns the slider step into a time value and subtracts the per-step
 * offsets set by setRouteTS to get a window. It notifies observers only when that window differs
 * from the cached _firstRow/_lastRow. getLagSelection and getRowSelection give the marker
 * positions that SysTSScrollViewGlyph draws.
 */
package hec.rss.client.systsplot;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dObject;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import java.awt.event.AdjustmentEvent;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SysTSScrollViewData
	extends G2dData
	implements hec.gfx2d.G2dObject, ChangeListener{
	int _xAxisType	= 0;
	int _yAxisType	= 0;
	int _lastRow = -1;
	int _firstRow = -1;
	int _selectedRow = -1;
	int _icolumn = -1;
	/**
	 * Scratch output buffer for the listener callbacks; being static, it is shared by every
	 * instance.
	 */
	static double[] _tvals = new double[2];
	boolean _plotXvsY	= false;
	boolean _loaded = false;
	G2dObject _g2dObject = null;

	JSlider _timeSlider = null;
	RunTimeWindow _rtw = null;
	private TimeSeriesContainer _lagTSContainer;
	private TimeSeriesContainer _minoffTSContainer;
	private TimeSeriesContainer _maxoffTSContainer;

	public int[] times;
	public double[] ydata;
	public double ymin;
	public double ymax;
	public int numberValues;
	public double[] xdataOrg;
	public double[] ydataOrg;

	public SysTSScrollViewData(){
		this.name  = "ScrollView Data";
		this.yunits = "yunits";
		this.xunits = "min";
	}

	/**
	 * Replaces any earlier slider and window, then tells observers with "reset data" so attached
	 * glyphs redraw.
	 */
	public void setData(JSlider timeSlider,  RunTimeWindow rtw, double ymin, double ymax, 
						String xunits, String yunits, int yparamId){
		_timeSlider = timeSlider;
		_rtw = rtw;
		this.xunits = xunits;
		this.yunits = yunits;
        setYParameterId(yparamId);
		resetState();
		// Removing before adding keeps repeated setData calls from registering this listener twice
		// on the same slider.
		_timeSlider.removeChangeListener(this);
		_timeSlider.addChangeListener(this);

		this.ymin = ymin;
		this.ymax = ymax;
		// Clearing bounds makes the base class recompute them after the reset.
		bounds = null;
		setChanged();
		notifyObservers("reset data");
	}
	/**
	 * Takes the axis names, y parameter id and GMT offset from g2dObj when it is non-null,
	 * otherwise placeholder names and id -1, then delegates.
	 */
	public void setData(JSlider timeSlider,  RunTimeWindow rtw, double ymin, double ymax, G2dObject g2dObj){
		_g2dObject = g2dObj;
		String xunits = "xunits";
		String yunits = "yunits";
		int yparamId = -1;
		if(_g2dObject != null){
			xunits = _g2dObject.getXAxisName();
			yunits = _g2dObject.getYAxisName();
			yparamId = _g2dObject.getYParameterId();
            setGmtOffset(_g2dObject.getGmtOffset());
		}
		setData( timeSlider, rtw,  ymin,  ymax, xunits,  yunits, yparamId);
	}

	public void setData(JSlider timeSlider,  RunTimeWindow rtw, String xunits, String yunits, int yparamId){
		_timeSlider = timeSlider;
		_rtw = rtw;
		this.xunits = xunits;
		this.yunits = yunits;
        setYParameterId(yparamId);
		resetState();
		_timeSlider.removeChangeListener(this);
		_timeSlider.addChangeListener(this);

		this.ymin = ymin;
		this.ymax = ymax;
		bounds = null;
		setChanged();
		notifyObservers("reset data");
	}
	/**
	 * Same delegation as the four-argument overload, but ending in the overload without y limits.
	 */
	public void setData(JSlider timeSlider,  RunTimeWindow rtw, G2dObject g2dObj){
		_g2dObject = g2dObj;
		String xunits = "xunits";
		String yunits = "yunits";
		int yparamId = -1;
		if(_g2dObject != null){
			xunits = _g2dObject.getXAxisName();
			yunits = _g2dObject.getYAxisName();
			yparamId = _g2dObject.getYParameterId();
            setGmtOffset(_g2dObject.getGmtOffset());
		}
		setData( timeSlider, rtw,  xunits,  yunits, yparamId);
	}

	/**
	 * Writes the visible time window into tvals[0..1] and returns true only if it moved since the
	 * last call. With pos2=1000, a max offset of 60 and a min offset of 10, the window is [940,
	 * 990]. Results below zero are clamped to 0. Because _firstRow and _lastRow start at -1, the
	 * first call always reports a change.
	 */
	public boolean getScrollSettings(double[] tvals){
		if(_timeSlider == null ) return false;

		int pos = _timeSlider.getValue();
		int pos2 = pos;
		if(_rtw != null){
			// With a run time window, the slider step is mapped to that step's time, so the window
			// is in time units rather than step indices.
			HecTime hm = new HecTime(_rtw.getTimeAtStep(pos2)); 
			hm.setTimeGranularity(1);
			pos2 = hm.value();
		}

		int mino = 0;
		int maxo = 0;
		// The offset series are indexed by the raw slider step, so they need at least as many
		// values as the slider has positions.
		if(_minoffTSContainer != null) mino = (int)_minoffTSContainer.values[pos];
		if(_maxoffTSContainer != null) maxo = (int)_maxoffTSContainer.values[pos];
		// The larger offset gives the earlier edge of the window.
		int minpos = pos2 - maxo >0 ? pos2 - maxo : 0;
		int maxpos = pos2- mino >0 ? pos2- mino : 0;

		tvals[0] = minpos;
		tvals[1] = maxpos;

		boolean bChanged = false;
		if(minpos != _firstRow ){
			_firstRow = minpos;
			bChanged = true;
		}
		if(maxpos != _lastRow){
			_lastRow = maxpos;
			bChanged = true;
		}

		return bChanged;

	}

	private void resetState()
	{
	}
	/**
	 * Returns the x axis name.
	 * @return String
	 */
	public String getXAxisName()
	{
		return "Minutes";
	}

	/**
	 * Returns the y axis name.
	 * @return String
	 */
	public String getYAxisName()
	{
		return this.yunits;
	}

	public int getXAxisType() {
		return 1;
	}

	public int getYAxisType() {
		return 0;
	}

	public void setXAxisType(int xtype){ _xAxisType = xtype; }
	public void setYAxisType(int ytype){ _yAxisType = ytype; }

	public int getYParameterId(){ return -1;}
	public int getUnitSystem() { return 0;}
	
	public void load() 
	{
	}
 
	/**
	 * @see hec.gfx2d.G2dObject#unload()
	 */
	public void unload() 
	{
	}

	/**
	 * @see hec.gfx2d.G2dObject#getBounds()
	 */
	public WorldRect getBounds() {
		return null;
	}

	/**
	 * Observers receive "Table Scroll" only when getScrollSettings reports a new window;
	 * clearChanged resets the flag for the next event.
	 */
	public void adjustmentValueChanged(AdjustmentEvent evt){
		if(!getScrollSettings( _tvals)) return;
		// Let all listeners know the view has scrolled
		setChanged();
		notifyObservers("Table Scroll");
		clearChanged();
	}

	/**
	 * Gives the slider's time minus the lag value at that step, rounded to an int; with no lag
	 * series it equals getRowSelection.
	 */
	public int getLagSelection(){
		if(_timeSlider == null ) return 0;

		int pos = _timeSlider.getValue();
		int pos2 = pos;
		if(_rtw != null){
			HecTime hm = new HecTime(_rtw.getTimeAtStep(pos2)); 
			hm.setTimeGranularity(1);
			pos2 = hm.value();
		}

		double lag = 0;
		if(_lagTSContainer != null) lag = _lagTSContainer.values[pos];
		return (int)Math.round(pos2-lag);
	}

	public int getRowSelection(){
		if(_timeSlider == null ) return 0;

		int pos2 = _timeSlider.getValue();
		if(_rtw != null){
			HecTime hm = new HecTime(_rtw.getTimeAtStep(pos2)); 
			hm.setTimeGranularity(1);
			pos2 = hm.value();
		}

		return pos2;
	}

	/**
	 * Same filtering as adjustmentValueChanged, but with the "Slider Moved" hint.
	 */
	public void stateChanged(ChangeEvent evt){
		if(!getScrollSettings( _tvals)) return;

		// Let all listeners know the slider has moved
		setChanged();
		notifyObservers("Slider Moved");
		clearChanged();
	}

	/**
	 * Any of the three may be null; getScrollSettings and getLagSelection then use zero for the
	 * missing offset or lag.
	 */
	public void setRouteTS(TimeSeriesContainer lagTSContainer,TimeSeriesContainer minoffTSContainer,TimeSeriesContainer maxoffTSContainer ){
		this._lagTSContainer = lagTSContainer;
		_minoffTSContainer = minoffTSContainer ;
		_maxoffTSContainer = maxoffTSContainer ;
	}
}
