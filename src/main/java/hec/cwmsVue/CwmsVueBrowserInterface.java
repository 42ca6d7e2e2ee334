package hec.cwmsVue;

import hec.dataui.browser.IBrowseCallback;

/**
 * An interface that needs implementation by a class that will call the browser methods
 * to be useful.  The class is called back when a pathname/partname or other item is selected
 *  @see hec.ui.browser.IBrowseCallback
 */
public interface CwmsVueBrowserInterface extends IBrowseCallback
{
}
