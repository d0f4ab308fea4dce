package com.alletec.doris;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.entity.SubtitlesPolicy;
import com.alletec.doris.extension.ExoDorisExtension;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.utils.HttpUtils;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import okhttp3.Interceptor;

/**
 * <p> Use this class to builder an Instance of {@link ExoDoris}.
 *
 * <p> {@link ExoDorisBuilder} can be used to configure the player before build is called. This is preferred to
 * configuration after the player is built. Just builder the player to apply your customizations.
 */
public class ExoDorisBuilder {

  /**
   * All timing defaults are in milliseconds.
   */
  private static final long DEFAULT_HTTP_TIMEOUT_MS = 6000;
  private static final long DEFAULT_FAST_FORWARD_INCREMENT_MS = 30000;
  private static final long DEFAULT_REWIND_INCREMENT_MS = 30000;
  private static final float DEFAULT_VOLUME = 1.0f;

  private final Context context;

  private String userAgent;
  private int loadBufferMs;
  private long httpTimeoutMs;
  private long forwardIncrementMs;
  private long rewindIncrementMs;
  private float audioVolume;
  private SurfaceView surfaceView;
  private BandwidthPolicy bandwidthPolicy;
  private DefaultTrackSelector.Parameters.Builder parametersBuilder;
  private RenderersFactory renderersFactory;
  private Clock clock;
  private Interceptor networkInterceptor;
  private ExoDorisExtension.Provider playerExtensionProvider;
  private CmcdConfiguration.Factory cmcdConfigurationFactory;
  private SubtitlesPolicy subtitlesPolicy;
  private ServiceContainer serviceContainer;

  /**
   * Set once by build(). After that, every setter that checks it throws IllegalStateException.
   */
  private boolean buildCalled;

  /**
   * Creates an builder with the specified {@link Context}
   * @param context used to configure the player builder
   */
  public ExoDorisBuilder(Context context) {
    this.context = context;
    // The default User-Agent carries the library release version. setUserAgent can replace it.
    userAgent = HttpUtils.getDorisUserAgent(context, BuildConfig.RELEASE_VERSION_NAME);
    // 60 seconds of media. setLoadBufferMs accepts only positive values.
    loadBufferMs = 60000;
    httpTimeoutMs = DEFAULT_HTTP_TIMEOUT_MS;
    forwardIncrementMs = DEFAULT_FAST_FORWARD_INCREMENT_MS;
    rewindIncrementMs = DEFAULT_REWIND_INCREMENT_MS;
    audioVolume = DEFAULT_VOLUME;
    buildCalled = false;
  }

  /**
   * This method is recommended for power-users only, when configuring the player, a common
   * {@code User-Agent} header is added in order to collect analytics data about the client. If
   * your purpose is to overwrite this header with a custom one to gain more fine-grained analytics,
   * you an use this method **/
  public ExoDorisBuilder setUserAgent(String userAgent) {
    Assertions.checkState(!buildCalled);
    // A null or empty value is ignored and the default User-Agent kept.
    if (!TextUtils.isEmpty(userAgent)) {
      this.userAgent = userAgent;
    }

    return this;
  }

  /**
   * The duration of media that the player will load.
   * <p>Default value is 60000.
   * You should only change this to your needs if you know for sure about the implications of this when
   * it goes under the recommended limit.
   * @param loadBufferMs in milliseconds
   */
  public ExoDorisBuilder setLoadBufferMs(int loadBufferMs) {
    Assertions.checkState(!buildCalled);

    // Zero or negative values are ignored and the previous value stays. The timing setters below
    // follow the same rule.
    if (loadBufferMs > 0) {
      this.loadBufferMs = loadBufferMs;
    }

    return this;
  }

  /**
   * Default value is {@link #DEFAULT_HTTP_TIMEOUT_MS} (or 6000, if not specified).
   * @param httpTimeoutMs in milliseconds
   */
  public ExoDorisBuilder setHttpTimeoutMs(long httpTimeoutMs) {
    Assertions.checkState(!buildCalled);

    if (httpTimeoutMs > 0) {
      this.httpTimeoutMs = httpTimeoutMs;
    }

    return this;
  }

  /**
   * The interval that the player should jump to when
   * user initiates a skip to next action via {@link ExoDoris#seekForward()}.
   * <p>Default value is {@link #DEFAULT_FAST_FORWARD_INCREMENT_MS} (or 30000, if not specified).
   * @param forwardIncrementMs in milliseconds
   */
  public ExoDorisBuilder setForwardIncrementMs(long forwardIncrementMs) {
    Assertions.checkState(!buildCalled);

    if (forwardIncrementMs > 0) {
      this.forwardIncrementMs = forwardIncrementMs;
    }

    return this;
  }

