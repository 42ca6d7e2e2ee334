/*
 * Loads and queries a list of computation point layers held behind an RMI data list. init reads
 * the remote object array and fetches each proxy entry by its id. It adds every layer and creates
 * a flagged default layer when none of them is flagged. It then registers the list. The query
 * methods scan the loaded objects and cast each one to ComputationPointLayer.
 */
package hec.watershed.model;

import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.rmi.csinterface.RmiDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * List of ComputationPointLayer objects.
 * @see ComputationPointLayer
 *
 */
public class ComputationPointLayerDataList
		extends DefaultDataList
		implements ComputationPointLayerContainer
{
	///////////////////////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////////////////////
	private static final String DEFAULT_NAME = "Default";

	///////////////////////////////////////////////////////////////////
	// Data Members
	///////////////////////////////////////////////////////////////////
	private boolean				_initing;

	///////////////////////////////////////////////////////////////////
	// Construction
	///////////////////////////////////////////////////////////////////
	public ComputationPointLayerDataList(RmiDataList rd, 
		DataListContainer parent, String objClass)
	{
		super(rd, parent, objClass);
	}


	public boolean init()
	{
		// _initing makes a nested call made while init runs return true at once, and _initd skips
		// reloading after a successful load.
		if (_initd==true || _initing)
			return true;
		_initing = true;
		try
		{
			Object[] objs;
			try
			{
				// Retrieve the list of objects.  Note that some or all objects
				// might be IDs if a lite-weight list is passed.
				objs = _rmiDataList.getObjects();
				_shown = _rmiDataList.isShown();
			}
			catch(RemoteException re)
			{
				System.out.println(
					"ComputationPointLayerDataList.init(): "+
					"remoteException getting my list of objects "+
					re);
				// On a remote failure _initd stays false, so a later call to init tries the load
				// again.
				return false;
			}
			boolean haveDefaultLayer = false;
			if(objs != null)
			{
				long id = 0;
				for (int ii=0; ii<objs.length; ii++)
				{
					if(objs[ii] instanceof DataObjectProxy)
					{
						try {
							id = ((DataObjectProxy)objs[ii]).id;
							DataObject obj = _rmiDataList.getObject(id);
							if ( ((ComputationPointLayer)
									obj).isDefaultLayer())
							{
								haveDefaultLayer = true;
							}
							addDataObject(obj);
						}
						catch(RemoteException re)
						{
							// A proxy whose fetch fails is skipped, and the loop carries on with
							// the remaining entries.
							System.out.println(_objClass+".init: "+
								"rmi error getting id "+id);
						}
					}
					else
					{
						DataObject obj = (DataObject)objs[ii];
						if ( ((ComputationPointLayer)
								obj).isDefaultLayer())
						{
							haveDefaultLayer = true;
						}
						addDataObject((DataObject)objs[ii]);
					}
				}
				// This check runs only when the remote array is non-null, so a null array leaves
				// the list without a default layer.
				if (!haveDefaultLayer)
				{
					createDefaultLayer();
				}
			}
	
			register();
		}
		finally
		{
			// The finally block clears _initing even after the early return, so a failed init can
			// be retried.
			_initing = false;
		}
		_initd = true;
		return true;
	}

	private void createDefaultLayer()
	{
		String name = DEFAULT_NAME;
		String desc = "Default Layer";
		System.out.println("creating default layer "+name);
		ComputationPointLayer layer =
			(ComputationPointLayer)newDataObject(name, desc);
		// The flag is set before addNewObject, so the layer is added already marked as the
		// default.
		layer.setIsDefaultLayer(true);
		addNewObject(layer);
	}

	/**
	 * Retrieves a collection of ComputationPointLayer objects to which
	 * a given ComputationPoint belongs.
	 * @param ccp
	 * @see ComputationPoint
	 * @see ComputationPointLayer
	 */
	public List<ComputationPointLayer> getLayersForComputationPoint(
		ComputationPoint ccp) 
	{
		List<ComputationPointLayer> layers = new ArrayList<ComputationPointLayer>();
		if (ccp == null)
			return layers;

		DataObject[] objs = getObjects();
		for (int i=0; i<objs.length; ++i) 
		{
			// Each object is cast, so a non-layer entry in the list throws ClassCastException.
			if (((ComputationPointLayer)objs[i]).contains(ccp))
				layers.add((ComputationPointLayer)objs[i]);
		}
		return layers;
	}


	public List<ComputationPointLayer> getCompPointLayers(boolean includeDefault)
	{
		DataObject[] objs = getObjects();
		
		List<ComputationPointLayer> layers = new ArrayList<ComputationPointLayer>();
		ComputationPointLayer defaultLayer = null;
		for (int i=0; i<objs.length; ++i) 
		{
			ComputationPointLayer layer = (ComputationPointLayer)objs[i];
			if (layer.isDefaultLayer()) {
				if (includeDefault)
					defaultLayer = layer;
			}
			else
				layers.add(layer);
		}
		// The default layer is moved to the front. For example, layers [A, Default, B] with
		// includeDefault true give [Default, A, B], and with includeDefault false give [A, B].
		if (defaultLayer != null)
			layers.add(0, defaultLayer);
		return layers;
	}

	public ComputationPointLayer getDefaultLayer()
	{
		DataObject[] objs = getObjects();
		
		for (int i=0; i<objs.length; ++i) 
		{
			ComputationPointLayer layer = (ComputationPointLayer)objs[i];
			if (layer.isDefaultLayer())
				return layer;
		}
		// Returns null when no loaded layer is flagged default, for example when the remote array
		// was null.
		return null;
	}

}
