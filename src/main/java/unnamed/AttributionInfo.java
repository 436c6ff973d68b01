/*
 * Gives a native ad's attribution as one string and as a list.
 */
package unnamed;

import java.util.List;

/** Attribution of a native ad: its attribution text and the list of attributions. */
public interface AttributionInfo {
    List getAttributions();

    String getAttributionString();
}
