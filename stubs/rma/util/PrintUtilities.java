// Stands in for rma.util.PrintUtilities: prints a component, scaled to fit the page.
package rma.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

public final class PrintUtilities
{
  private PrintUtilities()
  {
  }

  /** Shows the print dialog and prints the component on one page. */
  public static void printComponent(final Component component)
  {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(new Printable()
    {
      @Override
      public int print(java.awt.Graphics g, PageFormat pf, int page)
      {
        if (page > 0)
        {
          return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / component.getWidth(),
            pf.getImageableHeight() / component.getHeight()));
        g2.scale(scale, scale);
        component.printAll(g2);
        return PAGE_EXISTS;
      }
    });
    if (job.printDialog())
    {
      try
      {
        job.print();
      }
      catch (PrinterException e)
      {
        JOptionPane.showMessageDialog(component, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
