/*
 * Bundles three suppliers, one per service type, in final fields. It calls none of them, so each
 * service is created or fetched only when a holder of this component asks its supplier.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * Holds the providers of the three services.
 */
public final class ServiceComponent {
    public final Supplier<PrimaryService> primaryServiceProvider;
    public final Supplier<SecondaryService> secondaryServiceProvider;
    public final Supplier<TertiaryService> tertiaryServiceProvider;

    public ServiceComponent(Supplier<PrimaryService> primaryServiceProvider, Supplier<SecondaryService> secondaryServiceProvider,
            Supplier<TertiaryService> tertiaryServiceProvider) {
        this.primaryServiceProvider = primaryServiceProvider;
        this.secondaryServiceProvider = secondaryServiceProvider;
        this.tertiaryServiceProvider = tertiaryServiceProvider;
    }
}
