package unnamed;

/**
 * Source of request parameters.
 */
public interface ParamsSource {
}
