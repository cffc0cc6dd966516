/*
 * Carries a launch's result value, fixed at construction, for direct delivery.
 */
package contract;

/** A result already known when the launch is asked for. */
public final class ImmediateResult {
    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }
}
