package standin;

import static standin.Driver.until;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.base.util.Md5Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the tests share. */
public class Steps {

    /** A new user with a session on the server, signed in on this device as the sign-in screen leaves it. */
    public static Data.User signIn(StandInServer server) {
        String phone = String.format("1370%07d", server.data.users.size() + 1);
        Data.User u = server.data.newUser(phone, Md5Util.MD5("secret1"));
        server.data.signIn(u);
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_id", u.id).putString("uss", u.uss).commit();
        return u;
    }

    /** The text of the TextView id in root, a screen or a view. */
    public static String text(Object root, int id) {
        View v = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Clicks the view id of the screen and waits for the toast it brings, from the screen or the server. */
    public static void clickForToast(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
