/*
 * Runs one of two deferred computations, chosen by the constructor used and stored as mode. Mode 0
 * builds an EncoderProfilesResolver by wrapping the camera's profiles provider in a chain of
 * providers. Mode 1 reuses the same untyped fields, so each field's meaning depends on mode, and
 * invoke's casts must match that layout.
 */
package app.video.encoder

import androidx.camera.core.CameraInfo
import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.video.CapabilitiesByQuality
import androidx.camera.video.EncoderProfilesResolver
import androidx.camera.video.Quality
import androidx.camera.video.internal.BackupHdrProfileEncoderProfilesProvider
import androidx.camera.video.internal.compat.quirk.DeviceQuirks
import androidx.camera.video.internal.encoder.VideoEncoderInfo
import androidx.camera.video.internal.workaround.DefaultEncoderProfilesProvider
import androidx.camera.video.internal.workaround.QualityAddedEncoderProfilesProvider
import androidx.camera.video.internal.workaround.QualityResolutionModifiedEncoderProfilesProvider
import androidx.camera.video.internal.workaround.QualityValidatedEncoderProfilesProvider

// Mode 0 builds an EncoderProfilesResolver for a camera; mode 1 delegates to Regex.a with the stored regex, input and index.
class EncoderProfilesTask private constructor(
    val mode: Int,
    val camera: Any,
    val backupHdrProfileEncoderProfilesProvider: Int,
    val videoEncoderInfoFinder: Any
) : () -> Any? {

    constructor(
        camera: CameraInfo,
        backupHdrProfileEncoderProfilesProvider: Int,
        videoEncoderInfoFinder: VideoEncoderInfo.Finder
    ) : this(0, camera, backupHdrProfileEncoderProfilesProvider, videoEncoderInfoFinder)

    /**
     * Stores regex in camera, startIndex in backupHdrProfileEncoderProfilesProvider and input in
     * videoEncoderInfoFinder; the else branch reads them back in this layout.
     */
    constructor(regex: Regex, input: CharSequence, startIndex: Int) : this(1, regex, startIndex, input)

    override fun invoke(): Any? = when (mode) {
        0 -> {
            val cameraInternal = camera as CameraInfoInternal
            // Only the value 2 selects the HDR path; any other value, such as 0 or 1, gives hdr =
            // 1.
            val targetHighDynamicRange = backupHdrProfileEncoderProfilesProvider == 2
            val hdr = if (targetHighDynamicRange) 2 else 1
            val finder = videoEncoderInfoFinder as VideoEncoderInfo.Finder
            var provider: EncoderProfilesProvider = cameraInternal.encoderProfilesProvider
            // On the HDR path the camera's provider is kept unless u() returns false, and none of
            // the wrappers below apply.
            if (hdr == 2) {
                if (!cameraInternal.u()) {
                    provider = EncoderProfilesProvider.a
                }
            } else {
                // If the camera's provider yields no qualities for this hdr value, a default
                // provider built for three Quality values replaces it before any wrapping.
                if (CapabilitiesByQuality(provider, hdr).a.keys.isEmpty()) {
                    Logger.k("EncoderProfilesResolver", "Camera EncoderProfilesProvider doesn't contain any supported Quality.")
                    provider = DefaultEncoderProfilesProvider(cameraInternal, listOf(Quality.c, Quality.b, Quality.a), finder)
                }

                val quirks = DeviceQuirks.a
                // Each wrapper takes the previous provider, so order matters: the validated
                // wrapper is outermost and sees the output of every earlier step.
                provider = QualityAddedEncoderProfilesProvider(provider, quirks, cameraInternal, finder)
                provider = QualityResolutionModifiedEncoderProfilesProvider(provider, quirks)

                val supportedDynamicRanges = cameraInternal.supportedDynamicRanges
                if (supportedDynamicRanges.any { it.a == 3 && it.b == 10 }) {
                    provider = BackupHdrProfileEncoderProfilesProvider(provider, finder)
                }
                provider = QualityValidatedEncoderProfilesProvider(provider, cameraInternal, quirks)
            }

            EncoderProfilesResolver(provider, hdr, cameraInternal.supportedDynamicRanges)
        }
        else -> Regex.a(camera as Regex, videoEncoderInfoFinder as CharSequence, backupHdrProfileEncoderProfilesProvider)
    }
}
