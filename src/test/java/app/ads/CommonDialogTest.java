package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private CommonDialog show(CommonDialog.Builder builder) {
        CommonDialog dialog = builder.create();
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    private void click(CommonDialog dialog, int id) {
        dialog.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void confirmButtonRunsItsListenerAndDismisses() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.params.title = "Mobile network";
        builder.params.message = "Play on mobile data?";
        builder.params.leftText = "Cancel";
        builder.params.rightText = "Play";
        builder.params.leftListener = v -> clicks.add("left");
        builder.params.rightListener = v -> clicks.add("right");
        CommonDialog dialog = show(builder);

        View content = dialog.getContentView();
        assertTrue(dialog.isShowing());
        assertEquals("Mobile network", ((TextView) content.findViewById(R.id.common_dialog_title_tv)).getText().toString());
        assertEquals("Play", ((TextView) content.findViewById(R.id.common_dialog_right_btn)).getText().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.common_dialog_double_operation_layout).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.common_dialog_single_operation_layout).getVisibility());

        click(dialog, R.id.common_dialog_right_btn);

        assertEquals(List.of("right"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void centerListenerShowsOneButtonAndNoTitleHidesTheTitle() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.params.message = "Downloading";
        builder.params.centerText = "OK";
        builder.params.centerListener = v -> clicks.add("center");
        CommonDialog dialog = show(builder);

        View content = dialog.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.common_dialog_title_layout).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.common_dialog_double_operation_layout).getVisibility());

        click(dialog, R.id.common_dialog_center_btn);

        assertEquals(List.of("center"), clicks);
        assertFalse(dialog.isShowing());
    }
}
