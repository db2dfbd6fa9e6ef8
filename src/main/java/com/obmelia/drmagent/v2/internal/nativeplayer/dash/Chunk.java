/*
 * Holds one media chunk, its ranged URL and downloaded bytes, shared between threads: startLoading
 * blocks while another load runs and chooses one loader, and storeData publishes the bytes and
 * wakes any waiters.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

public class Chunk implements ChunkLoader.LoadableChunk {
  public RangedURL _location;
  public int _sequence;
  public byte[] _data;
  private boolean _inProgress = false;

  public Chunk(RangedURL location) {
    _location = location;
  }

  @Override
  public RangedURL getLoadUrl() {
    return _location;
  }
  
  public boolean isCached() {
    synchronized (this) {
      return _data != null || _inProgress;
    }
  }
  
  @Override
  public boolean startLoading() throws InterruptedException {
    synchronized (this) {
      while (_inProgress) {
        wait();
      }
      // Bytes already present make this return false, while a prior storeData(null) leaves the
      // chunk loadable again.
      _inProgress = _data == null;
      return _inProgress;
    }
  }

  @Override
  public void storeData(byte[] data) {
    synchronized (this) {
      _data = data;
      _inProgress = false;
      notifyAll();
    }
  }
}
