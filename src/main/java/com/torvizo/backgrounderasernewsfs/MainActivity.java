package com.torvizo.backgrounderasernewsfs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The launcher: picks a picture from the gallery and opens it in ImageDemo. */
public class MainActivity extends Activity {

		private static final int PICK_IMAGE = 1;

		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main);

			findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i=new Intent(Intent.ACTION_GET_CONTENT);
					i.setType("image/*");
					startActivityForResult(i, PICK_IMAGE);
				}
			});
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A cancelled pick leaves the user here.
			if (resultCode != RESULT_OK || data == null) {
				return;
			}
			// A photo can be larger than an intent may carry, so it goes through a file.
			File picture = new File(getCacheDir(), "picture");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					FileOutputStream out = new FileOutputStream(picture)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				// An unreadable picture leaves the user here too.
				return;
			}
			Intent i=new Intent(this, ImageDemo.class);
			// ImageDemo reads the picture's file under "data".
			i.putExtra("data", picture.getPath());
			startActivity(i);
		}
}
