/*
 * Tree-table column whose header graphic stacks the title label, a separator and a filter control,
 * leaving the column's own text empty. The filter is read and written through the control's text
 * property, which callers can also watch. A separate boolean property marks the column as modified
 * and notifies its listeners. Each constructor measures the title with CSS applied to choose a
 * preferred width. The column id and the default-visibility flag are plain values stored for
 * callers.
 */
package hec.cwmsVue;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

class FilterColumn<X,Y> extends TreeTableColumn
{
	String _title;
	/**
	 * Updated through setModified, which applies the change on the JavaFX application thread.
	 */
	SimpleBooleanProperty _modifiedProperty = new SimpleBooleanProperty();
	private Label _text;
	private IFilterControl colHeaderTextField;
	private int _colId;
	private boolean _defVis = true;
	   
	FilterColumn( String str )
	{
		super("");
		_title = str;
		_modifiedProperty.set(false);
		_text = new Label(_title);
		_text.setMinWidth(0);
		
		colHeaderTextField = new FilterTextField("");

        VBox layout = new VBox();
        layout.setPadding(new Insets(5,10,5,5));

        VBox.setMargin(colHeaderTextField.getControl(), new Insets(0,0,0,0));

        layout.getChildren().addAll( getLabel()
        			        ,new Separator()
        			        ,colHeaderTextField.getControl() );
        
		setGraphic(layout);
		
		// The text needs a scene so that CSS can be applied before measuring it
		Text text = new Text(_title);
		Scene scene = new Scene( new Group( text ) );

        text.applyCss();
        
        double width = text.getBoundsInLocal().getWidth();
        
        // Half again the title width plus padding: a 60-pixel title gives 60*1.5+30 = 120.
        setPrefWidth( width*1.5 + 30);
        setMinWidth(30);
	}
	
	FilterColumn( String title, FilterComboBox control )
	{
		super("");
		_title = title;
		_modifiedProperty.set(false);
		_text = new Label(_title);
		_text.setMinWidth(0);
		
		control.setMaxWidth(Double.MAX_VALUE);
		
		colHeaderTextField = control;

        VBox layout = new VBox();
        layout.setPadding(new Insets(5,10,5,5));

        VBox.setMargin(colHeaderTextField.getControl(), new Insets(0,0,0,0));

        layout.getChildren().addAll( getLabel()
        			        ,new Separator()
        			        ,colHeaderTextField.getControl() );
        
		setGraphic(layout);
		
		// The text needs a scene so that CSS can be applied before measuring it
		Text text = new Text(_title);
		Scene scene = new Scene( new Group( text ) );

        text.applyCss();
        
        double width = text.getBoundsInLocal().getWidth();
        
        // The combo box variant reserves more room: a 60-pixel title gives 60*1.5+40 = 130, and
        // the width never drops below 65.
        setPrefWidth( width*1.5 + 40);
        setMinWidth(65);
	}

	
	public String getFilter()
	{
		return (String)colHeaderTextField.getTextProperty().get();
	}
	
	public void setFilter( String value)
	{
		  colHeaderTextField.getTextProperty().set( value );
	}
	
	public void setColId( int id )
	{
		_colId = id;
	}
	
	public int getColId( )
	{
		return _colId;
	}
	
	public String getTitle()
	{
		return _title;
	}
	
	public void setModified( boolean modified )
	{
		Thread thread = Thread.currentThread();
		// Sets the property directly only on the thread named as the JavaFX application thread;
		// from any other thread the change is queued with Platform.runLater and takes effect
		// later.
		if ( Thread.currentThread().getName().equals("JavaFX Application Thread"))
		{
			_modifiedProperty.set(modified);
		}
		else
		{
		    Platform.runLater
		    (	new Runnable()
		    	{
		    		public void run()
		    		{
		    			_modifiedProperty.set(modified);
		    		}
		    	}
			);
		}
	}
	
	public void addModifiedListener( ChangeListener changeListener )
	{
		_modifiedProperty.addListener(changeListener );
	}
	
	public Label getLabel()
	{
		return _text;
	}

	public void addFilterListener( ChangeListener changeListener )
	{
		// A control without a text property gets no listener, so its filter never notifies.
		if ( colHeaderTextField.getTextProperty() != null )
		{
			colHeaderTextField.getTextProperty().addListener(changeListener );
		}
	}
	
	public void setDefVis( boolean bVis )
	{
		_defVis = bVis;
	}
	
	public boolean getDefVis( )
	{
		return _defVis;
	}
}
