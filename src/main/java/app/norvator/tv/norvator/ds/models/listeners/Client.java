package app.norvator.tv.norvator.ds.models.listeners;

/**
 * Callback that receives one value when it is ready.
 */
public interface Client<T> {
    void give(T t);
}
