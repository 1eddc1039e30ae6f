/*
 * Drives ImageDemo under Robolectric on a 40×30 solid red PNG and checks, through rendered pixels,
 * that the picture fills the erase view and that touch strokes clear pixels at the set width. It
 * also checks the ratios the scratch callback reports, that ResetView redraws from FinalBmp, and
 * that the add-background button hands the erased picture to Final_Image_Activity. Each test gets
 * a fresh activity from the @Before method and reads results only by drawing views into bitmaps.
 */
package com.torvizo.backgrounderasernewsfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageDemoTest {
    private ImageDemo demo;
    private ImageDemo.ScratchView view;

    @Before
    public void openRedPicture() throws IOException {
        // Solid red makes any surviving pixel exactly Color.RED and any erased one alpha 0, so
        // assertions need no tolerance.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = File.createTempFile("red", ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // The path goes under "data", the same key MainActivity uses, so ImageDemo opens it as it
        // would a gallery pick.
        demo = Robolectric.buildActivity(ImageDemo.class,
                new Intent().putExtra("data", file.getPath())).setup().get();
        view = demo.scview;
    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw.
     */
    static Bitmap render(View v) {
        Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shown));
        return shown;
    }

    /**
     * Coordinates are local to the erase view because the events go straight to it. No UP follows,
     * so the touch is left open after the MOVE.
     */
    private void stroke(float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void opensThePictureInTheEraseView() {
        assertSame(view, ((ViewGroup) demo.findViewById(R.id.llEraseView)).getChildAt(0));
        // Passes only if the erase view was sized to the screen, not the 40×30 picture; the corner
        // checks below then show the picture is stretched across the whole view.
        assertTrue(view.getHeight() > 250);
        Bitmap shown = render(view);
        assertEquals(Color.RED, shown.getPixel(1, 1));
        assertEquals(Color.RED, shown.getPixel(view.getWidth() - 2, view.getHeight() - 2));
    }

    @Test
    public void aStrokeClearsThePixelsUnderItAtTheSetWidth() {
        view.setScratchWidth(40);
        stroke(40, 100, 200, 100);
        Bitmap shown = render(view);
        // With width 40 the stroke along y=100 clears 20 px each side: y=117 (17 off) is clear and
        // y=123 (23 off) stays red. Before the start point, x=24 (16 off) is clear and x=16 (24
        // off) is not.
        assertEquals(0, Color.alpha(shown.getPixel(120, 100)));
        assertEquals(0, Color.alpha(shown.getPixel(120, 117)));
        assertEquals(0, Color.alpha(shown.getPixel(24, 100)));
        assertEquals(Color.RED, shown.getPixel(120, 123));
        assertEquals(Color.RED, shown.getPixel(16, 100));
        assertEquals(Color.RED, shown.getPixel(120, 200));
    }

    @Test
    public void theCallbackGetsTheRatiosOfEveryTouch() {
        final List<float[]> calls = new ArrayList<>();
        view.setOnScratchCallback((scratched, length) -> calls.add(new float[] {scratched, length}));
        stroke(10, 20, 110, 70);
        assertEquals(2, calls.size());
        // The DOWN alone has zero-area bounds.
        assertEquals(0f, calls.get(0)[0], 0f);
        assertTrue(Float.isNaN(calls.get(0)[1]));
        // The stroke from (10,20) to (110,70) spans a 100×50 box, 5000 px², so the first value is
        // 5000 over the view's area.
        assertEquals(5000f / (view.getWidth() * view.getHeight()), calls.get(1)[0], 1e-7);
        // Worked value: hypot(100,50) ≈ 111.80, times 32 ≈ 3577.7, over 5000 ≈ 0.7155.
        assertEquals(Math.hypot(100, 50) * 32 / 5000, calls.get(1)[1], 1e-4);
    }

    @Test
    public void resetViewShowsThePictureAgain() {
        // A 10×10 blue bitmap gives a pixel well inside the view only if ResetView scales FinalBmp
        // up to fill it.
        demo.FinalBmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        demo.FinalBmp.eraseColor(Color.BLUE);
        view.ResetView();
        assertEquals(Color.BLUE, render(view).getPixel(100, 100));
    }

    @Test
    public void addBackgroundShowsTheErasedPictureOnTheFinalScreen() {
        // Erases the same band as the width test, so (120,100) should arrive transparent and
        // (120,200) red.
        stroke(40, 100, 200, 100);
        demo.findViewById(R.id.btnAddBackGround).performClick();
        Intent started = shadowOf(demo).getNextStartedActivity();
        assertEquals(Final_Image_Activity.class.getName(), started.getComponent().getClassName());

        Final_Image_Activity end = Robolectric.buildActivity(Final_Image_Activity.class, started).setup().get();
        ImageView picture = end.findViewById(R.id.multiTouchView1);
        Bitmap sent = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals(view.getWidth(), sent.getWidth());
        assertEquals(0, Color.alpha(sent.getPixel(120, 100)));
        assertEquals(Color.RED, sent.getPixel(120, 200));

        View root = end.findViewById(R.id.RMain);
        float[] at = {120, 100, 120, 200};
        // Maps bitmap pixels to where the final ImageView draws them, so the rendered root is
        // checked at those spots: the background color through the erased hole, red elsewhere.
        picture.getImageMatrix().mapPoints(at);
        Bitmap shown = render(root);
        assertEquals(((ColorDrawable) root.getBackground()).getColor(), shown.getPixel((int) at[0], (int) at[1]));
        assertEquals(Color.RED, shown.getPixel((int) at[2], (int) at[3]));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFullScreenPhotoReachesTheFinalScreenThroughASmallIntent() {
        // At 360×640 dp and xxhdpi (3×) the screen is 1080×1920 px. Seeded random opaque colors
        // make the picture repeatable yet nearly incompressible.
        int[] noise = new int[1080 * 1920];
        Random random = new Random(1);
        for (int p = 0; p < noise.length; p++) {
            noise[p] = 0xFF000000 | random.nextInt(0x1000000);
        }
        demo.FinalBmp = Bitmap.createBitmap(noise, 1080, 1920, Bitmap.Config.ARGB_8888);
        view.ResetView();
        demo.findViewById(R.id.btnAddBackGround).performClick();
        Intent started = shadowOf(demo).getNextStartedActivity();
        // Binder carries at most 1 MB per transaction.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Raw pixels here are 1080×1920×4 ≈ 8.3 MB, so a passing size shows the intent carries a
        // reference, not the image.
        assertTrue(parcel.dataSize() < 1024 * 1024);

        Final_Image_Activity end = Robolectric.buildActivity(Final_Image_Activity.class, started).setup().get();
        Bitmap sent = ((BitmapDrawable) ((ImageView) end.findViewById(R.id.multiTouchView1)).getDrawable()).getBitmap();
        // sameAs needs equal size and pixels, so the file round trip must be lossless.
        assertTrue(render(view).sameAs(sent));
    }
}
