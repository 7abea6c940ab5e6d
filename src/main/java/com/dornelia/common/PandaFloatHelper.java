/*
 * Shows a draggable floating image over an activity's content view, docks it half past the nearer
 * side edge, and reports taps through a Runnable. show builds a full-size transparent FrameLayout
 * holding one ArcTextImageView and adds it to the content root. It then waits for the first layout
 * to park the image on the right edge; later show calls only swap the image set. One touch
 * listener hit-tests against a cached screen box, moves the image while dragging, and on release
 * either runs the click listener or animates the image to a side. Arc-text settings live in fields
 * so values given before show reach the view when it is created, and after destroy no call can
 * bring the view back.
 */
package com.dornelia.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;

/**
 * PandaFloatHelper - 支持替换图片、触摸检测、弧形文本显示
 *
 */
public class PandaFloatHelper  {

    private static final String CONTAINER_TAG = "panda_float_container";
    /**
     * Threshold in raw pixels. It is used per axis to start a drag and as the straight-line limit
     * for a click.
     */
    private static final float CLICK_MAX_OFFSET = 15f;

    // 透明度常量
    private static final float NORMAL_ALPHA = 1.0f;
    private static final float SIDE_ALPHA = 0.5f;
    /**
     * Degrees. The docked image is turned by plus this at the left edge and by minus this at the
     * right edge.
     */
    private static final float SIDE_ROTATION_ANGLE = 50f;

    private final Activity activity;
    /**
     * Side of the square image in dp. show converts it once into viewSizePx, which all
     * positioning, clamping and hit-testing use.
     */
    private  final int viewSizeDp = 60;
    private int viewSizePx;

    private ArcTextImageView ivPanda;
    private FrameLayout touchContainer;
    private ViewGroup rootView;
    private Animator animator;

    // 触摸相关
    private Runnable clickListener;
    /**
     * Raw screen coordinates. The last values are the point of the previous applied move, and the
     * down values are where the gesture began.
     */
    private float lastRawX, lastRawY;
    private float downRawX, downRawY;
    private boolean isDrag;
    private boolean isTouchingPanda = false;
    /**
     * Screen-coordinate box of the image, refreshed by updatePandaLocationCache and meaningful
     * only while hasLocationCache is true.
     */
    private float pandaLeft, pandaTop, pandaRight, pandaBottom;
    private boolean isAttachedToSide = false;
    /**
     * setArcSweepDeg and switchImage compare this value to choose the arc range and side image. It
     * is replaced by the first layout and by every docking.
     */
    private String currentSide = decrypt_string.decrypt(new int[]{34123, 57, 34, 44, 35, 63});

    private boolean hasLocationCache = false;

    /**
     * Zero means unset. show fills normalResId with a default and uses it for any side ID that is
     * still zero.
     */
    private int normalResId = 0;
    private int leftSideResId = 0;
    private int rightSideResId = 0;

    private boolean isDestroyed = false;
    private int currentImageType = -1;

    // 屏幕尺寸
    private int realScreenWidth = 0;
    private int realScreenHeight = 0;

    // 弧形文本相关
    private String pendingArcText = null;
    /**
     * A value of -1 marks the style as never set. show applies size, color and ratio together only
     * when the size is positive.
     */
    private float pendingTextSizePx = -1;
    private int pendingTextColor = 0;
    private float pendingRadiusRatio = -1;
    private boolean pendingHeadToCenter = false;
    private boolean pendingKeepUpright = false;
    /**
     * Stored so that show and every docking can reapply it. The left-edge range always uses its
     * absolute value.
     */
    private float arcSweepDeg = -180f;

    public PandaFloatHelper(Activity activity){
        this.activity = activity;
        // Measured now so the size fallbacks have values before the root is laid out; show
        // measures again.
        updateRealScreenSize();
    }

    public void setOnPandaClickListener(Runnable listener){
        this.clickListener = listener;
    }

    /**
     * Each arc-text setter stores its value and pushes it to the view only if the view exists.
     * show copies the stored values onto a newly created view.
     */
    public void setArcText(String text) {
        this.pendingArcText = text;
        if (ivPanda != null) ivPanda.setArcText(text);
    }

    public void setArcTextStyle(float sizePx, int color, float radiusRatio) {
        this.pendingTextSizePx = sizePx;
        this.pendingTextColor = color;
        this.pendingRadiusRatio = radiusRatio;
        if (ivPanda != null) {
            ivPanda.setTextSizePx(sizePx);
            ivPanda.setTextColorInt(color);
            ivPanda.setRadiusRatio(radiusRatio);
        }
    }

