/*
 * The only constructor is private, so null is the only value of this type and the class serves as
 * a parameter type.
 */
package unnamed;

/**
 * Marks constructors meant for the key parsers only; it is never instantiated, so callers pass null.
 */
public final class ParserToken {
    private ParserToken() {
    }
}
