package cn.com.ixmezo.neightapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixmezo.neightapplication.dialog.dialog_hint_activity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lansano.library.capture.CaptureActivity;

import stationserver.StationServer;

/**
 * Starts the server stand-in with its seed data for each test, and gives the device an IMEI.
 * Replies come on other threads and are posted to the main looper: await() idles it until the
 * screen shows what is expected.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StationTestBase {
    static final String ACCOUNT = "13800138000", PASSWORD = "123456", IMEI = "861234567890123";
    protected StationServer server;

    @Before
    public void startServer() throws Exception {
        // A server is started before each test and stopped after it.
        server = StationServer.start(System.getProperty("station.url"));
        // Granted before the IMEI is set, so that reading the device id passes the permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setImei(IMEI);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void setImei(String imei) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    /**
     * Each round runs the main looper first and only then checks, so posted replies are seen, and
     * it gives up after 10 seconds of wall-clock time.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause lets the other threads post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than ending the wait quietly.
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // This moves the looper's clock forward and runs the messages due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text of the last toast (ShowToast's own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast this gives "". The text is read from the toast's own view, which must hold
        // a TextView with id message.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The last SMS the server logged to this phone. */
    String sms(String phone) {
        List<String> log = server.log();
        // The log is searched from the newest entry, and an SMS entry starts with "短信 " and the
        // phone.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("短信 " + phone)) {
                return log.get(i);
            }
        }
        throw new AssertionError("no SMS to " + phone);
    }

    static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the activity started last. */
    static Activity next(Activity from) {
        // This takes the intent off the started list, and the screen is built from the class named
        // in it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick() returns true only when a click listener ran, so a view that does nothing
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }

    /** Signs in on HomePage; an unbound account is bound through the dialog first. */
    static HomePage signIn(String account, String password) {
        HomePage home = start(HomePage.class);
        type(home, R.id.home_page_phone_et, account);
        type(home, R.id.home_page_password_et, password);
        click(home, R.id.home_page_tv_signin);
        // This stops when the screen finishes or when any hint appears.
        await(() -> home.isFinishing() || !text(home, R.id.home_page_hin_tv).isEmpty());
        return home;
    }

    /** Binds this device through HomePage's dialog (type 3) when asked to. */
    static void bind(HomePage home) {
        // The dialog was started for a result, and its answer is handed back to HomePage by hand.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        dialog_hint_activity dialog = Robolectric.buildActivity(dialog_hint_activity.class, intent).setup().get();
        click(dialog, R.id.dialog_hint_determine);
        await(dialog::isFinishing);
        shadowOf(home).receiveResult(intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** The seeded account, logged in from HomePage on this device. */
    static void logIn() {
        HomePage home = signIn(ACCOUNT, PASSWORD);
        bind(home);
        // After the binding, signing in again must finish HomePage.
        click(home, R.id.home_page_tv_signin);
        await(home::isFinishing);
    }

    /** Stocks a parcel in through RechLibraryActivity; returns the pick-up code sent to the recipient. */
    String stockIn(String expressnum, String tel, String recipient) {
        RechLibraryActivity stock = start(RechLibraryActivity.class);
        // Only the number, phone and recipient are typed, so the default courier and amount are
        // used.
        await(() -> ((Spinner) stock.findViewById(R.id.rech_library_company_spinner)).getCount() > 0);
        type(stock, R.id.rech_library_expressnum, expressnum);
        type(stock, R.id.rech_library_tel_myedittext, tel);
        type(stock, R.id.rech_library_recipient, recipient);
        click(stock, R.id.rech_library_i_konw);
        await(() -> text(stock, R.id.resh_library_hin_tv).equals("成功入库"));
        String sms = sms(tel);
        // The pick-up code is the last six characters of the SMS: a message ending "…提货码123456"
        // gives "123456".
        return sms.substring(sms.length() - 6);
    }

    /** The first view of that type below root (with that text, where one is given). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // The search is depth-first and checks the root itself first. When a text is given, the
        // type must be a TextView.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scans a code with the scanner the activity started, and hands the result back to it. */
    static void scan(Activity from, String code) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails unless the scanner was the screen started last.
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        View root = scanner.getWindow().getDecorView();
        // The scanner screen takes the code in its first EditText and returns it through its first
        // Button.
        find(root, EditText.class, null).setText(code);
        find(root, Button.class, null).performClick();
        shadowOf(from).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    /** Says the words into the dictation dialog the activity opened. */
    static void say(String words) {
        // The latest AlertDialog is taken as the dictation dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(words);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
