package hec.metvue.util.edit;

/**
 * A TIN editor for tools that change only Z values, such as the command line processors.
 */
public class TinZEditor extends TinEditor {
}
