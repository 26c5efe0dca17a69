/*
 * Cycles an ImageView's background through a list of drawable resources by posting one delayed
 * Runnable at a time on the view. Each constructor shows frame 0 at once and starts a private
 * scheduler; each Runnable shows one frame and posts the next, so the chain keeps itself going.
 * The two fixed-duration schedulers read the shared running flag after each frame and, when it is
 * false, reset to frame 0 and post nothing more. playOrStop starts a new play-once chain from
 * frame 0.
 */
package com.taltavex.utils;

import android.widget.ImageView;

public class FrameAnimation {
    
    private ImageView mImageView;
    private int[] frames;
    private int frameDuration;
    private long firstFrameDuration;
    /**
     * Index of the final frame, where a chain either wraps back to 0 or, in the play-once
     * scheduler, holds.
     */
    private int lastFrame;
    private boolean resetPending;
    private int[] frameDurations;
    
    
    /**
     * Starts true, so the fixed-duration loop a constructor starts keeps going until
     * setRunning(false) or playOrStop(false).
     */
    private boolean running  = true;
    
        // loop animation with a duration per frame
     public FrameAnimation(ImageView imageView, int[] frames, int[] durations) {
            this.mImageView = imageView;
            this.frames = frames;
            this.frameDurations = durations;
            this.lastFrame = frames.length -1;
            // With an empty frames array this throws ArrayIndexOutOfBoundsException.
            mImageView.setBackgroundResource(this.frames[0]);
            scheduleFrame(Math.min(1, lastFrame)); // a single frame loops on itself
        }
        
        // loop animation with duration
        public FrameAnimation(ImageView imageView, int[] frames, int duration) {
            this.mImageView = imageView;
            this.frames = frames;
            this.frameDuration = duration;
            this.lastFrame = frames.length -1;
            mImageView.setBackgroundResource(this.frames[0]);
            scheduleLoopFrame(Math.min(1, lastFrame)); // a single frame loops on itself
        }

        // loop animation with duration, the last frame uses firstFrameDuration when it is positive
        public FrameAnimation(ImageView imageView, int[] frames, int duration, long firstFrameDuration) {
            this.mImageView = imageView;
            this.frames = frames;
            this.frameDuration = duration;
            this.lastFrame = frames.length -1;
            this.firstFrameDuration = firstFrameDuration;
            mImageView.setBackgroundResource(this.frames[0]);
            scheduleLoopFrame(Math.min(1, lastFrame)); // a single frame loops on itself
        }
        
        
        /**
         * durations[i] is the wait before frame i is shown, so it is how long the previous frame
         * stays visible, and the wait before wrapping to 0 comes from durations[0]; durations
         * needs at least frames.length entries. This chain does not read running.
         */
        private void scheduleFrame(final int nextFrame) {
            mImageView.postDelayed(new Runnable() {
                public void run() {
                    mImageView.setBackgroundResource(frames[nextFrame]);
                    if (nextFrame == lastFrame) {
                        scheduleFrame(0);
                    } else {
                        scheduleFrame(nextFrame + 1);
                    }
                }
            }, frameDurations[nextFrame]);
        }

        public void setRunning(boolean run) {
            running = run;
        }
        
        /**
         * Stopping only clears the flag: the active chain sees it at its next callback, shows
         * frame 0 and ends there.
         */
        public void playOrStop(boolean run) {
        	if(!run){
        		running = false;
        	}else{
        		running = true;
                mImageView.setBackgroundResource(frames[0]);
        		scheduleFrameByDuration(0);
        	}
        }
        
        // plays once and then keeps showing the last frame until stopped
        private void scheduleFrameByDuration(final int pFrameNo) {
        	LogUtils.logWithTag("mImageView", "mDuration:"+frameDuration);
	            // Example with 4 frames, frameDuration 100 and firstFrameDuration 500: frames 0, 1
	            // and 2 each follow a 100 ms wait, frame 3 follows a 500 ms wait, then frame 3 is
	            // shown again every 500 ms while running stays true.
	            mImageView.postDelayed(new Runnable() {
	                public void run() {
	                    mImageView.setBackgroundResource(frames[pFrameNo]);
	                    
	                    LogUtils.logWithTag("mImageView", "pFrameNo:"+pFrameNo);
        			if(running==false){
                        mImageView.setBackgroundResource(frames[0]);
        			}else{
		                    if (pFrameNo == lastFrame) {
		                    	LogUtils.logWithTag("mImageView", "停了");
		                    	scheduleFrameByDuration(lastFrame);
		                    } else {
		                    	scheduleFrameByDuration(pFrameNo + 1);
		                    }
        			}
	                }
	            }, (pFrameNo == lastFrame && firstFrameDuration > 0) ? firstFrameDuration : frameDuration);
       }
        
        /**
         * Uses the same wait rule as the play-once scheduler but wraps to 0 after the last frame;
         * with firstFrameDuration 0 or less, every wait is frameDuration.
         */
        private void scheduleLoopFrame(final int nextFrame) {
            mImageView.postDelayed(new Runnable() {
                public void run() {
                	 mImageView.setBackgroundResource(frames[nextFrame]);
         			// Checked after drawing the frame, so a stop replaces that frame with frame 0
         			// at once and the chain ends here.
         			if(running==false){
                         mImageView.setBackgroundResource(frames[0]);
         			}else{
                        
		                    if (nextFrame == lastFrame || resetPending) {
		                        scheduleLoopFrame(0);
		                        resetPending = false;
		                    } else {
		                        scheduleLoopFrame(nextFrame + 1);
		                    }
         			}
                   
                }
            }, (nextFrame == lastFrame && firstFrameDuration > 0) ? firstFrameDuration : frameDuration);
        }

}
