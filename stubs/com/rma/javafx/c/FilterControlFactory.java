// Stand-in for com.rma.javafx.c.FilterControlFactory of the outside RMA JavaFX library (not served by any registry).
package com.rma.javafx.c;

import javafx.scene.control.Control;

/**
 * Makes the control with which a user sets the filter of a table column.
 */
public interface FilterControlFactory
{
	Control createFilterControl();
}
