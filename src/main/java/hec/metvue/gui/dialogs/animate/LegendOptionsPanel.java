/*
 * Builds a Swing panel for choosing how an animation legend is placed: tiled against one side of
 * the map, or layered over it at a given position and size. initComponents creates the controls
 * and a CardLayout holding a "TILE" card and a "LAYER" card. Every control listener ends in
 * updateLayout, which shows the card matching the Tiled/Layered choice and repaints both sample
 * previews. The full constructor copies saved values from an IWorkstationManager into the
 * controls, and updateSettings or applySettings writes the control state back. One size spinner
 * serves all four tile sides, so two int fields keep separate sizes for the left/right axis and
 * the top/bottom axis.
 */
package hec.metvue.gui.dialogs.animate;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.CardLayout;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javafx.geometry.Side;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

/**
 * Manages display of the Legend Options panel.
 */
public class LegendOptionsPanel extends JPanel
{
    /**
     * Map and legend images handed to both sample previews; both are null when the no-argument
     * constructor is used.
     */
    private final BufferedImage _mapPanelImage;
    private final BufferedImage _legendImage;
    /**
     * Source of the initial settings and the target of applySettings; null for the no-argument
     * constructor, in which case the controls keep the defaults from initComponents.
     */
    private final IWorkstationManager _workstationManager;
    /**
     * Holds the Tiled and Layered buttons, so at most one layout mode is selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroupTileOrLayer;
    /**
     * Holds the four side buttons, so at most one side is selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroupTileType;
    private javax.swing.JCheckBox jCheckBoxLayeredTransparentBkg;
    private javax.swing.JLabel jLabelLayeredSizeXLL;
    private javax.swing.JLabel jLabelLayeredSizeYLL;
    private javax.swing.JLabel jLabelLayeredXLL;
    private javax.swing.JLabel jLabelLayeredYLL;
    private javax.swing.JLabel jLabelLegendTileSize;
    private javax.swing.JPanel jPanelLayeredLayout;
    private javax.swing.JPanel jPanelLegendLayouts;
    private javax.swing.JPanel jPanelTiledLayout;
    private javax.swing.JRadioButton jRadioButtonLayered;
    private javax.swing.JRadioButton jRadioButtonTileBottom;
    private javax.swing.JRadioButton jRadioButtonTileLeft;
    private javax.swing.JRadioButton jRadioButtonTileRight;
    private javax.swing.JRadioButton jRadioButtonTileTop;
    private javax.swing.JRadioButton jRadioButtonTiled;
    private javax.swing.JSpinner jSpinnerLayeredSizeXLL;
    private javax.swing.JSpinner jSpinnerLayeredSizeYLL;
    private javax.swing.JSpinner jSpinnerLayeredXLL;
    private javax.swing.JSpinner jSpinnerLayeredYLL;
    private javax.swing.JSpinner jSpinnerLegendTileSize;
    /**
     * Preview on the layered card; samplePanel2 below is the preview on the tiled card.
     */
    private hec.metvue.gui.dialogs.animate.SamplePanel samplePanel1;
    private hec.metvue.gui.dialogs.animate.SamplePanel samplePanel2;
    /**
     * Tile size for the left and right sides; the single size spinner shows this value while Left
     * or Right is selected.
     */
    private int _tileXSize;
    /**
     * Tile size for the top and bottom sides, shown in the size spinner while Top or Bottom is
     * selected.
     */
    private int _tileYSize;

    /** Creates a new legend options panel without settings. */
    public LegendOptionsPanel()
    {
        super();
        // The final fields are set before initComponents because it passes the two images to the
        // SamplePanel constructors; here all three are null.
        _workstationManager = null;
        _mapPanelImage = null;
        _legendImage = null;
        initComponents();
    }

