package com.velnodex.openmeasurement;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alletec.doris.ext.yossai.R;
import com.iab.omid.library.yospace.Omid;
import com.iab.omid.library.yospace.adsession.AdEvents;
import com.iab.omid.library.yospace.adsession.AdSession;
import com.iab.omid.library.yospace.adsession.AdSessionConfiguration;
import com.iab.omid.library.yospace.adsession.AdSessionContext;
import com.iab.omid.library.yospace.adsession.CreativeType;
import com.iab.omid.library.yospace.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.yospace.adsession.ImpressionType;
import com.iab.omid.library.yospace.adsession.Owner;
import com.iab.omid.library.yospace.adsession.Partner;
import com.iab.omid.library.yospace.adsession.VerificationScriptResource;
import com.iab.omid.library.yospace.adsession.media.InteractionType;
import com.iab.omid.library.yospace.adsession.media.MediaEvents;
import com.iab.omid.library.yospace.adsession.media.PlayerState;
import com.iab.omid.library.yospace.adsession.media.Position;
import com.iab.omid.library.yospace.adsession.media.VastProperties;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.AdVerification;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.AnalyticEventObserver;
import com.velnodex.admanagement.PlaybackEventHandler;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.TrackingErrors;
import com.velnodex.admanagement.VASTProperty;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of an adapter to interface into the Open Measurement SDK for Android
 * <p/>
 * The adapter implements an AnalyticEventObserver to observe the updates from the Velnodex Session.
 * AnalyticEvents are then passed to the Open Measurement SDK for Android.
 * <p/>
 * An Open Measurement JavaScript file is loaded for initialising the SDK
 */
public class OMIDAdapter implements AnalyticEventObserver {
    /**
     * Open Measurement session error observer
     */
    public interface OmidAdapterErrorObserver {
        public void onOmidSessionError(String errorMessage);
    }

    //stores the adbreak corresponding to current advert playback, used to determine position of advert in the stream
    AdBreak mCurrentAdbreak;

    String mPartnerName = "velnodex";
    AdSession mAdSession = null;
    MediaEvents mMediaEvents = null;
    AdEvents mAdEvents = null;
    String mOmidServiceContent = null;
    Partner mPartner = null;
    float mPlayerVolume;

    boolean mValid;
    Context mContext;
    View mVideoView;
    OmidAdapterErrorObserver mErrorObserver;

    /**
     * Held across the adverts of a session until an advert ends, when the list is emptied.
     */
    List<OMIDFriendlyObstruction> mFriendlyObstructions = new ArrayList<OMIDFriendlyObstruction>();

    /**
     * Private ctor, instantiate via create method
     *
     * @param context
     * @param videoView
     * @param properties
     * @param errorObserver
     */
    private OMIDAdapter(
            Context context,
            View videoView,
            OMIDProperties properties,
            OmidAdapterErrorObserver errorObserver) {
        // Every getLogTag call builds a stack trace, so each log line here costs a Throwable.
        Log.d(getLogTag(), "Creating OM SDK Adapter");
        mContext = context;
        mVideoView = videoView;
        mPlayerVolume = properties.getPlayerVolume();
        // Assigned before init runs, because init reports failures through raiseError, which calls
        // this observer.
        mErrorObserver = errorObserver;

        //initialise the adapter
        mValid = init();
    }

    /**
     * Factory function to create OM SDK Adapter
     *
     * @param context
     * @param videoView
     * @return Instance of created adapter, or null if there was a failure
     */
    public static OMIDAdapter create(
            Context context,
            View videoView,
            OMIDProperties properties,
            OmidAdapterErrorObserver errorObserver) {
        //initialise the adapter
        OMIDAdapter adapter = new OMIDAdapter(context, videoView, properties, errorObserver);
        // On failure the error observer has already been told why, and no adapter is returned.
        if (adapter.isValid()) {
            return adapter;
        } else {
            return null;
        }
    }

