/*
 * Lets edits made in a filtered variable table reach the right entry of the underlying variable
 * list. A filter pass calls startFilter, then addRow once for each row it shows, in row order. put
 * and remove then turn a table row into a list position through listIndex before they change the
 * list. The row map is the only state, and remove shifts it so that it matches the shortened list.
 */
package hec.rss.plugins.montecarlo.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The list index of each row of a variable table that a filter pass wrote. Until the first pass,
 * and after reset, the table shows the whole list and each row is its own index. Shared by the
 * input and output variable panels.
 */
class RowListIndex {
    /** The list index of each filtered row, in row order; null while the table is unfiltered. */
    private List<Integer> _index = null;

    /** Starts a filter pass: no row is shown yet. */
    void startFilter() {
        // This is an empty list, not null, so rows past the last added one fall back to their own
        // index.
        _index = new ArrayList<Integer>();
    }

    /** The next row of the filter pass shows the list entry at index. */
    void addRow(int index) {
        _index.add(index);
    }

    /** The table shows the whole list again. */
    void reset() {
        _index = null;
    }

    /**
     * Gives the list index of a table row. Rows outside the filtered rows keep their own index.
     */
    int listIndex(int row) {
        // With _index [4, 9], row 1 gives 9 and row 2, past the filtered rows, gives 2. With no
        // filter, row 7 gives 7.
        if (_index == null || row < 0 || row >= _index.size()) return row;
        return _index.get(row);
    }

    /**
     * Puts the variable of a table row in the list. The row is mapped to its list index, and a
     * row appended below the filtered rows to the end of the list. An index equal to the list
     * size appends the variable. Any other index replaces the variable already there.
     */
    <T> void put(List<T> list, int row, T variable) {
        int index = listIndex(row);
        // A row at or past the filtered rows is new. With _index [4, 9] and a list of 12, row 2
        // maps to 12, is recorded as the third filtered row, and the variable is appended.
        if (_index != null && row >= _index.size()) {
            index = list.size();
            _index.add(index);
        }
        if (list.size() == index) list.add(index, variable);
        else if (list.size() <= index && list.get(index) == null) {
            list.add(index, variable);
        } else list.set(index, variable);
    }

    /**
     * Removes the list entry of a table row that was just deleted and shifts the indices of the
     * rows below it.
     */
    <T> void remove(List<T> list, int row) {
        list.remove(listIndex(row));
        // With _index [2, 5, 7], removing row 1 drops list entry 5 and leaves [2, 6], because the
        // entry that was at 7 has moved up.
        if (_index != null && row < _index.size()) {
            _index.remove(row);
            for (int i = row; i < _index.size(); i++) {
                _index.set(i, _index.get(i) - 1);
            }
        }
    }
}
