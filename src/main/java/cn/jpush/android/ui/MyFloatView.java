/*
 * Shows a floating overlay window through the WindowManager. Its content and size depend on the
 * style code in entity.D: a text-plus-image panel, a single image, an animated GIF or a small
 * corner image. The constructor reads the screen size and builds wmParams and the child views in
 * initViews, and showView then attaches the view. Movement is driven in several ways:
 * FloatviewThread drifts the window toward random targets one pixel per handler message, play()
 * bounces it diagonally, a repeating task slides a GIF window right until a new panel replaces it
 * through initFloatView, and touches drag the window or report a press to FloatViewListener. All
 * of these share and mutate the single wmParams object.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.data.c;
import cn.jpush.android.util.k;
import cn.jpush.android.util.r;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 自定义悬浮窗口view
 */
public class MyFloatView extends LinearLayout {
    private static final String TAG;
    private static final String strings[]; // obfuscated string table

    static {
        // Each entry is stored encoded and restored once, at class load, by decode. strings[1],
        // [4] and [5] are opened as asset names, [2] is passed to getSystemService and [3] is a
        // RuntimeException message.
        TAG = decode("");
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // 还原混淆后的字符串：逐字符与按位置循环的值异或
    private static String decode(String s) {
        // XORs each character with a key that cycles every five positions: index 0, 5, 10… uses
        // 10, index 1, 6… uses 120, and so on. Applying it twice gives back the input. intern()
        // lets equal results share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 103;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Pixels still to travel on each axis in the current random drift. The sign gives the
     * direction. Each UPDATE_POSITION message moves one pixel and shrinks the value toward 0.
     */
    private int randomX;
    private int randomY;
    /**
     * Loop condition of FloatviewThread. Clearing it ends the thread after its current 100 ms
     * sleep.
     */
    private boolean threadRun = false;
    /**
     * Set by the newest CustomGifView. When true, the GIF slides via task and a touch-up on a
     * non-GIF style does not remove the window.
     */
    private boolean removeable;
    private boolean randomIsPause = false;
    private ImageView msgCloud;
    public TextView left;

    /**
     * True for the draggable, drifting instance: it hides the text panel, allows dragging and
     * starts FloatviewThread from showView. initFloatView builds its panel with false.
     */
    public boolean isFrist = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private FloatViewListener mFloatViewListener;
    /**
     * Screen size in pixels, read once in the constructor. It bounds the random drift.
     */
    private int winSizeHeight;
    private int winSizeWidth;

    //记录假设手指按下和滑动时View的位置
    private float offsetX = 0;
    private float offsetY = 0;

    //记录手指点下屏幕时,view的位置(相对于view本身的左上角)
    private float downX;
    private float downY;

    //记录手指点下屏幕时,手指相对屏幕的位置
    private float downRawX;
    private float downRawY;

    //记录手指触碰屏幕后移动的位置
    private float moveX;
    private float moveY;

    // play() 中弹跳移动的状态
    private Thread t;
    /**
     * Current diagonal of play(): 0 down-right, 1 up-left, 2 up-right, 3 down-left, with y growing
     * downward.
     */
    private int index = 0;
    private boolean playFlag = true;
    /**
     * Set only by the style-5 branch of initViews. play() bounces between 0 and these values.
     */
    private int rightLimit;
    private int bottomLimit;

    /**
     * 通知消息存放类
     */
    public c entity;

    /**
     * Runs initViews immediately. Any failure there, such as a background asset that will not
     * decode, clears isNormal so that showView skips attaching. The mHandler field is created
     * during construction with the no-argument Handler constructor, which binds to the current
     * thread's Looper, so this must be built on a thread that has one.
     */
    public MyFloatView(Context context, c entity, boolean isFrist) {
        super(context);
        this.isFrist = isFrist;
        // Final copy so the anonymous listener in initFloatView can use it.
        fianlContext = context;
        this.context = context;
        this.entity = entity;

        mWindowManager = (WindowManager) context.getSystemService(strings[2]);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        winSizeHeight = dm.heightPixels;
        winSizeWidth = dm.widthPixels;
        try {
            initViews(entity);
        } catch (Exception e) {
            isNormal = false;
            r.i();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Truncates rather than rounds. At density 2.75, 200 dp gives 550 px and 10 dp gives 27
        // px, since 27.5 is cut to 27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    /**
     * Picks a random step of 0 up to a third of the screen on one axis, with a random sign. It
     * then flips the sign if the step would leave 0..screen size. Example: width 1080 gives
     * nextInt(360); a draw of 200 made negative, with x at 100, would land at -100, so +200 is
     * returned. A screen size below 3 makes the bound 0, and nextInt throws.
     */
    private int getRandomPostion(boolean positionIsX) {
        int tempRandomPosition;
        int tempMovePosition;
        if (positionIsX) {
            tempRandomPosition = mRandom.nextInt(winSizeWidth / 3);
            if (!mRandom.nextBoolean()) {
                tempRandomPosition = -tempRandomPosition;
            }
            tempMovePosition = wmParams.x + tempRandomPosition;
            if (tempMovePosition < 0 || tempMovePosition > winSizeWidth) {
                tempRandomPosition = -tempRandomPosition;
            }
        } else {
            tempRandomPosition = mRandom.nextInt(winSizeHeight / 3);
            if (!mRandom.nextBoolean()) {
                tempRandomPosition = -tempRandomPosition;
            }
            tempMovePosition = wmParams.y + tempRandomPosition;
            if (tempMovePosition < 0 || tempMovePosition > winSizeHeight) {
                tempRandomPosition = -tempRandomPosition;
            }
        }

        return tempRandomPosition;
    }

    /**
     * Fractional finger movement accumulates in offsetX and offsetY and is truncated only when
     * copied to wmParams, so small deltas are not lost. ACTION_DOWN resets the offsets from
     * wmParams.
     */
    private void updateViewPosition(float x, float y) {
        // 更新浮动窗口位置参数
        offsetX += x; // 当手指按下或滑动时,将view的左上角位置加上图标的移动量
        offsetY += y; // 当手指按下或滑动时,将view的左上角位置加上图标的移动量
        wmParams.x = (int) offsetX;
        wmParams.y = (int) offsetY;
        mWindowManager.updateViewLayout(MyFloatView.this, wmParams);
    }

    /**
     * Pushes wmParams only for the isFrist instance. Exceptions, such as when the view is not
     * attached, are ignored.
     */
    private void updateViewPosition() {
        try {
            if (isFrist) {
                mWindowManager.updateViewLayout(MyFloatView.this, wmParams);  // 刷新显示
            }
        } catch (Exception e) {
        }
    }

    private boolean isNormal = true;

    /**
     * Window updates are funnelled through here: the drift thread and play() send codes, so
     * updateViewLayout runs on this handler's thread rather than theirs.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_START_THREAD:
                    // Starting only when the current thread is not alive keeps a single drift
                    // thread, even though both showView and startThread post START.
                    if (!mThread.isAlive()) {
                        threadRun = true;
                        // a thread runs once: after stopThread a new one takes over
                        mThread = new FloatviewThread();
                        mThread.start();
                    }
                    break;
                case HANDLER_MSG_UPDATE_WINDOW_PARAMS:
                    try {
                        updateViewPosition();
                    } catch (Exception e) {
                        e.getMessage();
                        r.e();
                    }
                    break;
                case HANDLER_MSG_UPDATE_POSITION:

                    // Moves one pixel toward the remaining target on each axis, clamping to
                    // 0..screen size. Hitting a bound zeros the remainder so the thread draws a
                    // new target. Example: randomX -3 at x 1 gives x 0 and randomX -2. The next
                    // step reaches x -1, which is clamped to 0 with randomX set to 0.
                    if (randomX < 0) {
                        wmParams.x = wmParams.x - 1;
                        randomX = randomX + 1;
                        if (wmParams.x < 0) {
                            wmParams.x = 0;
                            randomX = 0;
                        }
                    } else if (randomX > 0) {
                        wmParams.x = wmParams.x + 1;
                        randomX = randomX - 1;
                        if (wmParams.x > winSizeWidth) {
                            wmParams.x = winSizeWidth;
                            randomX = 0;
                        }
                    }

                    if (randomY < 0) {
                        wmParams.y = wmParams.y - 1;
                        randomY = randomY + 1;
                        if (wmParams.y < 0) {
                            wmParams.y = 0;
                            randomY = 0;
                        }
                    } else if (randomY > 0) {
                        wmParams.y = wmParams.y + 1;
                        randomY = randomY - 1;
                        if (wmParams.y > winSizeHeight) {
                            wmParams.y = winSizeHeight;
                            randomY = 0;
                        }
                    }

                    // Reports the direction from what is left to travel. It then saves the
                    // position in k.c and k.d, which initViews reads as the start of later
                    // instances, and asks for a relayout.
                    mHandler.sendMessage(mHandler.obtainMessage(HANDLER_MSG_UPDATE_DIRECTION_ANIM,
                            getAnimDirection(randomX, randomY), 0));

                    k.c = wmParams.x;
                    k.d = wmParams.y;
                    mHandler.sendEmptyMessage(HANDLER_MSG_UPDATE_WINDOW_PARAMS);
                    break;
                // Sent by play() after each 200 ms step that changed wmParams.
                case 999: {
                    mWindowManager.updateViewLayout(MyFloatView.this, wmParams);
                }
                break;
                case HANDLER_MSG_UPDATE_DIRECTION_ANIM:
                    updateDirectionAnim(msg.arg1);
                default:
                    break;
            }
        }

    };
    /**
     * Message codes for mHandler. play() uses the literal 999 instead.
     */
    private static final int HANDLER_MSG = 0x14;
    private static final int HANDLER_MSG_START_THREAD = 0x15;
    private static final int HANDLER_MSG_UPDATE_POSITION = 0x18;
    private static final int HANDLER_MSG_UPDATE_WINDOW_PARAMS = 0x17;
    private static final int HANDLER_MSG_UPDATE_DIRECTION_ANIM = 0x19;

    private void updateDirectionAnim(int arg1) {
    }

    // 根据剩余的移动量计算方向编号，交给 updateDirectionAnim
    private int getAnimDirection(int x, int y) {
        // Numbers the heading 1 to 8 going round from left (1) through up (3), right (5) and down
        // (7), with diagonals in between; 0 means nothing is left to travel. Example: x 4, y -2
        // (right and up) gives 4.
        int direction = 0;
        if (x == 0 && y == 0) {
            /*保持原位置*/
            direction = 0;
        } else if (x == 0 && y != 0) {
            if (y > 0) {
                direction = 7;
            } else {
                direction = 3;
            }

        } else if (x != 0 && y == 0) {
            if (x > 0) {
                direction = 5;
            } else {
                direction = 1;
            }

        } else if (x < 0 && y < 0) {
            direction = 2;
        } else if (x > 0 && y < 0) {
            direction = 4;

        } else if (x > 0 && y > 0) {
            direction = 6;
        } else if (x < 0 && y > 0) {
            direction = 8;
        }
        return direction;
    }

    /**
     * Called every delaytime ms by task and shifts the GIF window 5 px right. Once x passes 220
     * while flag is set, it clears flag, which also stops task, removes the window held in k.a and
     * shows a text-and-image panel instead. Starting from x 0, that takes 45 calls, about 900 ms.
     */
    public void dataRefresh() {
        wmParams.x = wmParams.x + 5;
        wmParams.y = wmParams.y + 0;
        new StringBuilder(strings[0]).append(wmParams.x);
        r.b();
        // 显示自定义悬浮窗口
        if (wmParams.x > 220 && flag) {
            flag = false;
            removeFloatViewAllView();
            initFloatView(context);
        } else {
            // While flag is set and x is at most 220, the new position is pushed. Layout failures
            // are logged, not thrown.
            if (flag) {
                try {
                    mWindowManager.updateViewLayout(MyFloatView.this, wmParams);
                } catch (Exception e) {
                    r.i();
                }
            }
        }
    }

    private Context context;

    final Context fianlContext;

    /**
     * Forces entity's style to 0 with a 400x300 window, builds a non-isFrist instance into k.a and
     * attaches it. The entity object is shared with this view, so this view sees the changed style
     * too. A press calls c.b and k.a with the stored context.
     */
    public void initFloatView(Context context) {
        r.b();
        entity.D = EB_ET_STYLE_LEFT_RIGNT;
        entity.E = 400;
        entity.F = 300;
        k.a = new MyFloatView(context, entity, false);
        k.a.setFloatViewListener(new FloatViewListener() {
            public void onPress() {
                r.b();
                c.b(fianlContext, entity);
                k.a(fianlContext);
            }
        });
        k.a.showView();
    }

    /**
     * Values of entity.D checked by initViews and onTouchEvent. Any other value leaves the default
     * 200-wide window with no children.
     */
    private static final int EB_ET_STYLE_LEFT_RIGNT = 0x00;
    private static final int EB_ET_STYLE_CLOSE_SYSBOL = 0x01;
    private static final int EB_ET_STYLE_NEW_MSG_INDICATOR = 0x02;
    private static final int EB_ET_STYLE_GIF = 0x03;
    private static final int EB_ET_STYLE_CLOSE_SYSBOL_WINDOW = 0x05;

    private static final int distance = 5;
    private static final int sleepTime = 200;

    /**
     * 初始化布局
     *
     */
    public void initViews(c e) throws Exception {
        // Clears earlier children so a repeated call does not stack views.
        removeAllViews();

        // Fresh params on each call: system alert layer, format -2 (PixelFormat.TRANSPARENT), not
        // focusable so the window takes no key focus, and gravity 49 (TOP|CENTER_HORIZONTAL). The
        // start position comes from k.c and k.d, the last drift position.
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = -2;
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = 49;
        wmParams.y = k.d;
        wmParams.x = k.c;
        wmParams.width = 200;

        // Integer.MIN_VALUE in e.J means no x was given, so k.c is kept.
        if (e.J != Integer.MIN_VALUE) {
            wmParams.x = e.J;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Uses E and F as the window size only when both are positive; otherwise 200x100 dp.
        if (e.D == EB_ET_STYLE_LEFT_RIGNT) {
            if (e.E > 0 && e.F > 0) {
                wmParams.width = e.E;
                wmParams.height = e.F;
            } else {
                wmParams.width = dip2px(context, 200);
                wmParams.height = dip2px(context, 100);
            }

            // 100 px wide and -1 (MATCH_PARENT) high.
            LayoutParams leftParams = new LayoutParams(100, -1);
            left = new TextView(context);
            left.setEllipsize(TextUtils.TruncateAt.END);
            left.setGravity(Gravity.CENTER);
            int p = dip2px(context, 10);
            left.setPadding(p, p, p, p);
            left.setText(e.A);

            // The background asset must decode; otherwise the RuntimeException ends construction
            // with isNormal false.
            InputStream is = getResources().getAssets().open(strings[1]);
            Bitmap materialBitmap = BitmapFactory.decodeStream(is);
            if (materialBitmap == null) {
                throw new RuntimeException(strings[3]);
            }
            // The isFrist instance neither shows nor adds the text, so only the image appears.
            if (isFrist) {
                left.setVisibility(View.GONE);//设置为不显示
            }

            BitmapDrawable drawable = new BitmapDrawable(materialBitmap);
            left.setBackgroundDrawable(drawable);
            if (!isFrist) {
                addView(left, leftParams);
            }
            is.close();

            LayoutParams layoutParams = new LayoutParams(100, -1);
            ImageView right = new ImageView(context);
            right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Loads the image from the file path e.H, falling back to asset strings[4] when the
            // file is missing or undecodable.
            Bitmap bitmap = BitmapFactory.decodeFile(e.H);
            if (bitmap == null) {
                InputStream b = getResources().getAssets().open(strings[4]);
                bitmap = BitmapFactory.decodeStream(b);
            }
            right.setImageBitmap(bitmap);
            addView(right, layoutParams);
        } else if (e.D == EB_ET_STYLE_CLOSE_SYSBOL || e.D == EB_ET_STYLE_NEW_MSG_INDICATOR) {
            // -2 is WRAP_CONTENT on both axes.
            wmParams.width = -2;
            wmParams.height = -2;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ImageView right = new ImageView(context);
            Bitmap bitmap = BitmapFactory.decodeFile(e.H);
            if (bitmap == null) {
                InputStream b = getResources().getAssets().open(strings[5]);
                bitmap = BitmapFactory.decodeStream(b);
            }
            right.setImageBitmap(bitmap);
            addView(right, layoutParams);
        } else if (e.D == EB_ET_STYLE_GIF) {
            // The CustomGifView constructor later sets wmParams.x and y to 0, so this style starts
            // at the top anchor whatever k.c, k.d or e.J hold.
            if (e.E > 0 && e.F > 0) {
                wmParams.width = e.E;
                wmParams.height = e.F;
            } else {
                wmParams.width = 300;
                wmParams.height = 300;
            }

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            InputStream is = getResources().getAssets().open(strings[4]);
            // The GIF view consumes and closes the stream.
            CustomGifView gif = new CustomGifView(context, is, false);
            gif.setBackgroundColor(Color.TRANSPARENT);
            addView(gif, layoutParams);
        } else if (e.D == EB_ET_STYLE_CLOSE_SYSBOL_WINDOW) {
            // Anchors at the top-left (51 = TOP|LEFT) at the origin, 100x100, with the image kept
            // at gravity 80 (BOTTOM) in a vertical layout.
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            wmParams.format = -2;
            wmParams.gravity = 51;
            wmParams.y = 0;
            wmParams.x = 0;
            wmParams.width = 100;
            wmParams.height = 100;
            setOrientation(LinearLayout.VERTICAL);
            LayoutParams layoutParams = new LayoutParams(100, 100);
            layoutParams.gravity = 80;
            ImageView right = new ImageView(context);

            Bitmap bitmap = BitmapFactory.decodeFile(e.H);
            if (bitmap == null) {
                InputStream b = getResources().getAssets().open(strings[4]);
                bitmap = BitmapFactory.decodeStream(b);
            }
            right.setImageBitmap(bitmap);
            addView(right, layoutParams);

            // Bounds used by play(). Example: a 1080x1920 screen gives rightLimit 980 and
            // bottomLimit 1920 - 200 - 25 = 1695.
            rightLimit = winSizeWidth - wmParams.width;
            bottomLimit = winSizeHeight - (wmParams.height * 2) - 25;
        }
    }

    /**
     * Replaces the content with a sliding GIF. The view is detached first because adding an
     * already attached view throws; it is then re-added with the new params.
     */
    public void setGifViewInputStream(InputStream is) {
        wmParams.width = 160;
        try {
            // Fails when the view is not attached yet, which is ignored.
            mWindowManager.removeView(this);
        } catch (Exception e) {
        } // 如果view没有添加到sysWindow中
        wmParams.gravity = 51;
        wmParams.y = 100;

        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // Passing true sets y to 100, marks the window removeable and starts task, so dataRefresh
        // begins sliding it.
        CustomGifView gif = new CustomGifView(context, is, true);
        gif.setBackgroundColor(Color.TRANSPARENT);
        addView(gif, layoutParams);

        // Set after the GIF constructor, which also writes wmParams.
        wmParams.x = 0;
        mWindowManager.addView(this, wmParams);
    }

    /**
     * Only swaps the entity; existing child views are not rebuilt.
     */
    public void setMsgView(c entity) {
        this.entity = entity;
    }

    /**
     * Removes the window held in k.a, which may be a different instance than this. A failure, such
     * as when it is not attached, is logged.
     */
    public void removeFloatViewAllView() {
        try {
            if (k.a != null) {
                mWindowManager.removeView(k.a);
            }
        } catch (Exception e) {
            r.b();
        }
    }

    /**
     * Created unstarted; only a START message starts a thread.
     */
    private FloatviewThread mThread = new FloatviewThread();
    private Random mRandom = new Random();

    /**
     * Wakes every 100 ms. When both remainders are used up, it draws a new random target, then
     * asks the handler to step one pixel.
     */
    private class FloatviewThread extends Thread {
        @Override
        public void run() {
            while (threadRun) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.getMessage();
                    r.e();
                }
                // While paused, the thread keeps looping without moving.
                if (randomIsPause) {
                    continue;
                }
                if (randomX == 0 && randomY == 0) {
                    autoRandomMove = true;
                    randomX = getRandomPostion(true);
                    randomY = getRandomPostion(false);
                }
                mHandler.sendEmptyMessage(HANDLER_MSG_UPDATE_POSITION);
            }
        }
    }

    class CustomGifView extends View {
        private Movie mMovie;
        private long mMovieStart;


        public CustomGifView(Context context, InputStream is, boolean flag) {
            super(context);

            // Writes the outer removeable, so the newest GIF decides touch-up behaviour for the
            // whole window.
            removeable = flag;

            try {
                // The stream is always closed here, so callers must not reuse it.
                mMovie = Movie.decodeStream(is);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.getMessage();
                        r.e();
                    }
                }
            }
            wmParams.x = 0;
            if (!flag) {
                wmParams.y = 0;
            } else {
                wmParams.y = 100;
            }
            // Re-arms flag so task and dataRefresh run again after an earlier switch cleared it.
            MyFloatView.this.flag = true;//重置
            if (removeable) {
                // Only a removeable GIF starts the repeating slide.
                mHandler.postDelayed(task, delaytime);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            long now = SystemClock.uptimeMillis();

            // The first draw fixes the animation's time origin.
            if (mMovieStart == 0) {
                mMovieStart = now;
            }

            if (mMovie != null) {
                int dur = mMovie.duration();
                if (dur == 0) {
                    dur = 1000;
                }

                // Loops the animation by taking elapsed time modulo its length. Example: start
                // 5000, now 7300, duration 1000 gives frame time 300. A zero duration is treated
                // as 1000 ms to avoid dividing by zero.
                int relTime = (int) ((now - mMovieStart) % dur);
                mMovie.setTime(relTime);
                mMovie.draw(canvas, 0, 0);
                // Schedules the next draw, so the GIF animates continuously while shown.
                invalidate();
            } else {
                // With no movie, each draw only logs and no further redraw is requested.
                r.e();
            }
        }
    }

    /**
     * Milliseconds between slide steps of task.
     */
    long delaytime = 20L;
    /**
     * Reposts itself only while flag is set, so clearing flag ends the slide.
     */
    private Runnable task = new Runnable() {
        public void run() {
            if (flag) {
                dataRefresh();
                mHandler.postDelayed(this, delaytime);
            }
        }
    };
    boolean flag = true;

    /**
     * 触屏监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records where the touch began, both within the view and on screen, and seeds the
                // drag offsets from the current window position.
                if (entity.D == EB_ET_STYLE_GIF
                        || entity.D == EB_ET_STYLE_LEFT_RIGNT) {
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    offsetX = wmParams.x;
                    offsetY = wmParams.y;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (entity.D == EB_ET_STYLE_GIF
                        || entity.D == EB_ET_STYLE_LEFT_RIGNT) {
                    moveX = event.getX();
                    moveY = event.getY();
                    // 获取手指的移动量，加到offset上用来更新浮动窗口的位置
                    float movedX = moveX - downX;
                    float movedY = moveY - downY;
                    // getX is relative to the view, which follows the finger, so each MOVE adds
                    // only the displacement since the last placement. Only the isFrist instance
                    // drags.
                    if (isFrist) {
                        updateViewPosition(movedX, movedY);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                if (entity.D == EB_ET_STYLE_GIF){
                    float upX = event.getRawX();
                    float upY = event.getRawY();
                    // Squared screen distance from the down point; under 3 px² counts as a tap.
                    // Example: moving 1,1 gives 2, a tap; moving 2,0 gives 4, not a tap.
                    float move = ((upX - downRawX) * (upX - downRawX)) + ((upY - downRawY) * (upY - downRawY));
                    if (move < 3) {
                        if (mFloatViewListener != null) {
                            mFloatViewListener.onPress();
                        }
                    }
                }else{
                    // Non-GIF styles report a press on every touch-up. Unless the window is
                    // isFrist or removeable, it is detached first.
                    if ( !isFrist && !removeable) {
                        mWindowManager.removeView(this);
                    }
                    if (mFloatViewListener != null) {
                        mFloatViewListener.onPress();
                    }
                }
                break;
        }

        // Returns the LinearLayout result, which decides whether later events of the gesture
        // arrive.
        return super.onTouchEvent(event);
    }

    // 沿对角线移动悬浮窗，碰到屏幕边缘时改变方向
    public void play() {
        // A background thread steps 5 px diagonally every 200 ms and turns at the edges. Example,
        // with limits 980 and 1695 starting from 0,0 in direction 0: after 196 steps x is 980 and
        // y is 980, so it switches to 3 (down-left).
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (playFlag) {
                    switch (index) {
                        case 0:
                            wmParams.x = wmParams.x + 5;
                            wmParams.y = wmParams.y + 5;
                            if (wmParams.x >= rightLimit && wmParams.y < bottomLimit) {
                                index = 3;
                            } else if (wmParams.x < rightLimit && wmParams.y >= bottomLimit) {
                                index = 2;
                            } else if (wmParams.x >= rightLimit && wmParams.y >= bottomLimit) {
                                index = 1;
                            }
                            break;
                        case 1:
                            wmParams.x = wmParams.x - 5;
                            wmParams.y = wmParams.y - 5;
                            if (wmParams.x <= 0 && wmParams.y > 0) {
                                index = 2;
                            } else if (wmParams.x <= 0 && wmParams.y <= 0) {
                                index = 0;
                            } else if (wmParams.x > 0 && wmParams.y <= 0) {
                                index = 3;
                            }
                            break;
                        case 2:
                            wmParams.x = wmParams.x + 5;
                            wmParams.y = wmParams.y - 5;
                            if (wmParams.x >= rightLimit && wmParams.y > 0) {
                                index = 1;
                            } else if (wmParams.x >= rightLimit && wmParams.y <= 0) {
                                index = 3;
                            } else if (wmParams.x < rightLimit && wmParams.y <= 0) {
                                index = 0;
                            }
                            break;
                        case 3:
                            wmParams.x = wmParams.x - 5;
                            wmParams.y = wmParams.y + 5;
                            if (wmParams.x < rightLimit && wmParams.y >= bottomLimit) {
                                index = 1;
                            } else if (wmParams.x <= 0 && wmParams.y >= bottomLimit) {
                                index = 2;
                            } else if (wmParams.x <= 0 && wmParams.y < bottomLimit) {
                                index = 0;
                            }
                            break;
                        default:
                            break;
                    }
                    try {
                        Thread.sleep(200L);
                        // Posting 999 lets the handler apply the params this thread changed.
                        mHandler.sendEmptyMessage(999);
                    } catch (InterruptedException e) {
                        e.getMessage();
                        r.e();
                    }
                }
            }
        });
        t.start();
    }

    public void stopPlay() {
        // Nothing sets playFlag back to true, so a play() thread started after this exits at once.
        playFlag = false;
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
    }

    /**
     * 绑定触摸监听
     *
     */
    public void setFloatViewListener(FloatViewListener handler) {
        mFloatViewListener = handler;
    }

    /**
     * onPress is called on a tap for GIF styles and on every touch-up for the others.
     */
    public interface FloatViewListener {
        void onPress();
    }

    /**
     * 显示自定义view
     */
    public void showView() {
        // Attaches only if initViews succeeded. The isFrist instance starts drifting 2 s later.
        if(isNormal){
            mWindowManager.addView(this, wmParams);
        }
        if (isFrist) {
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_START_THREAD, 2000);
        }

    }

    /**
     * 开启view 随机线程
     */
    public void startThread() {
        // Posts START after 200 ms. If a thread is still alive, the message is a no-op.
        threadRun = true;
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_START_THREAD, 200);
    }

    /**
     * 停止线程
     */
    public void stopThread() {
        // The thread finishes its current sleep and step, then exits. The next START creates a new
        // one.
        threadRun = false;
    }

    public boolean autoRandomMove = true;

    /**
     * Adds an image from asset strings[1] above the existing content and enlarges the window to
     * 100x200 to fit it. The stream is left open if decoding throws.
     */
    public void setNewMsg() throws Exception {
        msgCloud = new ImageView(context);
        InputStream b = getResources().getAssets().open(strings[1]);
        Bitmap bitmap = BitmapFactory.decodeStream(b);
        msgCloud.setImageBitmap(bitmap);
        b.close();
        LayoutParams layoutParams = new LayoutParams(100, 100);
        layoutParams.gravity = Gravity.TOP;
        addView(msgCloud, layoutParams);

        wmParams.width = 100;
        wmParams.height = 200;
        mWindowManager.updateViewLayout(this, wmParams); // 刷新显示

        // Grows the image from 0 to full size over 500 ms, pivoting at its top-left corner.
        ScaleAnimation anima = new ScaleAnimation(0, 1, 0, 1);
        anima.setDuration(500);
        msgCloud.startAnimation(anima);
    }
}
