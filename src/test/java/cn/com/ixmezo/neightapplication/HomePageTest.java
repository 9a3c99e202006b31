package cn.com.ixmezo.neightapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class HomePageTest extends StationTestBase {

    private static void assertRefused(HomePage home, String phone, String password, String message) {
        type(home, R.id.home_page_phone_et, phone);
        type(home, R.id.home_page_password_et, password);
        click(home, R.id.home_page_tv_signin);
        assertEquals(message, text(home, R.id.home_page_hin_tv));
        assertEquals(home.getColor(R.color.colorAccent), ((TextView) home.findViewById(R.id.home_page_hin_tv)).getCurrentTextColor());
    }

    @Test
    public void inputChecksRefuseBeforeAnyRequest() {
        HomePage home = start(HomePage.class);
        assertRefused(home, "", PASSWORD, "手机号码不能为空！");
        assertRefused(home, "12345678901", PASSWORD, "请输入有效的手机号码！");
        assertRefused(home, "1380013800", PASSWORD, "请输入有效的手机号码！");
        assertRefused(home, ACCOUNT, "", "密码不能为空！");
        assertRefused(home, ACCOUNT, "12345", "请输入6到16位密码！");
        assertRefused(home, ACCOUNT, "12345678901234567", "请输入6到16位密码！");
        setImei(null);
        assertRefused(home, ACCOUNT, PASSWORD, "没有获取到IMEI识别码，请确保您的设备为官方正版。");
        assertTrue(server.log().isEmpty());
    }
}
