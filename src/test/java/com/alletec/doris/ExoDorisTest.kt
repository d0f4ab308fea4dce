/*
 * Plays a generated WAV file through ExoDoris under Robolectric, served by a JDK HttpServer on a
 * free local port. serve() must start the server before a test runs, and each player made through
 * build() is recorded so that stop() releases it before the server closes. Tests load a source,
 * act on the player, then poll with idleUntil, which moves the main looper forward while loader
 * threads run in real time. They cover ready, play and pause, seeking through
 * ExoDorisForwardPlayer with an extension that can refuse seeks, clip insertion, single-use
 * builders, and DorisMultiPlayer loading resolved sources.
 */
package com.alletec.doris

import android.os.Looper
import android.view.SurfaceView
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.alletec.doris.audio.DorisAudioPlayer
import com.alletec.doris.chromecast.CastPlayer
import com.alletec.doris.entity.Source
import com.alletec.doris.entity.SourceBuilder
import com.alletec.doris.extension.BaseExtension
import com.alletec.doris.extension.ExoDorisClipInsertionExtension
import com.alletec.doris.service.ServiceContainer
import com.alletec.doris.service.SourceResolverService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.data.ContentData
import com.alletec.doris.sourceresolver.data.ContentMetadata
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExoDorisTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val players = mutableListOf<ExoDoris>()
    /**
     * A getter, so every use reads the port the server is bound to.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}/tone.wav"

    @Before
    fun serve() {
        // Three seconds gives 24000 samples, so the body is 44 + 48000 = 48044 bytes.
        val wav = wav(seconds = 3)
        server.createContext("/tone.wav") { ex ->
            ex.responseHeaders.add("Content-Type", "audio/wav")
            // Declaring the exact length sends a fixed Content-Length, so the player can learn the
            // full size of the file.
            ex.sendResponseHeaders(200, wav.size.toLong())
            ex.responseBody.use { it.write(wav) }
        }
        server.start()
    }

    @After
    fun stop() {
        // Releases every player built through build(), then stops the server with no grace period.
        players.forEach { it.release() }
        server.stop(0)
    }

    /** 8 kHz mono 16-bit PCM: a 44-byte RIFF header and a rising ramp. */
    private fun wav(seconds: Int): ByteArray {
        val samples = 8000 * seconds
        val b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own 8-byte prefix: 36 header bytes plus the
        // data, so 48036 for three seconds.
        b.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        // Each sample is the index times 37, cut to Short, so the ramp wraps after index 885 (885
        // × 37 = 32745) and starts again from the negative end.
        repeat(samples) { b.putShort((it * 37).toShort()) }
        return b.array()
    }

    private fun source(playWhenReady: Boolean) = SourceBuilder()
        .setMediaItemBuilder(MediaItem.Builder().setUri(url)).setShouldPlayWhenReady(playWhenReady).build()

    /**
     * Records the player so stop() releases it after the test.
     */
    private fun build(builder: ExoDorisBuilder = ExoDorisBuilder(app)) = builder.build().also { players += it }

    /** The host plays faster than real time: a short item may have ended by the time a test looks, so "plays" accepts ENDED. */
    private fun idleUntil(condition: () -> Boolean) {
        // At most 1500 rounds, each advancing the looper 10 ms and sleeping 5 ms real time, so
        // about 15 s of looper time before the test fails.
        repeat(1500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        fail("condition not reached")
    }

    @Test
    fun servedWavReachesReadyPlaysAndPauses() {
        val doris = build()
        doris.load(source(playWhenReady = false))
        idleUntil { doris.playbackState == Player.STATE_READY }
        // The source was built with playWhenReady false, so being ready must not start playback.
        assertFalse(doris.exoPlayer.isPlaying)
        doris.play()
        idleUntil { doris.exoPlayer.isPlaying || doris.playbackState == Player.STATE_ENDED }
        doris.pause()
        idleUntil { !doris.exoPlayer.isPlaying }
    }

    @Test
    fun forwardPlayerSeeksThroughExoDorisAndItsExtension() {
        var refuseSeeks = false
        // The extension's onSeekTo result follows refuseSeeks; the test below shows that returning
        // true leaves the position unchanged.
        val doris = build(ExoDorisBuilder(app).setRewindIncrementMs(500).setPlayerExtensionProvider { p, sc, _ ->
            object : BaseExtension(p, sc) {
                override fun onSeekTo(position: Long) = refuseSeeks
            }
        })
        doris.load(source(playWhenReady = false))
        idleUntil { doris.playbackState == Player.STATE_READY }
        val player = ExoDorisForwardPlayer(doris)
        // Item index 0, position 2000 ms.
        player.seekTo(0, 2000)
        assertEquals(2000, doris.exoPlayer.currentPosition)
        // Goes back by the 500 ms rewind increment: 2000 − 500 = 1500.
        player.seekBack()
        assertEquals(1500, doris.exoPlayer.currentPosition)
        refuseSeeks = true
        // Refused by the extension, so the position stays at 1500.
        player.seekTo(100)
        assertEquals(1500, doris.exoPlayer.currentPosition)
        refuseSeeks = false
        player.seekToDefaultPosition()
        assertEquals(0, doris.exoPlayer.currentPosition)
    }

    @Test
    fun clipInsertionSwitchesToClipAndBack() {
        val main = SurfaceView(app)
        // The clip surface starts hidden; switchToClip makes it visible and hides the main
        // surface.
        val clipSurface = SurfaceView(app).apply { visibility = View.GONE }
        lateinit var clip: ExoDorisClipInsertionExtension
        val doris = build(ExoDorisBuilder(app).setSurfaceView(main).setPlayerExtensionProvider { p, sc, _ ->
            ExoDorisClipInsertionExtension(p, sc, clipSurface).also { clip = it }
        })
        doris.load(source(playWhenReady = true))
        idleUntil { doris.exoPlayer.isPlaying || doris.playbackState == Player.STATE_ENDED }

        clip.switchToClip(url)
        assertEquals(View.GONE, main.visibility)
        assertEquals(View.VISIBLE, clipSurface.visibility)
        // Switching to the clip pauses the content.
        assertFalse(doris.exoPlayer.playWhenReady)
        doris.play() // goes to the clip, not the paused content
        assertFalse(doris.exoPlayer.playWhenReady)

        // Returning to the content resumes it, since it was playing before the clip.
        clip.switchToContent()
        assertEquals(View.VISIBLE, main.visibility)
        assertEquals(View.GONE, clipSurface.visibility)
        assertTrue(doris.exoPlayer.playWhenReady)
    }

    @Test
    fun builderIsSingleUse() {
        val builder = ExoDorisBuilder(app)
        build(builder)
        // After one build, both another build and any setter throw.
        assertThrows(IllegalStateException::class.java) { builder.build() }
        assertThrows(IllegalStateException::class.java) { builder.setLoadBufferMs(1000) }
    }

    @Test
    fun multiPlayerLoadsResolvedSourceFromStartPositionAndReportsErrors() {
        // Calls back synchronously: "missing" always fails, any other id resolves to a source that
        // does not play when ready.
        val resolver = SourceResolverService { rs, cb ->
            if (rs.id == "missing") cb.onError(NoSuchElementException(rs.id))
            else cb.onResolved(source(playWhenReady = false), ContentData(ContentMetadata(rs.id, "Tone", "")))
        }
        val services = ServiceContainer.Builder().sourceResolverService(resolver).build()
        val doris = build(ExoDorisBuilder(app).setServiceContainer(services))
        // The output object overrides nothing, so it uses DorisPlayerOutput's defaults.
        val player = DorisMultiPlayer(app, false, doris, CastPlayer(app, false, null, null, null, services, null),
            DorisAudioPlayer(app), services, object : DorisPlayerOutput {})
        val results = mutableListOf<Any>()
        val callback = object : SourceResolverService.Callback {
            override fun onResolved(source: Source, contentData: ContentData) { results += source.resumePosition }
            override fun onError(error: Throwable) { results += error }
        }
        // The start position of 1000 ms becomes the resumePosition handed to the callback and the
        // player's position once ready.
        player.load(ResolvableSource.Builder().setId("a").setStartFrom(1000).build(), callback)
        idleUntil { doris.playbackState == Player.STATE_READY }
        assertEquals(1000, doris.exoPlayer.currentPosition)
        player.load(ResolvableSource.Builder().setId("missing").build(), callback)
        // Results arrive in load order: the resume position for "a", then the error for "missing".
        assertEquals(1000L, results[0])
        assertTrue(results[1] is NoSuchElementException)
    }
}
