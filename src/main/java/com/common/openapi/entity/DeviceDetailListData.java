/*
 * A device list of the open API, in the style of the entities beside it: the answer's devices, each
 * with its channels and the state the players keep on it (the checked channel, the play token).
 */
package com.common.openapi.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceDetailListData implements Serializable {
	public ResponseData data = new ResponseData();

	public static class ResponseData implements Serializable {
		public List<DeviceListBean> deviceList;

		public static class DeviceListBean implements Serializable {
			public String deviceId;
			public String name;
			public String catalog;
			public String playToken;
			public String reverseStatus;
			public int channelNo;
			public int checkedChannel;
			public List<ChannelsBean> channels;

			public static class ChannelsBean implements Serializable {
				public String channelId;
				public String channelName;
			}
		}
	}
}
