/*
 * Walks every period, adaptation set and representation of a parsed DASH manifest, in manifest
 * order, to gather one of two things: the key IDs found in DRM scheme data, or the formats of all
 * representations. The two methods share no state.
 */
package com.telrorix.shield.downloads.dash;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.dash.manifest.AdaptationSet;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.Representation;
import es.androidx.media3.extractor.mp4.KidExtractor;

import java.util.ArrayList;
import java.util.List;

public class DashManifestHelper {
    /**
     * Returns key IDs in first-seen order with duplicates removed. The list is empty when no
     * representation carries DRM init data or nothing is extracted.
     */
    public static List<String> getDefaultKIds(DashManifest manifest) {
        List<String> kids = new ArrayList<>();
        for(int periodPosition = 0; periodPosition < manifest.getPeriodCount(); periodPosition++) {
            Period period = manifest.getPeriod(periodPosition);
            for(AdaptationSet adaptionSet : period.adaptationSets) {
                for (Representation repre : adaptionSet.representations) {
                    // Representations without a format or without DRM init data are skipped rather
                    // than causing a failure.
                    if(repre.format != null && repre.format.drmInitData != null) {
                        for(int i = 0; i < repre.format.drmInitData.schemeDataCount; i++) {
                            DrmInitData.SchemeData schemeData = repre.format.drmInitData.get(i);

                            if (schemeData != null && schemeData.data != null) {
                                // Each scheme's raw data goes to KidExtractor, and a null result
                                // counts as no IDs.
                                String[] extractedKIds = KidExtractor.extractKidList(schemeData.data);
                                if (extractedKIds != null) {
                                    for (String kid : extractedKIds) {
                                        // The contains check keeps each ID only once, even when
                                        // several periods, representations or schemes carry the
                                        // same key.
                                        if (!kids.contains(kid)) {
                                            kids.add(kid);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return kids;
    }

    /**
     * Adds one entry per representation with no deduplication and no null filtering, so a format
     * repeated across periods appears again.
     */
    public static List<Format> getFormats(DashManifest manifest) {
        List<Format> formats = new ArrayList<>();
        for(int periodPosition = 0; periodPosition < manifest.getPeriodCount(); periodPosition++) {
            Period period = manifest.getPeriod(periodPosition);
            for(AdaptationSet adaptionSet : period.adaptationSets) {
                for (Representation repre : adaptionSet.representations) {
                    formats.add(repre.format);
                }
            }
        }
        return formats;
    }
}
