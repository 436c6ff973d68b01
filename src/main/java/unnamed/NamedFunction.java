/*
 * Base class for script functions looked up by name. A subclass implements execute, which receives
 * the interpreter and the raw list of argument values and returns a ScriptValue.
 */
package unnamed;

import java.util.List;

/**
 * A script function called by its name with a list of argument values.
 */
public abstract class NamedFunction {
    public final String name;

    public NamedFunction(String name) {
        this.name = name;
    }

    public abstract ScriptValue execute(Interpreter interpreter, List arguments);
}
