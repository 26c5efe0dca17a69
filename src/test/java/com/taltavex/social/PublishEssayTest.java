/*
 * Drives the essay editor end to end. PhoneGallery serves the photos that photoOnPhone writes,
 * newest first, so the picker can list them. Each hop between screens is made by hand: the test
 * opens the next activity from the intent the previous one started, then delivers that activity's
 * result back to the caller with receiveResult, since Robolectric does not route results between
 * activities. The editor's grid always keeps an add cell after the photos, and the expected counts
 * follow from that. The second test runs the gallery alone in delete mode and checks the list it
 * hands back after a tap.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.taltavex.R;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.activity.GalleryActivity;
import com.taltavex.module.watercircle.activity.PublishWaterEssayActivity;
import com.taltavex.module.watercircle.fragment.WaterCircleFragment;
import com.taltavex.module.watercircle.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Accounts;
import stubs.server.Social;

/**
 * H4 (and H5's delete): the water-circle tab's publish icon opens the editor; the user picks two
 * photos in the photo picker, drops one in the gallery, writes a text and publishes; the essay
 * with its one photo reaches the server and heads the refreshed feed.
 */
public class PublishEssayTest extends SocialTestBase {

    /** A small JPEG on the phone's storage, listed in its media store. */
    static String photoOnPhone(String name) throws Exception {
        // The file goes in the app's external files directory, and its absolute path is what the
        // picker and gallery pass around.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // An 8x8 bitmap compressed as JPEG at quality 90 gives a small but valid image file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Adding to PICTURES lists the file in PhoneGallery; since the provider returns the newest
        // first, b.jpg is listed before a.jpg.
        PhoneGallery.PICTURES.add(file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    @Test
    public void publishAnEssayWithAPickedPhoto() throws Exception {
        // PICTURES is static and outlives a test, so it is emptied before photos are added.
        PhoneGallery.PICTURES.clear();
        // Registers PhoneGallery under the "media" authority, the one MediaStore URIs use, so the
        // picker's query reaches it.
        Robolectric.setupContentProvider(PhoneGallery.class, "media");
        // Both permission names are granted, so the picker can read images whichever one the
        // running API level checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        photoOnPhone("a.jpg");
        photoOnPhone("b.jpg");
        Accounts.Account me = user("13800000031", "小明");

        PhiMainActivity main = logIn(me);
        WaterCircleFragment tab = showTab(main, WaterCircleFragment.class);
        tab.getView().findViewById(R.id.action_bar_right).performClick();
        Intent toPublish = waitForNextScreen(main);
        PublishWaterEssayActivity publish = open(PublishWaterEssayActivity.class, toPublish);

        // the add cell opens the picker; two photos are picked
        RecyclerView grid = publish.findViewById(R.id.rv_pic_publish);
        // With no photos yet, the add cell is the only child.
        waitUntil("the add cell", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent toPicker = waitForNextScreen(publish);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, toPicker);
        GridView photos = picker.findViewById(R.id.grid_photo_picker);
        // Position 0 is the camera cell, so positions 1 and 2 are the two photos.
        waitUntil("the phone's photos", () -> photos.getAdapter().getCount() == 3); // camera + 2
        for (int position : new int[]{1, 2}) {
            // A fresh row view from the adapter is passed with each click, as a real item click
            // would supply one.
            photos.performItemClick(photos.getAdapter().getView(position, null, photos), position, position);
        }
        picker.findViewById(R.id.action_bar_right).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the editor against the intent that
        // opened the picker.
        shadowOf(publish).receiveResult(toPicker, shadowOf(picker).getResultCode(), parceled(shadowOf(picker).getResultIntent()));
        // Two picked photos plus the add cell give 3 items.
        waitUntil("the two photos", () -> grid.getAdapter().getItemCount() == 3); // 2 + add cell

        // the first photo opens in the gallery, where it is deleted
        waitUntil("the photo cells", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        Intent toGallery = waitForNextScreen(publish);
        // The editor opens the gallery in delete mode, shown by "has_delete".
        assertTrue(toGallery.getBooleanExtra("has_delete", false));
        GalleryActivity gallery = open(GalleryActivity.class, parceled(toGallery));
        String deleted = toGallery.getStringArrayListExtra("pic_list").get(0);
        gallery.findViewById(R.id.iv_delete_pic).performClick();
        // Deleting also removes the photo's file from storage.
        assertFalse(new File(deleted).exists());
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After the back key, the gallery's result, with the shortened list, is delivered to the
        // editor.
        shadowOf(publish).receiveResult(toGallery, shadowOf(gallery).getResultCode(), parceled(shadowOf(gallery).getResultIntent()));
        // One photo plus the add cell leaves 2 items.
        assertEquals(2, grid.getAdapter().getItemCount());

        // write and publish
        ((EditText) publish.findViewById(R.id.et_input_publish)).setText("新买的杯子");
        publish.findViewById(R.id.action_bar_right).performClick();
        waitUntil("the publish screen to close", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The user has published nothing else here, so index 0 is the new essay.
        Social.Essay essay = social().essays().get(0);
        assertEquals("新买的杯子", essay.content);
        assertEquals(me.userId, essay.authorId);
        // Only the photo left after the delete is sent.
        assertEquals(1, essay.pics.size());

        // back on the tab the feed is refreshed and shows it
        shadowOf(main).receiveResult(toPublish, Activity.RESULT_OK, null);
        RecyclerView all = WaterCircleFeedTest.feed(tab, 0);
        waitUntil("the new essay in the feed", () -> all.getAdapter().getItemCount() == 1);
    }

    /** H5: after a delete, the tap that closes the editor's gallery hands back the list without the deleted photo. */
    @Test
    public void galleryClosedByATapReturnsTheShortenedList() throws Exception {
        // Both paths are also added to PICTURES as a side effect of photoOnPhone.
        ArrayList<String> pics = new ArrayList<>(List.of(photoOnPhone("a.jpg"), photoOnPhone("b.jpg")));
        GalleryActivity gallery = open(GalleryActivity.class, parceled(new Intent()
                .putStringArrayListExtra("pic_list", pics).putExtra("position", 0).putExtra("has_delete", true)));
        gallery.findViewById(R.id.iv_delete_pic).performClick();
        // A single tap on the page closes the gallery, with the same result as the back key.
        PicturesTest.tap(((ViewPager) gallery.findViewById(R.id.gallery01)).getChildAt(0));
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Deleting position 0 of [a, b] leaves [b], which is the list handed back.
        assertEquals(List.of(pics.get(1)), shadowOf(gallery).getResultIntent().getStringArrayListExtra("pic_list"));
    }
}
