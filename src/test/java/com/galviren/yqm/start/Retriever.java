package com.galviren.yqm.start;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rect;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The phone's media retriever (MediaMetadataRetriever's shadow in the start): a frame asked of an
 * MP4 file given by its path (a take the recorder or the camera app wrote, or a copy the app made of
 * one, such as the FFmpeg stand-in's watermarked file) is decoded from the file with jcodec, at the
 * time asked (a negative time: the first frame), into an ARGB_8888 bitmap of the video's size. A
 * file that is not such an MP4 leaves it knowing only what Robolectric's retriever was given
 * (addFrame): nothing, in the start. AppStart lists it among its shadows, so the tests keep
 * Robolectric's retriever.
 */
@Implements(MediaMetadataRetriever.class)
public final class Retriever extends ShadowMediaMetadataRetriever {
    /** The file set as source. */
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        this.path = path;
    }

    /** Also getFrameAtTime(), which asks for the first frame. */
    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Picture picture;
        try {
            picture = FrameGrab.getFrameAtSec(new File(path), Math.max(0, timeUs) / 1_000_000.0);
        } catch (IOException | JCodecException | RuntimeException e) {
            picture = null;
        }
        return picture == null ? super.getFrameAtTime(timeUs, option) : bitmap(picture);
    }

    /** A decoded picture (YUV) as an ARGB_8888 bitmap of its shown (cropped) part. */
    private static Bitmap bitmap(Picture picture) {
        Transform transform = ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB);
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        transform.transform(picture, rgb);
        Rect crop = picture.getCrop();
        int left = crop == null ? 0 : crop.getX();
        int top = crop == null ? 0 : crop.getY();
        int width = picture.getCroppedWidth();
        int height = picture.getCroppedHeight();
        // jcodec keeps each sample less 128, in a signed byte: R, G, B in turn
        byte[] data = rgb.getPlaneData(0);
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = 3 * ((top + y) * rgb.getWidth() + left + x);
                colors[y * width + x] = 0xff000000 | (data[at] + 128) << 16 | (data[at + 1] + 128) << 8
                        | (data[at + 2] + 128);
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }
}
