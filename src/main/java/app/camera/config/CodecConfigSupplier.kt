/*
 * Supplies one of many fixed values or objects on demand, chosen by the integer selector given at
 * construction, and rebuilds that value on every invoke call instead of caching it. The selectors
 * cover maps from dynamic range to format registry, MIME type lists, checks on the device brand
 * and product, a bitset parsed from a system property, lists of camera surface combinations, and
 * instances of several library types. Any selector outside 0 to 17 yields a new
 * BackportedFixManager. Because invoke returns Any?, callers must know which result type each
 * selector produces and cast it.
 */
package app.camera.config

import android.os.Build
import androidx.camera.camera2.adapter.GuaranteedConfigurationsUtil
import androidx.camera.camera2.impl.RejectOperationCameraCaptureSession
import androidx.camera.core.DynamicRange
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.video.internal.config.DynamicRangeFormatComboRegistry
import androidx.camera.video.internal.config.FormatComboRegistry
import androidx.core.backported.fixes.BackportedFixManager
import androidx.core.backported.fixes.SystemPropertyResolver
import app.video.config.ContainerScopeConfigurer
import com.google.gson.Gson
import com.lorreno.common.ability.AbilityManager
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi
import io.flutter.plugins.urllauncher.UrlLauncherApi
import io.flutter.plugins.videoplayer.AndroidVideoPlayerApi
import io.flutter.plugins.videoplayer.VideoPlayerInstanceApi
import java.util.BitSet
import kotlin.text.CharDirectionality

/**
 * Implements a no-argument function so an instance can be passed wherever a () -> Any? supplier is
 * expected; the selector stays fixed for the instance's lifetime.
 */
