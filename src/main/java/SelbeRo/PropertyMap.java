package SelbeRo;

import java.util.Hashtable;

// Named values; PropertyParser reads them by name, matched with ConfigUtil.normalizeKey.
public class PropertyMap extends Hashtable<String, String> {
}
