package unnamed;

import java.util.function.Supplier;

/**
 * Holds the providers of the three services.
 */
public final class ServiceComponent {
    public final Supplier primaryServiceProvider;
    public final Supplier secondaryServiceProvider;
    public final Supplier tertiaryServiceProvider;

    public ServiceComponent(Supplier primaryServiceProvider, Supplier secondaryServiceProvider, Supplier tertiaryServiceProvider) {
        this.primaryServiceProvider = primaryServiceProvider;
        this.secondaryServiceProvider = secondaryServiceProvider;
        this.tertiaryServiceProvider = tertiaryServiceProvider;
    }
}
