/*
 * Handles right clicks on a map panel. The first active read-settings provider that is a gage
 * interpolator supplies the control-file gage TIN, findGage picks the gage nearest the click on
 * screen, and the popup actions are built from that provider, TIN and gage index. Any other button
 * or component, or a panel without such a provider, goes to the base adapter. The adapter
 * registers itself as the popup's menu listener.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.spatialUtil.Tin;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.IGageInterp;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPopupMenu;

/**
 * Mouse handling of the gage interpolation editor: a right click near a gage of the control file
 * offers to disable or enable it; anywhere it offers the extrapolation distance and a forced
 * recompute. Everything else is the default map handling.
 */
public class GageInterpMouseAdapter extends MapPanelMouseAdapterBase {

    /**
     * How near, in pixels, a click must be to pick a gage.
     */
    private static final int PICKDISTANCE = 10;

    public GageInterpMouseAdapter() {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!(e.getComponent() instanceof MapPanel) || e.getButton() != MouseEvent.BUTTON3) {
            super.mousePressed(e);
            return;
        }
        MapPanel panel = (MapPanel) e.getComponent();
        IMapPanelSettings settings = panel.getMapPanelSettings();
        IGageInterp provider = null;
        // The first matching provider is used; any later gage interpolators are ignored.
        for (ITINProviderReadSettings readSettings : settings.getTinProviderManager().getActiveReadSettingsProviders()) {
            if (readSettings instanceof IGageInterp) {
                provider = (IGageInterp) readSettings;
                break;
            }
        }
        if (provider == null) {
            super.mousePressed(e);
            return;
        }
        List<ErrorMessage> errors = new ArrayList<ErrorMessage>();
        Tin tin = (Tin) provider.getControlFileGageTin(errors);
        // When the TIN cannot be read, up to five of the collected errors are logged and no menu
        // appears; the base handling does not run either.
        if (tin == null) {
            MetVueLogger.log(GageInterpMouseAdapter.class.getName(), settings.getDescriptiveName(), Level.WARNING,
                    ErrorMessage.errorsToString(errors, 5));
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        int gageIdx = findGage(panel, tin, e);
        if (gageIdx >= 0) {
            ITINPoint gage = (ITINPoint) tin.getTinPoints().get(gageIdx);
            // The action depends on the gage's status: an active gage can be disabled, and a gage
            // with any other status can be enabled again.
            if (gage.getPointStatus() == ITINPoint.POINTSTATUS.Active) {
                popup.add(new GageInterpMouseAdapter$DeleteGageAction(settings, provider, tin, gageIdx));
            } else {
                popup.add(new GageInterpMouseAdapter$UndeleteGageAction(settings, provider, tin, gageIdx));
            }
            popup.addSeparator();
        }
        popup.add(new GageInterpMouseAdapter$ChangeGageExtrapolationDistanceAction(settings, provider, tin));
        popup.add(new GageInterpMouseAdapter$ForceGageInterpRecompute(settings, provider));
        popup.addPopupMenuListener(this);
        popup.show(panel, e.getX(), e.getY());
    }

    /**
     * @return the index of the gage nearest the click within PICKDISTANCE pixels, or -1
     */
    private int findGage(MapPanel panel, Tin tin, MouseEvent e) {
        int best = -1;
        // Starts at the squared pick radius, so only points within 10 pixels qualify and distances
        // are compared without square roots.
        double bestDistance = PICKDISTANCE * PICKDISTANCE;
        XYPoint xy = new XYPoint();
        List points = tin.getTinPoints();
        for (int i = 0; i < points.size(); i++) {
            ((ITINPoint) points.get(i)).getXY(panel.getCoordinateConverter(), xy);
            double dx = panel.getMapScale().e2x(xy.getX()) - e.getX();
            double dy = panel.getMapScale().n2y(xy.getY()) - e.getY();
            // With <=, a later point at an equal distance replaces an earlier one. For example, a
            // point 6 pixels right and 8 pixels down has a squared distance of 100 and still
            // counts.
            if (dx * dx + dy * dy <= bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = i;
            }
        }
        return best;
    }
}
