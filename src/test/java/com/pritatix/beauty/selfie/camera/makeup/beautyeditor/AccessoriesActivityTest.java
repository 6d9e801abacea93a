/*
 * Robolectric tests for AccessoriesActivity. start() opens it on a photo path and waits for the
 * latest dialog to close, after which the static faceLandmarks and rect hold the detected face.
 * Each category click shows the picker, and tapFirstItem taps its first thumbnail. The tests then
 * work out from the landmarks and the face rectangle where the placed StickerImageView must sit
 * and how big its bitmap must be. Other cases cover hair colour, closing and saving a sticker, a
 * photo with no face, and sharing on done.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pritatix.beauty.selfie.camera.makeup.R;
import com.pritatix.beauty.selfie.camera.makeup.TestSupport;
import com.pritatix.beauty.selfie.camera.makeup.beautylib.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesActivityTest {

    /**
     * The activity reads the photo from the imagePath extra. Waiting for the dialog lets the
     * landmark statics be read only after loading has finished.
     */
    private AccessoriesActivity start(String photo) throws Exception {
        Intent intent = new Intent().putExtra("imagePath", photo);
        AccessoriesActivity activity = Robolectric.buildActivity(AccessoriesActivity.class, intent).setup().get();
        TestSupport.waitForDialog();
        return activity;
    }

    private void tapFirstItem(AccessoriesActivity activity) {
        TestSupport.tapFirstItem((RecyclerView) activity.findViewById(R.id.stickersRecyclerView));
    }

    /**
     * Children of stickersView that are not stickers are skipped, so the counts below count placed
     * stickers only.
     */
    private List<StickerImageView> stickers(AccessoriesActivity activity) {
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.stickersView);
        List<StickerImageView> found = new ArrayList<StickerImageView>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof StickerImageView) {
                found.add((StickerImageView) frame.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Landmark i in image pixels. It is read from a static, so it belongs to the last photo the
     * activity processed.
     */
    private static PointF lm(int i) {
        return AccessoriesActivity.faceLandmarks.get(i).getPosition();
    }

    /** Checks the sticker's image top-left is at (x, y) and its bitmap is w by h. */
    private void assertPlaced(String what, StickerImageView sticker, int x, int y, int w, int h) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sticker.getLayoutParams();
        // The margins sit extraPadding before the image, so margin plus padding is the image's own
        // top-left. For example, a margin of 90 with padding 10 puts the image at 100.
        assertEquals(what + " x", x, params.leftMargin + sticker.getPaddingLeft());
        assertEquals(what + " y", y, params.topMargin + sticker.getPaddingTop());
        assertEquals(what + " width", w, sticker.getImageBitmap().getWidth());
        assertEquals(what + " height", h, sticker.getImageBitmap().getHeight());
    }

    private StickerImageView pick(AccessoriesActivity activity, int category) {
        activity.findViewById(category).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.horizontalStickerScrollView).getVisibility());
        tapFirstItem(activity);
        List<StickerImageView> placed = stickers(activity);
        // Exactly one sticker is required after each pick, so a new category must leave no earlier
        // sticker behind.
        assertEquals(1, placed.size());
        return placed.get(0);
    }

    @Test
    public void eachCategoryPlacesItsStickerFromTheFaceLandmarks() throws Exception {
        AccessoriesActivity activity = start(TestSupport.facePhoto());
        assertEquals(68, AccessoriesActivity.faceLandmarks.size());
        Rect face = AccessoriesActivity.rect;
        assertTrue(face.width() > 0);

        // The width is the x distance from landmark 2 to landmark 14, and the height is half of
        // it. The sticker is centred on the midpoint of landmarks 39 and 42, with its top h/2
        // above landmark 36. For example, w = 200 gives h = 100 and a top 50 px above landmark 36.
        int w = (int) (lm(14).x - lm(2).x);
        int h = w / 2;
        assertPlaced("goggles", pick(activity, R.id.gogglesLayout),
                (int) ((lm(39).x + lm(42).x) / 2 - w / 2), (int) (lm(36).y - h / 2), w, h);

        // Hair is a square twice the face width, centred on the face and raised by two thirds of
        // the face height. A face 100 wide and 120 high at (50, 80) gives a 200 by 200 sticker at
        // (0, 0).
        w = 2 * face.width();
        assertPlaced("hair", pick(activity, R.id.hairLayout), face.left + face.width() / 2 - w / 2,
                (int) (face.top - face.height() / 1.5f), w, w);

        // Hairband and crown share one size and place: 1.2 face widths wide and 17/40 of that
        // high, shifted left by w/8 and sitting just above the face. A 100 px face gives 120 by 51
        // at face.left - 15, with the top 51 px above face.top.
        w = (int) (face.width() * 1.2f);
        h = w * 17 / 40;
        int x = (int) (face.left - w / 8.0f);
        assertPlaced("hairband", pick(activity, R.id.hairbandLayout), x, face.top - h, w, h);
        assertPlaced("crown", pick(activity, R.id.crownLayout), x, face.top - h, w, h);

        w = (int) (lm(14).x - lm(2).x);
        // The necklace is as wide as the landmark 2 to 14 span and 7/5 as high. It starts at
        // landmark 2's x and h/2.5 below that landmark's truncated y, so w = 100 gives h = 140 and
        // an offset of 56 px.
        h = w * 7 / 5;
        assertPlaced("necklace", pick(activity, R.id.necklaceLayout), (int) lm(2).x,
                (int) ((int) lm(2).y + h / 2.5f), w, h);

        activity.findViewById(R.id.earLayout).performClick();
        tapFirstItem(activity);
        List<StickerImageView> ears = stickers(activity);
        // The ear category places two stickers, read here in child order: the left one on landmark
        // 2 and the right one on landmark 14.
        assertEquals(2, ears.size());
        h = (int) (lm(3).y - lm(2).y);
        w = (int) (h * 0.714285714f);
        assertPlaced("left ear", ears.get(0), (int) (lm(2).x - w / 2), (int) ((int) lm(2).y - h / 3.5f), w, h);
        // The left ear is raised by h/3.5 in float and the right by integer h/3, so h = 70 lifts
        // them by 20 and 23 px.
        assertPlaced("right ear", ears.get(1), (int) (lm(14).x - w / 2), (int) lm(14).y - h / 3, w, h);
    }

    @Test
    public void hairColourNeedsAPatternAndCloseAndSaveEndTheSticker() throws Exception {
        AccessoriesActivity activity = start(TestSupport.facePhoto());
        activity.findViewById(R.id.hairLayout).performClick();
        // Colouring before any hair pattern is placed only shows a toast, so the hair sticker must
        // exist first.
        activity.findViewById(R.id.HairColorLayout).performClick();
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());

        tapFirstItem(activity);
        StickerImageView hair = stickers(activity).get(0);
        Bitmap pattern = hair.getImageBitmap();
        activity.findViewById(R.id.HairColorLayout).performClick();
        tapFirstItem(activity);
        // A colour tap swaps the bitmap of the same hair sticker instead of adding another view.
        assertEquals(hair, stickers(activity).get(0));
        assertNotSame(pattern, hair.getImageBitmap());

        // Close removes the sticker and hides the picker bar.
        activity.findViewById(R.id.closeSticker).performClick();
        assertEquals(0, stickers(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());

        ImageView photo = (ImageView) activity.findViewById(R.id.sourceImageView);
        Bitmap before = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        pick(activity, R.id.gogglesLayout);
        // Save draws the sticker into the photo: the shown bitmap changes but keeps the photo's
        // size, and no sticker view is left.
        activity.findViewById(R.id.saveSticker).performClick();
        Bitmap saved = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertFalse(saved.sameAs(before));
        assertEquals(before.getWidth(), saved.getWidth());
        assertEquals(before.getHeight(), saved.getHeight());
        assertEquals(0, stickers(activity).size());
    }

    @Test
    public void categoryOnAPhotoWithNoFaceSaysSo() throws Exception {
        AccessoriesActivity activity = start(TestSupport.plainPhoto(400, 300));
        // Toasts raised while loading are cleared, so the check sees only the one from the click.
        ShadowToast.reset();
        // A gradient of 400 by 300 holds no face, so the click is refused and the picker stays
        // hidden.
        activity.findViewById(R.id.gogglesLayout).performClick();
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void doneSharesTheFlattenedPhoto() throws Exception {
        AccessoriesActivity activity = start(TestSupport.facePhoto());
        pick(activity, R.id.gogglesLayout);
        activity.findViewById(R.id.accessoriesDone).performClick();
        // The shared-file check is the helper that the shapes test also uses.
        ShapesActivityTest.assertSharedPng(activity);
    }
}
