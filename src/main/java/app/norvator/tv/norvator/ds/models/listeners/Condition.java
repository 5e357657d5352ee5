package app.norvator.tv.norvator.ds.models.listeners;

/**
 * Asked when the answer is needed, so the value may change between calls.
 */
public interface Condition<T> {
    T check();
}
