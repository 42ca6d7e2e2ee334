/*
 * Plots a form's time series columns. Each load sets every column's time window, reads the column
 * relative to the form directory, turns its values into a TimeSeriesContainer and redraws the plot
 * from the columns that loaded. Saving writes nothing.
 */
package hec.webedit.client;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A plot of time series on a form.
 */
public class WebEditPlot extends G2dPanel implements WebEditDataComponent
{
    private List<TimeSeriesColumn> m_columns = new ArrayList<>();

    public List<TimeSeriesColumn> getColumns()
    {
        return m_columns;
    }

    public void setColumns(List<TimeSeriesColumn> columns)
    {
        // The given list is copied, so the caller's later changes do not alter the plotted
        // columns; getColumns, however, returns the live list.
        m_columns = new ArrayList<>(columns);
    }

    public List<String> loadData(String parentDir, Date startDate, Date endDate)
    {
        List<String> failed = new ArrayList<>();
        List<TimeSeriesDataSet> dataSets = new ArrayList<>();
        for (TimeSeriesColumn column : m_columns)
        {
            column.setTimeWindow(startDate, endDate);
            if (!column.load(parentDir))
            {
                failed.add(column.getTimeSeriesIdentifier());
                // A column that fails is reported and left out of the plot, and the other columns
                // still draw.
                continue;
            }
            TimeSeriesContainer tsc = new TimeSeriesContainer();
            tsc.fullName = column.getTimeSeriesIdentifier();
            tsc.units = column.getUnits();
            tsc.numberValues = column.getValues().size();
            tsc.times = new int[tsc.numberValues];
            tsc.values = new double[tsc.numberValues];
            int ii = 0;
            // Entries are taken in the map's own iteration order, and a null value becomes
            // MISSING; for example, {t1: 1.5, t2: null} gives times [t1, t2] and values [1.5,
            // MISSING].
            for (Object o : column.getValues().entrySet())
            {
                Map.Entry e = (Map.Entry) o;
                tsc.times[ii] = ((Integer) e.getKey()).intValue();
                tsc.values[ii] = e.getValue() == null ? TimeSeriesColumn.MISSING : ((Double) e.getValue()).doubleValue();
                ii++;
            }
            dataSets.add(new TimeSeriesDataSet(tsc));
        }
        buildComponents(dataSets, true, false);
        paintGfx();
        return failed;
    }

    /**
     * A plot only shows its data.
     */
    public List<String> saveData(String parentDir)
    {
        return new ArrayList<>();
    }

    public Component getComponent()
    {
        return this;
    }

    public Object copyObject()
    {
        return FormXml.copy(this);
    }
}
