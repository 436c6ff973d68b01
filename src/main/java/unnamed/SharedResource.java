package unnamed;

/**
 * A resource shared by the service components.
 */
public interface SharedResource {
}
