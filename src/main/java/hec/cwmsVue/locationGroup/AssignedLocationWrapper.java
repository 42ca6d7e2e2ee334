package hec.cwmsVue.locationGroup;

/**
 * Declares no fields or methods, so it holds no state or behaviour.
 */
public class AssignedLocationWrapper {

}
