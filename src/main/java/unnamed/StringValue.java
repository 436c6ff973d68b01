/*
 * An immutable ScriptValue whose asString returns the wrapped text unchanged, or null if it was
 * built with null.
 */
package unnamed;

/**
 * A script value holding text.
 */
public final class StringValue implements ScriptValue {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String asString() {
        return value;
    }
}
