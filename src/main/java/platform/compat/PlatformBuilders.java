/*
 * Static wrappers for single platform calls: foreground-service start failures, font and glyph
 * shaping, ContentInfo and JobInfo builders, and attached surface transactions.
 */
package platform.compat;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.job.JobInfo;
import android.content.ClipData;
import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.net.Uri;
import android.os.Bundle;
import android.view.AttachedSurfaceControl;
import android.view.ContentInfo;
import android.view.SurfaceControl;

public abstract class PlatformBuilders {
	
	/**
	 * ForegroundServiceStartNotAllowedException extends IllegalStateException, so a caller
	 * catching the wider type can test here before calling castForegroundException, which would
	 * throw ClassCastException on any other subtype.
	 */
	public static boolean isForegroundStartNotAllowed(IllegalStateException e) {
		return e instanceof ForegroundServiceStartNotAllowedException;
	}
	
	public static ForegroundServiceStartNotAllowedException castForegroundException(IllegalStateException e) {
		return (ForegroundServiceStartNotAllowedException) e;
	}
	
	public static Font.Builder newFontBuilder(Font font) {
		return new Font.Builder(font);
	}
	
	public static Font getGlyphFont(PositionedGlyphs glyphs) {
		// Reads the font of the glyph at index 0.
		return glyphs.getFont(0);
	}
	
	public static PositionedGlyphs shapeSpaceGlyphs(Paint paint) {
		// Shapes the one-character string " " over the range 0 to 1, with the same range as
		// context, left to right, with the origin at (0, 0).
		return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0f, 0f, false, paint);
	}
	
	public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
		// The source value goes straight to the builder.
		return new ContentInfo.Builder(clip, source);
	}
	
	public static String getExceptionMessage(ForegroundServiceStartNotAllowedException e) {
		return e.getMessage();
	}
	
	public static void setExpedited(JobInfo.Builder builder) {
		builder.setExpedited(true);
	}
	
	public static void applyDrawTransaction(AttachedSurfaceControl control, SurfaceControl.Transaction t) {
		// The transaction is applied together with the next frame drawn for this surface, not at
		// once.
		control.applyTransactionOnDraw(t);
	}
	
	public static void setContentFlags(ContentInfo.Builder builder, int flags) {
		// Flags replace any set before on this builder; the same holds for the link URI and extras
		// setters.
		builder.setFlags(flags);
	}
	
	public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
		builder.setLinkUri(uri);
	}
	
	public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
		builder.setExtras(extras);
	}
}
