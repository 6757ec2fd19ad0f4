/*
 * Packages one deferred action as a Runnable: a numeric kind plus up to three untyped arguments,
 * set by a constructor and read back by run(). run() switches on the kind, casts the arguments to
 * the types that branch expects and performs the action. The actions range from delivering results
 * or errors to listeners, registering callbacks on audio, encoder and surface objects, and
 * scheduling events, to building a new video encoder session and forwarding web view client events
 * over a message channel. The kind and the argument types must agree, because a mismatch only
 * surfaces as a ClassCastException when run() executes.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.fade.FadeSDK;
import org.json.JSONObject;
import org.pridatra.comm.APJsonMessage;
import org.pridatra.comm.kits.APDialogKit;
import org.pridatra.comm.kits.APJsonKit;

/**
 * Runs one of several small deferred actions; {@code kind} selects which one.
 */
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run(). Values 0 through 23 each have their own case. Every other value,
     * negative ones included, reaches the default branch, which forwards a web view
     * request-loading callback.
     */
    public final int kind;
    /**
     * The three payloads have no fixed type and run() casts them per kind. For kind 8 they are the
     * session, the request and the completer; for kind 13 they are the emitter, the message and
     * the error.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Fixed to kind 8, which attaches the request to the session's delegate and settles the
     * completer with the outcome.
     */
    public DispatchTask(Session session, Request request, Completer completer) {
        kind = 8;
        this.arg1 = session;
        this.arg2 = request;
        this.arg3 = completer;
    }

    /**
     * Each case ends in return, so exactly one branch runs per call. None of them catches a
     * ClassCastException from arguments that do not fit the kind.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 needs arg1 to be a Context and the other two to be CharSequence values,
                // passed on in that order.
                APDialogKit.runMessageBox((Context) this.arg1, (CharSequence) this.arg2, (CharSequence) this.arg3);
                return;
            case 1:
                {
                    Throwable error = (Throwable) this.arg1;
                    ResultRelay resultRelay = (ResultRelay) this.arg2;
                    List results = (List) this.arg3;
                    // A non-null error wins, and the listener then never sees the result list. A
                    // null error delivers the list as it is, even when the list itself is null.
                    if (error != null) {
                        resultRelay.listener.onError(error);
                    } else {
                        resultRelay.listener.onResult(results);
                    }
                    return;
                }
            case 2:
                {
                    AudioRecorder audioRecorder = (AudioRecorder) this.arg1;
                    Executor executor = (Executor) this.arg2;
                    CallbackAdapter callback = (CallbackAdapter) this.arg3;
                    // Only CONFIGURED accepts the executor and callback. STARTED and RELEASED raise
                    // through StateErrors.
                    RecorderState state = audioRecorder.state;
                    if (state != RecorderState.CONFIGURED) {
                        // Any state other than the three named ones leaves the recorder's executor
                        // and callback untouched and raises nothing.
                        if (state == RecorderState.STARTED || state == RecorderState.RELEASED) {
                            StateErrors.raise("The audio recording callback must be registered before the audio source is started.");
                        }
                    } else {
                        audioRecorder.callbackExecutor = executor;
                        audioRecorder.callback = callback;
                    }
                    return;
                }
            case 3:
                {
                    AudioStream audioStream = (AudioStream) this.arg1;
                    AudioCallbackHolder audioCallbackHolder = (AudioCallbackHolder) this.arg2;
                    AudioErrorCallback audioErrorCallback = (AudioErrorCallback) this.arg3;
                    AudioEngine audioEngine = audioStream.engine;
                    // Setting callbacks is meant only for an engine that has not started. The
                    // check runs before prepare() and before any field changes.
                    Checks.checkState("AudioStream can not be started when setCallback.", !audioEngine.isStarted.get());
                    audioEngine.prepare();
                    audioEngine.callback = audioCallbackHolder;
                    audioEngine.errorCallback = audioErrorCallback;
                    // Routing callbacks are handled only on Android 10 (API 29, Q) and later. On
                    // older releases only the two callback fields change.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        RoutingCallback previousCallback = audioEngine.routingCallback;
                        // The previous routing callback is unregistered before the new
                        // registration. The same RoutingCallback object is then reused, and it is
                        // created only when none exists yet.
                        if (previousCallback != null) {
                            AudioRecordCompat.unregisterCallback(audioEngine.audioManager, previousCallback);
                        }
                        RoutingCallback routingCallback = audioEngine.routingCallback;
                        if (routingCallback == null) {
                            routingCallback = new RoutingCallback(audioEngine);
                            audioEngine.routingCallback = routingCallback;
                        }
                        AudioRecordCompat.registerCallback(audioEngine.audioManager, audioErrorCallback, routingCallback);
                    }
                    return;
                }
            case 4:
                {
                    Registry registry = (Registry) this.arg1;
                    Token token = (Token) this.arg2;
                    ResultListener resultListener = (ResultListener) this.arg3;
                    // Registration here and the removal in kind 5 both key on
                    // TokenKeys.keyOf(token), so the same token reaches the same registry entry.
                    registry.register(TokenKeys.keyOf(token), resultListener);
                    return;
                }
            case 5:
                {
                    Registry registry = (Registry) this.arg1;
                    Token token = (Token) this.arg2;
                    EventListener eventListener = (EventListener) this.arg3;
                    registry.unregister(TokenKeys.keyOf(token), eventListener);
                    return;
                }
            case 6:
                {
                    ArrayList items = (ArrayList) this.arg1;
                    Query query = (Query) this.arg2;
                    String key = (String) this.arg3;
                    try {
                        int size = items.size();
                        int index = 0;
                        Item item = null;
                        // A linear scan that stops at the first item whose key matches. Later
                        // items with an equal key are never consulted.
                        while (index < size) {
                            Item candidate = (Item) items.get(index);
                            index++;
                            if (Equality.equal(candidate.getKey(), key)) {
                                item = candidate;
                                break;
                            }
                        }
                        // If no item matches, or the match has no handler, the task ends with no
                        // effect.
                        if (item != null) {
                            ItemHandler handler = item.getHandler();
                            if (handler != null) {
                                handler.handle(query);
                                return;
                            }
                        }
                        return;
                    } catch (IllegalArgumentException ignored) {}
                    return;
                }
            case 7:
                {
                    Bus bus = (Bus) this.arg1;
                    Envelope envelope = (Envelope) this.arg2;
                    String transport = envelope.transport;
                    Event event = (Event) this.arg3;
                    // getClass() here serves only to throw NullPointerException at once when bus
                    // is null.
                    bus.getClass();
                    Logger logger = Bus.log;
                    try {
                        Backend backend = bus.registry.get(transport);
                        // An unregistered transport is logged and the event is dropped; nothing is
                        // queued.
                        if (backend == null) {
                            String message = "Transport backend '" + transport + "' is not registered";
                            logger.warning(message);
                        } else {
                            // The backend is cast to DefaultBackend, so a backend of any other
                            // class throws ClassCastException. The catch below turns that into a
                            // logged warning, like any other failure while creating or scheduling.
                            Event created = ((DefaultBackend) backend).create(event);
                            // The created event, not the original one, travels with the envelope
                            // in a kind 0 Dispatch on the bus executor.
                            bus.executor.execute(new Dispatch(bus, envelope, created, 0));
                        }
                    } catch (Exception e) {
                        logger.warning("Error scheduling event " + e.getMessage());
                    }
                    return;
                }
            case 8:
                {
                    Session session = (Session) this.arg1;
                    Request request = (Request) this.arg2;
                    Completer completer = (Completer) this.arg3;
                    try {
                        // Success settles the completer with null. A RuntimeException from attach
                        // goes to the completer instead, while an Error is not caught and leaves
                        // run().
                        session.delegate.attach(request);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                    return;
                }
            case 9:
                {
                    Session session = (Session) this.arg1;
                    Runnable runnable = (Runnable) this.arg2;
                    Runnable runnable2 = (Runnable) this.arg3;
                    // The flag is read when the task runs, not when it was built. Exactly one of
                    // the two runnables executes, chosen by the session's state at that moment.
                    if (session.isActive) {
                        runnable.run();
                    } else {
                        runnable2.run();
                    }
                    return;
                }
            case 10:
                {
                    Connection connection = (Connection) this.arg1;
                    Request request = (Request) this.arg2;
                    Completer completer = (Completer) this.arg3;
                    try {
                        // Same pattern as kind 8, applied to the connection's delegate.
                        connection.delegate.attach(request);
                        completer.set(null);
                    } catch (RuntimeException e) {
                        completer.setException(e);
                    }
                    return;
                }
            case 11:
                {
                    Connection connection = (Connection) this.arg1;
                    Runnable runnable = (Runnable) this.arg2;
                    Runnable runnable2 = (Runnable) this.arg3;
                    // As in kind 9, the open flag is sampled at run time and picks one of the two
                    // runnables.
                    if (connection.isOpen) {
                        runnable.run();
                    } else {
                        runnable2.run();
                    }
                    return;
                }
            case 12:
                {
                    EmojiInit emojiInit = (EmojiInit) this.arg1;
                    FontCallback fontCallback = (FontCallback) this.arg2;
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.arg3;
                    try {
                        FontResult fontResult = FontResolver.resolve(emojiInit.context);
                        // A missing font provider becomes a RuntimeException, so the single catch
                        // below handles it the same way as any other failure.
                        if (fontResult == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        Provider provider = fontResult.provider;
                        // The executor is assigned under the provider's lock and before load() is
                        // called, so the load starts with it already in place.
                        synchronized (provider.lock) {
                            provider.executor = threadPoolExecutor;
                        }
                        provider.load(new FontLoadCallback(fontCallback, threadPoolExecutor));
                    } catch (Throwable th) {
                        fontCallback.onError(th);
                        threadPoolExecutor.shutdown();
                    }
                    return;
                }
            case 13:
                {
                    ErrorEmitter errorEmitter = (ErrorEmitter) this.arg1;
                    String message = (String) this.arg2;
                    Throwable error = (Throwable) this.arg3;
                    // Wraps the message and error into one ErrorEvent for the emitter. The numeric
                    // code given to the kind 13 constructor does not reach this point.
                    errorEmitter.emit(new ErrorEvent(message, error));
                    return;
                }
            case 14:
                {
                    Encoder encoder = (Encoder) this.arg1;
                    ArrayList buffers = (ArrayList) this.arg2;
                    Runnable runnable = (Runnable) this.arg3;
                    // In the ERROR state the codec is not stopped or flushed, but the runnable and
                    // the state handling below still run.
                    if (encoder.state != EncoderState.ERROR) {
                        if (!buffers.isEmpty()) {
                            Logs.debug(encoder.tag, "encoded data and input buffers are returned");
                        }
                        // A surface-fed encoder that is not releasing, on a device without the
                        // stop-after-surface-removal quirk, is stopped or flushed according to
                        // stopOnRelease and then marked flushed. Every other encoder is stopped
                        // outright and keeps its flushed flag.
                        if (encoder.source instanceof SurfaceSource && !encoder.releasing
                                && Quirks.INSTANCE.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                            if (encoder.stopOnRelease) {
                                Logs.debug(encoder.tag, "mMediaCodec.stop()");
                                encoder.mediaCodec.stop();
                            } else {
                                Logs.debug(encoder.tag, "mMediaCodec.flush()");
                                encoder.mediaCodec.flush();
                            }
                            // flushed is set in both sub-branches, including the one that stops
                            // the codec, so releaseResources() below is skipped for either.
                            encoder.flushed = true;
                        } else {
                            Logs.debug(encoder.tag, "mMediaCodec.stop()");
                            encoder.mediaCodec.stop();
                        }
                    }
                    runnable.run();
                    // The state is read after the runnable, so any state change the runnable makes
                    // decides what follows.
                    EncoderState encoderState = encoder.state;
                    // Example: PENDING_START_PAUSED takes the else branch. Resources are released
                    // unless flushed, the state becomes CONFIGURED, then start() runs and pause()
                    // follows it. Plain PENDING_START only starts, and PENDING_RELEASE releases
                    // instead.
                    if (encoderState == EncoderState.PENDING_RELEASE) {
                        encoder.release();
                    } else {
                        if (!encoder.flushed) {
                            encoder.releaseResources();
                        }
                        encoder.setState(EncoderState.CONFIGURED);
                        if (encoderState == EncoderState.PENDING_START || encoderState == EncoderState.PENDING_START_PAUSED) {
                            encoder.start();
                            if (encoderState == EncoderState.PENDING_START_PAUSED) {
                                encoder.pause();
                            }
                        }
                    }
                    return;
                }
            case 15:
                {
                    ListenerRegistry listenerRegistry = (ListenerRegistry) this.arg1;
                    StateObserver observer = (StateObserver) this.arg2;
                    Executor executor = (Executor) this.arg3;
                    // Both getClass() calls throw NullPointerException for a null observer or
                    // executor before the registry is touched.
                    observer.getClass();
                    executor.getClass();
                    listenerRegistry.executors.put(observer, executor);
                    VersionState version = listenerRegistry.version;
                    // Right after registering, the observer receives the current version through
                    // its own executor, as a kind 2 ListenerNotification.
                    executor.execute(new ListenerNotification(observer, version, 2));
                    return;
                }
            case 16:
                {
                    Submitter submitter = (Submitter) this.arg1;
                    Executor executor = (Executor) this.arg2;
                    ErrorEmitter errorEmitter = (ErrorEmitter) this.arg3;
                    Encoder encoder = submitter.encoder;
                    // Posting happens only while the encoder is not in ERROR. A null emitter
                    // throws NullPointerException, which the catch does not cover, while a
                    // rejecting executor only produces a warning.
                    if (encoder.state != EncoderState.ERROR) {
                        try {
                            Objects.requireNonNull(errorEmitter);
                            executor.execute(new EmitTask(errorEmitter, 0));
                        } catch (RejectedExecutionException e) {
                            Logs.warn(encoder.tag, "Unable to post to the supplied executor.", e);
                        }
                    }
                    return;
                }
            case 17:
                // Kind 17 hands the parser, stream and metadata straight to MetadataLines.read, in
                // that order.
                MetadataLines.read((ExternalParser) this.arg1, (InputStream) this.arg2, (Metadata) this.arg3);
                return;
            case 18:
                {
                    Bridge bridge = (Bridge) this.arg1;
                    String topic = (String) this.arg2;
                    JSONObject content = (JSONObject) this.arg3;
                    // The message carries three keys: topic, content and the value returned by the
                    // static check call. It is stringified with the false flag before it is sent
                    // through the bridge's sink.
                    JSONObject message = new JSONObject();
                    APJsonKit.put(message, "topic", topic);
                    APJsonKit.put(message, "content", content);
                    APJsonKit.put(message, "vpn_state", FadeSDK.fadeCheck());
                    bridge.sink.send(APJsonKit.stringify(message, false));
                    return;
                }
            case 19:
                {
                    TunnelStateListener tunnelStateListener = (TunnelStateListener) this.arg1;
                    String topic = (String) this.arg2;
                    JSONObject content = (JSONObject) this.arg3;
                    // The topic and content are logged, then handed to the listener's callback
                    // wrapped as one APJsonMessage.
                    String message = "[MODEL]postMessage topic:" + topic + ", content:" + content;
                    Trace.logger.debug(message);
                    tunnelStateListener.callback.onReceivedValue(new APJsonMessage(topic, content));
                    return;
                }
            case 20:
                {
                    ConfigureTask configureTask = (ConfigureTask) this.arg1;
                    SurfaceRequest surfaceRequest = (SurfaceRequest) this.arg2;
                    TimeSource timeSource = (TimeSource) this.arg3;
                    // A surface request whose future has already completed is ignored without
                    // looking at the encoder session at all.
                    boolean ignore = surfaceRequest.stateHolder.future.isDone();
                    if (!ignore) {
                        VideoEncoderSession currentSession = configureTask.session.encoderSession;
                        switch (currentSession.state) {
                            case NOT_INITIALIZED:
                            case PENDING_RELEASE:
                            case RELEASED:
                                break;
                            // In INITIALIZING and READY, the request is skipped only when it is the
                            // one the current session holds and the recording session is not
                            // active. The other states always configure.
                            case INITIALIZING:
                            case READY:
                                ignore = currentSession.request == surfaceRequest
                                        && !configureTask.session.isActive();
                                break;
                            // Any state not listed throws an IllegalStateException that names it.
                            default:
                                throw new IllegalStateException("State " + currentSession.state
                                        + " is not handled");
                        }
                    }
                    // An ignored request is only logged, and the recording session keeps its
                    // current encoder session and configuration.
                    if (ignore) {
                        Logs.info("Recorder",
                                "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.stateHolder.future.isDone()
                                + " VideoEncoderSession: " + configureTask.session.encoderSession
                                + " has been configured with a persistent in-progress recording.");
                        return;
                    }
                    RecordingSession recordingSession = configureTask.session;
                    // A new encoder session is built from the recording session's context,
                    // executor and I/O executor for every request that is not ignored.
                    VideoEncoderSession videoEncoderSession = new VideoEncoderSession(
                            recordingSession.context, recordingSession.executor, recordingSession.ioExecutor);
                    SurfaceOutputConfig surfaceOutputConfig = RecordingSession.createOutput(
                            recordingSession.surfaceConfig);
                    Request request = surfaceRequest.request;
                    ConfigResult configResult = ConfigFactory.create(recordingSession.profile, request,
                            surfaceOutputConfig);
                    ProviderProfile surfaceProvider = surfaceOutputConfig.surfaceProvider;
                    Size size = surfaceRequest.size;
                    Range frameRange = surfaceRequest.frameRange;
                    // These getClass() calls throw NullPointerException early if the time source,
                    // surface provider, size or frame range is null.
                    timeSource.getClass();
                    surfaceProvider.getClass();
                    size.getClass();
                    frameRange.getClass();
                    EncoderConstraints constraints = configResult.constraints;
                    // ConstrainedCodecFactory is used only when the configuration result carries
                    // constraints. Otherwise DefaultCodecFactory builds the config from the same
                    // inputs without the constraints.
                    VideoEncoderConfig videoEncoderConfig = (constraints != null
                            ? new ConstrainedCodecFactory(configResult.codecInfo, timeSource, surfaceProvider, size, constraints, request, frameRange)
                            : new DefaultCodecFactory(configResult.codecInfo, timeSource, surfaceProvider, size, request, frameRange))
                            .get();
                    boolean useWorkaround = recordingSession.useWorkaround;
                    // The data space becomes DEFAULT only when it is UNSPECIFIED, the workaround
                    // flag is set and the quirk is present. Every other field is copied unchanged.
                    if (Equality.equal(videoEncoderConfig.dataSpace, DataSpace.UNSPECIFIED)) {
                        MediaCodecDefaultDataSpaceQuirk mediaCodecDefaultDataSpaceQuirk = Quirks.INSTANCE.get(MediaCodecDefaultDataSpaceQuirk.class);
                        if (useWorkaround && mediaCodecDefaultDataSpaceQuirk != null) {
                            VideoEncoderConfigBuilder builder = new VideoEncoderConfigBuilder();
                            builder.mimeType = videoEncoderConfig.mimeType;
                            builder.profile = videoEncoderConfig.profile;
                            builder.inputTimebase = videoEncoderConfig.inputTimebase;
                            builder.resolution = videoEncoderConfig.resolution;
                            builder.colorFormat = videoEncoderConfig.colorFormat;
                            builder.captureFrameRate = videoEncoderConfig.captureFrameRate;
                            builder.encodeFrameRate = videoEncoderConfig.encodeFrameRate;
                            builder.iFrameInterval = videoEncoderConfig.iFrameInterval;
                            builder.bitrate = videoEncoderConfig.bitrate;
                            builder.dataSpace = DataSpace.DEFAULT;
                            videoEncoderConfig = builder.build();
                        }
                    }
                    // The chosen config is stored on the recording session before the new
                    // session's state is checked, so it is kept even when the configure attempt
                    // fails below.
                    recordingSession.encoderConfig = videoEncoderConfig;
                    PendingResult pendingResult;
                    // A fresh session is expected in NOT_INITIALIZED. Any other state yields an
                    // already failed future instead of throwing.
                    if (videoEncoderSession.state != SessionState.NOT_INITIALIZED) {
                        IllegalStateException error = new IllegalStateException("configure() shouldn't be called in "
                                + videoEncoderSession.state);
                        pendingResult = new ImmediateFuture(error, 1);
                    } else {
                        // The session is marked INITIALIZING and bound to this request before its
                        // futures are created.
                        videoEncoderSession.state = SessionState.INITIALIZING;
                        videoEncoderSession.request = surfaceRequest;
                        Logs.debug("VideoEncoderSession", "Create VideoEncoderSession: " + videoEncoderSession);
                        // Both completers are wired the same way. Each gets a cancellation future
                        // and a ResolvableFuture bound back to it, and its tag starts as
                        // Errors.class and is replaced by a label naming the session once the
                        // completer is stored.
                        Completer releasedCompleter = new Completer();
                        releasedCompleter.cancellationFuture = new CancellationFuture();
                        ResolvableFuture releasedFuture = new ResolvableFuture(releasedCompleter);
                        releasedCompleter.future = releasedFuture;
                        releasedCompleter.tag = Errors.class;
                        try {
                            videoEncoderSession.releasedCompleter = releasedCompleter;
                            releasedCompleter.tag = "ReleasedFuture " + videoEncoderSession;
                        } catch (Exception e) {
                            releasedFuture.setException(e);
                        }
                        videoEncoderSession.releasedFuture = releasedFuture;
                        Completer readyToReleaseCompleter = new Completer();
                        readyToReleaseCompleter.cancellationFuture = new CancellationFuture();
                        ResolvableFuture readyToReleaseFuture = new ResolvableFuture(readyToReleaseCompleter);
                        readyToReleaseCompleter.future = readyToReleaseFuture;
                        readyToReleaseCompleter.tag = Errors.class;
                        try {
                            videoEncoderSession.readyToReleaseCompleter = readyToReleaseCompleter;
                            readyToReleaseCompleter.tag = "ReadyToReleaseFuture " + videoEncoderSession;
                        } catch (Exception e) {
                            readyToReleaseFuture.setException(e);
                        }
                        videoEncoderSession.readyToReleaseFuture = readyToReleaseFuture;
                        // The configured future is built from a kind 6 Dispatch carrying the
                        // session, request and config. A kind 4 SessionCallback observes it on the
                        // session's I/O executor.
                        ResolvableFuture configuredFuture = CallbackFutures.create(
                                new Dispatch(videoEncoderSession, surfaceRequest, videoEncoderConfig, 6));
                        FutureUtils.addCallback(configuredFuture, new SessionCallback(videoEncoderSession, 4),
                                videoEncoderSession.ioExecutor);
                        pendingResult = FutureUtils.propagate(configuredFuture);
                    }
                    // The new session replaces the recording session's current one whether
                    // configure succeeded or produced a failed future. The outcome then reaches a
                    // kind 3 CallbackAdapter on the recording session's executor.
                    recordingSession.encoderSession = videoEncoderSession;
                    FutureUtils.addCallback(pendingResult, new CallbackAdapter(configureTask, videoEncoderSession, 3), recordingSession.executor);
                    return;
                }
            // Kind 21 passes the holder and the map entry to the builder's applyRoute.
            case 21:
                ((VpnTunnelBuilder) this.arg1).applyRoute((TunnelHolder) this.arg2, (Map.Entry) this.arg3);
                return;
            case 22:
                {
                    AtomicBoolean cancelled = (AtomicBoolean) this.arg1;
                    SurfaceRegistry surfaceRegistry = (SurfaceRegistry) this.arg2;
                    SurfaceEntry surfaceEntry = (SurfaceEntry) this.arg3;
                    // This branch must run on the main thread, and the check comes before any
                    // change. The flag is set before the entry leaves the holder's listeners and
                    // the pending collection.
                    Checks.checkState("Surface update cancellation should only occur on main thread.", Threads.isMainThread());
                    cancelled.set(true);
                    surfaceRegistry.holder.listeners.remove(surfaceEntry);
                    surfaceRegistry.pending.remove(surfaceEntry);
                    return;
                }
            case 23:
                {
                    WebViewClientHost webViewClientHost = (WebViewClientHost) this.arg1;
                    WebView webView = (WebView) this.arg2;
                    ClientCertRequest clientCertRequest = (ClientCertRequest) this.arg3;
                    PigeonApi pigeonApi = webViewClientHost.pigeon;
                    Reply reply = new Reply(8);
                    // These getClass() calls act as null checks for the web view, the request and,
                    // below, the registrar.
                    webView.getClass();
                    clientCertRequest.getClass();
                    ApiRegistrar registrar = pigeonApi.delegate;
                    registrar.getClass();
                    // If the host is not tracked by the registrar's instance manager, a
                    // missing-instance error is reported and nothing is sent over the channel.
                    if (!(registrar.instanceManager).containsInstance(webViewClientHost)) {
                        Errors.report(new FlutterError("missing-instance-error",
                                "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                                ""));
                    } else {
                        MessageSink binaryMessaging = registrar.binaryMessaging;
                        ValueCodec codec = registrar.getCodec();
                        // The channel name fixes which handler on the other side receives the
                        // call. The argument list is the host, the web view and the certificate
                        // request, and replies go through a kind 14 ReplyWrapper.
                        new MessageChannel(binaryMessaging,
                                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                                codec, null).send(ArgLists.of(webViewClientHost, webView, clientCertRequest), new ReplyWrapper(reply, 14));
                    }
                    return;
                }
            default:
                {
                    WebViewClientHost webViewClientHost = (WebViewClientHost) this.arg1;
                    WebView webView = (WebView) this.arg2;
                    WebResourceRequest webResourceRequest = (WebResourceRequest) this.arg3;
                    PigeonApi pigeonApi = webViewClientHost.pigeon;
                    Reply reply = new Reply(3);
                    webView.getClass();
                    webResourceRequest.getClass();
                    ApiRegistrar registrar = pigeonApi.delegate;
                    registrar.getClass();
                    // Same missing-instance guard as kind 23, applied to the request-loading
                    // callback; replies go through a kind 15 ReplyWrapper.
                    if (!(registrar.instanceManager).containsInstance(webViewClientHost)) {
                        Errors.report(new FlutterError("missing-instance-error",
                                "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                                ""));
                    } else {
                        MessageSink binaryMessaging = registrar.binaryMessaging;
                        ValueCodec codec = registrar.getCodec();
                        new MessageChannel(binaryMessaging, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null)
                                .send(ArgLists.of(webViewClientHost, webView, webResourceRequest), new ReplyWrapper(reply, 15));
                    }
                    return;
                }
        }
    }

    /**
     * Kind 7. The StateErrors argument is not stored, so it has no effect on run().
     */
    public DispatchTask(Bus bus, Envelope envelope, StateErrors stateErrors, Event event) {
        kind = 7;
        this.arg1 = bus;
        this.arg2 = envelope;
        this.arg3 = event;
    }

    /**
     * The caller supplies the kind, and tokenKeys is not stored. run() reads the listener as a
     * ResultListener under kind 4 and as an EventListener under kind 5.
     */
    public DispatchTask(Registry registry, TokenKeys tokenKeys, Token token, Object listener, int kind) {
        this.kind = kind;
        arg1 = registry;
        arg2 = token;
        arg3 = listener;
    }

    /**
     * Fixed to kind 10, the connection counterpart of kind 8.
     */
    public DispatchTask(Connection connection, Request request, Completer completer) {
        kind = 10;
        this.arg1 = connection;
        this.arg2 = request;
        this.arg3 = completer;
    }

    /**
     * Kind 13. The code argument is not kept; only the emitter, message and error are.
     */
    public DispatchTask(ErrorEmitter errorEmitter, int code, String message, Throwable error) {
        kind = 13;
        this.arg1 = errorEmitter;
        this.arg2 = message;
        this.arg3 = error;
    }

    /**
     * General form: the caller must choose arguments whose runtime types match the casts run()
     * applies for the given kind.
     */
    public DispatchTask(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
