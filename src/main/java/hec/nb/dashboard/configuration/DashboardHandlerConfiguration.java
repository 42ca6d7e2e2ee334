/*
 * Serializable pair of a handler's Properties and its DashboardComponentHandler class, used as a
 * JSON-mappable record. Jackson writes it as a wrapper array holding the concrete class name
 * followed by the object. Both fields are marked required for deserialization. Equality and
 * hashing are value-based over both fields.
 */
package hec.nb.dashboard.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import hec.dashboard.iface.DashboardComponentHandler;
import hec.dashboard.properties.Properties;

import java.io.Serializable;
import java.util.Objects;

@JsonTypeInfo(
  use = JsonTypeInfo.Id.CLASS,
  include = JsonTypeInfo.As.WRAPPER_ARRAY,
  property = "@class")

public class DashboardHandlerConfiguration implements Serializable{
   @JsonProperty(required = true)
   private Properties _handlerProperties;
   @JsonProperty(required = true)
   private Class<? extends DashboardComponentHandler> _handlerType;
   
   public DashboardHandlerConfiguration(){        
   }
   
   public DashboardHandlerConfiguration(Properties handlerProperties,Class<? extends DashboardComponentHandler> handlerType){
      _handlerProperties = handlerProperties;
      _handlerType = handlerType;
   }

   public Properties getHandlerProperties() {
      return _handlerProperties;
   }
  
   public Class<? extends DashboardComponentHandler> getHandlerType() {
      return _handlerType;
   }
   @Override
   public int hashCode() {
      // Mixes both fields with multiplier 43; with both null Objects.hashCode gives 0, so 7
      // becomes 301 and then 12943.
      int hash = 7;      
      hash = 43 * hash + Objects.hashCode(this._handlerProperties);      
      hash = 43 * hash + Objects.hashCode(this._handlerType);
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
      // Exact class comparison, so a subclass instance never equals a base instance.
      if (getClass() != obj.getClass()) {
         return false;
      }
      final DashboardHandlerConfiguration other = (DashboardHandlerConfiguration) obj;
      if (!Objects.equals(this._handlerProperties, other._handlerProperties)) {
         return false;
      }      
      return Objects.equals(this._handlerType, other._handlerType);
   }
   
   
   
   
}
