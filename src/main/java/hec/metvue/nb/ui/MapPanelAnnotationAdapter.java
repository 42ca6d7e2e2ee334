/*
 * Lets the user select, multi-select, move and resize annotations drawn over a map panel, and
 * hands every other mouse action to the base adapter. A global key dispatcher tracks whether
 * Control is held. mousePressed hit-tests the panel's annotation files and adds the hit to the
 * selection. Hovering lets checkCursor pick an active annotation and a modify action. mouseDragged
 * then reshapes that annotation through redrawObjectAndBorder and setPointLoc, and mouseReleased
 * ends the edit with a full repaint or opens a context menu. The fields are shared by all
 * handlers; clearAnnotationMode resets the selection, active annotation and coordinate info
 * together, and a post-paint callback redraws the sizing borders of selected annotations.
 */
package hec.metvue.nb.ui;

import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.maplayer.BackgroundLayer;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

public class MapPanelAnnotationAdapter extends MapPanelMouseAdapterBase
{

    /**
     * Previous mouse position in panel pixels; set on a left press and advanced after each drag
     * step, so setPointLoc always receives the movement since the last event rather than since the
     * press.
     */
    private Point lastPoint;
    /**
     * Snapshot of panel bounds, scales and coordinate converter used for all screen-rectangle
     * work; null after clearAnnotationMode, so mousePressed rebuilds it before hit-testing.
     */
    AnnotationCoordinateInfo coordinateInfo = null;
    /**
     * Set when a left press lands on an annotation and reset on the matching release.
     */
    private boolean pressedOnAnnotation = false;
    /**
     * The annotation that drags, cursor choice and sizing-border drawing act on; null means no
     * annotation is being edited.
     */
    IAnnotationCustomizer activeAnnotation = null;
    /**
     * Current selection in the order annotations were added; mouseReleased may drop the active
     * entry and promote the last one.
     */
    List< IAnnotationCustomizer > selectedAnnotations = new ArrayList< IAnnotationCustomizer >( );
    /**
     * Written only by getAnnotationCursor while hovering; mouseDragged edits the annotation only
     * when this is neither null nor none.
     */
    private IAnnotationCustomizer.ModifyActionType modifyAction = null;
    private boolean popupShowing = false;
    /**
     * Accumulates, by OR, whether the map toolbar was showing during mouse moves since the last
     * paint; the post-paint callback reads it and then resets it.
     */
    boolean toolbarVisible = false;
    /**
     * Marks a press that added an annotation with Control held, so the following release keeps the
     * whole selection.
     */
    private boolean multiSelecting = false;
    boolean dragging;

    /**
     * Written by the key dispatcher and read by mousePressed to choose between extending and
     * replacing the selection.
     */
    boolean ctrlDown = false;

    public MapPanelAnnotationAdapter( )
    {
        super( );
        // The dispatcher is registered with the global focus manager, so Control is tracked
        // whatever component has focus.
        setKeyListener( );
    }

