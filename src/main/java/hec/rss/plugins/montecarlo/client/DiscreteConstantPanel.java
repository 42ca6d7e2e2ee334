/*
 * Edits a discrete distribution of time series as a table of rows, each pairing a weight with a
 * DSS file and pathname parts. Only the weight column is editable, and each row's probability is
 * its weight divided by the sum of all weights. That sum is recomputed whenever a cell edit stops
 * and after setDiscreteDis loads rows. setDiscreteDis fills the table from a distribution, and
 * getDistributions reads the rows back into an input variable. Weights may come back from the
 * table as String or Double, so every reader handles both and skips empty strings.
 */
package hec.rss.plugins.montecarlo.client;

import hec.client.AbstractTimeSeriesPanel;
import hec.client.ClientApp;
import hec.heclib.dss.DSSPathname;
import hec.io.ParseableDSSIdentifier;
import hec.lang.NamedType;
import hec.rss.plugins.montecarlo.model.MCInputTSVariable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.stats.DiscreteDist;
import rma.swing.table.RmaCellEditor;
import rma.util.RMAIO;

public class DiscreteConstantPanel extends AbstractTimeSeriesPanel
{
	//constructor
	public DiscreteConstantPanel(Component comp)
	{
		super();
		customize(); 
	}
	
	private void customize(){
		// Column indices fixed here are used throughout: 0 weight, 1 probability, 2 file, 3 to 7
		// the A, B, C, E and F parts.
		timeSeriesTable.setColumnLabels(new String[]{"Weight","Prob.","DSS File","Part A","Part B","Part C","Part E","Part F",""});
		
		timeSeriesTable.setColumnBackground(0, Color.WHITE);
		timeSeriesTable.setDoubleCellEditor(0);
		timeSeriesTable.setColumnPrecision(1, 3);
		timeSeriesTable.addCellEditorListener(new CellEditorListener2());

		//add 10 initial rows to the grid
		timeSeriesTable.appendRows(10);
		timeSeriesTable.setAddRemoveEnabled(true);
		timeSeriesTable.setUnitsHeaderRenderer();
	}

	public boolean isColumnCellEditable(int row, int col)
	{
		if (col == 0)
			return true;
		return false;
	}

	public boolean savePanel(NamedType dobj){return true;}

	public void fillPanel(NamedType dobj) 
	{
	}
	
	@Override
	public String getName()
	{
		return "Discrete";
	}
	
	private class CellEditorListener2 implements CellEditorListener
	{
		public void editingStopped(ChangeEvent ce)
		{
			Object obj = ce.getSource();
			int colNum = -1;
			Component comp = null;
			if (obj instanceof RmaCellEditor)
			{
				RmaCellEditor rce = (RmaCellEditor)obj;
				comp = rce.getComponent();
			}
			else if (obj instanceof DefaultCellEditor)
			{
				DefaultCellEditor dce = (DefaultCellEditor)obj;
				comp = dce.getComponent();
			}
			else
			{
				// An editor of any other type is logged and ignored, leaving probabilities as they
				// were.
				System.out.println("editor is a " + obj.getClass());
				return;
			}
			
			
			if (comp == null)
			{
				return;
			}
			Point p = comp.getLocation();
			// The column is found from the editor component's position; an edit in any column
			// recomputes probabilities, not only in the weight column.
			colNum = timeSeriesTable.columnAtPoint(p);
			if (colNum > -1)
			{
				computeProbablities();	
			}
		}

		public void editingCanceled(ChangeEvent ce) {}
		
	}
	
	/**
	 * Takes two passes: first it sums every non-empty weight, then it divides each weight by that
	 * sum. Weights 1 and 3 give a total of 4 and probabilities 0.25 and 0.75. Rows whose weight is
	 * null or empty keep their old probability, and a non-numeric string throws
	 * NumberFormatException.
	 */
	public void computeProbablities()
	{
		int size = timeSeriesTable.getRowCount();
		// Commits any edit in progress first, so a value still being typed is included in the
		// total.
		timeSeriesTable.commitEdit(true);
		
		double total = 0.0;
		for (int i = 0; i < size; i++) 
		{
			if (timeSeriesTable.getValueAt(i, 0) != null) 
			{
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String) 
				{
					String valueString = (String)obj;
					if (!valueString.isEmpty()) total += Double.parseDouble(valueString);
				}
				else if (obj instanceof Double) 
				{
					total += (Double)obj;
				}
			}
		}

