import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.host.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the stand-in backend and MainActivity, pointed at each other by the setting
 * HttpUtil.SERVER_PROPERTY, and prints what the main game screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ScreenExample {

    @Test
    public void showMainGameScreen() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, backend.getUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.recyclerViewMenu);
        RecyclerView content = activity.findViewById(R.id.recyclerContent);
        ViewGroup banner = activity.findViewById(R.id.banner);
        BackendStandIn.awaitMain(() -> !text(activity, R.id.tvUserName).isEmpty() && menu.getVisibility() == View.VISIBLE && menu.getChildCount() > 0
                && banner.getChildCount() > 1 && backend.requests("/api/marquee") > 0
                && ((TextView) activity.findViewById(R.id.systemMsg)).getText().toString().contains("bonus"));
        System.out.println("Backend stand-in: " + backend.getUrl());
        System.out.println("User:    " + text(activity, R.id.tvUserName));
        System.out.println("Balance: " + text(activity, R.id.tvMoneyBalance));
        System.out.println("Banner:  " + (banner.getChildCount() - 1) + " images");
        System.out.println("Notice:  " + text(activity, R.id.systemMsg));
        System.out.println("Buttons: " + text(activity, R.id.tvCharge) + " | " + text(activity, R.id.tvMoneyWithDraw) + " | "
                + text(activity, R.id.tvBaobiao) + " | " + text(activity, R.id.tvMore) + " | " + text(activity, R.id.tvYiJianGuiJi));
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView entry = (TextView) menu.getChildAt(i);
            System.out.println("Menu:    " + entry.getText() + (entry.isSelected() ? "  (checked)" : ""));
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView name = content.getChildAt(i).findViewById(R.id.tvSectionName);
            TextView games = content.getChildAt(i).findViewById(R.id.tvGames);
            System.out.println("Section: " + name.getText() + ": " + games.getText().toString().replace('\n', ','));
        }
        backend.stop();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
