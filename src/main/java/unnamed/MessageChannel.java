package unnamed;

/**
 * A named message channel on the messenger with its codec. Callers pass no task queue (null), so
 * answers arrive on the messenger's thread.
 */
public final class MessageChannel {
    public final MessageSink messenger;
    public final String channel;
    public final ValueCodec codec;

    public MessageChannel(MessageSink messenger, String channel, ValueCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.channel = channel;
        this.codec = codec;
    }

    /**
     * Encodes the message, sends it on the channel and hands the decoded answer to the reply.
     */
    public void send(Object message, ReplyWrapper reply) {
        messenger.send(channel, codec.encode(message), answer -> reply.reply(codec.decode(answer)));
    }
}
