/*
 * JavaFX check box that appends a non-empty filter to its title in parentheses and turns the text
 * red, and can later drop the filter to show the bare title in the original colour.
 */
package hec.cwmsVue;

import javafx.scene.control.CheckBox;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class CheckBoxFiltered extends CheckBox
{
    String _title = null;
    boolean _bColor = false;
    private Paint _baseCol;
    
    public CheckBoxFiltered(String title, String filter)
    {
        _title = title;
        if ( (filter != null) && !filter.isEmpty() )
        {
            title = title + "(" +  filter + ")";
            _bColor = true;
        }
        this.setText(title);
        // Captured before the red fill is applied, so clearFilter can restore the default colour.
        _baseCol = this.getTextFill();
        if ( _bColor )
        {
            this.setTextFill(Color.web("#ff0000"));
        }
    }
    
    public void clearFilter()
    {
        _bColor = false;
        this.setText(_title);
        this.setTextFill(_baseCol);
    }
}