class CodecConfigSupplier(
    val selector: Int,
) : () -> Any? {

    /**
     * Fixes the selector at 7, so invoke reads and parses the backported fix alias bitset from
     * system properties.
     */
    constructor(resolver: SystemPropertyResolver) : this(7)

    override fun invoke(): Any? = when (selector) {
        // Builds a map from six DynamicRange values to FormatComboRegistry instances; each
        // registry wraps a fresh Builder's container map, in which getOrPut creates the inner
        // LinkedHashMap for key 0 or 1 once before a ContainerScope fills it.
        0 -> {
            // For the first entry, container 0 is filled by ContainerScopeConfigurer rather than
            // by an inline a call, while container 1 receives the list containing the VP8 MIME
            // type.
            val configureScope = ContainerScopeConfigurer(1)
            val firstContainers = FormatComboRegistry.Builder().a
            configureScope.invoke(FormatComboRegistry.Builder.ContainerScope(0, firstContainers.getOrPut(0) { LinkedHashMap() }))
            FormatComboRegistry.Builder.ContainerScope(1, firstContainers.getOrPut(1) { LinkedHashMap() })
                .a(mutableListOf("video/x-vnd.on2.vp8", DynamicRangeFormatComboRegistry.b), DynamicRangeFormatComboRegistry.b())
            val firstPair = Pair(DynamicRange.d, FormatComboRegistry(firstContainers))

            val secondContainers = FormatComboRegistry.Builder().a
            FormatComboRegistry.Builder.ContainerScope(0, secondContainers.getOrPut(0) { LinkedHashMap() })
                .a(
                    mutableListOf(DynamicRangeFormatComboRegistry.a, DynamicRangeFormatComboRegistry.e, DynamicRangeFormatComboRegistry.f),
                    DynamicRangeFormatComboRegistry.a()
                )
            val secondPair = Pair(DynamicRange.e, FormatComboRegistry(secondContainers))

            val thirdContainers = FormatComboRegistry.Builder().a
            FormatComboRegistry.Builder.ContainerScope(0, thirdContainers.getOrPut(0) { LinkedHashMap() })
                .a(
                    mutableListOf(DynamicRangeFormatComboRegistry.a, DynamicRangeFormatComboRegistry.e, DynamicRangeFormatComboRegistry.f),
                    DynamicRangeFormatComboRegistry.a()
                )
            FormatComboRegistry.Builder.ContainerScope(1, thirdContainers.getOrPut(1) { LinkedHashMap() })
                .a(listOf(DynamicRangeFormatComboRegistry.b), DynamicRangeFormatComboRegistry.b())
            val thirdPair = Pair(DynamicRange.f, FormatComboRegistry(thirdContainers))

            val fourthContainers = FormatComboRegistry.Builder().a
            FormatComboRegistry.Builder.ContainerScope(0, fourthContainers.getOrPut(0) { LinkedHashMap() })
                .a(mutableListOf(DynamicRangeFormatComboRegistry.a, DynamicRangeFormatComboRegistry.e), DynamicRangeFormatComboRegistry.a())
            val fourthPair = Pair(DynamicRange.g, FormatComboRegistry(fourthContainers))

            val fifthContainers = FormatComboRegistry.Builder().a
            // The fifth and sixth registries receive the same one-entry list, so the
            // DynamicRange.i and DynamicRange.h keys map to registries with equal contents built
            // from separate maps.
            FormatComboRegistry.Builder.ContainerScope(0, fifthContainers.getOrPut(0) { LinkedHashMap() })
                .a(listOf(DynamicRangeFormatComboRegistry.d), DynamicRangeFormatComboRegistry.a())
            val fifthPair = Pair(DynamicRange.i, FormatComboRegistry(fifthContainers))

            val sixthContainers = FormatComboRegistry.Builder().a
            FormatComboRegistry.Builder.ContainerScope(0, sixthContainers.getOrPut(0) { LinkedHashMap() })
                .a(listOf(DynamicRangeFormatComboRegistry.d), DynamicRangeFormatComboRegistry.a())

            // mapOf keeps insertion order, so iteration visits the entries from the first pair to
            // the sixth.
            mapOf(firstPair, secondPair, thirdPair, fourthPair, fifthPair, Pair(DynamicRange.h, FormatComboRegistry(sixthContainers)))
        }
        // Each call returns a new mutable list, so a caller can change it without affecting later
        // results.
        1 -> mutableListOf("audio/mp4a-latm", "audio/3gpp", "audio/amr-wb")
        2 -> mutableListOf("audio/vorbis", DynamicRangeFormatComboRegistry.c)
        3 -> true
        4 -> Build.BRAND == "robolectric"
        5 -> Build.BRAND == "google"
        6 -> {
            Build.BRAND.equals("google")
            // The result depends only on whether Build.PRODUCT is one of these four names; for
            // example, a product of "blazer" yields true.
            setOf("frankel", "blazer", "mustang", "rango").contains(Build.PRODUCT)
        }
        7 -> {
            // Reads the backported fix alias bitset from system properties; parsing stops at the first invalid word.
            var aliasList = ""
            // If reflection on SystemProperties fails with any exception, the exception is
            // swallowed and aliasList stays empty.
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                aliasList = systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "") as String
            } catch (e: Exception) {
            }

            val words = ArrayList<Long>()
            // An empty property splits into one empty string, whose toLong throws, so words stays
            // empty and the branch returns the empty set.
            for (part in aliasList.split(',')) {
                try {
                    words.add(part.toLong())
                } catch (e: NumberFormatException) {
                    break
                }
            }

            // Each long is a 64-bit word with the lowest bits first: a property of "5" (binary
            // 101) sets bits 0 and 2, and the loop below yields {0, 2}.
            val bitSet = BitSet.valueOf(words.toLongArray())
            val size = bitSet.size()
            if (size != 0) {
                // size() is the bit capacity, a multiple of 64, so it serves only as an upper
                // bound for the initial set capacity.
                buildSet(size) {
                    var index = 0
                    // nextSetBit returns -1 when no set bit remains, which ends the loop; index 0
                    // is checked with get because the loop starts there rather than at the first
                    // set bit.
                    while (index >= 0) {
                        if (bitSet.get(index)) {
                            add(index)
                        }
                        // Stops before index + 1 would overflow to a negative value, which
                        // nextSetBit would reject with an exception.
                        if (index == Int.MAX_VALUE) {
                            break
                        }
                        index = bitSet.nextSetBit(index + 1)
                    }
                }
            } else {
                emptySet<Int>()
            }
        }
        8 -> {
            // Builds the list in a fixed order: first two single-surface PRIV combinations at
            // 1080p and 720p 16:9, then the lists returned by GuaranteedConfigurationsUtil.a for
            // each size pair in turn.
            val configs = ArrayList<SurfaceCombination>()
            val type = SurfaceConfig.ConfigType.PRIV
            val size1080p = SurfaceConfig.ConfigSize.S1080P_16_9
            val streamUseCase: StreamUseCase = SurfaceConfig.e

            val first = SurfaceCombination()
            first.a(SurfaceConfig.Companion.a(type, size1080p, streamUseCase))
            configs.add(first)

            val size720p = SurfaceConfig.ConfigSize.S720P_16_9
            val second = SurfaceCombination()
            second.a(SurfaceConfig.Companion.a(type, size720p, streamUseCase))
            configs.add(second)

            val maximum = SurfaceConfig.ConfigSize.MAXIMUM_16_9
            configs.addAll(GuaranteedConfigurationsUtil.a(size1080p, maximum))
            val uhd = SurfaceConfig.ConfigSize.UHD
            configs.addAll(GuaranteedConfigurationsUtil.a(size1080p, uhd))
            configs.addAll(GuaranteedConfigurationsUtil.a(size1080p, SurfaceConfig.ConfigSize.S1440P_16_9))
            configs.addAll(GuaranteedConfigurationsUtil.a(size1080p, size1080p))
            configs.addAll(GuaranteedConfigurationsUtil.a(size720p, maximum))
            configs.addAll(GuaranteedConfigurationsUtil.a(size720p, uhd))
            configs.addAll(GuaranteedConfigurationsUtil.a(size720p, size1080p))

            // The last two pairs use 4:3 sizes, each paired with the 4:3 maximum.
            val maximum4x3 = SurfaceConfig.ConfigSize.MAXIMUM_4_3
            configs.addAll(GuaranteedConfigurationsUtil.a(SurfaceConfig.ConfigSize.X_VGA, maximum4x3))
            configs.addAll(GuaranteedConfigurationsUtil.a(SurfaceConfig.ConfigSize.S1080P_4_3, maximum4x3))

            configs
        }
        9 -> {
            // Returns four combinations whose first surface shares the PRIV type, 1080p 16:9 size
            // and stream use case; the first three have two surfaces, and the fourth has three,
            // with a YUV surface between two PRIV ones.
            val configs = ArrayList<SurfaceCombination>()
            val type = SurfaceConfig.ConfigType.PRIV
            val size = SurfaceConfig.ConfigSize.S1080P_16_9
            val streamUseCase: StreamUseCase = SurfaceConfig.e

            val first = SurfaceCombination()
            first.a(SurfaceConfig.Companion.a(type, size, streamUseCase))
            first.a(SurfaceConfig.Companion.a(type, size, streamUseCase))
            configs.add(first)

            val second = SurfaceCombination()
            second.a(SurfaceConfig.Companion.a(type, size, streamUseCase))
            second.a(SurfaceConfig.Companion.a(type, SurfaceConfig.ConfigSize.S1440P_16_9, streamUseCase))
            configs.add(second)

            val third = SurfaceCombination()
            third.a(SurfaceConfig.Companion.a(type, size, streamUseCase))
            third.a(SurfaceConfig.Companion.a(type, SurfaceConfig.ConfigSize.UHD, streamUseCase))
            configs.add(third)

            val fourth = SurfaceCombination()
            fourth.a(SurfaceConfig.Companion.a(type, size, streamUseCase))
            fourth.a(SurfaceConfig.Companion.a(SurfaceConfig.ConfigType.YUV, size, streamUseCase))
            fourth.a(SurfaceConfig.Companion.a(type, size, streamUseCase))
            configs.add(fourth)

            configs
        }
        // Selectors 10 to 17 return whatever the named constructor or call produces on each
        // invocation; this class keeps no reference to the result.
        10 -> RejectOperationCameraCaptureSession()

        11 -> {
            val gson = Gson()
            gson
        }
        12 -> {
            val config = AbilityManager.CommonSDKConfig()
            config
        }
        13 -> {
            val async = SharedPreferencesAsyncApi.k()
            async
        }
        14 -> {
            val api = UrlLauncherApi.c()
            api
        }
        15 -> {
            val api = AndroidVideoPlayerApi.g()
            api
        }
        16 -> {
            val api = VideoPlayerInstanceApi.h()
            api
        }
        17 -> CharDirectionality.a()
        else -> BackportedFixManager()
    }
}
