/*
 * Exercises the designer page the way the works list, the discover results and a work's page open
 * it: with a designer id and a head image. open waits until the page reports loaded data or shows
 * a new toast, so both a successful load and a server refusal end the wait. The tests check the
 * profile fields, the video controls, paging of the works, list clicks, the introduction tab and
 * the share button. bookAndChat is static so the work page test can drive the same sign-in,
 * booking and chat buttons on its own screen.
 */
package com.ixlario.customer.activity.finddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.chat.ChatActivity;
import com.ixlario.customer.activity.order.Appointype1Activity;
import com.ixlario.customer.adapter.ChiefmanAdapter;
import com.ixlario.customer.data.resolvedata.DesignerInfo.DesignerInfoResEntity;
import com.ixlario.customer.util.Md5Util;
import com.ixlario.customer.view.DesigerVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Objects;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** A designer's page as the works list, the discover results and a work's page open it. */
@RunWith(RobolectricTestRunner.class)
public class DesignerDetailsActivityTest {

    private StandInServer server;

    @Before
    public void server() throws Exception {
        server = StandInServer.shared();
    }

    static DesignerDetailsActivity open(String designerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignerDetailsActivity.class)
                .putExtra("user_id", designerId).putExtra("head_img", Data.image("designer" + designerId, 200, 200));
        // The latest toast is captured before the build, so a toast raised by this load can be
        // told apart from any earlier one.
        String toast = ShadowToast.getTextOfLatestToast();
        DesignerDetailsActivity page = Robolectric.buildActivity(DesignerDetailsActivity.class, intent).setup().get();
        // The wait ends at loadedCount above 0 (data arrived) or at a changed toast (the load
        // failed and the reason was shown), with a limit of 10000 ms.
        Driver.until(() -> page.loadedCount > 0 || !Objects.equals(toast, ShadowToast.getTextOfLatestToast()), 10000);
        return page;
    }

    private static ListView list(DesignerDetailsActivity page) {
        return (ListView) page.findViewById(R.id.ListView);
    }

    @Test
    public void pageShowsTheDesignerAndPagesTheWorks() {
        DesignerDetailsActivity page = open("3001");
        assertEquals("林设计", page.getTitleText().getText().toString());
        assertEquals("深圳", text(page, R.id.txt_city));
        // The expected count is the current year minus 2009, so the assertion holds whatever year
        // the test runs in.
        assertEquals("从业" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2009) + "年", text(page, R.id.txt_year));
        assertEquals("住宅设计:￥150- -￥300/㎡", text(page, R.id.txt_house_price));
        assertEquals("18套作品", text(page, R.id.txt_house_work));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_business).getVisibility());
        assertEquals("整装:面议", text(page, R.id.layout_zhengzhuang));
        // A designer visit is recorded with an empty work_id, which sets it apart from the visits
        // a work page records.
        assertTrue(server.data.visits.stream().anyMatch(v -> "3001".equals(v.getString("designer_id")) && "".equals(v.getString("work_id"))));

        DesigerVideoView video = (DesigerVideoView) page.findViewById(R.id.videoView);
        // The video URI comes from the designer's data. The start and stop buttons must move the
        // shadow player to START and then to PAUSE.
        assertEquals(Data.media("intro3001.mp4"), shadowOf(video).getVideoURIString());
        page.findViewById(R.id.video_start).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        page.findViewById(R.id.video_stop).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());

        // ten works a page, and on past page 2 until a page comes back short
        assertEquals(10, page.workAdapter.getCount());
        // Works come ten to a page: the first footer click brings the list to 20, and the second
        // to 22 because that page holds only 2 works. The last work, at index 21, is 5022.
        ListView list = list(page);
        ((com.base.view.pullview.AbPullListView) list).getFooterView().performClick();
        Driver.until(() -> page.workAdapter.getCount() == 20, 10000);
        ((com.base.view.pullview.AbPullListView) list).getFooterView().performClick();
        Driver.until(() -> page.workAdapter.getCount() == 22, 10000);
        assertEquals("5022", page.workAdapter.getItem(21).work_id);

        // a recycled row of a whole-package work's neighbour hides the tag again
        View row = page.workAdapter.getView(9, null, list);
        // Row 9 is a whole-package work, so its type tag shows. Passing that view back as the
        // convertView for row 10 must hide the tag, which proves the adapter resets it on reuse.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_work_type).getVisibility());
        assertEquals(View.GONE, page.workAdapter.getView(10, row, list).findViewById(R.id.img_work_type).getVisibility());

        // the footer past the works opens nothing
        list.performItemClick(null, 2 + page.workAdapter.getCount(), 0);
        assertNull(Driver.nextStarted());
        // Position 2 is the first work, 5001, and its intent must carry both the work id and the
        // designer id.
        list.performItemClick(null, 2, 0);
        Intent work = Driver.nextStarted();
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("5001", work.getStringExtra("work_id"));
        assertEquals("3001", work.getStringExtra("user_id"));
    }

    @Test
    public void introductionTabShowsHonorsAndTeamOnceEachRefresh() {
        DesignerDetailsActivity page = open("3001");
        page.findViewById(R.id.txt_introduce).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_introduce).getVisibility());
        assertEquals("好的设计从生活出发", text(page, R.id.desc_tv_about_close));
        ListView list = list(page);
        // One ListView serves both tabs. Its HeaderViewListAdapter wraps the team adapter here and
        // the works adapter after the switch back at the end.
        ChiefmanAdapter team = (ChiefmanAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, team.getCount());
        assertEquals("深圳 6年工作经验", text(team.getView(0, null, list), R.id.tv_worker_adress));
        ViewGroup honors = (ViewGroup) page.findViewById(R.id.flowlayout);
        assertEquals(2, honors.getChildCount());

        // loadedCount is reset to 0 so that the wait sees only this refresh. After 10 loads the
        // honors must still number 2, not 4, which shows a refresh replaces them instead of adding
        // more.
        page.loadedCount = 0;
        page.onRefresh();
        Driver.until(() -> page.loadedCount == 10, 10000);
        assertEquals(2, honors.getChildCount());

        page.findViewById(R.id.txt_work).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.layout_introduce).getVisibility());
        assertEquals(page.workAdapter, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
    }

    /**
     * Book and chat on a page of designer 3001 send a signed-out user to sign in; signed in, they
     * open the booking and the chat with the designer. Gives the booking's intent.
     */
    static Intent bookAndChat(Activity page, StandInServer server) {
        // While signed out, each button must start SignActivity.
        for (int button : new int[] {R.id.btn_order, R.id.btn_chat}) {
            page.findViewById(button).performClick();
            assertEquals(SignActivity.class.getName(), Driver.nextStarted().getComponent().getClassName());
        }
        // After sign-in, the same buttons must open the booking screen and the chat with the
        // designer.
        Steps.signIn(server);
        page.findViewById(R.id.btn_order).performClick();
        Intent book = Driver.nextStarted();
        assertEquals(Appointype1Activity.class.getName(), book.getComponent().getClassName());
        assertEquals("林设计", book.getStringExtra("NAME"));
        page.findViewById(R.id.btn_chat).performClick();
        Intent chat = Driver.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id is the MD5 digest of the string mjk_3001.
        assertEquals(Md5Util.getMessageDigest("mjk_3001"), chat.getStringExtra("user_chat_id"));
        return book;
    }

    @Test
    public void bookAndChatSendASignedOutUserToSignInFirst() {
        DesignerDetailsActivity page = open("3001");
        Intent book = bookAndChat(page, server);
        // The booking intent carries the whole designer entity under the key cotent, spelled as
        // the app spells it.
        assertEquals("3001", ((DesignerInfoResEntity) book.getSerializableExtra("cotent")).info.user_id);

        // The share button starts a chooser, and the intent wrapped in its EXTRA_INTENT holds the
        // share text.
        page.getTitleRightImageView().performClick();
        Intent share = Driver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("林设计在筑梦居发布了新的作品 http://www.homestudio.example/weixin/designer/?user_id=3001",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unknownDesignerShowsTheServersReason() {
        // Designer 3999 does not exist, so open returns on the server's toast and the works list
        // stays empty.
        DesignerDetailsActivity page = open("3999");
        assertEquals("设计师不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.workAdapter.getCount());
    }
}
