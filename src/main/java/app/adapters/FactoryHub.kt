/*
 * Adapts a single class to many single-method callback and factory interfaces from camera, media,
 * crypto, IO and plugin libraries, so one object can be handed wherever any of them is expected.
 * The integer `kind`, fixed at construction, is the only state, and `a`, `b`, `g` and
 * `apply(Any?)` switch on it to pick one behavior. Every other override ignores `kind` and either
 * forwards its argument to a static helper or returns a fixed result. Because `kind` never
 * changes, each instance acts the same way on every call and can be shared between callers.
 */
package app.adapters

import callbacks.CameraProviderCallback

import android.media.UnsupportedSchemeException

import androidx.arch.core.util.Function
import androidx.camera.core.internal.utils.`RingBuffer$OnRemoveCallback`
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.`OutputStorage$Factory`
import androidx.camera.video.internal.encoder.EncoderFactory
import androidx.camera.video.internal.muxer.MuxerFactory
import androidx.media3.common.Format
import androidx.media3.common.Label
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.flac.FlacExtractor
import androidx.media3.extractor.flv.FlvExtractor
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.ts.Ac3Extractor
import androidx.media3.extractor.ts.Ac4Extractor
import androidx.media3.extractor.ts.AdtsExtractor
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import androidx.media3.extractor.ts.PsExtractor
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.extractor.wav.WavExtractor

import com.aliyun.emas.apm.components.ComponentRegistrar
import com.aliyun.emas.apm.components.ComponentRegistrarProcessor
import com.aliyun.emas.apm.inject.Deferred
import com.aliyun.emas.apm.inject.Provider
import com.aliyun.emas.apm.remote.log.z1
import com.aliyun.emas.apm.settings.EventRule
import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterPlugin
import com.antonkarpenko.ffmpegkit.FFmpegSession
import com.antonkarpenko.ffmpegkit.FFmpegSessionCompleteCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMultiset
import com.google.common.net.MediaType
import com.google.crypto.tink.Key
import com.google.crypto.tink.internal.PrimitiveConstructor
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl

import java.io.Closeable
import java.security.GeneralSecurityException
import java.util.UUID

import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.output.NullOutputStream
import org.apache.commons.io.output.ThresholdingOutputStream

