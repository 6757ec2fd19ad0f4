package unnamed;

import android.content.Intent;

/**
 * Turns a launch input into an Intent and an activity result into what the handler gets;
 * {@code kind} selects how. Kind 1 starts an activity for a result.
 */
public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Object input) {
        switch (this.kind) {
            case 1:
                return (Intent) input;
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }

    public Object parseResult(int resultCode, Intent data) {
        switch (this.kind) {
            case 1:
                return new LaunchResult(resultCode, data);
            default:
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
