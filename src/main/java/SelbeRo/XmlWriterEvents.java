package SelbeRo;

/**
 * An empty interface: implementing it requires no methods at all.
 */
public interface XmlWriterEvents {
}
