// Stand-in for the Maps utility library's IconGenerator: draws a content view on its background
// colour into a bitmap for a marker icon.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class IconGenerator {
    private int color;
    private View contentView;

    public IconGenerator(Context context) {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /** The text is shown by the content view itself. */
    public Bitmap makeIcon(String text) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        contentView.draw(canvas);
        return bitmap;
    }
}