		for (int i = 0; i < size; i++)
		{
			if (timeSeriesTable.getValueAt(i, 0) != null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String) 
				{
					String valueString = (String)obj;
					if (!valueString.isEmpty())
					{
						// If every weight is zero the total is zero and each probability becomes
						// 0/0, which is NaN; isWeightZero can detect this case beforehand.
						double prob = Double.parseDouble(valueString) / total;
						timeSeriesTable.setValueAt(prob, i, 1);
					}
				}
				else if (obj instanceof Double) 
				{
					double prob = (Double)obj/total;
					timeSeriesTable.setValueAt(prob, i, 1);
				}
			}
		}
		timeSeriesTable.repaint();
	}
	
	/**
	 * Returns false at the first positive weight, so null, empty, zero and negative weights all
	 * count as zero.
	 */
	public boolean isWeightZero()
	{
		for (int i = 0; i < timeSeriesTable.getRowCount(); i++) 
		{
			if (timeSeriesTable.getValueAt(i, 0) != null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String)
				{
					String valueString = (String)obj;
					if (!valueString.isEmpty())
					{
						double weight = Double.parseDouble(valueString);
						if (weight > 0) return false;
					}
				}
				else if (obj instanceof Double)
				{
					double weight = (Double)obj;
					if (weight > 0) return false;
				}
			}
		}
		return true;
	}

	public void setDiscreteDis(DiscreteDist<ParseableDSSIdentifier> variables) 
	{	
		// Row i of the table receives entry i, with its weight in column 0 and its file name and
		// path parts split across columns 2 to 7.
		for(int i = 0; i < variables.size(); i++)
		{
			ParseableDSSIdentifier id = variables.getValue(i);
			DSSPathname pathName = new DSSPathname(id.getDSSPath());
			timeSeriesTable.setValueAt(variables.getWeight(i), i, 0);
			timeSeriesTable.setValueAt(id.getFileName(), i, 2);
			timeSeriesTable.setValueAt(pathName.getAPart(), i, 3);
			timeSeriesTable.setValueAt(pathName.getBPart(), i, 4);
			timeSeriesTable.setValueAt(pathName.getCPart(), i, 5);
			timeSeriesTable.setValueAt(pathName.getEPart(), i, 6);
			timeSeriesTable.setValueAt(pathName.getFPart(), i, 7);
		}		
		// Probabilities are filled only after all weights are loaded, so the total covers every
		// row.
		computeProbablities();
	}
	
	public boolean savePanel(){return true;}

	/**
	 * Every row is passed to setDiscreteDssID unless its file cell holds an empty string. A row
	 * with a null file cell is still passed, with no file name set.
	 */
	public MCInputTSVariable getDistributions(MCInputTSVariable variable) 
	{
		timeSeriesTable.commitEdit(true);
		
		int size = timeSeriesTable.getRowCount();
		for (int i = 0; i < size; i++)
		{
			// Stays -1 when the weight cell is null or holds neither a String nor a Double; an
			// empty string gives 0.
			double weight = -1;
			ParseableDSSIdentifier id = new ParseableDSSIdentifier();
			DSSPathname pathName = new DSSPathname();
			if (timeSeriesTable.getValueAt(i, 0)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 0);
				if (obj instanceof String) 
				{
					String valueString = (String)obj;
					if(valueString.isEmpty())
					{
						weight = 0;
					}
					else
					{
						weight = Double.parseDouble(valueString);
					}
				}
				else if (obj instanceof Double) 
				{
					weight = (Double)obj;
				}
			}
			if (timeSeriesTable.getValueAt(i, 2)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 2);
				if (obj instanceof String)
				{
					// An empty file name drops the whole row, even when a weight was entered.
					if(((String)obj).isEmpty()) continue;
					
					String wkspPath = ClientApp.Workspace().getWorkspacePath();
					// Stored relative to the workspace path rather than as typed.
					id.setFileName(RMAIO.getRelativePath(wkspPath, (String)obj));
				}
			}
			if (timeSeriesTable.getValueAt(i, 3)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 3);
				if (obj instanceof String) pathName.setAPart((String)obj);
			}
			if (timeSeriesTable.getValueAt(i, 4)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 4);
				if (obj instanceof String) pathName.setBPart((String)obj);
			}
			if (timeSeriesTable.getValueAt(i, 5)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 5);
				if (obj instanceof String) pathName.setCPart((String)obj);
			}
			if (timeSeriesTable.getValueAt(i, 6)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 6);
				if (obj instanceof String) pathName.setEPart((String)obj);
			}
			if (timeSeriesTable.getValueAt(i, 7)!= null)
			{
				Object obj = timeSeriesTable.getValueAt(i, 7);
				if (obj instanceof String) pathName.setFPart((String)obj);
			}
			
			// Path parts that were null or not strings are simply not set before the full pathname
			// is built.
			id.setDSSPath(pathName.getPathname());
			
			variable.setDiscreteDssID(weight, id);
		}
		return variable;
	}
}
