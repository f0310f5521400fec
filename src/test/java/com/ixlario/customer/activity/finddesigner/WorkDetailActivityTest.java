/*
 * Exercises a work's detail page opened with a work id, a designer id and a head image. open waits
 * until the page sets collected or shows a new toast. The tests cover the collect and cancel
 * buttons and their server records, the photo preview and HD image, the materials list, voice
 * playback, and the book, chat and share buttons. They also cover what happens when the designer's
 * info is refused and when the server reports errors. copyExtrasOnStart installs a monitor that
 * makes started screens receive parcelled copies of their extras.
 */
package com.ixlario.customer.activity.finddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Steps.text;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixlario.customer.R;
import com.ixlario.customer.adapter.WorkLayoutAdapter;
import com.ixlario.customer.data.resolvedata.Material;
import com.ixlario.customer.view.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import standin.Data;
import standin.Driver;
import standin.Steps;
import standin.StandInServer;

/** A work's detail as the works list opens it, its collect button, voice note and pages. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailActivityTest {

    private StandInServer server;

    @Before
    public void server() throws Exception {
        server = StandInServer.shared();
    }

    /** The work's page opened with the extras the works list and the designer page put. */
    static WorkDetailActivity open(String workId, String designerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("work_id", workId).putExtra("head_img", Data.image("designer" + designerId, 200, 200))
                .putExtra("user_id", designerId);
        // The previous toast is kept so that a failed load, which only shows a toast, still ends
        // the wait below.
        String toast = ShadowToast.getTextOfLatestToast();
        WorkDetailActivity page = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
        // collected becomes non-null only once the detail has loaded ("1" collected, "0" not), so
        // it serves as the success signal.
        Driver.until(() -> page.collected != null || !Objects.equals(toast, ShadowToast.getTextOfLatestToast()), 10000);
        return page;
    }

    /** As the system does, a screen that is started gets a copy of the extras, not the caller's objects. */
    static void copyExtrasOnStart() {
        // The monitor sees every activity start. Returning null from onStartActivity does not
        // intercept the start, so the start goes on, now with the rewritten extras.
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                parcel.writeBundle(intent.getExtras());
                // Rewinding to position 0 lets readBundle read from the start of what writeBundle
                // wrote.
                parcel.setDataPosition(0);
                // The test's class loader is passed so that Parcelable and Serializable classes
                // inside the extras can be resolved when read back.
                intent.replaceExtras(parcel.readBundle(WorkDetailActivityTest.class.getClassLoader()));
                // The parcel goes back to the pool only after the bundle has been read out of it.
                parcel.recycle();
                return null;
            }
        });
    }

    @Test
    public void detailLoadsThenCollectAndCancelReachTheServer() {
        Data.User u = Steps.signIn(server);
        WorkDetailActivity page = open("5010", "3001");
        assertEquals("星河湾一居日式", page.getTitleText().getText().toString());
        assertEquals("90㎡      星河湾一居日式", text(page, R.id.txt_m2_and_name));
        assertEquals("星河湾·一居      日式", text(page, R.id.txt_address_and_type));
        assertEquals("整装造价:1200/㎡", text(page, R.id.layout_head_type));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_voice).getVisibility());
        assertEquals("林设计", page.designerInfo.info.nickname);
        // A work visit is recorded with the signed-in user's id and the work id.
        assertTrue(server.data.visits.stream().anyMatch(v -> u.id.equals(v.getString("user_id")) && "5010".equals(v.getString("work_id"))));

        page.getTitleRightTextView().performClick();
        // The collect click updates collected asynchronously, so the test polls until it reads
        // "1". The server's set for this user must then contain 5010.
        Driver.until(() -> "1".equals(page.collected), 10000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.data.collects.get(u.id).contains("5010"));
        // opened again, the page shows it collected
        assertEquals("1", open("5010", "3001").collected);

        // A click while the work is collected asks for confirmation first. The negative button
        // leaves collected at "1", and only the positive button sends the cancel.
        page.getTitleRightTextView().performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确认取消收藏吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("1", page.collected);
        page.getTitleRightTextView().performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the cancel reaches the server, collected goes to "0" and 5010 is gone from the
        // user's set.
        Driver.until(() -> "0".equals(page.collected), 10000);
        assertFalse(server.data.collects.get(u.id).contains("5010"));
    }

    @Test
    public void photosOpenThePreviewThenTheHdImageAndTheCartOpensTheMaterials() {
        // The monitor must be installed before any start, so that the preview, HD and materials
        // screens receive copied extras.
        copyExtrasOnStart();
        WorkDetailActivity page = open("5001", "3001");
        ListView list = (ListView) page.findViewById(R.id.ListView);
        WorkLayoutAdapter adapter = (WorkLayoutAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // 客厅 (2 photos, 2 materials), 主卧 (1 photo), 施工图 (1), 主材清单 (none)
        assertEquals(4, adapter.getCount());
        // Row 0 is 客厅, which holds two image views.
        View row = adapter.getView(0, null, list);
        assertEquals("客厅", text(row, R.id.txt_layout_name));
        ViewGroup images = (ViewGroup) row.findViewById(R.id.layout_image);
        assertEquals(2, images.getChildCount());

        // The preview counts the photos of every layout, 2 + 1 + 1 = 4, and the tapped image is
        // the second, so it shows 2/4.
        images.getChildAt(1).performClick();
        Driver driver = new Driver();
        // openNext builds the next started activity, waiting up to 1000 ms.
        PhotoPreviewActivity preview = (PhotoPreviewActivity) driver.openNext(1000);
        assertEquals("2/4", text(preview, R.id.tv_percent_app));
        ((ViewGroup) preview.findViewById(R.id.vp_base_app)).getChildAt(0).performClick();
        // The HD screen receives the 640×427 image URL under the key img_rul, spelled as the app
        // spells it.
        HDImageActivity hd = (HDImageActivity) driver.openNext(1000);
        assertEquals(Data.image("work5001_3_2", 640, 427), hd.getIntent().getStringExtra("img_rul"));
        TouchImageView image = (TouchImageView) hd.findViewById(R.id.touchImage);
        // The image arrives asynchronously, so the test polls until the view has a drawable.
        Driver.until(() -> image.getDrawable() != null, 10000);

        // The cart icon on the 客厅 row opens the materials screen for that layout.
        row.findViewById(R.id.img_work_type).performClick();
        ReadyActivity ready = (ReadyActivity) driver.openNext(1000);
        assertEquals("中海锦苑二居美式乡村", ready.getTitleText().getText().toString());
        assertEquals("客厅", text(ready, R.id.tv_ready));
        ListAdapter materials = ((ListView) ready.findViewById(R.id.ready_listview)).getAdapter();
        // header, title row, two materials
        assertEquals(4, materials.getCount());
        // Index 0 of the materials adapter is the header, index 1 the title row named 项目, and
        // index 2 the first material.
        assertEquals("项目", ((Material) materials.getItem(1)).getMaterial_name());
        assertEquals("木地板", ((Material) materials.getItem(2)).getMaterial_name());

        // a recycled row of a layout without materials hides the cart
        assertEquals(View.GONE, adapter.getView(1, row, list).findViewById(R.id.img_work_type).getVisibility());
    }

    @Test
    public void voiceNotePlaysToItsEndAndStops() {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // The shadows are collected in creation order, so index 0 is the first player the page
        // makes and index 1 the next one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String audio = Data.media("voice5001.wav");
        // The audio is registered with a 1000 ms duration and no preparation delay. The shadow
        // player needs this entry to prepare the source at all.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        WorkDetailActivity page = open("5001", "3001");
        page.findViewById(R.id.layout_voice).performClick();
        // Idling the main looper lets preparation and start run, after which the label switches to
        // the stop text.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(audio), players.get(0).getDataSource());
        assertEquals(page.getString(R.string.work_detail_stop), text(page, R.id.txt_audio_play));
        // Advancing the looper 1000 ms reaches the end of the audio. The player completes and the
        // arc icon goes back to its full drawable.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, players.get(0).getState());
        assertEquals(R.drawable.detail_btn_voice_line_all, shadowOf(((ImageView) page.findViewById(R.id.img_voice_arc1)).getDrawable()).getCreatedFromResId());

        // After three more taps, with the looper idled after the second, the label must be back to
        // play and the second player must be in END.
        page.findViewById(R.id.layout_voice).performClick();
        page.findViewById(R.id.layout_voice).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.layout_voice).performClick();
        assertEquals(page.getString(R.string.work_detail_play), text(page, R.id.txt_audio_play));
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        // a work without a voice note hides its control
        WorkDetailActivity silent = open("5002", "3001");
        // Work 5002 has no voice note, so the control is hidden. A click on it anyway only shows
        // 无效文件.
        assertEquals(View.GONE, silent.findViewById(R.id.layout_voice).getVisibility());
        silent.findViewById(R.id.layout_voice).performClick();
        assertEquals("无效文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookAndChatSendASignedOutUserToSignInFirst() {
        // While signed out, the collect button shows the please_login toast instead of calling the
        // server.
        WorkDetailActivity page = open("5001", "3001");
        page.getTitleRightTextView().performClick();
        assertEquals(page.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        // The booking intent from this page carries the designer id under designerID, not the
        // entity the designer page sends.
        assertEquals("3001", DesignerDetailsActivityTest.bookAndChat(page, server).getStringExtra("designerID"));

        page.getTitleRightImageView().performClick();
        Intent share = Driver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with the work and designer ids as query parameters.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("work_id=5001&user_id=3001"));
        // Tapping the head image opens the designer page for this work's designer.
        page.findViewById(R.id.img_head).performClick();
        Intent designer = Driver.nextStarted();
        assertEquals(DesignerDetailsActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("3001", designer.getStringExtra("user_id"));
    }

    /** Without the designer's info (its request refused, or browse mode), chat and share say it has not come. */
    @Test
    public void withoutTheDesignersInfoChatAndShareSaySoAndBrowseModeShowsTheWork() {
        Steps.signIn(server);
        // Designer 3999 is refused while the work itself loads. open may return on the refusal
        // toast, so the test also waits for collected.
        WorkDetailActivity page = open("5010", "3999");
        Driver.until(() -> page.collected != null, 10000);
        String notYet = page.getString(R.string.work_detail_desinger);
        Steps.clickForToast(page, R.id.btn_chat, notYet);
        Steps.clickForToast(page, R.id.title_imgright, notYet);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class)
                .putExtra("work_id", "5010").putExtra("user_id", "3001").putExtra("BrowerHead", true);
        WorkDetailActivity browse = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
        Driver.until(() -> browse.collected != null, 10000);
        assertEquals("90㎡      星河湾一居日式", text(browse, R.id.browse_size));
        Steps.clickForToast(browse, R.id.title_imgright, notYet);
    }

    @Test
    public void serverErrorsAreShown() {
        Data.User u = Steps.signIn(server);
        // Work 9999 is missing: the server's reason is toasted and collected stays null because
        // the detail never loaded.
        WorkDetailActivity missing = open("9999", "3001");
        assertEquals("作品不存在", ShadowToast.getTextOfLatestToast());
        assertNull(missing.collected);

        WorkDetailActivity page = open("5003", "3001");
        // Once u.uss is changed, the collect request is answered with the expired-login toast, and
        // collected stays "0".
        u.uss = "stale";
        page.getTitleRightTextView().performClick();
        Driver.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("0", page.collected);
    }
}
