/*
 * Maps an object type name to the name of the DataList class that manages that type, and builds an
 * instance of that class by reflection. The static table is filled once when the class loads and
 * is only read afterwards. getDataList looks the type up and creates a DefaultDataList for any
 * type not in the table. Otherwise it loads the named class and calls its first declared
 * three-parameter constructor with the remote list, the parent container and the type name.
 * Failures are printed and yield null rather than an exception.
 */
package hec.model;

import hec.rmi.csinterface.RmiDataList;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * A class to map object types to implementations of DataList that manage those
 * types.  Checks to see if model developer
 * specified a class implementation, and returns it, or returns DefaultDataList.
 */

public class DataListFactory {
    /**
     * Keys and values are fully qualified class names held as strings. A type missing from this
     * table is not an error; it gets a DefaultDataList. Several keys can share one value, and each
     * lookup still builds its own instance.
     */
    static Hashtable _datalistTypes = new Hashtable();

    static {
        // here we have a type of object and the class of datalist that manages
        // those objects.
        _datalistTypes.put("hec.fdajni.model.FdaRatingCurve", "hec.fdajni.model.FdaRatingCurveDataList");
        _datalistTypes.put("hec.fdajni.model.FdaWsp", "hec.fdajni.model.FdaWspDataList");
        _datalistTypes.put("hec.fdajni.model.FdaLevee", "hec.fdajni.model.FdaLeveeDataList");
        _datalistTypes.put("hec.fdajni.model.FdaFreqFunction", "hec.fdajni.model.FdaFreqFunctionDataList");
        _datalistTypes.put("hec.fdajni.model.FdaAggDmgFunction", "hec.fdajni.model.FdaAggDmgFunctionDataList");
        _datalistTypes.put("hec.fdajni.FdaPlan", "hec.fdajni.model.FdaPlanDataList");
        _datalistTypes.put("hec.fdajni.FdaStream", "hec.fdajni.model.FdaStreamDataList");
        _datalistTypes.put("hec.fdajni.FdaReach", "hec.fdajni.model.FdaReachDataList");

        _datalistTypes.put("hec.fdajni.FdaDamageCategory", "hec.fdajni.model.FdaDamageCategoryDataList");
        _datalistTypes.put("hec.fdajni.model.FdaDamageFunction", "hec.fdajni.model.FdaDamageFunctionDataList");
        _datalistTypes.put("hec.fdajni.model.FdaStructure", "hec.fdajni.model.FdaStructureDataList");
        _datalistTypes.put("hec.fdajni.FdaModule", "hec.fdajni.model.FdaModuleDataList");

        // A value need not be named like a DataList; any class works if it has a three-parameter
        // constructor that takes these arguments and its instance casts to DataList.
        _datalistTypes.put("hec.sid.model.SidDamageAreaData", "hec.sid.model.SidDamageAreaManager");
        _datalistTypes.put("hec.sid.model.SidLeveeData", "hec.sid.model.SidLeveeManager");
        _datalistTypes.put("hec.sid.model.SidCostFunction", "hec.sid.model.SidCostFunctionDataList");
        _datalistTypes.put("hec.sid.model.SidPlanData", "hec.sid.model.SidPlanManager");
        _datalistTypes.put("hec.fdajni.model.StreamAlignmentDataList", "hec.fdajni.model.StreamAlignmentDataList");
        _datalistTypes.put("hec.rss.model.ReservoirOp", "hec.rss.model.ResOpDataList");
        _datalistTypes.put("hec.rss.model.ReservoirSysOp", "hec.rss.model.ResSysOpDataList");

        //Watershed Layer datalists
        _datalistTypes.put("hec.watershed.model.Study", "hec.watershed.model.StudyDataList");
        _datalistTypes.put("hec.watershed.model.Condition", "hec.watershed.model.ConditionDataList");

        _datalistTypes.put("hec.watershed.model.ComputationPoint",
                "hec.watershed.model.ComputationPointDataList");
        // These watershed types all share the WatershedDataList class, and each instance receives
        // its own type name as the third constructor argument.
        _datalistTypes.put("hec.watershed.model.ImpactArea", "hec.watershed.model.WatershedDataList");

        _datalistTypes.put("hec.watershed.model.Levee", "hec.watershed.model.WatershedDataList");
        _datalistTypes.put("hec.watershed.model.OtherProject", "hec.watershed.model.WatershedDataList");
        _datalistTypes.put("hec.watershed.model.Reservoir", "hec.watershed.model.WatershedDataList");
        _datalistTypes.put("hec.watershed.model.StoragePool", "hec.watershed.model.WatershedDataList");
        _datalistTypes.put("hec.watershed.model.ChannelMod", "hec.watershed.model.WatershedDataList");
        _datalistTypes.put("hec.watershed.model.Diversion", "hec.watershed.model.WatershedDataList");

        _datalistTypes.put("hec.watershed.model.StationSet", "hec.watershed.model.StationSetDataList");

        _datalistTypes.put("hec.watershed.model.ComputationPointLayer",
                "hec.watershed.model.ComputationPointLayerDataList");
        
        //fda layer DataList
        _datalistTypes.put("hec.fda.model.FdaStudy", "hec.fda.model.FdaStudyDataList");
        _datalistTypes.put("hec.fda.model.Structure", "hec.fda.model.StructureDataList");
        _datalistTypes.put("hec.fda.model.OccupancyType", "hec.fda.model.OccupancyTypeDataList");
        _datalistTypes.put("hec.fda.model.StructureGroup", "hec.fda.model.StructureGroupDataList");
        _datalistTypes.put("hec.fda.model.Inventory", "hec.fda.model.InventoryDataList");
        _datalistTypes.put("hec.fda.model.structDamComp.StructDamage", "hec.fda.model.structDamComp.StructDamageDataList");

        //unmodifiable type lists
        _datalistTypes.put("hec.fda.model.ConstructionType", "hec.model.UnmodifiableDataList");
        _datalistTypes.put("hec.fda.model.ExteriorWallType", "hec.model.UnmodifiableDataList");
        _datalistTypes.put("hec.fda.model.FoundationType", "hec.model.UnmodifiableDataList");
        _datalistTypes.put("hec.fda.model.HeatingCoolingType", "hec.model.UnmodifiableDataList");
        _datalistTypes.put("hec.fda.model.RoofType", "hec.model.UnmodifiableDataList");
        _datalistTypes.put("hec.fda.model.StyleType", "hec.model.UnmodifiableDataList");
        _datalistTypes.put("hec.fda.model.FloorType", "hec.model.UnmodifiableDataList");
    }

