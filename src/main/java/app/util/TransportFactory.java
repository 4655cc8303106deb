/*
 * Builds a layered exchange-observer stack from a config object, with a retransmission policy
 * passed to the superclass. The constructor creates four observers in a fixed order:
 * acknowledgement, duplicate send, packet handling and congestion control. Each comes from an
 * overridable factory method that subclasses can replace. Those methods run during construction,
 * before a subclass's own fields are set.
 */
package app.util;

public class TransportFactory extends ObserverStack {
    private static final Logger LOG = LogManager.getLogger(CoapExchangeObserver.class.getCanonicalName());

    public TransportFactory(final CoapConfig config, final RetransmissionPolicy retransmission) {
        super(retransmission);

        setObservers(new ExchangeObserver[]{createAckHandler(config),
                createSendHandler(config),
                createPacketHandler(config),
                createCongestionController(config)});
    }

    protected ExchangeObserver createPacketHandler(final CoapConfig config) {
        return new PacketHandler(config);
    }

    /**
     * The config argument is accepted for overriding subclasses; this version builds the handler
     * without it.
     */
    protected ExchangeObserver createAckHandler(final CoapConfig config) {
        return new AcknowledgeHandler();
    }

    protected ExchangeObserver createSendHandler(final CoapConfig config) {
        return new DuplicateSendHandler(config);
    }

    /**
     * 根据配置 USE_CONGESTION_CONTROL 选择拥塞控制实现。
     */
    protected ExchangeObserver createCongestionController(final CoapConfig config) {
        BasicCongestionController congestionController;

        // When the flag is true, the implementation comes from CongestionController.newInstance
        // and its class name is logged. Otherwise a basic controller is used.
        if (config.getBoolean("USE_CONGESTION_CONTROL")) {
            congestionController = CongestionController.newInstance(config);
            LOG.info("Enabling congestion control: {}", congestionController.getClass().getSimpleName());
        } else {
            congestionController = new BasicCongestionController(config);
        }

        return congestionController;
    }
}
