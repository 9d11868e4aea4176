/*
 * Provisions a BLE device with Wi-Fi credentials. It scans for advertising devices, connects over
 * GATT and runs an elliptic-curve key exchange. It then sends encrypted device-info and
 * Wi-Fi-config requests and reports the outcome to the caller's Handler. startScan posts each
 * usable scan result as message 3016, and configWifi starts a 60-second timer and connects. From
 * then on, progress runs through the GATT callbacks: service discovery enables notifications, the
 * descriptor write sends the local public key, and each notification reply triggers the next
 * write. Outgoing messages longer than 17 bytes are split into framed chunks held in queue and
 * sent one per write confirmation.
 */
package com.lorreno.opensdk.bluetooth;

import LogFormatter.ResultDispatcher;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorreno.common.log.LCLogger;
import com.lorreno.opensdk.burypoint.BuryPointManager;
import com.lorreno.opensdk.data.BleDeviceInfo;
import com.lorreno.opensdk.data.CommunalData;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.utils.BleDataUtil;
import com.lorreno.opensdk.utils.CryptoUtil;
import com.lorreno.opensdk.utils.ErrorReplyRunnable;
import com.lorreno.opensdk.utils.IndexedRunnable;
import com.lorreno.opensdk.utils.PayloadBuilder;
import com.lorreno.opensdk.utils.ScanRecordUtil;
import com.lorreno.opensdk.utils.KeyExchangeUtil;
import com.lorreno.opensdk.utils.BleDataCodec;
import com.lorreno.opensdk.utils.ConnectivityUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint({ "LongLogTag", "NewApi", "MissingPermission" })
public class BleManager {
	private BluetoothAdapter mBluetoothAdapter;

	private static final String TAG = "LCOpenSDK-BluetoothHelper";
	private Context mContext;
	private Handler mHandler;

	// GATT service that holds the provisioning characteristics; the write and notify
	// characteristics below must both exist under it, or onServicesDiscovered stops there.
	private String service_uuid = "0000fdd0-0000-1000-8000-00805f9b34fb";
	private String characteristic_write_uuid = "0000fd01-0000-1000-8000-00805f9b34fb";
	private String characteristic_notify_uuid = "0000fd02-0000-1000-8000-00805f9b34fb";
	// Standard Client Characteristic Configuration descriptor; writing the enable-notification
	// value to it makes the device send its replies on the notify characteristic.
	private String uuid_client_characteristic_config_descriptor = "00002902-0000-1000-8000-00805f9b34fb";
	// volatile because these flags are cleared from timer and GATT callback threads through
	// disconnect and read in startScan and connectDeviceBle on the caller's thread.
	private volatile boolean isConnecting = false;
	private volatile boolean isScaning = false;
	// The whole exchange must finish within 60 000 ms of configWifi, or cdt ends it as a timeout.
	private static final int TIME_OUT = 1000 * 60;
	private BluetoothGatt bluetoothGatt;
	// Selectors for writeHandle, in the order the exchange uses them: key exchange, then device
	// info, then Wi-Fi config.
	public static final int WRITE_TYPE_GET_EC_ENCRYPTION = 0x00;
	public static final int WRITE_TYPE_GET_DEVICE_INFO = 0x10;
	public static final int WRITE_TYPE_SET_WIFI_CONFIG = 0x11;

	// Maximum payload bytes per chunk before BleDataUtil.writePacket framing; writeData splits
	// anything longer.
	private int DEFAULT_WRITE_DATA_SPLIT_COUNT = 17;
	private String productId = "";
	private String wifiName = "";
	private String wifiPwd = "";
	private String deviceBleName = "";

	// Local key pair (4A) and the device's public key (4B). sharedSecret derives from privateKey4A
	// and publicKey4B, and once both publicKey4B and sharedSecret are set, incoming replies are
	// decrypted.
	private ECPublicKey publicKey4A;
	private ECPublicKey publicKey4B;
	private ECPrivateKey privateKey4A;
	private byte[] sharedSecret;
	// Framed chunks still to send, head first; totalNum is the chunk count of the current
	// multi-chunk message and lets onCharacteristicWrite decide whether to continue.
	private List<ByteArrayOutputStream> queue = new ArrayList<>();
	private int totalNum;
	// Filled from the device-info reply and handed to the caller in the success message;
	// disconnect does not reset them.
	private String mDid = "";
	private String mPid = "";
	private String mToken = "";

