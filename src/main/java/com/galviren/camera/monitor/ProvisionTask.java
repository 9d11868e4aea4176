/*
 * Runs Wi-Fi provisioning for one device on whatever thread runs the task, then posts an
 * ActionTask with the result to the given handler. The ActionTask also gets the cancel flag,
 * attempt and completion. A RuntimeException or LinkageError from provisioning becomes a fixed
 * failure result, so those errors still lead to a posted result rather than a lost one.
 */
package com.galviren.camera.monitor;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProvisionTask implements Runnable {
   public final HikApWifiProvisioner.NativeDevice device;
   public final DeviceCapabilityCallback progress;
   public final String ssid;
   public final String password;
   public final String deviceSerial;
   public final String code;
   public final Handler handler;
   public final DispatchTask callback;
   /**
    * Shared with the posted ActionTask, so cancelling after provisioning finishes can still be
    * seen when the result is delivered.
    */
   public final AtomicBoolean cancelled;
   public final HikApWifiProvisioner.Attempt attempt;
   public final HikApWifiProvisioner.Completion completion;

   public ProvisionTask(HikApWifiProvisioner.NativeDevice device, DeviceCapabilityCallback progress, String ssid, String password, String deviceSerial, String code, Handler handler, DispatchTask callback, AtomicBoolean cancelled, HikApWifiProvisioner.Attempt attempt, HikApWifiProvisioner.Completion completion) {
      this.device = device;
      this.progress = progress;
      this.ssid = ssid;
      this.password = password;
      this.deviceSerial = deviceSerial;
      this.code = code;
      this.handler = handler;
      this.callback = callback;
      this.cancelled = cancelled;
      this.attempt = attempt;
      this.completion = completion;
   }

   @Override
   public final void run() {
      HikApWifiProvisioner.Result result;
      try {
         result = HikApWifiProvisioner.provision(this.device, this.progress, this.ssid, this.password, this.deviceSerial, this.code);
      } catch (RuntimeException | LinkageError e) {
         // Fixed code HIK_AP_FAILED with a user-facing message; the exception itself is neither
         // logged nor passed on.
         result = new HikApWifiProvisioner.Result("HIK_AP_FAILED", "设备 Wi-Fi 配置失败，请重试");
      }

      // Deliver the result on the handler's thread.
      this.handler.post(new ActionTask(this.handler, this.callback, this.cancelled, this.attempt, this.completion, result, 3));
   }
}
