package hec.metvue.base.tin.io;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinObjectBase;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Obligatory TinObjectBase that only stores the tin id and the time of the cached tin.
 */
public class CachedTinProvider$CachedTinDescriptor extends TinObjectBase {
  public final int _tinId;
  /**
   * Boxed, but toString, hashCode and getTinStorageObject all unbox it, so it must not be null.
   */
  public final Long _tinInMillis;
  final CachedTinProvider outer;

  public CachedTinProvider$CachedTinDescriptor(CachedTinProvider aThis, int _tinId, Long _tinInMillis) {
    this.outer = aThis;
    this._tinId = _tinId;
    this._tinInMillis = _tinInMillis;
  }

  @Override
  public String toString() {
    return "Cached TIN at " + new Date(_tinInMillis);
  }

  @Override
  public String getDisplayName(ITINIdentifier myself, ITINIdentifier other, TimeZone displayUTCzone) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public String getTooltip(ITINIdentifier myself, ITINIdentifier other, TimeZone displayUTCzone) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public long getLastWrittenTimeMs(boolean isKnownHistoric) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public ITINIdentifier getTinStorageObject(Date aggregationStartTime, Date aggregationEndTime, int aggregationIndex, TimeZone settingsTimeZone) {
    // The aggregation arguments are ignored. The result wraps only this descriptor's time and has
    // no timespan set.
    return CachedTinProvider$WrappedLongTinIdentifier.getTinStorageObject(_tinInMillis);
  }

  @Override
  public int hashCode() {
    // Only the time is hashed. Descriptors that differ only in _tinId collide and count as the
    // same key.
    return Long.hashCode(_tinInMillis);
  }

  @Override
  public boolean equals(Object obj) {
    // Must stay consistent with hashCode. Only the time is compared, and _tinId is ignored.
    if (!(obj instanceof CachedTinProvider$CachedTinDescriptor)) {
      return false;
    }
    if (!Objects.equals(_tinInMillis, ((CachedTinProvider$CachedTinDescriptor) obj)._tinInMillis)) {
      return false;
    }
    return true;
  }
}
