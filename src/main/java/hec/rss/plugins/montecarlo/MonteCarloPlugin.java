/*
 * Provides the Monte Carlo plugin: a single instance registers the Monte Carlo alternative data
 * class with the plugin data factory, and `main` adds an alternative-editor tab and hooks the
 * instance into the simulation mode. Once hooked, both run completion and active-run changes
 * rebuild a "Monte Carlo" reports menu. That menu holds one submenu for each run whose alternative
 * has Monte Carlo data with compute turned on. Each submenu item carries its run's name, and
 * choosing it opens that run's output report, histograms or convergence plots, with a message when
 * no plots are available. The menu and mode fields are set only in `main`, so menu updates depend
 * on `main` having found the simulation mode.
 */
package hec.rss.plugins.montecarlo;

import hec.client.ClientApp;
import hec.client.RunObserver;
import hec.event.ActiveRunChangeListener;
import hec.lang.ClientAppCheck;
import hec.model.RunInfo;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.RSS;
import hec.rss.client.RSimSimulationMode;
import hec.rss.model.RssRun;
import hec.rss.plugins.factories.AltPluginDataFactory;
import hec.rss.plugins.model.AltPluginData;
import hec.rss.plugins.model.PluginAltTabObject;
import hec.rss.plugins.montecarlo.client.MonteCarloPanel;
import hec.rss.plugins.montecarlo.model.MCAltPluginData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MonteCarloPlugin implements RunObserver, ActionListener, ActiveRunChangeListener, MenuListener {
  /**
   * Created when the class loads, so the factory registration in the constructor runs once, before
   * `main` wires the instance into the application.
   */
  private static MonteCarloPlugin _plugin = new MonteCarloPlugin();
  private JMenu _reportMenu;
  private RSimSimulationMode _simMode;
  
  private MonteCarloPlugin() {
    AltPluginDataFactory.getFactory().addAltPluginData(AltPluginDataFactory.MC, MCAltPluginData.class);
  }

  /**
   * Registered as a run observer in `main`, so the menu is rebuilt to show which runs have Monte
   * Carlo results after a run.
   */
  public void runComplete(Object obj) {
    updateReportMenu();
  }
  
  @Override
  public void activeRunChanged(ChangeEvent evt) {updateReportMenu();}

  /**
   * Rebuilds the menu from scratch: it is cleared and disabled first, so a project with no
   * qualifying runs leaves an empty, disabled menu rather than stale entries.
   */
  private void updateReportMenu() {
    _reportMenu.removeAll();
    _reportMenu.setEnabled(false);
    // The names come back as `RunInfo` entries, and each entry's `runName` is looked up to get the
    // run itself.
    Vector rssRuns = _simMode.getRssRunNames(false);
    for (int i = 0; i < rssRuns.size(); i++) {
      RssRun rssRun = _simMode.getRssRun(((RunInfo) rssRuns.get(i)).runName);
      // Runs that cannot be found or have no alternative are skipped silently.
      if (rssRun != null && rssRun.getAlternative() != null) {
        AltPluginData pluginData = rssRun.getAlternative().getAltPluginData(AltPluginDataFactory.MC);
        // A run is listed only when its alternative holds Monte Carlo plugin data and that data
        // has compute enabled.
        if (pluginData != null && pluginData.useCompute()) {
          JMenu mcAltMenu = new JMenu(rssRun.getDisplayName());
          _reportMenu.add(mcAltMenu);
          JMenuItem menuItem = new JMenuItem("Output Report");
          menuItem.setActionCommand("outputReport");
          // The item name holds the run's internal name, not its display name, because
          // `actionPerformed` passes it back to `getRssRun` to find the run.
          menuItem.setName(rssRun.getName());
          menuItem.addActionListener(this);
          mcAltMenu.add(menuItem);
          menuItem = new JMenuItem("Histograms");
          menuItem.setActionCommand("histograms");
          menuItem.setName(rssRun.getName());
          menuItem.addActionListener(this);
          mcAltMenu.add(menuItem);
          menuItem = new JMenuItem("Convergence Plots");
          menuItem.setActionCommand("convergencePlots");
          menuItem.setName(rssRun.getName());
          menuItem.addActionListener(this);
          mcAltMenu.add(menuItem);
        }
      }
    }
    // Re-enabled only if at least one run submenu was added above.
    if (_reportMenu.getMenuComponents().length > 0) {
      _reportMenu.setEnabled(true);
    }
  }
  
  /**
   * Dispatches on the item's action command, compared ignoring case, and passes the item name as
   * the run name; events from anything but a menu item are ignored.
   */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (src instanceof JMenuItem) {
      JMenuItem menuItem = (JMenuItem) src;
      if ("outputReport".equalsIgnoreCase(menuItem.getActionCommand())) {
        displayOutputReport(menuItem.getName());
      } else if ("histograms".equalsIgnoreCase(menuItem.getActionCommand())) {
        displayHistograms(menuItem.getName());
      } else if ("convergencePlots".equalsIgnoreCase(menuItem.getActionCommand())) {
        displayConvergencePlots(menuItem.getName());
      }
    }
  }
  
  /**
   * Returns without doing anything when there is no simulation mode, no run name, or no run of
   * that name.
   */
  private void displayOutputReport(String rssRunName) {
    if (_simMode == null) {
      return;
    } else if (rssRunName == null) {
      return;
    } else if (_simMode.getRssRun(rssRunName) == null) {
      return;
    }
    _simMode.getRssRun(rssRunName).displayOutputReport();
  }
  
  private void displayHistograms(String rssRunName) {
    if (_simMode == null) {
      return;
    } else if (rssRunName == null) {
      return;
    } else if (_simMode.getRssRun(rssRunName) == null) {
      return;
    }
    // The cast relies on the data stored under the Monte Carlo key being `MCAltPluginData`, the
    // class registered in the constructor; a false result means nothing was displayed and leads to
    // the message below.
    boolean display = ((MCAltPluginData)_simMode.getRssRun(rssRunName).getAlternative().getAltPluginData(AltPluginDataFactory.MC)).displayHistogram(_simMode.getRssRun(rssRunName));
    if (!display) {
      JOptionPane.showMessageDialog(_simMode.getFrame(), "Histograms not available.", "Monte Carlo Histogram Output", JOptionPane.INFORMATION_MESSAGE);
    }
  }
  
  private void displayConvergencePlots(String rssRunName) {
    if (_simMode == null) {
      return;
    } else if (rssRunName == null) {
      return;
    } else if (_simMode.getRssRun(rssRunName) == null) {
      return;
    }
    // Same lookup and cast as for histograms; a false result brings up the convergence message.
    boolean display = ((MCAltPluginData)_simMode.getRssRun(rssRunName).getAlternative().getAltPluginData(AltPluginDataFactory.MC)).displayConvPlot(_simMode.getRssRun(rssRunName));
    if (!display) {
      JOptionPane.showMessageDialog(_simMode.getFrame(), "Convergence Plots not available.", "Monte Carlo Convergence Output", JOptionPane.INFORMATION_MESSAGE);
    }
  }
  
  /**
   * Acts only when a client application exists and is an `RSS` application. The editor tab is
   * added even if the simulation mode is not found, but the listeners and the menu are added only
   * when it is.
   */
  public static void main(String[] args) {
    if (!ClientAppCheck.haveClientApp()) {
      return;
    } else if (!(ClientApp.app() instanceof RSS)) {
      return;
    }
    AlternativeEditor.addTabObject(new PluginAltTabObject(true, AltPluginDataFactory.MC, MonteCarloPanel.class, -1));
    _plugin._simMode = (RSimSimulationMode) ClientApp.frame().getModeByClass(RSimSimulationMode.class);
    if (_plugin._simMode != null) {
      _plugin._simMode.addRunObserver(_plugin);
      _plugin._simMode.addActiveRunChangedListener(_plugin);
      _plugin._reportMenu = new JMenu("Monte Carlo");
      // The menu starts empty and is filled on the next run completion or active-run change, since
      // `updateReportMenu` is not called here.
      _plugin._simMode.addMenuToReports(_plugin._reportMenu);
    }
  }
  
  public static void main(Object[] args) {
  }
  
  /**
   * Returns the single instance created at class load.
   */
  public static MonteCarloPlugin getPlugin() {return _plugin;}

  @Override
  public void menuCanceled(MenuEvent e) {
  }

  @Override
  public void menuDeselected(MenuEvent e) {
  }

  @Override
  public void menuSelected(MenuEvent e) {}
  
}
