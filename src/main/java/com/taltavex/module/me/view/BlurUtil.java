/*
 * Blurs a bitmap into a new ARGB_8888 drawable. blur runs a fixed number of separable box-blur
 * rounds, then a three-tap pass weighted by the fractional part of the radius. Every pass reads
 * rows and writes them transposed, so calling it a second time with width and height swapped blurs
 * the original columns and restores the row layout. The radii and the iteration count are static
 * and shared by every call.
 */
package com.taltavex.module.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BlurUtil {
	 /**
	  * The integer part of a radius sets the box window, and the fractional part weights
	  * weightedBlur. With 4.0 the fraction is 0, normalize is 1, and weightedBlur only copies and
	  * transposes.
	  */
	 private static float blurRadiusX = 4;
	 private static float blurRadiusY = 4;
	 private static  int iterations = 2;

	 public static Drawable  blur(Bitmap inputData, Context context)
	    {
	        int inputWidth = inputData.getWidth();
	        int inputHeight = inputData.getHeight();

	        // The two buffers alternate. After each pair of calls the data is back in inputArray
	        // in the original row-major order.
	        int[] inputArray = new int[inputWidth * inputHeight];
	        int[] outputArray = new int[inputWidth * inputHeight];
	        Bitmap outputData = Bitmap.createBitmap(inputWidth,inputHeight,Bitmap.Config.ARGB_8888);

	        inputData.getPixels(inputArray, 0, inputWidth, 0, 0, inputWidth, inputHeight);


	        for (int i = 0; i < iterations; i++) {
	            boxBlurHorizontal(inputArray, outputArray, inputWidth, inputHeight, blurRadiusX);
	            boxBlurHorizontal(outputArray, inputArray, inputHeight, inputWidth, blurRadiusY);
	        }

	        weightedBlur(inputArray, outputArray, inputWidth, inputHeight, blurRadiusX);
	        weightedBlur(outputArray, inputArray, inputHeight, inputWidth, blurRadiusY);

	        outputData.setPixels(inputArray, 0, inputWidth, 0, 0, inputWidth, inputHeight);

	        return new BitmapDrawable(context.getResources(), outputData);
	    }



	    /**
	     * Keeps a running channel sum over a window of 2r+1 pixels. divide is a lookup that
	     * replaces division: with r=4 the window is 9, the largest sum is 9*255=2295, below the
	     * table size of 2304, and divide[900] is 100.
	     */
	    public static  void boxBlurHorizontal(int[] input, int[] output, int width, int height, float radius) {
	        int widthM1 = width - 1;
	        int radiusInt = (int) radius;
	        int windowSize = radiusInt * 2 + 1;
	        int[] divide = new int[256 * windowSize];

	        for (int i = 0; i < 256 * windowSize; i++)
	            divide[i] = i / windowSize;

	        for (int y = 0, inputLineIndex = 0, outputIndex = 0; y < height; y++, inputLineIndex += width) {
	            int alpha = 0;
	            int red = 0;
	            int green = 0;
	            int blue = 0;

	            // Seeds the window for x=0 with clamped indices. With r=4, indices -4 to -1 all
	            // read pixel 0, so the edge pixel counts five times.
	            for (int i = -radiusInt; i <= radiusInt; i++) {
	                int color = input[inputLineIndex + clamp(i, 0, width - 1)];
	                alpha += (color >> 24) & 0xff;
	                red += (color >> 16) & 0xff;
	                green += (color >> 8) & 0xff;
	                blue += color & 0xff;
	            }

	            // the output is written transposed: row y becomes column y
	            outputIndex = y;
	            for (int x = 0; x < width; x++, outputIndex += height) {
	                output[outputIndex] = (divide[alpha] << 24) | (divide[red] << 16) | (divide[green] << 8) | divide[blue];

	                // Slides the window by adding the pixel at x+r+1 and removing the one at x-r.
	                // Both indices are clamped to the row, so edge pixels repeat.
	                int nextPixelIndex = x + radiusInt + 1;

	                if (nextPixelIndex > widthM1) {
	                    nextPixelIndex = widthM1;
	                }

	                int previousPixelIndex = x - radiusInt;
	                if (previousPixelIndex < 0) {
	                    previousPixelIndex = 0;
	                }
	                int nextPixel = input[inputLineIndex + nextPixelIndex];
	                int previousPixel = input[inputLineIndex + previousPixelIndex];

	                alpha += ((nextPixel >> 24) & 0xff) - ((previousPixel >> 24) & 0xff);
	                // The masked values are subtracted before shifting, so the shift yields a
	                // signed channel delta. Next red 0x10 and previous red 0x20 give
	                // (0x100000-0x200000)>>16 = -16.
	                red += (((nextPixel & 0xff0000) - (previousPixel & 0xff0000)) >> 16);
	                green += (((nextPixel & 0xff00) - (previousPixel & 0xff00)) >> 8);
	                blue += ((nextPixel & 0xff) - (previousPixel & 0xff));
	            }
	        }
	    }


	    // blends each pixel with its neighbours by the fractional part of the radius, output transposed
	    public static void weightedBlur(int[] input, int[] output, int width, int height, float radius) {
	        // With radius 4.5 the fraction is 0.5 and normalize is 0.5, so each output channel is
	        // (prev+next)*0.5+cur halved, that is, weights of 0.25, 0.5 and 0.25.
	        float fraction = radius - (int) radius;
	        float normalize = 1 / (1 + 2.0f * fraction);

	        for (int y = 0, inputLineIndex = 0; y < height; y++, inputLineIndex += width) {
	            // The first and last pixel of each row have only one neighbour, so they are copied
	            // unweighted into the transposed position.
	            output[y] = input[inputLineIndex]; //x==0
	            int outputIndex = y + height;

	            for (int x = 1; x < width - 1; x++, outputIndex += height) {
	                int inputIndex = inputLineIndex + x;
	                int previousPixel = input[inputIndex - 1];
	                int currentPixel = input[inputIndex];
	                int nextPixel = input[inputIndex + 1];

	                int averageAlpha = (int) (((int) (((previousPixel >> 24 & 0xff) + (nextPixel >> 24 & 0xff)) * fraction) + (currentPixel >> 24 & 0xff)) * normalize);
	                int averageRed = (int) (((int) (((previousPixel >> 16 & 0xff) + (nextPixel >> 16 & 0xff)) * fraction) + (currentPixel >> 16 & 0xff)) * normalize);
	                int averageGreen = (int) (((int) (((previousPixel >> 8 & 0xff) + (nextPixel >> 8 & 0xff)) * fraction) + (currentPixel >> 8 & 0xff)) * normalize);
	                int averageBlue = (int) (((int) (((nextPixel & 0xff) + (previousPixel & 0xff)) * fraction) + (currentPixel & 0xff)) * normalize);

	                output[outputIndex] = (averageAlpha << 24) | (averageRed << 16) | (averageGreen << 8) | averageBlue;
	            }

	            output[outputIndex] = input[inputLineIndex + width - 1]; //x==width-1
	        }
	    }

	    /**
	     * Limits value to the range min to max inclusive, and returns min or max when it falls
	     * outside.
	     */
	    public static int clamp(int value, int min, int max) {
	        if (value < min) {
	            return min;
	        }
	        if (value > max) {
	            return max;
	        }
	        return value;
	    }
}
