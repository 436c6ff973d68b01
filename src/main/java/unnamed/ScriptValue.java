/*
 * A single-method interface that gives the text form of a script value.
 */
package unnamed;

/**
 * A value in a script.
 */
public interface ScriptValue {
    String asString();
}
