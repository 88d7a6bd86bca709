/*
 * Lays out and animates a lucky-box panel: sixteen frame lights on a circle, five base lights in a
 * row, and a go button whose clicks go to a PanelInteractListener. The constructors precompute
 * unit-circle directions and horizontal offsets and wire both animators. onFinishInflate binds the
 * child views and lights each even-indexed lamp, and onSizeChanged turns the precomputed values
 * into child margins for the current width. Outer code drives the blink with
 * startFrameLightAnimation and stopFrameLightAnimation, and the button pulse with
 * scheduleGoButtonAnimation and dismissGoButtonAnimation, with mHandler holding the delayed pulse.
 * Starting a pulse cancels the blink, and onDetachedFromWindow clears the pending pulse and the
 * animator listeners.
 */
package com.bralerix.plugin.luckybox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R
import kotlin.math.cos
import kotlin.math.sin

/**
 * Title: [LuckyBoxPanelLayout]
 *
 * Description: Handle UI interaction
 */
class LuckyBoxPanelLayout : FrameLayout {
    companion object {
        val LOG_TAG = LuckyBoxPanelLayout::class.java.simpleName
        /**
         * Delay used each time mDistortGoBtnRunnable is posted: by scheduleGoButtonAnimation and
         * after each pulse that ends without a cancel.
         */
        const val WAIT_TO_DISTORT_GO_BTN_PERIOD = 2000L
        /**
         * Length of one 0→1→0 squash; with repeatCount 3 a pulse plays four times, 2000 ms in all.
         */
        const val GO_BTN_DISTORT_DURATION = 500L
        /**
         * Length of one blink cycle; the blink animator repeats it until cancelled.
         */
        const val BLINK_LIGHT_DURATION = 500L

        const val DEFAULT_PANEL_FRAME_BACKGROUND_DRAWABLE_INDEX = 0
    }

    /**
     * Set in onFinishInflate; reading these or mIvBtnGo earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mIvLuckyBoxPanelBoard: ImageView
    lateinit var mIvLuckyBoxPanel: ImageView
    private lateinit var mIvBtnGo: ImageView

    /**
     * Filled in onFinishInflate in id order, so index i is lamp i + 1 and takes its place from
     * entry i of mFrameLightPositionAry.
     */
    private val mFrameLightAry: MutableList<ImageView> = mutableListOf()
    // first is x, second is y
    private val mFrameLightPositionAry: MutableList<Pair<Double, Double>> = mutableListOf()

    /**
     * Five base lamps; entry i is placed with offset i of mBaseLightPositionAry.
     */
    private val mBaseLightAry: MutableList<ImageView> = mutableListOf()
    // relative to center x
    private val mBaseLightPositionAry: MutableList<Int> = mutableListOf()

    /**
     * When null, go-button clicks do nothing.
     */
    private var mPanelInteractListener: PanelInteractListener? = null //interaction with the outer component

