/*
 * Types that identify cached results write their bytes into a shared digest; CHARSET sets how text
 * becomes bytes.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that feeds a cache key: it adds its identifying bytes to the key's digest.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
