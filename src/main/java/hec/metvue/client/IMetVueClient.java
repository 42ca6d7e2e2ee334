/*
 * Client operations on records: adding to or scaling TIN values from an input record into an
 * output record, translating a TIN by offsets and rotation, calibrating a radar image, and getting
 * application info as an XML document.
 */
package hec.metvue.client;

import hec2.plugin.model.ModelAlternative;

import java.rmi.RemoteException;

import org.jdom2.Document;

public interface IMetVueClient {
   public static final String CONFIG_EXTENSION = ".config";

   Document getAppInfo();

   boolean modifyTINScalarAdd(String inputRecord, String outputRecord, double amount, String units) throws Exception;

   boolean modifyTINScalarMultiply(String inputRecord, String outputRecord, double factor) throws Exception;

   boolean modifyTINTranslation(ModelAlternative alternative, String record, double deltaX, double deltaY, String units, double rotation, boolean flag) throws RemoteException;

   boolean calibrateRadarImage(ModelAlternative alternative, String record) throws RemoteException;
}
