/*
 * Records directed row-to-column pairs between arbitrary objects in parallel lists that share one
 * index per pair, and analyses the resulting graph. orderComponents fills the stored sequence and
 * circular group. getSequence, getCircularGroup, containsCircularDependency and isInCircularGroup
 * then read that state, so orderComponents must run after the pairs are added, and getOrder also
 * consults the circular group. The other queries rescan the pair lists on each call and match
 * objects with equals.
 */
package hec.rss.plugins.montecarlo.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DependencyMatrix
{
	

	private List<Object> _rows = new ArrayList<Object>();
	private List<Object> _cols = new ArrayList<Object>();
	/**
	 * Holds 1 for every pair and stays index-aligned with _rows and _cols.
	 */
	private List<Object> _values = new ArrayList<Object>();
	private List<Object> _dependencyOrder = new ArrayList<Object>();
	private List<Object> _circularGroup =new ArrayList<Object>();
	
	
	/**
	 * Returns distinct objects in first-seen order, with rows before columns.
	 */
	public List<Object> getAllEntries()
	{
		List<Object> allEntries = new ArrayList<Object>();
		for(int i = 0; i < _rows.size(); i++)
		{
			if( !allEntries.contains(_rows.get(i)) )
			{
				allEntries.add(_rows.get(i));
			}
		}
		for(int i = 0; i < _cols.size(); i++)
		{
			if(!allEntries.contains(_cols.get(i)))
			{
				allEntries.add(_cols.get(i));
			}
		}
		return allEntries;
	}
	
	
	public List<Integer> getEntriesForRow(Object obj)
	{
		List<Integer> entries= new ArrayList<Integer>();
		Object[] coordinates;
		for(int i = 0; i < this.entryCount(); i++)
		{
			coordinates = getCoordinates(i);
			if(coordinates[0].equals(obj))
			{
				entries.add(i);
			}
		}
		return entries;
	}
	
	
	public List<Integer> getEntriesForCol(Object obj)
	{
		List<Integer> entries= new ArrayList<Integer>();
		Object[] coordinates;
		for(int i = 0; i < this.entryCount(); i++)
		{
			coordinates = getCoordinates(i);
			if(coordinates[1].equals(obj))
			{
				entries.add(i);
			}
		}
		return entries;
	}
	
	
	public void addEntry(Object row, Object col)
	{
		_rows.add(row);
		_cols.add(col);
		_values.add(1);
	}
	
	public Object[] getCoordinates(Integer entryIndex)
	{
		return new Object[]{_rows.get(entryIndex), _cols.get(entryIndex)};
	}
	
	public Integer entryCount()
	{
		return _rows.size();
	}
	
	public void removeEntry(int entry)
	{
		_rows.remove(entry);
		_cols.remove(entry);
		_values.remove(entry);
		
	}
	
	public void removeEntries(List<Integer> entries)
	{
		// Removes from the end of the list, so earlier indices stay valid only when the indices
		// are given in ascending order. intValue selects remove by index rather than remove by
		// object.
		for(int i = entries.size() -1; i >=0 ; i--)
		{
			_rows.remove(entries.get(i).intValue());
			_cols.remove(entries.get(i).intValue());
			_values.remove(entries.get(i).intValue());
		}
	}
	
	

	
	public void orderComponents()
	{
		// Every object starts in the circular group and moves to the sequence once it counts as
		// independent. Passes stop as soon as one pass moves nothing.
		_circularGroup = getAllEntries();
		_dependencyOrder.clear();
		int totalEntries;
		while(!_circularGroup.isEmpty())
		{
			totalEntries = _circularGroup.size();
			getIndependentVariables();
			if(totalEntries == _circularGroup.size())
			{
				break;
			}
		}
		// Drops any leftover that is not the column of a pair whose row is still in the group.
		List<Object> removeObjects = new ArrayList<Object>();
		for(Object ind:_circularGroup)
		{
			removeObjects.add(ind);
			for(Object dep:getDependencies(ind))
			{
				if(_circularGroup.contains(dep))
				{
					removeObjects.remove(ind);
				}
			}
		}
		for(Object var:removeObjects)
		{
			_circularGroup.remove(var);
		}
		
		// Keeps only objects with a path of pairs leading back to themselves. Iterating over a
		// copy lets the loop remove from the group.
		for(Object obj: new ArrayList<Object>(_circularGroup))
		{
			if( ! this.isObjectCircularReference(null, obj))
			{
				_circularGroup.remove(obj);
			}
		}
		
		return;
	}
	
	
	/**
	 * Depth-first search along row-to-column pairs. checkedObjects is the path of columns visited
	 * so far and is null on the first call; meeting original on the path means a cycle. Each
	 * branch extends its own copy of the path and skips columns already on it, so the path never
	 * exceeds the number of distinct objects.
	 */
	private boolean isObjectCircularReference(List<Object> checkedObjects, Object original)
	{
		if(checkedObjects != null)
		{
			if(checkedObjects.contains(original))
			{
				return true;
			}
		}
		List<Integer> entries;
		if(checkedObjects ==  null)
		{
			entries = this.getEntriesForRow(original);
		}
		else
		{
			entries = this.getEntriesForRow(checkedObjects.get(checkedObjects.size()-1));
		}
		boolean isCircular = false;
		for(Integer entry:entries)
		{
			if(checkedObjects != null)
			{
				if(checkedObjects.contains(_cols.get(entry)))
				{
					continue;
				}
			}
			List<Object> updatedCheckedObjects;
			if(checkedObjects == null)
			{
				updatedCheckedObjects = new ArrayList<Object>();
			}
			else
			{
				updatedCheckedObjects = new ArrayList<Object>(checkedObjects);
			}
			updatedCheckedObjects.add(_cols.get(entry));
			isCircular = (isCircular || this.isObjectCircularReference(updatedCheckedObjects, original));
		}
		return isCircular;
	}
	
	/**
	 * Scans from the end, so removing index i leaves lower indices unchanged. With pairs b→c, d→a,
	 * c→d, e→d, the group [b, d, c, e, a] yields a, e, d, b on the first pass and c on the second.
	 */
	private void getIndependentVariables()
	{
		for(int i = _circularGroup.size()-1; i >= 0; i--)
		{
			if(independentEntries(this.getEntriesForRow(_circularGroup.get(i))))
			{
				_dependencyOrder.add(_circularGroup.get(i));
				_circularGroup.remove(i);
			}
		}
	}
	
	/**
	 * Returns the objects that never appear as a row.
	 */
	public List<Object> getIndependentValues()
	{
		List<Object> allEntries = getAllEntries();
		List<Object> independentEntries = new ArrayList<Object>();
		for(Object object:allEntries)
		{
			if(!_rows.contains(object))
			{
				independentEntries.add(object);
			}
		}
		return independentEntries;
	}
	
	/**
	 * A pair blocks the object only when its column is not yet in the sequence and the object
	 * itself is the column of some pair. An object that is never a column therefore always passes.
	 */
	private boolean independentEntries(List<Integer> entriesForRow)
	{
		boolean independentEntries = true;
		for(Integer entry:entriesForRow)
		{
			if(!_dependencyOrder.contains(_cols.get(entry)))
			{
				if(!this.getEntriesForCol(_rows.get(entry)).isEmpty())
				{
					independentEntries = false;
					break;
				}
			}
		}
		return independentEntries;
	}
	
	public List<Object> getCircularGroup()
	{
		return _circularGroup;
	}
	
	public List<Object> getSequence()
	{
		return _dependencyOrder;
	}
	
	public boolean containsCircularDependency()
	{
		return !_circularGroup.isEmpty();
	}
	
	public static void main(String []  args)
	{
		DependencyMatrix mat = new DependencyMatrix();
		mat.addEntry("b", "c");
		mat.addEntry("d", "a");
		mat.addEntry("c", "d");
		mat.addEntry("e", "d");
		List<Object> orderedEntries = mat.getSequence();
		System.out.println(mat.containsCircularDependency());
		System.out.print("[");
		for(Object obj: orderedEntries)
		{
			System.out.print(obj+" ");
		}
		System.out.print("]");
	}
	
	/**
	 * Counts each object's appearances as a row and returns every object tied at the smallest
	 * count. With pairs b→c, d→a, c→d, e→d, only a, with a count of 0, is returned.
	 */
	public List<Object> getValuesWithFewestDependencies()
	{
		List<Object> allEntries = getAllEntries();
		List<Integer> numDependencies = new ArrayList<Integer>();
		int minDependencies = allEntries.size();
		for(Object object:allEntries)
		{
			int count = 0;
			for(Object obj:_rows)
			{
				if(object.equals(obj))
				{
					count++;
				}
			}
			if(minDependencies> count)
			{
				minDependencies =count;
			}
			numDependencies.add(count);
		}
		List<Object> output = new ArrayList<Object>();
		for(int i = 0; i < numDependencies.size(); i++)
		{
			if(numDependencies.get(i) == minDependencies)
			{
				output.add(allEntries.get(i));
			}
		}
		return output;
	}
	
	public List<Object> getDependencies(Object obj)
	{
		List<Integer> dependentEntries = this.getEntriesForCol(obj);
		List<Object> dependencies = new ArrayList<Object>();
		for(Integer integer: dependentEntries)
		{
			dependencies.add(_rows.get(integer));
		}
		return dependencies;
	}
	
	/**
	 * Returns the length of the longest row-to-column chain from obj, counted from order and
	 * capped once order exceeds the object count. An obj in the circular group counts as having no
	 * pairs. With b→c, c→d, d→a, getOrder(b, 0) reaches a at 3 and returns 3.
	 */
	public Integer getOrder(Object obj, Integer order)
	{
		if(order > this.getAllEntries().size())
		{
			return order;
		}
		List<Integer> entries = this.getEntriesForRow(obj);
		List<Integer> orderArray = new ArrayList<Integer>();
		if(entries.isEmpty())
		{
			orderArray.add(order);
		}
		for(int i = 0; i < entries.size(); i++)
		{
			if(!_circularGroup.contains(_rows.get(entries.get(i))))
			{
				orderArray.add(getOrder(_cols.get(entries.get(i)), order+1));
			}
		}
		if(orderArray.isEmpty())
		{
			orderArray.add(order);
		}
		return Collections.max(orderArray);
	}
	
	
	public Integer getMinimumOrderFromGroup()
	{
		List<Object> allEntries = this.getAllEntries();
		// Returned unchanged when the matrix holds no objects.
		int max = 1000; //arbitrary value
		for(Object object:allEntries)
		{	
			int maxOrder = this.getOrder(object, 0);
			if(maxOrder < max)
			{
				max = maxOrder;
			}
		}
		return max;
	}
	
	public Map<Object,Integer> getOrders()
	{
		List<Object> allEntries = this.getAllEntries();
		Map<Object,Integer> orders = new HashMap<Object,Integer>();
		for(Object object:allEntries)
		{	
			orders.put(object, getOrder(object, 0));
		}
		return orders;
	}

	public boolean isInCircularGroup(Object object)
	{
		return _circularGroup.contains(object);
	}
}