    public void setArcTextHeadToCenter(boolean enabled) {
        this.pendingHeadToCenter = enabled;
        if (ivPanda != null) ivPanda.setHeadToCenter(enabled);
    }

    public void setArcTextKeepUpright(boolean enabled) {
        this.pendingKeepUpright = enabled;
        if (ivPanda != null) ivPanda.setKeepUpright(enabled);
    }

    public void setArcTextShadowEnabled(boolean enabled) {
        if (ivPanda != null) ivPanda.setArcTextShadowEnabled(enabled);
    }

    public void setArcSweepDeg(float sweepDeg) {
        this.arcSweepDeg = sweepDeg;
        if (ivPanda != null) {
            // Chooses the range the same way attachToSide does. When currentSide matches this
            // value, the start is -90 and the sweep is made positive, so -180 becomes 180.
            // Otherwise the start is 270 and the sweep is used as given.
            if (decrypt_string.decrypt(new int[]{44899, 15, 6, 5, 23}).equals(currentSide)) {
                ivPanda.setArcRange(-90f, Math.abs(sweepDeg));
            } else {
                ivPanda.setArcRange(270.0f, sweepDeg);
            }
        }
    }

    /**
     * Only stores the IDs; a touch, docking or switchImage later puts one on screen. A call to
     * show with type 0 or 1 replaces all three.
     */
    public void setPandaImages(int normalResId, int leftResId, int rightResId) {
        this.normalResId = normalResId;
        this.leftSideResId = leftResId;
        this.rightSideResId = rightResId;
    }

