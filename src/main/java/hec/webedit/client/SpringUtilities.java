/*
 * Arranges a SpringLayout container's children in a grid and then sizes the container to fit.
 * makeCompactGrid sets every cell's x and width column by column, then its y and height row by
 * row. The constraints helper maps a row and column to the child at row * cols + col.
 */
package hec.webedit.client;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the children of a SpringLayout container as a grid.
 */
public class SpringUtilities
{
    /**
     * Puts the children of parent in rows x cols cells, row by row. Each column is as wide as its
     * widest cell and each row as tall as its tallest; the parent is sized to fit.
     */
    public static void makeCompactGrid(Container parent, int rows, int cols,
                                       int initialX, int initialY, int xPad, int yPad)
    {
        // The parent must use SpringLayout and hold at least rows * cols children, or the cast or
        // getComponent fails.
        SpringLayout layout = (SpringLayout) parent.getLayout();

        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++)
        {
            // Starts at zero and takes the max with each cell's width spring, giving the width of
            // the column's widest cell.
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++)
                width = Spring.max(width, constraints(parent, r, c, cols).getWidth());
            for (int r = 0; r < rows; r++)
            {
                SpringLayout.Constraints cons = constraints(parent, r, c, cols);
                cons.setX(x);
                cons.setWidth(width);
            }
            // The next column starts after this one plus xPad. With initialX 5, xPad 5 and column
            // widths 40 and 60, the columns start at 5 and 50 and x ends at 115.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++)
        {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++)
                height = Spring.max(height, constraints(parent, r, c, cols).getHeight());
            for (int c = 0; c < cols; c++)
            {
                SpringLayout.Constraints cons = constraints(parent, r, c, cols);
                cons.setY(y);
                cons.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        SpringLayout.Constraints parentCons = layout.getConstraints(parent);
        // The last y and x include one trailing pad, so the parent's south and east edges enclose
        // the whole grid plus that pad.
        parentCons.setConstraint(SpringLayout.SOUTH, y);
        parentCons.setConstraint(SpringLayout.EAST, x);
    }

    private static SpringLayout.Constraints constraints(Container parent, int row, int col, int cols)
    {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        // Children are taken row by row, in the order they were added to the parent.
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }
}
