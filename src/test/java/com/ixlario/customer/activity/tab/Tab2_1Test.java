/*
 * Exercises the discover tab, Tab2_1, where a signed-in user rates a deck of nine images with like
 * and unlike until three remain, after which recommended designers appear as avatars. Helpers open
 * the tab through MainActivity's tab bar and wait until the remaining count in sizeText and the
 * photo stack agree. Clicks are made with a pause that clears the tab's double-click filter. The
 * tests cover rating down to the designers, starting a new session, taps made before the images
 * load, and a signed-out user.
 */
package com.ixlario.customer.activity.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.SignActivity;
import com.ixlario.customer.activity.finddesigner.DesignerDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Driver;
import standin.Steps;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Tab2_1Test {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because Steps.signIn needs the server.
        server = StandInServer.shared();
    }

    /** The discover tab of a new main screen, opened from the tab bar, with its first images loaded. */
    private static Tab2_1 openDiscover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_layout2).performClick();
        // Index 1 of the tab manager is the fragment behind tab_layout2, the tab just clicked.
        return (Tab2_1) main.getTabManager().getFragmentFromIndex(1);
    }

    private static void waitForImages(final Tab2_1 tab, final String left) {
        // Both waits are needed, since sizeText can show the new count before the stack holds the
        // matching images. For example, with tab.images empty and left at 8, the stack must hold 1
        // + 0 + 9 - 8 = 2 items.
        Driver.until(() -> left.equals(tab.sizeText.getText().toString()), 10000);
        // the photo stack holds its placeholder and every image dealt so far
        Driver.until(() -> tab.photoStackItems.size() == 1 + tab.images.size() + 9 - Integer.parseInt(left), 10000);
    }

    /** Clicks a view of the tab, past the tab's 500 ms double-click filter. */
    private static void click(Tab2_1 tab, int id) {
        // Idling before the click rather than after spaces every click from the previous one, even
        // when that one came from another helper or another test.
        Driver.idle(550);
        tab.getView().findViewById(id).performClick();
    }

    @Test
    public void signedInUserRatesImagesDownToTheRecommendedDesigners() {
        Steps.signIn(server);
        Tab2_1 tab = openDiscover();
        waitForImages(tab, "9");
        for (int left = 8; left >= 3; left--) {
            // left counts down from 8 to 3, giving like on even values and unlike on odd ones.
            // That makes six ratings: 8, 6 and 4 liked, and 7, 5 and 3 unliked.
            click(tab, left % 2 == 0 ? R.id.t_found1_like : R.id.t_found1_unlike);
            waitForImages(tab, String.valueOf(left));
        }
        // three left: the designers of the liked images come round the user's avatar
        Driver.until(() -> !tab.designers.isEmpty(), 10000);
        assertEquals(View.VISIBLE, tab.designerListLayout.getVisibility());
        assertEquals("推荐设计师", tab.titleText.getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.t_CircleImageView02).getVisibility());
        click(tab, R.id.t_CircleImageView02);
        // nextStarted gives the intent of the latest started activity, and its user_id must be the
        // first designer's id as a string.
        Intent designer = Driver.nextStarted();
        assertEquals(DesignerDetailsActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("" + tab.designers.get(0).getUser_id(), designer.getStringExtra("user_id"));
        // Opening the designer page and waiting for its title shows that the intent carries enough
        // for that page to load.
        BaseActivity page = (BaseActivity) new Driver().open(designer);
        Driver.until(() -> page.getTitleText().getText().length() > 0, 10000);

        // leaving the tab and coming back hides the avatars until the designers come again
        tab.getActivity().findViewById(R.id.tab_layout1).performClick();
        tab.getActivity().findViewById(R.id.tab_layout2).performClick();
        assertEquals(View.GONE, tab.getView().findViewById(R.id.t_CircleImageView02).getVisibility());
        Driver.until(() -> !tab.designers.isEmpty(), 10000);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.t_CircleImageView02).getVisibility());

        // coming back later shows the same result
        Tab2_1 again = openDiscover();
        Driver.until(() -> again.designers.size() == tab.designers.size(), 10000);
        assertEquals(View.VISIBLE, again.designerListLayout.getVisibility());
    }

    @Test
    public void startAgainBeginsANewSessionWhoseDesignersAloneShow() {
        Steps.signIn(server);
        Tab2_1 tab = openDiscover();
        waitForImages(tab, "9");
        for (int left = 8; left >= 3; left--) { // six liked images: most often two or three designers
            click(tab, R.id.t_found1_like);
            waitForImages(tab, String.valueOf(left));
        }
        Driver.until(() -> !tab.designers.isEmpty(), 10000);
        // opNo identifies the rating session, and t_found_bigan must replace it while dealing nine
        // fresh images.
        String first = tab.opNo;
        click(tab, R.id.t_found_bigan);
        waitForImages(tab, "9");
        assertNotEquals(first, tab.opNo);
        // After the restart the designer layout shows again and the title goes back to the
        // discover title.
        assertEquals(View.VISIBLE, tab.designerLayout.getVisibility());
        assertEquals("发现", tab.titleText.getText().toString());

        click(tab, R.id.t_found1_like);
        waitForImages(tab, "8");
        click(tab, R.id.t_found_to2);
        // One like in the new session, followed by t_found_to2, must give exactly one designer and
        // one avatar. The first session's designers are therefore not carried over.
        Driver.until(() -> tab.designers.size() == 1 && tab.designerListLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.t_CircleImageView02).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.t_CircleImageView03).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.t_CircleImageView07).getVisibility());
        click(tab, R.id.t_CircleImageView02);
        assertEquals("" + tab.designers.get(0).getUser_id(), Driver.nextStarted().getStringExtra("user_id"));
    }

    @Test
    public void rateTapsBeforeTheImagesComeAreIgnored() throws Exception {
        Steps.signIn(server);
        Driver.idle(550); // past the double-click filter of an earlier tap
        Tab2_1 tab = openDiscover();
        // This first tap lands before any images are in. The test passes only if the tab still
        // deals its full nine afterwards, with neither early tap having used one up.
        tab.getView().findViewById(R.id.t_found1_like).performClick();
        Thread.sleep(550); // past the double-click filter, with the server's images not yet handed in
        tab.getView().findViewById(R.id.t_found1_unlike).performClick();
        waitForImages(tab, "9");
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        Tab2_1 tab = openDiscover();
        assertFalse(tab.isHidden());
        // With no signed-in user, opening the tab at once starts SignActivity, and sizeText stays
        // empty because no images are dealt.
        Intent next = Driver.nextStarted();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tab.sizeText.getText().toString().isEmpty());
    }
}
