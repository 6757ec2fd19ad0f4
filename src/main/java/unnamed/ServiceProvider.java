package unnamed;

public final class ServiceProvider implements InstanceSource {
    public final int index;
    public final ServiceComponent provider;

    public ServiceProvider(ServiceComponent component, int i) {
        this.index = i;
        this.provider = component;
    }

    @Override
    public final Object obtain() {
        int i = this.index;
        ServiceComponent component = this.provider;
        // Index 0 gives the primary service and 1 the secondary. Any other index, negatives
        // included, gives the tertiary.
        switch (i) {
            case 0:
                // get() is called on every obtain.
                return (PrimaryService) component.primaryServiceProvider.get();
            case 1:
                return (SecondaryService) component.secondaryServiceProvider.get();
            default:
                return (TertiaryService) component.tertiaryServiceProvider.get();
        }
    }
}
