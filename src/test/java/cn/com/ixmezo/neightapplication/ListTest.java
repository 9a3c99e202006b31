/*
 * Robolectric tests of the station's list screens, each starting from a logged-in session. They
 * cover problem parcels filed through the report screen, and my orders and signed parcels with
 * pages of four, pull-to-refresh and drawer search. The container grid and customer lookup by
 * phone are tested too. Parcels are stocked in first through a base-class helper, and server
 * traffic is counted by request number in the test server's log. Helpers here drive what
 * Robolectric does not do by itself, such as the drawer's slide frames or a fling that ends at the
 * last row.
 */
package cn.com.ixmezo.neightapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.ixmezo.neightapplication.Until.MyListView;
import cn.com.ixmezo.neightapplication.config.MyOrderConfigInfor;
import cn.com.ixmezo.neightapplication.dialog.my_order_dialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Problem parcels, my orders, signed parcels, containers, customers. */
public class ListTest extends StationTestBase {
    /**
     * Recipient phone shared by every stocked parcel.
     */
    static final String TEL = "13912345678";

    @Before
    public void logInFirst() {
        logIn();
    }

    private static void report(String expressnum, String reason) {
        QuestionLibraryActivity report = start(QuestionLibraryActivity.class);
        type(report, R.id.question_library_express_et, expressnum);
        type(report, R.id.question_library_damagereason_et, reason);
        click(report, R.id.question_library_sumber);
        // Waits for the success hint so the report is stored before the next step.
        await(() -> text(report, R.id.question_library_hin_tv).equals("提交成功"));
    }

    @Test
    public void problemParcelsListTheReportedOnesAndOpenTheirDetails() {
        stockIn("SF1001", TEL, "李四");
        stockIn("SF1002", TEL, "李四");
        report("SF1002", "外包装破损");
        MyOrderActivity problems = start(MyOrderActivity.class);
        ListView list = problems.findViewById(R.id.my_order_lv);
        // Of the two stocked parcels, only the reported one is listed.
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Activity details = next(problems);
        assertTrue(details instanceof my_order_dialog);
        // The detail screen shows the reason together with the parcel's own fields.
        assertEquals("外包装破损", text(details, R.id.my_item_order_damagereason));
        assertEquals("SF1002", text(details, R.id.fragment_express_number_expressnum_tv));
        assertEquals("顺丰速运", text(details, R.id.fragment_express_number_company_tv));
        assertEquals("李四", text(details, R.id.fragment_express_number_recipient_tv));
        assertEquals(TEL, text(details, R.id.fragment_express_number_tel_tv));
        assertEquals("0", text(details, R.id.fragment_express_number_money_tv));
        assertEquals("0", text(details, R.id.fragment_express_number_insurance_tv));
        assertEquals("2", text(details, R.id.fragment_express_number_tv));

        click(problems, R.id.my_order_scanf_iv);
        // Searching without a day count is refused on the screen.
        assertEquals("请输入历史天数", text(problems, R.id.my_order_hin_tv));
        type(problems, R.id.my_order_time_et, "3");
        click(problems, R.id.my_order_scanf_iv);
        // Two request-17 lines mean the opening load plus this search, and the one parcel is found
        // again.
        await(() -> requests(17) == 2 && list.getAdapter().getCount() == 1);
    }

    @Test
    public void problemParcelsShowTheServersMessageWhenThereAreNone() {
        MyOrderActivity problems = start(MyOrderActivity.class);
        type(problems, R.id.my_order_time_et, "7");
        click(problems, R.id.my_order_scanf_iv);
        // With nothing reported, the server's message appears in the hint.
        await(() -> text(problems, R.id.my_order_hin_tv).equals("没有查询到问题件"));
    }

