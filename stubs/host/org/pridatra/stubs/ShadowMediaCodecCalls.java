// Stand-in for a device's media codec in tests: Robolectric's ShadowMediaCodec, which also notes
// the lifecycle calls (start, flush, stop, reset, release) the platform codec would run, in order.
package org.pridatra.stubs;

import android.media.MediaCodec;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(MediaCodec.class)
public class ShadowMediaCodecCalls extends ShadowMediaCodec {
    public final List<String> calls = new ArrayList<>();

    @Override
    @Implementation
    protected void native_start() {
        calls.add("start");
        super.native_start();
    }

    @Override
    @Implementation
    protected void native_flush() {
        calls.add("flush");
        super.native_flush();
    }

    @Implementation
    protected void native_stop() {
        calls.add("stop");
    }

    @Implementation
    protected void native_reset() {
        calls.add("reset");
    }

    @Implementation
    protected void native_release() {
        calls.add("release");
    }
}
