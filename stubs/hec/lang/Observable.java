// Stand-in for hec.lang.Observable of the outside HEC library (not served by any registry).
package hec.lang;

/**
 * An observable object that others can use as their notification target.
 */
public class Observable extends java.util.Observable
{
}
