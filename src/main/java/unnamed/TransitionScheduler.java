package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which scene roots wait for their next draw to run a transition, and which transitions run in
 * each scene root. Used from the main thread only.
 */
public final class TransitionScheduler {
    public static final ArrayList<ViewGroup> pendingTransitions = new ArrayList<>();

    private static final WeakHashMap<ViewGroup, ArrayList<BaseTransition>> running = new WeakHashMap<>();

    public static Map<ViewGroup, ArrayList<BaseTransition>> runningTransitions() {
        return running;
    }
}
