package hec.webedit.client;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;
import javax.swing.text.StringContent;

import rma.swing.text.DecimalNumberDocument;

/**
 * DecimalNumberDocument with ability to handle "missing" values. "missing" values are
 * handled with a "M"
 * 
 */
public class WebEditDecimalNumberDocument extends DecimalNumberDocument
{

    /**
     * While true, the document reports a length of 1 and the text "M", whatever the underlying
     * content holds.
     */
    boolean MISSING_VALUE = false;
	/**
	 * Static, so every instance shares this one content.
	 */
	private static AbstractDocument.Content MISSING_CONTENT = new StringContent();
	
    public WebEditDecimalNumberDocument() {
        super();
		try {
	        if (MISSING_CONTENT.length() == 1)
	            MISSING_CONTENT.insertString(0, "M");
		} catch (BadLocationException e) {
		}
	}

    public WebEditDecimalNumberDocument(Content c) {
        super(c);
    }

    /**
     * @see javax.swing.text.AbstractDocument#getLength()
     */
    public int getLength()
    {
        // Reporting 1 makes views treat the "M" as a single character.
        if(MISSING_VALUE) { return 1; }
        return super.getLength();
    }

    /**
     * @see javax.swing.text.AbstractDocument#remove(int, int)
     */
    public void remove(int offs, int len) throws BadLocationException
    {
        if(MISSING_VALUE) 
        { 
            // Any removal, whatever its offset or length, only clears the missing state. The
            // underlying content is left as it was.
            MISSING_VALUE = false;
            // No content changes, so the event is fired by hand to make views and listeners drop
            // the "M".
            fireRemoveUpdate(new DefaultDocumentEvent(offs, len,
                    DocumentEvent.EventType.REMOVE));
            return; 
        }
        super.remove(offs, len);
    }

    /**
     * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
     */
    public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException
    {
        // While the value is missing, every insert is ignored. The "M" has to be removed before
        // digits can be typed.
        if(MISSING_VALUE) { return; }
        if(str != null && str.length() == 1 && str.equalsIgnoreCase("m")){
            // Swing content always holds a trailing newline, so a length of 1 means the document
            // has no text.
            if(getContent().length() == 1){
                    //document is empty, so an "m" marks the value as missing.
                    MISSING_VALUE = true;
                    // No content changes, so the event is fired by hand to make views and
                    // listeners show the "M".
                    fireInsertUpdate(new DefaultDocumentEvent(offset, str.length(),
                            DocumentEvent.EventType.INSERT));
                    return;
            }
        }
        super.insertString(offset, str, a);
    }

    /**
     * @see javax.swing.text.AbstractDocument#getText(int, int)
     */
    public String getText(int offset, int length) throws BadLocationException
    {
        // Offset and length are ignored while the value is missing.
        if(MISSING_VALUE) { return "M"; }
        return super.getText(offset, length);
    }

    /**
     * @see javax.swing.text.AbstractDocument#getText(int, int, javax.swing.text.Segment)
     */
    public void getText(int offset, int length, Segment txt)
            throws BadLocationException
    {
        if(MISSING_VALUE) 
        { 
            //serve the text from the shared "M" content, filled once
            if (MISSING_CONTENT.length() == 1)
    		    MISSING_CONTENT.insertString(0, "M");
    		// Offset and length index into the shared content, not into this document.
    		MISSING_CONTENT.getChars(offset, length, txt); 
            return; 
        }
        super.getText(offset, length, txt);
    }
}
