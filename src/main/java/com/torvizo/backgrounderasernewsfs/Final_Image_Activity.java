package com.torvizo.backgrounderasernewsfs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the erased picture from ImageDemo over the layout's plain background. */
public class Final_Image_Activity extends Activity {

		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setContentView(R.layout.final_image_layout);

			// ImageDemo puts the path of the erased picture's PNG file here.
			Bitmap bmp=BitmapFactory.decodeFile(getIntent().getStringExtra("bit"));

			ImageView iv=findViewById(R.id.multiTouchView1);
			iv.setImageBitmap(bmp);
		}
}