    /**
     * used to create a DataList of the specified type.
     */
    public static DataList getDataList(String dataListType, RmiDataList rdl, DataListContainer parent) {

        DataList dataList = null;

        // Hashtable rejects null keys, so a null dataListType throws NullPointerException here
        // instead of falling back to the default list.
        String dataListClassName = (String) _datalistTypes.get(dataListType);

        // Unmapped types get the generic list and never go through reflection, so they cannot fail
        // in any of the ways caught below.
        if (dataListClassName == null) {
            System.out.println("Returning DefaultDataList for " + dataListType);
            dataList = new DefaultDataList(rdl, parent, dataListType);
        } else {
            try {
                Class dlClass = Class.forName(dataListClassName);

                Constructor ctors[] = dlClass.getDeclaredConstructors();

                // The argument order is fixed as remote list, parent container, type name, and a
                // matching constructor must declare its parameters in that order.
                Object args[] = new Object[3];
                args[0] = rdl;
                args[1] = parent;
                args[2] = dataListType;

                // Constructors are chosen by parameter count alone, and the first three-parameter
                // one in the array is used. The order from getDeclaredConstructors is not
                // specified, so with more than one such constructor the choice is not fixed.
                for (int i = 0; i < ctors.length; i++) {
                    Class c[] = ctors[i].getParameterTypes();

                    if (c.length == 3) {
                        // If the argument types do not fit, newInstance throws
                        // IllegalArgumentException, and an object that is not a DataList fails the
                        // cast with ClassCastException. Both end in the generic catch below and
                        // return null.
                        dataList = (DataList) ctors[i].newInstance(args);
                        return dataList;
                    }
                }
                // Reached only when the class has no three-parameter constructor. Execution then
                // leaves the try and the method returns the still-null dataList.
                System.out.println("ERROR:Failed to find DataList Contructor for " + dataListClassName);
            } catch (ClassNotFoundException cfe) {
                System.out.println("ERROR:Failed to find DataList class " + dataListClassName + " " + cfe);
                return null;
            } catch (SecurityException se) {
                System.out.println("ERROR:Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. " + se);
                return null;
            } catch (InvocationTargetException ite) {
                // The constructor's own exception is unwrapped, so the log shows the real cause
                // and its stack trace instead of the reflection wrapper.
                Throwable te = ite.getTargetException();
                System.out.println("ERROR:Failed to create DataList " + dataListClassName + " " + te);
                te.printStackTrace();
                return null;
            } catch (Exception e) {
                System.out.println("ERROR:Failed to create DataList " + dataListClassName + " " + e + " " + e.getMessage());
                return null;
            }
        }
        // Non-null only on the DefaultDataList path; the reflection path either returned already
        // or left this null.
        return dataList;
    }
}
