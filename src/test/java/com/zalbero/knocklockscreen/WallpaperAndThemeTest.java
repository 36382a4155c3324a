/*
 * Robolectric tests for the wallpaper and theme pickers. A built-in wallpaper tap stores its
 * android.resource URI and moves the yellow highlight. A gallery pick stores the returned content
 * URI, and a cancel keeps the old value. A theme tap stores the four key images. The expected
 * strings are built from the drawable ids, so they check the exact stored format, not just that
 * something changed.
 */
package com.zalbero.knocklockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalbero.knocklockscreen.zalbero_activities.zalbero_ChangeThemeActivity;
import com.zalbero.knocklockscreen.zalbero_activities.zalbero_ChangeWallpaperActivity;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndThemeTest {

    /**
     * The same prefix as AppPrefs.RESOURCE_URI, written out so the test also pins the stored
     * string format.
     */
    private static final String RESOURCES = "android.resource://com.zalbero.knocklockscreen/";

    private final Application app = RuntimeEnvironment.getApplication();

    private static int highlight(RecyclerView list, int position) {
        // Throws if the position is not laid out, because the holder would be null. It also throws
        // if the background is not a plain ColorDrawable.
        ColorDrawable background = (ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground();
        return background.getColor();
    }

    @Test
    public void tappedWallpaperIsStoredForTheLockScreenAndHighlighted() throws Exception {
        // A stored wallpaper is needed first: getBackgroundUri throws while none is stored, and
        // the preview image loads from it.
        AppPrefs.setWallpaper(RESOURCES + R.drawable.bg_1, app);
        zalbero_ChangeWallpaperActivity screen = Robolectric.buildActivity(zalbero_ChangeWallpaperActivity.class).setup().get();
        assertTrue(LockScreenTest.showsImage(screen.findViewById(R.id.imageView)));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // 14 built-in wallpapers in one horizontal row.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());

        // Position 2 holds bg_3. The looper is idled so the stored value and the list refresh are
        // in place before they are read.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(RESOURCES + R.drawable.bg_3), AppPrefs.getBackgroundUri(app));
        assertEquals(Color.YELLOW, highlight(list, 2));
        // Only the tapped position is yellow; the one beside it is not.
        assertNotEquals(Color.YELLOW, highlight(list, 1));
    }

    @Test
    public void addButtonStoresAPickedGalleryImageAndSaysWhenNoneIsPicked() {
        zalbero_ChangeWallpaperActivity screen = Robolectric.buildActivity(zalbero_ChangeWallpaperActivity.class).setup().get();
        screen.findViewById(R.id.btn_add_img).performClick();
        // The add button starts an ACTION_PICK request for a result; the intent is reused below to
        // answer it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // RESULT_OK stores the returned data URI as its string, with no copy or conversion.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), AppPrefs.getWallpaper(app));
        // A cancelled pick with no data shows a toast and leaves the earlier wallpaper in place.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.not_select_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(picked.toString(), AppPrefs.getWallpaper(app));

        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappedThemeBecomesTheImagesOfTheLockKeys() {
        zalbero_ChangeThemeActivity screen = Robolectric.buildActivity(zalbero_ChangeThemeActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_theme);
        // 18 themes laid out two per row.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Position 1 is the theme of bgc21 to bgc24, which become the images of keys A to D.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(RESOURCES + R.drawable.bgc21, AppPrefs.getButtonAImageUrl(app));
        assertEquals(RESOURCES + R.drawable.bgc22, AppPrefs.getButtonBImageUrl(app));
        assertEquals(RESOURCES + R.drawable.bgc23, AppPrefs.getButtonCImageUrl(app));
        assertEquals(RESOURCES + R.drawable.bgc24, AppPrefs.getButtonDImageUrl(app));

        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
