package functions;

/**
 * An item that drops what it holds for its slot when the slot gets another action.
 */
public interface Refreshable {

	void refresh();
}
