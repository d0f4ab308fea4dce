/*
 * Lets a separate clip play in place of the main content. A second ExoDoris player is built on its
 * own surface for each clip and discarded when content resumes. While a clip player exists, play,
 * pause and seek are sent to it; otherwise they go to the main ExoDoris, and both paths return
 * true. switchToClip pauses the main ExoPlayer before loading, and the clip's play swaps surface
 * visibility so only the clip surface shows; switchToContent reverses this.
 */
package com.alletec.doris.extension;

import android.view.SurfaceView;
import android.view.View;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.ExoDorisBuilder;
import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.service.ServiceContainer;

import androidx.media3.common.MediaItem;

public class ExoDorisClipInsertionExtension extends BaseExtension {

    private final ClipInsertionPlayer clipInsertionPlayer;

    public ExoDorisClipInsertionExtension(ExoDoris player, ServiceContainer sc, SurfaceView clipSurfaceView) {
        super(player, sc);

        this.clipInsertionPlayer = new ClipInsertionPlayer(clipSurfaceView);
    }

    @Override
    public boolean onPlay() {
        if (clipInsertionPlayer.isActive())
            clipInsertionPlayer.play();
        else
            getExoDoris().play(false);

        return true;
    }

    @Override
    public boolean onPause() {
        if (clipInsertionPlayer.isActive())
            clipInsertionPlayer.pause();
        else
            getExoDoris().pause(false);

        return true;
    }

    @Override
    public boolean onSeekTo(long position) {
        // Positions are passed unchanged, so during a clip they are read against the clip's own
        // timeline.
        if (clipInsertionPlayer.isActive())
            clipInsertionPlayer.seekTo(position);
        else
            getExoDoris().seekTo(false, position);

        return true;
    }

    @Override
    public void onRelease() {
        // Only the clip player is released here; the main player is left untouched.
        clipInsertionPlayer.release();
    }

    public void switchToClip(String url) {
        getExoPlayer().pause();

        clipInsertionPlayer.load(url);
        clipInsertionPlayer.play();
    }

    public void switchToContent() {
        // When no clip is loaded this returns early, leaving the main player's state and surface
        // as they are.
        if (!clipInsertionPlayer.isActive()) return;

        clipInsertionPlayer.release();

        if (getSurfaceView() != null)
            getSurfaceView().setVisibility(View.VISIBLE);

        getExoPlayer().play();
    }

    private class ClipInsertionPlayer implements DorisPlayerOutput {

        /**
         * Null whenever no clip is loaded; isActive and every control method key off this field.
         */
        private ExoDoris clipPlayer;

        private final SurfaceView clipSurfaceView;

        public ClipInsertionPlayer(SurfaceView clipSurfaceView) {

            this.clipSurfaceView = clipSurfaceView;
        }

        public void load(String url) {
            if (url == null) return;
            // Reloading replaces the previous clip player rather than reusing it.
            if (clipPlayer != null) clipPlayer.release();

            MediaItem.Builder builder = new MediaItem.Builder().setUri(url);

            // Built not to start on its own; switchToClip starts it by calling play right after
            // load.
            Source source = new SourceBuilder().setMediaItemBuilder(builder).setShouldPlayWhenReady(false).build();

            clipPlayer = new ExoDorisBuilder(getContext())
                    .setSurfaceView(clipSurfaceView)
                    .build();

            clipPlayer.setOutput(this);

            clipPlayer.load(source);
        }

        public boolean isActive() {
            return clipPlayer != null;
        }

        public void play() {
            if (clipPlayer != null) {
                if (clipSurfaceView != null) clipSurfaceView.setVisibility(View.VISIBLE);

                if (getSurfaceView() != null) getSurfaceView().setVisibility(View.GONE);

                clipPlayer.play();
            }
        }

        public void pause() {
            if (clipPlayer != null) clipPlayer.pause();
        }

        public void seekTo(long position) {
            if (clipPlayer != null) clipPlayer.seekTo(position);
        }

        public void release() {
            if (clipPlayer != null) {
                if (clipSurfaceView != null) clipSurfaceView.setVisibility(View.GONE);

                clipPlayer.release();

                clipPlayer = null;
            }
        }
    }
}
