package com.alletec.doris.service;

import androidx.annotation.Nullable;

import com.alletec.doris.common.ad.pal.PalSdkService;

/**
 * The services shared by the player, its extensions and the UI. Any of them may be missing.
 */
public final class ServiceContainer {

  @Nullable private final BeaconService beaconService;
  @Nullable private final LocalizationService localizationService;
  @Nullable private final PalSdkService palSdkService;
  @Nullable private final PictureInPictureService pipService;
  @Nullable private final QueueService queueService;
  @Nullable private final SourceResolverService sourceResolverService;

  private ServiceContainer(Builder b) {
    beaconService = b.beaconService;
    localizationService = b.localizationService;
    palSdkService = b.palSdkService;
    pipService = b.pipService;
    queueService = b.queueService;
    sourceResolverService = b.sourceResolverService;
  }

  @Nullable
  public QueueService getQueueService() {
    return queueService;
  }

  @Nullable
  public SourceResolverService getSourceResolverService() {
    return sourceResolverService;
  }

  public static final class Builder {
    private BeaconService beaconService;
    private LocalizationService localizationService;
    private PalSdkService palSdkService;
    private PictureInPictureService pipService;
    private QueueService queueService;
    private SourceResolverService sourceResolverService;

    public Builder beaconService(@Nullable BeaconService beaconService) {
      this.beaconService = beaconService;
      return this;
    }

    public Builder localizationService(@Nullable LocalizationService localizationService) {
      this.localizationService = localizationService;
      return this;
    }

    public Builder palSdkService(@Nullable PalSdkService palSdkService) {
      this.palSdkService = palSdkService;
      return this;
    }

    public Builder pipService(@Nullable PictureInPictureService pipService) {
      this.pipService = pipService;
      return this;
    }

    public Builder queueService(@Nullable QueueService queueService) {
      this.queueService = queueService;
      return this;
    }

    public Builder sourceResolverService(@Nullable SourceResolverService sourceResolverService) {
      this.sourceResolverService = sourceResolverService;
      return this;
    }

    public ServiceContainer build() {
      return new ServiceContainer(this);
    }
  }
}
