/*
 * Finds a BLE lock by its advertised name and serial, connects to it over GATT, turns on
 * notifications and then sends a bind, login or unlock packet, reporting progress to a Handler the
 * caller supplies. A caller first runs startBleLockConnect, which scans under a countdown until a
 * result's name and parsed serial match, and keeps that device; then startBleLockBind,
 * startBleLockLogin or startBleLockOpen connects to it. The GATT callbacks chain the rest:
 * connection leads to service discovery, discovery to the notification descriptor write, and a
 * successful descriptor write to writeHandle, which builds and writes the packet for the stored
 * operate. Replies arrive as notifications, are decrypted with the static uid and passed to
 * BleManager.handleNotify with the same Handler. Progress goes out as what=1 when the device is
 * ready and what=2 with an Integer code on failure.
 */
package com.lorreno.opensdk.bleLock;

import app.video.encoder.LogMessageBuilder;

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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lorreno.common.log.LCLogger;
import com.lorreno.opensdk.utils.BleCommandUtil;
import com.lorreno.opensdk.utils.BleDataUtil;
import com.lorreno.opensdk.utils.BleManager;
import com.lorreno.opensdk.utils.CryptoUtil;
import com.lorreno.opensdk.utils.MD5Utils;
import com.lorreno.opensdk.utils.PermissionUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SuppressLint({"LongLogTag", "NewApi"})
public class BleLockHelper {
    // Static, so every instance shares it; each of the bind, login and open start methods resets
    // it to false, and a disconnect while it is still false posts what=2 with 1002. No code in
    // this class sets it to true.
    public static boolean getOperateResult = false;

    // Values for operate; writeHandle switches on them to pick the packet.
    public static final String WRITE_TYPE_SET_DEVICE_LOCK_LOGIN = "WRITE_TYPE_SET_DEVICE_LOCK_LOGIN";

    // Notify characteristic under the fff0 service; onServicesDiscovered subscribes to it before
    // any command is written, so replies reach onCharacteristicChanged.
    private String characteristic_notify_uuid = "0000fff2-0000-1000-8000-00805f9b34fb";

    // Write characteristic; writeData looks it up again on every write instead of keeping a
    // reference.
    private String characteristic_write_uuid = "0000fff1-0000-1000-8000-00805f9b34fb";

    private String service_uuid = "0000fff0-0000-1000-8000-00805f9b34fb";

    // In this class totalNum and queue are only logged in onCharacteristicWrite and reset in
    // disconnect.
    private int totalNum;

    private List<ByteArrayOutputStream> queue = new ArrayList<>();

    public static final String WRITE_TYPE_SET_DEVICE_LOCK_OPEN = "WRITE_TYPE_SET_DEVICE_LOCK_OPEN";

    private String operate;

    // Bytes of the stored secret data after its first 10, filled by startBleLockOpen and sent as
    // the unlock packet payload.
    private byte[] unLockRandom;

    // Name a scan result must carry; init rebuilds it from preBleName and the bind state.
    private String deviceBleName = "";

    private String productId = "";

    BleManager manager;

    private byte[] bindToken;

    private byte[] loginToken;

    public static final String WRITE_TYPE_SET_DEVICE_LOCK_BIND = "WRITE_TYPE_SET_DEVICE_LOCK_BIND";

    private String uuid_client_characteristic_config_descriptor = "00002902-0000-1000-8000-00805f9b34fb";

    private Handler mHandler;

    // Packets longer than this many bytes go through BleCommandUtil.sendSplit; packets of this
    // size or smaller are written in one call.
    private int DEFAULT_WRITE_DATA_SPLIT_COUNT = 20;

    private boolean isBind = false;

    private String deviceId = "";

    private BluetoothDevice bluetoothDevice;

    // Static, so the value set by startBleLockLogin or startBleLockBind is also the one
    // startBleLockOpen, writeHandle and the notify decryption use.
    private static String uid;

    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothGatt bluetoothGatt;

    private Context mContext;

    // Static, initially 60 seconds in milliseconds; startBleLockConnect replaces it with its
    // parsed timeout string.
    private static int TIME_OUT = 60*1000;

    private static final String TAG = "LCOpenSDK-BleLockHelper";

