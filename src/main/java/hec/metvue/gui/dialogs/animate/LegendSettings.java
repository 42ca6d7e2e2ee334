/*
 * Plain holder of six legend values for the animation, with defaults of the left side, zero sizes,
 * no transparency and an empty rectangle. Calls on the workstation-manager view are routed back to
 * this same object, so code written against IWorkstationManager reads and changes these values
 * directly.
 */
package hec.metvue.gui.dialogs.animate;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javafx.geometry.Side;

/**
 * The animation legend settings of a LegendOptionsPanel, held apart from the workstation manager
 * so that a sample can be drawn before they are applied.
 */
public class LegendSettings {

   private boolean _animateTileLegend;
   private Side _animateLegendTileSide = Side.LEFT;
   private int _animateLegendTileXSize;
   private int _animateLegendTileYSize;
   /**
    * Never null: it starts empty and has no setter.
    */
   private Rectangle _animateLegendLayeredRect = new Rectangle();
   private boolean _animateLegendLayerBkgTransparent;

   public boolean isAnimateTileLegend() {
      return _animateTileLegend;
   }

   public void setAnimateTileLegend(boolean animateTileLegend) {
      _animateTileLegend = animateTileLegend;
   }

   public Side getAnimateLegendTileSide() {
      return _animateLegendTileSide;
   }

   public void setAnimateLegendTileSide(Side animateLegendTileSide) {
      _animateLegendTileSide = animateLegendTileSide;
   }

   public int getAnimateLegendTileXSize() {
      return _animateLegendTileXSize;
   }

   public void setAnimateLegendTileXSize(int animateLegendTileXSize) {
      _animateLegendTileXSize = animateLegendTileXSize;
   }

   public int getAnimateLegendTileYSize() {
      return _animateLegendTileYSize;
   }

   public void setAnimateLegendTileYSize(int animateLegendTileYSize) {
      _animateLegendTileYSize = animateLegendTileYSize;
   }

   /**
    * Returns the held rectangle itself, so callers change the layered bounds in place.
    */
   public Rectangle getAnimateLegendLayeredRect() {
      return _animateLegendLayeredRect;
   }

   public void setAnimateLegendLayerBkgTransparent(boolean layerBkgTransparent) {
      _animateLegendLayerBkgTransparent = layerBkgTransparent;
   }

   public boolean isAnimateLegendLayerBkgTransparent() {
      return _animateLegendLayerBkgTransparent;
   }

   /**
    * @return a workstation manager view whose legend accessors read and write these settings;
    * it answers no other call.
    */
   IWorkstationManager asWorkstationManager() {
      // Each interface call is looked up among this class's public methods by the same name and
      // parameter types, then invoked on this object; Object methods such as toString resolve the
      // same way. A call with no match fails with NoSuchMethodException, which reaches the caller
      // wrapped in UndeclaredThrowableException.
      return (IWorkstationManager) Proxy.newProxyInstance(IWorkstationManager.class.getClassLoader(),
            new Class<?>[] {IWorkstationManager.class},
            (proxy, method, args) -> LegendSettings.class.getMethod(method.getName(), method.getParameterTypes())
                  .invoke(this, args));
   }
}
