/*
 * Declares a flag, read and written, saying whether a drawing swaps black and white.
 */
package hec.metvue.gui.maplayer;

/**
 * Something drawn that can swap black and white, e.g. for printing on white paper.
 */
public interface IBlackWhiteSwitchable {

    public boolean getBlackAndWhiteSwitched();

    public void setBlackAndWhiteSwitched(boolean bw);
}
