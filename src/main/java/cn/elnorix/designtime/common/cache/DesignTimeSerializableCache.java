/*
 * Reads two design-time settings from JVM system properties.
 */
package cn.elnorix.designtime.common.cache;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DesignTimeSerializableCache {

    public static boolean getIsEnabledRefreshCached() {
        // True only when the property equals "true", ignoring case; an unset property gives false.
        return Boolean.getBoolean("designtime.cache.refresh");
    }

    public static String getNodeLabel() throws UnknownHostException {
        String label = System.getProperty("designtime.node.label");
        // Uses the local host name when no label property is set.
        return label != null ? label : InetAddress.getLocalHost().getHostName();
    }
}
