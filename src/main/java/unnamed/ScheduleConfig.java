package unnamed;

/**
 * Scheduling settings of a service component.
 */
public interface ScheduleConfig {
}
