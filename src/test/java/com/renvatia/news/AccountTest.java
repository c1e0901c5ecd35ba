/*
 * Drives the account screens under Robolectric against NewsServer, which is started before each
 * test and keeps its state across tests. Each test clicks and types through real activities. Where
 * one screen started another for a result, the test builds the started screen from the captured
 * intent and passes its result code back with receiveResult, because Robolectric does not deliver
 * results between activities itself. Checks cover toasts, the user stored in AppContext, and the
 * nickname and face views on the main screen. NATIVE graphics mode gives bitmaps real pixels,
 * which the colour checks in shows depend on.
 */
package com.renvatia.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.news.activity.FindPasswordActivity;
import com.renvatia.news.activity.FindPassword_OkActivity;
import com.renvatia.news.activity.LoginActivity;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.PersonMessageActivity;
import com.renvatia.news.activity.RegisterStepOneActivity;
import com.renvatia.news.activity.RegisterStepTwoActivity;
import com.renvatia.news.activity.WebClauseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.renvatia.news.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: log in, register, find a password, change the avatar, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Password of every user made by newUser; the reset test relies on it being rejected after the
     * reset.
     */
    private static final String PASSWORD = "abc123";

    @Before
    public void server() throws Exception {
        NewsServer.start();
    }

    @Test
    public void loginKeepsUserAndHeadersShowIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_footbar_more).performClick();
        // The "more" page's views cannot be relied on to exist right after the tab click, so the
        // test waits until the face view can be found.
        NewsServer.await(() -> main.findViewById(R.id.morelayout_userface) != null);
        // While logged out, the nickname shows the default nickname string rather than a user
        // name.
        assertEquals(main.getString(R.string.personmessage_nickname), text(main, R.id.morelayout_nickname));
        main.findViewById(R.id.morelayout_userface).performClick();
        ShadowActivity.IntentForResult asked = awaitStarted(main, LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, asked.intent);
        logIn(login, "小明", "123456");
        assertEquals("小明", AppContext.getInstance().getuserInfo().getUsername());

        // The login result is handed back by hand; the no-op await then lets the main screen's
        // queued work run before the header is checked.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        NewsServer.await(() -> true);
        assertEquals("小明", text(main, R.id.morelayout_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.morelayout_reloutlogin).getVisibility());
        main.findViewById(R.id.main_footbar_message).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_userface).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_add).getVisibility());
    }

    /**
     * Checks that empty fields are stopped locally, while a wrong password reaches the server and
     * leaves the user logged out.
     */
    @Test
    public void loginShowsServerMessageAndSendsNoEmptyFields() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_btn).performClick();
        // An empty name is rejected first, and an empty password after that; neither opens a
        // dialog, which is what the assertNull checks.
        assertEquals(login.getString(R.string.setusername), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phonenumber, "小明");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.setpwd), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The wait ends once the latest toast is no longer the password prompt, that is, once the
        // server's reply has been shown.
        assertTrue(NewsServer.await(() -> !login.getString(R.string.setpwd).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(AppContext.getInstance().getuserInfo());
    }

    /**
     * Follows registration started from the login screen, through both steps, until every screen
     * closes with the new user logged in.
     */
    @Test
    public void registerFromLoginLogsTheNewUserIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.base_btnright).performClick();
        ShadowActivity.IntentForResult toOne = awaitStarted(login, RegisterStepOneActivity.class);
        RegisterStepOneActivity one = start(RegisterStepOneActivity.class, toOne.intent);
        String phone = freshPhone();
        type(one, R.id.register_phonenumber, "12345");
        one.findViewById(R.id.register_getcode).performClick();
        // A five-digit number fails the phone check before any code is requested.
        assertEquals(one.getString(R.string.Legitimatephone), ShadowToast.getTextOfLatestToast());
        type(one, R.id.register_phonenumber, phone);
        one.findViewById(R.id.register_getcode).performClick();
        TextView getcode = one.findViewById(R.id.register_getcode);
        // After a code is sent, the button becomes a countdown whose text starts at 60, and it
        // takes no taps while counting.
        assertTrue(NewsServer.await(() -> text(one, R.id.register_getcode).startsWith("60")));
        assertFalse(getcode.isClickable());
        one.findViewById(R.id.register_clause).performClick();
        awaitStarted(one, WebClauseActivity.class);

        // The SMS code is typed into the field whose id is register_password, using the code the
        // server issued for this phone.
        type(one, R.id.register_password, NewsServer.smsCode(phone));
        View terms = one.findViewById(R.id.register_check);
        // The terms box starts ticked (checks drawable); one tap unticks it, and registering is
        // then refused with a toast until it is ticked again.
        assertEquals(R.drawable.checks, shadowOf(terms.getBackground()).getCreatedFromResId());
        terms.performClick();
        assertEquals(R.drawable.check_normal, shadowOf(terms.getBackground()).getCreatedFromResId());
        one.findViewById(R.id.regiser_btn).performClick();
        assertEquals(one.getString(R.string.agreesweb), ShadowToast.getTextOfLatestToast());
        terms.performClick();
        one.findViewById(R.id.regiser_btn).performClick();
        ShadowActivity.IntentForResult toTwo = awaitStarted(one, RegisterStepTwoActivity.class);
        RegisterStepTwoActivity two = start(RegisterStepTwoActivity.class, toTwo.intent);
        // Step two receives the phone number from step one and shows it.
        assertEquals(phone, text(two, R.id.registerstep_phonenumber));
        type(two, R.id.registerstep_username, nameOf(phone));
        type(two, R.id.registerstep_passowrd, PASSWORD);
        type(two, R.id.registerstep_querypwd, PASSWORD + "4");
        two.findViewById(R.id.registerstep_finish).performClick();
        assertEquals(two.getString(R.string.Inconsistentinput), ShadowToast.getTextOfLatestToast());
        type(two, R.id.registerstep_querypwd, PASSWORD);
        two.findViewById(R.id.registerstep_finish).performClick();
        assertTrue(NewsServer.await(two::isFinishing));
        assertEquals(nameOf(phone), AppContext.getInstance().getuserInfo().getUsername());

        // Results are passed back innermost first: step two closes step one, and step one closes
        // login, which finishes with result code 99.
        shadowOf(one).receiveResult(toTwo.intent, shadowOf(two).getResultCode(), null);
        assertTrue(one.isFinishing());
        shadowOf(login).receiveResult(toOne.intent, shadowOf(one).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(99, shadowOf(login).getResultCode());
    }

    /**
     * Makes a user, logs out, resets the password by SMS, and then checks that only the new
     * password logs in.
     */
    @Test
    public void findPasswordResetsItAndReturnsToLogin() throws Exception {
        String phone = newUser();
        AppContext.getInstance().logout();
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_forgetpwd).performClick();
        FindPasswordActivity find = start(FindPasswordActivity.class, awaitStarted(login, FindPasswordActivity.class).intent);
        // The code from registration is kept so the wait below can tell when a new code has been
        // issued for the same phone.
        String registerCode = NewsServer.smsCode(phone);
        type(find, R.id.findpassword_phonenumber, phone);
        find.findViewById(R.id.findpassword_getcode).performClick();
        assertTrue(NewsServer.await(() -> !registerCode.equals(NewsServer.smsCode(phone))));
        type(find, R.id.findpassword_code, NewsServer.smsCode(phone));
        find.findViewById(R.id.findpassword_btn).performClick();
        ShadowActivity.IntentForResult toTwo = awaitStarted(find, RegisterStepTwoActivity.class);
        RegisterStepTwoActivity two = start(RegisterStepTwoActivity.class, toTwo.intent);
        // In the reset flow, step two hides the view with id layout and asks only for the new
        // password twice.
        assertEquals(View.GONE, two.findViewById(R.id.layout).getVisibility());
        two.findViewById(R.id.registerstep_finish).performClick();
        assertEquals(two.getString(R.string.setpwd), ShadowToast.getTextOfLatestToast());
        type(two, R.id.registerstep_passowrd, "new789");
        type(two, R.id.registerstep_querypwd, "new788");
        two.findViewById(R.id.registerstep_finish).performClick();
        assertEquals(two.getString(R.string.Inconsistentinput), ShadowToast.getTextOfLatestToast());
        type(two, R.id.registerstep_querypwd, "new789");
        two.findViewById(R.id.registerstep_finish).performClick();
        ShadowActivity.IntentForResult toOk = awaitStarted(two, FindPassword_OkActivity.class);
        FindPassword_OkActivity ok = start(FindPassword_OkActivity.class, toOk.intent);
        // Going back to login from the confirmation closes the confirmation, step two and the
        // reset screen in turn, but leaves the login screen open.
        ok.findViewById(R.id.back_login).performClick();
        assertTrue(ok.isFinishing());
        shadowOf(two).receiveResult(toOk.intent, shadowOf(ok).getResultCode(), null);
        assertTrue(two.isFinishing());
        shadowOf(find).receiveResult(toTwo.intent, shadowOf(two).getResultCode(), null);
        assertTrue(find.isFinishing());
        assertFalse(login.isFinishing());

        type(login, R.id.login_phonenumber, phone);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The registration password must now fail with the server's wrong-credentials message.
        assertTrue(NewsServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(login, R.id.login_password, "new789");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(NewsServer.await(login::isFinishing));
        assertEquals(nameOf(phone), AppContext.getInstance().getuserInfo().getUsername());
    }

    /**
     * Sets the avatar twice, once from the camera and once from the gallery, and each time expects
     * all three face views to show the new picture.
     */
    @Test
    public void avatarFromCameraAndGalleryIsUploadedAndShown() throws Exception {
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_userface).performClick();
        PersonMessageActivity person = start(PersonMessageActivity.class, awaitStarted(main, PersonMessageActivity.class).intent);
        ImageView face = person.findViewById(R.id.personmessage_userface);
        ImageView header = main.findViewById(R.id.main_userface);
        main.findViewById(R.id.main_footbar_more).performClick();
        NewsServer.await(() -> main.findViewById(R.id.morelayout_userface) != null);
        // The face views are looked up once; later checks read whatever drawable each one holds.
        ImageView more = main.findViewById(R.id.morelayout_userface);

        person.findViewById(R.id.personmessage_relface).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avater_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a red picture to the file the camera intent named as its output, as a
        // camera app would, and then reports RESULT_OK.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(shot.getPath()), Color.RED);
        shadowOf(person).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The person screen's face, the main header's face and the "more" page's face must all
        // turn red before the wait ends.
        assertTrue(NewsServer.await(() -> shows(face, Color.RED) && shows(header, Color.RED) && shows(more, Color.RED)));

        person.findViewById(R.id.personmessage_relface).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avater_album).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        picture(picked, Color.GREEN);
        // The gallery result carries the picked picture as a file Uri in the intent data, not in
        // EXTRA_OUTPUT.
        shadowOf(person).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(NewsServer.await(() -> shows(face, Color.GREEN) && shows(header, Color.GREEN) && shows(more, Color.GREEN)));
    }

    /**
     * Logs out through the confirm dialog, checks the logged-out header, then logs in as another
     * existing account and checks the header face.
     */
    @Test
    public void logoutOffersLoginAgainAndTheNextUserGetsOwnAvatar() throws Exception {
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_footbar_more).performClick();
        NewsServer.await(() -> main.findViewById(R.id.morelayout_reloutlogin) != null);
        main.findViewById(R.id.morelayout_reloutlogin).performClick();
        // The dialog's left button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.outlogin_button_left).performClick();
        NewsServer.await(() -> true);
        assertNull(AppContext.getInstance().getuserInfo());
        assertEquals(main.getString(R.string.personmessage_nickname), text(main, R.id.morelayout_nickname));
        assertEquals(View.GONE, main.findViewById(R.id.morelayout_reloutlogin).getVisibility());
        main.findViewById(R.id.main_footbar_message).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_add).getVisibility());
        // Logged out, the message tab shows a login button in place of the user face.
        assertEquals(main.getString(R.string.login), text(main, R.id.main_add));
        assertEquals(View.GONE, main.findViewById(R.id.main_userface).getVisibility());

        main.findViewById(R.id.main_footbar_more).performClick();
        main.findViewById(R.id.morelayout_userface).performClick();
        ShadowActivity.IntentForResult asked = awaitStarted(main, LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, asked.intent);
        logIn(login, "阿杰", "654321");
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        main.findViewById(R.id.main_footbar_message).performClick();
        ImageView more = main.findViewById(R.id.morelayout_userface);
        // Pixel (20, 20) of the "more" page's face is the reference colour, so the header must
        // show the same picture as the page that belongs to the account now logged in.
        assertTrue(NewsServer.await(() -> more.getDrawable() instanceof BitmapDrawable
                && shows(main.findViewById(R.id.main_userface), ((BitmapDrawable) more.getDrawable()).getBitmap().getPixel(20, 20))));
    }

    /**
     * Makes "139" plus 8 zero-padded digits taken from microseconds, for example nanoTime
     * 12345678901234 gives 12345678901 mod 100000000 = 45678901 and the number "13945678901". The
     * digits repeat every 100 seconds.
     */
    private static String freshPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /**
     * Adds a fixed prefix to the last 8 digits, so "13945678901" gives the prefix followed by
     * "45678901"; names then differ whenever phones do.
     */
    private static String nameOf(String phone) {
        return "新人" + phone.substring(3);
    }

    /** Registers a fresh user through the register screens (which log them in); returns the phone number. */
    private static String newUser() throws Exception {
        // The terms box is not touched here because it starts ticked, as the register test checks.
        String phone = freshPhone();
        RegisterStepOneActivity one = start(RegisterStepOneActivity.class, new Intent());
        type(one, R.id.register_phonenumber, phone);
        one.findViewById(R.id.register_getcode).performClick();
        // A code only exists once the server has handled the request, so typing it has to wait for
        // that.
        assertTrue(NewsServer.await(() -> NewsServer.smsCode(phone) != null));
        type(one, R.id.register_password, NewsServer.smsCode(phone));
        one.findViewById(R.id.regiser_btn).performClick();
        RegisterStepTwoActivity two = start(RegisterStepTwoActivity.class, awaitStarted(one, RegisterStepTwoActivity.class).intent);
        type(two, R.id.registerstep_username, nameOf(phone));
        type(two, R.id.registerstep_passowrd, PASSWORD);
        type(two, R.id.registerstep_querypwd, PASSWORD);
        two.findViewById(R.id.registerstep_finish).performClick();
        // The register screens log the new user in, so the caller starts out logged in.
        assertTrue(NewsServer.await(two::isFinishing));
        return phone;
    }

    /**
     * Only a BitmapDrawable counts as showing a picture. The centre pixel must be within 39 of the
     * colour on every channel, so (230, 20, 10) still counts as red (255, 0, 0).
     */
    private static boolean shows(ImageView view, int color) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }
}
