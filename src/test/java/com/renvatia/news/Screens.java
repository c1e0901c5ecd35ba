package com.renvatia.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.activity.LoginActivity;
import com.renvatia.news.api.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What several tests do: start a screen with an intent, type into a field, read a text, log in, wait for the next
 * screen, drag a finger, find a conference row, send one request with the app's ApiClient, leave a picture, see which
 * picture a view loads.
 */
final class Screens {
    /** Starts the screen with the intent as Android hands it over. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** The intent as another activity receives it: written to a parcel and read back, as Android does. */
    static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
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

    /** A finger drag down (dy > 0) or up over the view, slow enough not to fling. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? v.getHeight() / 4f : v.getHeight() * 3 / 4f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Pulls the list down from its top with a finger. */
    static void pullDown(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 400);
    }

    /** Sends one request with the app's ApiClient and returns what it hands its listener. */
    @SuppressWarnings("unchecked")
    static <T> T call(Activity host, Consumer<ApiClient> request) throws Exception {
        final Object[] got = new Object[1];
        ApiClient api = new ApiClient(new ApiClient.HttpResponseListener() {
            @Override
            public void requestFailure(int statusCode, Header[] headers, String response, Throwable error) {
                got[0] = new AssertionError("request failed: " + statusCode, error);
            }

            @Override
            public void requestArrarySuccess(List<Object> list, Bundle data) {
                got[0] = list;
            }

            @Override
            public void requestObjectSuccess(Object obj, Bundle data) {
                got[0] = obj;
            }
        }, host);
        request.accept(api);
        assertTrue(NewsServer.await(() -> got[0] != null));
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return (T) got[0];
    }

    /** The address the image loader was last asked to show in this view, with its size appended. */
    static String loading(View image) {
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) image);
    }

    /** Plays the camera's or the gallery's part: a plain picture of one colour. */
    static void picture(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
