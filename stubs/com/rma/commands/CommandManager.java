// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.commands.CommandManager.
package com.rma.commands;

/**
 * The host's undoable command list, handed to the pages it creates.
 */
public class CommandManager {
}
