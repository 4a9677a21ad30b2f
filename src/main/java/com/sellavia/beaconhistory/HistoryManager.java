/*
 * Coordinates reading stored history and log records from nearby devices found by BLE scans. An
 * advertisement's manufacturer data is parsed into a DeviceFrame, and each download request
 * becomes a task queued per device address in currentLoads. The first request for an address
 * starts one BeaconConnectionTask, which pulls queued tasks through getNextTask. Requests arriving
 * while that load is open only add their task and callback to it. Progress, completion and errors
 * go to the request's callbacks and to the global listener list, always posted to the main looper.
 * The callbacks, currentLoads and beaconConnectionTasks collections are each guarded by
 * synchronizing on the collection itself.
 */
package com.sellavia.beaconhistory;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldaro.utils.BatteryFrameParser;
import com.zaldaro.utils.BeaconFrameParser;
import com.zaldaro.utils.DeviceFrame;
import com.zaldaro.utils.DongleFrameParser;
import com.zaldaro.utils.EncryptionManager;
import com.zaldaro.utils.EncryptionManagerException;
import com.zaldaro.utils.ParseException;
import com.zaldaro.utils.ProtocolType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares the same loads, queue and listeners.
 */
public class HistoryManager {

	/**
	 * Overwritten by downloadData with the context of the most recent connection request.
	 */
	static Context lastCtx;

	/**
	 * Per-address load state kept in currentLoads. Tasks are keyed by their task class name, so
	 * each kind of download is queued at most once per load. currentTask is the index of the next
	 * task that getNextTask hands out.
	 */
	private static class DownloadTaskHolder {
		ArrayList<Callback> callbacks;
		LinkedHashMap<String, DownloadTask> tasks;
		int currentTask;
		long connectionStartTime;
		boolean isLoadComplete;
	}

	/**
	 * Every method is invoked through mainHandler, so implementations run on the main thread.
	 */
	public interface Callback {
		void onHistoryLoadProgress(String deviceId, int readItems, int history_size);
		void onLogLoadProgress(String deviceId, int readItems, int total);

		void onHistoryLoadComplete(String deviceId, ArrayList<HistoryItem> data, String historyEvents);
		void onLogLoadComplete(String deviceId, ArrayList<LogItem> data, String logEvents);
		void onLogEvent(String deviceId, String data);
		void onLoadComplete(String deviceId);
		void onLoadError(String deviceId, Exception ex);

	}

	/**
	 * Global listeners that receive events for every address, in addition to the callbacks
	 * registered with a single request.
	 */
	private final static ArrayList<Callback> callbacks = new ArrayList<>();
	/**
	 * Has exactly one thread, so connection tasks run one at a time in submission order. A second
	 * address's connection waits until earlier ones finish.
	 */
	private static Executor executor = Executors.newFixedThreadPool(1);
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * An entry exists from the first request for an address until its connection completes or
	 * fails. isLoadInProgress relies on this.
	 */
	private static final HashMap<String, DownloadTaskHolder> currentLoads = new LinkedHashMap<>();
	/**
	 * Used by every overload that takes no explicit EncryptionManager.
	 */
	private static EncryptionManager encManager = new NoEncryptionManager();
	/**
	 * Holds the running connection per address so that interrupt can reach it. Entries are removed
	 * on completion or error.
	 */
	private final static LinkedHashMap<String, BeaconConnectionTask> beaconConnectionTasks = new LinkedHashMap<>();

	/**
	 * Only affects later calls. Tasks already built keep the manager that was passed to them.
	 */
	public static void setEncryptionManager(EncryptionManager encManager) {
		HistoryManager.encManager = encManager;
	}

	/**
	 * Any exception from parsing or decryption is mapped to unknownBeacon rather than rethrown. A
	 * frame that reports its history as already read gives noNewData; otherwise the result is
	 * newDataAvailable.
	 */
	public static PacketType checkBLEPacket(ScanRecord scanRecord, String address) {
		try {
			return getDeviceFrame(scanRecord, address, encManager).isHistoryRead() ? PacketType.noNewData : PacketType.newDataAvailable;
		} catch (Exception err) {
			return PacketType.unknownBeacon;
		}

	}

	public static PacketType checkBLEPacket(ScanResult result) {
		return checkBLEPacket(result.getScanRecord(), result.getDevice().getAddress());
	}

