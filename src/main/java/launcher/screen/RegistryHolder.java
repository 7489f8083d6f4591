/*
 * Implemented by activities so that ActionRegistry.registerLabel can reach their registry.
 */
package launcher.screen;

public interface RegistryHolder {
    ActionRegistry getRegistry();
}
