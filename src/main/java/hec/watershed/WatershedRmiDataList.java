package hec.watershed;

import hec.rmi.csinterface.RmiDataList;

/**
 * A data list of watershed objects on the server; getObjects(studyId) gives a study's objects.
 */
public interface WatershedRmiDataList extends RmiDataList
{
}
