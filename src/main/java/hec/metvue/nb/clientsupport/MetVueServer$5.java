/*
 * Filename filter that accepts only entries whose File, built from the parent and the name, is a
 * directory; plain files and missing paths are rejected.
 */
package hec.metvue.nb.clientsupport;

import java.io.File;
import java.io.FilenameFilter;

class MetVueServer$5
implements FilenameFilter {
    final MetVueServer server;

    MetVueServer$5(MetVueServer server) {
        this.server = server;
    }

    @Override
    public boolean accept(File dir, String name) {
        File file = new File(dir, name);
        return file.isDirectory();
    }
}
