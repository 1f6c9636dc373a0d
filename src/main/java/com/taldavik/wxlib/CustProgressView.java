/*
 * Draws a framed horizontal bar whose signed progress value picks the direction. A positive value
 * fills from the left in blue and puts the outgoing bitmap at the fill's right end. A negative
 * value fills from the right in orange and puts the incoming bitmap at the fill's left edge. Zero
 * draws only the frame. setProgress stores the value and invalidates the view, so the next onDraw
 * repaints it.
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

public class CustProgressView extends View{
	private Bitmap transportOutBitmap;
	private Bitmap transportInBitmap;
	
	private int strokeWidth = 4;
	/**
	 * Starts at -70, so the first draw fills about the right 70%: the left edge is width*30/100 +
	 * 4.
	 */
	private float progress = -70;
	private Paint paint = new Paint();
	public CustProgressView(Context context, AttributeSet attrs) {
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
			
			// The bitmap's right edge meets the fill end: width 200, progress 25 and a 40-pixel
			// bitmap give x = 50 - 40 = 10.
			canvas.drawBitmap(transportOutBitmap, this.getWidth()*progress/100 - transportOutBitmap.getWidth(), (this.getHeight()-transportOutBitmap.getHeight())/2, paint);
		}else if(progress<0){//资源运入
			paint.setColor(0xffff9900);
			canvas.drawRect(
					strokeWidth + this.getWidth()*(100+progress)/100 , strokeWidth
					, this.getWidth() - strokeWidth
					, this.getHeight() - strokeWidth, paint);
			
			canvas.drawBitmap(transportInBitmap, this.getWidth()*(100+progress)/100 , (this.getHeight()-transportInBitmap.getHeight())/2, paint);
		}
		
		super.onDraw(canvas);
	}
	
	public void setProgress(int progress){
		this.progress = progress;
		this.invalidate();
	}
	
}
