/*
 * A panel for editing text styling: font name, style and point size, text color, an optional
 * background color, and a flag to combine text with its background. Each user edit fires a
 * property change named by one of the public constants, with a null old value, so a container can
 * listen and apply that one property. Name, style and both colors live in fields, while size and
 * the two flags live in the spinner and check boxes. setVisualCues keeps the enabled and visible
 * state of the child controls in step with the panel and its check boxes, and it runs after
 * construction, on enable changes and after most user edits. The public setters only store values
 * and, apart from the size, fire no events.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

import rma.swing.FontChooser;

public class FontEditor extends javax.swing.JPanel {

    //these constants allow FontEditor to give information to it's container when its properties have changed
    public static final String SIZE_CHANGED = "sizeChanged";
    public static final String NAME_CHANGED = "nameChanged";
    public static final String TEXT_COLOR_CHANGED = "textColorChanged";
    public static final String USE_BACKGROUND_CHANGED = "useBackgroundChanged";
    public static final String BACKGROUND_COLOR_CHANGED = "backgroundColorChanged";
    public static final String XOR_TEXT_CHANGED = "xorTextChanged";
    public static final String FONT_STYLE_CHANGED = "fontStyleChanged";
    /**
     * Colors, name and style are kept here rather than in widgets; the color buttons show no
     * swatch of them.
     */
    private Color _textColor = Color.BLACK;
    private Color _textBackgroundColor = Color.WHITE;
    /**
     * Used both to seed the FontChooser and to compare against its result.
     */
    private String _fontName = "SansSerif";
    private int _fontStyle = Font.PLAIN;
    private boolean _showXorControl = true;  //determines if the option to combine text with background is shown

    /** Creates new form FontEditor */
    public FontEditor() {
        // initComponents must run first, because setVisualCues dereferences the check boxes and
        // buttons it creates.
        initComponents();
        setVisualCues();
    }

    @Override
    public void setEnabled(boolean b) {
        // The superclass call comes first so that setVisualCues reads the new isEnabled() value.
        super.setEnabled(b);
        setVisualCues();
    }

    public final void setVisualCues() {
        // Every child is first enabled or disabled along with the panel. When the panel is
        // disabled the method returns here, so all children stay disabled whatever the check boxes
        // hold.
        hec.metvue.util.gui.DialogUtils.cascadeEnableChildComponents(this, isEnabled());
        if (!isEnabled()) {
            return;
        }

        // With the panel enabled, the background color button is active only while "Use Text
        // Background" is both enabled and ticked; unticked means the button is greyed out.
        jButtonSelectTextBkgColor.setEnabled(jCheckBoxUseTextBackground.isEnabled() && jCheckBoxUseTextBackground.isSelected());
        // Hiding the XOR box changes only its visibility; its selected state is still returned by
        // getXorText.
        jCheckBoxXorText.setVisible(_showXorControl);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    //checkstyle:off
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelTextPointSize = new javax.swing.JLabel();
        jSpinnerTextPointSize = new javax.swing.JSpinner();
        jButtonSelectFont = new javax.swing.JButton();
        jButtonSelectFontColor = new javax.swing.JButton();
        jCheckBoxXorText = new javax.swing.JCheckBox();
        jCheckBoxUseTextBackground = new javax.swing.JCheckBox();
        jButtonSelectTextBkgColor = new javax.swing.JButton();

        jLabelTextPointSize.setText("Size:");

        // Initial value 1, minimum 1, no maximum, step 1. Because every argument is an int, the
        // model holds Integer values, which the (Integer) casts below depend on.
        jSpinnerTextPointSize.setModel(new javax.swing.SpinnerNumberModel(1, 1, null, 1));
        jSpinnerTextPointSize.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                FontEditor.this.onSizeChanged(evt);
            }
        });

        jButtonSelectFont.setText("Font...");
        jButtonSelectFont.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FontEditor.this.showFontChooser(evt);
            }
        });

        jButtonSelectFontColor.setText("Color...");
        jButtonSelectFontColor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FontEditor.this.chooseTextColor(evt);
            }
        });

        jCheckBoxXorText.setText("Combine Text with Background");
        jCheckBoxXorText.setToolTipText("Checking this will assure that labels that are the same color as the surface they are drawn on will still be visible");
        jCheckBoxXorText.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FontEditor.this.onXorTextChanged(evt);
            }
        });

        jCheckBoxUseTextBackground.setText("Use Text Background");
        jCheckBoxUseTextBackground.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FontEditor.this.onUseBackgroundChanged(evt);
            }
        });

        jButtonSelectTextBkgColor.setText("Color...");
        jButtonSelectTextBkgColor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FontEditor.this.chooseTextBackgroundColor(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jCheckBoxXorText)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                    .addComponent(jLabelTextPointSize)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jSpinnerTextPointSize, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonSelectFont)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jButtonSelectFontColor))
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                    .addComponent(jCheckBoxUseTextBackground)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonSelectTextBkgColor)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTextPointSize)
                    .addComponent(jButtonSelectFont)
                    .addComponent(jSpinnerTextPointSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSelectFontColor))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxXorText)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxUseTextBackground)
                    .addComponent(jButtonSelectTextBkgColor)))
        );
    }// </editor-fold>//GEN-END:initComponents
    //checkstyle:on

    private void onSizeChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_onSizeChanged

        // The old value is null, so PropertyChangeSupport delivers the event even when the size
        // equals what listeners last saw. This listener also runs when the value is changed in
        // code, as in showFontChooser and setTextPointSize.
        firePropertyChange(SIZE_CHANGED, null, (Integer) jSpinnerTextPointSize.getValue());
    }// GEN-LAST:event_onSizeChanged

    private void showFontChooser(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_showFontChooser
        // The chooser is parented to the window that holds this panel, so it opens over that
        // window.
        Window window = SwingUtilities.windowForComponent(FontEditor.this);
        Window newWindow = null;
        FontChooser chooser;
        // The starting font is built from the stored name and style and the spinner's current
        // size, so the chooser opens on the current settings.
        if (window instanceof Dialog) {
            chooser = new FontChooser((Dialog) window,
                    "Font Chooser",
                    true,
                    new Font(_fontName, _fontStyle, (Integer) jSpinnerTextPointSize.getValue()));
        } else {
            chooser = new FontChooser((Frame) window,
                    "Font Chooser",
                    true,
                    new Font(_fontName, _fontStyle, (Integer) jSpinnerTextPointSize.getValue()));
        }
        Font currentFont = chooser.getSelectedFont();
        if (null == currentFont) {  //user cancelled the font
            return;
        }

        // The comparison uses getFontName(), the font face name, and the result replaces _fontName
        // only when it differs, so NAME_CHANGED fires only for a real change.
        if (!currentFont.getFontName().equals(_fontName)) {
            _fontName = currentFont.getFontName();
            firePropertyChange(NAME_CHANGED, null, _fontName);
        }

        // The size is not fired directly. Setting the spinner triggers its change listener, which
        // fires SIZE_CHANGED through onSizeChanged.
        if (currentFont.getSize() != ((Integer) jSpinnerTextPointSize.getValue()).intValue()) {
            jSpinnerTextPointSize.setValue(currentFont.getSize());
        }

        // Style is an int of Font.PLAIN/BOLD/ITALIC bits. For example, changing from PLAIN (0) to
        // BOLD|ITALIC (3) fires FONT_STYLE_CHANGED with 3.
        if (currentFont.getStyle() != _fontStyle) {
            _fontStyle = currentFont.getStyle();
            firePropertyChange(FONT_STYLE_CHANGED, null, _fontStyle);
        }

        // Refreshes control states after the edits; it does not refire any event.
        setVisualCues();
    }// GEN-LAST:event_showFontChooser

    final void chooseTextColor(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_chooseTextColor
        // One chooser instance is shared by the text and background color buttons. The chooser's
        // color is applied only when the dialog was closed with OK.
        Color newColor = ColorChoice.choose(FontEditor.this, getColorChooser(), _textColor);

        // A null result is treated as no choice. Picking the same color as before fires nothing,
        // since equals compares RGB and alpha.
        if (newColor != null && !newColor.equals(_textColor)) {
            //something happened, so set it and fire the the color changed event
            _textColor = newColor;
            firePropertyChange(TEXT_COLOR_CHANGED, null, _textColor);
        }
    }// GEN-LAST:event_chooseTextColor

    final void onXorTextChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onXorTextChanged
        // The checkbox state is sent as a Boolean. The event fires before the visual cues are
        // refreshed.
        firePropertyChange(XOR_TEXT_CHANGED, null, jCheckBoxXorText.isSelected());
        setVisualCues();
    }// GEN-LAST:event_onXorTextChanged

    final void onUseBackgroundChanged(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_onUseBackgroundChanged
        // After the event, setVisualCues enables or disables the background color button to match
        // the new check state.
        firePropertyChange(USE_BACKGROUND_CHANGED, null, jCheckBoxUseTextBackground.isSelected());
        setVisualCues();
    }// GEN-LAST:event_onUseBackgroundChanged

    final void chooseTextBackgroundColor(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_chooseTextBackgroundColor
        Color newColor = ColorChoice.choose(FontEditor.this, getColorChooser(), _textBackgroundColor);

        // Same rule as for text color: the field changes and BACKGROUND_COLOR_CHANGED fires only
        // for a non-null color that differs.
        if (newColor != null && !newColor.equals(_textBackgroundColor)) {
            //something happened, so set it and fire the the color changed event
            _textBackgroundColor = newColor;
            firePropertyChange(BACKGROUND_COLOR_CHANGED, null, _textBackgroundColor);
        }
    }// GEN-LAST:event_chooseTextBackgroundColor

    public Color getTextColor() {
        return _textColor;
    }

    public void setTextColor(Color c) {
        // Stores the color without firing TEXT_COLOR_CHANGED; this color is also the starting
        // color offered by the next chooseTextColor.
        _textColor = c;
    }

    public Color getTextBackgroundColor() {
        return _textBackgroundColor;
    }

    public void setTextBackgroundColor(Color c) {
        _textBackgroundColor = c;
    }

    public String getSelectedFontName() {
        return _fontName;
    }

    public void setSelectedFontName(String fontName) {
        // Takes effect the next time the font chooser is opened; no NAME_CHANGED is fired.
        this._fontName = fontName;
    }

    public int getFontStyle() {
        return _fontStyle;
    }

    public void setFontStyle(int style) {
        // Expects Font style bits; the value is passed to new Font unchanged when the chooser
        // opens.
        _fontStyle = style;
    }

    public boolean getUseTextBackground() {
        return jCheckBoxUseTextBackground.isSelected();
    }

    public void setUseTextBackground(boolean b) {
        // setSelected does not fire ActionEvents, so no USE_BACKGROUND_CHANGED is sent and the
        // background color button's enabled state changes only at the next setVisualCues.
        jCheckBoxUseTextBackground.setSelected(b);
    }

    public boolean getXorText() {
        return jCheckBoxXorText.isSelected();
    }

    public void setXorText(boolean b) {
        jCheckBoxXorText.setSelected(b);
    }

    public int getTextPointSize() {
        // Safe to unbox because the spinner's number model holds Integer values.
        return (Integer) jSpinnerTextPointSize.getValue();
    }

    public void setTextPointSize(int i) {
        // Unlike the other setters, this one fires SIZE_CHANGED through the spinner's change
        // listener, but only when the value differs from the current one.
        jSpinnerTextPointSize.setValue(i);
    }

    public boolean isShowXorControl() {
        return _showXorControl;
    }

    public void setShowXorControl(boolean showXorControl) {
        // Visibility is reapplied at once, though setVisualCues returns before that step while the
        // panel is disabled.
        this._showXorControl = showXorControl;
        setVisualCues();
    }
    private JColorChooser _colorChooser = null;

    private JColorChooser getColorChooser() {
        // Created on first use by either color button and then reused for both.
        if (null == _colorChooser) {
            _colorChooser = new JColorChooser();
        }

        return _colorChooser;
    }

    public void setCheckBoxUseTextBgSelected(boolean b) {
        // Has the same effect as setUseTextBackground; it fires no event and does not refresh the
        // visual cues.
        jCheckBoxUseTextBackground.setSelected(b);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonSelectFont;
    private javax.swing.JButton jButtonSelectFontColor;
    private javax.swing.JButton jButtonSelectTextBkgColor;
    private javax.swing.JCheckBox jCheckBoxUseTextBackground;
    private javax.swing.JCheckBox jCheckBoxXorText;
    private javax.swing.JLabel jLabelTextPointSize;
    private javax.swing.JSpinner jSpinnerTextPointSize;
    // End of variables declaration//GEN-END:variables
}
