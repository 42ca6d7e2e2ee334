/*
 * Edits an alternative's yield analysis through a demand rule panel placed above a
 * maximum-iterations field. fillPanel must run first to bind an alternative; it shows 25
 * iterations unless the alternative already holds a yield analysis. savePanel then builds a new
 * analysis from both inputs and sets it on that alternative.
 */
package hec.rss.client;

import hec.lang.NamedType;
import hec.rss.model.RssAlt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJIntegerField;

public class ReservoirYieldAnalysisPanel
	extends JPanel
{
	private YieldDemandRulePanel 	_demPanel;
	private RmaJIntegerField 			_maxIterationFld;
  private AlternativeEditor     _editor;
  private RssAlt          _alternative;

  public ReservoirYieldAnalysisPanel( AlternativeEditor editor) {
  	super( new GridBagLayout());
    _editor = editor;
    buildLayout();
  }

  private void buildLayout()
 {
    _demPanel = new YieldDemandRulePanel(_editor);

    GridBagConstraints gbc = new GridBagConstraints();

    // Row 0 holds the demand rule panel, which takes all the extra height through weighty 1.0.
    gbc.gridx   = 0;
    gbc.gridy   = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor  = 	GridBagConstraints.NORTHWEST;
    gbc.fill    =   GridBagConstraints.BOTH;
    gbc.insets  = 	RmaInsets.INSETS5505;

	  add( _demPanel, gbc);


	  JPanel maxIterationPanel = new JPanel( new GridBagLayout());

		gbc.gridx   = 0;
		gbc.gridy   = 1;
		gbc.weightx = 1.0;
		// Row 1 gets weighty 0.0, so the iteration strip keeps its natural height and stretches
		// only horizontally.
		gbc.weighty = 0.0;
		gbc.anchor  = 	GridBagConstraints.NORTHWEST;
		gbc.fill    =   GridBagConstraints.HORIZONTAL;
		gbc.insets  = 	RmaInsets.INSETS5505;

	  add( maxIterationPanel, gbc);

		JLabel lbl = new JLabel( "Maximum Iterations:");
    // These constraints apply inside the separate strip panel. The label sits in column 0 at its
    // natural size, and the field in column 1 absorbs the extra width.
    gbc.gridx   = 0;
    gbc.gridy   = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor  = 	GridBagConstraints.WEST;
    gbc.fill    =   GridBagConstraints.NONE;
    gbc.insets  = 	RmaInsets.INSETS5505;

	  maxIterationPanel.add( lbl, gbc);

		_maxIterationFld = new RmaJIntegerField();
		_maxIterationFld.setMinValue( 0);
		lbl.setLabelFor( _maxIterationFld);

		gbc.gridx   = 1;
		gbc.gridy   = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor  = 	GridBagConstraints.WEST;
		gbc.fill    =   GridBagConstraints.HORIZONTAL;
		gbc.insets  = 	RmaInsets.insets( 5, 5, 0, 5);

		maxIterationPanel.add( _maxIterationFld, gbc);
  }

  public void fillPanel( NamedType tsfcType) {
		// Anything other than an RssAlt, null included, leaves the panel and the bound alternative
		// unchanged.
		if( ! (tsfcType instanceof RssAlt) ) return;
		_alternative = (RssAlt) tsfcType;

  	// Defaults load first: a null analysis and 25 iterations. They remain only when the
  	// alternative holds no YieldAnalysis, so a fresh alternative shows 25.
  	_demPanel.fillPanel( null, _alternative);
 		_maxIterationFld.setValue( 25);

		if( _alternative.getYieldAnalysis() instanceof hec.rss.model.YieldAnalysis)
		{
				hec.rss.model.YieldAnalysis yieldAnalysis = (hec.rss.model.YieldAnalysis)_alternative.getYieldAnalysis();
				_demPanel.fillPanel( yieldAnalysis, _alternative);
				_maxIterationFld.setValue( yieldAnalysis.getMaxIterations());
		}
  }

  public void savePanel( )
 {
	// A fresh YieldAnalysis is built on each save and replaces the alternative's existing one.
	// _alternative must already be bound by fillPanel.
	hec.rss.model.YieldAnalysis yieldAnalysis = new hec.rss.model.YieldAnalysis();
  yieldAnalysis.setMaxIterations( _maxIterationFld.getValue());

  _demPanel.savePanel(yieldAnalysis);

	_alternative.setYieldAnalysis( yieldAnalysis);
 }

  public void clearPanel()
 {
	// Resets to the same 25-iteration default that fillPanel uses. The bound alternative is kept.
	_demPanel.clearPanel();
	_maxIterationFld.setValue( 25);
 }


}
