package name.welbeza.android.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tracking.ActivityTracker;

import app.navigation.IntentLauncher;

import app.prefs.AppPreferences;
import preferences.EcosystemUtils;

/**
 * The purpose of this activity is to manage the startup of all applications in the ecosystem
 */
public abstract class HomeEcosystemActivity extends Activity {

    /**
     * Once set up, the main activity opens in a fresh task unless the intent asks for the buy
     * screen; otherwise the welcome activity opens.
     */
    private void launchTarget() {
        Class clazz;
        if (isSetUp()) {
            if (!getIntent().getBooleanExtra("go_to_buy_activity", false)) {
                // Run the main activity with given intent
                final Class<?> main = getMainActivity();
                // NEW_TASK with CLEAR_TASK replaces any existing task with the main activity.
                IntentLauncher.start(this, main, new Intent(this, main).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
                return;
            }
            clazz = BuyActivity.class;
        } else {
            clazz = getWelcomeActivity();
        }

        // Open the chosen activity
        IntentLauncher.start(this, clazz);
    }

    abstract Class getWelcomeActivity() ;

    abstract boolean isSetUp();

    abstract Class getMainActivity();

    abstract String[] getPermissions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remember whether the ecosystem is already active
        final boolean ecosystemActive = EcosystemUtils.isEcosystemActive(this);
        final AppPreferences appPreferences = new AppPreferences(this);
        // Stored before prepareEcosystem runs, so it records the state on entry.
        appPreferences.setStartWithPreferencesInIntent(ecosystemActive);

        // Check permissions if needed
        if (appPreferences.isEcosystemPreferencesTransfer()) {
            EcosystemUtils.requestPermissions(this, getPermissions());
        }

        EcosystemUtils.prepareEcosystem(this);
        super.onCreate(savedInstanceState);

        ActivityTracker.register(this);
        launchTarget();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity closes it; it only routes to other screens.
        finish();
    }
}
