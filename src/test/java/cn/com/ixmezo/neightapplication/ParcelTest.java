/*
 * Runs the station app's main-screen, parcel query, stock-in, sign, pick-up code and problem
 * report screens in Robolectric against the test server that StationTestBase starts fresh for each
 * test, logged in on the seeded account. Tests that need a stored parcel first call stockIn, which
 * goes through the stock-in screen and returns the six-character pick-up code taken from the end
 * of the server's SMS log entry. The query, sign, pick-up code and problem report tests then read
 * or change that parcel's state. Replies are posted to the main looper from other threads, so
 * expected texts are waited for with await rather than asserted at once.
 */
package cn.com.ixmezo.neightapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Main screen, parcel query, stock-in, sign, pick-up code, problem report. */
public class ParcelTest extends StationTestBase {
    /**
     * Recipient phone shared by the tests; it begins with "1391", the prefix the suggestion test
     * types, and sms(TEL) finds the stock-in SMS by it.
     */
    static final String TEL = "13912345678";

    @Before
    public void logInFirst() {
        logIn();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so consecutive calls see the
     * activity's starts in the order they happened; short names come back with a leading dot
     * because the screens sit in the app's own package.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void mainScreenShowsTheStationsCarousel() {
        MainActivity main = start(MainActivity.class);
        // The carousel container becomes visible only once the station data has arrived, so the
        // pager is read only after that.
        await(() -> main.findViewById(R.id.ll_circer).getVisibility() == View.VISIBLE);
        ViewGroup carousel = (ViewGroup) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        // The adapter holds five pages while the indicator holds three children, and the first
        // page shown is item 1.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) carousel.getChildAt(1)).getChildCount());
        // The first page counts as loaded only when its drawable is a decoded bitmap 160 pixels
        // wide.
        await(() -> {
            Drawable image = ((ImageView) pager.getChildAt(0)).getDrawable();
            return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 160;
        });
        assertEquals(1, pager.getCurrentItem());
        // Moving the looper clock on by four seconds must turn the pager by exactly one page, from
        // 1 to 2.
        idleFor(4);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void mainScreenOpensEachOfItsScreens() {
        MainActivity main = start(MainActivity.class);
        GridView grid = main.findViewById(R.id.main_gv);
        // The order matches grid positions 0 to 5; performItemClick passes each index as both
        // position and id.
        String[] screens = {".MyRightOrderActivity", ".ContainerActivity", ".MySeeActivity", ".MyOrderActivity",
                ".ExtractCodeActivity", ".AlreadyQoodsActivity"};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i], opened(main));
        }
        click(main, R.id.rech_library_iv);
        assertEquals(".RechLibraryActivity", opened(main));
        click(main, R.id.question_library_iv);
        assertEquals(".QuestionLibraryActivity", opened(main));
        click(main, R.id.googs_sing_rl);
        assertEquals(".GoogsSignActivity", opened(main));
        click(main, R.id.head_right_tv);
        assertEquals(".MyselfSettingActivity", opened(main));
        // Opening settings also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenSearchesATypedScannedOrDictatedNumber() {
        MainActivity main = start(MainActivity.class);
        // The spaces around the typed number are trimmed before the search, so " SF1001 " arrives
        // as "SF1001".
        type(main, R.id.main_express_number_et, " SF1001 ");
        click(main, R.id.main_search_rl);
        assertEquals("SF1001", shadowOf(main).getNextStartedActivity().getStringExtra("express"));
        click(main, R.id.main_qrcode_image);
        // A scanned number skips the search button and opens the query screen at once.
        scan(main, "YT2002");
        Intent query = shadowOf(main).getNextStartedActivity();
        assertEquals(".ExpressNumber", query.getComponent().getShortClassName());
        assertEquals("YT2002", query.getStringExtra("express"));
        click(main, R.id.voice_image);
        // Dictation drops the space: "ZT 3003" lands in the field as "ZT3003".
        say("ZT 3003");
        assertEquals("ZT3003", text(main, R.id.main_express_number_et));
    }

    /**
     * Uses the same "express" extra that the main screen's search puts on its intent.
     */
    private static Activity query(String expressnum) {
        Intent intent = new Intent().putExtra("express", expressnum);
        return Robolectric.buildActivity(ExpressNumber.class, intent).setup().get();
    }

    @Test
    public void parcelQueryShowsTheDetailsAndWhetherPickedUp() {
        stockIn("SF1001", TEL, "李四");
        Activity waiting = query("SF1001");
        await(() -> text(waiting, R.id.express_number_hin_tv).equals("未提货"));
        assertEquals("SF1001", text(waiting, R.id.express_number_expressnum_tv));
        assertEquals("顺丰速运", text(waiting, R.id.express_number_company_tv));
        assertEquals("李四", text(waiting, R.id.express_number_recipient_tv));
        assertEquals(TEL, text(waiting, R.id.express_number_tel_tv));
        assertEquals("1", text(waiting, R.id.express_number_tv));
        // An uncollected parcel's status is shown in the accent colour, and a collected one in
        // green (see below).
        assertEquals(waiting.getColor(R.color.colorAccent), color(waiting, R.id.express_number_hin_tv));

        // Signing on the pick-up screen changes the stored state, so a fresh query afterwards
        // reports it as collected.
        GoogsSignActivity sign = start(GoogsSignActivity.class);
        type(sign, R.id.googs_express_number, "SF1001");
        click(sign, R.id.googs_sign_tv);
        await(() -> text(sign, R.id.googs_sign_hin_tv).equals("提货成功"));
        Activity taken = query("SF1001");
        await(() -> text(taken, R.id.express_number_hin_tv).equals("已提货"));
        assertEquals(taken.getColor(R.color.green), color(taken, R.id.express_number_hin_tv));

        Activity unknown = query("SF9999");
        await(() -> text(unknown, R.id.express_number_hin_tv).equals("没有查询到该单号"));
    }

    @Test
    public void stockInChecksEachFieldInOrderThenStoresTheParcel() {
        RechLibraryActivity stock = start(RechLibraryActivity.class);
        Spinner couriers = stock.findViewById(R.id.rech_library_company_spinner);
        // The courier spinner is filled from the server, so this waits for its six entries before
        // any click.
        await(() -> couriers.getCount() == 6);
        click(stock, R.id.rech_library_i_konw);
        assertEquals("请输入快递单号", text(stock, R.id.resh_library_hin_tv));
        type(stock, R.id.rech_library_expressnum, "SF1001");
        click(stock, R.id.rech_library_i_konw);
        assertEquals("收件人不能为空", text(stock, R.id.resh_library_hin_tv));
        type(stock, R.id.rech_library_recipient, "李四");
        click(stock, R.id.rech_library_i_konw);
        assertEquals("电话不能为空", text(stock, R.id.resh_library_hin_tv));
        type(stock, R.id.rech_library_tel_myedittext, TEL);
        type(stock, R.id.rech_library_recipient, "李四");
        // stockIn never types an amount and still succeeds, so the field must start filled; it is
        // emptied here to reach the amount check.
        type(stock, R.id.rech_library_money, "");
        click(stock, R.id.rech_library_i_konw);
        assertEquals("到付金额不能为空", text(stock, R.id.resh_library_hin_tv));
        type(stock, R.id.rech_library_money, "12");
        // The company comes from the spinner and not from the number: entry 1 stores 中通快递, while
        // the default entry gave 顺丰速运 for the same number in the query test.
        couriers.setSelection(1);
        click(stock, R.id.rech_library_i_konw);
        await(() -> text(stock, R.id.resh_library_hin_tv).equals("成功入库"));
        assertEquals(stock.getColor(R.color.green), color(stock, R.id.resh_library_hin_tv));
        // On success the number and phone fields are cleared, so the click at the end meets the
        // first check again.
        assertEquals("", text(stock, R.id.rech_library_expressnum));
        assertEquals("", text(stock, R.id.rech_library_tel_myedittext));
        // The SMS to the recipient names both the parcel number and the box it was put in.
        assertTrue(sms(TEL).contains("SF1001") && sms(TEL).contains("1号箱"));

        Activity stored = query("SF1001");
        await(() -> text(stored, R.id.express_number_company_tv).equals("中通快递"));
        assertEquals("12", text(stored, R.id.express_number_money_tv));
        click(stock, R.id.rech_library_i_konw);
        assertEquals("请输入快递单号", text(stock, R.id.resh_library_hin_tv));
    }

    @Test
    public void stockInSuggestsKnownRecipientsByPhone() {
        stockIn("SF1001", TEL, "李四");
        RechLibraryActivity stock = start(RechLibraryActivity.class);
        AutoCompleteTextView phone = stock.findViewById(R.id.rech_library_tel_myedittext);
        phone.requestFocus();
        phone.setText("1391");
        // After one stock-in for TEL, the prefix "1391" matches a single suggestion that combines
        // phone and name.
        await(() -> phone.getAdapter().getCount() == 1);
        assertEquals(TEL + " 李四", phone.getAdapter().getItem(0));
        phone.showDropDown();
        idle();
        phone.setListSelection(0);
        idle();
        // Completing splits the suggestion: the phone field keeps only the number and the
        // recipient field gets the name.
        phone.performCompletion();
        assertEquals(TEL, text(stock, R.id.rech_library_tel_myedittext));
        assertEquals("李四", text(stock, R.id.rech_library_recipient));
    }

    @Test
    public void stockInTakesTheDigitsOfADictatedPhoneAndAScannedNumber() {
        RechLibraryActivity stock = start(RechLibraryActivity.class);
        click(stock, R.id.voice_image);
        // Only digits are kept from dictation: "139 1234 5678" becomes TEL, and in "一三九
        // 13800001111" the Chinese numerals are dropped.
        say("139 1234 5678");
        assertEquals(TEL, text(stock, R.id.rech_library_tel_myedittext));
        click(stock, R.id.voice_image);
        say("一三九 13800001111");
        assertEquals("13800001111", text(stock, R.id.rech_library_tel_myedittext));
        click(stock, R.id.voice_image);
        // Words with no digits raise a toast and leave the earlier number in place.
        say("张三");
        assertEquals("您不能输入中文的手机号码哦！", toast());
        assertEquals("13800001111", text(stock, R.id.rech_library_tel_myedittext));

        // On this screen the question_library_image id is the scan button, and the scan result
        // fills the express number field.
        click(stock, R.id.question_library_image);
        scan(stock, "SF1001");
        assertEquals("SF1001", text(stock, R.id.rech_library_expressnum));
    }

    @Test
    public void signForPickUpLooksUpThenSignsOnce() {
        stockIn("SF1001", TEL, "李四");
        GoogsSignActivity sign = start(GoogsSignActivity.class);
        // An empty number is refused on the screen before any lookup.
        click(sign, R.id.googs_scanf);
        assertEquals("没有获取到单号", text(sign, R.id.googs_sign_hin_tv));
        type(sign, R.id.googs_express_number, "SF1001");
        click(sign, R.id.googs_scanf);
        await(() -> text(sign, R.id.googs_sign_hin_tv).equals("未提货"));
        // A successful lookup shows the parcel fragment and the sign button.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.fragment).getVisibility());
        assertEquals("李四", text(sign, R.id.fragment_express_number_recipient_tv));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.googs_sign_tv).getVisibility());
        click(sign, R.id.googs_sign_tv);
        await(() -> text(sign, R.id.googs_sign_hin_tv).equals("提货成功"));
        assertEquals(sign.getColor(R.color.green), color(sign, R.id.googs_sign_hin_tv));

        click(sign, R.id.googs_scanf);
        await(() -> text(sign, R.id.googs_sign_hin_tv).equals("已提货"));
        assertFalse(sign.findViewById(R.id.googs_sign_tv).isClickable());
        // performClick calls the listener even though the view is not clickable, so the click
        // helper's assertion holds and the screen's own check gives the already-collected message.
        click(sign, R.id.googs_sign_tv);
        await(() -> text(sign, R.id.googs_sign_hin_tv).equals("该快件已提货"));
    }

    @Test
    public void pickUpCodeShowsTheParcelThenHandsItOut() {
        String code = stockIn("SF1001", TEL, "李四");
        ExtractCodeActivity extract = start(ExtractCodeActivity.class);
        // This picks a six-digit code that cannot be the real one: 000001 if the parcel's code
        // happens to be 000000, otherwise 000000.
        type(extract, R.id.express_code_number, code.equals("000000") ? "000001" : "000000");
        click(extract, R.id.extract_code_scanf);
        await(() -> text(extract, R.id.extract_code_hin_tv).equals("提货码无效"));
        type(extract, R.id.express_code_number, code);
        click(extract, R.id.extract_code_scanf);
        await(() -> text(extract, R.id.fragment_express_number_expressnum_tv).equals("SF1001"));
        assertEquals("未提货", text(extract, R.id.extract_code_hin_tv));
        // The hand-out button appears only after a valid code has been looked up.
        assertEquals(View.VISIBLE, extract.findViewById(R.id.express_code_tv).getVisibility());
        click(extract, R.id.express_code_tv);
        await(() -> text(extract, R.id.extract_code_hin_tv).equals("提货成功"));
        assertEquals(extract.getColor(R.color.green), color(extract, R.id.extract_code_hin_tv));
    }

    @Test
    public void pickUpCodeDialogConfirmLooksTheCodeUp() {
        String code = stockIn("SF1001", TEL, "李四");
        ExtractCodeActivity extract = start(ExtractCodeActivity.class);
        // The icon opens a dialog; its confirm button copies the entered code into the field and
        // runs the same lookup as the search button.
        click(extract, R.id.extract_code_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(code);
        find(dialog.getWindow().getDecorView(), Button.class, "确定").performClick();
        assertEquals(code, text(extract, R.id.express_code_number));
        await(() -> text(extract, R.id.fragment_express_number_expressnum_tv).equals("SF1001"));
    }

    @Test
    public void problemReportChecksItsFieldsThenMarksTheParcel() {
        stockIn("SF1001", TEL, "李四");
        QuestionLibraryActivity report = start(QuestionLibraryActivity.class);
        click(report, R.id.question_library_sumber);
        assertEquals("请输入单号", text(report, R.id.question_library_hin_tv));
        click(report, R.id.question_library_image);
        // The scanned SF9999 fills the express field, which is why the next message asks for the
        // reason.
        scan(report, "SF9999");
        click(report, R.id.question_library_sumber);
        assertEquals("您反馈的问题呢", text(report, R.id.question_library_hin_tv));
        type(report, R.id.question_library_damagereason_et, "外包装破损");
        click(report, R.id.question_library_sumber);
        await(() -> text(report, R.id.question_library_hin_tv).equals("没有查询到该单号"));

        // Overwriting the scanned number with a stored one lets the same reason go through;
        // success clears both fields.
        type(report, R.id.question_library_express_et, "SF1001");
        click(report, R.id.question_library_sumber);
        await(() -> text(report, R.id.question_library_hin_tv).equals("提交成功"));
        assertEquals(report.getColor(R.color.green), color(report, R.id.question_library_hin_tv));
        assertEquals("", text(report, R.id.question_library_express_et));
        assertEquals("", text(report, R.id.question_library_damagereason_et));
    }
}
