/*
 * Builds a dashboard top component from a stored configuration. It creates the configured template
 * class and gives it its properties, then applies the top component's own properties. It then
 * creates each configured handler class and adds it to the template on the top component's parent
 * panel, and finally refreshes. If the template class cannot be instantiated, the top component is
 * left untouched and is not refreshed.
 */
package hec.nb.dashboard;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.iface.DashboardTemplate;
import hec.dashboard.properties.Properties;
import hec.nb.dashboard.configuration.DashboardConfiguration;
import hec.nb.dashboard.configuration.DashboardHandlerConfiguration;
import hec.nb.dashboard.configuration.DashboardTemplateConfiguration;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

class DashboardTopComponentBuilder
{

	static void applyConfiguration(DashboardConfiguration dashboardConfiguration, DashboardTopComponent tc)
	{
		DashboardTemplate template = translateIntoTemplate(tc, dashboardConfiguration.getDashboardTemplateConfiguration());
		// A null template means its class could not be instantiated (already logged), so no
		// properties, handlers or refresh are applied.
		if (template != null)
		{
			Properties topComponentProperties = dashboardConfiguration.getTopComponentProperties();
			applyTopComponentProperties(tc, topComponentProperties, template);
			applyToTemplate(tc, template, dashboardConfiguration.getDashboardHandlerConfiguration());
			tc.refresh();
		}
	}

	private static List<DashboardComponentHandler> applyToTemplate(DashboardTopComponent tc, DashboardTemplate template, List<DashboardHandlerConfiguration> configs)
	{
		// Handlers are created and added in list order, so the configuration order decides the
		// order of addComponent calls; the collected list holds null wherever creation failed.
		return configs.stream().map(config ->
		{
			Properties handlerProperties = config.getHandlerProperties();
			Class<? extends DashboardComponentHandler> handlerType = config.getHandlerType();
			DashboardComponentHandler handler = null;
			try
			{
				// This needs a no-argument constructor that this class can reach; a failure is
				// logged and leaves handler null.
				handler = handlerType.newInstance();
			}
			catch (InstantiationException | IllegalAccessException ex)
			{
				Logger.getLogger(DashboardTopComponentBuilder.class.getName()).log(Level.SEVERE, "Unable to create instanceof" + handlerType, ex);
			}
			template.addComponent(tc.getParentPanel(), handler);

			if (handler != null)
			{
				// Properties are set only after the handler has been added to the template.
				handler.setProperties(handlerProperties);
			}
			return handler;
		}).collect(Collectors.toList());
	}

	private static DashboardTemplate translateIntoTemplate(DashboardTopComponent tc, DashboardTemplateConfiguration dashboardTemplateConfiguration)
	{
		Properties templateProperties = dashboardTemplateConfiguration.getProperties();
		Class<? extends DashboardTemplate> handlerType = dashboardTemplateConfiguration.getTemplateType();
		DashboardTemplate template = null;
		try
		{
			template = handlerType.newInstance();
		}
		catch (InstantiationException | IllegalAccessException ex)
		{
			Logger.getLogger(DashboardTopComponentBuilder.class.getName()).log(Level.SEVERE, "Unable to create instanceof" + handlerType, ex);
		}
		if (template != null)
		{
			template.setProperties(templateProperties);
		}
		return template;
	}

	private static void applyTopComponentProperties(DashboardTopComponent tc, Properties topComponentProperties, DashboardTemplate template)
	{
		// The panel is filled from the template before the top component's own properties are set.
		tc.fillPanelWithoutCreatingComponent(template);
		tc.setProperties(topComponentProperties);
	}
}
