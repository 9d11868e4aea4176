/*
 * Static wrappers for single platform calls: back-callback registration, ImageReader builder
 * setup, a typed Bundle read, fence waiting and handwriting opt-out. The ImageReader setters only
 * configure a builder made by newImageReaderBuilder; they take effect when the caller builds the
 * reader.
 */
package display.backcompat;

import android.hardware.SyncFence;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

public abstract class BackCompatHelpers {
	
	/**
	 * Same as registerCustomBackCallback except for priority; the dispatcher invokes
	 * higher-priority callbacks first, so an overlay callback registered there runs ahead of this
	 * one.
	 */
	public static void registerDefaultBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
		dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
	}
	
	public static void setImageUsage(ImageReader.Builder builder) {
		// Passes a fixed usage value as a long bit mask.
		builder.setUsage(256L);
	}
	
	public static void setSmallMaxImages(ImageReader.Builder builder) {
		// Caps how many images the reader can hold at once at 4, against 7 in setLargeMaxImages.
		builder.setMaxImages(4);
	}
	
	public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }
    
    public static OnBackInvokedCallback castBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }
    
    /**
     * The typed lookup returns null when the key is missing or the stored value isn't a Parcelable
     * list.
     */
    public static ArrayList getSelectedItems(Bundle bundle) {
        return bundle.getParcelableArrayList("selectedItems", Parcelable.class);
    }
    
    public static void noOp() {
        
    }
    
    /**
     * Blocks the calling thread with no timeout until the fence signals.
     */
    public static void awaitFence(SyncFence fence) {
        fence.awaitForever();
    }
    
    public static void setLargeMaxImages(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }
    
    public static void disableHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }
    
    public static void registerCustomBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
    
    public static void setPrivateImageFormat(ImageReader.Builder builder) {
        // Passes a fixed format value.
        builder.setImageFormat(34);
    }
}
