/*
 * Renders a multi-line debug readout of a PlaybackStats snapshot into one TextView. init()
 * inflates the layout and must run before updateStats. updateStats rebuilds the whole text on each
 * call from the stats getters and the player's video and audio Formats. Two private helpers turn
 * raw bit and byte counts into decimal units.
 */
package com.alletec.doris.custom.ui.view.components.mobile.nerdstats;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alletec.doris.analytics.playback.PlaybackStats;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

import androidx.media3.common.Format;

import java.text.DateFormat;
import java.util.Date;

public class DorisNerdStatsView extends BaseView {

    public TextView statsTextView;

    public DorisNerdStatsView(ViewGroup parent, @NonNull DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.component_nerdstats, this);
        statsTextView = findViewById(R.id.text_view_stats);
    }

    /**
     * Replaces the text entirely on each call, so nothing is kept between calls. Timestamps use
     * the default locale's date-time format.
     */
    public void updateStats(PlaybackStats stats) {
        StringBuilder builder = new StringBuilder("Uri: ")
                .append(stats.getUri())
                .append("\nLoad time: ")
                .append(DateFormat.getDateTimeInstance().format(new Date(stats.getLoadedTimeMs())))
                .append("\nDownload speed: ")
                .append(formatBits(stats.getBitrateEstimate()))
                .append("ps | Data downloaded: ")
                .append(formatBytes(stats.getTotalBytes()))
                .append(" | Playback time: ")
                .append(stats.getPlaybackTime() / 1000)
                .append(" s")
                .append("\nVideo dropped: ");
        // Dropped-frame counts are always printed; format details are added only when a video or
        // audio format is present.
        Format videoFormat =  stats.getVideoFormat();
        builder.append(stats.getVideoDroppedFrames());
        if (videoFormat != null) {
            // Bitrate is integer-divided by 1024 for the kbps figure; for example, 2048000 becomes
            // 2000.
            builder
                .append(" | Type: ")
                .append(videoFormat.sampleMimeType)
                .append(" | Id: ")
                .append(videoFormat.id)
                .append(" | Bitrate: ")
                .append(videoFormat.bitrate / 1024)
                .append(" kbps");
        }
        builder.append("\nAudio dropped: ");
        Format audioFormat =  stats.getAudioFormat();
        builder.append(stats.getAudioDroppedFrames());
        // Same pattern for audio, showing sample rate and channel count instead of bitrate.
        if (audioFormat != null) {
            builder
                .append(" | Type: ")
                .append(audioFormat.sampleMimeType)
                .append(" | Id: ")
                .append(audioFormat.id)
                .append(" | Sample rate: ")
                .append(audioFormat.sampleRate)
                .append(" Hz")
                .append(" | Channel: ")
                .append(audioFormat.channelCount);
        }
        // Buffered duration is converted from milliseconds to seconds, and both sizes print as
        // [width, height].
        builder
                .append("\nTotal buffered duration: ")
                .append(stats.getTotalBufferedDurationMs() / 1000)
                .append(" s")
                .append("\nPlayer size: ")
                .append(String.format("[%d, %d]", stats.getSurfaceWidth(), stats.getSurfaceHeight()))
                .append(" | Video size: ")
                .append(String.format("[%d, %d]", stats.getVideoWidth(), stats.getVideoHeight()))
                .append("\nLast event time: ")
                .append(DateFormat.getDateTimeInstance().format(new Date(stats.getLastEventTimeMs())))
                .append("\nStream session ID: ")
                .append(stats.getStreamSessionId())
                .append("\n");
        statsTextView.setText(builder.toString());
    }

    /**
     * Scales by powers of 1000 using strict greater-than checks, so exactly 1000 stays "1000 b"
     * while 1500000 becomes "1.50 Mb". The caller appends "ps" to make it a rate. Decimal
     * separators follow the default locale.
     */
    private String formatBits(long bits) {
        if (bits > 1000000000) {
            return String.format("%.2f Gb", bits / 1000.0f / 1000.0f / 1000.0f);
        } else if (bits > 1000000) {
            return String.format("%.2f Mb", bits / 1000.0f / 1000.0f);
        } else if (bits > 1000) {
            return String.format("%.2f Kb", bits / 1000.0f);
        }
        // Values of 1000 or less, including zero and negatives, print unscaled.
        return String.format("%d b", bits);
    }

    /**
     * Same thresholds as formatBits but with byte suffixes; for example, 2500000 gives "2.50 MB".
     */
    private String formatBytes(long bytes) {
        if (bytes > 1000000000) {
            return String.format("%.2f GB", bytes / 1000.0f / 1000.0f / 1000.0f);
        } else if (bytes > 1000000) {
            return String.format("%.2f MB", bytes / 1000.0f / 1000.0f);
        } else if (bytes > 1000) {
            return String.format("%.2f KB", bytes / 1000.0f);
        }
        return String.format("%d B", bytes);
    }
}