    /** Creates a new legend options panel initialized from the workstation manager settings. */
    public LegendOptionsPanel(IWorkstationManager workstationManager, BufferedImage mapPanelImage, BufferedImage legendImage)
    {
        super();
        // Assigned before initComponents, which hands the images to both SamplePanels; if they
        // were assigned afterwards, the previews would receive nulls.
        _workstationManager = workstationManager;
        _mapPanelImage = mapPanelImage;
        _legendImage = legendImage;
        initComponents();
        
        // Without a manager the controls keep the defaults from initComponents: Tiled, the Right
        // side, a tile size of 20, and a layered rectangle at 0,0 sized 20 by 20.
        if ( _workstationManager == null )
        {
            return;
        }
        
        // setSelected does not fire ActionListeners, so none of the selection handlers run while
        // these buttons are loaded; the spinner value and the visible card are therefore set by
        // hand below.
        jRadioButtonTiled.setSelected( _workstationManager.isAnimateTileLegend() );
        jRadioButtonLayered.setSelected( !_workstationManager.isAnimateTileLegend() );

        // Only the button matching the saved Side is set to true; the ButtonGroup keeps a single
        // side selected.
        jRadioButtonTileLeft.setSelected( _workstationManager.getAnimateLegendTileSide() == Side.LEFT );
        jRadioButtonTileRight.setSelected( _workstationManager.getAnimateLegendTileSide() == Side.RIGHT );
        jRadioButtonTileTop.setSelected( _workstationManager.getAnimateLegendTileSide() == Side.TOP );
        jRadioButtonTileBottom.setSelected( _workstationManager.getAnimateLegendTileSide() == Side.BOTTOM );

        // Both axes are loaded even though the spinner shows only one, so switching sides later
        // brings back the saved size for that axis.
        _tileXSize = _workstationManager.getAnimateLegendTileXSize();
        _tileYSize = _workstationManager.getAnimateLegendTileYSize();
        
        // If the value differs from the spinner's current one, setValue fires
        // onLegendTileSizeChanged, which writes the same value back into the field for the
        // selected axis. Example: a saved side of TOP with a Y size of 15 puts 15 in the spinner.
        if ( jRadioButtonTileLeft.isSelected() || jRadioButtonTileRight.isSelected() )
        {
            jSpinnerLegendTileSize.setValue( _tileXSize );
        }
        else
        {
            jSpinnerLegendTileSize.setValue( _tileYSize );
        }
        
        // The position spinners are set before the size spinners. Their listeners may lower the
        // size spinners and cap their maximum at 100 minus the position, and the saved width and
        // height are then written over those sizes.
        Rectangle rect = _workstationManager.getAnimateLegendLayeredRect();
        jSpinnerLayeredXLL.setValue( rect.x );
        jSpinnerLayeredYLL.setValue( rect.y );
        jSpinnerLayeredSizeXLL.setValue( rect.width );
        jSpinnerLayeredSizeYLL.setValue( rect.height );
        
        jCheckBoxLayeredTransparentBkg.setSelected( _workstationManager.isAnimateLegendLayerBkgTransparent() );
        
        // Needed because no action event fired above; without this call the CardLayout would stay
        // on the first card added, TILE, even when the saved mode is layered.
        updateLayout();
    }

