/*
 * Checks MainActivity's gallery flow: the button's pick intent, copying a picked picture's bytes
 * to a file whose path goes to ImageDemo, and staying put when the pick is cancelled. Robolectric
 * shadows stand in for the gallery and content resolver.
 */
package com.torvizo.backgrounderasernewsfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private Intent pick;

    @Before
    public void pressGallery() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnGallery).performClick();
        // Every test starts from this captured pick intent and answers it through receiveResult.
        pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void aPickedPictureOpensTheEraseScreenWithItsBytes() throws IOException {
        Uri picture = Uri.parse("content://media/picture/1");
        // A photo's size, more than Binder carries in one transaction (1 MB).
        byte[] bytes = new byte[3 * 1024 * 1024];
        // A nonzero last byte makes a copy that stops early or pads with zeros fail the byte
        // comparison.
        bytes[bytes.length - 1] = 7;
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent erase = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDemo.class.getName(), erase.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        erase.writeToParcel(parcel, 0);
        // A small parcel plus the exact byte match shows the 3 MB picture travelled by path, not
        // in the intent.
        assertTrue(parcel.dataSize() < 1024 * 1024);
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(erase.getStringExtra("data"))));
    }

    @Test
    public void aCancelledPickStaysOnTheLauncher() {
        // Null data with RESULT_CANCELED hits the early return; not finishing means the launcher
        // stays open.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
