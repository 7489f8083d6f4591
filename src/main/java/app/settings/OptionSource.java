package app.settings;

/**
 * Common list options source
 */
public interface OptionSource {

    /**
     * Returns the text that stands for the current value
     *
     * @param currentValue Current value
     * @return Its label (PickerOptions: its index); an unknown value gives the first one
     */
    String indexOfValue(String currentValue);

    /**
     * @return Labels of the available options
     */
    String[] getLabels();

    /**
     * @return List of entries (values) for current option
     */
    String[] values();

}
