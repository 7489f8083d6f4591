/*
 * Asks the user to make this app the default SMS app when a preference allows it, and a minute
 * later turns on message notifications if the app then holds that role. Each checkDefaultSms call
 * builds a new prompt object bound to the given context. Its checkAndPrompt checks shouldSkip
 * first and then the preference before requesting. Any exception stops the flow, and its stack
 * trace is printed.
 */
package name.welbeza.android.deliver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.permissions.DefaultAppIntents;
import threads.ActivityHelper;
import app.prefs.AppPreferences;
import app.util.ApiLevels;

@SuppressLint("NewApi")
public class DefaultSmsChecker {

	public boolean shouldSkip() {
		return ApiLevels.lacksDefaultSmsApp();
	}

	public void checkDefaultSms(Context context) {
		new DefaultSmsPrompt(context).checkAndPrompt();
	}

	class DefaultSmsPrompt {

		private final Context context;

		private DefaultSmsPrompt(Context context) {
			this.context = context;
		}

		private String getDefaultSmsPackage() {
			String packageName = android.provider.Telephony.Sms.getDefaultSmsPackage(context);
			// A null or empty package name becomes "", so isDefaultSmsPackage can call equals
			// without a null check.
			if(TextUtils.isEmpty(packageName)) {
				packageName = "";
			}
			return packageName;
		}

		private boolean isDefaultSmsPackage() {
			return getDefaultSmsPackage().equals(context.getPackageName());
		}

		// After a minute, turn on message notifications if this app became the default SMS app
		private void scheduleNotificationEnable() {
			ActivityHelper.runDelayed(context, DateUtils.MINUTE_IN_MILLIS, new Runnable() {
				public void run() {
					try {
						// The role is checked again when the timer fires, so the preference is
						// only set if the request actually made this app the default.
						if(isDefaultSmsPackage()) {
							new AppPreferences(context).setMessageSmsNotification(true);
						}
					} catch(Exception e) {
						// Do nothing
					}
				}
			});
		}

		private void setDefaultSms(String packageName) {
			DefaultAppIntents.requestDefaultSmsApp(context, 0, true);
		}

		private void requestDefault() {
			// If the app is already the default, no request is sent and no notification change is
			// scheduled.
			if(!isDefaultSmsPackage()) {
				setDefaultSms(context.getPackageName());
				scheduleNotificationEnable();
			}
		}

		public void checkAndPrompt() {
			try {
				if(DefaultSmsChecker.this.shouldSkip()) return;

				AppPreferences preferences = new AppPreferences(context);
				// When this preference is off, the method returns without prompting.
				if(!preferences.isMessagesDefaultAppAskWhenEnterMessages()) return;

				requestDefault();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
