/*
 * Exercises DispatchTask built from different argument sets under Robolectric, with a shadow that
 * records each MediaCodec call. The cases are stopping an encoder from each state, routing a stop
 * event through an executor, configuring a recording session from a surface request, and
 * cancelling a surface update. Helpers build an encoder forced into a given state, a session with
 * direct executors and a wide bitrate range, and a 640x480 request. The tests then assert codec
 * call order, final states, session reuse and the derived encoder config.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EncoderState.*;

import android.media.MediaCodec;
import android.util.Range;
import android.util.Size;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridatra.stubs.ShadowMediaCodecCalls;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaCodecCalls.class)
public class DispatchTaskCameraTest {
    /**
     * Builds a real 640x480 AVC encoder and overwrites its state field directly, so the stop path
     * can start from any state without driving the encoder there.
     */
    static Encoder encoder(EncoderState state) throws Exception {
        VideoEncoderConfigBuilder b = new VideoEncoderConfigBuilder();
        b.mimeType = "video/avc";
        b.resolution = new Size(640, 480);
        Encoder e = new Encoder("VideoEncoder", MediaCodec.createEncoderByType("video/avc"), b.build().toMediaFormat());
        e.state = state;
        return e;
    }

    /**
     * Runs the stop task once on the calling thread and returns the codec calls in the order
     * ShadowMediaCodecCalls recorded them. Calls made by afterStop, such as the release below,
     * land in the same list.
     */
    static List<String> stop(Encoder e, Runnable afterStop) {
        new DispatchTask(e, new ArrayList<>(), afterStop, 14).run();
        return ((ShadowMediaCodecCalls) Shadow.extract(e.mediaCodec)).calls;
    }

    @Test
    public void stoppingEncoder() throws Exception {
        // A pending start while paused flushes, resets and restarts, and ends PAUSED rather than
        // STARTED.
        Encoder e = encoder(PENDING_START_PAUSED);
        assertEquals(List.of("flush", "reset", "start"), stop(e, () -> {}));
        assertEquals(PAUSED, e.state);
        e = encoder(PENDING_START);
        // With stopOnRelease set, stop takes the place of flush in the same restart sequence.
        e.stopOnRelease = true;
        assertEquals(List.of("stop", "reset", "start"), stop(e, () -> {}));
        assertEquals(STARTED, e.state);
        Encoder released = encoder(STOPPING);
        // From STOPPING the codec is flushed before stop, and the release comes from the afterStop
        // callback, which leaves the encoder RELEASED.
        assertEquals(List.of("flush", "stop", "release"), stop(released, released::release));
        assertEquals(RELEASED, released.state);
        // On this brand and model there is no flush, and the codec is reset instead of released,
        // ending CONFIGURED. The build values stay set for the rest of this test method.
        ShadowBuild.setBrand("motorola");
        ShadowBuild.setModel("Moto C");
        e = encoder(STOPPING);
        assertEquals(List.of("stop", "reset"), stop(e, () -> {}));
        assertEquals(CONFIGURED, e.state);
        AtomicBoolean ran = new AtomicBoolean();
        // An encoder already in ERROR only gets a reset, yet afterStop still runs.
        assertEquals(List.of("reset"), stop(encoder(ERROR), () -> ran.set(true)));
        assertTrue(ran.get());
    }

    @Test
    public void stopReachesEmitterOnExecutor() throws Exception {
        Encoder e = encoder(STOPPING);
        List<ErrorEvent> events = new ArrayList<>();
        List<Runnable> posted = new ArrayList<>();
        // The event is not emitted inline. It waits in the posted list until that runnable is run.
        new DispatchTask(new Submitter(e), (Executor) posted::add, (ErrorEmitter) events::add, 16).run();
        assertTrue(events.isEmpty());
        posted.get(0).run();
        assertEquals(1, events.size());
        // A rejecting executor must not let the exception escape run, and the test carries on.
        Executor rejecting = r -> { throw new RejectedExecutionException(); };
        new DispatchTask(new Submitter(e), rejecting, (ErrorEmitter) events::add, 16).run();
        // In ERROR nothing is posted, so the list still holds only the first runnable.
        e.state = ERROR;
        new DispatchTask(new Submitter(e), (Executor) posted::add, (ErrorEmitter) events::add, 16).run();
        assertEquals(1, posted.size());
    }

    /**
     * Session with direct executors, a video profile accepting bitrates from 1 to 100000000, and
     * the given workaround flag. The context comes from Robolectric.
     */
    static RecordingSession session(boolean useWorkaround) {
        ProviderProfile video = new ProviderProfile(new Range<>(1, 100000000));
        return new RecordingSession(RuntimeEnvironment.getApplication(), Runnable::run, Runnable::run,
                new AtomicReference<>(new SurfaceOutputConfig(null, video)), null, useWorkaround);
    }

    /**
     * Runs the configure step synchronously and hands back the same request for chaining.
     */
    static SurfaceRequest configure(RecordingSession s, SurfaceRequest r) {
        new DispatchTask(new ConfigureTask(s), r, TimeSource.UPTIME, 20).run();
        return r;
    }

    static SurfaceRequest request() {
        return new SurfaceRequest(new Size(640, 480), SurfaceRequest.FRAME_RATE_RANGE_UNSPECIFIED, new Request());
    }

    @Test
    public void configuresSurfaceRequest() {
        RecordingSession s = session(false);
        VideoEncoderSession first = s.encoderSession;
        // The first request replaces the initial encoder session with a READY one. Its encoder
        // becomes the session's video encoder, the request's state future completes, and the
        // bitrate is set.
        SurfaceRequest r = configure(s, request());
        VideoEncoderSession current = s.encoderSession;
        assertNotSame(first, current);
        assertEquals(SessionState.READY, current.state);
        assertSame(current.encoder, s.videoEncoder);
        assertTrue(r.stateHolder.future.isDone());
        assertEquals(4666666, s.encoderConfig.bitrate);
        // Configuring with a request the current session already holds keeps that session, whether
        // it is the original request or a fresh one stored into it.
        configure(s, r);
        assertSame(current, s.encoderSession);
        current.request = request();
        configure(s, current.request);
        assertSame(current, s.encoderSession);
        // Once the session is active, the same request builds a new encoder session.
        s.active = true;
        configure(s, current.request);
        assertNotSame(current, s.encoderSession);
    }

    /**
     * Returns the data space chosen after a single configure pass on a new session.
     */
    static DataSpace dataSpace(boolean useWorkaround) {
        RecordingSession s = session(useWorkaround);
        configure(s, request());
        return s.encoderConfig.dataSpace;
    }

    @Test
    public void defaultDataSpaceNeedsWorkaroundAndListedModel() {
        // DEFAULT needs both the workaround flag and the listed model. Either one alone leaves
        // UNSPECIFIED.
        assertEquals(DataSpace.UNSPECIFIED, dataSpace(true));
        ShadowBuild.setModel("Pixel 4a (5G)");
        assertEquals(DataSpace.UNSPECIFIED, dataSpace(false));
        assertEquals(DataSpace.DEFAULT, dataSpace(true));
    }

    @Test
    public void cancelsSurfaceUpdateOnMainThreadOnly() throws Exception {
        SurfaceRegistry registry = new SurfaceRegistry();
        SurfaceEntry entry = new SurfaceEntry();
        registry.holder.listeners.add(entry);
        registry.pending.add(entry);
        AtomicBoolean cancelled = new AtomicBoolean();
        // On the test's main thread the task sets the flag and removes the entry from both the
        // listener list and the pending list.
        new DispatchTask(cancelled, registry, entry, 22).run();
        assertTrue(cancelled.get());
        assertTrue(registry.holder.listeners.isEmpty() && registry.pending.isEmpty());
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Run from another thread, the same task throws IllegalStateException. It is captured here
        // because an exception on t would not fail the test.
        Thread t = new Thread(() -> {
            try {
                new DispatchTask(new AtomicBoolean(), registry, entry, 22).run();
            } catch (Throwable x) {
                error.set(x);
            }
        });
        t.start();
        t.join();
        assertTrue(error.get() instanceof IllegalStateException);
    }
}