    private boolean isValid() {
        return mValid;
    }

    /**
     * Initialisation method for the OM SDK Adapter. Activates Omid, loads the Omid JS library
     * and creates the OM SDK Partner
     *
     * @return success/failure
     */
    private boolean init() {
        Log.i(getLogTag(), String.format("Velnodex Open Measurement Adapter for Android v%s ", "1.1.1"));

        //Activate Omid
        try {
            // Any exception from activation makes init fail and create return null.
            Omid.activate(mContext);
            Log.d(getLogTag(), "Omid activated");
        } catch (Exception e) {
            raiseError("Failed to initialise Omid:" + e);
            return false;
        }


        Log.d(getLogTag(), "Loading Omid JS library");
        Resources res = mContext.getResources();
        // The buffer is sized from available() and filled by a single read. The string is decoded
        // as UTF-8 from only the bytes that read returned.
        try (InputStream is = res.openRawResource(R.raw.omsdk_v1)) {
            byte buff[] = new byte[is.available()];
            int readCount = is.read(buff);
            mOmidServiceContent = new String(buff, 0, readCount, StandardCharsets.UTF_8);
            Log.d(getLogTag(), "Service Content loaded, size " + mOmidServiceContent.length());
        } catch (IOException ioEx) {
            raiseError("Omid JS library resource not found:" + ioEx);
            return false;
        }

        try {
            mPartner = Partner.createPartner(mPartnerName, "1.1.1");
            Log.d(getLogTag(), "Created OM SDK Partner: " + mPartnerName);
        } catch (IllegalArgumentException e) {
            raiseError("Failed to create OM SDK Partner:" + e);
        }

        return true;
    }

    /**
     * Shutdown OMSDK Adapter. Must be called when disposing instance of this class
     */
    public void shutdown() {
        Log.d(getLogTag(), "Shutting down OM SDK Adapter");

        //free resources held by the OMSDK Adapter
        cleanup();
    }

    /**
     * The view is kept for the next ad session. It is registered immediately only if a session is
     * already running.
     */
    public void setView(View videoView) {
        mVideoView = videoView;
        if (mAdSession != null) {
            Log.d(getLogTag(), "Setting view");
            mAdSession.registerAdView(videoView);
        }
    }

    /**
     * Add Friendly Obstruction to list of obstructions to register with OMSDK
     *
     * @param obstruction
     */
    public void addFriendlyObstruction(OMIDFriendlyObstruction obstruction) {
        mFriendlyObstructions.add(obstruction);
    }

    /**
     * Remove provided friendly obstruction from current list of obstructions
     * <p>
     * Note: Operation calculates if the added view is the same by reference not by value
     */
    public void removeFriendlyObstruction(View obstruction) {
        // Scans from the end and removes only the first match found, i.e. the most recently added
        // entry for that view.
        for (int i = mFriendlyObstructions.size() - 1; i >= 0; --i) {
            // Compared by reference, not by equals.
            if (mFriendlyObstructions.get(i).getObstruction() == obstruction) {
                mFriendlyObstructions.remove(i);

                return;
            }
        }
    }

    /**
     * Empty current list of friendly obstructions
     */
    public void removeAllFriendlyObstructions() {
        mFriendlyObstructions.clear();
    }

    /**
     * Register all friendly obstructions to active OM SDK Ad Session object
     */
    private void registerFriendlyObstructionsWithAdSession() {
        for (OMIDFriendlyObstruction obstruction : mFriendlyObstructions) {
            registerFriendlyObstruction(obstruction);
        }
    }

