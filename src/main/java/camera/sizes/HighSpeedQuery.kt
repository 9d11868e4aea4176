/*
 * Answers one of four high speed video queries about a camera, with type choosing the query in
 * invoke. The capability check and the stream map build read camera characteristics straight from
 * the resolver's metadata. The biggest size and the size list read values the resolver already
 * holds in e and d. The size list reads d, which presumably holds a map built by branch 2, but
 * that link is not shown here.
 */
package camera.sizes

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import androidx.camera.camera2.compat.StreamConfigurationMapCompat
import androidx.camera.camera2.compat.workaround.OutputSizesCorrector
import androidx.camera.camera2.internal.HighSpeedResolver
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.camera.camera2.pipe.compat.Camera2CameraMetadata
import androidx.camera.core.internal.utils.SizeUtil

/**
 * Computes one high speed value of [resolver], chosen by [type]:
 * 0 the constrained high speed capability check, 1 the biggest high speed size,
 * 2 the stream configuration map, anything else the high speed video sizes.
 */
class HighSpeedQuery(val resolver: HighSpeedResolver, val type: Int) : () -> Any? {
    override fun invoke(): Any? = when (type) {
        0 -> isRequestAvailableCapabilitySupported()
        1 -> getBiggestHighSpeedSize()
        2 -> createStreamConfigurationMapCompat()
        else -> getAllHighSpeedVideoSizes()
    }

    /**
     * A missing capabilities array counts as unsupported and returns false.
     */
    private fun isRequestAvailableCapabilitySupported(): Boolean {
        val cameraMetadata: CameraMetadata = resolver.a
        val availableCapabilities =
            (cameraMetadata as Camera2CameraMetadata).d(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?
                ?: return false
        // A linear scan that returns true at the first constrained high speed entry.
        for (capability in availableCapabilities) {
            if (capability == android.hardware.camera2.CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) {
                return true
            }
        }
        return false
    }

    private fun getBiggestHighSpeedSize(): Size? {
        @Suppress("UNCHECKED_CAST")
        val sizes = resolver.e.value as List<Size>
        // An empty list returns null rather than letting maxBy throw; otherwise the size with the
        // largest SizeUtil.a value wins.
        return sizes.takeIf { it.isNotEmpty() }?.maxBy { SizeUtil.a(it) }
    }

    private fun createStreamConfigurationMapCompat(): StreamConfigurationMapCompat {
        val cameraMetadata: CameraMetadata = resolver.a
        // Unlike the capability check, a missing map is an error and throws
        // IllegalArgumentException.
        val streamConfigurationMap =
            (cameraMetadata as Camera2CameraMetadata).d(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) as StreamConfigurationMap?
                ?: throw IllegalArgumentException(
                    "Cannot retrieve SCALER_STREAM_CONFIGURATION_MAP"
                )
        return StreamConfigurationMapCompat(streamConfigurationMap, OutputSizesCorrector(cameraMetadata))
    }

    private fun getAllHighSpeedVideoSizes(): List<Size> =
        (resolver.d.value as StreamConfigurationMapCompat).c.a?.highSpeedVideoSizes?.toList() ?: emptyList()
}
