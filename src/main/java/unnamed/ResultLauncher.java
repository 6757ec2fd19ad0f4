package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Starts what a ResultCaller registered; the result reaches the registered ResultHandler.
 */
public interface ResultLauncher {
    void launch(Intent input, Bundle options);
}
