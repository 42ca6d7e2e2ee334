// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.message.MessageTaker.
package com.rma.message;

/**
 * Receives messages for the host's message window.
 */
public interface MessageTaker {

    public void addMessage(String msg);
}
