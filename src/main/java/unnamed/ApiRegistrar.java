package unnamed;

/**
 * Holds what every channel API needs: the messenger, the instance manager and the codec.
 */
public class ApiRegistrar {
    public final MessageSink binaryMessaging;
    public final InstanceManager instanceManager;
    private ValueCodec codec;

    public ApiRegistrar(MessageSink binaryMessaging, InstanceManager instanceManager) {
        this.binaryMessaging = binaryMessaging;
        this.instanceManager = instanceManager;
    }

    public ValueCodec getCodec() {
        if (codec == null) {
            codec = new ValueCodec(instanceManager);
        }
        return codec;
    }
}
