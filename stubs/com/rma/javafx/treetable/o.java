// Stand-in for com.rma.javafx.treetable.o of the outside RMA JavaFX library (not served by any registry).
package com.rma.javafx.treetable;

import javafx.scene.control.TreeTableView;

/**
 * A tree table of rows of type S whose columns are described by objects of type C.
 */
public class o<S, C> extends TreeTableView<S>
{
}
