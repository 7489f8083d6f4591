package app.settings;

/**
 * Common list options source
 */
public interface OptionSource {

    /**
     * Returns index of current value
     *
     * @param currentValue Current value
     * @return Index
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
