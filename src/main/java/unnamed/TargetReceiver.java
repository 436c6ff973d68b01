/*
 * A single-method interface for an object that accepts a ReceiverTarget through setTarget.
 */
package unnamed;

/**
 * Something that can be pointed at a target.
 */
public interface TargetReceiver {
    void setTarget(ReceiverTarget target);
}
