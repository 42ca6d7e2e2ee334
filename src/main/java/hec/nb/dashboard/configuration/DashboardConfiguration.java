/*
 * Serializable holder for one dashboard layout: top component properties, one template
 * configuration and a list of handler configurations. Jackson fills it through the no-argument
 * constructor and private fields. The hashCode and equals methods compare all three parts.
 */
package hec.nb.dashboard.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import hec.dashboard.properties.Properties;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * With CLASS and WRAPPER_ARRAY, Jackson writes each instance as a two-element array of the fully
 * qualified class name followed by the object, and reads the class back from that name.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include= JsonTypeInfo.As.WRAPPER_ARRAY, property="@class" )
public class DashboardConfiguration implements Serializable {


    @JsonProperty(required = true)
    private Properties topComponentProperties;

    @JsonProperty(required = true)
    private DashboardTemplateConfiguration dashboardTemplateConfiguration;


    @JsonProperty(required = true)
    private List<DashboardHandlerConfiguration> dashboardHandlerConfiguration;

    /**
     * Jackson needs this constructor to create the instance before it sets the annotated fields.
     */
    public DashboardConfiguration() {
    }



    /**
     * Stores the given references as they are; the handler list is not copied, so the caller's
     * later changes show through.
     */
    public DashboardConfiguration(Properties topComponentProperties, DashboardTemplateConfiguration templateProperties, List<DashboardHandlerConfiguration> handlerProperties) {
        this.topComponentProperties = topComponentProperties;
        this.dashboardTemplateConfiguration = templateProperties;
        this.dashboardHandlerConfiguration = handlerProperties;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DashboardHandlerConfiguration> getDashboardHandlerConfiguration() {
        return dashboardHandlerConfiguration;
    }


    public DashboardTemplateConfiguration getDashboardTemplateConfiguration() {
        return dashboardTemplateConfiguration;
    }



    public Properties getTopComponentProperties() {
        return topComponentProperties;
    }



    /**
     * Combines all three fields with null-safe hashes, matching the fields that equals compares.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 47 * hash + Objects.hashCode(this.topComponentProperties);
        hash = 47 * hash + Objects.hashCode(this.dashboardTemplateConfiguration);
        hash = 47 * hash + Objects.hashCode(this.dashboardHandlerConfiguration);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a
        // DashboardConfiguration.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DashboardConfiguration other = (DashboardConfiguration) obj;
        if (!Objects.equals(this.topComponentProperties, other.topComponentProperties)) {
            return false;
        }
        if (!Objects.equals(this.dashboardTemplateConfiguration, other.dashboardTemplateConfiguration)) {
            return false;
        }
        return Objects.equals(this.dashboardHandlerConfiguration, other.dashboardHandlerConfiguration);
    }

}