	public BleManager() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is null on hardware without Bluetooth; the constructor only logs that case.
		if (mBluetoothAdapter == null) {
			LCLogger.i(TAG, "bluetooth is unaliable");
		}
	}

	// Started by configWifi; ticks are ignored and only expiry matters. On expiry it tears down
	// the connection, reports a time_out failure and posts what=-1 to the handler.
	private CountDownTimer cdt = new CountDownTimer(TIME_OUT, 1000) {
		@Override
		public void onTick(long l) {

		}

		@Override
		public void onFinish() {
			LCLogger.i(TAG, "CountDownTimer onFinish");
			BleManager.this.disconnect();
			if (mHandler != null) {

				BuryPointManager buryPointManager = BuryPointManager
						.getInstance();
				BuryPointData data = BuryPointData.getInstance()
						.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
						.setStep(CommunalData.Step.End.name())
						.setResult(CommunalData.Result.failure.name())
						.setReason("time_out");
				long timeSpend = System.currentTimeMillis();
				data = ResultDispatcher.applyTime(timeSpend, data);
				ResultDispatcher.dispatch(data, buryPointManager);
				Message message = mHandler.obtainMessage();
				// 配网超时
				message.what = -1;
				message.sendToTarget();
			}
		}
	};

	// Ends one provisioning run. It clears both flags, disconnects and closes the GATT, stops
	// scanning, cancels the timer and drops queued chunks and all key material. Clearing
	// publicKey4B and sharedSecret matters because onCharacteristicChanged decrypts only when both
	// are set, so the next run's key reply is parsed as plaintext.
	private void disconnect() {
		this.isConnecting = false;
		this.isScaning = false;
		LCLogger.i(TAG, "disconnect");
		if (null != bluetoothGatt) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
		}
		if (null != mBluetoothAdapter && null != mBluetoothAdapter.getBluetoothLeScanner()) {
			mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
		}
		if (null != cdt) {
			cdt.cancel();
		}
		if (null != queue) {
			queue.clear();
		}
		this.totalNum = 0;
		this.sharedSecret = null;
		this.privateKey4A = null;
		this.publicKey4A = null;
		this.publicKey4B = null;
	}

	// Posts what=3016 with a BleDeviceInfo for each result whose scan record yields a non-empty
	// pid and whose name is neither empty nor the text "null". Other results are dropped. Nothing
	// here filters repeats of the same address.
	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			
			if (null != result) {
				BluetoothDevice bluetoothDevice = result.getDevice();
				if (null != mHandler && bluetoothDevice != null) {
					BleDeviceInfo bleDevice = new BleDeviceInfo();
					bleDevice.bleName = bluetoothDevice.getName();
					bleDevice.bleAddress = bluetoothDevice.getAddress();
					if (null != result.getScanRecord()) {
						byte[] byteData = ScanRecordUtil.getBytes(result
								.getScanRecord());
						String pid = ScanRecordUtil.getInstance(mContext)
								.parsePid(byteData);
						bleDevice.pid = pid;
						Log.i(TAG,
								"onScanResult:" + ",address:"
										+ bluetoothDevice.getAddress() + ","
										+ "deviceBleName:" + bleDevice.bleName
										+ " ," + pid);
						// 选添加manufacture不为空准备绑定
						if (!TextUtils.isEmpty(pid)
								&& !TextUtils.isEmpty(bleDevice.bleName)
								&& !bleDevice.bleName.equals("null")) {
							Message msg = mHandler.obtainMessage();
							// 扫描结果
							msg.what = 3016;
							msg.obj = bleDevice;
							msg.sendToTarget();
						}
					}
				}
			}
		}
	};

	// Drives the provisioning sequence; each step is started by the previous step's callback, not
	// by the caller.
	BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			bluetoothGatt = gatt;
			// On connect, service discovery continues the chain. On disconnect, the GATT is closed
			// and isConnecting cleared so that connectDeviceBle can connect again.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				bluetoothGatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				isConnecting = false;
				gatt.close();
			}

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			bluetoothGatt = gatt;
			Log.d(TAG, "onServicesDiscovered：->status：" + status);
			// A failed discovery status ends the chain here without any message.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				BluetoothGattService service = gatt.getService(UUID
						.fromString(service_uuid));
				if (service != null) {
					try {
						for (BluetoothGattCharacteristic characteristic : service
								.getCharacteristics()) {
							Log.d(TAG,
									"onServicesDiscovered：characteristic->"
											+ characteristic.getUuid() + ","
											+ characteristic.getWriteType()
											+ ","
											+ characteristic.getProperties());
						}

						BluetoothGattCharacteristic characteristic = service
								.getCharacteristic(
										UUID.fromString(characteristic_notify_uuid));

						BluetoothGattCharacteristic writeCharacteristic = service
								.getCharacteristic(
										UUID.fromString(characteristic_write_uuid));
						// Both characteristics are required: notify carries replies and write
						// carries requests.
						if (characteristic != null && writeCharacteristic != null) {
							// Enabling notification locally is not enough; the CCCD write below
							// asks the device to send notifications, and its completion in
							// onDescriptorWrite starts the key exchange.
							boolean characteristicNotification = gatt
									.setCharacteristicNotification(
											characteristic, true);
							Log.d(TAG,
									"onServicesDiscovered：->characteristicNotification："
											+ characteristicNotification);
							if (characteristicNotification) {
								BluetoothGattDescriptor descriptor = characteristic
										.getDescriptor(UUID
												.fromString(uuid_client_characteristic_config_descriptor));
								if (descriptor != null) {
									descriptor
											.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
									Log.d(TAG,
											"onServicesDiscovered：->writeDescriptor："
													+ gatt.writeDescriptor(descriptor));
								} else {
									onFailed("descriptor is null");
								}
							} else {
								onFailed("notification is false");
							}
						} else {
							onFailed("notify or write is null !" + characteristic + "   write"
									+ writeCharacteristic);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					onFailed("service is null");
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);

			Log.d(TAG, "BluetoothGattCallback：onCharacteristicWrite-->status：" + status
					+ ","+totalNum+","+queue.size());
			// totalNum - queue.size() < totalNum holds while chunks remain. Example with 3 chunks:
			// after the first write, size 2 gives 1<3, so send; size 1 gives 2<3, so send; size 0
			// gives 3<3, false, so stop. After a single-packet write the queue is empty, so
			// nothing follows.
			if (status == BluetoothGatt.GATT_SUCCESS&&(totalNum-queue.size())<totalNum) {
				write();
			}
		}

		@SuppressLint("LongLogTag")
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			// Each notification is one fragment; IndexedRunnable assembles the fragments, and
			// processing continues only when it returns a non-empty array.
			byte[] value = characteristic.getValue();
			LCLogger.i(TAG, "onCharacteristicChanged:" + Arrays.toString(value));
			Map<String, String> map = new HashMap<>();
			try {
				byte[] bytes = BleDataCodec.toKeyBytes(productId);
				byte[] targetValue = IndexedRunnable.getInstance().assemble(value);
				if (targetValue != null && targetValue.length > 0) {
					// Before the key exchange completes, replies are parsed as plaintext.
					// Afterwards the assembled bytes are a UTF-8 string that is decoded and
					// decrypted with sharedSecret and key bytes from productId, mirroring how
					// writeHandle encodes requests.
					if (publicKey4B != null && sharedSecret != null) {
						byte[] decrypted = CryptoUtil.decrypt(CryptoUtil.decode(new String(targetValue, "UTF-8")), sharedSecret, bytes);
						map = ErrorReplyRunnable.parse(decrypted);
					} else {
						map = ErrorReplyRunnable.parse(targetValue);
					}

					LCLogger.i(TAG, "onCharacteristicChanged KEY_METHOD_TYPE:" + map.containsKey("cmdH_cmdL") + "   ,dataMap" + map.containsKey("cmdH_cmdL"));
					// 回复获取密钥
					if (ErrorReplyRunnable.CMD_GET_EC_ENCRYPTION.equals(map.get("cmdH_cmdL"))) {
						if (map.containsKey(ErrorReplyRunnable.KEY_RESULT) && "01".equals(map.get(
								ErrorReplyRunnable.KEY_RESULT))) {
							// 密钥响应失败
							onFailed("01");
							return;
						}
						LCLogger.i(TAG, "onCharacteristicChanged KEY_METHOD_TYPE:" + map.containsKey(ErrorReplyRunnable.KEY_PUBLIC_KEY));
						if (map.containsKey(ErrorReplyRunnable.KEY_PUBLIC_KEY)) {
							LCLogger.i(TAG, "resp GET_EC_ENCRYPTION_PUBLICKEY success");
							String keyString = map
									.get(ErrorReplyRunnable.KEY_PUBLIC_KEY);
							// 判断密钥是否有效
							if (!TextUtils.isEmpty(keyString)
									&& keyString.length() == 128) {
								String x = keyString.substring(0, 64);
								String y = keyString.substring(64);
								publicKey4B = KeyExchangeUtil.createPublicKey(new BigInteger(x, 16), new BigInteger(y, 16));
								// Shared secret from our private key and the device's public key;
								// device info is requested only when it is non-null.
								sharedSecret = KeyExchangeUtil
										.computeSharedSecret(privateKey4A, publicKey4B);

								// 发送获取设备信息
								if (null != sharedSecret) {
									writeHandle(WRITE_TYPE_GET_DEVICE_INFO);
								}
							}
						}
					} else if (ErrorReplyRunnable.CMD_GET_DEVICE_INFO.equals(map.get("cmdH_cmdL"))) {// 回复获取设备信息
						LCLogger.i(TAG, "resp GET_DEVICE_INFO success");
						if (map.containsKey(ErrorReplyRunnable.KEY_PID)) {
							// Each field is optional; a missing field leaves the previous value of
							// mPid, mDid or mToken in place.
							String pid = BleDataCodec.decode(map.get(ErrorReplyRunnable.KEY_PID));
							mPid = pid;
							LCLogger.i(TAG, "pid" + pid);
						}
						if (map.containsKey(ErrorReplyRunnable.KEY_DEVICE_SN)) {
							String deviceSn = BleDataCodec.decode(map.get(ErrorReplyRunnable.KEY_DEVICE_SN));
							mDid = deviceSn;
							LCLogger.i(TAG, " DeviceSn:" + deviceSn);
						}
						if (map.containsKey(ErrorReplyRunnable.KEY_TOKEN)) {
							String token = BleDataCodec.decode(map.get(ErrorReplyRunnable.KEY_TOKEN));
							mToken = token;
							LCLogger.i(TAG, " Token:" + (token == null ? null : "***"));
						}

						// Wi-Fi config is sent after any device-info reply, whether or not the
						// reply carried these fields.
						writeHandle(WRITE_TYPE_SET_WIFI_CONFIG);
					} else if (ErrorReplyRunnable.CMD_SET_WIFI_CONFIG
							.equals(map.get("cmdH_cmdL"))) {// 配网
						// 回复配网成功
						LCLogger.i(TAG, "resp SET_WIFI_CONFIG success" + map.get(
								"cmdH_cmdL") + "SET_WIFI_CONFIG:" + ErrorReplyRunnable.CMD_SET_WIFI_CONFIG);

						// Result "01" means the device rejected the Wi-Fi settings: the failure is
						// reported, what=-1 is posted and the run stops. Otherwise success is
						// reported and the device identity is posted as what=3017.
						if (map.containsKey(ErrorReplyRunnable.KEY_RESULT) && "01".equals(map.get(
								ErrorReplyRunnable.KEY_RESULT))) {
							// 配网失败
							BuryPointManager buryPointManager = BuryPointManager
									.getInstance();
							BuryPointData data = BuryPointData.getInstance()
									.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
									.setStep(CommunalData.Step.End.name())
									.setResult(CommunalData.Result.failure.name())
									.setReason("set_wifi_config_error");
							long timeSpend = System.currentTimeMillis();
							// Elapsed time is measured from the start time held by BuryPointData.
							data = data.setTimeSpend(timeSpend
									- BuryPointData.getInstance().getStartTime()).setTime(
									timeSpend);
							buryPointManager.report(data);
							if (null != mHandler) {
								Message msg = mHandler.obtainMessage();
								msg.what = -1;
								msg.sendToTarget();
							}
							stop();
							return;
						} else {
							BuryPointManager buryPointManager = BuryPointManager
									.getInstance();
							BuryPointData data = BuryPointData.getInstance()
									.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
									.setStep(CommunalData.Step.End.name())
									.setResult(CommunalData.Result.success.name());
							long timeSpend = System.currentTimeMillis();
							data = data.setTimeSpend(timeSpend
									- BuryPointData.getInstance().getStartTime()).setTime(
									timeSpend);
							buryPointManager.report(data);
						}

						if (null != mHandler) {
							BleDeviceInfo bleDevice = new BleDeviceInfo();
							bleDevice.did = mDid;
							bleDevice.pid = mPid;
							bleDevice.token = mToken;
							Message msg = mHandler.obtainMessage();
							// 配网成功
							msg.what = 3017;
							msg.obj = bleDevice;
							msg.sendToTarget();
						}

						// stop cancels the timer, so a finished run no longer reports a timeout.
						stop();

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			Log.d(TAG, "BluetoothGattCallback：onCharacteristicRead-->status："
					+ status);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
			Log.d(TAG, "BluetoothGattCallback：onDescriptorRead-->status：" + status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			Log.d(TAG,
					"BluetoothGattCallback：onDescriptorWrite-->status：" + status);
			// A successful CCCD write means the device will notify, so the first request, the key
			// exchange, is sent now.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				writeHandle(WRITE_TYPE_GET_EC_ENCRYPTION);
			}
		}

	};

	// Only logs the reason; no message reaches the handler from here.
	private void onFailed(String content) {
		LCLogger.i(TAG, "onFailed content:" + content);
	}

	private void gotoBindDevice() {
	}

	/**
	 * 配网入口
	 * 
	 * @param productId
	 *            产品id
	 * @param wifiName
	 *            wifi名
	 * @param wifiPwd
	 *            wifi密码
	 * @param deviceBleName
	 *            蓝牙名
	 * @param address
	 *            蓝牙设备地址
	 * @param handler
	 *            回调入口
	 */
	public void configWifi(String productId, String wifiName, String wifiPwd,
			String deviceBleName, String address, Handler handler) {
		// Stores the credentials and identity that writeHandle uses later, then starts the timeout
		// before connecting so the whole exchange is bounded. The connection uses mContext, which
		// is set by startScan.
		this.productId = productId;
		this.wifiName = wifiName;
		this.wifiPwd = wifiPwd;
		this.deviceBleName = deviceBleName;
		this.mHandler = handler;

		cdt.start();
		this.connectDeviceBle(address);
	}

	/**
	 * 连接ble
	 * 
	 * @param targetAddress
	 *            目标地址
	 */
	public synchronized void connectDeviceBle(String targetAddress) {
		LCLogger.i(TAG, "connectDeviceBle:" + targetAddress + "  ," + isConnecting);

		// A Connect step is reported on every call, even when a connection is already in progress.
		BuryPointManager buryPointManager = BuryPointManager.getInstance();
		BuryPointData data = BuryPointData.getInstance()
				.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
				.setStep(CommunalData.Step.Connect.name());
		long timeSpend = System.currentTimeMillis();
		data = data.setTimeSpend(timeSpend - BuryPointData.getInstance().getStartTime()).setTime(
				timeSpend);
		buryPointManager.report(data);
		// Opens a connection only when none is active. isConnecting is set before the attempt and
		// stays true until disconnect or a disconnected state, including when connectGatt throws
		// here.
		if (!isConnecting) {
			this.isConnecting = true;
			try {
				// autoConnect false makes a direct connection; transport 2 requests an LE
				// connection.
				bluetoothGatt = mBluetoothAdapter.getRemoteDevice(targetAddress).connectGatt(
						mContext, false, gattCallback, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 绑定蓝牙
	 */
	public void bond(String address) {
		// createBond is looked up by reflection and invoked on the device; any failure, including
		// an invalid address, is only printed.
		try {
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

			Method createBondMethod = BluetoothDevice.class
					.getMethod("createBond");
			createBondMethod.invoke(device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证已绑定的蓝牙
	 */
	public BluetoothDevice checkBondedDevice(String deviceBleName) {
		// Returns the first bonded device whose name exactly equals deviceBleName, or null for an
		// empty name or no match.
		LCLogger.i(TAG, "checkBondedDevice deviceBleName:" + deviceBleName);
		BluetoothDevice bondedDevice = null;
		if (TextUtils.isEmpty(deviceBleName)) {
			return bondedDevice;
		}
		Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
		if (null != bondedDevices && bondedDevices.size() > 0) {
			Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
			while (iterator.hasNext()) {
				BluetoothDevice next = iterator.next();
				System.out.println(next);
				if (deviceBleName.equals(next.getName())) {
					return next;
				}
			}
		}
		return bondedDevice;
	}

	/**
	 * 开始扫描蓝牙
	 */
	private void scanBluetooth() {
		LCLogger.i(TAG, "scanBluetooth");

		// Reports a Scan step, then starts an unfiltered LE scan whose results arrive in
		// scanCallback until stop or stopSearchDevice.
		BuryPointManager buryPointManager = BuryPointManager.getInstance();
		BuryPointData data = BuryPointData.getInstance()
				.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
				.setStep(CommunalData.Step.Scan.name());
		long timeSpend = System.currentTimeMillis();
		data = ResultDispatcher.applyTime(timeSpend, data);
		ResultDispatcher.dispatch(data, buryPointManager);

		isScaning = true;
		mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
	}

	/**
	 * 开始扫描蓝牙
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            回调入口
	 */
	public void startScan(Context context, Handler handler) {
		// Sets the context and handler used by every later step and resets the tracking data with
		// a Start step. deviceBleName and productId here are whatever the last configWifi set, or
		// empty strings on the first run.
		this.mContext = context;
		this.mHandler = handler;

		BuryPointManager buryPointManager = BuryPointManager.getInstance();
		BuryPointData data = BuryPointData.getInstance()
				.reset()
				.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
				.setStep(CommunalData.Step.Start.name())
				.setDeviceBleName(deviceBleName)
				.setProductId(productId)
				.setTime(System.currentTimeMillis());
		buryPointManager.report(data);
		// 判断网络是否连接
		if (!ConnectivityUtil.isNetworkConnected(context)) {
			mHandler.obtainMessage(1005)
					.sendToTarget();
			return;
		}
		// 判断是否开启蓝牙
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
			mHandler.obtainMessage(1006)
					.sendToTarget();
			LCLogger.i(TAG, "bluetooth is not enable");
			return;
		}

		// No scan starts while a connection or another scan is active.
		if (!this.isConnecting && !this.isScaning) {
			LCLogger.i(TAG, "startScan ");
			scanBluetooth();
		} else {
			LCLogger.i(TAG,
					"bluetooth startScan isConnecting:" + isConnecting
							+ ",isScaning:" + this.isScaning);
		}

	}

	public void stop() {
		disconnect();
	}

	// Stops scanning only; the connection, timer and keys are left as they are.
	public void stopSearchDevice() {
		if (mBluetoothAdapter != null) {
			this.isScaning = false;
			mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
		}
	}

	// Sends the queue head on the write characteristic and removes it. The next chunk goes out
	// from onCharacteristicWrite once this write is confirmed, because a GATT client runs one
	// write at a time. The head is removed whether or not writeCharacteristic accepted it.
	private void write() {

		BluetoothGattService service = bluetoothGatt.getService(UUID
				.fromString(service_uuid));
		BluetoothGattCharacteristic writeCharacteristic = service
				.getCharacteristic(UUID.fromString(characteristic_write_uuid));
		Log.d(TAG, "onServicesDiscovered：characteristic->"+"position:0"+"  ," + writeCharacteristic.getUuid() + ","
				+ writeCharacteristic.getWriteType() + ","
+ writeCharacteristic.getProperties());
		writeCharacteristic.setValue(queue.get(0).toByteArray());
		LCLogger.i(TAG,
				"writeCharacteristic data :" +Arrays.toString(writeCharacteristic.getValue()));
		boolean isWrite = bluetoothGatt
				.writeCharacteristic(writeCharacteristic);
		queue.remove(0);
		LCLogger.i(TAG,
				"writeCharacteristic isWrite:" + isWrite+","+bluetoothGatt.getDevice()+","+bluetoothGatt.getServices());
	
	}

	// Payloads up to 17 bytes go as one packet with opt 0x05. Longer ones are cut into 17-byte
	// chunks with a shorter last chunk, each framed with an opt marking first (0x01), middle
	// (0x02) or last (0x04). Example: 40 bytes gives 2 remainder 6, so totalNum=3, with chunks 17,
	// 17, 6 and opts 0x01, 0x02, 0x04; 34 bytes gives totalNum=2 with opts 0x01, 0x04.
	private void writeData(byte[] content) throws Exception {
		LCLogger.i(TAG, "writeCharacter:" + content.length);
		LCLogger.i(TAG,
				"writeCharacter data:" + Arrays.toString(content));

		int contentLength = content.length;
		// 写指定服务下的通道
		int companyHeadWriteMax = DEFAULT_WRITE_DATA_SPLIT_COUNT;
		if (contentLength > companyHeadWriteMax) {

			if (content.length % companyHeadWriteMax != 0) {
				totalNum = content.length / companyHeadWriteMax + 1;
			} else {
				totalNum = content.length / companyHeadWriteMax;
			}
			
			LCLogger.i(TAG, "writeData total num:" + totalNum);
			for (int i = 0; i < totalNum; i++) {
				byte[] payLoad;
				int opt = 0;
				if (i == (totalNum-1)) {
					opt = 0x04;
					payLoad = new byte[content.length - i
							* companyHeadWriteMax];
					System.arraycopy(content, i * companyHeadWriteMax, payLoad,
							0, content.length - i * companyHeadWriteMax);
				} else {
					opt = 0x02;
					payLoad = new byte[companyHeadWriteMax];
					System.arraycopy(content, i * companyHeadWriteMax, payLoad,
							0, companyHeadWriteMax);
				}
				// This runs after the last-chunk check, so first takes precedence; a first chunk
				// is never also last, because a length above 17 always yields at least two chunks.
				if (i == 0) {
					opt = 0x01;
				}

				ByteArrayOutputStream byteData = new ByteArrayOutputStream();
				DataOutputStream os = new DataOutputStream(byteData);

				BleDataUtil.writePacket(byteData, os, opt, payLoad);

				queue.add(byteData);
			}
			
			// Only the first chunk is sent here; the rest follow from onCharacteristicWrite.
			write();
		} else {
			// A single packet is written directly, without the queue, and totalNum keeps its
			// previous value.
			BluetoothGattService service = bluetoothGatt.getService(UUID
					.fromString(service_uuid));
			BluetoothGattCharacteristic writeCharacteristic = service
					.getCharacteristic(UUID
							.fromString(characteristic_write_uuid));
			Log.d(TAG, "onServicesDiscovered：characteristic->"
					+ writeCharacteristic.getUuid() + ","
					+ writeCharacteristic.getWriteType() + ","
					+ writeCharacteristic.getProperties());

			int opt = 0x05;
			ByteArrayOutputStream byteData = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(byteData);
			BleDataUtil.writePacket(byteData, os, opt, content);
			writeCharacteristic.setValue(byteData.toByteArray());
			boolean isWrite = bluetoothGatt
					.writeCharacteristic(writeCharacteristic);
			LCLogger.i(TAG, "writeCharacteristic:" + isWrite);
		}

	}

	// Builds and sends the request for one step; an exception anywhere is printed and that step is
	// dropped.
	public void writeHandle(int type) {
		try {
			Log.d(TAG, "writeHandle：->type：" + type);
			switch (type) {
			case WRITE_TYPE_GET_EC_ENCRYPTION:
				// A fresh key pair is made for each key exchange, and the encoded public key is
				// the whole request.
				initEccPublicKey();

				Log.d(TAG, "writeHandle：WRITE_TYPE_GET_EC_ENCRYPTION->publicKey length："
						+ (publicKey4A.getW().getAffineX().toString(16) + publicKey4A
								.getW().getAffineY().toString(16)).length());
				writeData(BleDataCodec.encodePublicKey(publicKey4A));

				break;
			case WRITE_TYPE_GET_DEVICE_INFO:
				Log.d(TAG, "writeHandle：WRITE_TYPE_GET_DEVICE_INFO->sharedSecret："
						+ sharedSecret);
				// Without a shared secret, no device-info request is sent.
				if (null != sharedSecret) {

					String payload = PayloadBuilder.buildDeviceInfoRequest();
					payload = CryptoUtil.encode(CryptoUtil.encrypt(payload, sharedSecret,
							BleDataCodec.toKeyBytes(productId)));
					// Newlines are removed from the encoded text so the device receives one
					// continuous string.
					payload = payload.replace("\n", "");
					writeData(payload.getBytes());
					
				}
				break;
			case WRITE_TYPE_SET_WIFI_CONFIG:
				Log.d(TAG, "writeHandle：WRITE_TYPE_SET_WIFI_CONFIG->sharedSecret："
						+ sharedSecret);

				String payload = PayloadBuilder.buildWifiConfig(wifiName, wifiPwd);

				payload = CryptoUtil.encryptToString(payload, sharedSecret,
						BleDataCodec.toKeyBytes(productId));
				// If the encoded text ends with a newline, every newline is removed, not only the
				// last one.
				if (payload.endsWith("\n")) {
					payload = payload.replace("\n", "");
				}
				writeData(payload.getBytes());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reports a Config step, then generates key pairs until the hex X and Y coordinates together
	// are 128 characters. toString(16) drops leading zeros, so a coordinate starting with a zero
	// nibble prints as 63 digits. Only pairs where both coordinates print as 64 digits are kept,
	// matching the 64+64 split used when reading the device's key.
	private void initEccPublicKey() throws Exception {
		LCLogger.i(TAG, "initEccPublicKey  start");
		BuryPointManager buryPointManager = BuryPointManager.getInstance();
		BuryPointData data = BuryPointData.getInstance()
				.setEvent(CommunalData.BuryPointEvent.BlueTooth.name())
				.setStep(CommunalData.Step.Config.name());
		data = ResultDispatcher.applyTime(System.currentTimeMillis(), data);
		ResultDispatcher.dispatch(data, buryPointManager);

		ECPublicKey publicKey;
		Map<String, Object> keyPair = null;
		ECPrivateKey privateKey = null;
		// 重新生成密钥对,直到公钥坐标的十六进制长度为128
		do {

			keyPair = KeyExchangeUtil.generateKeyPair();
			publicKey = KeyExchangeUtil.getPublicKey(keyPair);
			privateKey = KeyExchangeUtil.getPrivateKey(keyPair);
		} while ((publicKey.getW().getAffineX().toString(16) + publicKey
				.getW().getAffineY().toString(16)).length() != 128);

		publicKey4A = publicKey;
		privateKey4A = privateKey;
		LCLogger.i(TAG,
				"initEccPublicKey  end  x:" + publicKey4A.getW().getAffineX().toString(16));

		LCLogger.i(TAG,
				"initEccPublicKey  end  y:" + publicKey4A.getW().getAffineY().toString(16));

	}

}
