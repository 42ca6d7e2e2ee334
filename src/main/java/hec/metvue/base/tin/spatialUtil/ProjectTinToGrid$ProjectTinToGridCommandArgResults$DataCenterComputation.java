/*
 * Package-private enum of three data-center computation choices, usable only within this package.
 */
package hec.metvue.base.tin.spatialUtil;

enum ProjectTinToGrid$ProjectTinToGridCommandArgResults$DataCenterComputation {
        tin, storm, none
}
