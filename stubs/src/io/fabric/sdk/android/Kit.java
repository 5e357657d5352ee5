// Stand-in for the Fabric SDK (io.fabric.sdk.android), not served: a kit that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * A Fabric kit. Kits here do nothing when started.
 */
public abstract class Kit {
}
