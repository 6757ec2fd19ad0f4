package unnamed;

/**
 * Tells an ErrorEmitter something on the executor it is posted to; {@code kind} selects what.
 * Kind 0 tells it that the encoder has stopped: an event with no error.
 */
public final class EmitTask implements Runnable {
    public final ErrorEmitter errorEmitter;
    public final int kind;

    public EmitTask(ErrorEmitter errorEmitter, int kind) {
        this.errorEmitter = errorEmitter;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                errorEmitter.emit(new ErrorEvent("The encoder has stopped.", null));
                return;
            default:
                return;
        }
    }
}
