/*
 * Describes one cached TIN by its integer id and its time in epoch milliseconds, and maps that
 * time back to a storage identifier through CachedTinProvider.WrappedLongTinIdentifier. Equality
 * and hashing use only the time.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.TinObjectBase;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Obligatory TinObjectBase that only stores the tin id and the time of the cached tin.
 */
public class CachedTinDescriptor extends TinObjectBase {
  public final int _tinId;
  /**
   * Epoch milliseconds; toString and hashCode unbox it, so it must be non-null for them.
   */
  public final Long _tinInMillis;
  public CachedTinDescriptor(int _tinId, Long _tinInMillis) {
    this._tinId = _tinId;
    this._tinInMillis = _tinInMillis;
  }

  @Override
  public String toString() {
    return "Cached TIN at " + new Date(_tinInMillis);
  }

  @Override
  public String getDisplayName(ITINIdentifier myself, ITINIdentifier other, TimeZone displayUTCzone) {
    return "Cached Tin Object";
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
    // The aggregation window, index and time zone are ignored; the identifier comes from the
    // cached time alone.
    return CachedTinProvider.WrappedLongTinIdentifier.getTinStorageObject(_tinInMillis);
  }

  @Override
  public int hashCode() {
    return Long.hashCode(_tinInMillis);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof CachedTinDescriptor)) {
      return false;
    }
    // The tin id is not compared, so descriptors with ids 3 and 7 at the same millisecond are
    // equal, which matches hashCode.
    if (!Objects.equals(_tinInMillis, ((CachedTinDescriptor) obj)._tinInMillis)) {
      return false;
    }
    return true;
  }
}