    public void show(int imageType) {
        if(isDestroyed) return;
        // A second show on a live helper does not rebuild anything; it only switches to the image
        // set for the type.
        if(touchContainer != null && ivPanda != null) {
            switchImage(imageType);
            return;
        }

        // 重新初始化屏幕尺寸
        updateRealScreenSize();

        // 根据type设置对应的图片资源
        if (imageType == 0) {
            // Types 0 and 1 each use one resource for all three images. Any other type keeps the
            // earlier IDs, and the zero fallbacks below apply.
            setPandaImages(getIdentifier(activity,decrypt_string.decrypt(new int[]{14715, 41, 85, 31, 9, 26, 12, 26, 25, 23, 30, 85, 18, 24, 24, 36, 11, 26, 21, 31, 26})),
                    getIdentifier(activity,decrypt_string.decrypt(new int[]{14715, 41, 85, 31, 9, 26, 12, 26, 25, 23, 30, 85, 18, 24, 24, 36, 11, 26, 21, 31, 26})),getIdentifier(activity,decrypt_string.decrypt(new int[]{14715, 41, 85, 31, 9, 26, 12, 26, 25, 23, 30, 85, 18, 24, 24, 36, 11, 26, 21, 31, 26})));
        } else if (imageType == 1) {
            setPandaImages(getIdentifier(activity,decrypt_string.decrypt(new int[]{59519, 45, 81, 27, 13, 30, 8, 30, 29, 19, 26, 81, 22, 28, 28, 32, 28, 30, 11})),
                    getIdentifier(activity,decrypt_string.decrypt(new int[]{59519, 45, 81, 27, 13, 30, 8, 30, 29, 19, 26, 81, 22, 28, 28, 32, 28, 30, 11})),getIdentifier(activity,decrypt_string.decrypt(new int[]{59519, 45, 81, 27, 13, 30, 8, 30, 29, 19, 26, 81, 22, 28, 28, 32, 28, 30, 11})));
        }

        currentImageType = imageType;
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        viewSizePx = dp2px(viewSizeDp);

        // rootView must be assigned first, because the removal scans its children. Any container
        // already carrying the same tag is dropped, so only one floating view sits on this root.
        removeExistingPandaContainer();

        // 创建容器
        touchContainer = new FrameLayout(activity);
        // Fills the whole content area so it sees every touch. The image inside is placed with
        // setX and setY rather than by layout.
        touchContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        touchContainer.setBackgroundColor(Color.TRANSPARENT);
        // Clipping is turned off here and on the root so the image stays drawn while it sits half
        // past an edge, scaled and rotated.
        touchContainer.setClipChildren(false);
        touchContainer.setClipToPadding(false);
        touchContainer.setTag(decrypt_string.decrypt(new int[]{28003, 19, 2, 13, 7, 2, 60, 5, 15, 12, 2, 23, 60, 0, 12, 13, 23, 2, 10, 13, 6, 17}));

        // 创建 ArcTextImageView
        ivPanda = new ArcTextImageView(activity);
        FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(viewSizePx, viewSizePx);
        ivPanda.setLayoutParams(imgLp);
        ivPanda.setElevation(20f);
        ivPanda.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivPanda.setClipToOutline(false);
        // Pivot at the center, so the docked 0.8 scale and the rotation turn the image in place.
        ivPanda.setPivotX(viewSizePx / 2f);
        ivPanda.setPivotY(viewSizePx / 2f);

        // 设置图片资源
        if (normalResId == 0) normalResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{14715, 41, 85, 31, 9, 26, 12, 26, 25, 23, 30, 85, 18, 24, 24, 36, 11, 26, 21, 31, 26}));
        if (leftSideResId == 0) leftSideResId = normalResId;
        if (rightSideResId == 0) rightSideResId = normalResId;

        ivPanda.setImageResource(normalResId);
        ivPanda.setAlpha(NORMAL_ALPHA);

        // 应用弧形文本配置
        if (pendingArcText != null) ivPanda.setArcText(pendingArcText);
        if (pendingTextSizePx > 0) {
            ivPanda.setTextSizePx(pendingTextSizePx);
            ivPanda.setTextColorInt(pendingTextColor);
            ivPanda.setRadiusRatio(pendingRadiusRatio);
        }
        ivPanda.setHeadToCenter(pendingHeadToCenter);
        ivPanda.setKeepUpright(pendingKeepUpright);
        // Right-edge range, matching where the first layout places the image.
        ivPanda.setArcRange(270.0f, arcSweepDeg);

        touchContainer.addView(ivPanda);
        rootView.addView(touchContainer);

        rootView.setClipChildren(false);
        rootView.setClipToPadding(false);

        // 设置触摸监听
        touchContainer.setOnTouchListener((v, event) -> {
            if (ivPanda == null || rootView == null || isDestroyed) return false;

            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Refreshed on each down, because the view may have moved or finished a slide
                    // since the last cache.
                    updatePandaLocationCache();
                    if (!hasLocationCache) return false;

                    // 触摸点是否落在熊猫区域内（留 3px 容差）
                    boolean hitPanda = rawX >= pandaLeft - 3 && rawX <= pandaRight + 3
                            && rawY >= pandaTop - 3 && rawY <= pandaBottom + 3;

                    if (!hitPanda) {
                        this.isTouchingPanda = false;
                        return false;
                    }

                    this.isTouchingPanda = true;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    downRawX = rawX;
                    downRawY = rawY;
                    isDrag = false;

                    cancelAnimation();
                    // A docked image regains full size, upright pose and opacity when grabbed. The
                    // flag stays set, and the release docks it again.
                    if (isAttachedToSide) {
                        ivPanda.setImageResource(normalResId);
                        ivPanda.setScaleX(1f);
                        ivPanda.setScaleY(1f);
                        ivPanda.setRotation(0f);
                        ivPanda.setAlpha(NORMAL_ALPHA);
                    }

                    // Keeps ancestor views from intercepting the following moves while the image
                    // is held.
                    if (rootView != null) rootView.requestDisallowInterceptTouchEvent(true);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (!isTouchingPanda || rootView == null) return false;

                    // dx and dy are measured from the last applied point, which stays at the down
                    // point until a drag starts. The first drag step therefore carries all
                    // movement so far, and the image lands under the finger.
                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;
                    float totalDx = Math.abs(rawX - downRawX);
                    float totalDy = Math.abs(rawY - downRawY);

                    if (totalDx > CLICK_MAX_OFFSET || totalDy > CLICK_MAX_OFFSET) {
                        isDrag = true;
                    }

                    if (isDrag) {
                        float newX = ivPanda.getX() + dx;
                        float newY = ivPanda.getY() + dy;

                        int screenWidth = getEffectiveWidth();
                        int screenHeight = getEffectiveHeight();

                        // Half the image may pass either side edge, but vertically it stays fully
                        // inside. With a 165px image and a width of 1080, x is kept within
                        // -82.5..997.5.
                        newX = Math.max(-viewSizePx / 2f, Math.min(newX, screenWidth - viewSizePx / 2f));
                        newY = Math.max(0, Math.min(newY, screenHeight - viewSizePx));

                        ivPanda.setX(newX);
                        ivPanda.setY(newY);

                        lastRawX = rawX;
                        lastRawY = rawY;
                    }
                    // Moves below the threshold are still consumed, so a small wobble keeps the
                    // gesture a possible click.
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!isTouchingPanda) return false;

                    float moveDistance = (float) Math.sqrt(
                            Math.pow(rawX - downRawX, 2) + Math.pow(rawY - downRawY, 2)
                    );
                    // A click is judged on straight-line distance, while a drag is judged per
                    // axis. A release after moving 12px on both axes (about 17px) is neither, so
                    // it docks the view without calling the listener. A cancelled gesture is never
                    // a click.
                    boolean isClick = event.getAction() == MotionEvent.ACTION_UP && moveDistance < CLICK_MAX_OFFSET;

                    // After the listener runs, a click still docks the image. The isDestroyed
                    // check covers a listener that called destroy. Without a listener, a click
                    // falls through and only docks.
                    if (isClick && clickListener != null) {
                        clickListener.run();
                        isTouchingPanda = false;
                        if (rootView != null) rootView.requestDisallowInterceptTouchEvent(false);
                        if(!isDestroyed) attachToSide();
                        return true;
                    }

                    this.isTouchingPanda = false;
                    if (rootView != null) rootView.requestDisallowInterceptTouchEvent(false);
                    if(!isDestroyed) attachToSide();
                    return true;
            }
            return false;
        });

        // Runs once, after the root has a non-zero size, and then removes itself. It places the
        // image half past the right edge, centered vertically, in the docked pose. For example, a
        // height of 2000 and a 165px image give y = 917.5.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isDestroyed || rootView == null) {
                    removeGlobalLayoutListener(this);
                    return;
                }

                // A zero size means layout is not done yet, so the listener stays for the next
                // pass.
                if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) return;

                removeGlobalLayoutListener(this);

                if (ivPanda == null) return;

                int screenWidth = getEffectiveWidth();
                int screenHeight = getEffectiveHeight();

                float newX = screenWidth - viewSizePx / 2f;
                float newY = (screenHeight - viewSizePx) / 2f;
                ivPanda.setX(newX);
                ivPanda.setY(newY);

                isAttachedToSide = true;
                currentSide = decrypt_string.decrypt(new int[]{17433, 107, 112, 126, 113, 109});

                if (rightSideResId != 0) {
                    ivPanda.setImageResource(rightSideResId);
                }

                ivPanda.setScaleX(0.8f);
                ivPanda.setScaleY(0.8f);
                ivPanda.setRotation(-SIDE_ROTATION_ANGLE);
                ivPanda.setAlpha(SIDE_ALPHA);
                ivPanda.setArcRange(270.0f, arcSweepDeg);

                updatePandaLocationCache();
            }
        });
    }

    /**
     * Repeats of the current type and any type other than 0 or 1 are ignored. Otherwise all three
     * IDs are replaced, and the one matching the docked state is shown, with currentSide choosing
     * between the side images.
     */
    public void switchImage(int imageType) {
        if(isDestroyed || ivPanda == null) return;
        // 检查是否需要切换
        if (currentImageType == imageType) return;


        // 暂存新的资源ID
        int newNormalResId, newLeftSideResId, newRightSideResId;

        // 仅处理type 0和1的切换
        if (imageType == 0) {
            newNormalResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{23042, 80, 44, 102, 112, 99, 117, 99, 96, 110, 103, 44, 107, 97, 97, 93, 114, 99, 108, 102, 99}));
            newLeftSideResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{23042, 80, 44, 102, 112, 99, 117, 99, 96, 110, 103, 44, 107, 97, 97, 93, 114, 99, 108, 102, 99}));
            newRightSideResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{23042, 80, 44, 102, 112, 99, 117, 99, 96, 110, 103, 44, 107, 97, 97, 93, 114, 99, 108, 102, 99}));
        } else if (imageType == 1) {
            newNormalResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{14108, 78, 50, 120, 110, 125, 107, 125, 126, 112, 121, 50, 117, 127, 127, 67, 127, 125, 104}));
            newLeftSideResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{14108, 78, 50, 120, 110, 125, 107, 125, 126, 112, 121, 50, 117, 127, 127, 67, 127, 125, 104}));
            newRightSideResId = getIdentifier(activity,decrypt_string.decrypt(new int[]{14108, 78, 50, 120, 110, 125, 107, 125, 126, 112, 121, 50, 117, 127, 127, 67, 127, 125, 104}));
        } else {
            // 不支持的type，直接返回
            return;
        }

        // 更新本地引用
        normalResId = newNormalResId;
        leftSideResId = newLeftSideResId;
        rightSideResId = newRightSideResId;
        currentImageType = imageType;

        // 根据当前状态更新显示的图片
        if (isAttachedToSide) {
            if (decrypt_string.decrypt(new int[]{56203, 231, 238, 237, 255}).equals(currentSide)) {
                ivPanda.setImageResource(leftSideResId);
            } else {
                ivPanda.setImageResource(rightSideResId);
            }
        } else {
            ivPanda.setImageResource(normalResId);
        }

    }

    private void removeExistingPandaContainer() {
        if(rootView == null) return;

        // Walks backwards so that removing a child does not shift the children still to be
        // visited.
        for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
            View child = rootView.getChildAt(i);
            if (child instanceof FrameLayout && decrypt_string.decrypt(new int[]{28003, 19, 2, 13, 7, 2, 60, 5, 15, 12, 2, 23, 60, 0, 12, 13, 23, 2, 10, 13, 6, 17}).equals(child.getTag())) {
                rootView.removeViewAt(i);
            }
        }
    }

    private void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // After destroy, rootView is gone; the decor view shares the window's observer.
        View root = rootView != null ? rootView : activity.getWindow().getDecorView();
        if (root.getViewTreeObserver() == null) return;
        // removeGlobalOnLayoutListener is the older name and is used below API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            @SuppressWarnings("deprecation")
            ViewTreeObserver vto = root.getViewTreeObserver();
            vto.removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * The box is viewSizePx square from the reported top-left corner, in the same raw screen
     * coordinates that MotionEvent.getRawX and getRawY return.
     */
    private void updatePandaLocationCache() {
        if(ivPanda == null) {
            hasLocationCache = false;
            return;
        }

        int[] location = new int[2];
        ivPanda.getLocationOnScreen(location);
        pandaLeft = location[0];
        pandaTop = location[1];
        pandaRight = pandaLeft + viewSizePx;
        pandaBottom = pandaTop + viewSizePx;
        hasLocationCache = true;
    }

    /**
     * ViewPropertyAnimator skips withEndAction on cancel, so an interrupted slide leaves the image
     * and isAttachedToSide as they were.
     */
    private void cancelAnimation() {
        if (ivPanda != null) {
            ivPanda.animate().cancel();
            ivPanda.clearAnimation();
        }
        animator = null;
    }

    /**
     * Picks the edge by comparing the image center with half the effective width, then slides the
     * image there in its docked pose. A zero width or height, as before any size is known, leaves
     * it untouched.
     */
    private void attachToSide() {
        if (rootView == null || ivPanda == null || isDestroyed) return;

        int screenWidth = getEffectiveWidth();
        int screenHeight = getEffectiveHeight();

        if(screenWidth == 0 || screenHeight == 0) return;

        float currentX = ivPanda.getX() + viewSizePx / 2f;
        float targetX;
        int targetResId;
        float targetRotation;

        // Example: with a width of 1080 and a 165px image at x 300, the center is 382.5, below
        // 540, so the image goes to x -82.5 with +50 rotation.
        if (currentX < screenWidth / 2f) {
            targetX = -viewSizePx / 2f;
            targetResId = leftSideResId;
            currentSide = decrypt_string.decrypt(new int[]{44764, 176, 185, 186, 168});
            targetRotation = SIDE_ROTATION_ANGLE;
            if (ivPanda != null) {
                ivPanda.setArcRange(-90.0f, Math.abs(arcSweepDeg));
            }
        } else {
            targetX = screenWidth - viewSizePx / 2f;
            targetResId = rightSideResId;
            currentSide = decrypt_string.decrypt(new int[]{8862, 236, 247, 249, 246, 234});
            targetRotation = -SIDE_ROTATION_ANGLE;
            if (ivPanda != null) {
                ivPanda.setArcRange(270.0f, arcSweepDeg);
            }
        }

        float currentY = ivPanda.getY();
        // Y is only clamped, so the image keeps its release height but stays fully on screen.
        float targetY = Math.max(0, Math.min(currentY, screenHeight - viewSizePx));

        cancelAnimation();
        final float finalTargetRotation = targetRotation;
        final int finalTargetResId = targetResId;
        animator = new Animator();
        // A 250 ms slide into the docked pose. The image swap and the docked flag are applied only
        // in the end action.
        ivPanda.animate()
                .x(targetX)
                .y(targetY)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .rotation(finalTargetRotation)
                .alpha(SIDE_ALPHA)
                .setDuration(250)
                .withEndAction(() -> {
                    // With a zero side ID the end action changes nothing, and this docking does
                    // not set isAttachedToSide.
                    if(!isDestroyed && ivPanda != null && finalTargetResId != 0) {
                        ivPanda.setImageResource(finalTargetResId);
                        isAttachedToSide = true;
                        ivPanda.setRotation(finalTargetRotation);
                        ivPanda.setAlpha(SIDE_ALPHA);
                        updatePandaLocationCache();
                    }
                    animator = null;
                })
                .start();
    }

    private void updateRealScreenSize() {
        try {
            // getRealSize reports the full display, system bars included. A failure leaves both
            // sizes at zero.
            WindowManager windowManager = (WindowManager) activity.getSystemService(decrypt_string.decrypt(new int[]{6571, 220, 194, 197, 207, 196, 220}));
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                display.getRealSize(size);
                realScreenWidth = size.x;
                realScreenHeight = size.y;
            }
        } catch (Exception e) {
            // Zeroes leave getEffectiveWidth/Height only the root view's size.
            realScreenWidth = 0;
            realScreenHeight = 0;
        }
    }

    private int getEffectiveWidth() {
        // Positions are in the root view's coordinates, so its size (without the system bars) is
        // preferred. The real display size is used only while the root has no size.
        if (rootView != null && rootView.getWidth() > 0) return rootView.getWidth();
        return realScreenWidth;
    }

    private int getEffectiveHeight() {
        if (rootView != null && rootView.getHeight() > 0) return rootView.getHeight();
        return realScreenHeight;
    }

    /**
     * Returns the value stored by the last docking or by the initial layout.
     */
    public String getCurrentSide() { return currentSide; }

    /**
     * Restores full size, upright pose, opacity and the normal image, and clears the docked flag,
     * all without moving the view. The next release docks it again.
     */
    public void expand() {
        if(ivPanda == null || isDestroyed) return;

        cancelAnimation();
        ivPanda.setScaleX(1f);
        ivPanda.setScaleY(1f);
        ivPanda.setRotation(0f);
        ivPanda.setAlpha(NORMAL_ALPHA);
        if (normalResId != 0) ivPanda.setImageResource(normalResId);
        isAttachedToSide = false;
        updatePandaLocationCache();
    }

    /**
     * Runs only once. The touch listener is removed first, so no event reaches the handler during
     * teardown. The container is detached, clipping on the root is turned back on, and the
     * references are nulled so later calls return early.
     */
    public void destroy() {
        if (isDestroyed) return;
        isDestroyed = true;

        if (touchContainer != null) touchContainer.setOnTouchListener(null);

        if (ivPanda != null) {
            ivPanda.animate().cancel();
            ivPanda.clearAnimation();
            ivPanda = null;
        }

        animator = null;

        if (rootView != null) {
            if (touchContainer != null) {
                try { rootView.removeView(touchContainer); } catch (Exception ignored) {}
            }
            rootView.setClipChildren(true);
            rootView.setClipToPadding(true);
            rootView.setOnTouchListener(null);
            rootView = null;
        }

        touchContainer = null;
        clickListener = null;
        hasLocationCache = false;
    }

    /**
     * Rounds to the nearest pixel: 60 dp at density 2.75 gives 165 + 0.5, which truncates to 165.
     */
    private int dp2px(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Splits the path on the separator into at most three parts and requires exactly three. The
     * second part is the resource type and the third the name, looked up in this app's package. A
     * null path or any other part count gives 0.
     */
    int getIdentifier(Context context, String resourcePath) {
        if (resourcePath == null) {
            return 0;
        } else {
            String[] parts = resourcePath.split(decrypt_string.decrypt(new int[]{13871, 115, 1}), 3);
            return parts.length != 3 ? 0 : context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
        }
    }

    /**
     * Empty marker. A non-null animator field only shows that a docking slide was started and has
     * not yet ended or been cancelled.
     */
    private static class Animator {}
}
