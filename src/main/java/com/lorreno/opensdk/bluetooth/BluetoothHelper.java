/*
 * Provisions Wi‑Fi credentials onto one BLE device. startScan either connects to a cached device
 * or scans for an advertised name, and a 60‑second countdown guards the whole session. The
 * gattCallback then drives a fixed sequence. It discovers the service, enables notifications
 * through the descriptor write, and sends public key A. It derives an ECDH shared secret from the
 * device's key reply, sends an encrypted device‑info request and then the encrypted Wi‑Fi config.
 * Outgoing data is split into queued packets sent one per write callback, and incoming
 * notifications are decrypted once the secret exists. Success posts what 0 to the caller's
 * Handler, failures post what -1, and disconnect resets all session state.
 */
package com.lorreno.opensdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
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
import com.lorreno.opensdk.data.CommunalData;
import com.lorreno.opensdk.data.BuryPointData;
import com.lorreno.opensdk.utils.BleConvertUtils;
import com.lorreno.opensdk.utils.BleCryptoUtils;
import com.lorreno.opensdk.utils.BleDataUtil;
import com.lorreno.opensdk.utils.BleRequestUtils;
import com.lorreno.opensdk.utils.BluetoothCheckUtils;
import com.lorreno.opensdk.utils.EccUtils;
import com.lorreno.opensdk.utils.StringUtils;
import com.lorreno.opensdk.utils.ErrorReplyRunnable;
import com.lorreno.opensdk.utils.IndexedRunnable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint({"LongLogTag", "NewApi"})
public class BluetoothHelper {
    // Session deadline in milliseconds for countDownTimer: 60 * 1000 = 60000 ms, counted down in
    // 1000 ms ticks.
    private static final int TIME_OUT = 60 * 1000;
    // These three WRITE_TYPE values are only used as switch labels in writeHandle, each choosing
    // which request to build and send.
    public static final int WRITE_TYPE_GET_DEVICE_INFO = 16;
    public static final int WRITE_TYPE_GET_EC_ENCRYPTION = 0;
    public static final int WRITE_TYPE_SET_WIFI_CONFIG = 17;
    private static final String TAG = "LCOpenSDK-BluetoothHelper";

