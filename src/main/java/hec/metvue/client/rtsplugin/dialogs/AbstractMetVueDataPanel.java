/*
 * Base Swing panel that turns every insert, remove or attribute change reported to its document
 * listener into an "alternative_panel_update" property change, so owners can react to edits.
 */
package hec.metvue.client.rtsplugin.dialogs;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AbstractMetVueDataPanel extends JPanel {
protected final DocumentListener _docListener;

  public AbstractMetVueDataPanel() {
    this._docListener = new MyDocumentListener();
  }
  
  protected void fireUpdateEvent(){
    // Both values are null so Swing never drops the event as an unchanged value.
    firePropertyChange("alternative_panel_update", null, null);
  }
  
  private class MyDocumentListener implements DocumentListener{

    @Override
    public void insertUpdate(DocumentEvent e) {
      update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      update();
    }
     
   }
  
  protected void update(){
    fireUpdateEvent();
  }
}
