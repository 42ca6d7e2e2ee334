// Stand-in for hec.gui.PanelSelectorCard of the outside desktop framework: marks a panel shown
// as one card of a panel selector.
package hec.gui;

public interface PanelSelectorCard
{
}
