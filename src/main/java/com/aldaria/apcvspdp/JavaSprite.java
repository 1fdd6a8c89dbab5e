package com.aldaria.apcvspdp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws frames from a sprite sheet laid out in equal cells. Positions and sizes are kept in
 * 480x800 units and scaled to the canvas size at paint time.
 */
public class JavaSprite 
{
	Rect location=new Rect();  //Used for determining paint positions
	static final int DEFAULT_WIDTH=480;
	static final int DEFAULT_HEIGHT=800;
	
	public Bitmap sprite; //Handle to image

	int locationX;	//X-Coordinate of output
	int locationY;	//Y-Coordinate of output

	int columns;
	int rows;
	int currentIndex;
	int spriteWidth;
	int spriteHeight;
	
	//Creates the JavaSprite from a sprite sheet
	//The special feature about this is that the width, height,
	//and divisor of the sprite function for standard 480x800 resolution
	/****
	 * @param res Resources (not used here)
	 * @param texture2D Bitmap holding the sprite sheet
	 * @param width Horizontal width of one frame in pixels
	 * @param height Vertical height of one frame in pixels
	 * @throws Exception if the sheet size is not a multiple of width or height
	 *****/
	public JavaSprite(Resources res, Bitmap texture2D, int width, int height) throws Exception
	{	
		this.sprite=texture2D;
		// Integer division drops any remainder. A 100px-wide sheet with width 30 gives 3 columns,
		// 3*30=90 != 100, so the check below throws. A width or height of 0 throws
		// ArithmeticException here instead.
		columns=this.sprite.getWidth()/width;
		rows=this.sprite.getHeight()/height;
		
		if(columns*width!=sprite.getWidth())
			throw new Exception("Invalid width parameter supplied");
		if(rows*height!=sprite.getHeight())	
			throw new Exception("Invalid height parameter supplied");
		
		currentIndex=0;
		spriteWidth=width;
		spriteHeight=height;
	}
	/*****
	 * Creates the JavaSprite from a sprite sheet resource
	 * In 480x800 values.
	 * @param res Field to load the resource from
	 * @param resource Resource id
	 * @param width Horizontal length in pixels
	 * @param height Vertical length in pixels
	 * @throws Exception if the sheet size is not a multiple of width or height
	 */	
	public JavaSprite(Resources res, int resource, int width, int height) throws Exception
	{		
		// The frame-size checks below rely on this decode returning a bitmap; they call getWidth
		// and getHeight on it.
		this.sprite=BitmapFactory.decodeResource(res, resource);
		columns=this.sprite.getWidth()/width;
		rows=this.sprite.getHeight()/height;
		
		if(rows*height!=sprite.getHeight())	
			throw new Exception("Invalid height parameter supplied");
		if(columns*width!=sprite.getWidth())
			throw new Exception("Invalid width parameter supplied");
		
		currentIndex=0;
		spriteWidth=width;
		spriteHeight=height;
		
	}
	
	/********************
	 * Used to get the horizontal pixel size of one JavaSprite frame
	 * @return width (in 480x800)
	 */
	public int getWidth()
	{
		return spriteWidth;
	}
	
	/********************
	 * Used to get the vertical pixel size of one JavaSprite frame
	 * @return height (in 480x800)
	 */
	public int getHeight()
	{
		return spriteHeight;
	}
	
	
	/*************
	 * Sets the reference pixel location of the output image, in relation to 480x800 resolution
	 * @param x Horizontal start point in pixels
	 * @param y Vertical start point in pixels
	 */
	public void setRefPixelPosition(int x, int y)
	{
		locationX=x;
		locationY=y;
	}
	
	/*************
	 * Sets the reference pixel location of the output image, in relation to 480x800 resolution
	 * @param x Horizontal start point in pixels
	 * @param y Vertical start point in pixels
	 */
	public void setRefPixelPosition(float x, float y)
	{
		setRefPixelPosition((int)x, (int)y);
	}
	
	/************
	 * Sets ONLY the x reference pixel location of the output image
	 * @param x Horizontal start point in pixels
	 */
	public void setX(int x)
	{
		locationX=x;
	}
	
	/************
	 * Sets ONLY the y reference pixel location of the output image
	 * @param y Vertical start point in pixels
	 */
	public void setY(int y)
	{
		locationY=y;
	}

	/*******************
	 * Fetches the starting X-coordinate in pixels
	 * @return X-coordinate
	 */
	public int getX()
	{
		return locationX;
	}
	
	/*******************
	 * Fetches the starting Y-coordinate in pixels
	 * @return Y-coordinate
	 */
	public int getY()
	{
		return locationY;
	}
	
