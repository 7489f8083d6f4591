package host;

/**
 * Hands out a new id for each page of a pager.
 */
public interface PageIdProvider {

    int nextPageId();
}