    /**
     * Register single friendly obstruction object with active OM SDK Ad Session object
     *
     * @param obstruction
     */
    private void registerFriendlyObstruction(OMIDFriendlyObstruction obstruction) {
        if (mAdSession != null) {
            try {
                // The purpose is mapped by ordinal, so the adapter's purpose enum must declare its
                // constants in the same order as FriendlyObstructionPurpose. A failed registration
                // is reported here and not rethrown, so one bad obstruction does not stop the rest
                // or the session.
                mAdSession.addFriendlyObstruction(
                        obstruction.getObstruction(),
                        FriendlyObstructionPurpose.values()[obstruction.getPurpose().ordinal()],
                        obstruction.getReason());
            } catch (IllegalArgumentException e) {
                raiseError("Unable to register FriendlyObstruction:" + e);
            }
        }
    }

    public void onPlayerStateChange(OMIDAdapterTypes.OMIDPlayerState newState) {
        Log.d(getLogTag(), "Received player state event: " + newState.name());

        // Events are forwarded only while an ad session with media events exists. The state is
        // mapped by ordinal, so OMIDPlayerState must list its constants in the same order as
        // PlayerState.
        if (!isInAdvert()) {
            return;
        }

        //invoke OM SDK API to update the player state
        mMediaEvents.playerStateChange(PlayerState.values()[newState.ordinal()]);
        Log.d(getLogTag(), "Raised player state event: " + newState.name());
    }

    public void onPlayerEvent(PlaybackEventHandler.PlayerEvent playerEvent) {
        Log.d(getLogTag(), "Received player event: " + playerEvent.name());

        //check we have a valid ad session
        if (mAdSession == null) {
            return;
        }

        //Check player event type
        switch (playerEvent) {
            // Only stall and continue map to OM buffer events. All other player events are
            // ignored.
            case STALL: {
                mMediaEvents.bufferStart();
                break;
            }
            case CONTINUE: {
                mMediaEvents.bufferFinish();
                break;
            }
            default: {
                return;
            }
        }

        //Raise message with OM SDK
        Log.d(getLogTag(), "Raised player event: " + playerEvent.name());
    }

    public void onPlayerVolumeChange(float volume) {
        mPlayerVolume = volume;
        if (!isInAdvert()) {
            return;
        }

        mMediaEvents.volumeChange(volume);
    }

    /**
     * Handle ad break start notification. Stores current adbreak, used to determine
     * the position of adverts in the stream.
     * @param currentAdBreak
     * @param session
     */
    @Override
    public void onAdvertBreakStart(AdBreak currentAdBreak, Session session) {
        // Kept so getOmSdkPosition can report the advert's position when the next advert starts.
        mCurrentAdbreak = currentAdBreak;
    }

    /**
     * Handle ad break end notification. Clears the stored adbreak
     * @param session
     */
    @Override
    public void onAdvertBreakEnd(Session session) {
        // After a break ends, an advert with no break is reported as STANDALONE.
        mCurrentAdbreak = null;
    }