	/************
	 * Sets the frame used for output in the paint function
	 * @param currentIndex Frame index in the sprite sheet, counted row by row
	 */
	public void setFrame(int currentIndex)
	{		
		this.currentIndex=currentIndex;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////Paint JavaSprite Code Begins Here///////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
	/**********
	 * Used to paint the base JavaSprite image
	 * @see JavaSprite#paint(Canvas, Paint, int, int, int, int)
	 * @param canvas Target canvas
	 */
	public void paint(Canvas canvas)
	{
		paint(canvas, false);
	}
	
	/**********
	 * Used to paint the base JavaSprite image
	 * @see JavaSprite#paint(Canvas, Paint, int, int, int, int)
	 * @param canvas Target canvas
	 * @param tint Whether to apply the indigo tint
	 */
	public void paint(Canvas canvas, boolean tint)
	{
		paint(canvas, tint, 0);
	}
	
	/**********
	 * Used to paint the base JavaSprite image
	 * @see JavaSprite#paint(Canvas, Paint, int, int, int, int)
	 * @param canvas Target canvas
	 * @param tint Whether to apply the indigo tint
	 * @param deg Rotation in degrees, passed on
	 */
	public void paint(Canvas canvas, boolean tint, int deg)
	{
		Paint paint=null;
		if(tint)
		{
			// The filter below uses the same rgb(138, 43, 226) value as the glow colour in
			// LanderAlpha.
			paint=new Paint();
			// Multiplies each channel by rgb(138, 43, 226) and adds 1 to the blue channel, so
			// pixels come out in that hue.
			paint.setColorFilter(new LightingColorFilter(Color.rgb(138, 43, 226), 1));
		}
		paint(canvas, paint, currentIndex,locationX , locationY, deg);
	}
	
	/**********
	 * Used to paint the base JavaSprite image
	 * @see JavaSprite#paint(Canvas, Paint, int, int, int, int)
	 * @param canvas Target canvas
	 */
	public void paint(Canvas canvas, int color)
	{
		paint(canvas, tintPaint(color), currentIndex,locationX , locationY, 0);
	}
	
	/**********
	 * The Paint that tints an image by the given colour
	 * @param color Colour each channel is multiplied by
	 * @return null for white, which leaves the image as it is
	 */
	Paint tintPaint(int color)
	{
		Paint paint=null;
		if(color!=Color.WHITE)
		{
			paint=new Paint();
			paint.setColorFilter(new LightingColorFilter(color, 0));
		}
		return paint;
	}
	
	/**********
	 * Used to paint the base JavaSprite image
	 * @param canvas Target canvas
	 * @param paint Used to map color space of image.
	 */
	public void paint(Canvas canvas, Paint paint)
	{
		paint(canvas, paint, currentIndex,locationX ,locationY, 0);		
	}
	
	/**********
	 * Used to paint the current frame from the base JavaSprite image in a given position.
	 * @param canvas Target canvas
	 * @param x Horizontal pixel coordinate start point for image
	 * @param y Vertical pixel coordinate start point for image
	 */
	public void paint(Canvas canvas, int x, int y)
	{
		paint(canvas, null, currentIndex, x, y, 0);
	}
	
	/***********
	 * Used to paint the current frame from the base JavaSprite image in a given position.
	 * @param canvas Target canvas
	 * @param paint Used to map color space of image
	 * @param x Horizontal pixel coordinate start point for image
	 * @param y Vertical pixel coordinate start point for image
	 */
	public void paint(Canvas canvas, Paint paint, int x, int y)
	{
		paint(canvas, paint, currentIndex, x, y, 0);
	}

	/***********
	 * Used to paint a certain frame from the base JavaSprite image in a given position.
	 * @param canvas Target canvas
	 * @param paint Used to map color space of image
	 * @param index Frame to be painted in canvas
	 * @param x Horizontal pixel coordinate start point for image
	 * @param y Vertical pixel coordinate start point for image
	 */
	public void paint(Canvas canvas, Paint paint, int index, float x, float y)
	{
		paint(canvas, paint, index, (int)x, (int)y, 0);
	}
	
	/************
	 * Used to paint a certain frame from the base JavaSprite image in a given position.
	 * @param canvas Target canvas
	 * @param paint Used to map color space of image
	 * @param index Frame to be painted in canvas
	 * @param x Horizontal pixel coordinate start point for image
	 * @param y Vertical pixel coordinate start point for image
	 * @param deg Rotation in degrees (not applied)
	 */
	public void paint(Canvas canvas, Paint paint, int index, int x, int y, int deg)
	{	
		//Horizonal/Vertical scaling according to device size (480x800)
		location.left=canvas.getWidth()*x/DEFAULT_WIDTH;
		// Multiplying before dividing keeps precision. On a 720px-wide canvas, x=240 maps to
		// 720*240/480 = 360.
		location.top=canvas.getHeight()*y/DEFAULT_HEIGHT;
		location.right=canvas.getWidth()*(x+spriteWidth)/DEFAULT_WIDTH;
		location.bottom=canvas.getHeight()*(y+spriteHeight)/DEFAULT_HEIGHT;
		
		// Frames are numbered row by row. With 4 columns, index 6 maps to row 1, column 2.
		int row=index/columns;
		int column=index-row*columns;
		
		canvas.drawBitmap(sprite, new Rect(spriteWidth*column, spriteHeight*row, spriteWidth*column+spriteWidth,spriteHeight*row+spriteHeight), location, paint);
		// The painted index becomes the current frame, so later calls without an index reuse it.
		setFrame(index);
	}
	
	/****************
	 * Paints the bottom part of the current frame with the given height.
	 * @param canvas Target canvas
	 * @param rotation Degree of Rotation
	 * @param value Length of reveal
	 */
	public void PaintVertically(Canvas canvas, int rotation, int value)
	{
		PaintVertically(canvas, rotation, value, true);
	}
	
	/****************
	 * Paints the bottom part of the current frame with the given height.
	 * @param canvas Target canvas
	 * @param rotation Degree of Rotation
	 * @param value Length of reveal
	 * @param top Not used
	 */
	public void PaintVertically(Canvas canvas, int rotation, int value, boolean top)
	{
		//Horizonal/Vertical scaling according to device size (480x800)
		location.left=canvas.getWidth()*locationX/DEFAULT_WIDTH;
		// Shifting the top down by spriteHeight-value shows only the bottom value rows. With height
		// 64 and value 16, source rows 48..64 of the cell are drawn at y+48..y+64.
		location.top=canvas.getHeight()*(locationY+(spriteHeight-value))/DEFAULT_HEIGHT;
		location.right=canvas.getWidth()*(locationX+spriteWidth)/DEFAULT_WIDTH;
		location.bottom=canvas.getHeight()*(locationY+(spriteHeight-value)+value)/DEFAULT_HEIGHT;
		
		//Rotation properties
		int center_x=0;
		int center_y=0;
		// Saving first lets the restore below undo the rotation, so later draws on this canvas
		// aren't rotated.
		canvas.save();
		
		if(rotation!=0)	//Rotate around the left edge at half the sprite height
		{
			center_x=location.left;
			center_y=location.top+getHeight()/2*canvas.getHeight()/DEFAULT_HEIGHT;
		}
		
		//Source cell in the sprite sheet
		int row=currentIndex/columns;
		int column=currentIndex-row*columns;
	
		// With rotation 0 the pivot stays (0,0), and a rotation of 0 around any point leaves the
		// drawing unchanged.
		canvas.rotate(rotation, center_x, center_y);
		canvas.drawBitmap(sprite, new Rect(spriteWidth*column, spriteHeight*row+(spriteHeight-value), spriteWidth*column+spriteWidth,spriteHeight*row+(spriteHeight-value)+value), location, null);
		canvas.restore();
		setFrame(currentIndex);
	}
	
	/****************
	 * Paints the left part of the first frame with the given width.
	 * @param canvas Target canvas
	 * @param rotation Degree of Rotation
	 * @param value Length of reveal
	 */
	public void PaintHorizontally(Canvas canvas, int rotation, int value)
	{
		// Always uses frame 0 and sets it as current, whatever frame was set before.
		int n=0;
		
		//Horizonal/Vertical scaling according to device size (480x800)
		location.left=canvas.getWidth()*locationX/DEFAULT_WIDTH;
		location.top=canvas.getHeight()*locationY/DEFAULT_HEIGHT;
		// Only the left value units of the cell are shown. Source and destination widths both use
		// value, so the strip isn't stretched.
		location.right=canvas.getWidth()*(locationX+value)/DEFAULT_WIDTH;
		location.bottom=canvas.getHeight()*(locationY+spriteHeight)/DEFAULT_HEIGHT;
		
		//Rotation properties
		int center_x=0;
		int center_y=0;
		canvas.save();
		
		if(rotation!=0)	//Rotate around the left edge at half the sprite height
		{
			center_x=location.left;
			center_y=location.top+getHeight()/2*canvas.getHeight()/DEFAULT_HEIGHT;
		}
		
		//Source cell in the sprite sheet
		int row=n/columns;
		int column=n-row*columns;
		
		canvas.rotate(rotation, center_x, center_y);
		canvas.drawBitmap(sprite, new Rect(spriteWidth*column, spriteHeight*row, spriteWidth*column+value, spriteHeight*row+spriteHeight), location, null);
		canvas.restore();
		
		setFrame(n);
	}
	
	/***************
	 * Used to paint the base JavaSprite image
	 * @param canvas Target canvas
	 * @param scale Scaling is in decimal percent
	 */
	public void ScalePaint(Canvas canvas, float scale, int color)
	{
		Paint paint=tintPaint(color);
		
		location.left=locationX*canvas.getWidth()/DEFAULT_WIDTH;
		location.top=locationY*canvas.getHeight()/DEFAULT_HEIGHT;
		// The scale enlarges the size only. The top-left corner stays at locationX/locationY, so a
		// 50-unit frame at scale 2.0 spans 100 units from there.
		location.right=(int)((locationX+spriteWidth*scale)*canvas.getWidth())/DEFAULT_WIDTH;
		location.bottom=(int)((locationY+spriteHeight*scale)*canvas.getHeight())/DEFAULT_HEIGHT;
		
		// Unlike paint, this method doesn't call setFrame, and the current frame is left as is.
		int row=currentIndex/columns;
		int column=currentIndex-row*columns;
		
		canvas.drawBitmap(sprite, new Rect(spriteWidth*column, spriteHeight*row, spriteWidth*column+spriteWidth,spriteHeight*row+spriteHeight), location, paint);
	}
}
