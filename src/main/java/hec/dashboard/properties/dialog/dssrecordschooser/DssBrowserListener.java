/*
 * Receives the DSS records chosen in a browser, either to append to the current list or to replace
 * part of it.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import java.util.List;

public interface DssBrowserListener
{
    void addPathnames(List selectionList);

    void replacePathnames(List selectionList);
}
