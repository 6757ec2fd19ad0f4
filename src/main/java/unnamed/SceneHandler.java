package unnamed;

import org.pridatra.comm.APLog;

/**
 * Called when a scene root already has a current scene tagged (R.id.transition_current_scene).
 * The app never tags one, and no Scene type exists here, so leaving it is only logged; the caller
 * then clears the tag and schedules its transition.
 */
public final class SceneHandler {
    private static final APLog log = APLog.getLog("SceneHandler");

    public static void handleCurrentScene() {
        log.w("Scene root already has a current scene; leaving it");
    }
}
