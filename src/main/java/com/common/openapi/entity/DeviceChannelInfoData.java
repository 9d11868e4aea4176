/*
 * Models a device channel query: the request carries a device ID, a channel ID that defaults to
 * "0" to mean the device itself, and a token, while the holder wraps the returned channel details.
 */
package com.common.openapi.entity;

import java.io.Serializable;

public class DeviceChannelInfoData implements Serializable {
	/**
	 * Created up front so callers can fill request fields directly without a null check.
	 */
	public RequestData data = new RequestData();

	public static final class ResponseHolder {
		public ResponseData response;
	}

	public static class RequestData implements Serializable {
		//设备ID
		public String deviceId;
		//通道ID 0 表示设备
		public String channelId = "0";
		public String token;
	}

	public static class ResponseData implements Serializable {
		public String channelPicUrl;
		public String channelName;
		public int channelId;
		public String channelOnline;
		public String channelAbility;
		public int alarmStatus;
		public String deviceId;
		public String shareStatus;
		public String csStatus;
		public String shareFunctions;

	}
}
