/*
 * Pairs a key type with a primitive class; the constructor ignores its token argument. create
 * returns a FunctionKeyParser, which also carries the parsing function.
 */
package unnamed;

public class ClassedKeyHolder {
    public final IdentifierBytes keyType;
    public final Class primitiveClass;

    public ClassedKeyHolder(IdentifierBytes keyTypeIn, Class primitiveClassIn, ParserToken token) {
        keyType = keyTypeIn;
        primitiveClass = primitiveClassIn;
    }

    public static ClassedKeyHolder create(ParsingFunction primitive, IdentifierBytes keyTypeIn, Class primitiveClassIn) {
        // The token is passed as null.
        return new FunctionKeyParser(keyTypeIn, primitiveClassIn, primitive, null);
    }

    public final IdentifierBytes getKeyType() {
        return keyType;
    }

    public final Class getPrimitiveClass() {
        return primitiveClass;
    }
}
