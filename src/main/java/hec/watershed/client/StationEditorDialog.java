/*
 * Presents a StationEditorPanel inside a dialog with OK, Cancel and Apply buttons. The panel
 * reports edits through a "MODIFIED" property change, and that value alone drives whether Apply is
 * enabled. fillPanel loads the stations, refreshes unit labels and then clears the modified state.
 * OK and Apply both call savePanel: OK hides the dialog only if saving succeeds, Apply keeps it
 * open and disables itself, and an IOException from either is shown in an error box. Callers may
 * replace the default stream coordinate provider through setStreamCoordinateProvider.
 */
package hec.watershed.client;

import hec.map.WorldPt;
import hec.watershed.model.Station;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UnsupportedLookAndFeelException;

import rma.services.ServiceLookup;

public class StationEditorDialog extends javax.swing.JDialog {
    
    /**
     * Holds the station editor; every public method here delegates to it, so it must exist before
     * any of them is called.
     */
    StationEditorPanel _editorPanel;
    
    /** Creates new form StationEditorDialog
     * @param parent
     * @param mt
     */
    public StationEditorDialog(java.awt.Window parent, java.awt.Dialog.ModalityType mt) {
        super(parent, mt);
        // Must run first: it creates _containerPanel and _applyButton, which the following lines
        // and setModified use.
        initComponents();
        _editorPanel = new StationEditorPanel();
        // Installed so the panel always has a provider even if the caller never calls
        // setStreamCoordinateProvider.
        _editorPanel.setStreamCoordinateProvider(new DefaultCoordinateProvider());
        _editorPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Matched without regard to case; the new value is cast to Boolean, so the event
                // must carry a Boolean.
                if (evt.getPropertyName().equalsIgnoreCase("MODIFIED"))
                    setModified((Boolean)evt.getNewValue());
            }
        });
        // Replaces the GroupLayout that initComponents put on this panel, so the editor fills the
        // whole container.
        _containerPanel.setLayout(new BorderLayout());
        _containerPanel.add(_editorPanel, BorderLayout.CENTER);
        // Apply starts disabled until the editor reports a change.
        setModified(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        GroupLayout layout;

        _applyButton = new javax.swing.JButton();
        _cancelButton = new javax.swing.JButton();
        _okButton = new javax.swing.JButton();
        _containerPanel = new javax.swing.JPanel();

        // Closing the window disposes it, while OK and Cancel only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        _applyButton.setText("Apply");
        _applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _applyButtonActionPerformed(evt);
            }
        });

        _cancelButton.setText("Cancel");
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });

        _okButton.setText("OK");
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });

        // This layout only gives the empty container a preferred height of 271 pixels before the
        // editor is added; the constructor replaces it.
        GroupLayout _containerPanelLayout = new GroupLayout(_containerPanel);
        _containerPanel.setLayout(_containerPanelLayout);
        _containerPanelLayout.setHorizontalGroup(
            _containerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        _containerPanelLayout.setVerticalGroup(
            _containerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 271, Short.MAX_VALUE)
        );

        layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A flexible leading gap, with a preferred width of 172, pushes OK, Cancel and Apply to
        // the right edge, and the container spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(172, Short.MAX_VALUE)
                .addComponent(_okButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_cancelButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_applyButton)
                .addContainerGap())
            .addComponent(_containerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Gives the three buttons one shared width, that of the widest.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {_applyButton, _cancelButton, _okButton});

        // The container sits at its preferred height, a stretchable gap follows, then the buttons
        // on one baseline with an 8 pixel bottom margin.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(_containerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_applyButton)
                    .addComponent(_cancelButton)
                    .addComponent(_okButton))
                .addGap(8, 8, 8))
        );

        pack();
    }

    /**
     * The dialog is hidden only when savePanel returns normally; on IOException it stays open with
     * the edits intact and shows the exception message.
     */
    private void _okButtonActionPerformed(ActionEvent evt) {
        try {
            _editorPanel.savePanel();
            setVisible(false);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides without saving.
     */
    private void _cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Saves but keeps the dialog open; Apply is disabled again only after a successful save.
     */
    private void _applyButtonActionPerformed(ActionEvent evt) {
        try {
            _editorPanel.savePanel();
            setModified(false);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Also clears the modified state, so switching editability never leaves Apply enabled.
     */
    public void setEditable(boolean editable) {
        _editorPanel.setEditable(editable);
        setModified(false);
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // A failure to set the system look and feel is only logged, and the demo continues with
        // the default look and feel.
        try {
            // Set the system look and feel
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException exc) { 
            Logger.getLogger(StationEditorDialog.class.getName()).log(Level.SEVERE, null, exc);
        } catch (InstantiationException exc) {
            Logger.getLogger(StationEditorDialog.class.getName()).log(Level.SEVERE, null, exc);
        } catch (IllegalAccessException exc) {
            Logger.getLogger(StationEditorDialog.class.getName()).log(Level.SEVERE, null, exc);
        } catch (UnsupportedLookAndFeelException exc) {
            Logger.getLogger(StationEditorDialog.class.getName()).log(Level.SEVERE, null, exc);
        }
        // Builds and shows the dialog on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                StationEditorDialog dialog = new StationEditorDialog(new javax.swing.JFrame(), ModalityType.APPLICATION_MODAL);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Exits the JVM when the window is closed, so the demo ends.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                Station st = new Station();
                st.setElevation(10.);
                dialog.fillPanel(Collections.singletonList(st), st, 1);
                dialog.pack();
                // The packed preferred size becomes the minimum before the window is resized to
                // 500 by 500.
                dialog.setMinimumSize(dialog.getPreferredSize());
                dialog.setLocation(500, 500);
                dialog.setSize(500,500);
                dialog.setVisible(true);
            }
        });
    }
    
    private javax.swing.JButton _applyButton;
    private javax.swing.JButton _cancelButton;
    private javax.swing.JPanel _containerPanel;
    private javax.swing.JButton _okButton;

    /**
     * Loads the stations into the editor, updates unit display across the whole content pane, then
     * clears the modified state last so any MODIFIED events raised while filling do not leave
     * Apply enabled.
     */
    public void fillPanel(List<Station> stations, Station selectedStation, int unitSystem) {
        _editorPanel.fillPanel(stations, selectedStation, unitSystem);
        ServiceLookup.getUnitsDisplayService().updateUnitSystem(getContentPane());
        setModified(false);
    }
    
    /**
     * No separate flag is kept; the enabled state of Apply is the modified state.
     */
    private void setModified(boolean modified) {
        _applyButton.setEnabled(modified);
    }

    /**
     * Callback that takes a world point and returns an Object array.
     */
    public interface StreamCoordinateProvider {
        Object[] computeStreamInformation(WorldPt pt);
    }
    
    private static class DefaultCoordinateProvider implements StreamCoordinateProvider {
        @Override
        public Object[] computeStreamInformation(WorldPt pt) {
            // Returns a three-element array of a Double zero, an empty String and a default
            // WorldPt.
            return new Object[]{0., "", new WorldPt()};
        }
    }

    /**
     * Replaces the provider installed by the constructor.
     */
    public void setStreamCoordinateProvider(StreamCoordinateProvider provider) {
        _editorPanel.setStreamCoordinateProvider(provider);
    }
    
}
