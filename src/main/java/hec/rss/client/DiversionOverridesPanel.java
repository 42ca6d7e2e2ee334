/*
 * Edits the diversion overrides of a run in the overrides dialog. A single OverridesPanel sits
 * below the element combo built by the base class, and every diversion chosen in that combo is
 * edited through this one panel. initPanel must run first: it hands the run and its diversion
 * overrides to the inner panel and refills the combo with the system's diversion names. fillForm
 * then looks up the named diversion and loads it into the inner panel, and savePanel passes saving
 * on to the inner panel.
 */
package hec.rss.client;

import hec.rss.model.DiversionElement;
import hec.rss.model.RssRun;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.swing.RmaInsets;

/**
 * Diversion Overrides Panel
 * <p/>
 * Used in the SpecifyOverrides Dialog
 *
 *
 */
public class DiversionOverridesPanel extends AbstractElementOverridesPanel
{
    private OverridesPanel _releasePanel;
    private RssRun _rssRun;

    /**
     * construct the diversion panel
     *
     * @param parent specify overrides dialog
     */
    public DiversionOverridesPanel( RssSpecifyOverridesDialog parent )
    {
        super( new GridBagLayout(), parent );
        buildLayout();
    }


    /**
     * builds panel layout
     */
    private void buildLayout()
    {
        super.buildControls( "Diversion", 'D' );

        _releasePanel = new OverridesPanel( this );
        // The alternative-results panel starts visible; setUseAltResultsPanelVisible can hide it
        // later.
        _releasePanel.setUseAltResultsPanelVisible( true );
        GridBagConstraints c = new GridBagConstraints();

        // RELATIVE placement with REMAINDER width puts the inner panel on its own row after the
        // controls from buildControls, and weight 1 with BOTH fill lets it take all the extra
        // space.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.INSETS5505;
        add( _releasePanel, c );
    }


    /**
     * initializes the panel
     */
    public void initPanel( RssRun rssRun )
    {
        _rssRun = rssRun;
        _releasePanel.setRun( _rssRun );
        System.out.println( "setting diversion Overrides" );
        // The overrides are handed over before the names check, so a system without diversions
        // still gets the run's overrides.
        _releasePanel.setReleaseOverrides( _rssRun.getDiversionOverrides() );

        String[] divNames = _rssRun.getAlternative().getSystem().getDiversionNames();
        if( divNames == null )
        {
            return;
        }

        // The listener is detached while the combo is cleared and refilled, so these programmatic
        // changes do not reach this panel's item handling.
        _elementCombo.removeItemListener( this );
        if( _elementCombo.getItemCount() > 0 )
        {
            _elementCombo.removeAllItems();
        }

        for( int i = 0; i < divNames.length; i++ )
        {
            _elementCombo.addItem( divNames[i] );
        }

        // With no names, the method returns before the listener is attached again.
        if( _elementCombo.getItemCount() < 1 )
        {
            return;
        }

        _elementCombo.setSelectedIndex( 0 );
        String divname = (String)_elementCombo.getItemAt( 0 );

        _elementCombo.addItemListener( this );

        //reset modified flag
        if( _releasePanel != null )
        {
            // Filling the panel can mark it modified, so the flag is cleared afterwards.
            _releasePanel.setModified( false );
        }
    }

    @Override
    public void fillForm( String divname )
    {
        // fillForm does nothing before initPanel has supplied a run.
        if( _rssRun == null )
        {
            return;
        }

        if( divname == null || divname.length() < 1 )
        {
            return;
        }

        DiversionElement div =
            _rssRun.getAlternative().getSystem().findDiversion( divname );

        this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        //turn off firing modified until entire panel is filled
        setFowardModifiedEvents( false );

        _releasePanel.setDiversion( div );

        setFowardModifiedEvents( true );
        this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

        setModified( false );
    }


    /**
     * call before panel is destroyed to save data
     */
    @Override
    public void savePanel()
    {
        if( _releasePanel != null )
        {
            _releasePanel.savePanel();
        }
    }

    /**
     * retrieves the overrides panel
     *
     * @return overrides panel for the selected diversion
     */
    @Override
    protected OverridesPanel getSelectedOverridesPanel()
    {
        return _releasePanel;
    }


    /**
     * Both accessors return the same panel because all diversions share it.
     */
    @Override
    protected OverridesPanel getReleasePanel()
    {
        return _releasePanel;
    }

    /**
     * shows or hides the alternative results panel in the overrides
     *
     * @param isVisible true turns on alt result panel
     */
    public void setUseAltResultsPanelVisible( boolean isVisible )
    {
        _releasePanel.setUseAltResultsPanelVisible( isVisible );
    }
}
