/*
 * Swing panel that edits one TinFileData: a file path or filename pattern, a write provider, a
 * projection choice (SHG, HRAP or a named custom projection), an interval and a read-only sample
 * filename rendered from the pattern. fillPanel copies the data object into the widgets, while the
 * widget handlers, update() and getTinFileData copy widget state back; getTinFileData is the only
 * place that stores the provider and projection type. The _initializing flag is raised around
 * construction, setTinFileData and the projection list reload, so that selection events fired by
 * those steps return early in this class's handlers. The isOutput flag is fixed at construction
 * and picks the path label text. It also decides whether the output widgets or the input interval
 * widgets are shown.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.metvue.client.interfaces.IMetVueConstants;
import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.mvalt.TinFileData;
import hec.metvue.client.util.PatternMatch;

import java.awt.Component;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;

public class TinFileSelectionPanel extends AbstractMetVueDataPanel
{
	/**
	 * Data object the panel edits and hands out from getTinFileData; it can lag the screen for
	 * provider and projection type until getTinFileData runs, and the no-arg constructor leaves it
	 * null until setTinFileData.
	 */
	private TinFileData _tinFileData;
	/**
	 * While true, update() and every widget handler here return at once, so programmatic widget
	 * changes do not write into _tinFileData.
	 */
	private boolean _initializing = false;
	/**
	 * Passed to getReadFileName to choose where the file browser starts; only setTinFileData sets
	 * it, so it is false after any constructor.
	 */
	private boolean _isForecast;
	/**
	 * Read by initComponents for the path label text, so the constructors that take it assign it
	 * before calling initComponents.
	 */
	private boolean _isOutput = false;
	// start of the current day, used to build the sample filename
	private final Date _currDate;

	/**
	 * Builds the widgets with no data object, no document listener and every widget visible;
	 * setTinFileData has to run before any handler or update() fires with _initializing low, since
	 * they dereference _tinFileData.
	 */
	public TinFileSelectionPanel() 
	{
		// Zeroes the hour, minute and second of the current local time to get _currDate; the other
		// constructors repeat these steps.
		Calendar c = Calendar.getInstance() ;
		c.set(Calendar.HOUR_OF_DAY, 0) ;
		c.set(Calendar.MINUTE, 0) ;
		c.set(Calendar.SECOND, 0) ;
		_currDate = c.getTime();
		// Raised so that the projection combo's first selection in initComponents does not reach
		// the still null _tinFileData.
		_initializing = true;
		initComponents();
		_initializing = false;
	}
	
	/**
	 * The fresh TinFileData is created only after initComponents, and fillPanel is not called, so
	 * the widgets keep initComponents' defaults, such as the built-in pattern, rather than the new
	 * object's values.
	 */
	public TinFileSelectionPanel(boolean isOutput)
	{
		Calendar c = Calendar.getInstance() ;
		c.set(Calendar.HOUR_OF_DAY, 0) ;
		c.set(Calendar.MINUTE, 0) ;
		c.set(Calendar.SECOND, 0) ;
		_currDate = c.getTime();
		_initializing = true;
		_isOutput = isOutput;
		initComponents();
		_tinFileData = new TinFileData();		 
		// Output mode shows the provider, projection, sample filename and default-pattern widgets,
		// while input mode shows only the interval label and combo in their place.
		_providerLabel.setVisible(_isOutput);
		_providerCombo.setVisible(_isOutput);
		_projectionLabel.setVisible(_isOutput);
		_shgRadio.setVisible(_isOutput);
		_hrapRadio.setVisible(_isOutput);
		_customProjectionRadio.setVisible(_isOutput);
		_projectionsCombo.setVisible(_isOutput);
		_browseProjectionFile.setVisible(_isOutput);
		_inputTimeIntervalLabel.setVisible(!isOutput);
		jComboBoxTimespanForInputTins.setVisible(!isOutput);
		_sampleFileField.setVisible(isOutput);
		_sampleFilenameLabel.setVisible(isOutput);
		_defaultPatternButton.setVisible(isOutput);	
		// Attached last so no text set during construction reaches the inherited _docListener.
		addListeners();
		_initializing = false;
	}
	
	private void addListeners() 
	{
		// Only the path field's text changes go to the inherited _docListener; all other widgets
		// get their own handlers in initComponents.
		_inputTinFileMaskField.getDocument().addDocumentListener(_docListener);
	}
	
	@Override
	protected void update()
	{
		// Returns before touching _tinFileData while widgets are being set programmatically;
		// otherwise it stores the projection name and the relativized path, refreshes the sample
		// and then runs the inherited update.
		if(_initializing)
		{
			return;
		}
    	// Empty when the projection list is empty, as in a new TinFileData.
    	_tinFileData.setPrjName(Objects.toString(_projectionsCombo.getSelectedItem(), ""));
    	_tinFileData.setPath(MetVuePluginClient.relativizePathIfPossible(_inputTinFileMaskField.getText()));
    	setSamplePattern();
    	super.update();
	}
	
	public void setTimeInterval(String interval)
	{
		// Selecting an entry fires the interval combo's handler, which stores the corrected
		// interval and calls update() unless _initializing is raised; a string not in the list is
		// ignored and fires nothing.
		jComboBoxTimespanForInputTins.setSelectedItem(interval);
	}
	
	/**
	 * Edits the given object: fillPanel copies it into the widgets while _initializing is raised,
	 * so the combo events that the copying triggers do not write back into it.
	 */
	public TinFileSelectionPanel(TinFileData tinFileData, boolean isOutput) 
	{
		Calendar c = Calendar.getInstance() ;
		c.set(Calendar.HOUR_OF_DAY, 0) ;
		c.set(Calendar.MINUTE, 0) ;
		c.set(Calendar.SECOND, 0) ;
		_currDate = c.getTime();
		_tinFileData = tinFileData;
		_isOutput = isOutput;
		_initializing = true;
		initComponents();
		_providerLabel.setVisible(_isOutput);
		_providerCombo.setVisible(_isOutput);
		_projectionLabel.setVisible(_isOutput);
		_shgRadio.setVisible(_isOutput);
		_hrapRadio.setVisible(_isOutput);
		_customProjectionRadio.setVisible(_isOutput);
		_projectionsCombo.setVisible(_isOutput);
		_browseProjectionFile.setVisible(_isOutput);
		_inputTimeIntervalLabel.setVisible(!_isOutput);
		jComboBoxTimespanForInputTins.setVisible(!_isOutput);
		_sampleFileField.setVisible(_isOutput);
		_sampleFilenameLabel.setVisible(_isOutput);
		_defaultPatternButton.setVisible(_isOutput);
		fillPanel();
		// Attached after fillPanel so filling the path field does not notify _docListener.
		addListeners();
		_initializing = false;
	}
	@Override
	public void setEnabled(boolean enabled)
	{
		// Enables or disables each direct child, then narrows the projection combo and Add/Edit
		// button to the case where Custom is selected, the same rule updateProjectionEnabled
		// applies.
		super.setEnabled(enabled);
		for(Component comp:getComponents())
		{
			comp.setEnabled(enabled);
		}
		_projectionsCombo.setEnabled(enabled && _customProjectionRadio.isSelected());
		_browseProjectionFile.setEnabled(enabled&& _customProjectionRadio.isSelected());
	}
	private String setSamplePattern() 
	{
		// Renders the field's pattern for a window that starts at _currDate and ends one data
		// interval later, passing the GMT time zone. With an interval of 3,600,000 ms, for
		// example, the window ends one hour after _currDate. The field text is read directly, so
		// the sample can run ahead of the stored path.
		String s =	PatternMatch.getStringFromPattern(_inputTinFileMaskField.getText(), _currDate, new Date(_currDate.getTime() + _tinFileData.getIntervalInMillis()), 0, TimeZone.getTimeZone("GMT"), false);
		_sampleFileField.setText(s);
		return s;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */

    private void initComponents()
    {
        // The handlers wired below also fire on programmatic selections made during setup, which
        // is why every caller keeps _initializing raised while this runs.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel9 = new javax.swing.JLabel();
        _inputTinFileMaskField = new javax.swing.JTextField();
        _inpTinFileBrowseButton = new javax.swing.JButton();
        jComboBoxTimespanForInputTins = new javax.swing.JComboBox<String>();
        _inputTimeIntervalLabel = new javax.swing.JLabel();
        _providerLabel = new javax.swing.JLabel();
        _projectionLabel = new javax.swing.JLabel();
        _providerCombo = new javax.swing.JComboBox<String>();
        _shgRadio = new javax.swing.JRadioButton();
        _hrapRadio = new javax.swing.JRadioButton();
        _customProjectionRadio = new javax.swing.JRadioButton();
        _browseProjectionFile = new javax.swing.JButton();
        _projectionsCombo = new javax.swing.JComboBox<String>();
        _sampleFilenameLabel = new javax.swing.JLabel();
        _sampleFileField = new javax.swing.JTextField();
        _defaultPatternButton = new rma.swing.RmaJButton();

        // Depends on _isOutput, so the flag must already hold its final value here.
        String inputOrOutput = "";
        if (_isOutput)
        {
            inputOrOutput = "Output file pattern";
        } else
        {
            inputOrOutput = "Input File/Mask:";
        }
        jLabel9.setText(inputOrOutput); // NOI18N
        jLabel9.setMaximumSize(new java.awt.Dimension(200, 14));
        jLabel9.setMinimumSize(new java.awt.Dimension(0, 14));
        jLabel9.setName(""); // NOI18N

        // Built-in pattern shown until fillPanel replaces it with the data object's path.
        _inputTinFileMaskField.setText("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%"); // NOI18N
        _inputTinFileMaskField.setToolTipText("TIN/Grid filename");
	_inputTinFileMaskField.addFocusListener(new java.awt.event.FocusAdapter() {
	    public void focusLost(java.awt.event.FocusEvent evt)
	    {
		// Leaving the field stores its relativized text as the path without refreshing the sample
		// or calling the inherited update.
		_inputTinFileMaskFieldFocusLost(evt);
	    }
	});

        _inpTinFileBrowseButton.setText("Browse..."); // NOI18N
        _inpTinFileBrowseButton.setToolTipText("Browse for a file or directory");
	_inpTinFileBrowseButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_inpTinFileBrowseButtonActionPerformed(evt);
	    }
	});

        // Entries come from CaviAlternativePanel; if fillPanel selects an interval string that is
        // not among them, the combo keeps its previous selection.
        jComboBoxTimespanForInputTins.setModel(new javax.swing.DefaultComboBoxModel<String>(CaviAlternativePanel.getAvailableIntervals()));
        jComboBoxTimespanForInputTins.setToolTipText("Select the time interval for filtering input data");
	jComboBoxTimespanForInputTins.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		jComboBoxTimespanForInputTinsActionPerformed(evt);
	    }
	});

        _inputTimeIntervalLabel.setText("Input Duration:"); // NOI18N
        _inputTimeIntervalLabel.setMaximumSize(new java.awt.Dimension(200, 14));
        _inputTimeIntervalLabel.setMinimumSize(new java.awt.Dimension(0, 14));

        _providerLabel.setText("Provider:"); // NOI18N

        _projectionLabel.setText("Projection:"); // NOI18N
        
        // With no client, the providers and projections fall back to empty sets and the combos are
        // built empty instead of failing; an empty provider combo makes getTinFileData store a
        // null provider.
        Set<String> providers;
        if(MetVuePluginClient.getClient() != null)
        {
        	providers = MetVuePluginClient.getClient().getAvailableWriteProviders(false);
        }
        else
        {
        	providers = Collections.emptySet();
        }

        _providerCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(providers.toArray(new String[providers.size()])));
        _providerCombo.setToolTipText("Select provider to use when projecting TIN/Grid");

        // The three radios share buttonGroup1, so at most one is selected; they start unselected,
        // and with none selected getTinFileData stores wkt.
        buttonGroup1.add(_shgRadio);
        _shgRadio.setText("SHG"); // NOI18N
        _shgRadio.setToolTipText("Project data onto Standard Hydrologic Grid");
	_shgRadio.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_shgRadioActionPerformed(evt);
	    }
	});

        buttonGroup1.add(_hrapRadio);
        _hrapRadio.setText("HRAP"); // NOI18N
        _hrapRadio.setToolTipText("Project data onto Hydrologic Rainfall Analysis Project grid");
	_hrapRadio.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_hrapRadioActionPerformed(evt);
	    }
	});

        buttonGroup1.add(_customProjectionRadio);
        _customProjectionRadio.setText("Custom"); // NOI18N
        _customProjectionRadio.setToolTipText("Project data onto grid defined by WKT");
	_customProjectionRadio.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_customProjectionRadioActionPerformed(evt);
	    }
	});

        _browseProjectionFile.setText("Add/Edit"); // NOI18N
        _browseProjectionFile.setToolTipText("Select this to edit the list of available coordinate converters");
	_browseProjectionFile.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_browseProjectionFileActionPerformed(evt);
	    }
	});
        
        // With no client this list is empty, and update() and getTinFileData then store an empty
        // projection name through Objects.toString.
        Set<String> projections;
        if(MetVuePluginClient.getClient() != null)
        {
        	projections = MetVuePluginClient.getClient().getAvailableProjections();
        }
        else
        {
        	projections = Collections.emptySet();
        }

        _projectionsCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(projections.toArray(new String[projections.size()])));
        _projectionsCombo.setToolTipText("Select the custom coordinate converter");
	_projectionsCombo.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_projectionsComboActionPerformed(evt);
	    }
	});

        _sampleFilenameLabel.setText("Sample Filename:"); // NOI18N

        // Read-only; setSamplePattern is the only writer.
        _sampleFileField.setEditable(false);
        _sampleFileField.setToolTipText("Sample output filename with file pattern replaced with current settings");

        _defaultPatternButton.setText("Default Pattern"); // NOI18N
        _defaultPatternButton.setToolTipText("Press this to set the filename back to the default pattern");
	_defaultPatternButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		_defaultPatternButtonActionPerformed(evt);
	    }
	});

        // Rows run top to bottom: provider, projection choices with the custom combo and Add/Edit,
        // the path with Browse and Default Pattern, the sample name, and then the interval combo;
        // the last two share a label column. GroupLayout skips invisible components by default, so
        // hidden widgets take no space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(_providerLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_providerCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(_projectionLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(_shgRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(_hrapRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(_customProjectionRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_projectionsCombo, 0, 271, Short.MAX_VALUE)
                .addGap(12, 12, 12)
                .addComponent(_browseProjectionFile))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_inputTinFileMaskField)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_inpTinFileBrowseButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_defaultPatternButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(_inputTimeIntervalLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_sampleFilenameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(_sampleFileField)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jComboBoxTimespanForInputTins, javax.swing.GroupLayout.PREFERRED_SIZE, 164, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_providerLabel)
                    .addComponent(_providerCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_projectionLabel)
                    .addComponent(_shgRadio)
                    .addComponent(_hrapRadio)
                    .addComponent(_customProjectionRadio)
                    .addComponent(_browseProjectionFile)
                    .addComponent(_projectionsCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_inputTinFileMaskField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(_inpTinFileBrowseButton)
                    .addComponent(_defaultPatternButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_sampleFilenameLabel)
                    .addComponent(_sampleFileField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(_inputTimeIntervalLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimespanForInputTins, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    	// The model constructor already selects the first entry; this explicit selection fires the
    	// combo's action event, which returns early because _initializing is raised. The size
    	// check avoids the exception setSelectedIndex(0) throws on an empty list.
    	if (((DefaultComboBoxModel<String>) _projectionsCombo.getModel()).getSize() > 0)
			_projectionsCombo.setSelectedIndex(0);
    }

    private void _inpTinFileBrowseButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
    	if(_initializing)
    	{
    		return;
    	}
        // Starts the chooser from the read file name for the current forecast flag. A cancelled
        // chooser hands back that same name, so a non-null start name is written back,
        // relativized, as the path, and a null one leaves everything unchanged.
        String fileName = getFilenameWithBrowser(_tinFileData.getReadFileName(_isForecast));
        if(fileName != null)
        {
        	fileName = MetVuePluginClient.relativizePathIfPossible(fileName);
            _inputTinFileMaskField.setText(fileName);
            _tinFileData.setPath(fileName);
        }
}

    private String getFilenameWithBrowser(String fileName)
    {
        String startDir;
        // Starts in the current project's directory when no name is given, otherwise in the
        // directory of that name.
        if (fileName == null)
        {
            startDir = com.rma.model.Project.getCurrentProject().getProjectDirectory();
        } else
        {
            startDir = MetVuePluginClient.getDirectoryFromPath(fileName);
        }

        javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
        fc.setMultiSelectionEnabled(false);
        if (startDir != null)
        {
            java.io.File dir = new java.io.File(startDir);
            fc.setCurrentDirectory(dir);
        }
        fc.setFileSelectionMode(javax.swing.JFileChooser.FILES_AND_DIRECTORIES);
        // A result of 0 is JFileChooser's approve option; the approve button text is read from the
        // package Bundle under SELECT.
        if (0 == fc.showDialog(this, java.util.ResourceBundle.getBundle("hec/metvue/client/rtsplugin/dialogs/Bundle").getString("SELECT")))
        {
            fileName = fc.getSelectedFile().getAbsolutePath();
        }
        return fileName;
    }
    private void _inputTinFileMaskFieldFocusLost(java.awt.event.FocusEvent evt)
    {
    	if(_initializing)
    	{
    		return;
    	}
    	_tinFileData.setPath(MetVuePluginClient.relativizePathIfPossible(_inputTinFileMaskField.getText()));
}

    private void jComboBoxTimespanForInputTinsActionPerformed(java.awt.event.ActionEvent evt)
    {
    	if(_initializing)
    	{
    		return;
    	}
    	// Converts the shown interval with correctInterval before storing it, then calls update()
    	// so the sample filename uses the new interval length.
    	_tinFileData.setInterval(CaviAlternativePanel.correctInterval(jComboBoxTimespanForInputTins.getSelectedItem().toString()));
    	update();
    }

    private void _customProjectionRadioActionPerformed(java.awt.event.ActionEvent evt)
    {
    	// Each radio only changes which projection widgets are enabled and calls update(); the
    	// chosen projection type reaches _tinFileData only in getTinFileData.
    	updateProjectionEnabled();
    }

    private void _hrapRadioActionPerformed(java.awt.event.ActionEvent evt)
    {
    	updateProjectionEnabled();
}

    private void _shgRadioActionPerformed(java.awt.event.ActionEvent evt)
    {
    	updateProjectionEnabled();
}

    private void _browseProjectionFileActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (_initializing)
            return;
        // A non-null result from the client's add/edit dialog becomes the stored projection name.
        // The list is then reloaded and the stored name reselected with _initializing raised, so
        // these changes skip the combo handler. A name missing from the reloaded list leaves the
        // new model's first entry selected.
        final String currentPrj = MetVuePluginClient.getClient().addOrEditCoordinateSystem();
        if (currentPrj != null)
        {
            _tinFileData.setPrjName(currentPrj);
        }
        _initializing = true;
        final Set<String> availableCoordinateSystems = MetVuePluginClient.getClient().getAvailableProjections();
        _projectionsCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(availableCoordinateSystems.toArray(new String[availableCoordinateSystems.size()])));
        _projectionsCombo.setSelectedItem(_tinFileData.getPrjName());
        _initializing = false;
    }

    private void _projectionsComboActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (_initializing)
            return;
        // Keeps the stored projection name in step with each pick the user makes.
        _tinFileData.setPrjName(_projectionsCombo.getSelectedItem().toString());
    }

    private void _defaultPatternButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (_initializing)
            return;
        // fillPanel runs here with _initializing low, so the combo selections it makes can reach
        // their handlers: the interval handler stores the interval and calls update(), and the
        // projection handler stores the name.
        _tinFileData.resetToDefaultPattern();
        fillPanel();
    }
    

	private void updateProjectionEnabled()
	{
    	if (_initializing)
    		return;
    	// Uses the same rule as setEnabled, and then update() stores the current projection name
    	// again.
    	_projectionsCombo.setEnabled(isEnabled() && _customProjectionRadio.isSelected());
    	_browseProjectionFile.setEnabled(isEnabled()&& _customProjectionRadio.isSelected());    	
		update();
	}
	
	private void fillPanel()
	{
        // The path goes first so that setSamplePattern reads the new text. A provider, interval or
        // projection name that is not in its list leaves that combo as it was. With no stored
        // projection name the first entry is chosen, which throws if the projection list is empty.
        _inputTinFileMaskField.setText(_tinFileData.getPath());
        setSamplePattern();
        _providerCombo.setSelectedItem(_tinFileData.getProvider());
        jComboBoxTimespanForInputTins.setSelectedItem(_tinFileData.getInterval().getInterval());
		// Each radio is set from an equality test on the stored type; selecting one deselects the
		// others through buttonGroup1.
		_shgRadio.setSelected(_tinFileData.getProjectionType() == IMetVueConstants.ImageProjectionType.SHG);
		_hrapRadio.setSelected(_tinFileData.getProjectionType() == IMetVueConstants.ImageProjectionType.HRAP);
		_customProjectionRadio.setSelected(_tinFileData.getProjectionType() == IMetVueConstants.ImageProjectionType.wkt);
    	if (_tinFileData.getPrjName() != null)
			_projectionsCombo.setSelectedItem(_tinFileData.getPrjName());
		else
			_projectionsCombo.setSelectedIndex(0);
        
	}
	
	public TinFileData getTinFileData()
	{
		// Copies every widget into _tinFileData and returns that same object. Custom, or no radio
		// selected, gives wkt, and an empty projection list gives an empty name.
		_tinFileData.setPath(MetVuePluginClient.relativizePathIfPossible(_inputTinFileMaskField.getText()));
		_tinFileData.setProvider((String)_providerCombo.getSelectedItem());
		_tinFileData.setInterval(CaviAlternativePanel.correctInterval((String)jComboBoxTimespanForInputTins.getSelectedItem()));
		if(_shgRadio.isSelected())
		{
			_tinFileData.setProjectionType(IMetVueConstants.ImageProjectionType.SHG);
		}
		else if(_hrapRadio.isSelected())
		{
			_tinFileData.setProjectionType(IMetVueConstants.ImageProjectionType.HRAP);
		}
		else
		{
			_tinFileData.setProjectionType(IMetVueConstants.ImageProjectionType.wkt);
		}
		_tinFileData.setPrjName(Objects.toString(_projectionsCombo.getSelectedItem(), ""));
		return _tinFileData;
	}
	
	void setTinFileData(TinFileData tinFileData, boolean isForecast)
	{
		// The forecast flag set here is what the Browse handler passes to getReadFileName.
		// Selection events raised by fillPanel are suppressed, so the reload does not modify the
		// new object.
		_tinFileData = tinFileData;
		_isForecast = isForecast;
		_initializing = true;
		fillPanel();
		_initializing = false;
	}

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton _browseProjectionFile;
    private javax.swing.JRadioButton _customProjectionRadio;
    private rma.swing.RmaJButton _defaultPatternButton;
    private javax.swing.JRadioButton _hrapRadio;
    private javax.swing.JButton _inpTinFileBrowseButton;
    private javax.swing.JLabel _inputTimeIntervalLabel;
    /**
     * Read directly by update(), the focus handler, setSamplePattern and getTinFileData.
     */
    private javax.swing.JTextField _inputTinFileMaskField;
    private javax.swing.JLabel _projectionLabel;
    private javax.swing.JComboBox<String> _projectionsCombo;
    private javax.swing.JComboBox<String> _providerCombo;
    private javax.swing.JLabel _providerLabel;
    private javax.swing.JTextField _sampleFileField;
    private javax.swing.JLabel _sampleFilenameLabel;
    private javax.swing.JRadioButton _shgRadio;
    private javax.swing.JComboBox<String> jComboBoxTimespanForInputTins;
    private javax.swing.JLabel jLabel9;
}