  /**
   * The interval that the player should jump to when
   * user initiates a skip to back action via {@link ExoDoris#seekBack()}.
   * <p>Default value is {@link #DEFAULT_REWIND_INCREMENT_MS} (or 30000, if not specified).
   * @param rewindIncrementMs in milliseconds
   */
  public ExoDorisBuilder setRewindIncrementMs(long rewindIncrementMs) {
    Assertions.checkState(!buildCalled);

    if (rewindIncrementMs > 0) {
      this.rewindIncrementMs = rewindIncrementMs;
    }

    return this;
  }

  /**
   * Sets the service configuration passed to the {@link ExoDoris}.
   * @param serviceContainer which holds the service configuration for the various apis
   */
  public ExoDorisBuilder setServiceContainer(ServiceContainer serviceContainer) {
    Assertions.checkState(!buildCalled);

    // Unlike most setters here, null is accepted and clears any earlier value.
    this.serviceContainer = serviceContainer;
    return this;
  }

  /**
   * Use this method to attach a view.
   * <p>Default value is null (or not provided).
   * @param surfaceView to be attached
   */
  public ExoDorisBuilder setSurfaceView(SurfaceView surfaceView) {
    Assertions.checkState(!buildCalled);

    // Null is ignored, so an attached view cannot be cleared through this builder.
    if (surfaceView != null) {
      this.surfaceView = surfaceView;
    }

    return this;
  }

  /**
   * Use this method to configure the parameters used by the
   * internal track selector.
   * @see DefaultTrackSelector.Parameters.Builder
   * @param builder for customization of the track selector.
   */
  public ExoDorisBuilder setParamsBuilder(DefaultTrackSelector.Parameters.Builder builder) {
    Assertions.checkState(!buildCalled);

    if (builder != null) {
      // This replaces the builder wholesale, so any video size, bitrate, frame rate or language
      // already set through this class is lost. Call this before those setters.
      this.parametersBuilder = builder;
    }

    return this;
  }

  /**
   * Sets the maximum allowed video width and height.
   *
   * @param maxVideoWidth  Maximum allowed width in pixels.
   * @param maxVideoHeight Maximum allowed height in pixels.
   */
  public ExoDorisBuilder setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
    Assertions.checkState(!buildCalled);

    // Both limits non-positive means no change. A single non-positive side is treated as
    // unbounded.
    if (maxVideoWidth <= 0 && maxVideoHeight <= 0) {
      return this;
    }

    // Example: (1280, 0) gives a limit of 1280 by Integer.MAX_VALUE.
    int width = maxVideoWidth > 0 ? maxVideoWidth : Integer.MAX_VALUE;
    int height = maxVideoHeight > 0 ? maxVideoHeight : Integer.MAX_VALUE;
    getParametersBuilder().setMaxVideoSize(width, height);