    private void setKeyListener( )
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager( )
                .addKeyEventDispatcher( new KeyEventDispatcher( )
                {
                    @Override
                    public boolean dispatchKeyEvent( final KeyEvent e )
                    {
                        switch ( e.getID( ) )
                        {
                            case KeyEvent.KEY_PRESSED:
                                if ( e.getKeyCode( ) == KeyEvent.VK_CONTROL )
                                {
                                    ctrlDown = true;
                                }
                                break;
                            case KeyEvent.KEY_RELEASED:
                                if ( e.getKeyCode( ) == KeyEvent.VK_CONTROL )
                                {
                                    ctrlDown = false;
                                }
                                break;
                        }
                        // Returning false lets every key event continue through normal dispatch;
                        // the dispatcher only observes the Control key.
                        return false;
                    }
                } );
    }

    @Override
    public void mousePressed( final MouseEvent e )
    {
        if ( e.getComponent( ) instanceof MapPanel )
        {
            final MapPanel panel = ( MapPanel ) e.getComponent( );
            // Background painting and any pending zoom are stopped before the press is handled.
            panel.stopBackgroundPaint( );
            super.killZoom( panel );

            if ( e.getButton( ) == MouseEvent.BUTTON1 )
            {
                lastPoint = e.getPoint( );

                // Annotation hit-testing happens only in the two annotation edit modes; any other
                // mode clears the selection and defers to the base adapter.
                if ( ( IImageEditor.ImageEditMode.getEditMode( ) == IImageEditor.ImageEditMode.absoluteAnnotation ) ||
                        ( IImageEditor.ImageEditMode.getEditMode( ) == IImageEditor.ImageEditMode.relativeAnnotation ) )
                {
                    final ICoordinateConversion panelConversion = panel.getMapPanelSettings( ).getMapProjectionCoordinateConverter( );
                    ICoordinateConversion coordinateConverter = null;

                    try
                    {
                        // A Geotools converter built from the panel projection's WKT is preferred;
                        // when there is no WKT or building it throws, the panel's own converter is
                        // used instead.
                        coordinateConverter = panelConversion.getWKT( ) == null ? null : GeotoolsCoordinateConverter.getCoordinateConverter( panelConversion.getWKT( ) );
                    }
                    catch ( final Exception e1 )
                    {
                        coordinateConverter = null;
                    }

                    coordinateConverter = coordinateConverter == null ? panelConversion : coordinateConverter;

                    // An existing snapshot is kept for the hit test so a Control-click is tested
                    // with the same geometry as the annotations already selected.
                    if ( coordinateInfo == null )
                    {
                        coordinateInfo = new AnnotationCoordinateInfo( panel.getBounds( ), panel.getMapScale( ), panel.getUnitlessMapScale( ), coordinateConverter );
                    }

                    // The hit test runs before the selection is cleared below, so a plain click
                    // can pick an annotation and then start a fresh selection holding just it.
                    final IAnnotationCustomizer selected = getSelectedAnnotation( lastPoint, panel.getMapPanelSettings( ).getAnnotationFiles( false ), coordinateInfo );

                    // Without Control the old selection is dropped and the geometry snapshot
                    // rebuilt from the panel's current bounds and scale.
                    if ( !ctrlDown )
                    {
                        clearAnnotationMode( panel );
                        coordinateInfo = new AnnotationCoordinateInfo( panel.getBounds( ), panel.getMapScale( ), panel.getUnitlessMapScale( ), coordinateConverter );
                    }

                    // A press on empty map clears annotation mode and lets the base adapter handle
                    // it.
                    if ( selected == null )
                    {
                        clearAnnotationMode( panel );
                        super.mousePressed( e );
                    }
                    else
                    {
                        // After a plain click activeAnnotation is null, so this always passes; it
                        // is skipped only for a Control-press on the annotation that is already
                        // the sole active one.
                        if ( ( activeAnnotation != selected ) || ( selectedAnnotations.size( ) > 1 ) )
                        {
                            final Graphics g = panel.getGraphics( );
                            try
                            {
                                activeAnnotation = selected;
                                if ( !selectedAnnotations.contains( activeAnnotation ) )
                                {
                                    // With Control held, multiSelecting is set so mouseReleased
                                    // keeps the selection; a Control-press on an annotation that
                                    // is already selected sets no flag, and the release then
                                    // removes it.
                                    if ( ctrlDown )
                                    {
                                        multiSelecting = true;
                                        selectedAnnotations.add( activeAnnotation );
                                        activeAnnotation.convertMagnificationToSize( coordinateInfo );
                                        activeAnnotation.setSelected( true );
                                    }
                                    else if ( !selectedAnnotations.contains( activeAnnotation ) )
                                    {
                                        selectedAnnotations.add( activeAnnotation );
                                        activeAnnotation.convertMagnificationToSize( coordinateInfo );
                                        activeAnnotation.setSelected( true );
                                    }
                                }
                            }
                            finally
                            {
                                g.dispose( );
                            }

                        }
                        pressedOnAnnotation = true;
                        super.mousePressed( e );
                    }
                }
                else
                {
                    clearAnnotationMode( panel );
                    super.mousePressed( e );
                }
            }
            else
            {
                super.mousePressed( e );
            }
        }
    }

    @Override
    public void mouseReleased( final MouseEvent e )
    {
        if ( e.getComponent( ) instanceof MapPanel )
        {
            final MapPanel panel = ( MapPanel ) e.getComponent( );
            // A left release with an active annotation finishes a click or drag on annotations.
            if ( ( activeAnnotation != null ) && ( e.getButton( ) == MouseEvent.BUTTON1 ) )
            {
                // Trims the selection on a click that neither dragged nor added. Example:
                // selection [A, B, C] with B active after a Control-press on B; the release
                // removes B and makes C active.
                if ( ( selectedAnnotations.size( ) > 1 ) && !dragging && !multiSelecting )
                {
                    selectedAnnotations.remove( activeAnnotation );
                    activeAnnotation = selectedAnnotations.get( selectedAnnotations.size( ) - 1 );
                }
                if ( dragging )
                {
                    // a move or resize is an edit of the annotations, saved when autosave is on
                    panel.getMapPanelSettings( ).fireAnnotationLayerPropertyChangedEvent( );
                }
                dragging = false;
                multiSelecting = false;
                pressedOnAnnotation = false;
                // The background layer is invalidated and merged again so the full repaint shows
                // the annotations at their new place rather than the quick drag drawing.
                panel.getBackgroundPainter( ).setLayerInvalid( BackgroundLayer.class );
                panel.getBackgroundPainter( ).forceImageMerge( );
                panel.repaint( );
            }
            else if ( ( e.isPopupTrigger( ) || e.getButton( ) == MouseEvent.BUTTON3 ) && modifyAction != IAnnotationCustomizer.ModifyActionType.none )
            {
                // Menu mode follows whether an annotation is active, and a copy of the selection
                // is passed so clearing the live list later leaves the menu's list intact.
                final JPopupMenu popup = MapPanelPopUpMenuFactory.buildPopupMenu( e.getPoint( ), panel, activeAnnotation == null ? MapPanel.ContextMenuMode.normal : MapPanel.ContextMenuMode.annotation, activeAnnotation, new ArrayList< IAnnotationCustomizer >( selectedAnnotations ), coordinateInfo );
                // This adapter listens to the menu so hiding it can end annotation mode.
                popup.addPopupMenuListener( this );
                popupShowing = true;
                popup.show( panel, e.getX( ), e.getY( ) );
            }
            else
            {
                super.mouseReleased( e );
            }
        }
    }

    @Override
    public void mouseWheelMoved( final MouseWheelEvent e )
    {
        if ( e.getComponent( ) instanceof MapPanel )
        {
            // A wheel turn changes the map scale, so the selection and its geometry snapshot are
            // dropped before the base adapter handles the wheel.
            clearAnnotationMode( ( ( MapPanel ) e.getComponent( ) ) );
        }
        super.mouseWheelMoved( e );
    }

    @Override
    public void mouseDragged( final MouseEvent e )
    {
        if ( e.getComponent( ) instanceof MapPanel )
        {
            final MapPanel panel = ( MapPanel ) e.getComponent( );
            // Editing by drag needs a modify action chosen earlier by hovering; without one the
            // drag goes to the base adapter.
            if ( ( activeAnnotation != null ) && ( modifyAction != null ) && ( modifyAction != IAnnotationCustomizer.ModifyActionType.none ) )
            {
                this.dragging = true;
                // The feedback is drawn straight onto the panel's graphics for speed; the proper
                // repaint happens on release.
                final Graphics graphics = panel.getGraphics( );
                try
                {
                    redrawObjectAndBorder( graphics, e );
                }
                finally
                {
                    graphics.dispose( );
                }
            }
            else
            {
                super.mouseDragged( e );
            }
        }
    }

    @Override
    protected void checkCursor( final MouseEvent e )
    {
        if ( e.getComponent( ) instanceof MapPanel )
        {

            final MapPanel panel = ( MapPanel ) e.getComponent( );

            Cursor cursor = null;
            // Before choosing a cursor, the topmost selected annotation under the pointer becomes
            // active.
            setSelectedAnnotation( e.getPoint( ), panel.getMapPanelSettings( ).getAnnotationFiles( false ) );

            if ( activeAnnotation != null )
            {
                // getAnnotationCursor also stores the modify action the next drag will use.
                cursor = getAnnotationCursor( panel.getCursor( ), e.getPoint( ) );
            }
            if ( cursor != null )
            {
                if ( ( cursor != panel.getCursor( ) ) )
                {
                    panel.setCursor( cursor );
                }
            }
            else
            {
                // A null cursor, from no active annotation or a none action, leaves the cursor to
                // the base adapter.
                super.checkCursor( e );
            }

        }
    }

    @Override
    public void popupMenuWillBecomeVisible( final PopupMenuEvent e )
    {
        super.popupMenuWillBecomeVisible( e );
    }

    @Override
    public void popupMenuWillBecomeInvisible( final PopupMenuEvent e )
    {
        if ( ( e.getSource( ) instanceof JPopupMenu ) && ( ( ( JPopupMenu ) e.getSource( ) ).getInvoker( ) instanceof MapPanel ) )
        {
            final MapPanel panel = ( MapPanel ) ( ( JPopupMenu ) e.getSource( ) ).getInvoker( );
            // popupShowing is set when mouseReleased shows the menu and cleared on cancel or when
            // the menu hides.
            if ( popupShowing )
            {
                // If Swing reports a cancel first, the flag is already false and the selection
                // survives; choosing an item hides the menu with the flag still set and ends
                // annotation mode.
                clearAnnotationMode( panel );
            }
            popupShowing = false;
        }
        super.popupMenuWillBecomeInvisible( e );
    }

    @Override
    public void popupMenuCanceled( final PopupMenuEvent e )
    {
        popupShowing = false;
        super.popupMenuCanceled( e );
    }

    @Override
    public void mouseEntered( final MouseEvent e )
    {
        super.mouseEntered( e );
        final MapPanel panel = ( MapPanel ) e.getComponent( );
        toolbarVisible |= panel.getMapPanelToolbar( ).isShowing( );
    }

    @Override
    public void mouseMoved( final MouseEvent e )
    {
        super.mouseMoved( e );
        final MapPanel panel = ( MapPanel ) e.getComponent( );
        toolbarVisible |= panel.getMapPanelToolbar( ).isShowing( );
    }

    @Override
    public void propertyChange( final PropertyChangeEvent pce )
    {
        if ( pce.getSource( ) instanceof MapPanel )
        {

            final MapPanel source = ( MapPanel ) pce.getSource( );
            // Sizing borders are drawn over the finished paint, which would otherwise cover them.
            if ( ( pce.getPropertyName( ) ).equals( "PaintComponentFinished" ) && activeAnnotation != null )
            {
                // The drawing is queued on the event thread to run after the current paint
                // completes.
                SwingUtilities.invokeLater( new Runnable( )
                {

                    @Override
                    public void run( )
                    {
                        final Graphics g = source.getGraphics( );
                        try
                        {
                            // Borders are skipped while dragging, since mouseDragged draws its
                            // own, and when the toolbar was showing since the last paint.
                            if ( !selectedAnnotations.isEmpty( ) && !toolbarVisible )
                            {
                                if ( ( activeAnnotation != null ) && !dragging )
                                {

                                    for ( final IAnnotationCustomizer ac : selectedAnnotations )
                                    {
                                        if ( ac.isActive( ) && ac.isSelected( ) )
                                        {
                                            ac.drawSizingBorder( ( Graphics2D ) g, ac, coordinateInfo );
                                        }
                                    }

                                }
                            }
                            toolbarVisible = false;

                        }
                        finally
                        {
                            g.dispose( );
                        }
                    }
                } );
            }

        }
        super.propertyChange( pce );
    }

    private void setPointLoc( final Point startPoint, final Point endPoint )
    {

        // The new rectangle starts from the active annotation's current screen bounds and changes
        // only the edges the modify action moves.
        final Rectangle2D rect = activeAnnotation.getEnclosingScreenRectangle( coordinateInfo, null, false );
        final Rectangle2D newRect = new Rectangle2D.Double( );
        double x = rect.getX( );
        double y = rect.getY( );
        double width = rect.getWidth( );
        double height = rect.getHeight( );

        boolean move = false;

        switch ( modifyAction )
        {
            // Example for move: bounds (100, 50, 40, 20), start (110, 60), end (115, 58) give
            // (105, 48, 40, 20), with size unchanged and move passed as true.
            case move:
                move = true;
                x += endPoint.getX( ) - startPoint.getX( );
                y += endPoint.getY( ) - startPoint.getY( );
                break;
            // Example for sizeul: bounds x 100, width 40, y 50 and end (90, 80) give x 90, width
            // 140 - 90 = 50, height 80 - 50 = 30, keeping the right edge fixed.
            case sizeul:
                x = endPoint.getX( );
                width = rect.getX( ) + rect.getWidth( ) - x;
                height = endPoint.getY( ) - y;
                break;
            case sizeum:
                height = endPoint.getY( ) - y;
                break;
            case sizeur:
                width = endPoint.getX( ) - x;
                height = endPoint.getY( ) - y;
                break;
            case sizemr:
                width = endPoint.getX( ) - x;
                break;
            case sizell:
                x = endPoint.getX( );
                width = rect.getX( ) + rect.getWidth( ) - x;
                y = endPoint.getY( );
                height = rect.getY( ) + rect.getHeight( ) - y;
                break;
            case sizelm:
                y = endPoint.getY( );
                height = rect.getY( ) + rect.getHeight( ) - y;
                break;
            case sizelr:
                // Example: bounds x 100 and end x 130 give width 30 and then x 130 - 30 = 100, so
                // x stays put while y and height follow the pointer.
                width = endPoint.getX( ) - rect.getX( );
                x = endPoint.getX( ) - width;
                y = endPoint.getY( );
                height = rect.getY( ) + rect.getHeight( ) - y;
                break;
            case sizeml:
                x = endPoint.getX( );
                width = rect.getX( ) + rect.getWidth( ) - x;
                break;
            // none and any other action leave the bounds unchanged, but they are still written
            // back below.
            default:
                break;
        }
        newRect.setRect( x, y, width, height );

        activeAnnotation.setEnclosingScreenRectangle( coordinateInfo, newRect, move );

        // The shape is resized when a dimension changed or one sits exactly at the annotation's
        // minimum or maximum screen size; a pure move away from those limits skips it.
        if ( ( ( width != rect.getWidth( ) ) ||
                ( height != rect.getHeight( ) ) ) ||
                ( height == activeAnnotation.getMaximumInScreenSize( ) ) ||
                ( height == activeAnnotation.getMinimumInScreenSize( ) ) ||
                ( width == activeAnnotation.getMaximumInScreenSize( ) ) ||
                ( width == activeAnnotation.getMinimumInScreenSize( ) ) )
        {
            activeAnnotation.resetShapeSize( coordinateInfo, newRect );
        }

    }

    private Cursor getAnnotationCursor( final Cursor cursor, final Point pt )
    {
        Cursor newCursor = null;
        String imagePath = null;
        // The action comes from where the pointer sits on the active annotation; opposite corners
        // share diagonal icons and opposite sides share straight ones.
        final IAnnotationCustomizer.ModifyActionType modifyActionType = activeAnnotation.getModifyAction( pt, coordinateInfo );
        if ( modifyActionType != null )
        {
            switch ( modifyActionType )
            {
                case move:
                    imagePath = "/hec/metvue/nb/resources/icons/move.png";
                    break;
                case sizell:
                    imagePath = "/hec/metvue/nb/resources/icons/sizenwse.png";
                    break;
                case sizelm:
                    imagePath = "/hec/metvue/nb/resources/icons/sizev.png";
                    break;
                case sizelr:
                    imagePath = "/hec/metvue/nb/resources/icons/sizeswne.png";
                    break;
                case sizeml:
                    imagePath = "/hec/metvue/nb/resources/icons/sizeh.png";
                    break;
                case sizemr:
                    imagePath = "/hec/metvue/nb/resources/icons/sizeh.png";
                    break;
                case sizeul:
                    imagePath = "/hec/metvue/nb/resources/icons/sizeswne.png";
                    break;
                case sizeum:
                    imagePath = "/hec/metvue/nb/resources/icons/sizev.png";
                    break;
                case sizeur:
                    imagePath = "/hec/metvue/nb/resources/icons/sizenwse.png";
                    break;
                case none:
                    // none is recorded so mouseDragged will not edit, and null makes checkCursor
                    // use the base cursor.
                    modifyAction = modifyActionType;
                    return null;
                default:
                    break;
            }
        }
        if ( imagePath != null )
        {
            modifyAction = modifyActionType;
            // The hotspot is the centre of the best supported cursor size; a 32 by 32 best size
            // gives a hotspot at (16, 16).
            final ImageIcon image = new ImageIcon( this.getClass( ).getResource( imagePath ) );
            final Dimension bestSize = Toolkit.getDefaultToolkit( ).getBestCursorSize( image.getIconWidth( ), image.getIconHeight( ) );
            newCursor = Toolkit.getDefaultToolkit( ).createCustomCursor( image.getImage( ), new Point( bestSize.width / 2, bestSize.height / 2 ), null );
        }
        else
        {
            // A null action returns the current cursor and leaves modifyAction as it was.
            newCursor = cursor;
        }

        return newCursor;
    }

    /**
     * The coordinateInfo parameter shadows the field; mousePressed passes the field's current
     * value.
     */
    private IAnnotationCustomizer getSelectedAnnotation( final Point pt, final List< IAnnotationFile > prev, final AnnotationCoordinateInfo coordinateInfo)
    {

        if ( prev == null )
        {
            return null;
        }

        try
        {
            // pixel tolerance around each annotation's bounds
            final int margin = 5;

            Rectangle2D m_selectArea = null;

            // Files and annotations are scanned from last to first, so the last active,
            // in-threshold annotation in the last active file that contains the point wins.
            for ( int fileIndex = prev.size( ) - 1; fileIndex >= 0; fileIndex-- )
            {

                if ( !prev.get( fileIndex ).isActive( ) )
                {
                    continue;
                }

                final List< IAnnotationCustomizer > annotations = prev.get( fileIndex ).getAnnotations( );

                for ( int i = annotations.size( ) - 1; i >= 0; i-- )
                {
                    if ( !annotations.get( i ).isActive( ) )
                    {
                        continue;
                    }
                    if ( !annotations.get( i ).isThresholdInRange( coordinateInfo ) )
                    {
                        continue;
                    }

                    m_selectArea = annotations.get( i ).getEnclosingScreenRectangle( coordinateInfo, m_selectArea, true );

                    // Bounds are widened by the margin on each side. Example: bounds (100, 50, 40,
                    // 20) accept x from 95 to 145 and y from 45 to 75.
                    if ( ( ( ( m_selectArea.getX( ) - margin ) <= pt.x ) && ( pt.x <= ( m_selectArea.getX( ) + margin + m_selectArea.getWidth( ) ) ) ) &&
                            ( ( ( m_selectArea.getY( ) - margin ) <= pt.y ) && ( pt.y <= ( m_selectArea.getY( ) + margin + m_selectArea.getHeight( ) ) ) ) )
                    {
                        return annotations.get( i );

                    }
                }
            }

            return null;
        }
        catch ( final Exception e )
        {
            // Any failure while reading annotation bounds counts as no hit.
            return null;
        }
    }

    /**
     * Public so code outside mouse handling can end annotation mode; the fields are reset even
     * when nothing was active.
     */
    public void clearAnnotationMode( final MapPanel panel )
    {
        if ( activeAnnotation != null )
        {
            final Graphics g = panel.getGraphics( );
            try
            {
                for ( final IAnnotationCustomizer ac : selectedAnnotations )
                {
                    if ( ac.isActive( ) && ac.isSelected( ) )
                    {
                        // Each selected border is drawn once more before its annotation is marked
                        // unselected.
                        ac.drawSizingBorder( ( Graphics2D ) g, ac, coordinateInfo );
                        ac.setSelected( false );
                    }
                }
            }
            finally
            {
                g.dispose( );
            }
        }

        activeAnnotation = null;
        coordinateInfo = null;
        selectedAnnotations.clear( );
    }

    private void setSelectedAnnotation( final Point pt, final List< IAnnotationFile > prev )
    {
        // Among selected annotations whose exact bounds (no margin) contain the point, the one
        // with the highest index inside its own file becomes active; ties go to the later entry in
        // the selection, and if none contain the point activeAnnotation is unchanged.
        Integer annotationIndex = 0;
        for ( final IAnnotationCustomizer ac : selectedAnnotations )
        {
            final Rectangle2D m_selectArea = ac.getEnclosingScreenRectangle( coordinateInfo, null, false );
            if ( ( pt.getX( ) >= m_selectArea.getMinX( ) ) && ( pt.getX( ) <= m_selectArea.getMaxX( ) ) && ( pt.getY( ) >= m_selectArea.getMinY( ) ) && ( pt.getY( ) <= m_selectArea.getMaxY( ) ) )
            {
                for ( final IAnnotationFile file : prev )
                {
                    if ( file.getAnnotations( ).contains( ac ) )
                    {
                        final Integer tempAnnotationIndex = file.getAnnotations( ).indexOf( ac );
                        // The index is compared across files without regard to file order, so
                        // index 3 in the first file beats index 2 in the last.
                        if ( tempAnnotationIndex >= annotationIndex )
                        {
                            activeAnnotation = ac;
                            annotationIndex = tempAnnotationIndex;
                        }
                    }
                }
            }
        }
    }

    private void redrawObjectAndBorder( final Graphics g, final MouseEvent e )
    {
        // The border is drawn once at the old bounds, the annotation is reshaped by the movement
        // since the previous event, and the border is drawn again at the new bounds.
        activeAnnotation.drawSizingBorder( ( Graphics2D ) g, activeAnnotation, coordinateInfo );
        setPointLoc( lastPoint, e.getPoint( ) );
        lastPoint = e.getPoint( );

        activeAnnotation.drawSizingBorder( ( Graphics2D ) g, activeAnnotation, coordinateInfo );
    }
}
