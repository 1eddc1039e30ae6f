package com.torvizo.backgrounderasernewsfs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a user would, on the picture that -Dpicture names:
 * launcher, gallery pick, a finger dragged across the picture, then the final screen. It only
 * plays the host and the finger, and saves a PNG of each screen under target/. Run it by name:
 * mvn test -Dtest=AppRun -Dpicture=photo.png
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(main, "1-launcher");

        main.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Uri picture = Uri.fromFile(new File(System.getProperty("picture")));
        shadowOf(main.getContentResolver()).registerInputStream(picture, new FileInputStream(picture.getPath()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        ImageDemo demo = Robolectric.buildActivity(ImageDemo.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int[] at = new int[2];
        demo.scview.getLocationInWindow(at);
        float y = at[1] + demo.scview.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        demo.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 20, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = at[0] + 20 + step * (demo.scview.getWidth() - 40) / 10f;
            demo.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        save(demo, "2-erase");

        demo.findViewById(R.id.btnAddBackGround).performClick();
        Final_Image_Activity end = Robolectric.buildActivity(Final_Image_Activity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        save(end, "3-final");
    }

    private static void save(Activity screen, String name) throws IOException {
        Bitmap shot = ImageDemoTest.render(screen.getWindow().getDecorView());
        File out = new File("target", name + ".png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
