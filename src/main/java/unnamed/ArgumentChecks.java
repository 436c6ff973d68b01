/*
 * Guard that checks how many arguments a named operation got.
 */
package unnamed;

import java.util.List;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** Throws IllegalArgumentException unless the function got exactly count arguments. */
    public static void checkArgumentCount(String name, int count, List arguments) {
        // Anything but an exact match throws; e.g. name "max", count 2 and three arguments give
        // "max operation requires 2 parameters found 3".
        if (arguments.size() != count) {
            throw new IllegalArgumentException(
                    name + " operation requires " + count + " parameters found " + arguments.size());
        }
    }
}