    /**
     * Event handler for analytic update event for Advert start
     * Initialise an Open Measurement Ad Session and setup the tracking properties specific
     * for the active session
     * @param activeAdvert
     * @param session
     */
    @Override
    public void onAdvertStart(Advert activeAdvert, Session session) {
        // Inactive and filler adverts get no ad session, so isInAdvert stays false and their later
        // events are dropped.
        if (!activeAdvert.isActive()) {
            Log.d(getLogTag(), "Advert is not active");
            return;
        }

        if (activeAdvert.isFiller()) {
            Log.d(getLogTag(), "Advert is filler");
            return;
        }

        Log.d(getLogTag(), ">>>-> Advert start");

        //Create the list of VerificationScriptResources from the current Adverts AdVerifications array
        List<VerificationScriptResource> verificationScriptResources = new ArrayList<>();
        for (AdVerification verification : activeAdvert.getAdVerifications()) {
            //Create a Verification Script Resource for this AdVerification
            VerificationScriptResource verificationScriptResource = createVerificationScriptResource(verification);

            //If VerificationScriptResource is missing or invalid raise the
            //verificationNotExecuted event and move to next AdVerification
            if (verificationScriptResource == null) {
                // The verification is told it was not executed, and the remaining verifications
                // are still processed.
                verification.onVerificationEvent("verificationNotExecuted", 3);
                continue;
            }

            //Add Verification Script Resource
            verificationScriptResources.add(verificationScriptResource);
        }

        // Without any OMID verification no session is created, and every event until the next
        // advert start is ignored.
        if (verificationScriptResources.isEmpty()) {
            Log.d(getLogTag(), "No AdVerifications for OMID found");
            return;
        }

        //Create a new native ad session context
        AdSessionContext adSessionContext;
        try {
            // Uses the partner and the JS library content loaded in init.
            adSessionContext = AdSessionContext.createNativeAdSessionContext(mPartner, mOmidServiceContent, verificationScriptResources, null, "");
        } catch (IllegalArgumentException e) {
            raiseError("AdSessionContext.createNativeAdSessionContext failed:" + e);
            return;
        }

        //Create an ad session configuration
        AdSessionConfiguration adSessionConfiguration;
        try {
            adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
        } catch (IllegalArgumentException e) {
            raiseError("AdSessionConfiguration.createAdSessionConfiguration failed:" + e);
            return;
        }

        //Create an Ad Session
        try {
            mAdSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
        } catch (IllegalArgumentException e) {
            // cleanup leaves no session or event objects behind, so isInAdvert reports false
            // afterwards.
            raiseError("AdSession.createAdSession failed:" + e);
            //make sure the session objects are cleared
            cleanup();

            return;
        }

        //create media events
        try {
            mMediaEvents = MediaEvents.createMediaEvents(mAdSession);
        } catch (IllegalArgumentException | IllegalStateException e) {
            raiseError("MediaEvents.createMediaEvents failed:" + e);
            // The session was already created, so cleanup also finishes it.
            cleanup();

            return;
        }

        //create ad events
        try {
            mAdEvents = AdEvents.createAdEvents(mAdSession);
        } catch (IllegalArgumentException | IllegalStateException e) {
            raiseError("AdEvents.createAdEvents failed:" + e);
            cleanup();

            return;
        }

        //Set the view to be measured
        try {
            // setView registers the view only because mAdSession has just been assigned.
            // Obstructions are registered after the view. registerFriendlyObstruction catches its
            // own IllegalArgumentException, so this catch only sees failures from registerAdView.
            setView(mVideoView);

            //register friendly obstructions
            registerFriendlyObstructionsWithAdSession();
        } catch (IllegalArgumentException e) {
            raiseError("AdSession.registerAdView failed:" + e);
            cleanup();

            return;
        }

        //Start the session
        Log.d(getLogTag(), "Starting AdSession");
        // The session must be started before the loaded, impression and start events below are
        // raised on it.
        mAdSession.start();

        //create vast properties
        VastProperties vastProperties;
        long skipOffset = activeAdvert.getSkipOffset();
        // A skip offset of -1 marks a non-skippable advert. Any other value is in milliseconds.
        if (skipOffset == -1) {
            Log.d(getLogTag(), "Create VastProperties For Non-Skippable Media");
            // With no current ad break the position is STANDALONE.
            vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(true, getOmSdkPosition(mCurrentAdbreak));
        } else {
            // Converted to seconds for the OM SDK, e.g. a skipOffset of 5000 gives 5.0.
            float offsetSecs = skipOffset / 1000.0f;
            Log.d(getLogTag(), "Create VastProperties For Skippable Media: " + offsetSecs);
            vastProperties = VastProperties.createVastPropertiesForSkippableMedia(offsetSecs, true, getOmSdkPosition(mCurrentAdbreak));
        }

        //Raise loaded event with OM SDK
        Log.d(getLogTag(), "Advert tracking event: loaded");
        mAdEvents.loaded(vastProperties);

        //Raise impression event with OM SDK
        Log.d(getLogTag(), "Advert tracking event: impression");
        mAdEvents.impressionOccurred();

        //Raise start event with OM SDK
        float duration = activeAdvert.getDuration()/1000.0f;
        // The duration is in milliseconds and is sent in seconds, e.g. 30000 gives 30.0. The
        // volume is the player's latest, from the properties or onPlayerVolumeChange.
        Log.d(getLogTag(), "Advert tracking event: start(duration:" + duration + ")");
        mMediaEvents.start(duration, mPlayerVolume);
    }