	/**
	 * Resolves to the overload taking (Long, Callback) with a null callback.
	 */
	public static void downloadHistory(Context context, ScanResult result, Long startFromTimestamp) {
		downloadHistory(context, result, startFromTimestamp, null);
	}
	public static void downloadHistory(Context context, ScanResult result) {
		downloadHistory(context, result, null, null, encManager, null);
	}

	public static void downloadHistory(Context context, ScanResult result, Callback callback) {
		downloadHistory(context, result, null, null, encManager, callback);
	}

	public static void downloadHistory(Context context, ScanResult result, Integer count, Long startFromTimestamp) {
		downloadHistory(context, result, count, startFromTimestamp, encManager, null);
	}

	public static void downloadHistory(Context context, ScanResult result, Integer count) {
		downloadHistory(context, result, count, null, encManager, null);
	}
	public static void downloadHistory(Context context, ScanResult result, Integer count, Callback callback) {
		downloadHistory(context, result, count, null, encManager, callback);
	}

	public static void downloadHistory(Context context, ScanResult result, Long startFromTimestamp, Callback callback) {
		downloadHistory(context, result, null, startFromTimestamp, encManager, callback);
	}

	public static void downloadHistory(Context context, ScanResult result, Integer count, Long startFromTimestamp, EncryptionManager encryptionManager, Callback callback) {
		downloadHistory(context, result.getScanRecord(), result.getRssi(), result.getDevice().getAddress(), count, startFromTimestamp, encryptionManager, callback);
	}

