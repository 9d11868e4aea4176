/*
 * Static one-call wrappers around Android notification-channel, picture-in-picture and NIO file
 * calls, with the channel IDs fixed as string literals. Two IDs appear: the player ID is used as
 * both the ID and the name of a low-importance channel and as its description. The availability ID
 * is shared by a lookup and a high-importance constructor. Nothing is registered here; channels
 * only take effect once handed to a NotificationManager elsewhere.
 */
package app.notify.channel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class ChannelHelpers {
	
	/**
	 * Files.newBufferedReader decodes strictly as UTF-8, so malformed bytes raise a
	 * MalformedInputException while reading rather than being replaced.
	 */
	public static BufferedReader openReader(Path path) throws IOException {
	    return Files.newBufferedReader(path, StandardCharsets.UTF_8);
	}
	
	public static NotificationChannel createPlayerChannel() {
		return new NotificationChannel("BETTER_PLAYER_NOTIFICATION", "BETTER_PLAYER_NOTIFICATION", NotificationManager.IMPORTANCE_LOW);
	}
	
	/**
	 * The manager returns null when no channel with this ID has been registered yet.
	 */
	public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
		return manager.getNotificationChannel("com.google.android.gms.availability");
	}
	
	/**
	 * Uses the same ID that getAvailabilityChannel looks up, so a channel made here is what that
	 * lookup finds once it is registered with a manager.
	 */
	public static NotificationChannel createAvailabilityChannel(String name) {
	    return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
	}
	
	public static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
		return new PictureInPictureParams.Builder();
	}
	
	/**
	 * The empty suffix means the file name gets no extension; a null suffix would make NIO add
	 * ".tmp". An attribute the file system can't apply atomically raises
	 * UnsupportedOperationException.
	 */
	public static Path createTempFile(FileAttribute[] attributes) throws IOException {
		return Files.createTempFile("tika-external2-", "", attributes);
	}
	
	public static void enterPictureInPicture(Activity activity, PictureInPictureParams params) {
		activity.enterPictureInPictureMode(params);
	}
	
	public static void setHeytapChannelId(Notification.Builder builder) {
		builder.setChannelId("Heytap PUSH");
	}
	
	public static void setPlayerChannelDescription(NotificationChannel channel) {
		channel.setDescription("BETTER_PLAYER_NOTIFICATION");
	}
	
	/**
	 * On an already registered channel, the new name only reaches the system when the channel is
	 * passed to the manager again.
	 */
	public static void setChannelName(String name, NotificationChannel channel) {
	    channel.setName(name);
	}
}
