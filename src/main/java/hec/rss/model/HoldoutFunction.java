/*
 * Passes a reservoir's flow-holdout series to the nodes below its outlets. `updateTSProxyList`
 * adds the variable-16 proxy that `initialize` looks up. `initialize` must succeed before any step
 * is computed: it points that output record's DSS path at FLOW-HOLDOUT, reloads it, and caches the
 * holdout series along with one downstream container and one weight per outlet. Each forecast or
 * hindcast step then writes the holdout multiplied by each outlet's weight into that outlet's
 * downstream container.
 */
package hec.rss.model;

import hec.heclib.util.doubleArrayContainer;
import hec.lang.DSSPathString;
import hec.model.RunTimeStep;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;

import java.lang.reflect.Field;

/**
 * Function that passes a reservoir's flow holdout time series to the
 * nodes downstream of its outlets.
 */
public class HoldoutFunction extends Function
{

  static final long serialVersionUID = 7496240455982574601L;
  transient double[] holdoutSeries;
  transient doubleArrayContainer[] downstreamContainers;
  transient double[] outletFractions;

  /**
   * Constructor
   */
  public HoldoutFunction()
  {
    super();
  }

  /**
  constructor
   */
  public HoldoutFunction(ReservoirElement element)
  {
    super(element);
  }

  /**
 * Update the time series proxy list
 */
  public void updateTSProxyList()
  {
    TSRecordProxy proxy = null;
    // The proxy is only created when none exists yet, so repeated calls leave the list alone and
    // do not flag a change.
    if (getTSRecordProxy(16) == null)
    {
      proxy = RssModelVariableSet.newTSRecordProxy(element.getSystem(),
                                       ( (ReservoirElement) element).
                                       getStorageFunction(),
                                       16);
      if (proxy != null)
          tsProxyList.addElement(proxy);
    }
    // The element is marked modified only when a new proxy was actually added.
    if (proxy != null)
    {
      setModified(true);
    }
  }

  /**
   * clone
   *
   * @return Object
   */
  public synchronized Object clone()
  {
    return (HoldoutFunction) super.clone();
  }

  //***************************************************************************
  /**
   * computeForecastStep
   * Splits the holdout of this step among the downstream outlet nodes
   * by their outlet fractions. Returns 1 if not initialized.
   */
  public int computeForecastStep(RunTimeStep step)
  {
    // Both arrays are filled by `initialize`, so a return of 1 means it has not run successfully;
    // 0 means the step was written.
    if (downstreamContainers == null)
      return 1;
    if (holdoutSeries == null)
      return 1;
    int i, numOutlets = downstreamContainers.length;
    for (i = 0; i < numOutlets; i++)
    {
      // Outlets with no downstream node or container are left out, and their weight was already
      // set to 0.
      if (downstreamContainers[i] == null)
        continue;
      // The holdout series and every container array use the same step index, so each must cover
      // all steps of the run.
      double holdout = holdoutSeries[step.step];
      // For example, with two dam outlets each weighted 0.5, a holdout of 100 writes 50 to each
      // downstream node. A non-dam outlet that has a container still gets 0 written at each step.
      downstreamContainers[i].array[step.step] = holdout * outletFractions[i];
    }
    return 0;
  }

  // ***************************************************************************
  /**
   * computeHindcastStep
   */
  public int computeHindcastStep(RunTimeStep step)
  {
    // Hindcast steps split the holdout the same way as forecast steps.
    return computeForecastStep(step);
  }


  //***************************************************************************
  /**
   * initialize
   */
  public boolean initialize()
  {
    // Each lookup below ends the setup by returning false as soon as something it needs is
    // missing.
    TSDataSet dataSet = element.getSystem().getOutputTSDataSet();
    if (dataSet == null)
    {
      return false;
    }
    TSRecordProxy proxy = getTSRecordProxy(16);
    if (proxy == null)
    {
      return false;
    }
    TSRecord record = dataSet.getTSRecord(proxy.getName(),
                                          16);
    if (record == null || ! (record instanceof RssTSRecordImpl))
    {
      return false;
    }
    // The DSS path's C part is replaced in place, so the record reads the holdout data instead of
    // the series it was created for.
    DSSPathString pathStr = new DSSPathString(record.getDSSPathname());
    pathStr.setCPart("FLOW-HOLDOUT");
    record.setDSSPathname(pathStr.getPathname());
    ((RssTSRecordImpl)record).setRssRun(this.element.getSystem().getRssRun());
    // The reload is needed so that `getTSArray` returns data from the changed path.
    dataSet.loadTSRecord(record.getName(), 16, ""); // refresh
    holdoutSeries = getTSArray(16);
    if (holdoutSeries == null)
    {
      printErrorMessage("Failed to get Holdout Time Series for " +
                        element.getName());
      printErrorMessage("HoldoutFunction.initialize");
      return false;
    }
    // Get the downstream outlet functions that will receive holdout split
    int i, numOutlets = element._elemVector.size();
    // Entry 0 of the element vector is the storage function, so outlet i is stored at slot i-1 and
    // the arrays have one slot fewer than the vector.
    outletFractions = new double[numOutlets - 1];
    downstreamContainers = new doubleArrayContainer[numOutlets - 1];
    for (i = 1; i < numOutlets; i++) // Skip storage function
    {
      Element elem = (Element) element._elemVector.elementAt(i);
      if (! (elem instanceof ReservoirOutletElement))
      {
        printErrorMessage("Unexpected element type in reservoir " +
                          element.getName());
        printErrorMessage("HoldoutFunction.initialize");
        return false;
      }
      // Only dam outlets receive the holdout
      if (elem instanceof ReservoirDamElement)
          outletFractions[i - 1] = 1.;
      else
          outletFractions[i - 1] = 0.;
      RssNode downNode = elem.getDownstreamNode();
      if (downNode == null) {
          downstreamContainers[i - 1] = null;
          outletFractions[i - 1] = 0.;
          continue;
      }
      downstreamContainers[i - 1] = downNode.getTSContainer(0);
      if (downstreamContainers[i-1] == null)
          outletFractions[i-1] = 0.;
    }
    // The weights are normalized to sum to 1. For example, with three outlets of which two are
    // dams with containers, the weights become 0.5, 0.5 and 0. When no dam qualifies the total is
    // 0 and every weight stays 0.
    double totalFraction = 0.;
    for (i = 0; i < numOutlets - 1; i++)
      totalFraction += outletFractions[i];
    if (totalFraction > 0.)
      for (i = 0; i < numOutlets - 1; i++)
        outletFractions[i] /= totalFraction;
    return true;
  }

  /**
   * If a field cannot be read from this class, the lookup is passed to the parent class.
   */
  public Object getFieldObject(Field field)
  {
    try
    {
      return field.get(this);
    }
    catch (IllegalAccessException ex)
    {
      return super.getFieldObject(field);
    }

  }

  /**
   * Setting a field falls back to the parent class when access is denied or the value's type does
   * not match.
   */
  public boolean setFieldObject(Field field, Object newVal)
  {
    try
    {
      field.set(this, newVal);
      return true;
    }
    catch (IllegalAccessException ex)
    {
      return super.setFieldObject(field, newVal);
    }
    catch (IllegalArgumentException ill)
    {
      return super.setFieldObject(field, newVal);
    }
  }

}
