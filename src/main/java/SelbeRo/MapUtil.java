/*
 * A raw-typed map lookup that returns whatever the map's get returns for the key.
 */
package SelbeRo;

import java.util.Map;

public class MapUtil {
    public static Object get(Map map, Object key) {
        return map.get(key);
    }
}