	/**
	 * Builds the history task first, then either attaches it to an open load for this address or
	 * opens a new load and starts a connection. Parse failures and the "Download error" case are
	 * reported as onLoadError to the given callback and to the global listeners.
	 */
	public static void downloadHistory(Context context, ScanRecord scanRecord, int rssi, String address, Integer count, Long startFromTimestamp, EncryptionManager encryptionManager, Callback callback) {
		try {
			final DeviceFrame packet = getDeviceFrame(scanRecord, address, encryptionManager);
			// These task callbacks run on whatever thread drives the task. Each one reads the
			// load's callback list under the lock, then posts delivery to the main thread.
			DownloadTask downloadTask = new HistoryDownloadTask(count, startFromTimestamp, new HistoryDownloadTask.Callback() {
				long downloadStartTime;

				@Override
				public void onDownloadStarted() {
					// Recorded so that the completion JSON can report when the transfer itself
					// began, separate from the connection start.
					downloadStartTime = System.currentTimeMillis();
				}

				@Override
				public void onDownloadProgress(int readHistoryItems, int totalHistoryItems) {
					ArrayList<Callback> arr;
					synchronized (currentLoads) {
						// Assumes the holder for this address still exists, which holds while the
						// connection that owns it is running.
						arr = currentLoads.get(address).callbacks;
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback : arr) {
								callback.onHistoryLoadProgress(address, readHistoryItems, totalHistoryItems);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onHistoryLoadProgress(address, readHistoryItems, totalHistoryItems);
							}
						}
					});
				}

				@Override
				public void onDownloadComplete(ArrayList<HistoryItem> data, HistoryItem newestItem) {
					ArrayList<Callback> arr;
					long connectionStartTime;
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
						connectionStartTime = currentLoads.get(address).connectionStartTime;
					}
					// Double-brace initialisation: the JSON is built inside anonymous JSONObject
					// subclasses, so put calls act on the object being built.
					JSONObject jsonObject = new JSONObject() {{
						try {
							put("InsCoolerInfo", new JSONObject() {{
								put("CoolerId", packet.getInstanceId());
								put("Address", address);
								put("Rssi", rssi);
								// The 1000L literal makes the product a long. For example, a raw
								// value of 5 becomes 5000.
								put("LastCoolerEventRawTimestamp", newestItem.getRawTimestamp() * 1000L);
								put("ConnectionStartTimestamp", connectionStartTime);
								put("DownloadStartTimestamp", downloadStartTime);
								put("OtaCodeRevision", packet.getFirmwareVersion());
								put("ProtocolVersion", packet.getFirmwareVersion());
								// Inside the inner initializer, this is the InsCoolerInfo object,
								// so the frame adds its own fields there.
								packet.putInsCoolerInfo(this);
							}});
							put("LastEventsAndStatsTimestamp", newestItem.getTimestamp().getTime());
							JSONArray jsonArray = new JSONArray();
							for (HistoryItem item : data) {
								jsonArray.put(item.toJson());
							}
							put("SCSCoolerEvent", jsonArray);
						} catch (JSONException err) {
							err.printStackTrace();
						}
					}};
					mainHandler.post(() -> {
						String events = jsonObject.toString();
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onHistoryLoadComplete(address, data, events);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onHistoryLoadComplete(address, data, events);
							}
						}
					});
				}

				@Override
				public void onLogMessage(String events) {
					ArrayList<Callback> arr;
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onLogEvent(address, events);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLogEvent(address, events);
							}
						}
					});
				}
			});
			// Registration and the open-or-join decision happen under one lock, so two concurrent
			// requests for the same address cannot both start a connection.
			synchronized (currentLoads) {
				if (currentLoads.containsKey(address)) {
					DownloadTaskHolder holder = currentLoads.get(address);
					// An entry that is null or already marked complete makes the request fail
					// instead of joining it.
					if ((holder == null) || holder.isLoadComplete) {
						throw new Exception("Download error");
					}
					if (callback != null) {
						ArrayList<Callback> arr = currentLoads.get(address).callbacks;
						if (arr != null) {
							arr.add(callback);
						}
					}
					// A duplicate history request adds only its callback. The task queued first is
					// kept, so count and startFromTimestamp from later requests are ignored.
					if (!holder.tasks.containsKey(HistoryDownloadTask.class.getName())) {
						holder.tasks.put(HistoryDownloadTask.class.getName(), downloadTask);
					}
					// No new connection is started. The running one picks up the added task
					// through getNextTask if it asks again.
					return;
				}
				ArrayList<Callback> arr = new ArrayList<>();
				if (callback != null) {
					arr.add(callback);
				}
				// The new holder starts with this request's callback and history task, and
				// currentTask 0 so that getNextTask returns that task first.
				currentLoads.put(address, new DownloadTaskHolder() {
					{
						callbacks = arr;
						tasks = new LinkedHashMap<>();
						tasks.put(HistoryDownloadTask.class.getName(), downloadTask);
						currentTask = 0;
					}
				});
			}
			// Runs outside the currentLoads lock. The holder is already registered before any
			// connection callback can look it up.
			downloadData(context, packet, address, encryptionManager, callback);
		} catch (Exception err) {
			mainHandler.post(() -> {
				if (callback != null) {
					callback.onLoadError(address, err);
				}
				synchronized (callbacks) {
					for (Callback cb : callbacks) {
						cb.onLoadError(address, err);
					}
				}
			});

		}
	}

	public static void downloadLogs(Context context, ScanResult result, Long startFromTimestamp) {
		downloadLogs(context, result, startFromTimestamp, null);
	}
	public static void downloadLogs(Context context, ScanResult result) {
		downloadLogs(context, result, null, null, encManager, null);
	}

	public static void downloadLogs(Context context, ScanResult result, Callback callback) {
		downloadLogs(context, result, null, null, encManager, callback);
	}

	public static void downloadLogs(Context context, ScanResult result, Integer count, Long startFromTimestamp) {
		downloadLogs(context, result, count, startFromTimestamp, encManager, null);
	}

	public static void downloadLogs(Context context, ScanResult result, Integer count) {
		downloadLogs(context, result, count, null, encManager, null);
	}
	public static void downloadLogs(Context context, ScanResult result, Integer count, Callback callback) {
		downloadLogs(context, result, count, null, encManager, callback);
	}

	public static void downloadLogs(Context context, ScanResult result, Long startFromTimestamp, Callback callback) {
		downloadLogs(context, result, null, startFromTimestamp, encManager, callback);
	}

	public static void downloadLogs(Context context, ScanResult result, Integer count, Long startFromTimestamp, EncryptionManager encryptionManager, Callback callback) {
		downloadLogs(context, result.getScanRecord(), result.getRssi(), result.getDevice().getAddress(), count, startFromTimestamp, encryptionManager, callback);
	}

	/**
	 * Mirrors downloadHistory but queues a LogDownloadTask and reports through the onLog
	 * callbacks. History and log requests for one address share a single load and connection.
	 */
	public static void downloadLogs(Context context, ScanRecord scanRecord, int rssi, String address, Integer count, Long startFromTimestamp, EncryptionManager encryptionManager, Callback callback) {
		try {
			final DeviceFrame packet = getDeviceFrame(scanRecord, address, encryptionManager);
			DownloadTask downloadTask = new LogDownloadTask(count, startFromTimestamp, new LogDownloadTask.Callback() {
				long downloadStartTime;

				@Override
				public void onDownloadStarted() {
					downloadStartTime = System.currentTimeMillis();
				}

				@Override
				public void onDownloadProgress(int readLogItems, int totalLogItems) {
					ArrayList<Callback> arr;
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback : arr) {
								callback.onLogLoadProgress(address, readLogItems, totalLogItems);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLogLoadProgress(address, readLogItems, totalLogItems);
							}
						}
					});
				}

				@Override
				public void onDownloadComplete(ArrayList<LogItem> data, LogItem newestItem) {
					ArrayList<Callback> arr;
					long connectionStartTime;
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
						connectionStartTime = currentLoads.get(address).connectionStartTime;
					}
					// Unlike the history JSON, this omits LastEventsAndStatsTimestamp and does not
					// let the frame add fields to InsCoolerInfo. Records go under SyosCoolerEvent.
					JSONObject jsonObject = new JSONObject() {{
						try {
							put("InsCoolerInfo", new JSONObject() {{
								put("CoolerId", packet.getInstanceId());
								put("Address", address);
								put("Rssi", rssi);
								put("LastCoolerEventRawTimestamp", newestItem.getRawTimestamp() * 1000L);
								put("ConnectionStartTimestamp", connectionStartTime);
								put("DownloadStartTimestamp", downloadStartTime);
								put("OtaCodeRevision", packet.getFirmwareVersion());
								put("ProtocolVersion", packet.getFirmwareVersion());
							}});
							JSONArray jsonArray = new JSONArray();
							for (LogItem item : data) {
								jsonArray.put(item.toJson());
							}
							// On a JSONException the output keeps only the keys put before it was
							// thrown.
							put("SyosCoolerEvent", jsonArray);
						} catch (JSONException err) {
							err.printStackTrace();
						}
					}};
					mainHandler.post(() -> {
						String events = jsonObject.toString();
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onLogLoadComplete(address, data, events);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLogLoadComplete(address, data, events);
							}
						}
					});
				}

				@Override
				public void onLogMessage(String events) {
					ArrayList<Callback> arr;
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onLogEvent(address, events);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLogEvent(address, events);
							}
						}
					});
				}
			});
			synchronized (currentLoads) {
				if (currentLoads.containsKey(address)) {
					DownloadTaskHolder holder = currentLoads.get(address);
					if ((holder == null) || holder.isLoadComplete) {
						throw new Exception("Download error");
					}
					if (callback != null) {
						ArrayList<Callback> arr = currentLoads.get(address).callbacks;
						if (arr != null) {
							arr.add(callback);
						}
					}
					if (!holder.tasks.containsKey(LogDownloadTask.class.getName())) {
						holder.tasks.put(LogDownloadTask.class.getName(), downloadTask);
					}
					return;
				}
				ArrayList<Callback> arr = new ArrayList<>();
				if (callback != null) {
					arr.add(callback);
				}
				currentLoads.put(address, new DownloadTaskHolder() {
					{
						callbacks = arr;
						tasks = new LinkedHashMap<>();
						tasks.put(LogDownloadTask.class.getName(), downloadTask);
						currentTask = 0;
					}
				});
			}
			downloadData(context, packet, address, encryptionManager, callback);
		} catch (Exception err) {
			mainHandler.post(() -> {
				if (callback != null) {
					callback.onLoadError(address, err);
				}
				synchronized (callbacks) {
					for (Callback cb : callbacks) {
						cb.onLoadError(address, err);
					}
				}
			});

		}
	}

	/**
	 * Reads manufacturer-specific data under identifier 89 and chooses the parser from the
	 * protocol marker in that data. Markers other than the three handled ones raise
	 * ParseException.
	 */
	private static DeviceFrame getDeviceFrame(ScanRecord scanRecord, String address, EncryptionManager encManager) throws ParseException, EncryptionManagerException {
		final byte[] frame = scanRecord.getManufacturerSpecificData(89);
		ProtocolType protocolType = ProtocolType.valueOf(frame);
		switch (protocolType) {
			case SYOS_BEACON:
				return (new BeaconFrameParser(encManager)).parse(frame, address);
			case SYOS_DONGLE:
				return (new DongleFrameParser(encManager)).parse(frame, address);
			case SYOS_BATTERY:
				return (new BatteryFrameParser(encManager)).parse(frame, address);
			default:
				throw new ParseException("Bad frame marker");
		}
	}

	/**
	 * Creates the connection for a freshly opened load and submits it to the single-thread
	 * executor. Its callback closes the load by removing the holder from currentLoads on both
	 * success and error.
	 */
	private static void downloadData(Context context, DeviceFrame packet, final String address, EncryptionManager encryptionManager, Callback callback) {
		try {
			lastCtx = context;
			BeaconConnectionTask beaconConnectionTask = new BeaconConnectionTask(packet.getDescriptor(), encryptionManager, context, address, new BeaconConnectionTask.Callback() {

				@Override
				public void onConnectionStarted() {
					synchronized (currentLoads) {
						// Stores the time the connection began, which later appears as
						// ConnectionStartTimestamp in the completion JSON.
						currentLoads.get(address).connectionStartTime = System.currentTimeMillis();
					}
				}
				@Override
				public void onDownloadError(Exception err) {
					ArrayList<Callback> arr;
					synchronized (beaconConnectionTasks) {
						beaconConnectionTasks.remove(address);
					}
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
						currentLoads.remove(address);
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onLoadError(address, err);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLoadError(address, err);
							}
						}
					});
				}

				@Override
				public void onLogMessage(String events) {
					ArrayList<Callback> arr;
					synchronized (currentLoads) {
						arr = currentLoads.get(address).callbacks;
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onLogEvent(address, events);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLogEvent(address, events);
							}
						}
					});
				}

				@Override
				public DownloadTask getNextTask() {
					synchronized (currentLoads) {
						DownloadTaskHolder holder = currentLoads.get(address);
						if (holder.currentTask < holder.tasks.size()) {
							// The key set is copied to an array on each call because a
							// LinkedHashMap has no index access. That copy preserves insertion
							// order.
							DownloadTask task = holder.tasks.get(holder.tasks.keySet().toArray(new String[0])[holder.currentTask]);
							holder.currentTask++;
							return task;
						}
						return null;
					}
				}

				@Override
				public void onDownloadComplete() {
					ArrayList<Callback> arr;
					synchronized (beaconConnectionTasks) {
						beaconConnectionTasks.remove(address);
					}
					synchronized (currentLoads) {
						currentLoads.get(address).isLoadComplete = true;
						arr = currentLoads.get(address).callbacks;
						currentLoads.remove(address);
					}
					mainHandler.post(() -> {
						if (arr != null) {
							for (Callback callback: arr) {
								callback.onLoadComplete(address);
							}
						}
						synchronized (callbacks) {
							for (Callback callback : callbacks) {
								callback.onLoadComplete(address);
							}
						}
					});
				}
			});

			// Registered before execution so that interrupt can find the task as soon as it is
			// queued.
			synchronized (beaconConnectionTasks) {
				beaconConnectionTasks.put(address, beaconConnectionTask);
			}
			executor.execute(beaconConnectionTask);
		} catch (Exception err) {
			// Only reached if building or submitting the connection throws. The holder added by
			// the caller stays in currentLoads in that case.
			mainHandler.post(() -> {
				if (callback != null) {
					callback.onLoadError(address, err);
				}
				synchronized (callbacks) {
					for (Callback cb : callbacks) {
						cb.onLoadError(address, err);
					}
				}
			});

		}
	}

	/**
	 * Global listeners get events for all addresses, and keep getting them until removed.
	 */
	public static void addCallback(Callback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	/**
	 * Removes by equals. A listener that was added twice needs two removals.
	 */
	public static void removeCallback(Callback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	/**
	 * True from the first download request until the connection reports completion or error.
	 */
	public static boolean isLoadInProgress(String address) {
		synchronized (currentLoads) {
			return currentLoads.containsKey(address);
		}
	}

	/**
	 * Has no effect unless a connection for this address is registered. The entry is removed
	 * before interrupt is called on it.
	 */
	public static void interrupt(String address) {
		synchronized (beaconConnectionTasks) {
			if (beaconConnectionTasks.containsKey(address)) {
				beaconConnectionTasks.remove(address).interrupt();
			}
		}
	}

}
