/*
 * A constant provider: get returns the exact instance given to the constructor, never a copy, and
 * null if null was given.
 */
package unnamed;

/**
 * Provides the schedule configuration it was given.
 */
public final class ScheduleConfigProvider implements ValueProvider<ScheduleConfig> {
    private final ScheduleConfig config;

    public ScheduleConfigProvider(ScheduleConfig config) {
        this.config = config;
    }

    @Override
    public ScheduleConfig get() {
        return config;
    }
}
