/*
 * Self-drawn house ad banner: a relative layout with a fixed height of 48 dp, an icon on the left
 * and bold white ad text to its right, over a generated dark gradient background. Touches are
 * handled only while the view is attached to a window. A completed tap opens the market URL from
 * resources in a new task. The background bitmap is rebuilt after every size change to a nonzero
 * size.
 */
package dk.lantevik.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.game.AppInfo;
import app.game.BitmapUtils;

import dk.lantevik.aircontrolfull.R;

public class OwnAdView extends RelativeLayout {
    private static final Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private boolean attached;
    private final Context context;
    public final int adHeight;
    private String marketUrl;

    public OwnAdView(Context context) {
        this(context, null, 0);
    }

    public OwnAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwnAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 48 dp in pixels, so 72 px at density 1.5. onMeasure forces this height whatever the
        // parent asks for.
        this.adHeight = (int) (context.getResources().getDisplayMetrics().density * 48.0f);
        setFocusable(true);
        setClickable(true);
        Bitmap iconBmp = BitmapUtils.decodeResourceWith(context.getResources(), R.drawable.own_ad_image, new BitmapFactory.Options());
        // Centers the icon vertically. For a 72 px height and a 48 px tall icon, the margin is 12
        // px on all sides. An icon taller than adHeight gives a negative margin.
        int iBorder = (this.adHeight - iconBmp.getHeight()) / 2;
        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageBitmap(iconBmp);
        LayoutParams iconPhoneLayout = new LayoutParams(iconBmp.getWidth(), iconBmp.getHeight());
        iconPhoneLayout.setMargins(iBorder, iBorder, iBorder, iBorder);
        ivIcon.setLayoutParams(iconPhoneLayout);
        // A fixed id so the text view's RIGHT_OF rule can refer to the icon.
        ivIcon.setId(18989);
        ivIcon.setVisibility(VISIBLE);
        addView(ivIcon);
        TextView tvAdText = new TextView(context);
        String adText = AppInfo.getString(R.string.ad_text);
        this.marketUrl = AppInfo.getString(R.string.market_url_ownad);
        tvAdText.setText(adText);
        tvAdText.setTypeface(boldTypeface);
        tvAdText.setTextColor(Color.WHITE);
        tvAdText.setTextSize(13.0f);
        tvAdText.setId(28989);
        // The text fills the space from the icon to the parent's right edge, inset at top and
        // bottom by the same border as the icon.
        LayoutParams tvPhoneLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tvPhoneLayout.addRule(RIGHT_OF, 18989);
        tvPhoneLayout.setMargins(0, iBorder, 0, iBorder);
        tvPhoneLayout.addRule(ALIGN_PARENT_RIGHT);
        tvPhoneLayout.addRule(ALIGN_PARENT_TOP);
        tvAdText.setLayoutParams(tvPhoneLayout);
        addView(tvAdText);
        tvAdText.setVisibility(VISIBLE);
        // Kept for startActivity in onTouchEvent.
        this.context = context;
        this.attached = false;
        setFocusable(true);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width that RelativeLayout measured but replaces the height, so the banner is
        // always adHeight tall.
        setMeasuredDimension(getMeasuredWidth(), this.adHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        // While this flag is false, onTouchEvent returns false and starts nothing.
        this.attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rv = false;
        if (this.attached) {
            // Only the release of a tap starts the intent.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.marketUrl));
                // Needed when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.context.startActivity(intent);
                } catch (Exception ex) {
                    Log.e("GameLog", "Could not open browser on ad click to " + this.marketUrl, ex);
                }
            }
            // Every touch event is consumed, so the release that follows a press reaches this view.
            rv = true;
        }
        return rv;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A collapsed view with a zero width or height gets no new background.
        if (!(w == 0 || h == 0)) {
            Rect r = new Rect(0, 0, w, h);
            // RGB_565 has no alpha channel. The white fill therefore shows through the translucent
            // start of the gradient as a grey top edge, and the result is opaque.
            Bitmap b = BitmapUtils.createBitmap(r.width(), r.height(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(b);
            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setAntiAlias(true);
            c.drawRect(r, backgroundPaint);
            GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(127, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)), Color.BLACK});
            // The gradient covers the top 43.75% of the height. At 72 px, ymiddle is 31 (31.5
            // truncated), so rows 31 to 71 are filled solid black below.
            int ymiddle = ((int) (r.height() * 0.4375d)) + r.top;
            grad.setBounds(r.left, r.top, r.right, ymiddle);
            grad.draw(c);
            Rect lowerRect = new Rect(r.left, ymiddle, r.right, r.bottom);
            Paint lowerPaint = new Paint();
            lowerPaint.setColor(Color.BLACK);
            c.drawRect(lowerRect, lowerPaint);
            // Replaces the previous background with the new bitmap, so the old one is no longer
            // held by this view.
            setBackgroundDrawable(new BitmapDrawable(b));
        }
        // Requests a garbage collection on every size change, including zero-sized ones.
        System.gc();
    }
}
