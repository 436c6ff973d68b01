/*
 * Adapts a ParsingFunction into a key parser. The superclass keeps the key type, the primitive
 * class and the token, and parseKey passes the serialization unchanged to the function, letting
 * its GeneralSecurityException propagate.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * A key parser for one key type and serialization class that parses with its function.
 */
public final class FunctionKeyParser extends ClassedKeyHolder {
    private final ParsingFunction function;

    public FunctionKeyParser(IdentifierBytes keyType, Class primitiveClass, ParsingFunction function, ParserToken token) {
        super(keyType, primitiveClass, token);
        this.function = function;
    }

    public Object parseKey(Object serialization) throws GeneralSecurityException {
        return function.parseKey(serialization);
    }
}
