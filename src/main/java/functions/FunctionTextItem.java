package functions;

/**
 * An item that opens an installed app, so the icon picker can offer that app's icons.
 */
public interface FunctionTextItem extends FunctionItem {

	String getPackageName();
}
