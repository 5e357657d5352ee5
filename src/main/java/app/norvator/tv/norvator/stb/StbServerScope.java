/*
 * Dagger scope annotation; a binding marked with it, such as the StbHandler, gets one instance per
 * scoped component.
 */
package app.norvator.tv.norvator.stb;

import javax.inject.Scope;

@Scope
public @interface StbServerScope {

}
