/*
 * Puts the hyetograph tree model into an outline table: the tree column shows each period or time
 * step, and the row model supplies the value columns. The model groups steps into years, months
 * and days. The hidden root makes years the top rows. A render provider labels each row with the
 * start and end of its period, in the same zone the model uses to group.
 */
package hec.metvue.nb.editors.hyetograph;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.IHyetographContainer;
import hec.metvue.util.primitives.RangeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;
import org.netbeans.swing.outline.RenderDataProvider;

/**
 * Tree table of the hyetograph values by year, month, day and time step, one column per
 * hyetograph; the cells are edited through HyetographRowModelForOutline.
 */
public class HyetographTreeView extends JPanel {

    private final HyetographTreeModel _treeModel;

    public HyetographTreeView(long rollupOffsetMs, TimeZone displayTimeZone, List<IHyetographContainer> hyetographs,
            long interval, DssDataType dataType) {
        super(new BorderLayout());
        _treeModel = new HyetographTreeModel(rollupOffsetMs, displayTimeZone, hyetographs, dataType);
        // The row model shares the tree model, so cells edited in the table change the value sets
        // the tree model holds.
        final HyetographTreeModel$HyetographRowModelForOutline rowModel = new HyetographTreeModel$HyetographRowModelForOutline(_treeModel);
        // "Time" is the heading of the tree column.
        OutlineModel model = DefaultOutlineModel.createOutlineModel(_treeModel, rowModel, true, "Time");
        Outline outline = new Outline();
        outline.setRootVisible(false);
        outline.setModel(model);
        // One formatter serves every row, so all labels use this pattern and zone.
        final SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HH:mm");
        // Falling back to the default zone as the tree model does keeps labels on the same
        // boundaries the tree groups by.
        format.setTimeZone(displayTimeZone == null ? TimeZone.getDefault() : displayTimeZone);
        outline.setRenderDataProvider(new RenderDataProvider() {
            @Override
            public String getDisplayName(Object o) {
                // Periods and time steps both show their RangeValue range, for example a day as
                // its 00:00 start and the next day's 00:00 end.
                if (o instanceof Map.Entry && ((Map.Entry) o).getKey() instanceof RangeValue) {
                    RangeValue period = (RangeValue) ((Map.Entry) o).getKey();
                    return format.format(period.getStartDate()) + " - " + format.format(period.getEndDate());
                }
                // Any other node shows its own text.
                return String.valueOf(o);
            }

            @Override
            public boolean isHtmlDisplayName(Object o) {
                return false;
            }

            @Override
            public Color getBackground(Object o) {
                return null;
            }

            @Override
            public Color getForeground(Object o) {
                return null;
            }

            @Override
            public String getTooltipText(Object o) {
                return null;
            }

            @Override
            public Icon getIcon(Object o) {
                return null;
            }
        });
        add(new JScrollPane(outline), BorderLayout.CENTER);
    }
}
