/*
 * Consumer that gives its stored ReceiverTarget to each TargetReceiver it accepts, through
 * setTarget.
 */
package unnamed;

import androidx.core.util.Consumer;

public final class TargetHolder implements Consumer<TargetReceiver> {
    public final ReceiverTarget target;

    @Override
    public final void accept(TargetReceiver receiver) {
        receiver.setTarget(this.target);
    }

    public TargetHolder(ReceiverTarget target) {
        this.target = target;
    }
}
