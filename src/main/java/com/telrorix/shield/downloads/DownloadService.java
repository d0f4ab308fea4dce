/*
 * Runs the platform download service over the same download manager instance the providers use,
 * taken from DlmWrapper, and shows a progress notification on its own channel. On SDK 21 and
 * above, a JobScheduler-based scheduler restarts the service once download requirements are met.
 */
package com.telrorix.shield.downloads;

import android.app.Notification;

import com.telrorix.shield.downloads.manager.DlmWrapper;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;
import androidx.media3.exoplayer.scheduler.Scheduler;

import java.util.List;

/**
 * Download service backed by the shared download manager. Make sure to start it with the
 * corresponding method.
 */
public class DownloadService extends androidx.media3.exoplayer.offline.DownloadService {

    private static final int FOREGROUND_NOTIFICATION_ID = 1;
    private static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";
    private static final int JOB_ID = 1;

    private DownloadNotificationHelper notificationHelper;

    public DownloadService() {
        // Notification id 1, the library's default update interval, and a channel named from the
        // library's string resource; 0 gives the channel no description.
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                androidx.media3.exoplayer.R.string.exo_download_notification_channel_name, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return DlmWrapper.getInstance(getApplicationContext()).getDownloadManager();
    }

    @Override
    protected Scheduler getScheduler() {
        // With no scheduler on older SDKs, the system cannot restart the service when requirements
        // are met later.
        return Util.SDK_INT >= 21
                ? new PlatformScheduler(this, JOB_ID)
                : null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> list, int notMetRequirements) {
        // Uses a play icon with no tap intent and no message, and relies on onCreate having
        // created the helper first.
        return notificationHelper.buildProgressNotification(/* context= */ this,
                androidx.media3.ui.R.drawable.exo_styled_controls_play,
                null,
                null, list, notMetRequirements);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new DownloadNotificationHelper(this, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
    }
}
