/*
 * Connects the shared download manager to concrete providers. Manager events become DownloadState
 * reports through updateDownloadState, and commands such as add, stop, resume, remove and
 * requirements are sent as intents to DownloadService. While any download is active, a main-thread
 * handler polls once a second so progress keeps being reported between events; scheduleIdleCheck
 * arms it and the idle callback disarms it. Requirement changes are cached in requirementsMet, and
 * a missing unmetered network is raised through onNetworkRequired.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.manager.DlmWrapper;

import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Requirements;

import java.util.List;

abstract class AbstractDownloadProvider implements DownloadProvider {

    private static final String logTag = "a";

    /**
     * Main-looper handler whose only message, what 0, drives the progress poll; each delivery
     * reports every downloading item and re-arms through scheduleIdleCheck.
     */
    private final Handler handler;

    private final DownloadManager downloadManager;

    protected final Context context;

    /**
     * Starts true, so requirements read as met until the manager first reports a change.
     */
    private boolean requirementsMet = true;

    AbstractDownloadProvider(final Context context) {
        // Keeping the application context means no activity passed in is retained; every service
        // intent below is sent from it.
        this.context = context.getApplicationContext();
        downloadManager = DlmWrapper.getInstance(context).getDownloadManager();
        handler =
                new Handler(
                        Looper.getMainLooper(),
                        message -> {
                            for (Download download : downloadManager.getCurrentDownloads()) {
                                if (download.state == Download.STATE_DOWNLOADING) {
                                    // Report the progress of active downloads.
                                    reportDownloadState(download);
                                }
                            }
                            // Re-arming keeps the poll alive until scheduleIdleCheck finds the
                            // manager idle.
                            scheduleIdleCheck();
                            return true;
                        });
        downloadManager.addListener(new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
                // Each change is reported whatever its state, then the poll is started or stopped
                // to match the manager's activity.
                reportDownloadState(download);
                scheduleIdleCheck();
            }

            @Override
            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                // A removed download is reported as not downloaded with zero progress, keeping its
                // last known content length.
                updateDownloadState(download.request.id, DownloadState.NOT_DOWNLOADED, 0d, download.contentLength, null);
            }

            @Override
            public void onIdle(DownloadManager dm) {
                handler.removeMessages(0);
            }

            @Override
            public void onInitialized(DownloadManager dm) {
                handleDownloadManagerInitialized(dm);
            }

            @Override
            public void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
                // Zero means no requirement bit is unmet; any set bit marks requirements as unmet.
                requirementsMet = notMetRequirements == 0;
            }

            @Override
            public void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
                final List<Download> downloads = downloadManager.getCurrentDownloads();
                for (Download download : downloads) {
                    // Only the first download that has not completed is considered.
                    if (download.state == Download.STATE_COMPLETED) {
                        continue;
                    }

                    // The callback fires only when the manager is waiting, the requirements demand
                    // an unmetered network, and that bit is among the unmet ones, e.g. Wi-Fi only
                    // while on a mobile connection.
                    if (waitingForRequirements
                            && downloadManager.getRequirements().isUnmeteredNetworkRequired()) {
                        int notMetRequirements = downloadManager.getNotMetRequirements();
                        if ((notMetRequirements & Requirements.NETWORK_UNMETERED)
                                == Requirements.NETWORK_UNMETERED) {
                            onNetworkRequired();
                        }
                    }
                    // Stopping at the first incomplete download gives at most one
                    // onNetworkRequired call per event.
                    break;
                }
            }
        });

    }


    private void scheduleIdleCheck() {
        // Clearing first keeps at most one pending poll, so repeated listener calls do not stack
        // ticks.
        handler.removeMessages(0);
        if (downloadManager.isIdle()) {
            Log.d(logTag, "There are no active downloads");
            return;
        }
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    void sendRemoveDownload(String id, Uri uri) {
        androidx.media3.exoplayer.offline.DownloadService.sendRemoveDownload(context, DownloadService.class, id, false);
    }

    boolean isRequirementsMet() {
        return requirementsMet;
    }

    void sendPauseService() {
        androidx.media3.exoplayer.offline.DownloadService.sendPauseDownloads(context, DownloadService.class, false);
    }

    void sendResumeService() {
        DownloadService.sendResumeDownloads(context, DownloadService.class, false);
    }

    void startDownloadService() {
        try {
            // A plain start can be refused with IllegalStateException when the app may not start a
            // background service; the fallback starts it as a foreground service.
            androidx.media3.exoplayer.offline.DownloadService.start(context, DownloadService.class);
        } catch (IllegalStateException e) {
            androidx.media3.exoplayer.offline.DownloadService.startForeground(context, DownloadService.class);
        }
    }

    void clearStopReason(String id) {
        // Clearing the stop reason lets a download stopped by stopDownload run again.
        androidx.media3.exoplayer.offline.DownloadService.sendSetStopReason(context, DownloadService.class, id,
                Download.STOP_REASON_NONE, false);
    }

    boolean areDownloadsPaused() {
        return downloadManager.getDownloadsPaused();
    }

    void applyRequirements(boolean onlyUnmetered) {
        // Wi-Fi only maps to an unmetered network; otherwise any connection is enough.
        int requirements = onlyUnmetered ? Requirements.NETWORK_UNMETERED : Requirements.NETWORK;
        androidx.media3.exoplayer.offline.DownloadService.sendSetRequirements(context, DownloadService.class,
                new Requirements(requirements), /* foreground= */ false);
    }

    void enqueueDownload(String id, Uri mediaPlaylistUri) {
        // Built as DASH with the id as request data, encoded in the platform default charset; the
        // same id addresses the download in every later command.
        DownloadRequest downloadRequest =
                new DownloadRequest.Builder(id, mediaPlaylistUri)
                        .setMimeType(MimeTypes.APPLICATION_MPD)
                        .setData(id.getBytes())
                        .build();
        androidx.media3.exoplayer.offline.DownloadService.sendAddDownload(
                context,
                DownloadService.class,
                downloadRequest,
                /* foreground= */ false);

    }

    void stopDownload(final String tenantAssetId) {
        // A non-zero stop reason moves the download to the stopped state, which
        // reportDownloadState shows as paused.
        androidx.media3.exoplayer.offline.DownloadService.sendSetStopReason(
                context,
                DownloadService.class,
                tenantAssetId,
                1,
                /* foreground= */ false);
    }

    private void reportDownloadState(Download download) {
        final String tenantAssetId = download.request.id;
        final float progress = download.getPercentDownloaded();
        // Percent becomes a fraction: 42.5 gives 0.425. Zero and the negative value used for
        // unknown progress both give 0.
        double p = progress > 0f ? progress / 100f : 0d;

        DownloadState ds;
        Throwable err = null;

        // Queued and stopped surface as paused, restarting as downloading, and any other state,
        // such as removing, as not downloaded.
        switch (download.state) {
            case Download.STATE_QUEUED:
            case Download.STATE_STOPPED:
                ds = DownloadState.PAUSED;
                break;
            case Download.STATE_DOWNLOADING: //2
                ds = DownloadState.DOWNLOADING;
                break;
            case Download.STATE_COMPLETED:
                ds = DownloadState.DOWNLOADED;
                break;
            case Download.STATE_FAILED:
                ds = DownloadState.ERROR;
                err = new IllegalStateException();
                break;

            case Download.STATE_RESTARTING:
                ds = DownloadState.DOWNLOADING;
                break;

            default:
                ds = DownloadState.NOT_DOWNLOADED;
                break;
        }

        updateDownloadState(tenantAssetId, ds, p, download.contentLength, err);
    }

    // Reports a download state update.
    abstract void updateDownloadState(String tenantAssetId, DownloadState downloadState,
                                      Double progress, long contentLength, Throwable error);

    /**
     * Called when the manager waits for an unmetered network that is not available.
     */
    abstract void onNetworkRequired();

    // Called when the download manager has been initialized.
    protected abstract void handleDownloadManagerInitialized(DownloadManager dm);

}