    /**
     * Event handler for end of advert playback
     *
     * @param session
     */
    @Override
    public void onAdvertEnd(Session session) {
        // complete is raised before cleanup, because cleanup finishes the session and nulls the
        // media events.
        if (!isInAdvert()) {
            return;
        }

        //log
        Log.d(getLogTag(), ">>>-> Advert end");

        //raise event with OM SDK
        mMediaEvents.complete();
        Log.d(getLogTag(), "Advert tracking event: complete");

        //Stop the session
        cleanup();
        // Obstructions are cleared after every advert, so callers must add them again before the
        // next advert starts.
        Log.d(getLogTag(), "AdSession stopped");

        //flush list of friendly obstructions
        mFriendlyObstructions.clear();
    }

    /**
     * Event handler for routing tracking events to Open Measurement SDK
     *
     * @param event
     * @param session
     */
    @Override
    public void onTrackingEvent(String event, Session session) {
        if (!isInAdvert()) {
            return;
        }

        Log.d(getLogTag(), "Received tracking event: " + event);

        // Event names are matched case-sensitively. Unlisted events return without the closing log
        // line.
        switch (event) {
            case "pause": {
                //raise event with OM SDK
                mMediaEvents.pause();

                break;
            }
            case "resume": {
                //raise event with OM SDK
                mMediaEvents.resume();

                break;
            }
            case "firstQuartile": {
                //raise event with OM SDK
                mMediaEvents.firstQuartile();

                break;
            }
            case "midpoint": {
                //raise event with OM SDK
                mMediaEvents.midpoint();

                break;
            }
            case "thirdQuartile": {
                //raise event with OM SDK
                mMediaEvents.thirdQuartile();

                break;
            }
            case "skip": {
                //raise event with OM SDK
                mMediaEvents.skipped();

                break;
            }
            case "ClickTracking": {
                //raise event with OM SDK
                mMediaEvents.adUserInteraction(InteractionType.CLICK);

                break;
            }
            case "acceptInvitation": {
                //raise event with OM SDK
                mMediaEvents.adUserInteraction(InteractionType.INVITATION_ACCEPTED);

                break;
            }
            default: {
                return;
            }
        }

        //log
        Log.d(getLogTag(), "Raised tracking event: " + event);
    }


    /**
     * Event handler for tracking errors, which are logged only
     *
     * @param error   error type which has occurred
     */
    @Override
    public void onTrackingError(TrackingErrors.Error error, Session session) {
        // Tracking errors are only logged and never forwarded to the OM SDK.
        Log.d(getLogTag(), "+++-> Tracking Error: " + error.toJsonString());
    }

    /**
     * Event handler for progress updates from the underlying Velnodex Session, ignored
     * @param session
     */
    @Override
    public void onAnalyticUpdate(Session session) {
    }

    @Override
    public void onSessionError(SessionError sessionError, Session session) {

    }

    @Override
    public void onEarlyReturn(AdBreak currentAdBreak, Session session) {

    }

    /**
     * Find OM JavaScript resource from list of VAST properties
     *
     * @param resources
     * @return Url for OM verification JavaScript
     */
    private static String findOmidJavaScriptResourceUrl(List<VASTProperty> resources) {
        //Now iterate over all the resources
        for (VASTProperty resource : resources) {
            //check the resource is a javascript resource, if not skip to next element
            if (!resource.getName().equals("JavaScriptResource")) {
                continue;
            }

            //iterate through the attributes for the javascript resource
            for (Map.Entry<String, String> attribute : resource.getAttributes().entrySet()) {
                //if the attribute is not an API framework reference, skip to next attribute
                if (!attribute.getKey().equals("apiFramework")) {
                    continue;
                }

                //if the attribute is not an OM API framework reference, skip to next attribute
                if (!attribute.getValue().equals("omid")) {
                    continue;
                }

                //return the Url for the OM JavaScript resource
                return resource.getValue();
            }
        }

        // No JavaScriptResource carried an apiFramework of omid.
        return null;
    }

