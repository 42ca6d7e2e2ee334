package hec.dashboard.projectinfo.PathTextMapping;

/**
 * Default File path mapper. The forecast file name is prefixed with the directory given by the
 * defaultfilepath system property; any other File path is returned as provided.
 */
public class DefaultFilePathMapper implements FilePathTokenMapper {
    @Override
    public String apply(String filePath) {
        String appendedFilePath;
        // Only the exact name forecast.dss is prefixed, joined with a backslash. For example, a
        // property value of dir gives dir\forecast.dss. A null filePath is not equal to the
        // literal and is returned unchanged.
        if("forecast.dss".equals(filePath)) {
            appendedFilePath = System.getProperty("hec.nb.dashboard.defaultfilepath");
            appendedFilePath = appendedFilePath + "\\" + filePath;
        }
        else {
            appendedFilePath = filePath;
        }
        return appendedFilePath;
    }
}
