/*
 * Draws an animated GIF stretched to fill the view and asks for one redraw per display frame while
 * it plays. onDraw works out the frame time from the uptime clock and movieStart. setPaused
 * freezes that time or resumes it. currentTime is the state the two share, so a resume goes on
 * from the frozen frame instead of jumping ahead.
 */
package com.honeywell.alarmscan.app.dashboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource, scaled to the view; paused it keeps its current frame.
 */
public class GifView extends View {

    private Movie movie;
    private boolean paused = false;
    private long movieStart = 0;
    private int currentTime = 0;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Moving the start back by the frozen position makes the next onDraw compute the same
            // currentTime: frozen at 400 ms with the clock at 10,000 gives a start of 9,600.
            movieStart = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        if (!paused) {
            // A duration of 0 falls back to 1000, so the modulo below never divides by zero.
            int duration = movie.duration() == 0 ? 1000 : movie.duration();
            currentTime = (int) ((SystemClock.uptimeMillis() - movieStart) % duration);
        }
        movie.setTime(currentTime);
        canvas.save();
        // Width and height scale separately, so the image stretches: a 100x50 GIF in a 200x200
        // view scales by 2 and 4.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            // The next frame is requested only while playing, so pausing ends the redraw loop.
            postInvalidateOnAnimation();
        }
    }
}
