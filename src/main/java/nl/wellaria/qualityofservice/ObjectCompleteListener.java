/*
 * Generic callback handed a single result when an operation completes.
 */
package nl.wellaria.qualityofservice;

public interface ObjectCompleteListener<T> {

    void onCompleted(T t);
}
