package unnamed;

/**
 * Evaluates script values, e.g. function arguments, to their values.
 */
public interface Interpreter {
    ScriptValue evaluate(ScriptValue value);
}
