/*
 * Declares a generic type whose parameter is bounded to PropertyValue subclasses; the class has no
 * members.
 */
package hec.dashboard.properties;

import java.io.Serializable;

class TypedPropertyKey <T extends PropertyValue<? extends Serializable>> {
    


}
