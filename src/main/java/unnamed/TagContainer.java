package unnamed;

/**
 * The container of tags a script function belongs to.
 */
public interface TagContainer {
}
