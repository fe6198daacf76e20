/*
 * Routes config through parseOption, which subclasses can override. The cast accepts the
 * ComponentOption that config creates; any other ConfigRequest fails with ClassCastException.
 */
package SelbeRo;

public class ComponentBase extends BaseComponent {
    public ComponentBase(Object owner) {
        super(owner);
    }

    @Override
    protected String handleConfig(ConfigRequest request) throws ComponentException {
        return parseOption((ComponentOption) request);
    }

    protected String parseOption(ComponentOption option) throws ComponentException {
        return super.handleConfig(option);
    }
}
