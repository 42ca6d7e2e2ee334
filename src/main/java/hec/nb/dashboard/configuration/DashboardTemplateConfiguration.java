/*
 * Serializable pair of a template's Properties and its DashboardTemplate class, with both fields
 * required when Jackson reads it. Equality and hashing are value-based over both fields, so two
 * configurations match when their properties and template class are equal.
 */
package hec.nb.dashboard.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

import hec.dashboard.iface.DashboardTemplate;
import hec.dashboard.properties.Properties;

import java.io.Serializable;
import java.util.Objects;

public class DashboardTemplateConfiguration implements Serializable {
   @JsonProperty(required = true)
   private Properties _properties;
   @JsonProperty(required = true)
   private Class<? extends DashboardTemplate> _templateType;

   public DashboardTemplateConfiguration() {
   }

   public DashboardTemplateConfiguration(Properties properties, Class<? extends DashboardTemplate> templateType) {
      _properties = properties;
      _templateType = templateType;
   }

   public Properties getProperties() {
      return _properties;
   }

   public Class<? extends DashboardTemplate> getTemplateType() {
      return _templateType;
   }

   @Override
   public int hashCode() {
      // Mixes both fields with multiplier 67; with both null, 7 becomes 469 and then 31423.
      int hash = 7;      
      hash = 67 * hash + Objects.hashCode(this._properties);
      hash = 67 * hash + Objects.hashCode(this._templateType);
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
      // Exact class comparison, so subclasses never compare equal to this class.
      if (getClass() != obj.getClass()) {
         return false;
      }
      final DashboardTemplateConfiguration other = (DashboardTemplateConfiguration) obj;
      if (!Objects.equals(this._properties, other._properties)) {
         return false;
      }      
      if (!Objects.equals(this._templateType, other._templateType)) {
         return false;
      }
      return true;
   }
   
}
