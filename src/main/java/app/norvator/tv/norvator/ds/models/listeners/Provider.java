/*
 * Generic supplier whose single method returns a value of type T.
 */
package app.norvator.tv.norvator.ds.models.listeners;

public interface Provider<T> {
    T provide();
}
