// Stand-in for hec.io.AsciiSplitDataStorageConverter of the outside data library: moves a data list's objects from one file each into its AsciiDBFDataStorage.
package hec.io;

import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The older store kept each object in its own AsciiSerializer file in the folder
 * <workspace>/study/<class name>/. When the new store is empty, those objects are stored in it.
 */
public class AsciiSplitDataStorageConverter {
	/** @return the number of objects moved */
	public static int convert(RmiDataList list, AsciiDBFDataStorage storage) {
		if (storage.getObjectCount() > 0) {
			return 0;
		}
		File store = new File(storage.getFilename());
		String name = store.getName().substring(0, store.getName().lastIndexOf('.'));
		File[] files = new File(store.getParentFile(), name).listFiles(File::isFile);
		int moved = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			try (BufferedReader reader = new BufferedReader(new FileReader(files[i]))) {
				String first = reader.readLine();
				int at = first == null ? -1 : first.indexOf('@');
				if (at < 0 || !first.endsWith("{")) {
					continue;
				}
				Object obj = Class.forName(first.substring(at + 1, first.length() - 1)).getDeclaredConstructor().newInstance();
				try (BufferedReader again = new BufferedReader(new FileReader(files[i]))) {
					if (obj instanceof DataStruct && new AsciiDeserializer(again).deserializeObject(obj)
						&& storage.storeObject(obj)) {
						moved++;
					}
				}
			} catch (IOException | ReflectiveOperationException e) {
				System.out.println("AsciiSplitDataStorageConverter: skipped " + files[i] + " " + e);
			}
		}
		return moved;
	}
}
