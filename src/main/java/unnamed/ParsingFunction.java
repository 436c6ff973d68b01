/*
 * One method that turns a serialization into a key object, failing with GeneralSecurityException
 * when it cannot.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Parses a serialized key into a key object.
 */
public interface ParsingFunction {
    Object parseKey(Object serialization) throws GeneralSecurityException;
}