    private String preBleName = "";

    // Created anew by each scanBluetooth call; onFinish and disconnect use it to cancel an LE scan
    // start that is still pending.
    private Handler scanDelayHandler;

    // Starts the LE scan that feeds scanCallback; scanBluetooth posts it 3000 ms after classic
    // discovery starts.
    private final Runnable startScanRunnable = new Runnable() {
        public void run() {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        }
    };

    // Ticks every second; if no matching device cancels it first, on finish it cancels the pending
    // scan start, stops the LE scan and posts what=2 with 1001. With no Handler set it does
    // nothing on finish.
    private CountDownTimer cdt = new CountDownTimer(TIME_OUT, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LCLogger.i(TAG, "CountDownTimer onTick:" + millisUntilFinished);
        }
        @Override
        public void onFinish() {
            LCLogger.i(TAG, "CountDownTimer onFinish");
            if (mHandler != null) {
                if (scanDelayHandler != null) {
                    scanDelayHandler.removeCallbacks(startScanRunnable);
                }
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
                mHandler.obtainMessage(2, 1001).sendToTarget();
            }
        }
    };

    public static String getUid() {
        return uid;
    }

    // Accepts a result only when its name equals deviceBleName and the serial parsed from its
    // advertisement equals deviceId; only then does it cancel the timeout, stop scanning, keep the
    // device and post what=1.
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            LCLogger.i(TAG, "onScanResult:,device:" + device.getName() + ",address:" + device.getAddress() + ",deviceBleName:" + deviceBleName);
            try {
                // Skips devices with no name and those whose name is the literal text null.
                if (!TextUtils.isEmpty(device.getName()) && !device.getName().equals("null")) {
                    LCLogger.i(TAG, "device:" + device.getAddress() + "  " + device.getName() + "  ,deviceBleName:" + deviceBleName);
                    if (device.getName().equals(deviceBleName)) {
                        // Uses the data under the first manufacturer key in the scan record,
                        // whatever that key is.
                        byte[] broadcastData = (byte[]) result.getScanRecord().getManufacturerSpecificData()
                                .get(result.getScanRecord().getManufacturerSpecificData().keyAt(0));
                        LCLogger.i(TAG, "蓝牙名称已匹配：deviceBleName:" + deviceBleName);
                        try {
                            String deviceBleSn = BleManager.getInstance(mContext).parseSn(broadcastData);
                            LCLogger.i(TAG, "广播包解析结果———>deviceBleSn:" + deviceBleSn + "，上层入参———>deviceId：" + deviceId + "，是否一致：" + deviceBleSn.equals(deviceId));
                            if (deviceBleSn.equals(deviceId)) {
                                LCLogger.i(TAG, "sn已匹配：deviceBleName:" + deviceBleName);
                                if (cdt != null) {
                                    cdt.cancel();
                                }
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                                bluetoothDevice = device;
                                if (mHandler != null) {
                                    mHandler.obtainMessage(1).sendToTarget();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Keeps the default adapter, which is null when the hardware has no Bluetooth; only a log
    // marks that case.
    public BleLockHelper() {
        // Initializes Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            LCLogger.i(TAG, "bluetooth is unaliable");
        }
    }

    // Closes the current GATT client but, unlike disconnect, keeps the found device, the scan
    // state and the timer, so a later start call can reconnect without scanning.
    private void disconnectGatt() {
        LCLogger.i(TAG, "disconnect");
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
    }

    // Full teardown: closes GATT, cancels the delayed and running scans and the timeout, clears
    // the write queue, and forgets the device so the next startBleLockConnect has to scan again.
    private void disconnect() {
        LCLogger.i(TAG, "disconnect");
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        if (scanDelayHandler != null) {
            scanDelayHandler.removeCallbacks(startScanRunnable);
        }
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        if (cdt != null) {
            cdt.cancel();
        }
        if (queue !=null) {
            queue.clear();
        }
        totalNum = 0;
        bluetoothDevice = null;
    }

    // Each callback starts the next step, and every failure path here ends in a disconnect whose
    // callback posts the error code.
    BluetoothGattCallback gattCallback =
        new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt,
                                                int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                // connectDeviceBle keeps the return value of connectGatt, so stop() can close a
                // link still connecting. This callback sets the same client again.
                bluetoothGatt = gatt;
                LCLogger.d(TAG, "BluetoothGattCallback：onConnectionStateChange-->status：" + status + "操作成功； newState：" + newState );
                // Services can only be read after discovery, so nothing is written until
                // onServicesDiscovered runs.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LCLogger.i(TAG, "设备连接上 开始扫描服务");
                    gatt.discoverServices();
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LCLogger.i(TAG, "连接断开");
                    LCLogger.i(TAG, "是否获取到设备返回结果------getOperateResult："+getOperateResult);
                    LCLogger.i(TAG, "当前操作------operate："+operate);
                    // Closes the client so it is not reused; bluetoothDevice stays set for a later
                    // start call.
                    disconnectGatt();
                    // A drop before getOperateResult turns true is reported as what=2 with 1002,
                    // including drops caused by onFailed.
                    if (!getOperateResult) {
                        if (mHandler != null) {
                            mHandler.obtainMessage(2, 1002).sendToTarget();
                        }
                    }
                }
            }
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                bluetoothGatt = gatt;
                LCLogger.d(TAG, "onServicesDiscovered：->status：" + status );
                // A failed discovery goes no further: no packet is sent and this branch posts no
                // error.
                if (status ==  BluetoothGatt.GATT_SUCCESS) {
                    BluetoothGattService service =
                        gatt.getService(UUID.fromString(service_uuid));
                    if (service != null) {
                        try {
                            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                LCLogger.d(TAG, "onServicesDiscovered：characteristic->" + characteristic.getUuid() + "," + characteristic.getWriteType() + "," + characteristic.getProperties());
                            }
                            BluetoothGattCharacteristic notify =
                                service.getCharacteristic(
                                    UUID.fromString(characteristic_notify_uuid));
                            BluetoothGattCharacteristic write =
                                service.getCharacteristic(
                                    UUID.fromString(characteristic_write_uuid));
                            // Both characteristics must exist; a missing one goes to onFailed,
                            // which disconnects.
                            if (notify != null & write != null) {
                                // Enabling notification on the client alone is not enough; the
                                // 0x2902 descriptor must also hold the enable value, which is
                                // written next.
                                boolean characteristicNotification =
                                    gatt.setCharacteristicNotification(
                                        notify, true);
                                LCLogger.d(TAG, "onServicesDiscovered：->characteristicNotification：" + characteristicNotification);
                                if (characteristicNotification) {
                                    BluetoothGattDescriptor descriptor =
                                        // 因为是Descriptor的UUID，我们也使用 0x2902
                                        notify.getDescriptor(
                                            UUID.fromString(
                                                uuid_client_characteristic_config_descriptor));
                                    if (descriptor != null) {
                                        // 设置标识，启用 "通知"
                                        descriptor.setValue(
                                            BluetoothGattDescriptor
                                                .ENABLE_NOTIFICATION_VALUE);
                                        // The command waits for onDescriptorWrite, so the
                                        // subscription is in place before the lock can answer.
                                        boolean writeDescriptor = gatt.writeDescriptor(descriptor);
                                        LCLogger.d(TAG, "onServicesDiscovered：->writeDescriptor：" + writeDescriptor);
                                    } else onFailed("descriptor is null");
                                } else onFailed("notification is false");
                            } else onFailed("notify or write is null !" + notify + "   write" + write);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else onFailed("service is null");
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
                LogMessageBuilder.logStatus(status, "BluetoothGattCallback：onDescriptorRead-->status：", TAG);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                LogMessageBuilder.logStatus(status, "BluetoothGattCallback：onDescriptorWrite-->status：", TAG);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Only a successful descriptor write starts the command; after a failed one
                    // the link stays open with nothing sent.
                    writeHandle(operate);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                StringBuilder builder = LogMessageBuilder.buildStatusBuilder(status, "BluetoothGattCallback：onCharacteristicWrite-->status：", ",");
                // queue and totalNum are only logged here; finishing one write does not start
                // another from this callback.
                builder.append(totalNum).append(",").append(queue.size());
                LCLogger.d(TAG, builder.toString());
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                // Each notification is decrypted with the static uid, then handed with the
                // caller's Handler to BleManager, so its results reach the same target as the
                // status messages.
                byte[] bytes =
                    BleManager.getInstance(mContext).decryptNotify(uid, characteristic.getValue());
                LCLogger.i(TAG, "是否获取到设备回调数据：onCharacteristicChanged:" + !Arrays.toString(bytes).isEmpty());
                try {
                    // bluetoothDevice comes from the scan; if disconnect has cleared it, the
                    // address call throws and the catch drops this notification.
                    BleManager.getInstance(mContext).handleNotify(bytes, mHandler, bluetoothDevice.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                LogMessageBuilder.logStatus(status, "BluetoothGattCallback：onCharacteristicRead-->status：", TAG);
            }
        };

    // Flushes pending LE results, restarts classic discovery, then posts the LE scan start 3000 ms
    // later on a Handler bound to the calling thread's looper.
    private void scanBluetooth() {
        LCLogger.i(TAG, "scanBluetooth");
        mBluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(scanCallback);
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
        scanDelayHandler = new android.os.Handler();
        scanDelayHandler.postDelayed(
            startScanRunnable,
            3000);
    }

    // Stores the request and derives deviceBleName from preBleName with suffix _B1 when bound and
    // _B0 otherwise, joined by LogMessageBuilder.buildName.
    private void init(Context context, String sn,String productId, Handler handler) {
        mContext = context;
        this.deviceId = sn;
        if (isBind) {
            deviceBleName = LogMessageBuilder.buildName(preBleName, "_B1", new StringBuilder());
        } else {
            deviceBleName = LogMessageBuilder.buildName(preBleName, "_B0", new StringBuilder());
        }
        this.productId = productId;
        mHandler = handler;
    }

    // Logs, then drops the link, so the disconnect callback posts what=2 with 1002.
    private void onFailed(String content) {
        LCLogger.i(TAG, "onFailed content:"+content);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    // Closes any earlier client first, then opens a direct LE connection (autoConnect false) to
    // the address; errors such as an invalid address are only printed.
    public synchronized void connectDeviceBle(String address) {
        try {
            disconnectGatt();
            bluetoothGatt = mBluetoothAdapter
                .getRemoteDevice(address)
                .connectGatt(
                    mContext,
                    false,
                    gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Looks up the write characteristic on the current client; it is only reached through
    // writeHandle after discovery found the service.
    private void writeData(byte[] data, boolean getResult) {
        BluetoothGattCharacteristic writeCharacteristic =
            bluetoothGatt
                .getService(UUID.fromString(service_uuid))
                .getCharacteristic(UUID.fromString(characteristic_write_uuid));
        // Example: a 20-byte packet is written whole, while a 21-byte one goes to sendSplit, which
        // hands chunks to the Handler below.
        if (data.length > DEFAULT_WRITE_DATA_SPLIT_COUNT) {
            LCLogger.d(TAG, "onServicesDiscovered：characteristic->" + writeCharacteristic.getUuid() + "," + writeCharacteristic.getWriteType() + "," + writeCharacteristic.getProperties());
            // The Handler needs a looper on this thread, and Looper.loop then runs it so the chunk
            // messages are processed; loop keeps this thread busy until the looper quits.
            Looper.prepare();
            BleCommandUtil.sendSplit(getResult, data, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The bytes written are the chunk carried in msg.obj, as is.
                    if (msg.what == 1) {
                        writeCharacteristic.setValue((byte[]) msg.obj);
                        boolean writeCharacteristic1 = bluetoothGatt.writeCharacteristic(writeCharacteristic);
                        LCLogger.i(TAG, "writeCharacteristic:" + writeCharacteristic1);
                    }
                }
            });
            Looper.loop();
        } else {
            // The write result is only logged; a false return is neither retried nor reported.
            writeCharacteristic.setValue(data);
            boolean isWrite =
                bluetoothGatt.writeCharacteristic(writeCharacteristic);
            LCLogger.i(
                TAG,
                "writeCharacteristic isWrite:" + isWrite+","+bluetoothGatt.getDevice()+","+bluetoothGatt.getServices());
        }
    }

    // Needs the device kept by startBleLockConnect; if it is missing, Bluetooth is off or
    // permission is absent, it posts what=2 with 1005. A uid shorter than two characters posts
    // what=2 with 1, since writeHandle reads its last two. Otherwise it connects, and the
    // callbacks send the packet chosen by operate.
    public synchronized void startBleLockLogin(Context context, String sn,String productId,String uid, Handler handler, String operate) {
        init(context, sn,productId, handler);
        BleLockHelper.uid = uid;
        this.operate = operate;
        getOperateResult = false;
        LCLogger.i(TAG, "startScan  bluetoothDevice:"+bluetoothDevice);
        if (!PermissionUtil.hasBluetoothPermission(context)
            || !mBluetoothAdapter.isEnabled() || bluetoothDevice == null) {
            LCLogger.i(
                TAG, "bluetooth is not enable：Reason------> !PermissionHelper.hasBluetoothPermission(mContext)：" + !PermissionUtil.hasBluetoothPermission(context) + "!mBluetoothAdapter.isEnabled()：" + !mBluetoothAdapter.isEnabled() + "bluetoothDevice == null：" + (bluetoothDevice == null));
            if (mHandler != null) {
                mHandler.obtainMessage(2, 1005).sendToTarget();
            }
        } else {
            if (uid.length() >= 2) {
                connectDeviceBle(bluetoothDevice.getAddress());
            } else {
                if (mHandler != null) {
                    mHandler.obtainMessage(2, 1).sendToTarget();
                }
            }
        }
    }

    // Must run before the bind, login or open calls, which connect to the device it finds. A
    // changed bind state tears everything down because the expected name suffix changes; a new
    // serial alone only forgets the device. With a device still kept it posts what=1 at once,
    // without scanning.
    public void startBleLockConnect(Context context, String sn, String productId, String bleName, boolean bindState, String timeout, Handler handler) {
        if (isBind != bindState) {
            disconnect();
        } else if (!TextUtils.equals(deviceId, sn)) {
            bluetoothDevice = null;
        }
        preBleName = bleName;
        isBind = bindState;
        // The timeout must be a decimal integer string in milliseconds; anything else throws
        // NumberFormatException to the caller.
        TIME_OUT = Integer.parseInt(timeout);
        init(context, sn,productId, handler);
        LCLogger.i(TAG, "startScan  bluetoothDevice:"+bluetoothDevice);
        if (!PermissionUtil.hasBluetoothPermission(context)
            || !mBluetoothAdapter.isEnabled()) {
            LCLogger.i(TAG, "bluetooth is not enable");
            mHandler.obtainMessage(2, 1005).sendToTarget();
        } else {
            if (bluetoothDevice == null) {
                cdt.start();
                scanBluetooth();
            } else {
                if (mHandler != null) {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

    // Same checks and codes as startBleLockLogin; the stored operate decides which packet
    // writeHandle sends once notifications are on.
    public synchronized void startBleLockBind(Context context, String sn, String productId, String uid, Handler handler, String operate) {
        init(context, sn,productId, handler);
        BleLockHelper.uid = uid;
        this.operate = operate;
        getOperateResult = false;
        LCLogger.i(TAG, "startScan  bluetoothDevice:"+bluetoothDevice);
        if (!PermissionUtil.hasBluetoothPermission(context)
            || !mBluetoothAdapter.isEnabled() || bluetoothDevice == null) {
            LCLogger.i(TAG,
                    "bluetooth is not enable：Reason------> !PermissionHelper.hasBluetoothPermission(mContext)："
                    + !PermissionUtil.hasBluetoothPermission(context)
                    + "!mBluetoothAdapter.isEnabled()："
                    + !mBluetoothAdapter.isEnabled()
                    + "bluetoothDevice == null："
                    + (bluetoothDevice == null));
            if (mHandler != null) {
                mHandler.obtainMessage(2, 1005).sendToTarget();
            }
        } else {
            if (uid.length() >= 2) {
                connectDeviceBle(bluetoothDevice.getAddress());
            } else {
                if (mHandler != null) {
                    mHandler.obtainMessage(2, 1).sendToTarget();
                }
            }
        }
    }

    // Does not set uid, so tokens and keys are saved under the uid from the last login or bind
    // call. If either token is missing, it posts what=2 with 1001.
    public synchronized void startBleLockOpen(Context context, String sn, String productId, String loginTokenBase64, String bindTokenBase64, Handler handler, String operate) {
        init(context, sn, productId, handler);
        this.operate = operate;
        getOperateResult = false;
        LCLogger.i(TAG, "startScan  bluetoothDevice:"+bluetoothDevice);
        if (!PermissionUtil.hasBluetoothPermission(context)
            || !mBluetoothAdapter.isEnabled() || bluetoothDevice == null) {
            LCLogger.i(TAG,
                    "bluetooth is not enable：reason ------> !PermissionHelper.hasBluetoothPermission(mContext)："
                    + !PermissionUtil.hasBluetoothPermission(context)
                    + "!mBluetoothAdapter.isEnabled()："
                    + !mBluetoothAdapter.isEnabled()
                    + "bluetoothDevice == null："
                    + (bluetoothDevice == null));
            if (mHandler != null) {
                mHandler.obtainMessage(2, 1005).sendToTarget();
            }
        } else {
            if (bindTokenBase64 != null && loginTokenBase64 != null) {
                bindToken = Base64.decode(bindTokenBase64, Base64.DEFAULT);
                loginToken = Base64.decode(loginTokenBase64, Base64.DEFAULT);
                // The secret key is the uppercase MD5 of the login and bind tokens joined by
                // CryptoUtil.combine; it is saved under uid before readSecretData reads data back.
                String secretKey = MD5Utils.encode(CryptoUtil.combine(loginToken, bindToken)).toUpperCase();
                manager = BleManager.getInstance(context);
                manager.saveLoginToken(uid, loginToken);
                manager.saveSecretKey(uid, secretKey);
                byte[] keyData = manager.readSecretData(uid);
                // Secret data shorter than 10 bytes only logs, and no connection is made, so the
                // caller gets no message.
                if (keyData != null && keyData.length >= 10) {
                    // the unlock random follows the first 10 bytes
                    int length = keyData.length - 10;
                    unLockRandom = new byte[length];
                    System.arraycopy(keyData, 10, unLockRandom, 0, length);
                    connectDeviceBle(bluetoothDevice.getAddress());
                } else {
                    Log.e("remoteUnlock", " bleTest iv is null");
                }
            } else {
                if (mHandler != null) {
                    mHandler.obtainMessage(2, 1001).sendToTarget();
                }
            }
        }
    }

    // Public teardown; after it, the next startBleLockConnect has to scan again.
    public void stop() {
        disconnect();
    }

    // Builds the packet for operate and writes it; onDescriptorWrite calls it once notifications
    // are enabled.
    public void writeHandle(String operate) {
        try {
            // Takes the last two characters of uid, so uid 12345 gives the UTF-8 bytes of 45,
            // which CryptoUtil.combine joins with the key bytes.
            byte[] uidByte = uid.substring(uid.length() - 2).getBytes(StandardCharsets.UTF_8);
            byte[] secret = CryptoUtil.combine(BleDataUtil.getKeyBytes(), uidByte);
            LCLogger.d(TAG, "writeHandle：->operate："+operate );
            // An operate that matches no case sends nothing, and a null operate throws at the
            // switch and is caught below, so it also sends nothing.
            switch (operate) {
                case WRITE_TYPE_SET_DEVICE_LOCK_BIND: //绑定
                    writeData(BleCommandUtil.buildPacket(false, BleLockHelper.uid, 0, 1, secret, mContext), false);
                    break;
                case WRITE_TYPE_SET_DEVICE_LOCK_LOGIN: //登陆
                    writeData(BleCommandUtil.buildPacket(false, BleLockHelper.uid, 0, 4, secret, mContext), false);
                    break;
                case WRITE_TYPE_SET_DEVICE_LOCK_OPEN: //开锁
                    // Only the unlock packet passes true as the first flag, 0x02 and 0x01 as its
                    // numbers, the unlock random as payload and getResult true; the bind and login
                    // packets carry the uid-derived secret.
                    writeData(BleCommandUtil.buildPacket(true, BleLockHelper.uid, 0x02, 0x01, unLockRandom,
                            mContext), true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