    private static String row(ListView list, int position) {
        return ((MyOrderConfigInfor) list.getAdapter().getItem(position)).expressnum;
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling that ends there does. */
    private static void scrollToEnd(MyListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        // setSelection alone does not report that scrolling ended, so the idle state is passed in
        // by hand; this is what triggers loading more.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void pullDown(MyListView list) {
        long now = SystemClock.uptimeMillis();
        // A press at y 20, a move to 200 and a release at 400 make a 380px downward drag starting
        // at the top.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private long requests(int number) {
        // Counts log lines for one request number; each line is expected to start with the number
        // and an arrow.
        return server.log().stream().filter(line -> line.startsWith(number + " -> ")).count();
    }

    /** Five parcels: the newest four, the fifth on reaching the end, then no more; a pull reloads. */
    private void pagesOfFourThenRefresh(Activity screen, int number) {
        MyListView list = screen.findViewById(R.id.my_right_order_mylistview);
        // The first page holds four parcels, newest first.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("SF1005", row(list, 0));
        scrollToEnd(list);
        // Reaching the end fetches the fifth and oldest parcel.
        await(() -> list.getAdapter().getCount() == 5);
        assertEquals("SF1001", row(list, 4));
        scrollToEnd(list);
        // Another scroll to the end makes a third request, which adds nothing.
        await(() -> requests(number) == 3);
        scrollToEnd(list);
        idle();
        // After that empty page, scrolling to the end makes no further request.
        assertEquals(3, requests(number));

        list.setSelection(0);
        idle();
        pullDown(list);
        // Refreshing empties the list at once, then the first page of four loads again.
        assertEquals(0, list.getAdapter().getCount());
        await(() -> list.getAdapter().getCount() == 4);
        // Lets delayed work from the refresh run before the caller goes on.
        idleFor(2);
    }

    /** Robolectric draws no frames: runs the drawer's slide as they would. */
    private static void slide(DrawerLayout drawer) {
        // Forty steps of 16ms, about 640ms of 60fps frames, each letting the drawer advance its
        // scroller.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** The drawer's search: the matches, "查询成功", the count as a toast, the drawer closed. */
    private void searchInTheDrawer(Activity screen, int number) throws InterruptedException {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        ListView list = screen.findViewById(R.id.my_right_order_mylistview);
        click(screen, R.id.head_right_tv);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(screen, R.id.framement_scanf_tv_sumber);
        assertEquals("请输入查询号码！", text(screen, R.id.framement_scanf_tv_hin));
        type(screen, R.id.framement_scanf_et, "SF1003");
        click(screen, R.id.framement_scanf_tv_sumber);
        await(() -> text(screen, R.id.framement_scanf_tv_hin).equals("查询成功"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SF1003", row(list, 0));
        // The match count is also shown as a toast.
        assertEquals("查询到：1条信息", toast());
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        long pages = requests(number);
        scrollToEnd((MyListView) list);
        // Real time passes so that any background page load started by the scroll could reach the
        // server before the counts are compared.
        Thread.sleep(500);
        idle();
        assertEquals("no page is added to the matches", pages, requests(number));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void myOrdersPageRefreshAndSearch() throws InterruptedException {
        // Parcels SF1001 to SF1005, all for the same recipient.
        for (int i = 1; i <= 5; i++) {
            stockIn("SF100" + i, TEL, "李四");
        }
        MyRightOrderActivity orders = start(MyRightOrderActivity.class);
        // 19 is the request number this screen's pages are logged under.
        pagesOfFourThenRefresh(orders, 19);
        searchInTheDrawer(orders, 19);
    }

    @Test
    public void signedParcelsListOnlyThosePickedUp() throws InterruptedException {
        for (int i = 1; i <= 6; i++) {
            stockIn("SF100" + i, TEL, "李四");
        }
        GoogsSignActivity sign = start(GoogsSignActivity.class);
        for (int i = 1; i <= 5; i++) {
            // Signs the first five parcels, waiting for each request 8 before the next one; SF1006
            // stays unsigned.
            type(sign, R.id.googs_express_number, "SF100" + i);
            click(sign, R.id.googs_sign_tv);
            int signed = i;
            await(() -> requests(8) == signed);
        }
        AlreadyQoodsActivity signed = start(AlreadyQoodsActivity.class);
        pagesOfFourThenRefresh(signed, 32);
        searchInTheDrawer(signed, 32);
        type(signed, R.id.framement_scanf_et, "SF1006");
        click(signed, R.id.framement_scanf_tv_sumber);
        // The unsigned parcel is not found among the signed ones.
        await(() -> text(signed, R.id.framement_scanf_tv_hin).equals("没有查询到相关信息"));
    }

    @Test
    public void containersShowInTheGridOnceEachTimeTheScreenComesBack() {
        // The controller is kept so the screen can be taken through stop and restart later.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class).setup();
        Activity containers = controller.get();
        GridView grid = containers.findViewById(R.id.container_lv);
        await(() -> grid.getAdapter().getCount() == 2);
        idle();
        assertEquals("4", text(containers, R.id.item_container_maxnum));
        // The first cell shows the container's maximum and its attribute line.
        assertEquals("0.02,5,正常", text(containers, R.id.item_container_attribute));

        int[] changes = {0};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Coming back loads again; two change notifications with still only two cells show the
        // list is replaced rather than appended.
        controller.pause().stop().restart().resume();
        await(() -> changes[0] == 2);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void customerLookupListsTheRecipientsOfAPhone() {
        stockIn("SF1001", TEL, "李四");
        MySeeActivity customers = start(MySeeActivity.class);
        ListView list = customers.findViewById(R.id.my_see_list);
        click(customers, R.id.my_see_scan_image);
        assertEquals("请输入需要查询的信息", text(customers, R.id.my_see_hin_tv));
        type(customers, R.id.my_see_infor_number_et, "13800001111");
        click(customers, R.id.my_see_scan_image);
        // An unknown phone gets the not-found message, and the stocked phone then lists its one
        // recipient.
        await(() -> text(customers, R.id.my_see_hin_tv).equals("没有查询到相关信息"));
        type(customers, R.id.my_see_infor_number_et, TEL);
        click(customers, R.id.my_see_scan_image);
        await(() -> list.getAdapter().getCount() == 1);
        idle();
        assertEquals("李四", text(customers, R.id.item_my_see_customer_tv));
        assertEquals(TEL, text(customers, R.id.item_my_see_tel_tv));
    }
}
