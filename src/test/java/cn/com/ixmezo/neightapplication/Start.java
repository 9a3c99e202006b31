package cn.com.ixmezo.neightapplication;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start (see README.md): HomePage in Robolectric, the host, with the server stand-in running
 * and an IMEI given to the device; prints what the screen shows. With -Daccount and -Dpassword it
 * signs in (binding this device when the server asks) and prints the main screen too.
 */
public class Start extends StationTestBase {

    @Test
    public void start() {
        // Without -Daccount only the sign-in screen is printed.
        if (System.getProperty("account") == null) {
            print(start(HomePage.class));
            return;
        }
        HomePage home = signIn(System.getProperty("account"), System.getProperty("password"));
        print(home);
        if (text(home, R.id.home_page_hin_tv).equals("账号未被绑定")) {
            bind(home);
            click(home, R.id.home_page_tv_signin);
            // The binding leaves "您已成功绑定…" in the hint, so this waits until the screen has moved
            // on or the hint has changed.
            await(() -> home.isFinishing() || !text(home, R.id.home_page_hin_tv).startsWith("您已成功绑定"));
            print(home);
        }
        if (home.isFinishing()) {
            Activity main = next(home);
            await(() -> main.findViewById(R.id.ll_circer).getVisibility() == View.VISIBLE);
            print(main);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName() + ":");
        texts(screen.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    /**
     * Hidden views and everything below them are skipped, and an empty field prints its hint.
     */
    private static void texts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean empty = text.getText().length() == 0;
            boolean password = text.getTransformationMethod() instanceof PasswordTransformationMethod;
            if (!empty || text.getHint() != null) {
                // A filled password field prints as dots, never as its text.
                texts.append(" [").append(empty ? text.getHint() : password ? "••••••" : text.getText()).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
