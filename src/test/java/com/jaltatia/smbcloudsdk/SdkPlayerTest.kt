/*
 * Exercises VMSPlayerManager on a camera served by SMBCloudStandIn. It covers live-view states,
 * playback time and its end, snapshot and recording files, a changed device password, a day's
 * recording search, and the release of an AudioOutput track. Before each test a session is opened,
 * and one manager is built on the shared scope with a status callback that feeds states and times.
 * Tests call init first and wait for it, then start a stream. They advance the main looper's clock
 * with pass() so the stream runs for a set time, then read those lists, the manager's status or
 * the written files.
 */
package com.jaltatia.smbcloudsdk

import android.media.AudioTrack
import com.jaltatia.render.AVSyncContext
import com.jaltatia.render.common.AudioFrameInfo
import com.jaltatia.render.frame.TPAVFrame
import com.jaltatia.render.frame.TPAVFrameQueue
import com.jaltatia.smbcloudsdk.bean.PlayerAllStatus
import com.jaltatia.smbcloudsdk.bean.Resolution
import com.jaltatia.smbcloudsdk.manager.VMSPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioTrack
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The player manager over a camera's stream: its states, its play time and the files it saves. */
@RunWith(RobolectricTestRunner::class)
class SdkPlayerTest : SdkTestBase() {
    /**
     * Each test gets a fresh directory that JUnit deletes afterwards, so snapshot and recording
     * paths never meet across tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val states = ArrayList<Int>()
    /**
     * times keeps repeats; the playback test folds them with distinct().
     */
    private val times = ArrayList<Long>()
    private lateinit var manager: VMSPlayerManager

    @Before
    fun openPlayer() {
        assertEquals(0, publicLogin())
        manager = VMSPlayerManager(scope)
        manager.setPlayStatusCallback(object : VMSPlayerManager.PlayStatusCallback {
            override fun onGetDeviceInfo(errorCode: Int) {}
            override fun onStatusChange(playerAllStatus: PlayerAllStatus) {
                // Only changes are kept: reports 1, 1, 2, 2, 3 are stored as 1, 2, 3, so tests can
                // assert an exact sequence.
                if (states.lastOrNull() != playerAllStatus.channelStatus) states.add(playerAllStatus.channelStatus)
            }
            override fun onQualityChange(quality: Int) {}
            override fun onPlayTimeUpdate(time: Long) {
                times.add(time)
            }
            override fun onVolumeChange(enable: Boolean) {}
        })
    }

    private fun initFor(devId: String) {
        var ready = false
        // The callback fires only once the looper runs; the assertion stops any test whose device
        // info never loaded.
        manager.init(devId) { ready = true }
        idle()
        assertTrue(ready)
    }

    @Test
    fun liveViewGoesFromConnectingToPlayingAndFollowsPauseResumeAndStop() {
        initFor("DEV-IPC-0001")
        manager.startPreview(Resolution.HD)
        // 300 ms of looper time lets the stream reach playing before the pause.
        pass(300)
        manager.pause()
        idle()
        manager.resume()
        idle()
        manager.stop()
        idle()
        // 1 connecting (also the empty status shown while the device loads), 2 playing, 3 paused, 6 stopped.
        assertEquals(listOf(1, 2, 3, 2, 6), states)
    }

    @Test
    fun playbackReportsItsPlayTimeAndFinishesAtTheEndOfTheRange() {
        initFor("DEV-IPC-0001")
        // The range spans 3_000. Play time is reported at each 1_000 step, from 1_001_000 to
        // 1_003_000, and pass(5_000) leaves room to reach the end.
        manager.startPlayback(1_000_000L, 1_003_000L, intArrayOf(0, 1), 1, 1)
        pass(5_000)
        assertEquals(listOf(1_001_000L, 1_002_000L, 1_003_000L), times.distinct())
        assertEquals(4, states.last())
        // -1 marks a normal end at the close of the range, unlike the reason 29 in the password
        // test below.
        assertEquals(-1, manager.getPlayerStatus().channelFinishReason)
    }

    @Test
    fun aSnapshotAndARecordingAreWrittenAndReported() {
        initFor("DEV-IPC-0001")
        manager.startPreview(Resolution.HD)
        pass(300)
        val picture = File(folder.root, "shot.png")
        var shot: Pair<Int, String>? = null
        manager.snapShot(picture.path, object : VMSPlayerManager.SnapShotCallback {
            override fun onSnapShot(errorCode: Int, fileUrl: String) {
                shot = Pair(errorCode, fileUrl)
            }
        })
        idle()
        assertEquals(Pair(0, picture.path), shot)
        // A non-empty file shows that the picture was written; its content is not checked.
        assertTrue(picture.length() > 0)

        val video = File(folder.root, "clip.mp4")
        var finished: Pair<Int, String>? = null
        // The callback is set before startRecord so that this recording's onFinish is caught.
        manager.setRecordCallback(object : VMSPlayerManager.RecordCallback {
            override fun onRecording(recordDuration: Long) {}
            override fun onFinish(errorCode: Int, recordUrl: String) {
                finished = Pair(errorCode, recordUrl)
            }
        })
        manager.startRecord(video.path)
        pass(2_000)
        assertTrue(manager.isRecording())
        manager.stopRecord()
        idle()
        assertTrue(!manager.isRecording())
        assertEquals(0, finished!!.first)
        assertTrue(video.length() > 0)
    }

