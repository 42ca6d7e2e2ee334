/*
 * Builds an editor panel for a global variable with two parts. On top is a name/description strip
 * whose name is read-only. Below it, in a borderless scroll pane, an inner panel holds a "Usage
 * Type" combo with Input and Output, followed by controls that subclasses add. Subclasses choose
 * how many grid columns the combo spans, add their own controls, and fill, save and check the
 * panel. The usage type lives only in the combo's selected item.
 */
package hec.rss.client.globalvariable;

import hec.gui.NameDescriptionPanel;
import hec.rss.model.globalvariable.GlobalVariable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJPanel;

/**
 * Base for type-specific global variable panels; the constructor calls the subclass hooks
 * usageTypeRemainder and addTopPanelComponents, so they run before any subclass field
 * initialisers.
 */
public abstract class BaseGlobalVarPanel extends RmaJPanel
{
	public static final String INPUT = "Input";
	public static final String OUTPUT = "Output";
	private RmaJPanel _panel;
	private RmaJComboBox<String> _usageTypeCombo;
	private NameDescriptionPanel _descriptionPanel;
    protected GlobalVariableEditor _editor;
    
    public BaseGlobalVarPanel(GlobalVariableEditor editor)
    {
        super(new GridBagLayout());
        _editor = editor;
        // The description panel is added first and takes a full row, so the scroll pane added next
        // sits beneath it.
        buildDescriptionPanel();
        buildUsageTypePanel();
    }
    
    
    /**
     * Puts the name into the description panel instead of storing it as this component's own name.
     */
    @Override
    public void setName(String name)
    {
        _descriptionPanel.setName(name);
    }

    /**
     * Lays out the label and combo on the inner panel, lets the subclass append its controls, then
     * wraps the inner panel in a scroll pane that fills the rest of this panel.
     */
    private void buildUsageTypePanel()
    {
        GridBagConstraints c;
        _panel = new RmaJPanel(new GridBagLayout());
        
        JLabel label = new JLabel("Usage Type:");
        c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5550;
        _panel.add(label, c);
        
        String[] usageTypes = {INPUT, OUTPUT};
        _usageTypeCombo = new RmaJComboBox<>(usageTypes);
        _usageTypeCombo.setModifiable(true);
        
        c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        // The subclass sets the combo's span: REMAINDER ends the row so added controls start
        // below, while 1 leaves the rest of the row for them.
        c.gridwidth = usageTypeRemainder();
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = RmaInsets.INSETS5550;
        _panel.add(_usageTypeCombo, c);
        
        addTopPanelComponents();
        
        JScrollPane pane = new JScrollPane(_panel);
        pane.setBorder(null);
        
        c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // Weights of 1.0 with fill BOTH give the scroll pane all spare space, because the
        // description row has weighty 0.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS0000;
        add(pane, c);
    }
	/**
	 * Grid width for the usage type combo, a count of columns or a GridBagConstraints constant.
	 */
	protected abstract int usageTypeRemainder();

	public RmaJComboBox<String> getUsageTypeCombo()
	{
		return _usageTypeCombo;
	}
	
	protected abstract void addTopPanelComponents();
    
    /**
     * populates the fields
     * @param variable 
     */
    protected abstract void fillPanel(GlobalVariable variable);
    /**
     * populates the model
     */
    protected abstract void savePanel();
    
    protected abstract boolean isValidPanel();

    public RmaJPanel getPanel()
    {
        return _panel;
    }
    
    public GlobalVariableEditor getEditor()
    {
        return _editor;
    }
    
    public void setInput(boolean input)
    {
        selectUsageType(input);
    }
    
    /**
     * Maps true to INPUT and false to OUTPUT, the same strings the combo was built with.
     */
    private void selectUsageType(boolean input)
	{
		String s = (input? INPUT: OUTPUT);
		_usageTypeCombo.setSelectedItem(s);
	}
    
    public boolean isInput()
	{
		// Anything other than an INPUT selection, including no selection, reads as output.
		return INPUT.equals(_usageTypeCombo.getSelectedItem());
	}
    

    private void buildDescriptionPanel() 
    {
        _descriptionPanel = new NameDescriptionPanel(8L);
        _descriptionPanel.setNameEditable(false);
        GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = GridBagConstraints.RELATIVE;
	constraints.gridy = GridBagConstraints.RELATIVE;
	// REMAINDER gives the description panel its own row, fill HORIZONTAL stretches it across, and
	// weighty 0 keeps its height fixed.
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weightx = 1.0;
	constraints.weighty = 0.0;
	constraints.anchor = GridBagConstraints.NORTHWEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.insets = RmaInsets.INSETS5000;
	add(_descriptionPanel, constraints);
    }

    public NameDescriptionPanel getDescriptionPanel()
    {
        return _descriptionPanel;
    }

    /**
     * sets the name and description shown in the description panel
     * @param name
     * @param description 
     */
    public void setDescriptionPanel(String name, String description)
    {
        _descriptionPanel.setName(name);
        _descriptionPanel.setDescription(description);
    }

}
