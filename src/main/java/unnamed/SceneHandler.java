package unnamed;

import org.pridatra.comm.APLog;

/**
 * Called when a scene root already has a current scene tagged (R.id.transition_current_scene).
 * The app never tags one, and no Scene type exists here, so the delayed transition is dropped
 * and only logged; the caller returns right after.
 */
public final class SceneHandler {
    private static final APLog log = APLog.getLog("SceneHandler");

    public static void handleCurrentScene() {
        log.w("Scene root already has a current scene; transition not started");
    }
}
