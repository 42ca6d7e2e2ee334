/*
 * Static accessors that fetch localized labels for this package's actions from the package
 * resource bundle through NbBundle. There is one method per message key, and each returns the text
 * stored under the key that matches its own name.
 */
package hec.metvue.nb.actions;

import org.openide.util.NbBundle;

class Bundle
{

    static String CTL_FileNewAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_FileNewAction");
    }

    static String CTL_OpenErrorLogAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_OpenErrorLogAction");
    }

    static String CTL_FileOpenAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_FileOpenAction");
    }

    static String CTL_MRUFilesAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_MRUFilesAction");
    }

    static String CTL_SaveProjectAsFile()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_SaveProjectAsFile");
    }

    static String CTL_SaveProjectFile()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_SaveProjectFile");
    }

    private void Bundle()
    {
    }
}
