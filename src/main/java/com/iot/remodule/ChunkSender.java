/*
 * Pulls a device log over BLE one chunk at a time by rescheduling itself on a single-thread
 * scheduler. Each run reads the characteristic, appends the payload after its 2-byte header to the
 * shared stream, reports a 0 to 100 percent for this log alone, and tracks runs of short chunks.
 * readLogChunks creates the counters and the stream, and every run of this reader shares them.
 * When all chunks are read or two short chunks arrive in a row, the stream is saved through
 * saveLogStream and the scheduler is shut down.
 */
package com.iot.remodule;

import com.iot.remodule.REBleModule.BleService;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChunkSender implements Runnable {
  ChunkSender(
      REBleModule bleModule,
      AtomicInteger chunksDone,
      int chunkCount,
      AtomicInteger shortChunkStreak,
      BleConnectionManager connection,
      BleService service,
      ByteArrayOutputStream stream,
      AtomicInteger bytesReceived,
      int totalBytes,
      ProgressCallback progressCallback,
      ScheduledExecutorService scheduler,
      Boolean isMCU,
      ReadCHCallback readCHCallback) {
    this.bleModule = bleModule;
    this.chunksDone = chunksDone;
    this.chunkCount = chunkCount;
    this.shortChunkStreak = shortChunkStreak;
    this.connection = connection;
    this.service = service;
    this.stream = stream;
    this.bytesReceived = bytesReceived;
    this.totalBytes = totalBytes;
    this.progressCallback = progressCallback;
    this.scheduler = scheduler;
    this.isMCU = isMCU;
    this.readCHCallback = readCHCallback;
  }

  public void run() {
    // Stop once all chunks are read or two short chunks came in a row
    if (chunksDone.get() >= chunkCount || shortChunkStreak.get() >= 2) {
      REBleModule.saveLogStream(
          bleModule, service, stream, readCHCallback, progressCallback);

      scheduler.shutdown();
      return;
    }

    // The next run is scheduled only from inside this read callback, so reads never overlap.
    connection.readCharacteristic(
        service,
        value -> {
          if (value.length > 2) {
            // Skipping two bytes drops the header. A value of two bytes or fewer adds nothing and
            // leaves progress untouched, but it still counts as a chunk and as a short one.
            stream.write(value, 2, value.length - 2);
            bytesReceived.addAndGet(value.length - 2);

            // Percent of this log only; it is kept within 0 to 100 even if the device sends
            // more than it announced.
            int percent =
                (int) Math.max(0d, Math.min(100d, (bytesReceived.get() / (double) totalBytes) * 100d));

            // For example, 452 of 1000 bytes gives 45. If totalBytes is 0 and bytes arrive, the
            // ratio is infinite and clamps to 100.
            progressCallback.onProgressUpdate(percent);
          }

          // A full chunk carries 226 payload bytes after the 2-byte header
          if (value.length < 228) {
            shortChunkStreak.incrementAndGet();
          } else {
            // Any full chunk resets the streak, so only consecutive short chunks end the read
            // early.
            shortChunkStreak.set(0);
          }

          chunksDone.incrementAndGet();

          // Keep pulling if not finished
          if (chunksDone.get() < chunkCount && shortChunkStreak.get() < 2) {
            // MCU logs are polled every 1 ms and DSP logs every 20 ms.
            scheduler.schedule(this, isMCU ? 1 : 20, TimeUnit.MILLISECONDS);
          } else {
            REBleModule.saveLogStream(
                bleModule, service, stream, readCHCallback, progressCallback);
            scheduler.shutdown();
          }
        });
  }

  private final REBleModule bleModule;
  private final AtomicInteger chunksDone;
  private final int chunkCount;
  private final AtomicInteger shortChunkStreak;
  private final BleConnectionManager connection;
  private final BleService service;
  private final ByteArrayOutputStream stream;
  private final AtomicInteger bytesReceived;
  private final int totalBytes;
  private final ProgressCallback progressCallback;
  private final ScheduledExecutorService scheduler;
  private final Boolean isMCU;
  private final ReadCHCallback readCHCallback;
}
