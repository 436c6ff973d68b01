/*
 * Script function named getValue that requires exactly two arguments, a key and a default. It
 * returns the lookup result for the key as a string value, or the evaluated default when the
 * lookup gives null.
 */
package unnamed;

import java.util.List;

public final class GetValueFunction extends NamedFunction {
    public final ResourceLookup resourceLookup;

    public GetValueFunction(TagContainer tagManager, String environmentName, ResourceLookup resourceLookup) {
        super("getValue");
        this.resourceLookup = resourceLookup;
    }

    @Override
    public final ScriptValue execute(Interpreter interpreter, List arguments) {
        ArgumentChecks.checkArgumentCount("getValue", 2, arguments);

        ScriptValue key = interpreter.evaluate((ScriptValue) arguments.get(0));
        // Both arguments are evaluated before the lookup, so the default is evaluated even when
        // the key is found.
        ScriptValue defaultValue = interpreter.evaluate((ScriptValue) arguments.get(1));

        ScriptValue result = null;

        String resourceName = key.asString();
        String name = this.resourceLookup.lookup(resourceName);
        if (name != null) {
            result = new StringValue(name);
        }

        return result != null ? result : defaultValue;
    }
}
