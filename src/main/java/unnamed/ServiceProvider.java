/*
 * Returns one of the component's three service providers chosen by index: 0 gives primary, 1 gives
 * secondary, and any other value, negative included, gives tertiary. Each obtain call calls get on
 * that provider.
 */
package unnamed;

public final class ServiceProvider implements InstanceSource {
    public final int index;
    public final ServiceComponent component;

    public ServiceProvider(ServiceComponent component, int index) {
        this.index = index;
        this.component = component;
    }

    @Override
    public final Object obtain() {
        switch (this.index) {
            case 0:
                return component.primaryServiceProvider.get();
            case 1:
                return component.secondaryServiceProvider.get();
            default:
                return component.tertiaryServiceProvider.get();
        }
    }
}
