/*
 * Holds a resource name as four string parts and builds a joined path and a namespace-qualified
 * name from them. Both setters rebuild qualifiedName so it stays in step with the parts.
 */
package SelbeRo;

class ResourcePath
{
  public String localName;
  public String namespace;
  public String basePath;
  public String qualifiedName;

  public ResourcePath()
  {
    this.localName = "";
    this.namespace = "";
    this.basePath = "";
    this.qualifiedName = "";
  }

  public ResourcePath(String path) {
    this.localName = path;
    this.namespace = "";
    this.basePath = "";
    this.qualifiedName = path;
  }

  public ResourcePath(String ns, String name, String bPath, String qName) {
    this.localName = name;
    this.namespace = ns;
    this.basePath = bPath;
    this.qualifiedName = qName;
  }

  public ResourcePath(ResourcePath src) {
    this.localName = src.localName;
    this.namespace = src.namespace;
    this.basePath = src.basePath;
    this.qualifiedName = src.qualifiedName;
  }

  /**
   * A slash is added only when the base is non-empty and lacks one: base "docs" with name "a"
   * gives "docs/a", base "docs/" gives "docs/a", and an empty base gives "a".
   */
  public String fullPath() {
    String result = this.localName;
    if (this.basePath.length() > 0)
      if (!this.basePath.endsWith("/"))
        result = "/" + result;
    return this.basePath + result;
  }

  public void setNamespace(String value) {
    this.namespace = value;
    // Namespace "x" with local name "y" gives "x:y". An empty namespace leaves the local name
    // unprefixed.
    if (this.namespace.length() > 0) {
      this.qualifiedName = (this.namespace + ":" + this.localName);
    }
    else {
      this.qualifiedName = this.localName;
    }
  }

  public void setLocalName(String value) {
    this.localName = value;
    // Reapplies the current namespace so qualifiedName picks up the new local name.
    setNamespace(this.namespace);
  }

  /**
   * Matching ignores case and accepts the qualified name, the bare local name or the full path.
   */
  public boolean matches(String test) {
    if (this.qualifiedName.equalsIgnoreCase(test)) {
      return true;
    }
    if (this.localName.equalsIgnoreCase(test)) {
      return true;
    }
    if (test.equalsIgnoreCase(fullPath()))
    {
      return true;
    }
    return false;
  }
}
