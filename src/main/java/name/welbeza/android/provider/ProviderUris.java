package name.welbeza.android.provider;

import android.net.Uri;

import provider.ApplicationsContract;

/**
 * URIs of the launcher's content provider, by path.
 */
public abstract class ProviderUris {

    public static Uri build(String path) {
        return ApplicationsContract.CONTENT_URI.buildUpon().path(path).build();
    }
}
