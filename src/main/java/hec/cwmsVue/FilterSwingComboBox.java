/*
 * JavaFX node that wraps a Swing combo box with auto-completion in a SwingNode so it can sit in a
 * column header. The Swing box is built later on the Swing event thread, so _jComboBox stays null
 * until that runs. It offers no text property, so no filter listener attaches to it.
 */
package hec.cwmsVue;

import javafx.beans.property.StringProperty;
import javafx.embed.swing.SwingNode;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class FilterSwingComboBox extends StackPane implements IFilterControl
{
	private JComboBox _jComboBox;
	public FilterSwingComboBox()
	{
        // Create and add the swing combo box
        final SwingNode swingNode = new SwingNode();
        createSwingContent(swingNode);
        
        this.getChildren().add( swingNode );
	}
	
    private void createSwingContent( final SwingNode swingNode )
    {
        // Swing components are created on the Swing event thread, so the constructor returns
        // before the combo box exists.
        SwingUtilities.invokeLater
        (
    		new Runnable()
    		{
		        @Override
		        public void run()
		        {
	        		_jComboBox = new JComboBox();
	        		_jComboBox.addItem("A");
	        		_jComboBox.addItem("A1");
	        		_jComboBox.addItem("A12");
	        		AutoCompleteDecorator.decorate(_jComboBox);
	        		swingNode.setContent(_jComboBox);
		        }
    		}
        );
    }

	@Override
	public Node getControl()
	{
		return this;
	}

	@Override
	public StringProperty getTextProperty()
	{
		return null;
	}
}
