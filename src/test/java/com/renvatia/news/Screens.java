package com.renvatia.news;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What several tests do on a screen: start it with an intent, type into a field, read a text, log in, wait for the
 * next screen, find a conference row.
 */
final class Screens {
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen and waits until it closes. */
    static void logIn(LoginActivity login, String name, String password) throws Exception {
        type(login, R.id.login_phonenumber, name);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(NewsServer.await(login::isFinishing));
    }

    /** The next screen of this type that the activity started (once the server has answered). */
    static ShadowActivity.IntentForResult awaitStarted(Activity activity, Class<?> type) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(NewsServer.await(() -> {
            while ((next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (next[0].intent.getComponent() != null
                        && next[0].intent.getComponent().getClassName().equals(type.getName())) return true;
            }
            return false;
        }));
        return next[0];
    }

    /** The index of the conference row with this title among the list's children; -1 when none. */
    static int row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list, i, R.id.newsspeed_item_title)) || title.equals(text(list, i, R.id.newsspeed_item_commontitle))) {
                return i;
            }
        }
        return -1;
    }

    static String text(ListView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }
}
