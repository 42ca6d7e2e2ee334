/*
 * Class loader for the REGI NetBeans platform that passes a listed set of class names to the
 * system class loader and loads every other class through its own URLs. It resolves native
 * libraries from one fixed directory.
 */
package hec.cwmsVue.plugins.regi;

import hec.netbeans.launcher.NetbeansPlatformLauncherClassLoader;

import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Classloader that loads the classes of a given list from the system class loader
 */
public class RegiNetbeansClassLoader extends NetbeansPlatformLauncherClassLoader {

    private final List<String> _systemClassLoaderClasses;
    private final String _pathToHeclib;


    public RegiNetbeansClassLoader(URL[] urls, List<String> systemClassLoaderClasses, String pathToHeclib) {
        super(urls, null);
        this._systemClassLoaderClasses = systemClassLoaderClasses;
        this._pathToHeclib = pathToHeclib;
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        Class<?> retval;
        // Listed classes come from the system loader, so the host and the platform share one Class
        // object for each of them.
        if (_systemClassLoaderClasses.contains(name)) {
            retval = ClassLoader.getSystemClassLoader().loadClass(name);
        }
        else {
            retval = super.loadClass(name);
        }

        return retval;

    }

    @Override
    protected String findLibrary(String libname) {
        // No separator is added before the name and .dll is appended, so the directory string must
        // end with one: C:\lib\ plus abc gives C:\lib\abc.dll. The path is returned without
        // checking that the file exists.
        Path path = Paths.get(this._pathToHeclib + libname + ".dll").toAbsolutePath();

        return path.toString();
    }
}