class FactoryHub : ExtractorsFactory, Id3Decoder.FramePredicate, Function<Any?, Any?>, IOFunction<Closeable, Any?>,
    `RingBuffer$OnRemoveCallback`<Any?>, Deferred.DeferredHandler<Any?>, OnSuccessListener<Any?>, FFmpegSessionCompleteCallback,
    PrimitiveConstructor.PrimitiveConstructionFunction<Key, Any>, ExoMediaDrm.Provider,
    com.google.common.base.Function<Any?, Any?>,
    ComponentRegistrarProcessor, EncoderFactory,
    MuxerFactory, `OutputStorage$Factory` {
    /**
     * Dispatch tag read by the branching overrides; it is assigned once and never reassigned, and
     * values with no dedicated branch fall into each method's `else` case.
     */
    val kind: Int
    constructor(id: Int) { kind = id }
    /**
     * The callback is not stored, so an instance built this way keeps no reference to it and
     * always acts as kind 4.
     */
    constructor(callback: CameraProviderCallback) { kind = 4 }
    @Throws(GeneralSecurityException::class)
    override fun a(key: Key): Any {
        val v: Int = kind
        return when (v) {
            20 -> {
                (key as AesCmacKey)
                val type: ChunkedAesCmacImpl = ChunkedAesCmacImpl()

                // The instance is created before the check, so when the implementation reports
                // itself incompatible the new object is dropped and the caller gets
                // GeneralSecurityException instead.
                if (!ChunkedAesCmacImpl.a.isCompatible()) {
                    throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
                }

                type
            }
            else -> {
                (key as HmacKey)
                val type: ChunkedHmacImpl = ChunkedHmacImpl()

                if (!ChunkedHmacImpl.a.isCompatible()) {
                    throw GeneralSecurityException(
                        "Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.",)
                }

                type
            }

        }
    }

    override fun apply(p0: FFmpegSession) {
        FFmpegKitFlutterPlugin.c(p0)
    }

    /**
     * Kind 3 rejects every frame. For any other kind, the first argument equal to 2 skips the
     * check on the last code, so only the three leading codes have to match.
     */
    override fun b(i: Int, i1: Int, i2: Int, i3: Int, i4: Int): Boolean {
        val i5: Int = kind
        return when (i5) {
            3 -> false
            // Accept COMM and MLLT frames
            else -> i1 == 67 && i2 == 79 && i3 == 77 && (i4 == 77 || i == 2)
                    || i1 == 77 && i2 == 76 && i3 == 76 && (i4 == 84 || i == 2)
        }
    }

    /**
     * The argument must be a ThresholdingOutputStream or the cast throws ClassCastException; the
     * returned object is the same whatever stream is passed.
     */
    override fun c(closeable: Closeable): Any? {
        val stream = closeable as ThresholdingOutputStream
        val MODES = ThresholdingOutputStream.f

        return NullOutputStream.a
    }

    /**
     * Each call returns a one-element array holding a new extractor picked by `kind`, with WAV as
     * the fallback for unlisted kinds, so no extractor instance is shared between calls.
     */
    override fun g(): Array<Extractor> {
        val i: Int = kind
        val subtitleParser : SubtitleParser.Factory = SubtitleParser.Factory.a

        return when (i) {
            0 -> arrayOf<Extractor>(FlacExtractor())
            2 -> arrayOf<Extractor>(FlvExtractor())
            10 -> arrayOf<Extractor>(Mp4Extractor(subtitleParser, 16))
            11 -> arrayOf<Extractor>(OggExtractor())
            12 -> arrayOf<Extractor>(Ac3Extractor())
            13 -> arrayOf<Extractor>(Ac4Extractor())
            14 -> arrayOf<Extractor>(AdtsExtractor(0))
            15 -> arrayOf<Extractor>(PsExtractor())
            // The transport-stream extractor is given a fresh timestamp adjuster and a payload
            // reader factory built with an empty format list on every call.
            16 -> {
                val adjuster = TimestampAdjuster(0L)
                val formatList = ImmutableList.of<Format>()
                val reader = DefaultTsPayloadReaderFactory(0, formatList)
                val sf = SubtitleParser.Factory.a
                arrayOf<Extractor>(TsExtractor(1, 1, sf, adjuster, reader))
            }
            else -> arrayOf<Extractor>(WavExtractor())
        }
    }

    /**
     * Falls back to DummyExoMediaDrm whenever the framework DRM cannot be opened, so callers
     * always get a usable ExoMediaDrm rather than an UnsupportedDrmException.
     */
    override fun h(uuid: UUID): ExoMediaDrm {
        return try {
            val exoMediaDrm = try {
                FrameworkMediaDrm(uuid)
            } catch (e: UnsupportedSchemeException) {
                // Both wrapped exceptions are caught by the outer handler, so the two codes only
                // differ while the exception is in flight and the caller always sees the dummy.
                throw UnsupportedDrmException(1, e)
            } catch (e: Exception) {
                throw UnsupportedDrmException(2, e)
            }
            // This runs only after construction succeeded; an exception thrown here is not an
            // UnsupportedDrmException, so it is not turned into the dummy and reaches the caller.
            exoMediaDrm.b.setPropertyString("securityLevel", "L3")
            exoMediaDrm
        } catch (err: UnsupportedDrmException) {
            DummyExoMediaDrm()
        }
    }

    override fun handle(p0: Provider<Any?>) {
        com.aliyun.emas.apm.components.d.a(p0)
    }

    /**
     * Converts the input according to `kind`: kind 4 ignores it, kind 9 hands back the Track
     * unchanged, kind 23 always yields null, and any unlisted kind expects a Label.
     */
    override fun apply(p0: Any?): Any? {
        return when (kind) {
            4 -> {
                val v = p0 as Void?
                ProcessCameraProvider.b
            }
            9 -> {
                val track: Track = p0 as Track
                Mp4Extractor.G
                track
            }
            18 -> {
                val tc0: String = p0 as String
                // A non-empty string accepted by the check is returned as is. Anything else,
                // including the empty string, is quoted: for example a"b becomes "a\"b" and an
                // empty input becomes "".
                if (MediaType.g.j(tc0) && tc0.isNotEmpty()) {
                    tc0
                } else {
                    // Sixteen spare characters leave room for the two quotes and some escapes
                    // before the builder has to grow.
                    val tc: StringBuilder = StringBuilder(tc0.length + 16)
                    tc.append('"')
                    var start = 0
                    while (start < tc0.length) {
                        val charAt = tc0[start]
                        if (charAt == '\r' || charAt == '\\' || charAt == '"') {
                            tc.append('\\')
                        }
                        tc.append(charAt)
                        start = start + 1
                    }
                    tc.append('"').toString()
                }
            }
            19 -> {
                // The input must be a Collection; duplicates are kept as counts in the resulting
                // immutable multiset.
                val array = ImmutableMultiset.copyOf(p0 as Collection<*>)
                array
            }
            23 -> {
                null
            }
            else -> {
                // Joins the label's two parts with a colon and a space, for example parts en and
                // Hello give en: Hello.
                val rhs : Label = p0 as Label
                Format.Q
                val str = rhs.a + ": " + rhs.b
                str
            }
        }
    }

    /**
     * Returns the registrar's components as they are, without filtering or wrapping them.
     */
    override fun processRegistrar(registrar: ComponentRegistrar) = registrar.getComponents()

    override fun onSuccess(value: Any?) {
        z1.b(value as EventRule)
    }
}
