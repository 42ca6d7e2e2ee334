package hec.metvue.nb.actions;

import hec.metvue.nb.topcomponents.ViewRainSessionTopComponent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Action that calls tileWindows on the ViewRainSessionTopComponent that ManualControlAction
 * supplies from its lookup. The no-argument constructor binds to the global selection and records
 * itself as the static instance. createContextAwareInstance builds copies bound to other lookups,
 * and those copies leave the static instance unchanged.
 */
public final class TileWindowsAction extends ManualControlAction<ViewRainSessionTopComponent>
{

	private static TileWindowsAction _instance = null;

	public TileWindowsAction()
	{
		// Delegating to the lookup constructor keeps the name and icon setup in one place.
		this(Utilities.actionsGlobalContext());
		// getAction returns the instance on the global selection; context-aware copies leave it.
		_instance = this;
	}

	public TileWindowsAction(Lookup context)
	{
		super(context);
		putValue(Action.NAME, "Tile Windows");
		putValue(Action.SMALL_ICON,
						 new ImageIcon(ImageUtilities.loadImage(
							"hec/metvue/nb/resources/icons/tile.png")));
	}

	/**
	 * Returns null until the no-argument constructor runs; a later no-argument construction
	 * replaces the earlier instance.
	 */
	public static ManualControlAction getAction()
	{
		return _instance;
	}

	@Override
	public Class<ViewRainSessionTopComponent> contextClass()
	{
		return ViewRainSessionTopComponent.class;
	}

	@Override
	public void performAction(ViewRainSessionTopComponent component)
	{
		component.tileWindows();
	}

	public Action createContextAwareInstance(Lookup context)
	{
		return new TileWindowsAction(context);
	}
}
