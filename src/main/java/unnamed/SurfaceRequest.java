package unnamed;

import android.util.Range;
import android.util.Size;
import android.view.Surface;

/**
 * A camera's request for a surface of a size and frame rate range. It is serviced once a
 * surface was provided.
 */
public final class SurfaceRequest {
    /** Asks for no frame rate in particular. */
    public static final Range<Integer> FRAME_RATE_RANGE_UNSPECIFIED = new Range<>(0, 0);

    /** The surface future and the completer that provides it. */
    public static final class StateHolder {
        public final Completer completer = new Completer();
        public final ResolvableFuture future = new ResolvableFuture(completer);

        StateHolder(Object tag) {
            completer.future = future;
            completer.cancellationFuture = new CancellationFuture();
            completer.tag = tag;
        }
    }

    public final Size size;
    public final Range<Integer> frameRange;
    /** The dynamic range asked for. */
    public final Request request;
    public final StateHolder stateHolder;

    public SurfaceRequest(Size size, Range<Integer> frameRange, Request request) {
        this.size = size;
        this.frameRange = frameRange;
        this.request = request;
        this.stateHolder = new StateHolder("SurfaceRequest-surface");
    }

    public void provideSurface(Surface surface) {
        stateHolder.completer.set(surface);
    }
}