    return this;
  }

  /**
   * Sets the maximum allowed video frame rate.
   *
   * @param maxVideoFrameRate Maximum allowed frame rate in frames per second.
   */
  public ExoDorisBuilder setMaxVideoFrameRate(int maxVideoFrameRate) {
    Assertions.checkState(!buildCalled);

    if (maxVideoFrameRate > 0) {
      // Like the other limit setters, this creates the parameters builder on first use.
      getParametersBuilder().setMaxVideoFrameRate(maxVideoFrameRate);
    }
    return this;
  }

  /**
   * Sets an upper limit on the video bitrate (in bits per second).
   * @param maxVideoBitrate in bits per second.
   */
  public ExoDorisBuilder setMaxVideoBitrate(int maxVideoBitrate) {
    Assertions.checkState(!buildCalled);

    if (maxVideoBitrate > 0) {
      getParametersBuilder().setMaxVideoBitrate(maxVideoBitrate);
    }

    return this;
  }

  /**
   * Sets a minimum on the video bitrate (in bits per second).
   * @param minVideoBitrate in bits per second.
   */
  public ExoDorisBuilder setMinVideoBitrate(int minVideoBitrate) {
    Assertions.checkState(!buildCalled);

    if (minVideoBitrate > 0) {
      getParametersBuilder().setMinVideoBitrate(minVideoBitrate);
    }

    return this;
  }

  /**
   * Set a bandwidth policy which defines the desired behavior to be applied over the restrictions
   * and extra data usages caused over dataSaverMode.
   *
   * <p> See {@link BandwidthPolicy} for default policy options, or create yours to suit your needs.
   */
  public ExoDorisBuilder setBandwidthPolicy(BandwidthPolicy bandwidthPolicy) {
    Assertions.checkState(!buildCalled);

    this.bandwidthPolicy = bandwidthPolicy;

    return this;
  }

  /**
   * Sets the preferred language for audio and forced text tracks.
   *
   * @param preferredAudioLanguage language code.
   */
  public ExoDorisBuilder setPreferredAudioLanguage(String preferredAudioLanguage) {
    Assertions.checkState(!buildCalled);

    // A null or empty language leaves any earlier preference unchanged.
    if (!TextUtils.isEmpty(preferredAudioLanguage)) {
      getParametersBuilder().setPreferredAudioLanguage(preferredAudioLanguage);
    }

    return this;
  }

  /**
   * Sets the preferred language for normal and forced text tracks.
   *
   * @param preferredTextLanguage language code.
   */
  public ExoDorisBuilder setPreferredTextLanguage(String preferredTextLanguage) {
    Assertions.checkState(!buildCalled);

    if (!TextUtils.isEmpty(preferredTextLanguage)) {
      getParametersBuilder().setPreferredTextLanguage(preferredTextLanguage);
    }

    return this;
  }

  /**
   * Created lazily so that ExoDoris gets null parameters when no track option was set.
   */
  protected DefaultTrackSelector.Parameters.Builder getParametersBuilder() {
    if (parametersBuilder == null) {
      parametersBuilder = new DefaultTrackSelector.Parameters.Builder(context);
    }
    return parametersBuilder;
  }

  /**
   * Null when no track selection option was configured.
   */
  protected DefaultTrackSelector.Parameters buildParameters() {
    return parametersBuilder != null ? parametersBuilder.build() : null;
  }

  /**
   * Sets the {@link RenderersFactory} to be used by the {@link ExoDoris}.
   *
   * @param factory the factory to get renderers from.
   */
  public ExoDorisBuilder setRenderersFactory(RenderersFactory factory) {
    Assertions.checkState(!buildCalled);

    if (factory != null) {
      this.renderersFactory = factory;
    }

    return this;
  }

  /**
   * Sets the {@link Clock} that will be used by the {@link ExoDoris}.
   *
   * @param clock The {@link Clock}.
   */
  public ExoDorisBuilder setClock(Clock clock) {
    Assertions.checkState(!buildCalled);

    if (clock != null) {
      this.clock = clock;
    }

    return this;
  }

  /**
   * Sets a network interceptor passed to the {@link ExoDoris}.
   *
   * @param networkInterceptor The {@link Interceptor}.
   */
  public ExoDorisBuilder setNetworkInterceptor(Interceptor networkInterceptor) {
    Assertions.checkState(!buildCalled);

    if (networkInterceptor != null) {
      this.networkInterceptor = networkInterceptor;
    }

    return this;
  }

  /**
   *
   * @param playerExtensionProvider {@link ExoDorisExtension.Provider} that will provide
   * the extensions passed to the {@link ExoDoris}.
   */
  public ExoDorisBuilder setPlayerExtensionProvider(ExoDorisExtension.Provider playerExtensionProvider) {
    Assertions.checkState(!buildCalled);

    // Null is accepted here and clears the provider.
    this.playerExtensionProvider = playerExtensionProvider;

    return this;
  }

  /**
   * @param factory {@link CmcdConfiguration.Factory} passed to the {@link ExoDoris}.
   */
  public ExoDorisBuilder setCmcdConfigurationFactory(CmcdConfiguration.Factory factory) {
    Assertions.checkState(!buildCalled);

    this.cmcdConfigurationFactory = factory;

    return this;
  }

  /**
   * Set a subtitles policy which defines behaviors related to subtitles configuration.
   *
   * <p> {@link SubtitlesPolicy} lets you determine the policyType to be used as well as whether player
   * should persist the subtitles language of preference for a user or not.
   */
  public ExoDorisBuilder setSubtitlesPolicy(SubtitlesPolicy subtitlesPolicy) {
    Assertions.checkState(!buildCalled);

    if (subtitlesPolicy != null) {
      this.subtitlesPolicy = subtitlesPolicy;
    }

    return this;
  }

  /**
   * Set the initial volume
   * @param value the initial audio volume
   */
  public ExoDorisBuilder setVolume(float value) {
    this.audioVolume = value;

    return this;
  }

  /**
   * Single use: a second call throws IllegalStateException.
   */
  public ExoDoris build() {
    Assertions.checkState(!buildCalled);

    buildCalled = true;

    return new ExoDoris(
        context,
        userAgent,
        loadBufferMs,
        httpTimeoutMs,
        forwardIncrementMs,
        rewindIncrementMs,
        audioVolume,
        bandwidthPolicy,
        surfaceView,
        buildParameters(),
        renderersFactory,
        clock,
        networkInterceptor,
        playerExtensionProvider,
        cmcdConfigurationFactory,
        subtitlesPolicy,
        serviceContainer
    );
  }
}
