/*
 * Subcomponent using StbServerModule, scoped to the STB server, that injects
 * StbCommunicationThreadImp.
 */
package app.norvator.tv.norvator.stb;

import dagger.Subcomponent;

@Subcomponent(modules = StbServerModule.class)
@StbServerScope
public interface StbServerComponent {

    StbCommunicationThreadImp inject(StbCommunicationThreadImp into);

}