    /**
     * Keyframes 0, 1, 0 make one run squash the go button and return it to normal size.
     */
    private val mDistortGoBtnAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f, 0f)
    private val mDistortGoBtnRunnable: Runnable = DistortGoButtonRunnable(this)
    /**
     * Handler() binds to the looper of the thread that builds the view; it only carries the
     * delayed pulse runnable.
     */
    private val mHandler = Handler()

    /**
     * Int keyframes 0, 1, 0; the value's parity decides which half of the lamps is lit on each
     * frame.
     */
    private val mBlinkLightAnimator: ValueAnimator = ValueAnimator.ofInt(0, 1, 0)
    private val mPanelBoardImageHorPadding =
        resources.getDimensionPixelOffset(R.dimen.lucky_box_board_image_hor_padding)

    private val mFrameLightSize: Int =
        resources.getDimensionPixelSize(R.dimen.lucky_box_frame_light_size)
    private val mFrameLightTopOffset =
        resources.getDimensionPixelOffset(R.dimen.lucky_box_frame_light_top_offset)
    private val mFrameLightIndentation =
        resources.getDimensionPixelOffset(R.dimen.lucky_box_frame_light_indentation)

    private val mBaseLightSize =
        resources.getDimensionPixelSize(R.dimen.lucky_box_base_light_size)
    /**
     * Vertical center of the base-light row measured from this view's top; onSizeChanged subtracts
     * half the lamp size to get the top margin.
     */
    private val mBaseLightTopOffset =
        resources.getDimensionPixelOffset(R.dimen.lucky_box_base_light_top_offset)
    /**
     * Horizontal distance between neighbouring base-light centers.
     */
    private val mBaseLightInterPadding =
        resources.getDimensionPixelSize(R.dimen.lucky_box_base_light_inter_padding)

    /**
     * Property initializers run before this body, so mBaseLightInterPadding is already read here.
     * Angle 2πi/16 with x = sin and y = cos puts i = 0 at (0, 1), straight below the center since
     * screen y grows downward, i = 4 at (1, 0) on the right and i = 8 at the top. Base offsets are
     * p × (i − 2): −2p, −p, 0, p, 2p, centering the row.
     */
    constructor(context: Context) : super(context) {
        // initialize the frame light with specific location
        for (i in 0..15) {
            val posX = sin(Math.PI * i * 2 / 16)
            val posY = cos(Math.PI * i * 2 / 16)
            mFrameLightPositionAry.add(Pair(posX, posY))
        }

        for (i in 0..4) {
            mBaseLightPositionAry.add(mBaseLightInterPadding * (i - 2))
        }

        initDistortGoBtnAnimator()
        initBlinkLightAnimator()
    }

    /**
     * Same setup as the one-argument constructor, used for inflation from XML.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        // initialize the frame light with specific location
        for (i in 0..15) {
            val posX = sin(Math.PI * i * 2 / 16)
            val posY = cos(Math.PI * i * 2 / 16)
            mFrameLightPositionAry.add(Pair(posX, posY))
        }

        for (i in 0..4) {
            mBaseLightPositionAry.add(mBaseLightInterPadding * (i - 2))
        }

        initDistortGoBtnAnimator()
        initBlinkLightAnimator()
    }

    /**
     * Same setup again, for a caller-supplied default style attribute.
     */
    constructor(context: Context, attr: AttributeSet?, defaultStyleAttr: Int) : super(
        context,
        attr,
        defaultStyleAttr
    ) {
        // initialize the frame light with specific location
        for (i in 0..15) {
            val posX = sin(Math.PI * i * 2 / 16)
            val posY = cos(Math.PI * i * 2 / 16)
            mFrameLightPositionAry.add(Pair(posX, posY))
        }

        for (i in 0..4) {
            mBaseLightPositionAry.add(mBaseLightInterPadding * (i - 2))
        }

        initDistortGoBtnAnimator()
        initBlinkLightAnimator()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The order of the adds below sets each lamp's index, and so which precomputed position it
        // takes.
        mIvLuckyBoxPanelBoard = findViewById(R.id.iv_lucky_box_panel_board)
        mIvLuckyBoxPanel = findViewById(R.id.iv_lucky_box_panel)
        // Clicks are forwarded only once setInteractListener has been called.
        mIvBtnGo = findViewById<ImageView>(R.id.iv_btn_go).apply {
            setOnClickListener { mPanelInteractListener?.onGoButtonClicked() }
        }

        // init panel frame light
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_1))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_2))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_3))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_4))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_5))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_6))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_7))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_8))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_9))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_10))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_11))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_12))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_13))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_14))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_15))
        mFrameLightAry.add(findViewById(R.id.iv_panel_frame_light_16))
        // make the light turns on
        mFrameLightAry.forEachIndexed { index, imageView ->
            imageView.isActivated = index % 2 == 0
        }

        // init base light
        mBaseLightAry.add(findViewById(R.id.iv_panel_base_light_1))
        mBaseLightAry.add(findViewById(R.id.iv_panel_base_light_2))
        mBaseLightAry.add(findViewById(R.id.iv_panel_base_light_3))
        mBaseLightAry.add(findViewById(R.id.iv_panel_base_light_4))
        mBaseLightAry.add(findViewById(R.id.iv_panel_base_light_5))
        // make the light turns on
        mBaseLightAry.forEachIndexed { index, imageView ->
            imageView.isActivated = index % 2 == 0
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // stopFrameLightAnimation runs before the blink listeners are removed, so the blink's end
        // listener still restores the resting pattern.
        mHandler.removeCallbacks(mDistortGoBtnRunnable)
        mDistortGoBtnAnimator.removeAllUpdateListeners()
        mDistortGoBtnAnimator.removeAllListeners()
        stopFrameLightAnimation()

        mBlinkLightAnimator.removeAllUpdateListeners()
        mBlinkLightAnimator.removeAllListeners()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The radius is half the width minus padding and indentation, so the center x works back
        // to w / 2. Example: w = 1000, padding 50, indentation 30 give radius 420 and center (500,
        // topOffset + 450); lamp index 4, direction (1, 0), gets its center at x = 920, so
        // leftMargin = 920 − size / 2.
        val frameLightRadius: Int = w / 2 - mPanelBoardImageHorPadding - mFrameLightIndentation
        val centerPoint = Point(
            mPanelBoardImageHorPadding + frameLightRadius + mFrameLightIndentation,
            mFrameLightTopOffset + frameLightRadius + mFrameLightIndentation
        )

        // calculate and set the frame light position base on the layout size
        mFrameLightAry.forEachIndexed { index, view ->
            val x = centerPoint.x + frameLightRadius * mFrameLightPositionAry[index].first
            val y = centerPoint.y + frameLightRadius * mFrameLightPositionAry[index].second
            (view.layoutParams as LayoutParams).apply {
                leftMargin = (x - mFrameLightSize / 2).toInt()
                topMargin = (y - mFrameLightSize / 2).toInt()
            }
        }

        // set the base light position base on the layout size
        mBaseLightAry.forEachIndexed { index, view ->
            val x = centerPoint.x + mBaseLightPositionAry[index] - mBaseLightSize / 2
            val y = mBaseLightTopOffset - mBaseLightSize / 2
            (view.layoutParams as LayoutParams).apply {
                leftMargin = x
                topMargin = y
            }
        }
    }

    fun setInteractListener(listener: PanelInteractListener) {
        mPanelInteractListener = listener
    }

    private fun initDistortGoBtnAnimator() {
        mDistortGoBtnAnimator.interpolator = LinearInterpolator()
        mDistortGoBtnAnimator.duration = GO_BTN_DISTORT_DURATION
        mDistortGoBtnAnimator.repeatCount = 3
        // The pivot is the button's current center, so it squashes in place; at value 0.5 scaleX
        // is 1.05 and scaleY 0.95.
        mDistortGoBtnAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float

            mIvBtnGo.pivotX = (mIvBtnGo.width / 2).toFloat()
            mIvBtnGo.pivotY = (mIvBtnGo.height / 2).toFloat()
            mIvBtnGo.scaleX = 1 + 0.10f * value
            mIvBtnGo.scaleY = 1 - 0.10f * value
        }
        mDistortGoBtnAnimator.addListener(object : AnimatorListenerAdapter() {
            // Per-listener flag; on Android, cancel() calls onAnimationCancel before
            // onAnimationEnd, so the end callback sees it set.
            var cancelled = false
            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Restores full size even when cancelled mid-squash.
                mIvBtnGo.scaleX = 1f
                mIvBtnGo.scaleY = 1f

                // Only a run that finished normally queues the next one, 2 s later, which keeps
                // the button pulsing until dismissGoButtonAnimation is called. The flag is reset
                // after each end, so a later scheduleGoButtonAnimation re-arms the pulse.
                if (!cancelled) {
                    mHandler.postDelayed(
                        mDistortGoBtnRunnable,
                        WAIT_TO_DISTORT_GO_BTN_PERIOD
                    )
                }
                cancelled = false
            }
        })
    }

    private fun initBlinkLightAnimator() {
        mBlinkLightAnimator.duration = BLINK_LIGHT_DURATION
        mBlinkLightAnimator.repeatCount = ValueAnimator.INFINITE
        mBlinkLightAnimator.repeatMode = ValueAnimator.RESTART

        // When the value is 0 the even-indexed lamps are lit, when it is 1 the odd ones; the same
        // rule covers both arrays.
        mBlinkLightAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            mFrameLightAry.forEachIndexed { index, imageView ->
                imageView.isActivated = (index + value) % 2 == 0
            }
            mBaseLightAry.forEachIndexed { index, imageView ->
                imageView.isActivated = (index + value) % 2 == 0
            }
        }

        mBlinkLightAnimator.addListener(object : AnimatorListenerAdapter() {
            // An infinite animator ends only through cancel, so this runs after
            // stopFrameLightAnimation and returns the lamps to the even-lit pattern set in
            // onFinishInflate.
            override fun onAnimationEnd(animation: Animator?) {
                mFrameLightAry.forEachIndexed { index, imageView ->
                    imageView.isActivated = index % 2 == 0
                }
                mBaseLightAry.forEachIndexed { index, imageView ->
                    imageView.isActivated = index % 2 == 0
                }
            }
        })
    }

    fun startFrameLightAnimation() {
        // Runs until stopFrameLightAnimation or startDistortGoButton cancels it.
        mBlinkLightAnimator.start()
    }

    fun stopFrameLightAnimation() {
        mBlinkLightAnimator.cancel()
    }

    fun scheduleGoButtonAnimation() {
        // Calling this again before the post runs queues a second post; dismissGoButtonAnimation
        // removes all of them.
        mHandler.postDelayed(mDistortGoBtnRunnable, WAIT_TO_DISTORT_GO_BTN_PERIOD)
    }

    fun dismissGoButtonAnimation() {
        // Pending posts go first, then the cancel sets the flag so onAnimationEnd does not post
        // again, which ends the pulse loop.
        mHandler.removeCallbacks(mDistortGoBtnRunnable)
        stopDistortGoButton()
    }

    internal fun startDistortGoButton() {
        // Starting a pulse cancels any running blink.
        mDistortGoBtnAnimator.start()
        stopFrameLightAnimation()
    }

    private fun stopDistortGoButton() {
        mDistortGoBtnAnimator.cancel()
    }

    fun setGoButtonIsEnabled(enable: Boolean) {
        // Uses mIvBtnGo, so it must be called after onFinishInflate.
        mIvBtnGo.isEnabled = enable
    }

    /**
     * Interact with the outer components
     */
    interface PanelInteractListener {
        /**
         * Called on the UI thread for each go-button click while a listener is set.
         */
        fun onGoButtonClicked()
    }
    
}
