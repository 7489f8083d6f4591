package app.settings;

import android.content.Context;

import java.io.File;

import org.apache.commons.io.FileUtils;

import config.AppConfig;
import app.system.ConfigReloader;

/**
 * Copies the configuration between the app's external files directory and the launcher config
 * path.
 */
public class ConfigFileManager {

    private Context context;


    public ConfigFileManager(Context context) {
        this.context = context;
    }

    private File getConfigFile() {
        return new File(context.getExternalFilesDir(null), "big-launcher.xml");
    }

    private File getLauncherConfigFile() {
        return new File(AppConfig.get().getLauncherConfigPath());
    }

    public String getConfigPath() {
        // Any failure yields an empty string.
        try {
            return getConfigFile().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public boolean backupConfig() {
        try {
            // Any failure returns false, and the reload then does not run.
            FileUtils.copyFile(getConfigFile(), getLauncherConfigFile());
            ConfigReloader.reload();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean restoreConfig() {
        try {
            // The old file is deleted before copying, and kept when the launcher config cannot
            // be read. If the copy then fails, the delete is not undone and false is returned.
            if (getLauncherConfigFile().canRead()) {
                FileUtils.deleteQuietly(getConfigFile());
            }
            FileUtils.copyFile(getLauncherConfigFile(), getConfigFile());
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
