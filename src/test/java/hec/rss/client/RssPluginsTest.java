package hec.rss.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start's plug-ins: the simulation module holds the Operation Support item and the Monte
 * Carlo and Alternative Report report menus, and the alternative editor the Monte Carlo and
 * ensemble tabs.
 */
class RssPluginsTest
{
	@TempDir
	Path dir;

	@Test
	void pluginsJoinTheSimulationModule() throws Exception
	{
		Files.createDirectories(dir.resolve(".rss"));
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
		try
		{
			SwingUtilities.invokeAndWait(() -> RSS.main(new String[0]));
			RSimSimulationMode sim = (RSimSimulationMode) ClientApp.frame().getModeByName(RSimSimulationMode.MODE_NAME);
			List<String> items = new ArrayList<String>();
			for (JMenu menu : sim.getMenus())
				collect(menu, menu.getText(), items);
			assertTrue(items.contains("Simulation/Operation Support Interface"), items.toString());
			assertTrue(items.contains("Reports/Advanced/Alternative Report..."), items.toString());
			assertTrue(items.contains("Reports/Monte Carlo"), items.toString());

			List<String> tabs = new ArrayList<String>();
			SwingUtilities.invokeAndWait(() -> {
				AlternativeEditor editor = new AlternativeEditor(ClientApp.frame(), false);
				JTabbedPane pane = find(editor.getContentPane());
				for (int i = 0; i < pane.getTabCount(); i++)
					tabs.add(pane.getTitleAt(i));
				editor.dispose();
			});
			assertTrue(tabs.contains("Monte Carlo") && tabs.contains("Ensemble"), tabs.toString());
		}
		finally
		{
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> ClientApp.frame().dispose());
		}
	}

	private static void collect(JMenu menu, String path, List<String> items)
	{
		if (menu.getItemCount() == 0)
			items.add(path);
		for (int i = 0; i < menu.getItemCount(); i++)
		{
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu)
				collect((JMenu) item, path + "/" + item.getText(), items);
			else if (item != null)
				items.add(path + "/" + item.getText());
		}
	}

	private static JTabbedPane find(Container c)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTabbedPane)
				return (JTabbedPane) child;
			if (child instanceof Container && find((Container) child) != null)
				return find((Container) child);
		}
		return null;
	}
}
