/*
 * Table of DSS records, each a file name and pathname, filled from lists of DataReference or
 * TsDataSetName objects and read back as TsDataSetName. Rows live in a DssRecordTableModel.
 * browseDSS opens a DSSBrowser whose add and replace callbacks reach the inner listener. That
 * listener rewrites each DataReference before addRows or replaceRows stores it: it clears the D
 * part, may turn a trailing model-run suffix in the F part into % wildcards, and makes the file
 * relative to the project home. A right-click popup offers add and delete.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import hec.dashboard.iface.ProjectInfo;
import hec.dashboard.projectinfo.ProjectInfoUtility;
import hec.dssgui.DataReference;
import hec.heclib.dss.DSSPathname;
import hec.model.TsDataSetName;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import rma.swing.RmaJTable;
import rma.swing.event.TableUpdateEvent;
import rma.util.RMAIO;

public class DssBrowserTable extends RmaJTable
{
    private DssRecordTableModel _dssRecordTableModel;
    private DssBrowserListenerImpl _dssBrowserListener;
    /**
     * Set by browseDSS and used only as the parent of the percent prompt; null until the first
     * browse.
     */
    private JFrame _dssBrowserFrame = null;
    /**
     * Matches, at the end of a line, one or more units that are each a digit or an uppercase
     * letter followed by a digit, so a match always ends in a digit.
     */
    private static final String MODELING_PATTERN = "([0-9]|[A-Z][0-9])+$";


    public DssBrowserTable(Component c)
    {
        super(c);
        buildTableControls();
    }

    private void buildTableControls()
    {
        _dssBrowserListener = new DssBrowserListenerImpl();
        _dssRecordTableModel = new DssRecordTableModel(new ArrayList<>());
        setModel(_dssRecordTableModel);
        setPopupMenu(new DssBrowserTablePopup(this));
        setPopupMenuEnabled(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setOpaque(true);
    }

    /**
     * Inserts each record at the slot from getRowToAddTo and moves one slot on per record added,
     * so a batch keeps its order. A record whose file name and pathname already match a row is
     * skipped, and so is a repeat within the same list, since its first copy was just added. An
     * element that is neither DataReference nor TsDataSetName throws IllegalArgumentException, and
     * the elements before it stay added.
     */
    public void addRows(List selectedList)
    {
        int row = getRowToAddTo();
        for (Object record : selectedList)
        {
            String fileName = extractFileName(record);
            String path = extractPath(record).getPathname();

            if (doesRecordExistInTable(fileName, path))
            {
                continue;
            }
            addObjectToModel(record, row);
            row++;
            // Selection follows the next slot while that slot is a real row. For example, with row
            // 2 of 5 selected, one record is passed to the model at index 2 and row 3 becomes
            // selected.
            if (row < getRowCount())
            {
                setRowSelectionInterval(row, row);
            }
        }
    }

    public void replaceRows(List selectedList)
    {
        // A null or empty selection leaves the table alone, so a replace that chose nothing
        // doesn't delete the selected rows.
        if (selectedList != null && selectedList.size() > 0)
        {
            deleteRow();
            addRows(selectedList);
        }
    }

    void browseDSS(ActionEvent evt)
    {
        // Commits a pending cell edit so it isn't lost when focus moves to the browser. The event
        // argument is never read.
        commitEdit(true);
        // The browser starts in the project home directory, and a new DSSBrowser, with its own
        // window, is made on each call.
        String dssRecordPath = ProjectInfoUtility.getProjectInfo().getHomeDirectory();
        DSSBrowser dssBrowser = new DSSBrowser();
        dssBrowser.browse(dssRecordPath, _dssBrowserListener);
        _dssBrowserFrame = dssBrowser.getFrame();
    }

    private JFrame getDssBrowserFrame()
    {
        return _dssBrowserFrame;
    }

    private void addObjectToModel(Object object, int row)
    {
        String filename = extractFileName(object);
        DSSPathname path = extractPath(object);
        _dssRecordTableModel.addDataOnIndex(path.pathname(), filename, row);
        setModified(true);
    }

    private boolean doesRecordExistInTable(String filename, String path)
    {
        return _dssRecordTableModel.doesRecordExist(filename, path);
    }

    private String extractFileName(Object object)
    {
        final String filename;
        if (object instanceof DataReference)
        {
            DataReference ref = (DataReference) object;
            filename = ref.getFilename();
        }
        else if (object instanceof TsDataSetName)
        {
            TsDataSetName ts = (TsDataSetName) object;
            filename = ts.filename();
        }
        else
        {
            throw new IllegalArgumentException("Unable to add to Dss Records: Unsupported object type + " + object.getClass());
        }
        return filename;
    }

    private DSSPathname extractPath(Object object)
    {
        final DSSPathname path;
        if (object instanceof DataReference)
        {
            DataReference ref = (DataReference) object;
            path = new DSSPathname(ref.pathname());
        }
        else if (object instanceof TsDataSetName)
        {
            TsDataSetName ts = (TsDataSetName) object;
            path = new DSSPathname(ts.pathname());
        }
        else
        {
            throw new IllegalArgumentException("Unable to add to Dss Records: Unsupported object type + " + object.getClass());
        }
        return path;
    }

    public void deleteRow()
    {
        int[] rows = getSelectedRows();
        // Deleting from the highest index down keeps the lower indices valid; with rows 1 and 3
        // selected, 3 goes first, then 1.
        for (int i = rows.length - 1; i >= 0; i--)
        {
            _dssRecordTableModel.deleteRow(rows[i]);
        }
        if (rows.length > 0)
        {
            // One event spans the first to the last selected index, for example 1 to 3, even when
            // rows between them stayed.
            fireTableChangeEvent(TableUpdateEvent.DELETE_ROW, rows[0], 0, rows[rows.length - 1], 0);
        }
        revalidate();
    }

    /**
     * Uses the selected row when it is in range, otherwise the last row, and 0 for an empty table.
     * With no selection, 4 rows give 3 and 0 rows give 0.
     */
    private int getRowToAddTo()
    {
        int row = getSelectedRow();
        if (row < 0 || row >= getRowCount())
        {
            row = getRowCount() - 1;
        }
        if (row < 0)
        {
            row = 0;
        }
        return row;
    }

    public ArrayList<TsDataSetName> getDssRecords()
    {
        return _dssRecordTableModel.getDssRecords();
    }

    /**
     * Compiled once and shared by the model-output test and the % rewrite.
     */
    private static final Pattern PATTERN = Pattern.compile(MODELING_PATTERN, Pattern.MULTILINE);

    private class DssBrowserListenerImpl implements DssBrowserListener
    {
        private static final String FORECAST_DSS_FILE_NAME = "forecast.dss";

        @Override
        public void addPathnames(List selectionList)
        {
            // Must run before addRows. It changes the browser's DataReference objects in place, so
            // the table stores the rewritten path and the relative file name.
            setDAndFPartOfDataReference(selectionList);
            addRows(selectionList);
        }

        @Override
        public void replacePathnames(List selectionList)
        {
            setDAndFPartOfDataReference(selectionList);
            replaceRows(selectionList);
        }

        /**
         * Every element is cast to DataReference, so any other type throws ClassCastException. The
         * user is asked at most once per batch, and only when some F part looks like model output.
         * A yes applies to every record, though F parts with no match are left unchanged.
         */
        private void setDAndFPartOfDataReference(List selectionList)
        {
            boolean setPercentDesired = false;
            boolean containsModelPath = checkIfContainsModelPath(selectionList);
            if (containsModelPath)
            {
                setPercentDesired = displaySetPercentsDialog();
            }

            for(int i = 0; i < selectionList.size(); i++)
            {
                DataReference dataReference = (DataReference)selectionList.get(i);
                String filename = dataReference.getFilename();
                DSSPathname path = new DSSPathname(dataReference.pathname());

                // The D part is blanked only for paths whose delimiter is /.
                if("/".equals(path._delimiter))
                {
                    path.setDPart("");
                }
                if (setPercentDesired)
                {
                    modifyFPartToAllowPercents(path);
                }
                dataReference.setPath(path.pathname());

                ProjectInfo projectInfo = ProjectInfoUtility.getProjectInfo();
                String homeDirectory = projectInfo.getHomeDirectory();
                // File names are stored relative to the project home directory, which is looked up
                // again for each record.
                filename = RMAIO.getRelativePath(homeDirectory, filename);

                dataReference.setFilename(filename);
            }
        }

        private void modifyFPartToAllowPercents(DSSPathname path)
        {
            Matcher matcher = PATTERN.matcher(path.fPart());
            // An F part with no trailing match is left unchanged.
            if(matcher.find())
            {
                // The match is replaced by half its length in %s, at least one: "ALT:A1B2" gives
                // "ALT:%%", and "run5" becomes "run%".
                String group = matcher.group(0);
                // Only the trailing match is replaced; earlier occurrences of the same text stay.
                int count = Math.max(1, group.length() / 2);
                String fPart = path.fPart();
                String f = fPart.substring(0, matcher.start()) + "%".repeat(count)
                        + fPart.substring(matcher.end());
                path.setFPart(f);
            }
        }

		private boolean isForecastDss(String filename)
		{
            return filename.indexOf(FORECAST_DSS_FILE_NAME) > 0 &&
                        !filename.startsWith("//");
		}


        private boolean checkIfContainsModelPath(List selectionList)
		{
			boolean hasModelPath = false;
	        // Scans the whole list instead of stopping at the first hit; the file name plays no
	        // part in the test.
	        for(int i = 0; i < selectionList.size(); i++)
			{
                DataReference ref = (DataReference)selectionList.get(i);
                String filename = ref.getFilename();
				if (isFromModeling(filename, ref))
				{
					hasModelPath = true;
				}
			}
            return hasModelPath;

		}

		private boolean isFromModeling(String filename, DataReference ref)
		{
            boolean isFromModeling = false;
			DSSPathname path = new DSSPathname(ref.pathname());
            isFromModeling = isFPartFromModeling(path.fPart());
            return isFromModeling;
		}

		// An F part ending in a run of digits (optionally letter-prefixed) is treated as model output
		private boolean isFPartFromModeling(String f)
		{
			Matcher matcher = PATTERN.matcher(f);
        	// "RUN:B3" counts as model output, while "FCST:5A" and "" don't, since a match must
        	// finish the F part with a digit.
        	return f.length() > 0 && matcher.find() && matcher.groupCount() > 0;
		}



        /**
         * Asks the user whether model F parts should be replaced with % wildcards.
         */
        private boolean displaySetPercentsDialog()
        {
            boolean setPercents = false;
            // The parent is the frame saved by the last browseDSS; while it is null, JOptionPane
            // falls back to a default frame.
            int reponse = JOptionPane.showConfirmDialog(getDssBrowserFrame(),
            		 "Do you want model F parts set to %'s\n(to correspond to the alternatives selected)?",
            		 "Change Pathname F Parts",
            		 JOptionPane.YES_NO_CANCEL_OPTION);
            // No, Cancel and closing the prompt all keep the F parts as they are; none of them
            // stops the records from being added.
            if (reponse == JOptionPane.YES_OPTION)
            {
            	setPercents = true;
            }
            return setPercents;

        }
    }

	public static void main(String[] arg)
	{

	}
}
