/*
 * Draws a framed two-direction progress bar from a signed float. Positive progress fills from the
 * left in blue with the outgoing bitmap at the fill's end. Negative progress fills from the right
 * in orange with the incoming bitmap at its start. Each bitmap is drawn only if it decoded, and
 * its x is clamped to keep it inside the view. setProgress invalidates the view to trigger a
 * repaint.
 */
package com.taldavik.wxlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taldavik.resource.DrawableIds;

public class MerchantProgressView extends View{
	private Bitmap transportOutBitmap;
	private Bitmap transportInBitmap;
	
	private int strokeWidth = 4;
	/**
	 * Starts at 50, so before any setProgress the left half is filled in blue.
	 */
	private float progress = 50;
	private Paint paint = new Paint();
	public MerchantProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		transportOutBitmap = BitmapFactory.decodeResource(res, DrawableIds.transport_out);
		transportInBitmap = BitmapFactory.decodeResource(res, DrawableIds.transport_in);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// 小于0带表往资源地运输
		paint.setColor(0xffff99ff);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		
		paint.setStyle(Paint.Style.FILL);
		if(progress>0){//资源运出
			paint.setColor(0xff0099ff);
			canvas.drawRect(strokeWidth, strokeWidth
					, this.getWidth()*progress/100 - strokeWidth
					, this.getHeight() - strokeWidth, paint);
			if(transportOutBitmap!=null)
			{
				// With width 200, progress 10 and a 40-pixel bitmap, x = 20 - 40 = -20, which is
				// clamped to 0. Progress 100 gives x = 160, which stays because 200 - 160 = 40.
				int x = (int) (this.getWidth()*progress/100 - transportOutBitmap.getWidth());
				//边界处理
				if(x<0)
					x=0;
				if(this.getWidth() - x < transportOutBitmap.getWidth())
					x=this.getWidth() - transportOutBitmap.getWidth(); 
				canvas.drawBitmap(transportOutBitmap, x, (this.getHeight()-transportOutBitmap.getHeight())/2, paint);
			}
		}else if(progress<0){//资源运入
			paint.setColor(0xffff9900);
			canvas.drawRect(
					strokeWidth + this.getWidth()*(100+progress)/100 , strokeWidth
					, this.getWidth() - strokeWidth
					, this.getHeight() - strokeWidth, paint);
			
			if(transportInBitmap!=null)
			{
				// The bitmap's left edge starts at the fill's left edge. With width 200 and
				// progress -5, x = 190, and since 200 - 190 = 10 < 40, x moves to 160.
				int x = (int) (this.getWidth()*(100+progress)/100);
				//边界处理
				if(x<0)
					x=0;
				if(this.getWidth() - x < transportInBitmap.getWidth())
					x=this.getWidth() - transportInBitmap.getWidth(); 
				canvas.drawBitmap(transportInBitmap, x, (this.getHeight()-transportInBitmap.getHeight())/2, paint);
			}
		}
		
		super.onDraw(canvas);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		this.invalidate();
	}
}
