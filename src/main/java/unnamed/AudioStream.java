/*
 * Holds the AudioEngine a stream is bound to, fixed at construction.
 */
package unnamed;

public final class AudioStream {
    public final AudioEngine engine;

    public AudioStream(AudioEngine engine) {
        this.engine = engine;
    }
}
