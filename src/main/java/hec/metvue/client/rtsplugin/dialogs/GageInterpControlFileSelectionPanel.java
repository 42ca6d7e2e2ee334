/*
 * Provides a single-row form for editing the interpolation control file path held in a
 * GageInterpData. The path can be typed or chosen with a browse dialog. Typing goes through the
 * inherited document listener into update, which copies the raw text into the data object and then
 * runs the base update. Losing focus stores the text again in relativized form, and a browsed file
 * is relativized before it is shown and stored. The _initializing flag is raised around fillPanel
 * so that loading text into the field does not echo back into the data. setGageInterpData swaps in
 * new data together with the forecast flag that the browse dialog uses.
 */
package hec.metvue.client.rtsplugin.dialogs;

import com.rma.model.Project;

import hec.metvue.client.rtsplugin.MetVuePluginClient;
import hec.metvue.client.rtsplugin.mvalt.GageInterpData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class GageInterpControlFileSelectionPanel extends AbstractMetVueDataPanel
{

    private GageInterpData _gageInterpData;        // data container
    private boolean _initializing;
    /**
     * False until setGageInterpData supplies it; it selects which read file seeds the browse
     * dialog.
     */
    private boolean _isForecast;

    /**
     * Leaves _gageInterpData null, and update dereferences it, so setGageInterpData must run
     * before the field is edited.
     */
    public GageInterpControlFileSelectionPanel()
    {
        initComponents();
        addListeners();
    }

    /**
     * Creates new form GageInterpControlFileSelectionPanel
     *
     * @param data, GageInterpData
     */
    public GageInterpControlFileSelectionPanel(GageInterpData data)
    {
        _gageInterpData = data;
        // Set before fillPanel so the listener added by addListeners ignores the initial setText.
        _initializing = true;
        initComponents();
        addListeners();
        fillPanel();
        _initializing = false;
    }

    private void addListeners()
    {
        // Every text change calls update, so the data follows keystrokes without waiting for focus
        // loss.
        _inputGageInterpControlFileField.getDocument().addDocumentListener(_docListener);
    }

    @Override
    protected void update()
    {
        if (_initializing)
        {
            return;
        }
        // Stores the text exactly as typed; the relativized form replaces it only on focus loss or
        // after browsing.
        this._gageInterpData.setControlFile(_inputGageInterpControlFileField.getText());
        super.update();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Propagates the enabled state to the label, field and button, since disabling the
        // container alone leaves its children active.
        super.setEnabled(enabled);
        jLabel11.setEnabled(enabled);
        _inputGageInterpControlFileField.setEnabled(enabled);
        _gageInterpFileBrowsButton.setEnabled(enabled);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        jLabel11 = new JLabel();
        _inputGageInterpControlFileField = new JTextField();
        _gageInterpFileBrowsButton = new JButton();

        jLabel11.setText("Control File:");

        _inputGageInterpControlFileField.setToolTipText("Control filename for performing interpolation");
        _inputGageInterpControlFileField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                _inputGageInterpControlFileFieldFocusLost(evt);
            }
        });

        _gageInterpFileBrowsButton.setText("Browse...");
        _gageInterpFileBrowsButton.setToolTipText("Browse for interpolation control file");
        _gageInterpFileBrowsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                _gageInterpFileBrowsButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_inputGageInterpControlFileField, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_gageInterpFileBrowsButton))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(_inputGageInterpControlFileField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11)
                        .addComponent(_gageInterpFileBrowsButton)
                )
                        .addGap(1, 1, 1))
        );
    }

    private void _gageInterpFileBrowsButtonActionPerformed(ActionEvent evt)
    {
        if (_initializing)
        {
            return;
        }
        String startDir;
        String fileName = _gageInterpData.getReadFileName(_isForecast);
        // With no current read file, browsing starts in the project directory.
        if (fileName == null)
        {
            startDir = Project.getCurrentProject().getProjectDirectory();
        } else
        {
            startDir = fileName;
        }
        JFileChooser fc = new JFileChooser();
        fc.setMultiSelectionEnabled(false);
        if (startDir != null)
        {
            File dir = new File(startDir);
            // When startDir names a file rather than a directory, JFileChooser opens in that
            // file's parent.
            fc.setCurrentDirectory(dir);
        }
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The approve button label comes from the "SELECT" key of the dialogs resource bundle;
        // cancelling leaves field and data untouched.
        if (JFileChooser.APPROVE_OPTION == fc.showDialog(this, ResourceBundle.getBundle(
                "hec/metvue/client/rtsplugin/dialogs/Bundle").getString("SELECT")))
        {
            fileName = fc.getSelectedFile().getAbsolutePath();
        } else
        {
            return;
        }
        // Reached only when a file was chosen. The chosen name is then relativized and written
        // back to both field and data.
        if (fileName != null)
        {
            fileName = MetVuePluginClient.relativizePathIfPossible(fileName);
            // setText also triggers the document listener, which stores the same relativized text
            // through update.
            _inputGageInterpControlFileField.setText(fileName);
            this._gageInterpData.setControlFile(fileName);
        }
    }

    private void _inputGageInterpControlFileFieldFocusLost(FocusEvent evt)
    {
        // Overwrites whatever update stored while typing with the relativized path.
        this._gageInterpData.setControlFile(
                MetVuePluginClient.relativizePathIfPossible(_inputGageInterpControlFileField.getText()));
    }

// Variables declaration
    private JButton _gageInterpFileBrowsButton;
    private JTextField _inputGageInterpControlFileField;
    private JLabel jLabel11;
// End of variables declaration

    private void fillPanel()
    {
        _inputGageInterpControlFileField.setText(_gageInterpData.getControlFile());
    }

    public GageInterpData getGageInterpData()
    {
        return _gageInterpData;
    }

    void setGageInterpData(GageInterpData gageInterpInputData, boolean isForecast)
    {
        _gageInterpData = gageInterpInputData;
        _isForecast = isForecast;
        // Guards fillPanel as in the constructor, so loading the new data's path does not write it
        // straight back.
        _initializing = true;
        fillPanel();
        _initializing = false;
    }
}
