// Stand-in for hec.lang.annotation.Scriptable of the outside HEC library (not served by any registry).
package hec.lang.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member as callable from scripts. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Scriptable {
}
