/*
 * Request priority levels, declared from LOW to HIGH so that ordinals rise with priority.
 */
package unnamed;

/** Priority of a request. */
public enum RequestPriority {
    LOW,
    DEFAULT,
    HIGH
}