    @Test
    fun aSecondSnapshotToTheSamePathReportsOnlyOnceThePlayerSavedIt() {
        initFor("DEV-IPC-0001")
        manager.startPreview(Resolution.HD)
        pass(300)
        val picture = File(folder.root, "shot.png")
        val shots = ArrayList<Pair<Int, String>>()
        val callback = object : VMSPlayerManager.SnapShotCallback {
            override fun onSnapShot(errorCode: Int, fileUrl: String) {
                shots.add(Pair(errorCode, fileUrl))
            }
        }
        manager.snapShot(picture.path, callback)
        idle()
        // No idle() runs between this call and the size check, so the second result cannot have
        // arrived yet.
        manager.snapShot(picture.path, callback)
        // The first picture's result is not the second's.
        assertEquals(1, shots.size)
        idle()
        assertEquals(listOf(Pair(0, picture.path), Pair(0, picture.path)), shots)
    }

    @Test
    fun aWrongDevicePasswordFinishesTheStreamWithReason29() {
        initFor("DEV-IPC-0001")
        // The camera's password changes after the cloud record was read.
        SMBCloudStandIn.devices.getValue("DEV-IPC-0001").password = "changed"
        manager.startPreview(Resolution.HD)
        pass(300)
        val status = manager.getPlayerStatus()
        // The stream ends in status 4 instead of playing, with reason 29.
        assertEquals(4, status.channelStatus)
        assertEquals(29, status.channelFinishReason)
    }

    @Test
    fun aDaysRecordingsAreSearchedBeforePlaybackAndListedForTheAskedTypes() {
        initFor("DEV-IPC-0001")
        // Times here are in seconds: noon is the start of the day holding 1_700_000_000, plus 12
        // hours.
        val noon = SMBCloudStandIn.dayStart(1_700_000_000L) + 12 * 3600
        var code = -1
        manager.cloudReqGetPlaybackList("DEV-IPC-0001", noon, { code = it })
        idle()
        assertEquals(0, code)
        val day = SMBCloudStandIn.dayStart(noon)
        // Asking for both types lists the 12:30 segment ahead of the 08:00 one; asking for type 1
        // alone drops the 12:30 one.
        assertEquals(listOf(day + 12 * 3600 + 1800, day + 8 * 3600), manager.getPlaybackList(intArrayOf(1, 2)).map { it.startTime })
        assertEquals(listOf(day + 8 * 3600), manager.getPlaybackList(intArrayOf(1)).map { it.startTime })
        // The pair runs from the earliest start, 08:00, to day + 47_700, which is 13:15.
        assertEquals(Pair(day + 8 * 3600, day + 12 * 3600 + 2700), manager.getPlaybackTime(intArrayOf(1, 2)))
    }

    @Test
    fun anAudioTrackStoppedOnceItsQueueDrainsIsReleased() {
        // One frame: 80 mono 16-bit samples fill the 160-byte buffer, which is 10 ms of sound at
        // 8000 Hz.
        val frames = ArrayDeque(listOf(TPAVFrame().apply {
            samplingFrequency = 8000; numberOfBits = 16; numberOfChannels = 1; numberSamples = 80
            ptsTimeScale = 90000; audioStream = ByteBuffer.allocate(160)
        }))
        val queue = object : TPAVFrameQueue {
            // advance pops the head frame and reports whether there was one, so the queue is empty
            // after one step.
            override fun advance() = frames.removeFirstOrNull() != null
            override fun advanceAfter(frame: TPAVFrame) = false
            override fun append() = false
            override fun appendPos(i: Int): TPAVFrame? = null
            override fun firstFrame() = frames.firstOrNull()
            override fun firstReadyFrame() = frames.firstOrNull()
            override fun getNativePointer() = 1L
            override fun getSize() = 20
            override fun lastReadyFrame() = frames.lastOrNull()
            override fun latestConsumedFrame(): TPAVFrame? = null
            override fun notifyConsumer() {}
            override fun notifyProducer() {}
            override fun numberFrames() = frames.size
            override fun reset() = true.also { frames.clear() }
            override fun setCondMutex(condMutex: Long) {}
        }
        val tracks = ArrayList<AudioTrack>()
        val written = ShadowAudioTrack.OnAudioDataWrittenListener { track, _, _ -> tracks.add(track) }
        // The listener records the written track once per write, so tracks.single() below requires
        // exactly one write.
        ShadowAudioTrack.addAudioDataListener(written)
        val finished = CountDownLatch(1)
        val out = AudioOutput.create(7L, queue, AVSyncContext(7L), object : AudioOutput.PlaybackListener {
            override fun onFrame(handle: Long, frame: TPAVFrame) {}
            override fun onSilence(handle: Long, info: AudioFrameInfo) {}
            override fun onFlushed(handle: Long) {}
            override fun onFinished(handle: Long) = finished.countDown()
        })
        // The frame plays off the main thread, so the test waits in real time, up to 5 s, for
        // onFinished.
        out.requestState(PlayerState.StopUntilFinish)
        assertTrue(finished.await(5, TimeUnit.SECONDS))
        pass(1_000)
        // The listener was added through a static method, so it is removed before the test ends.
        ShadowAudioTrack.removeAudioDataListener(written)
        // The one frame was played on a track that is given back once it stopped.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks.single().state)
    }
}