    /**
     * Create Verification Script Resource object for given OM SDK verification properties
     *
     * @param verification
     * @return VerificationScriptResource object for given OM SDK verification properties, or null if it's not valid
     */
    private static VerificationScriptResource createVerificationScriptResource(AdVerification verification) {
        try {
            String verificationScriptUrl = findOmidJavaScriptResourceUrl(verification.getResources());
            // A URL that cannot be parsed yields null, and the caller reports the verification as
            // not executed.
            URL url = new URL(verificationScriptUrl);

            String params = verification.getParameters();
            // Null or empty parameters select the variant without parameters. The vendor is passed
            // only alongside parameters.
            VerificationScriptResource verificationScriptResource = TextUtils.isEmpty(params)
                    ? VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                    : VerificationScriptResource.createVerificationScriptResourceWithParameters(verification.getVendor(), url, params);

            Log.d(getLogTag(), "Found AdVerification for OMID, url: " + verificationScriptUrl + " params: " + params);

            return verificationScriptResource;
        } catch (MalformedURLException e) {
            Log.w(getLogTag(), "Invalid resource URL: " + e);

            return null;
        }
    }

    /**
     * Helper function to translate internal AdBreak object into Position enum type for
     * OM SDK API
     * @param ab
     * @return OM SDK Position enum value
     */
    private Position getOmSdkPosition(AdBreak ab) {
        if (ab == null) {
            return Position.STANDALONE;
        }

        // Matching ignores case. Any unrecognised position string falls back to STANDALONE.
        if ("preroll".equalsIgnoreCase(ab.getPosition())) {
            return Position.PREROLL;
        } else if ("midroll".equalsIgnoreCase(ab.getPosition())) {
            return Position.MIDROLL;
        } else if ("postroll".equalsIgnoreCase(ab.getPosition())) {
            return Position.POSTROLL;
        } else {
            return Position.STANDALONE;
        }
    }

    /**
     * Helper function for raising error to log/errorobserver
     * @param errorMessage
     */
    private void raiseError(String errorMessage) {
        //log error
        Log.e(getLogTag(), errorMessage);

        //notify observer of errors
        mErrorObserver.onOmidSessionError(errorMessage);
    }

    /**
     * Helper function for clearing artifacts of OM AdSession object, specifically the
     * AdSession instance itself, as well as all event instances. Call whenever shutting down
     */
    private void cleanup() {
        // finish ends measurement before the reference is dropped. Nulling the event objects makes
        // isInAdvert false.
        if (mAdSession != null) {
            mAdSession.finish();
            mAdSession = null;
        }

        mMediaEvents = null;
        mAdEvents = null;
    }

    private boolean isInAdvert() {
        // Both must be set. A session whose event objects failed to build is treated as not in an
        // advert.
        return mAdSession != null && mMediaEvents != null;
    }


    //tag function
    public static String getLogTag(int stackDepth) {
        // Index 0 of the trace is getLogTag(int), 1 is its caller, and 2 is the caller's caller.
        // getLogTag() passes 2 so the tag names the method that asked for it. A caller of
        // getLogTag(int) directly would pass 1 for the same result.
        StackTraceElement caller[] = new Throwable().fillInStackTrace().getStackTrace();
        return "OpenMeasurement adapter:" + caller[stackDepth].getFileName() + ":" + caller[stackDepth].getMethodName() + ":" + caller[stackDepth].getLineNumber();
    }

    public static String getLogTag() {
        return getLogTag(2);
    }
}
