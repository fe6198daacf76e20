package SelbeRo;

import java.util.Hashtable;

// The entities a document defined, by name.
public class EscapeTable extends Hashtable<String, String> {
}
