/*
 * Lets the user erase parts of an image and passes the result on. onCreate decodes the file named
 * by the intent extra "data" into FinalBmp and then builds a ScratchView, whose init wraps that
 * bitmap, so FinalBmp must be set first. Each touch extends one accumulated path, and every draw
 * repaints the image offscreen and clears pixels along that path. A click shows the interstitial
 * if it has loaded, saves a snapshot of the view as a cache PNG and starts Final_Image_Activity
 * with its path under "bit".
 */
package com.torvizo.backgrounderasernewsfs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDemo extends Activity {

		ScratchView scview;
		LinearLayout llEraseView;
		/**
		 * Decoded source image; ScratchView.init and ResetView both wrap it, so it must be
		 * non-null before the view is built.
		 */
		Bitmap FinalBmp;
		Drawable surfaceDrawable;
		private InterstitialAd interstitial;
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.erase_layout);
			
			
			// Loading finishes asynchronously; displayInterstitial shows the ad only once isLoaded
			// reports true.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			
			
			
			Intent i=getIntent();
			Bundle data = i.getExtras();
			 // The intent must name a decodable image file under "data"; a missing extra or
			 // an undecodable file leaves FinalBmp null, and the copy below throws.
			 FinalBmp = BitmapFactory.decodeFile(data.getString("data"));
			FinalBmp=FinalBmp.copy(Bitmap.Config.ARGB_8888, true);
		
			
			llEraseView=findViewById(R.id.llEraseView);
		
			// Created only after FinalBmp is decoded, because its constructor reads that field
			// through init.
			scview=new ScratchView(getBaseContext());
			llEraseView.addView(scview);
			
			
			
			ImageView btnAddBackGround=findViewById(R.id.btnAddBackGround);
			btnAddBackGround.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 displayInterstitial();
					
					
					
				        Bitmap b = scview.getBitmap();
				        // A photo's PNG can be larger than an intent may carry, so it goes
				        // through a file and the intent carries its path.
				        File file = new File(getCacheDir(), "bit.png");
				        try (FileOutputStream out = new FileOutputStream(file)) {
				        	b.compress(Bitmap.CompressFormat.PNG, 100, out);
				        } catch (IOException e) {
				        	// A write failure ends the click without starting the next activity.
				        	return;
				        }
				        
				        Intent i =new Intent(getBaseContext(),Final_Image_Activity.class);
				        i.putExtra("bit", file.getPath());
				        startActivity(i);
					
				}
			});
			
			

		
			
		}


		/**
		 * Inner rather than static, so init and ResetView can read the activity's FinalBmp and
		 * surfaceDrawable.
		 */
		public class ScratchView extends View {
		    private Drawable mScratchSurface;

		    /**
		     * Holds every stroke since the last ResetView.
		     */
		    private final Path mNullPath = new Path();
		    private final Paint mNullPaint = new Paint();

		    private Canvas mFillCanvas;
		    private Bitmap mFillCache;

		    private final RectF mPathBounds = new RectF();
		    private float mViewArea = 0;

		    private final PathMeasure measure = new PathMeasure();

		    private OnScratchCallback mScratchCallback = null;

		    public ScratchView(Context context) {
		        super(context);
		        init();
		    }

		    public ScratchView(Context context, AttributeSet attrs) {
		        super(context, attrs);
		        init();
		    }

		    public ScratchView(Context context, AttributeSet attrs, int defStyle) {
		        super(context, attrs, defStyle);
		        init();
		    }

		 
		    /**
		     * Round caps and joins at width 32 make a tap or a turn erase a round patch.
		     */
		    private void init() {
		        setFocusableInTouchMode(true);

		        // Paint that clears pixels along the touch path
		        mNullPaint.setColor(Color.TRANSPARENT);
		        mNullPaint.setStyle(Paint.Style.STROKE);
		        mNullPaint.setStrokeWidth(32);
		        mNullPaint.setStrokeCap(Paint.Cap.ROUND);
		        mNullPaint.setStrokeJoin(Paint.Join.ROUND);
		        mNullPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		        
		      
		         surfaceDrawable = new BitmapDrawable(getResources(), FinalBmp);

		        setScratchSurfaceDrawable(surfaceDrawable);
		        
		    }

		    /**
		     * Restores the untouched image by wrapping FinalBmp again and emptying the path.
		     */
		    public void ResetView(){
		    	 surfaceDrawable = new BitmapDrawable(getResources(), FinalBmp);
		    	 mNullPath.reset();

			        setScratchSurfaceDrawable(surfaceDrawable);
		    }
		    
		    public void setScratchSurfaceDrawable(Drawable scratchSurface) {
		        if (scratchSurface == null) {
		            throw new NullPointerException("Scratch Surface can not be null");
		        }
		        mScratchSurface = scratchSurface;
		        mScratchSurface.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

		        // Before layout the width and height are 0, so the extra 0.1 keeps the divisor in
		        // onTouchEvent non-zero until onSizeChanged sets w*h.
		        mViewArea = getWidth() * getHeight()+0.1f;
		        postInvalidate();
		    }


		    public float getScratchWidth() {
		        return mNullPaint.getStrokeWidth();
		    }

		    public void setScratchWidth(float width) {
		        mNullPaint.setStrokeWidth(width);
		    }

		    public void setOnScratchCallback(OnScratchCallback callback) {
		        mScratchCallback = callback;
		    }

		    @Override
		    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		        super.onSizeChanged(w, h, oldw, oldh);
		        final Drawable surface = mScratchSurface;
		        if (surface != null) {
		            surface.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
		        }
		        mViewArea = w * h;
		    
		        // The old cache is recycled so its pixel memory is freed at once; the null check
		        // skips this on the first size change.
		        if (mFillCanvas != null){
		            mFillCache.recycle();
		        }

		        mFillCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		        mFillCanvas = new Canvas(mFillCache);
		    
		    }

		   
		    @Override
		    public boolean onTouchEvent(MotionEvent ev) {

		        // Down starts a subpath with a zero-length line so a lone tap still erases a dot;
		        // other actions add nothing but still redraw.
		        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
		            mNullPath.moveTo(ev.getX(), ev.getY());
		            mNullPath.lineTo(ev.getX(), ev.getY());
		        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
		            mNullPath.lineTo(ev.getX(), ev.getY());

		        }

		        OnScratchCallback callback = mScratchCallback;

		        if (callback != null) {
		            mNullPath.computeBounds(mPathBounds, false);

		            final float pathArea = mPathBounds.width() * mPathBounds.height();

		            measure.setPath(mNullPath, false);

		            // Example: a 1000x500 view with path bounds 100x50 gives 5000/500000 = 0.01; a
		            // path 200 long at width 32 gives 6400/5000 = 1.28. Zero-area bounds, as from
		            // a tap, make the second value NaN or infinite.
		            callback.onScratch(pathArea / mViewArea, (measure.getLength() * mNullPaint.getStrokeWidth()) / pathArea);
		        }

		        postInvalidate();

		        return true;
		    }
		    public Bitmap getBitmap()
		    {
		        // Disabling the cache releases it, so the createBitmap result is taken before that
		        // call.
		        this.setDrawingCacheEnabled(true);

		        this.buildDrawingCache();

		        Bitmap bmp = Bitmap.createBitmap(this.getDrawingCache());

		        this.setDrawingCacheEnabled(false);
		        
		        return bmp;
		    }
		    
		    @Override
		    protected void onDraw(Canvas canvas) {
		        super.onDraw(canvas);

		        // The cache is wiped each frame and the whole path erased again, so the output
		        // depends only on the surface and the path.
		        mFillCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		 
		        final Drawable surface = mScratchSurface;
		        if (surface != null) {
		            surface.draw(mFillCanvas);
		        }

		        mFillCanvas.drawPath(mNullPath, mNullPaint);

		        canvas.drawBitmap(mFillCache, 0, 0, null);
		    }
		}
		
		/**
		 * Does nothing while the ad is still loading, so early clicks proceed without one.
		 */
		public void displayInterstitial() {
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
		 }
}