    // Service and characteristic UUIDs looked up by onServicesDiscovered, writeData and
    // writeQueuedPacket; the write characteristic carries requests and the notify characteristic
    // carries replies.
    private String service_uuid = "0000fdd0-0000-1000-8000-00805f9b34fb";//服务的UUID
    private String characteristic_write_uuid = "0000fd01-0000-1000-8000-00805f9b34fb";//写特征值的UUID
    private String characteristic_notify_uuid = "0000fd02-0000-1000-8000-00805f9b34fb";//通知特征值的UUID
    // Client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it is
    // what makes the device push replies, and its write completion starts the key exchange.
    private String uuid_client_characteristic_config_descriptor = "00002902-0000-1000-8000-00805f9b34fb";//描述值的UUID
    private BluetoothAdapter mBluetoothAdapter;
    // Reassigned by connectDeviceBle and by every gatt callback, so writes always go to the gatt
    // that last reported an event; disconnect closes it.
    private BluetoothGatt bluetoothGatt;
    //享密钥
    private byte[] sharedSecret;
    // Local key pair A, regenerated by initEccPublicKey for each session; privateKey4A is combined
    // with publicKey4B to produce sharedSecret.
    private ECPrivateKey privateKey4A;
    private ECPublicKey publicKey4A;
    // Device public key B; together with sharedSecret it switches onCharacteristicChanged from
    // plain parsing to decryption.
    private ECPublicKey publicKey4B;
    // Both flags are volatile because scan and gatt callbacks may run on other threads; startScan
    // refuses to start while either is set, and disconnect clears both.
    private volatile boolean isScaning;
    private volatile boolean isConnecting;
    private Context mContext;
    private Handler mHandler;
    // Device found by the scan; when non-null, a later startScan reconnects to its address without
    // scanning, but disconnect nulls it.
    private BluetoothDevice bluetoothDevice;
    //蓝牙发送的单个数据包最长是20个字节，如果数据内容超过20个字节，就需要分包发送，记录数据被分成多少份，数据包的总份数
    private int totalNum;
    //分包写入时每包数据的字节数
    private int DEFAULT_WRITE_DATA_SPLIT_COUNT = 17;
    // Session inputs copied in by startScan: productId derives the device key for encryption,
    // wifiName/wifiPwd form the config payload, deviceBleName is the name the scan must match.
    private String productId = "";
    private String wifiName = "";
    private String wifiPwd = "";
    private String deviceBleName = "";
    // Pending outgoing packets, each already wrapped by BleDataUtil.writePacket; index 0 is always
    // the next to send and is removed as soon as its write is issued.
    private List<ByteArrayOutputStream> queue = new ArrayList<ByteArrayOutputStream>();
    // Session timeout started by startScan and cancelled by disconnect; if it expires, the session
    // is torn down and reported as failed with "time_out".
    private CountDownTimer countDownTimer = new CountDownTimer(TIME_OUT, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LCLogger.i(TAG, "CountDownTimer onFinish");
            // Disconnect runs first, so isConnecting is already false if a DISCONNECTED callback
            // arrives, and no second failure message is sent from onConnectionStateChange.
            disconnect();
            // The bury point and the what -1 message are only produced when a Handler was supplied
            // through startScan.
            if (mHandler != null) {
                BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name()).setFailDesc("time_out").addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime()).setBeginTime(System.currentTimeMillis()));
                Message msg = mHandler.obtainMessage();
                msg.what = -1;
                msg.sendToTarget();
            }
        }
    };

    // Only takes the default adapter; a null adapter is logged, not rejected, so later calls that
    // use mBluetoothAdapter assume Bluetooth hardware exists.
    public BluetoothHelper() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            //提示用户设备不支持
            LCLogger.i(TAG, "bluetooth is unaliable");
        }
    }

    // Single teardown path used by stop, the timeout and an unexpected disconnection. It closes
    // the gatt, stops any scan and cancels the timer. It drops queued packets and the packet
    // count, and wipes every key and the shared secret, so the next session starts a fresh key
    // exchange and scans again.
    private void disconnect() {
        isConnecting = false;
        isScaning = false;
        LCLogger.i(TAG, "disconnect");
        // disconnect() asks the remote to drop the link and close() releases the client; the field
        // itself is not nulled, so it keeps the closed instance until the next connect.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        // stopScan is harmless when no scan is running, so this runs whether the session was
        // scanning or connected.
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (queue != null) {
            queue.clear();
        }
        // Zeroing totalNum with an empty queue makes onCharacteristicWrite compute position 0 - 0
        // = 0, which is not less than 0, so no stray packet write follows teardown.
        totalNum = 0;
        sharedSecret = null;
        privateKey4A = null;
        publicKey4A = null;
        publicKey4B = null;
        bluetoothDevice = null;
    }

    private void gotoBindDevice() {

    }

    // Only logs; the session stays open after these failures until the countdown timer's onFinish
    // disconnects and reports what -1.
    private void onFailed(String msg) {
        LCLogger.i(TAG, "onFailed content:" + msg);

    }

    // Starts classic pairing with the device at btdAddress by invoking BluetoothDevice.createBond
    // through reflection; any exception, including an invalid address, is printed and swallowed,
    // so the caller gets no result.
    public void bond(String btdAddress) {
        BluetoothDevice bluetoothDeviceRefect;
        try {
            bluetoothDeviceRefect = mBluetoothAdapter.getRemoteDevice(btdAddress);
            LCLogger.i(TAG, "开始配对");
            Method creMethod = BluetoothDevice.class.getMethod("createBond");
            creMethod.invoke(bluetoothDeviceRefect);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Generates key pair A and stores it in publicKey4A/privateKey4A; writeHandle calls it right
    // before sending the public key.
    private void initEccPublicKey() throws Exception {
        LCLogger.i(TAG, "initEccPublicKey  start");
        // Each bury point report records the time since the previous step's beginTime and then
        // resets beginTime to now, so every step logs its own duration.
        BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.Config.name()).addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime()).setBeginTime(System.currentTimeMillis()));
        ECPublicKey publicKeyTemp = null;
        ECPrivateKey privateKeyTemp = null;
        // BigInteger.toString(16) drops leading zeros, so x + y can be shorter than 128 hex
        // characters. The loop keeps generating pairs until the concatenation is exactly 128,
        // matching the 64/64 split used when parsing the device's key.
        while (true) {
            //生成密钥对A，直到公钥x、y拼接后的十六进制长度为128
            Map<String, Object> keysStrsEcc = EccUtils.generateKeyPair();
            publicKeyTemp = EccUtils.getPublicKey(keysStrsEcc);
            privateKeyTemp = EccUtils.getPrivateKey(keysStrsEcc);
            String x = publicKeyTemp.getW().getAffineX().toString(16);
            String y = publicKeyTemp.getW().getAffineY().toString(16);
            String publicKey = x + y;
            int lengthPublicKey = publicKey.length();
            if (lengthPublicKey == 128) {
                break;
            }
        }
        // Fields are only assigned after a pair passes the length check, so publicKey4A never
        // holds a rejected key.
        publicKey4A = publicKeyTemp;
        privateKey4A = privateKeyTemp;
        LCLogger.i(TAG, "initEccPublicKey  end  x:" + publicKey4A.getW().getAffineX().toString(16));
        LCLogger.i(TAG, "initEccPublicKey  end  y:" + publicKey4A.getW().getAffineY().toString(16));
    }

    // Receives every advertisement from the unfiltered scan started in scanBluetooth and picks the
    // device by exact name match.
    private ScanCallback scanCallback = new ScanCallback() {

        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            LCLogger.i(TAG, "onScanResult:" + ",device:" + device.getName() + ",address:" + device.getAddress() + ",deviceBleName:" + deviceBleName);
            // Unnamed devices are skipped. If deviceBleName is empty (no deviceId given), nothing
            // ever matches and the session ends at the timeout.
            if (TextUtils.isEmpty(device.getName()) || device.getName().equals("null")) {
                return;
            }
            LCLogger.i(TAG, "device:" + device.getAddress() + "  " + device.getName() + "  ,deviceBleName:" + deviceBleName);
            if (device.getName().equals(deviceBleName)) {
                // The scan is stopped before connecting so further results stop arriving;
                // connectDeviceBle's isConnecting guard also ignores a repeated match.
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                bluetoothDevice = device;
                connectDeviceBle(device.getAddress());
            }
        }
    };

    // Looks for an already-bonded device by exact name and returns the first match. It returns
    // null for an empty name, for no bonded devices or for no match, so callers must handle null.
    public BluetoothDevice checkBondedDevice(String btdName) {
        LCLogger.i(TAG, "checkBondedDevice deviceBleName:" + btdName);
        if (TextUtils.isEmpty(btdName)) {
            return null;
        }
        Set<BluetoothDevice> btds = mBluetoothAdapter.getBondedDevices();
        if ((btds != null) && (btds.size() > 0)) {
            for (BluetoothDevice btd : btds) {
                // Prints every bonded device examined to standard output, in addition to the
                // comparison.
                System.out.println(btd);
                if (btdName.equals(btd.getName())) {
                    return btd;
                }
            }
        }
        return null;
    }

    // Synchronized together with isConnecting so that only one connectGatt is issued per session.
    // A second call while connecting only files the Connect bury point and returns.
    public synchronized void connectDeviceBle(String address) {
        LCLogger.i(TAG, "connectDeviceBle:" + address + "  ," + isConnecting);
        // This report happens on every call, including ones the guard below rejects.
        BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.Connect.name()).addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime()).setBeginTime(System.currentTimeMillis()));
        if (!isConnecting) {
            isConnecting = true;
            BluetoothDevice bluetoothDevice = null;
            try {
                // The local bluetoothDevice shadows the field, so the field is not updated here.
                // An invalid address throws, the exception is printed, and isConnecting stays true
                // until teardown.
                bluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
                // autoConnect false asks for a direct connection, and TRANSPORT_LE forces the LE
                // link, so the GATT service is reached over BLE rather than classic Bluetooth.
                bluetoothGatt = bluetoothDevice.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Drives the protocol: each callback's completion triggers the next request, so the steps run
    // strictly in order and never overlap.
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            bluetoothGatt = gatt;
            Log.d(TAG, "BluetoothGattCallback：onConnectionStateChange-->" + "status：" + status + "操作成功；" + " newState：" + newState);

            // Only newState is checked; status is logged but does not block service discovery.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                LCLogger.i(TAG, "设备连接上 开始扫描服务");
                bluetoothGatt.discoverServices();
            }
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                LCLogger.i(TAG, "连接断开");
                // An unexpected drop during a session tears down and reports what -1; after
                // disconnect has already cleared isConnecting, a later DISCONNECTED event is
                // ignored.
                if (isConnecting) {
                    disconnect();
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = -1;
                        msg.sendToTarget();
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            bluetoothGatt = gatt;
            Log.d(TAG, "onServicesDiscovered：" + "->status：" + status + "");
            // A failed discovery status does nothing further, and the session waits for the
            // timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService gattService = gatt.getService(UUID.fromString(service_uuid));
                if (gattService != null) {
                    try {
                        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            Log.d(TAG, "onServicesDiscovered：" + "characteristic->" + characteristic.getUuid() + "" + "," + characteristic.getWriteType() + "" + "," + characteristic.getProperties());
                        }
                        // Both characteristics must exist before notifications are enabled: the
                        // notify one carries replies, the write one is needed by every request.
                        BluetoothGattCharacteristic characteristicRead = gattService.getCharacteristic(UUID.fromString(characteristic_notify_uuid));
                        BluetoothGattCharacteristic characteristicWrite = gattService.getCharacteristic(UUID.fromString(characteristic_write_uuid));
                        if (null != characteristicRead && null != characteristicWrite) {
                            //订阅/通知B特征
                            boolean characteristicNotification = gatt.setCharacteristicNotification(characteristicRead, true);
                            Log.d(TAG, "onServicesDiscovered：" + "->characteristicNotification：" + characteristicNotification);
                            if (characteristicNotification) {
                                BluetoothGattDescriptor descriptor = characteristicRead.getDescriptor(UUID.fromString(uuid_client_characteristic_config_descriptor));
                                if (null != descriptor) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    // The key exchange is not started here but in
                                    // onDescriptorWrite, so no request is written until the device
                                    // has accepted the subscription.
                                    boolean writeDescriptor = gatt.writeDescriptor(descriptor);
                                    Log.d(TAG, "onServicesDiscovered：" + "->writeDescriptor：" + writeDescriptor);
                                } else {
                                    onFailed("descriptor is null");
                                }
                            } else {
                                onFailed("notification is false");
                            }
                        } else {
                            onFailed("notify or write is null !" + characteristicRead + "   write" + characteristicWrite);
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
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Log.d(TAG, "BluetoothGattCallback：onDescriptorRead-->" + "status：" + status + "");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.d(TAG, "BluetoothGattCallback：onDescriptorWrite-->" + "status：" + status + "");
            // Step one of the protocol: once notifications are on, generate key pair A and send
            // its public key.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeHandle(WRITE_TYPE_GET_EC_ENCRYPTION);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.d(TAG, "BluetoothGattCallback：onCharacteristicRead-->" + "status：" + status + "");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.d(TAG, "BluetoothGattCallback：onCharacteristicWrite-->" + "status：" + status + ","
                    + totalNum + "," + queue.size());
            // A failed write status stops the packet chain, leaving the rest of the queue unsent
            // until teardown.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // position counts packets already sent. Example with totalNum 3: after the first
                // write the queue holds 2, so position is 1, and 1 < 3 sends the next. After the
                // last write the queue is empty, position is 3 and sending stops. Single-packet
                // writes leave the queue empty, so nothing follows them either.
                int position = totalNum - queue.size();
                if (position < totalNum) {
                    writeQueuedPacket();
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] dec = characteristic.getValue();
            LCLogger.i(TAG, "onCharacteristicChanged:" + Arrays.toString(dec));
            try {
                // The device key is derived from productId on each notification and is used only
                // once the shared secret exists.
                byte[] deviceKey = BleConvertUtils.getDeviceKey(productId);
                //解密蓝牙通信加密
                byte[] decryptOBle = IndexedRunnable.getInstance().decode(dec);
                if (decryptOBle != null && decryptOBle.length > 0) {
                    // Until the key exchange finishes, replies are parsed as plain data.
                    // Afterwards the decoded bytes are treated as UTF-8 text, decoded with
                    // BleCryptoUtils.decode and decrypted with the shared secret and device key.
                    if (publicKey4B != null && null != sharedSecret) {
                        String base64 = new String(decryptOBle, "UTF-8");
                        String decryStr = BleCryptoUtils.decode(base64);
                        decryptOBle = BleCryptoUtils.decrypt(decryStr, sharedSecret, deviceKey);
                    }

                    // The "cmdH_cmdL" entry of the parsed map identifies which request this reply
                    // answers, and selects one of the three branches below.
                    Map<String, String> dataMap = ErrorReplyRunnable.parse(decryptOBle);
                    LCLogger.i(TAG, "onCharacteristicChanged KEY_METHOD_TYPE:" + dataMap.containsKey("cmdH_cmdL") + "   ,dataMap" + dataMap.containsKey("cmdH_cmdL"));
                    if (ErrorReplyRunnable.CMD_GET_EC_ENCRYPTION_PUBLICKEY.equals(dataMap.get("cmdH_cmdL"))) {
                        // A result of "01" marks the key request as refused; this only logs, so
                        // the timeout ends the session.
                        if (dataMap.containsKey(ErrorReplyRunnable.KEY_RESULT) && "01".equals(dataMap.get(ErrorReplyRunnable.KEY_RESULT))) {
                            //失败
                            onFailed("01");
                            return;
                        }
                        LCLogger.i(TAG, "onCharacteristicChanged KEY_METHOD_TYPE:" + dataMap.containsKey(ErrorReplyRunnable.KEY_PUBLIC_KEY));
                        if (dataMap.containsKey(ErrorReplyRunnable.KEY_PUBLIC_KEY)) {
                            LCLogger.i(TAG, "resp GET_EC_ENCRYPTION_PUBLICKEY success");
                            String publicKey4BStr = dataMap.get(ErrorReplyRunnable.KEY_PUBLIC_KEY);
                            //生成双方都确定的公密钥对
                            if (!TextUtils.isEmpty(publicKey4BStr) && publicKey4BStr.length() == 128) {

                                // The 128-character hex key is split into x = first 64 characters
                                // and y = last 64, each parsed base 16 into the device's EC point.
                                ECPublicKey publicKey4B = EccUtils.toPublicKey(new BigInteger(publicKey4BStr.substring(0, 64), 16), new BigInteger(publicKey4BStr.substring(64), 16));
                                BluetoothHelper.this.publicKey4B = publicKey4B;
                                // ECDH of privateKey4A with publicKey4B; publicKey4B is stored
                                // before this, so once sharedSecret is non-null all later replies
                                // take the decrypt path.
                                sharedSecret = EccUtils.generateSharedSecret(privateKey4A, publicKey4B);
                                if (null != sharedSecret) {
                                    writeHandle(WRITE_TYPE_GET_DEVICE_INFO);
                                }
                            }
                        }
                    } else if (ErrorReplyRunnable.CMD_GET_DEVICE_INFO.equals(dataMap.get("cmdH_cmdL"))) {
                        // The device info fields are only logged; whatever the reply holds, the
                        // Wi‑Fi config is sent next.
                        LCLogger.i(TAG, "resp GET_DEVICE_INFO success");
                        if (dataMap.containsKey(ErrorReplyRunnable.KEY_PID)) {
                            LCLogger.i(TAG, "pid" + BleConvertUtils.decodeValue(dataMap.get(ErrorReplyRunnable.KEY_PID)));
                        }
                        if (dataMap.containsKey(ErrorReplyRunnable.KEY_DEVICE_SN)) {
                            LCLogger.i(TAG, " DeviceSn:" + BleConvertUtils.decodeValue(dataMap.get(ErrorReplyRunnable.KEY_DEVICE_SN)));
                        }
                        if (dataMap.containsKey(ErrorReplyRunnable.KEY_TOKEN)) {
                            LCLogger.i(TAG, " Token received");
                        }
                        writeHandle(WRITE_TYPE_SET_WIFI_CONFIG);
                    } else if (ErrorReplyRunnable.CMD_SET_WIFI_CONFIG.equals(dataMap.get("cmdH_cmdL"))) {
                        LCLogger.i(TAG, "resp SET_WIFI_CONFIG success" + dataMap.get("cmdH_cmdL") + "SET_WIFI_CONFIG:" + ErrorReplyRunnable.CMD_SET_WIFI_CONFIG);
                        // A "01" result means the device rejected the Wi‑Fi config: report
                        // failure, post what -1 and tear down. Any other reply counts as success.
                        if (dataMap.containsKey(ErrorReplyRunnable.KEY_RESULT) && "01".equals(dataMap.get(ErrorReplyRunnable.KEY_RESULT))) {
                            //失败
                            BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.failure.name()).setFailDesc("set_wifi_config_error").addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime()).setBeginTime(System.currentTimeMillis()));
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = -1;
                                msg.sendToTarget();
                            }
                            stop();
                            return;
                        }
                        //配网成功
                        BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.End.name()).setResult(CommunalData.Result.success.name()).addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime()).setBeginTime(System.currentTimeMillis()));
                        // Success posts what 0, then stop ends the session and cancels the
                        // timeout.
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            msg.sendToTarget();
                        }
                        stop();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Builds and sends one protocol request by type. Any exception, such as a missing key or gatt,
    // is printed and swallowed, leaving the session to the timeout.
    public void writeHandle(int type) {
        try {
            Log.d(TAG, "writeHandle：->type：" + type + "");
            switch (type) {
                // The public key goes out unencrypted, since no shared secret exists yet.
                case WRITE_TYPE_GET_EC_ENCRYPTION:
                    //获取密钥公钥
                    initEccPublicKey();
                    Log.d(TAG, "writeHandle：" + "WRITE_TYPE_GET_EC_ENCRYPTION->publicKey length：" + (publicKey4A.getW().getAffineX().toString(16) + publicKey4A.getW().getAffineY().toString(16)).length() + "");
                    writeData(BleConvertUtils.encodePublicKey(publicKey4A));
                    break;
                case WRITE_TYPE_GET_DEVICE_INFO:
                    Log.d(TAG, "writeHandle：" + "WRITE_TYPE_GET_DEVICE_INFO->sharedSecret：" + sharedSecret + "");
                    // Skipped when no shared secret exists, so the device-info request is never
                    // sent in clear.
                    if (null != sharedSecret) {
                        byte[] deviceIdBytes = BleRequestUtils.buildDeviceInfoRequest();
                        deviceIdBytes = BleCryptoUtils.encrypt(deviceIdBytes, sharedSecret, BleConvertUtils.getDeviceKey(productId));
                        // Newlines are stripped from the encoded ciphertext before its bytes are
                        // written, so only the encoded characters reach the device.
                        writeData(BleCryptoUtils.encode(deviceIdBytes).replace("\n", "").getBytes());
                    }
                    break;
                case WRITE_TYPE_SET_WIFI_CONFIG:
                    Log.d(TAG, "writeHandle：" + "WRITE_TYPE_SET_WIFI_CONFIG->sharedSecret：" + sharedSecret + "");
                    String wifiSsidStr = BleRequestUtils.buildWifiConfig(wifiName, wifiPwd);
                    // Encrypted with the same shared secret and productId-derived key as the
                    // device-info request; sharedSecret is not checked here.
                    String encStr = BleCryptoUtils.encryptToString(wifiSsidStr, sharedSecret, BleConvertUtils.getDeviceKey(productId));
                    // replace removes every newline in the string, not only the trailing one that
                    // triggers it.
                    if (encStr.endsWith("\n")) {
                        encStr = encStr.replace("\n", "");
                    }
                    writeData(encStr.getBytes());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends one payload, either as a single wrapped packet or as a queue of 17-byte slices. Each
    // slice is wrapped with a flag that marks the first, middle or last position.
    private void writeData(byte[] byteArray) throws Exception {
        LCLogger.i(TAG, "writeCharacter:" + byteArray.length);
        LCLogger.i(TAG, "writeCharacter data:" + Arrays.toString(byteArray));
        //先判断是否要分包
        if (byteArray.length > DEFAULT_WRITE_DATA_SPLIT_COUNT) {
            //要分段传输
            //记录蓝牙发送的每一个数据包最大只有17字节
            if ((byteArray.length % DEFAULT_WRITE_DATA_SPLIT_COUNT) != 0) {
                //余数如果不为0，那么就会多一个包
                totalNum = byteArray.length / DEFAULT_WRITE_DATA_SPLIT_COUNT + 1;
            } else {
                //余数如果为0，那么包数就可以整除
                totalNum = byteArray.length / DEFAULT_WRITE_DATA_SPLIT_COUNT;
            }
            // Example: 40 bytes gives 40 % 17 = 6, so totalNum = 2 + 1 = 3. Exactly 34 bytes gives
            // 34 / 17 = 2.
            LCLogger.i(TAG, "writeData total num:" + totalNum);
            byte[] originalData = null;
            for (int index = 0; index < totalNum; index++) {
                // The last slice takes whatever remains. For 40 bytes, slices 0 and 1 copy 17
                // bytes from offsets 0 and 17, and slice 2 copies 40 - 34 = 6 bytes from offset
                // 34.
                if (index == (totalNum - 1)) {
                    originalData = new byte[byteArray.length - index * DEFAULT_WRITE_DATA_SPLIT_COUNT];
                    System.arraycopy(byteArray, index * DEFAULT_WRITE_DATA_SPLIT_COUNT, originalData, 0, byteArray.length - index * DEFAULT_WRITE_DATA_SPLIT_COUNT);
                } else {
                    originalData = new byte[DEFAULT_WRITE_DATA_SPLIT_COUNT];
                    System.arraycopy(byteArray, index * DEFAULT_WRITE_DATA_SPLIT_COUNT, originalData, 0, DEFAULT_WRITE_DATA_SPLIT_COUNT);
                }
                // Flag 1 marks the first slice, 4 the last and 2 any middle one. With two slices
                // the flags are 1 and 4; the single-packet branch below uses 5 instead.
                int flag = 0;
                if (index == 0) {
                    flag = 1;
                } else if (index == totalNum - 1) {
                    flag = 4;
                } else {
                    flag = 2;
                }
                ByteArrayOutputStream dataBos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(dataBos);
                BleDataUtil.writePacket(dataBos, dos, flag, originalData);
                // The queue is appended to, so packets left over from an earlier unfinished send
                // would be written before this payload.
                queue.add(dataBos);
            }
            // Only the first packet is written here; each later one is sent from
            // onCharacteristicWrite after the previous write succeeds, since a new write must wait
            // for the last to complete.
            writeQueuedPacket();
        } else {
            // 1.获取蓝牙服务(既然可以发现直接获取)
            BluetoothGattService bluetoothGattService = bluetoothGatt.getService(UUID.fromString(service_uuid));
            // 2.获取Characteristic(特征)，它包含一个value和n个descriptor(描述),
            // 可读,可写
            BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(characteristic_write_uuid));
            Log.d(TAG, "onServicesDiscovered：" + "characteristic->" + characteristic.getUuid() + "" + "," + characteristic.getWriteType() + "" + "," + characteristic.getProperties());
            ByteArrayOutputStream dataBos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(dataBos);
            // Payloads of 17 bytes or fewer go out as one packet flagged 5, without touching the
            // queue or totalNum.
            BleDataUtil.writePacket(dataBos, dos, 5, byteArray);

            characteristic.setValue(dataBos.toByteArray());
            LCLogger.i(TAG, "writeCharacteristic:" + bluetoothGatt.writeCharacteristic(characteristic));
        }

    }

    // Writes the head of the queue to the write characteristic. It needs a connected gatt with the
    // service discovered and a non-empty queue, otherwise it throws.
    private void writeQueuedPacket() {
        BluetoothGattService gattService;
        BluetoothGattCharacteristic characteristic;
        gattService = bluetoothGatt.getService(UUID.fromString(service_uuid));
        characteristic = gattService.getCharacteristic(UUID.fromString(characteristic_write_uuid));
        Log.d(TAG, "onServicesDiscovered：" + "characteristic->position:0" + "  ," + characteristic.getUuid() + "" + "," + characteristic.getWriteType() + "" + "," + characteristic.getProperties());
        characteristic.setValue(queue.get(0).toByteArray());
        LCLogger.i(TAG, "writeCharacteristic data :" + Arrays.toString(characteristic.getValue()));
        boolean isWrite = bluetoothGatt.writeCharacteristic(characteristic);
        // The packet is removed whether or not writeCharacteristic returned true; a rejected write
        // is only visible in the log below.
        queue.remove(0);
        LCLogger.i(TAG, "writeCharacteristic isWrite:" + isWrite + "," + bluetoothGatt.getDevice() + "," + bluetoothGatt.getServices());
    }

    // The scan has no filter or settings, so scanCallback receives every advertising device and
    // matches by name itself.
    private void scanBluetooth() {
        LCLogger.i(TAG, "scanBluetooth");
        BuryPointManager.getInstance().report(BuryPointData.getInstance().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.Scan.name()).addDealTime(System.currentTimeMillis() - BuryPointData.getInstance().getBeginTime()).setBeginTime(System.currentTimeMillis()));
        isScaning = true;
        mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
    }

    // Entry point for a session; handler receives the outcome (what 0 on success, -1 on failure or
    // timeout) and must not be null.
    public void startScan(Context context, String deviceId, String productId, String wifiName, String wifiPwd, Handler handler) {
        this.mContext = context;
        // The device's advertised name is "DAP" followed by the string that
        // StringUtils.getLastFourStr returns for deviceId; an empty deviceId gives an empty name
        // that no scan result can match.
        this.deviceBleName = TextUtils.isEmpty(deviceId) ? "" : "DAP" + StringUtils.getLastFourStr(deviceId);
        this.productId = productId;
        this.wifiName = wifiName;
        this.wifiPwd = wifiPwd;
        this.mHandler = handler;

        // Resets the bury point record and sets the start time that every later step's duration is
        // measured from.
        BuryPointManager.getInstance().report(BuryPointData.getInstance().reset().setEventId(CommunalData.BuryPointEvent.BlueTooth.name()).setStep(CommunalData.Step.Start.name()).setDid(deviceId).setPid(productId).setBeginTime(System.currentTimeMillis()));
        if (!BluetoothCheckUtils.isReady(context)) {
            // Readiness failure is reported as what 2 with the code 1005 as its obj, before any
            // scan or timer starts.
            mHandler.obtainMessage(2, Integer.valueOf(1005)).sendToTarget();
            return;
        }
        //判断蓝牙是否开启
        if (!mBluetoothAdapter.isEnabled()) {
            // 打开蓝牙
            mBluetoothAdapter.enable();
            // Enabling is only requested; nothing waits for the adapter to turn on, so the caller
            // must call startScan again.
            LCLogger.i(TAG, "bluetooth is not enable");
            return;
        }
        // A session already in progress makes this call a no-op, so the running timer and its
        // Handler keep control.
        if (isConnecting || isScaning) {
            LCLogger.i(TAG, "bluetooth startScan isConnecting:" + isConnecting + ",isScaning:" + isScaning);
            return;
        }
        // The timer starts only after every early-return check, so the 60 s limit covers just the
        // real scan/connect/provision run.
        countDownTimer.start();
        LCLogger.i(TAG, "startScan  bluetoothDevice:" + bluetoothDevice);
        // Reconnects straight to the remembered device when there is one. After any disconnect
        // that field is null, so new sessions normally scan.
        if (bluetoothDevice != null) {
            connectDeviceBle(bluetoothDevice.getAddress());
        } else {
            scanBluetooth();
        }
    }

    // Public teardown; it is also called internally after the Wi‑Fi config reply, whether it
    // reports success or failure.
    public void stop() {
        disconnect();

    }
}
