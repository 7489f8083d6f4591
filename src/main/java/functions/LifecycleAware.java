package functions;

/**
 * A home-screen item whose spoken label ActionRegistry keeps.
 */
public interface LifecycleAware {
}
