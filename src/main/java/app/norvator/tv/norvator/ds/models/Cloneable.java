/*
 * Generic pair of copying methods: copy returns a T, and copyValues takes a T as its source.
 * Inside this package, the name refers to this interface rather than java.lang.Cloneable.
 */
package app.norvator.tv.norvator.ds.models;

public interface Cloneable<T> {

	T copy();

	void copyValues(T from);
}