    /**
     * Do the magic to show the current selection.
     */
    private void updateLayout()
    {
        // Set the card layout to the radio button current selection
        if ( jRadioButtonTiled.isSelected() )
        {
            ( (CardLayout)jPanelLegendLayouts.getLayout() ).show( jPanelLegendLayouts, "TILE" );
        }
        else
        {
            ( (CardLayout)jPanelLegendLayouts.getLayout() ).show( jPanelLegendLayouts, "LAYER" );
        }
        // Both previews are invalidated and repainted on every call, not only the one on the
        // visible card.
        samplePanel1.invalidate();
        samplePanel2.invalidate();
        samplePanel1.repaint();
        samplePanel2.repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // All components are constructed first, then configured and laid out. Each listener is
        // added after its model and initial selection are set, so this setup calls no handler.
        buttonGroupTileType = new javax.swing.ButtonGroup();
        buttonGroupTileOrLayer = new javax.swing.ButtonGroup();
        jRadioButtonTiled = new javax.swing.JRadioButton();
        jRadioButtonLayered = new javax.swing.JRadioButton();
        jPanelLegendLayouts = new javax.swing.JPanel();
        jPanelTiledLayout = new javax.swing.JPanel();
        // Each preview receives this panel along with the two images; samplePanel2 goes on the
        // tiled card and samplePanel1 on the layered card.
        samplePanel2 = new SamplePanel( this, _mapPanelImage, _legendImage );
        jRadioButtonTileLeft = new javax.swing.JRadioButton();
        jRadioButtonTileRight = new javax.swing.JRadioButton();
        jRadioButtonTileTop = new javax.swing.JRadioButton();
        jRadioButtonTileBottom = new javax.swing.JRadioButton();
        jLabelLegendTileSize = new javax.swing.JLabel();
        jSpinnerLegendTileSize = new javax.swing.JSpinner();
        jPanelLayeredLayout = new javax.swing.JPanel();
        jLabelLayeredXLL = new javax.swing.JLabel();
        jLabelLayeredSizeXLL = new javax.swing.JLabel();
        jLabelLayeredYLL = new javax.swing.JLabel();
        jLabelLayeredSizeYLL = new javax.swing.JLabel();
        jSpinnerLayeredXLL = new javax.swing.JSpinner();
        jSpinnerLayeredYLL = new javax.swing.JSpinner();
        jSpinnerLayeredSizeXLL = new javax.swing.JSpinner();
        jSpinnerLayeredSizeYLL = new javax.swing.JSpinner();
        jCheckBoxLayeredTransparentBkg = new javax.swing.JCheckBox();
        samplePanel1 = new SamplePanel( this, _mapPanelImage, _legendImage );

        // Tiled starts selected, matching the TILE card, which the CardLayout shows first because
        // it is added first.
        buttonGroupTileOrLayer.add( jRadioButtonTiled );
        jRadioButtonTiled.setSelected( true );
        jRadioButtonTiled.setText( "Tiled" );
        jRadioButtonTiled.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onTileLayerSelected( evt );
            }
        });

        buttonGroupTileOrLayer.add( jRadioButtonLayered );
        jRadioButtonLayered.setText( "Layered" );
        jRadioButtonLayered.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onLayeredSelected( evt );
            }
        });

        // updateLayout switches between the two cards added below by their names.
        jPanelLegendLayouts.setLayout( new java.awt.CardLayout() );

        // The preview has no children; this layout only gives it a preferred size of 312 by 236, a
        // minimum of 0 and no upper limit.
        javax.swing.GroupLayout samplePanel2Layout = new javax.swing.GroupLayout( samplePanel2 );
        samplePanel2.setLayout( samplePanel2Layout );
        samplePanel2Layout.setHorizontalGroup(
            samplePanel2Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 312, Short.MAX_VALUE )
        );
        samplePanel2Layout.setVerticalGroup(
            samplePanel2Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 236, Short.MAX_VALUE )
        );

        // Left and Right share onTileSideSelected because both use the X size; Top and Bottom have
        // their own handlers, and each of those loads the Y size.
        buttonGroupTileType.add( jRadioButtonTileLeft );
        jRadioButtonTileLeft.setText( "Left" );
        jRadioButtonTileLeft.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onTileSideSelected( evt );
            }
        } );

        buttonGroupTileType.add( jRadioButtonTileRight );
        // Right starts selected, so with no saved settings, tile size edits go to the X field.
        jRadioButtonTileRight.setSelected( true );
        jRadioButtonTileRight.setText( "Right" );
        jRadioButtonTileRight.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onTileSideSelected( evt );
            }
        } );

        buttonGroupTileType.add( jRadioButtonTileTop );
        jRadioButtonTileTop.setText( "Top" );
        jRadioButtonTileTop.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onTileTopSelected( evt );
            }
        } );

        buttonGroupTileType.add( jRadioButtonTileBottom );
        jRadioButtonTileBottom.setText( "Bottom" );
        jRadioButtonTileBottom.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onTileBottomSelected( evt );
            }
        } );

        jLabelLegendTileSize.setText( "Legend Size (%):" );

        // Starts at 20 and allows 0 to 99 in steps of 1; the model holds Integers, which the casts
        // in onLegendTileSizeChanged rely on.
        jSpinnerLegendTileSize.setModel( new javax.swing.SpinnerNumberModel(20, 0, 99, 1) );
        jSpinnerLegendTileSize.addChangeListener( new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged( javax.swing.event.ChangeEvent evt )
            {
                onLegendTileSizeChanged( evt );
            }
        } );

        // The side buttons sit around the preview in the positions they name: Top above it, Left
        // and Right on one row to either side, Bottom below, and the size label and spinner under
        // everything. The preview sits in its own parallel group, inset 79 pixels on each side and
        // 36 above and 80 below, so it fills the area between the buttons.
        javax.swing.GroupLayout jPanelTiledLayoutLayout = new javax.swing.GroupLayout( jPanelTiledLayout );
        jPanelTiledLayout.setLayout( jPanelTiledLayoutLayout );
        jPanelTiledLayoutLayout.setHorizontalGroup(
            jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( jPanelTiledLayoutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                    .addComponent( jLabelLegendTileSize )
                    .addComponent( jRadioButtonTileLeft ) )
                .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                    .addGroup( jPanelTiledLayoutLayout.createSequentialGroup()
                        .addGap( 18, 18, 18 )
                        .addComponent( jSpinnerLegendTileSize, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE )
                        .addGap( 75, 269, Short.MAX_VALUE ) )
                    .addGroup( javax.swing.GroupLayout.Alignment.TRAILING, jPanelTiledLayoutLayout.createSequentialGroup()
                        .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                        .addComponent( jRadioButtonTileRight )
                        .addContainerGap() ) ) )
            .addGroup( jPanelTiledLayoutLayout.createSequentialGroup()
                    .addContainerGap( javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                    .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.CENTER )
                        .addComponent( jRadioButtonTileTop, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE )
                        .addComponent( jRadioButtonTileBottom ) )
                    .addGap( 0, 0, Short.MAX_VALUE ) )
            .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                    .addGroup( jPanelTiledLayoutLayout.createSequentialGroup()
                        .addGap( 79, 79, 79 )
                        .addComponent( samplePanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                        .addGap( 79, 79, 79 ) ) )
        );
        // The 111 and 109 pixel gaps space Top, the Left/Right row and Bottom vertically around
        // the preview's area.
        jPanelTiledLayoutLayout.setVerticalGroup(
            jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( jPanelTiledLayoutLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jRadioButtonTileTop )
                .addGap( 111, 111, 111 )
                .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                    .addComponent( jRadioButtonTileRight, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                    .addComponent( jRadioButtonTileLeft, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
                .addGap( 109, 109, 109 )
                .addComponent( jRadioButtonTileBottom )
                .addGap( 13, 13, 13 )
                .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.CENTER )
                    .addComponent( jLabelLegendTileSize )
                    .addComponent( jSpinnerLegendTileSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ) )
                .addContainerGap() )
            .addGroup( jPanelTiledLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                    .addGroup( jPanelTiledLayoutLayout.createSequentialGroup()
                        .addGap( 36, 36, 36 )
                        .addComponent( samplePanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                        .addGap( 80, 80, 80 ) ) )
        );

        // The name "TILE" must match the string updateLayout passes to CardLayout.show.
        jPanelLegendLayouts.add( jPanelTiledLayout, "TILE" );

        jPanelTiledLayout.getAccessibleContext().setAccessibleName( "" );

        jLabelLayeredXLL.setText( "Lower Left X:" );

        jLabelLayeredSizeXLL.setText( "Size X:" );

        jLabelLayeredYLL.setText( "Lower Left Y:" );

        jLabelLayeredSizeYLL.setText( "Size Y:" );

        // Position spinners run from 0 to 100 and start at 0; onLayeredXChanged and
        // onLayeredYChanged keep position plus size within 100.
        jSpinnerLayeredXLL.setModel( new javax.swing.SpinnerNumberModel(0, 0, 100, 1) );
        jSpinnerLayeredXLL.addChangeListener( new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged( javax.swing.event.ChangeEvent evt )
            {
                onLayeredXChanged( evt );
            }
        } );

        jSpinnerLayeredYLL.setModel( new javax.swing.SpinnerNumberModel(0, 0, 100, 1) );
        jSpinnerLayeredYLL.addChangeListener( new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged( javax.swing.event.ChangeEvent evt )
            {
                onLayeredYChanged( evt );
            }
        } );

        // Size spinners start at 20 on the same 0 to 100 scale; their maximum is later lowered to
        // 100 minus the matching position.
        jSpinnerLayeredSizeXLL.setModel( new javax.swing.SpinnerNumberModel(20, 0, 100, 1) );
        jSpinnerLayeredSizeXLL.addChangeListener( new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged( javax.swing.event.ChangeEvent evt )
            {
                onLayeredXSizeChanged( evt );
            }
        } );

        jSpinnerLayeredSizeYLL.setModel( new javax.swing.SpinnerNumberModel(20, 0, 100, 1) );
        jSpinnerLayeredSizeYLL.addChangeListener( new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged( javax.swing.event.ChangeEvent evt )
            {
                onLayeredYSizeChanged( evt );
            }
        } );

        jCheckBoxLayeredTransparentBkg.setText( "Transparent Background" );
        jCheckBoxLayeredTransparentBkg.addActionListener( new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
                onTransparentChanged( evt );
            }
        } );

        // A preferred width of 0 leaves the preview's width to the layered card's layout, which
        // stretches it across the card; its preferred height is 236.
        javax.swing.GroupLayout samplePanel1Layout = new javax.swing.GroupLayout( samplePanel1 );
        samplePanel1.setLayout( samplePanel1Layout );
        samplePanel1Layout.setHorizontalGroup(
            samplePanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 0, Short.MAX_VALUE )
        );
        samplePanel1Layout.setVerticalGroup(
            samplePanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 236, Short.MAX_VALUE )
        );

        // Labels and spinners form two rows, X position and X size and then Y position and Y size,
        // followed by the transparency box and the preview, which takes the remaining width and
        // height.
        javax.swing.GroupLayout jPanelLayeredLayoutLayout = new javax.swing.GroupLayout( jPanelLayeredLayout );
        jPanelLayeredLayout.setLayout( jPanelLayeredLayoutLayout );
        jPanelLayeredLayoutLayout.setHorizontalGroup(
            jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                    .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                        .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                            .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                                .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.TRAILING )
                                    .addComponent( jLabelLayeredYLL )
                                    .addComponent( jLabelLayeredXLL ) )
                                .addGap( 18, 18, 18 )
                                .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.TRAILING, false )
                                    .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                                        .addComponent( jSpinnerLayeredYLL, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE )
                                        .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                                        .addComponent( jLabelLayeredSizeYLL ) )
                                    .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                                        .addComponent( jSpinnerLayeredXLL, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE )
                                        .addGap( 32, 32, 32 )
                                        .addComponent( jLabelLayeredSizeXLL ) ) )
                                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                                .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
                                    .addComponent( jSpinnerLayeredSizeXLL, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE )
                                    .addComponent( jSpinnerLayeredSizeYLL, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE ) ) )
                            .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                                .addGap( 1, 1, 1 )
                                .addComponent( jCheckBoxLayeredTransparentBkg ) ) )
                        .addGap( 0, 125, Short.MAX_VALUE ) )
                    .addComponent( samplePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
                .addContainerGap() )
        );
        // Both spinner rows are baseline-aligned with their labels, and only the preview grows
        // vertically.
        jPanelLayeredLayoutLayout.setVerticalGroup(
            jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( jPanelLayeredLayoutLayout.createSequentialGroup()
                .addGap( 22, 22, 22 )
                .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
                    .addComponent( jLabelLayeredXLL )
                    .addComponent( jSpinnerLayeredXLL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
                    .addComponent( jLabelLayeredSizeXLL )
                    .addComponent( jSpinnerLayeredSizeXLL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ) )
                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
                .addGroup( jPanelLayeredLayoutLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
                    .addComponent( jLabelLayeredYLL )
                    .addComponent( jSpinnerLayeredYLL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE )
                    .addComponent( jLabelLayeredSizeYLL )
                    .addComponent( jSpinnerLayeredSizeYLL, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE ) )
                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.UNRELATED )
                .addComponent( jCheckBoxLayeredTransparentBkg )
                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                .addComponent( samplePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );

        // The name "LAYER" must match the string updateLayout passes to CardLayout.show.
        jPanelLegendLayouts.add( jPanelLayeredLayout, "LAYER" );

        jPanelLayeredLayout.getAccessibleContext().setAccessibleName( "" );

        // The Tiled and Layered buttons form a row 17 pixels from the top, and the card panel
        // below them grows to fill the rest of this panel.
        javax.swing.GroupLayout mainLayout = new javax.swing.GroupLayout( this );
        this.setLayout( mainLayout );
        mainLayout.setHorizontalGroup(
            mainLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( mainLayout.createSequentialGroup()
                .addGap( 16, 16, 16 )
                .addComponent( jRadioButtonTiled )
                .addGap( 44, 44, 44 )
                .addComponent( jRadioButtonLayered )
                .addContainerGap( javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
            .addComponent( jPanelLegendLayouts, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
        );
        mainLayout.setVerticalGroup(
            mainLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGroup( mainLayout.createSequentialGroup()
                .addGap( 17, 17, 17 )
                .addGroup( mainLayout.createParallelGroup( javax.swing.GroupLayout.Alignment.BASELINE )
                    .addComponent( jRadioButtonTiled )
                    .addComponent( jRadioButtonLayered ) )
                .addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED )
                .addComponent( jPanelLegendLayouts, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );
    }

    /**
     * Both mode buttons only need the card switched and the previews redrawn, and updateLayout
     * does both from the current selection.
     */
    private void onTileLayerSelected( java.awt.event.ActionEvent evt )
    {
        updateLayout();
    }

    private void onLayeredSelected( java.awt.event.ActionEvent evt )
    {
        updateLayout();
    }

    private void onLayeredXChanged( javax.swing.event.ChangeEvent evt )
    {
        // Keeps the layered rectangle within 100 horizontally. Example: with a size of 20, raising
        // X to 85 gives 105, so the size is cut to 15 and its maximum set to 15. Lowering X to 50
        // later raises the maximum to 50 but leaves the size at 15.
        int x = (Integer)jSpinnerLayeredXLL.getValue();
        if ( x + (Integer)jSpinnerLayeredSizeXLL.getValue() > 100 )
        {
            // This setValue fires onLayeredXSizeChanged, so updateLayout also runs once from that
            // listener.
            jSpinnerLayeredSizeXLL.setValue( 100 - x );
        }
        ( (SpinnerNumberModel)jSpinnerLayeredSizeXLL.getModel() ).setMaximum( 100 - x );
        updateLayout();
    }

    /**
     * No check is needed here; the spinner's maximum, kept at 100 minus X by onLayeredXChanged,
     * limits both stepping and typed values.
     */
    private void onLayeredXSizeChanged( javax.swing.event.ChangeEvent evt )
    {
        updateLayout();
    }

    private void onLayeredYChanged( javax.swing.event.ChangeEvent evt )
    {
        // Same rule vertically. Example: Y at 90 with a size of 20 gives 110, so the size becomes
        // 10 and its maximum 10.
        int y = (Integer)jSpinnerLayeredYLL.getValue();
        if ( y + (Integer)jSpinnerLayeredSizeYLL.getValue() > 100 )
        {
            jSpinnerLayeredSizeYLL.setValue( 100 - y );
        }
        ( (SpinnerNumberModel)jSpinnerLayeredSizeYLL.getModel() ).setMaximum( 100 - y );
        updateLayout();
    }

    /**
     * The Y size is bounded by the maximum that onLayeredYChanged maintains, so only a redraw is
     * needed.
     */
    private void onLayeredYSizeChanged( javax.swing.event.ChangeEvent evt )
    {
        updateLayout();
    }

    /**
     * The checkbox only redraws the previews here; updateSettings reads its state when settings
     * are written.
     */
    private void onTransparentChanged( java.awt.event.ActionEvent evt )
    {
        updateLayout();
    }

    private void onLegendTileSizeChanged( javax.swing.event.ChangeEvent evt )
    {
        // The value goes into the field for the axis of the selected side. Selecting another side
        // reloads the spinner with that side's stored size, so the next edit is stored for the
        // axis whose size is shown.
        if ( jRadioButtonTileLeft.isSelected() || jRadioButtonTileRight.isSelected() )
        {
            // Example: with X size 20, clicking Top loads the Y size of 15; typing 25 then sets
            // only the Y field to 25, leaving 20 for Left and Right.
            _tileXSize = (Integer)jSpinnerLegendTileSize.getValue();
        }
        else
        {
            _tileYSize = (Integer)jSpinnerLegendTileSize.getValue();
        }
        updateLayout();
    }

    private void onTileSideSelected( java.awt.event.ActionEvent evt )
    {
        // Serves both Left and Right. It loads the X size into the spinner, and the spinner's
        // change listener stores the value back into the X field because a side on that axis is
        // now selected.
        jSpinnerLegendTileSize.setValue( _tileXSize );
        updateLayout();
    }

    private void onTileTopSelected( java.awt.event.ActionEvent evt )
    {
        // Loads the Y size; the spinner's change listener writes it back to the Y field, since Top
        // is already selected when this handler runs.
        jSpinnerLegendTileSize.setValue( _tileYSize );
        updateLayout();
    }

    private void onTileBottomSelected( java.awt.event.ActionEvent evt )
    {
        // Behaves like onTileTopSelected, for the Bottom button.
        jSpinnerLegendTileSize.setValue( _tileYSize );
        updateLayout();
    }

    void applySettings()
    {
       // Writes the controls to the manager given at construction; call updateSettings directly to
       // write them to a different manager.
       updateSettings( _workstationManager ); 
    }

    /**
     * Updates workstation manager settings with contents of gui.
     */
    public void updateSettings( IWorkstationManager workstationManager )
    {
        // The mode flag comes from the Tiled button. The side is written only when one of the side
        // buttons is selected; otherwise the manager's side is left as it was.
        workstationManager.setAnimateTileLegend( jRadioButtonTiled.isSelected() );
        if (jRadioButtonTileLeft.isSelected()) {
            workstationManager.setAnimateLegendTileSide(Side.LEFT);
        } else if (jRadioButtonTileRight.isSelected()) {
            workstationManager.setAnimateLegendTileSide(Side.RIGHT);
        } else if (jRadioButtonTileTop.isSelected()) {
            workstationManager.setAnimateLegendTileSide(Side.TOP);
        }
        if (jRadioButtonTileBottom.isSelected()) {
            workstationManager.setAnimateLegendTileSide(Side.BOTTOM);
        }
        // Both axis sizes are written from the fields, not from the spinner, so a size set earlier
        // for the other axis is kept.
        workstationManager.setAnimateLegendTileXSize(_tileXSize);
        workstationManager.setAnimateLegendTileYSize(_tileYSize);

        // The fields of the Rectangle returned by the getter are overwritten in place with the
        // four layered spinner values.
        Rectangle rect = workstationManager.getAnimateLegendLayeredRect();
        rect.x = (Integer)jSpinnerLayeredXLL.getValue();
        rect.y = (Integer)jSpinnerLayeredYLL.getValue();
        rect.width = (Integer)jSpinnerLayeredSizeXLL.getValue();
        rect.height = (Integer)jSpinnerLayeredSizeYLL.getValue();
        workstationManager.setAnimateLegendLayerBkgTransparent( jCheckBoxLayeredTransparentBkg.isSelected() );
    }
}
