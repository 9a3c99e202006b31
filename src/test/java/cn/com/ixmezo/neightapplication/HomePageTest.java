/*
 * Robolectric tests of the sign-in screen. Local input checks must refuse without any request
 * reaching the server. A first sign-in binds the device, then opens MainActivity and stores the
 * station details in shared preferences. The tests also cover a wrong password, an account bound
 * to another device, and replies the screen cannot use. The last test stops the base class's
 * server and runs a small JDK HttpServer on the same host and port so it can return any body,
 * stopping it at the end.
 */
package cn.com.ixmezo.neightapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HomePageTest extends StationTestBase {

    /**
     * Types both fields, presses sign-in and expects the message at once in the accent colour,
     * with no wait for a reply.
     */
    private static void assertRefused(HomePage home, String phone, String password, String message) {
        type(home, R.id.home_page_phone_et, phone);
        type(home, R.id.home_page_password_et, password);
        click(home, R.id.home_page_tv_signin);
        assertEquals(message, text(home, R.id.home_page_hin_tv));
        assertEquals(home.getColor(R.color.colorAccent), color(home, R.id.home_page_hin_tv));
    }

    @Test
    public void inputChecksRefuseBeforeAnyRequest() {
        HomePage home = start(HomePage.class);
        assertRefused(home, "", PASSWORD, "手机号码不能为空！");
        // An 11-digit number can still be refused, and a 10-digit one is refused too.
        assertRefused(home, "12345678901", PASSWORD, "请输入有效的手机号码！");
        assertRefused(home, "1380013800", PASSWORD, "请输入有效的手机号码！");
        assertRefused(home, ACCOUNT, "", "密码不能为空！");
        assertRefused(home, ACCOUNT, "12345", "请输入6到16位密码！");
        // Five and seventeen characters fall just outside the 6 to 16 range.
        assertRefused(home, ACCOUNT, "12345678901234567", "请输入6到16位密码！");
        setImei(null);
        // With no IMEI the screen refuses before sending as well.
        assertRefused(home, ACCOUNT, PASSWORD, "没有获取到IMEI识别码，请确保您的设备为官方正版。");
        // An empty server log proves every refusal happened on the device.
        assertTrue(server.log().isEmpty());
    }

    @Test
    public void firstSignInBindsThisDeviceThenOpensTheMainScreen() {
        HomePage home = signIn(ACCOUNT, PASSWORD);
        assertEquals("账号未被绑定", text(home, R.id.home_page_hin_tv));
        // The binding dialog is started for a result with type 3.
        assertEquals(3, shadowOf(home).peekNextStartedActivityForResult().intent.getIntExtra("type", 0));
        bind(home);
        assertEquals("您已成功绑定设备，可以登录。", text(home, R.id.home_page_hin_tv));
        assertEquals(home.getColor(R.color.green), color(home, R.id.home_page_hin_tv));

        click(home, R.id.home_page_tv_signin);
        // Once bound, the next press signs in, closes this screen and starts MainActivity.
        await(home::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The station details from the reply are saved under these keys in the NEightApplication
        // preferences.
        SharedPreferences sp = home.getSharedPreferences("NEightApplication", 0);
        assertEquals("1001", sp.getString("id", ""));
        assertEquals("xfl001", sp.getString("parent", ""));
        assertEquals("幸福里快递驿站", sp.getString("pointname", ""));
        assertEquals("express_xfl001", sp.getString("datatablename", ""));

        // A new sign-in screen prefills the stored phone and password.
        HomePage again = start(HomePage.class);
        assertEquals(ACCOUNT, text(again, R.id.home_page_phone_et));
        assertEquals(PASSWORD, text(again, R.id.home_page_password_et));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        HomePage home = signIn(ACCOUNT, "654321");
        assertEquals("密码错误", text(home, R.id.home_page_hin_tv));
        assertEquals(home.getColor(R.color.colorAccent), color(home, R.id.home_page_hin_tv));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void accountHeldByAnotherDeviceShowsTheNotice() {
        logIn();
        // After this device is bound, a different IMEI makes the account appear held by another
        // device.
        setImei("869999999999999");
        HomePage home = signIn(ACCOUNT, PASSWORD);
        assertEquals("账号已被其他设备绑定", text(home, R.id.home_page_hin_tv));
        Activity notice = next(home);
        assertEquals(home.getString(R.string.account_number_other_binding), text(notice, R.id.dialog_hint_content));
        click(notice, R.id.dialog_hint_determine);
        assertTrue(notice.isFinishing());
    }

    /**
     * Written by the test thread and read on the HttpServer's thread for each request, hence
     * volatile; set before every sign-in.
     */
    private volatile String reply;

    private void assertSignInShows(String body, String message) {
        reply = body;
        HomePage home = signIn(ACCOUNT, PASSWORD);
        assertEquals(message, text(home, R.id.home_page_hin_tv));
        // After each unusable reply the button must be clickable again and the progress bar
        // hidden.
        assertTrue(home.findViewById(R.id.home_page_tv_signin).isClickable());
        assertEquals(View.GONE, home.findViewById(R.id.home_page_progressBar).getVisibility());
    }

    @Test
    public void signInReadsAReplyOverSeveralLinesAndReportsOnesItCannotUse() throws IOException {
        // The shared test server is stopped so this one can bind the same address, taken from the
        // station.url property.
        server.stop();
        URI base = URI.create(System.getProperty("station.url"));
        HttpServer http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        // Every request, whatever its path, gets status 200 with the current reply as its UTF-8
        // body.
        http.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        try {
            // Pretty-printed JSON over several lines must still be read, JSON without the expected
            // fields gives the generic sign-in failure, and a non-JSON body gives the network
            // failure message.
            assertSignInShows("{\n  \"result_code\": \"1\",\n  \"message\": \"密码错误\"\n}\n", "密码错误");
            assertSignInShows("{\"message\": \"登录成功\"}", "登录失败，请重试。");
            assertSignInShows("<html>502 Bad Gateway</html>", "网络请求失败，请重试。");
        } finally {
            // Stopped with no delay, even when an assertion fails.
            http.stop(0);
        }
    }
}
