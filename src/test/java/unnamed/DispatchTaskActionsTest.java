/*
 * Each test builds a DispatchTask, runs it directly on the test thread and checks its side effect.
 * Most tests choose the action with the integer kind in the last argument; the others use
 * constructors of other shapes. The actions covered are relaying results or errors, setting audio
 * callbacks, registering and unregistering listeners, querying items, routing bus events,
 * completing futures, picking a runnable by a flag, loading an emoji font, emitting errors,
 * notifying observers and extracting metadata.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Pattern;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskActionsTest {
    /**
     * Callbacks append here in the order they happen, so each assertion checks both what arrived
     * and its order.
     */
    final List<Object> seen = new ArrayList<>();

    static void run(Object a, Object b, Object c, int kind) {
        new DispatchTask(a, b, c, kind).run();
    }

    /**
     * Returns the thrown exception, or null, so a test can go on checking state after an expected
     * failure.
     */
    static Throwable thrown(Runnable r) {
        try { r.run(); } catch (Throwable t) { return t; }
        return null;
    }

    @Test
    public void errorWinsOverResults() {
        ResultRelay relay = new ResultRelay(new RelayListener() {
            public void onResult(List results) { seen.add(results); }
            public void onError(Throwable error) { seen.add(error); }
        });
        Exception e = new Exception();
        run(e, relay, List.of(1), 1);
        run(null, relay, List.of(2), 1);
        // With an error present, only the error is expected to be delivered; a run with a null
        // error delivers its results.
        assertEquals(List.of(e, List.of(2)), seen);
    }

    @Test
    public void audioCallbackOnlyBeforeStart() {
        AudioRecorder rec = new AudioRecorder();
        CallbackAdapter cb = new CallbackAdapter(null, null, 0);
        Executor ex = Runnable::run;
        run(rec, ex, cb, 2);
        assertSame(ex, rec.callbackExecutor);
        assertSame(cb, rec.callback);
        rec.state = RecorderState.STARTED;
        // Once the recorder is STARTED, kind 2 is expected to throw IllegalStateException and keep
        // the earlier callback.
        assertTrue(thrown(() -> run(rec, null, null, 2)) instanceof IllegalStateException);
        assertSame(cb, rec.callback);
    }

    @Test
    public void audioStreamCallbacksSwappedWhileStopped() {
        AudioEngine engine = new AudioEngine(RuntimeEnvironment.getApplication());
        AudioStream stream = new AudioStream(engine);
        AudioCallbackHolder holder = seen::add;
        AudioErrorCallback err = seen::add;
        run(stream, holder, err, 3);
        RoutingCallback routing = engine.routingCallback;
        run(stream, holder, err, 3);
        // A second run with the same holder is expected to keep the routing callback already
        // registered instead of making a new one.
        assertSame(routing, engine.routingCallback);
        assertSame(err, engine.errorCallback);
        // Registered once: one change is heard once.
        AudioManager am = engine.audioManager;
        shadowOf(am).setActiveRecordingConfigurations(
                List.of(shadowOf(am).createActiveRecordingConfiguration(1, 1, "p")), true);
        shadowOf(Looper.getMainLooper()).idle();
        // One change in the recording configuration is expected to reach the holder once, with the
        // value false.
        assertEquals(List.of(false), seen);
        engine.isStarted.set(true);
        // After the engine starts, kind 3 is expected to throw and leave the callback unchanged.
        assertTrue(thrown(() -> run(stream, null, null, 3)) instanceof IllegalStateException);
        assertSame(holder, engine.callback);
    }

    @Test
    public void registerThenUnregister() {
        Registry registry = new Registry();
        Token token = new Token("vpn", "state");
        EventListener listener = seen::add;
        new DispatchTask(registry, null, token, listener, 4).run();
        assertEquals(List.of(listener), registry.listeners.get(TokenKeys.keyOf(token)));
        // A new but equal Token is expected to remove the listener, and to drop the emptied entry
        // from the map, so the key comes from the token's values rather than its identity.
        new DispatchTask(registry, null, new Token("vpn", "state"), listener, 5).run();
        assertTrue(registry.listeners.isEmpty());
    }

    static Item item(String key, ItemHandler handler) {
        return new Item() {
            public String getKey() { return key; }
            public ItemHandler getHandler() { return handler; }
        };
    }

    @Test
    public void firstMatchingItemGetsQuery() {
        Query q = new Query();
        run(new ArrayList<>(List.of(item("a", x -> seen.add("a")), item("b", x -> seen.add(x)),
                item("b", x -> seen.add("b2")))), q, "b", 6);
        // Only the first item whose key matches is expected to get the query; the later duplicate
        // "b" and the "a" item are skipped.
        assertEquals(List.of(q), seen);
    }

    @Test
    public void eventReachesRegisteredBackend() {
        List<String> logged = new ArrayList<>();
        Handler h = new Handler() {
            public void publish(LogRecord r) { logged.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        // Captures the bus logger's messages so the warning for an unregistered backend can be
        // checked.
        Bus.log.addHandler(h);
        // A direct executor makes the delivery synchronous, so seen is filled before run()
        // returns.
        Bus bus = new Bus(Map.of("cct", new DefaultBackend("cct", seen::add)), Runnable::run);
        new DispatchTask(bus, new Envelope("cct"), null, new Event("p", null)).run();
        new DispatchTask(bus, new Envelope("x"), null, new Event("q", null)).run();
        Bus.log.removeHandler(h);
        Event sent = (Event) seen.get(0);
        assertEquals(1, seen.size());
        assertEquals("p", sent.payload);
        // The delivered event is expected to have its backend set to the name it was routed by.
        assertEquals("cct", sent.backend);
        assertEquals(List.of("Transport backend 'x' is not registered"), logged);
    }

    static ResolvableFuture future(Completer c) {
        // Ties the completer and its future to each other before the task completes it.
        c.future = new ResolvableFuture(c);
        return c.future;
    }

    @Test
    public void attachResolvesCompleter() throws Exception {
        Request req = new Request();
        Completer c1 = new Completer(), c2 = new Completer();
        ResolvableFuture f1 = future(c1), f2 = future(c2);
        new DispatchTask(new Session(seen::add), req, c1).run();
        RuntimeException boom = new RuntimeException();
        new DispatchTask(new Connection(r -> { throw boom; }), req, c2).run();
        assertEquals(List.of(req), seen);
        assertNull(f1.get());
        // When the consumer throws, the future is expected to fail, and joining it fails with boom
        // as the cause.
        assertSame(boom, thrown(() -> f2.join()).getCause());
    }

    @Test
    public void flagPicksRunnable() {
        Session s = new Session(null);
        Connection c = new Connection(null);
        c.isOpen = true;
        run(s, (Runnable) () -> seen.add(1), (Runnable) () -> seen.add(2), 9);
        run(c, (Runnable) () -> seen.add(3), (Runnable) () -> seen.add(4), 11);
        // The Session, whose flag is left unset, is expected to run its second runnable; the open
        // Connection runs its first.
        assertEquals(List.of(2, 3), seen);
    }

    @Test
    public void missingFontProviderFails() {
        // A pool with no core threads, so its idle worker times out after one second.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        run(new EmojiInit(RuntimeEnvironment.getApplication()), new FontCallback() {
            public void onLoaded(Typeface t) { seen.add(t); }
            public void onError(Throwable e) { seen.add(e.getMessage()); }
        }, pool, 12);
        // With no provider installed, the callback is expected to get this error, and the pool is
        // expected to be shut down.
        assertEquals(List.of("EmojiCompat font provider not available on this device."), seen);
        assertTrue(pool.isShutdown());
    }

    /** A system package's emoji font provider, serving a font file of this machine. */
    public static class EmojiFontProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A single row with result code 0.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "result_code"});
            cursor.addRow(new Object[] {1, 0});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves a font file from the machine running the test; if the file is absent,
            // openFile throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void fontProviderHandsTypefaceOnPool() throws Exception {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "system.emoji.fonts";
        provider.name = EmojiFontProvider.class.getName();
        provider.packageName = "system.emoji";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        // The provider is registered as part of a system package, with signatures and an intent
        // filter for the emoji font load action.
        provider.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = provider.packageName;
        pkg.applicationInfo = provider.applicationInfo;
        pkg.signatures = new Signature[] {new Signature("0a0b")};
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(pkg);
        pm.addOrUpdateProvider(provider);
        pm.addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        Robolectric.buildContentProvider(EmojiFontProvider.class).create(provider);
        // The thread factory names the pool's thread, so the test can see that onLoaded runs on
        // the pool.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> new Thread(r, "emoji-pool"));
        run(new EmojiInit(RuntimeEnvironment.getApplication()), new FontCallback() {
            public void onLoaded(Typeface t) { seen.add(Thread.currentThread().getName()); seen.add(t); }
            public void onError(Throwable e) { seen.add(e); }
        }, pool, 12);
        // Termination is expected within 20 seconds, which only happens if the task shuts the pool
        // down after loading.
        assertTrue(pool.awaitTermination(20, TimeUnit.SECONDS));
        assertEquals("emoji-pool", seen.get(0));
        assertTrue(seen.get(1) instanceof Typeface);
    }

    @Test
    public void errorEventEmitted() {
        Exception e = new Exception();
        // The emitter is expected to receive one ErrorEvent carrying the message and the same
        // exception.
        new DispatchTask((ErrorEmitter) seen::add, 0, "m", e).run();
        ErrorEvent ev = (ErrorEvent) seen.get(0);
        assertEquals("m", ev.message);
        assertSame(e, ev.error);
    }

    @Test
    public void newObserverHearsVersionOnItsExecutor() {
        VersionState v = new VersionState(3, "x");
        ListenerRegistry reg = new ListenerRegistry(v);
        StateObserver o = seen::add;
        List<Runnable> queued = new ArrayList<>();
        Executor ex = queued::add;
        run(reg, o, ex, 15);
        assertSame(ex, reg.executors.get(o));
        // Nothing is delivered at registration; the notification waits on the observer's own
        // executor.
        assertTrue(seen.isEmpty());
        queued.get(0).run();
        // Running the queued task delivers the current version object.
        assertEquals(List.of(v), seen);
    }

    @Test
    public void metadataReadByPatterns() {
        ExternalParser parser = new ExternalParser();
        Map<Pattern, String> p = new HashMap<>();
        p.put(Pattern.compile("^Title: (.*)"), "title");
        // A pattern mapped to an empty name is expected to use its first group as the key and its
        // second group as the value.
        p.put(Pattern.compile("^(\\w+)=(.*)"), "");
        parser.setMetadataExtractionPatterns(p);
        Metadata md = new Metadata();
        run(parser, new ByteArrayInputStream("Title: T\nnoise\nauthor=A\n".getBytes()), md, 17);
        assertEquals("T", md.get("title"));
        assertEquals("A", md.get("author"));
        // The line "noise" matches neither pattern, so only title and author are expected.
        assertEquals(2, md.size());
    }
}
