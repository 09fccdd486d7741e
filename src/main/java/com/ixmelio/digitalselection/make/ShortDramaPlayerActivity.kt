/*
 * Shows a short drama from the DJX SDK in a full-window activity, with its own header, footer and
 * description panel drawn over the SDK player. onCreate checks the drama id and that the SDK
 * started, stacks the video container, header scrim, header, info panel and footer in one
 * FrameLayout, then creates the drama detail widget and commits its fragment into the container.
 * The fields fullScreen, descriptionExpanded and bottomOffset hold the shared state.
 * updateFullScreenLayout and updateDescriptionState rebuild margins, visibility and labels from
 * those fields each time they run. Back presses go through handleBackPress, which closes an open
 * popup before asking the widget, and onDestroy dismisses the popup and destroys the widget.
 */
package com.ixmelio.digitalselection.make

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams

import kotlin.math.roundToInt

import unnamed.ChevronView
import unnamed.ClickDispatcher
import unnamed.DescriptionScrollView
import unnamed.DramaAdListener
import unnamed.DramaDetailListener
import unnamed.DramaUnlockListener
import unnamed.EpisodePickerLayout
import unnamed.MenuAction
import unnamed.BackPressCallback
import unnamed.PlayerIconView
import unnamed.PlayerViewAction
import unnamed.RoundedOutlineProvider
import unnamed.ShortDramaPlayerBinder

class ShortDramaPlayerActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Dismissed by handleBackPress and onDestroy; a showing popup takes the back press before the
     * player does.
     */
    @JvmField var popupWindow: PopupWindow? = null
    /**
     * Set only after the SDK has created the widget in onCreate, so it is null if creation threw
     * or never ran; every use goes through a safe call.
     */
    @JvmField var widget: IDJXWidget? = null

    lateinit var titleView: TextView
    lateinit var videoContainer: FrameLayout
    lateinit var footer: LinearLayout
    lateinit var episodePicker: EpisodePickerLayout
    lateinit var fullScreenButton: TextView
    lateinit var dramaInfo: LinearLayout
    lateinit var dramaName: TextView
    lateinit var dramaDescription: TextView
    lateinit var descriptionToggle: TextView
    lateinit var descriptionScroll: DescriptionScrollView
    /**
     * Extra bottom margin added under the video container and info panel by
     * updateFullScreenLayout; it starts at 0.
     */
    var bottomOffset = 0
    @JvmField var fullScreen = false
    @JvmField var descriptionExpanded = false
    /**
     * Id given to videoContainer so the fragment transaction in onCreate can find it with replace.
     */
    val containerId = 0x497001
    @JvmField var playbackSpeed = 1.0f
    @JvmField val speedOptions = listOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring
        // earlier fragments, so the container holds only the player fragment committed below.
        super.onCreate(null)
        val dramaId = intent.getLongExtra("id", 0L)
        // A missing or non-positive id, or an SDK that did not start, closes the activity before
        // any view is built.
        if (dramaId <= 0L || !DJXSdk.isStartSuccess()) {
            finish()
            return
        }
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        videoContainer = FrameLayout(this).apply {
            id = containerId
            outlineProvider = RoundedOutlineProvider(this@ShortDramaPlayerActivity)
            clipToOutline = true
        }
        val totalEpisodes = intent.getIntExtra("totalEpisodes", 0)
        // With 80 total episodes the label reads "选集 · 共80集"; a missing or zero count leaves the
        // plain label.
        val episodeTitle = if (totalEpisodes > 0) {
            "选集 · 共${totalEpisodes}集"
        } else {
            "选集"
        }
        footer = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.BLACK)
            episodePicker = EpisodePickerLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                isBaselineAligned = false
                setPaddingRelative(dpToPxInt(14), 0, dpToPxInt(12), 0)
                background = GradientDrawable().apply {
                    cornerRadius = dpToPxInt(8).toFloat()
                    setColor(0xFF26262A.toInt())
                }
                contentDescription = episodeTitle
                isFocusable = true
                // The picker row is one focusable control; its text and chevron children are
                // hidden from accessibility, so screen readers only read contentDescription.
                setOnClickListener(ClickDispatcher(this@ShortDramaPlayerActivity, 4))
                addView(
                    TextView(context).apply {
                        text = episodeTitle
                        setTextColor(Color.WHITE)
                        typeface = Typeface.DEFAULT_BOLD
                        textSize = 14f
                        gravity = Gravity.CENTER_VERTICAL
                        includeFontPadding = false
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.END
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    },
                    LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f
                    )
                )
                addView(
                    ChevronView(this@ShortDramaPlayerActivity).apply {
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    },
                    LinearLayout.LayoutParams(
                        dpToPxInt(20),
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
            // Weight 1 with zero width lets the picker take all space the 48dp full-screen button
            // leaves free.
            addView(
                episodePicker,
                LinearLayout.LayoutParams(
                    0,
                    dpToPxInt(44),
                    1f
                ).apply {
                    topMargin = dpToPxInt(6)
                    bottomMargin = dpToPxInt(6)
                }
            )
            fullScreenButton = createActionButton(
                "⛶",
                "展开视频",
                23f
            ) { toggleFullScreen() }
            addView(fullScreenButton, LinearLayout.LayoutParams(dpToPxInt(48), dpToPxInt(48)))
        }
        // The default of 1 is DEFAULT_INDEX + 1. The same number becomes the first title and the
        // starting episode passed to the SDK, so both start in step.
        val episode = intent.getIntExtra("episode", DEFAULT_INDEX + 1)
        val header = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            isBaselineAligned = false
            addView(
                PlayerIconView(this@ShortDramaPlayerActivity, true).apply {
                    contentDescription = "返回"
                    isFocusable = true
                    setOnClickListener { handleBackPress() }
                },
                LinearLayout.LayoutParams(dpToPxInt(48), dpToPxInt(48))
            )
            titleView = TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                includeFontPadding = false
                setTextColor(Color.WHITE)
                textSize = 16f
                setSingleLine(true)
                text = "第${episode}集"
            }
            addView(
                titleView,
                LinearLayout.LayoutParams(
                    0,
                    dpToPxInt(48),
                    1f
                )
            )
            addView(
                createActionButton("1×", "倍速，当前1倍", 16f, PlayerViewAction(this@ShortDramaPlayerActivity, 1)),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    dpToPxInt(48)
                )
            )
            addView(
                PlayerIconView(this@ShortDramaPlayerActivity, false).apply {
                    contentDescription = "更多"
                    isFocusable = true
                    setOnClickListener(ClickDispatcher(MenuAction(this@ShortDramaPlayerActivity, 1), 3))
                },
                LinearLayout.LayoutParams(dpToPxInt(48), dpToPxInt(48))
            )
        }
        // Vertical gradient from translucent black at the top to fully transparent, so white
        // header text stays readable over bright video.
        val headerScrim = View(this).apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0x61000000, 0x24000000, 0x00000000)
            )
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        dramaInfo = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPxInt(16), dpToPxInt(8), dpToPxInt(66), 0)
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(0x00000000, 0x79000000)
            )
            dramaName = TextView(context).apply {
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
                textSize = 15f
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
            }
            addView(dramaName, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // This inner row holds the description scroll and its toggle. Hiding it when the
            // description is blank also hides the toggle.
            addView(LinearLayout(context).apply {
                gravity = Gravity.BOTTOM
                isBaselineAligned = false
                dramaDescription = TextView(context).apply {
                    textSize = 13f
                    setTextColor(0xFFEEEEEE.toInt())
                    includeFontPadding = false
                    setLineSpacing(dpToPx(3f), 1f)
                }
                descriptionScroll = DescriptionScrollView(this@ShortDramaPlayerActivity, context).apply {
                    isVerticalScrollBarEnabled = false
                    addView(dramaDescription, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                }
                // Zero width with weight 1 lets the scroll fill the row beside the toggle,
                // whatever the toggle's text width.
                addView(descriptionScroll, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { bottomMargin = dpToPxInt(13) })
                descriptionToggle = createActionButton("展开", "展开简介", 13f) { toggleDescription() }
                addView(descriptionToggle, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPxInt(44)))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        val title = intent.getStringExtra("dramaTitle").orEmpty()
        val description = intent.getStringExtra("dramaDescription").orEmpty()
        dramaName.text = title
        dramaName.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
        // Trimming here matters because updateFullScreenLayout later decides visibility from this
        // text with isBlank.
        dramaDescription.text = description.trim()
        (descriptionScroll.parent as View).visibility =
            if (description.isBlank()) View.GONE else View.VISIBLE
        descriptionExpanded = false
        // Applies the collapsed state (one ellipsized line, "展开" label) before the first layout.
        updateDescriptionState()
        // && binds tighter than ||. The panel hides in full screen, or when both the title and the
        // description are blank; fullScreen is still false here, so only the text decides.
        dramaInfo.visibility = if (fullScreen || title.isBlank() && description.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Children are added in z-order: video at the back, then scrim, header, info panel and
        // footer on top. Info and footer both sit at the bottom, and the info panel is moved up by
        // the margin set in updateFullScreenLayout.
        val rootView = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(videoContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(headerScrim, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPxInt(60), Gravity.TOP))
            addView(header, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            addView(dramaInfo, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            addView(footer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        setContentView(rootView)
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
            ShortDramaPlayerBinder(this, header, headerScrim, 2)
        )
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        // Defaults used when the intent lacks them: unlock count 1 for the listener and 5 free
        // episodes for the config.
        val maxUnlock = intent.getIntExtra("lockSet", 1)
        val adListener = DramaUnlockListener(maxUnlock)
        try {
            // The SDK's own back button, top info, more button and bottom info are all hidden, so
            // only this activity's header and footer show.
            val config = DJXDramaDetailConfig
                .obtain(
                    DJXDramaUnlockAdMode.MODE_COMMON,
                    intent.getIntExtra("freeSet", 5),
                    adListener
                )
                .hideBack(true, null)
                .hideTopInfo(true)
                .hideMore(true)
                .hideBottomInfo(true)
                .listener(DramaDetailListener(this))
                .adListener(DramaAdListener())
            val params = DJXWidgetDramaDetailParams
                .obtain(dramaId, episode, config)
                .from(
                    if (intent.getBooleanExtra("fromHistory", false)) {
                        DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HISTORY
                    } else {
                        DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DRAMA_HOME
                    }
                )
                .fromGid(intent.getLongExtra("groupId", -1L).toString())
            val playerWidget = DJXSdk.factory().createDramaDetail(params)
            widget = playerWidget
            // commitNow attaches the fragment at once, so the widget is in place before RESULT_OK
            // is set; any exception in this block closes the activity without setting that result.
            supportFragmentManager.beginTransaction()
                .replace(containerId, playerWidget.fragment)
                .commitNow()
            setResult(RESULT_OK)
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy while the window is still attached; the widget is
        // destroyed after, and the field is cleared so later safe calls do nothing.
        popupWindow?.dismiss()
        super.onDestroy()
        widget?.destroy()
        widget = null
    }

    private fun toggleFullScreen() {
        fullScreen = !fullScreen
        updateFullScreenLayout()
    }

    private fun toggleDescription() {
        descriptionExpanded = !descriptionExpanded
        updateDescriptionState()
    }

    /**
     * Collapsed shows one line ending in an ellipsis, and expanded allows unlimited lines. The
     * scroll jumps back to the top so collapsing never leaves a middle line showing. The toggle
     * text and its accessibility label switch together.
     */
    fun updateDescriptionState() {
        dramaDescription.maxLines = if (descriptionExpanded) Int.MAX_VALUE else 1
        dramaDescription.ellipsize = if (descriptionExpanded) null else TextUtils.TruncateAt.END
        descriptionScroll.requestLayout()
        descriptionScroll.scrollTo(0, 0)
        descriptionToggle.text = if (descriptionExpanded) "收起" else "展开"
        descriptionToggle.contentDescription = if (descriptionExpanded) "收起简介" else "展开简介"
    }

    fun handleBackPress() {
        // An open popup takes the back press first: it is dismissed and the activity stays.
        popupWindow?.takeIf { it.isShowing }?.let {
            it.dismiss()
            return
        }
        // Only an explicit false from the widget blocks finishing; a null widget gives null, which
        // is not false, so the activity finishes.
        if (widget?.canBackPress() == false) return
        finish()
    }

    /**
     * Multiplies by the screen density, for example 14dp at density 2.75 gives 38.5px.
     */
    fun dpToPx(value: Float): Float = value * resources.displayMetrics.density

    /**
     * roundToInt rounds ties upward, so 38.5 becomes 39px.
     */
    fun dpToPxInt(value: Int): Int = dpToPx(value.toFloat()).roundToInt()

    /**
     * minWidth of 48dp keeps even one-glyph labels such as "⛶" at a usable touch width; the lambda
     * receives the clicked view.
     */
    fun createActionButton(
        title: String,
        description: String,
        textSizeSp: Float,
        action: (View) -> Unit
    ): TextView = TextView(this).apply {
        gravity = Gravity.CENTER
        includeFontPadding = false
        setSingleLine(true)
        text = title
        textSize = textSizeSp
        typeface = Typeface.DEFAULT_BOLD
        minWidth = dpToPxInt(48)
        setTextColor(Color.WHITE)
        contentDescription = description
        isFocusable = true
        setOnClickListener { action(it) }
    }

    fun updateFullScreenLayout() {
        val params = videoContainer.layoutParams as FrameLayout.LayoutParams
        // With density 3 and bottomOffset 0, normal mode gives 168px (room for the footer) and
        // full screen gives 0, so the video reaches the bottom edge.
        val targetBottomMargin = bottomOffset + if (fullScreen) 0 else dpToPxInt(56)
        // Layout params are reassigned only when the margin changes, which avoids a new layout
        // pass on repeated calls with the same state.
        if (params.bottomMargin != targetBottomMargin) {
            params.bottomMargin = targetBottomMargin
            videoContainer.layoutParams = params
        }
        footer.setBackgroundColor(if (fullScreen) Color.TRANSPARENT else Color.BLACK)
        // INVISIBLE rather than GONE keeps the picker's weighted space, so the full-screen button
        // stays at the right edge in both modes.
        episodePicker.visibility = if (fullScreen) View.INVISIBLE else View.VISIBLE
        (dramaInfo.layoutParams as FrameLayout.LayoutParams).also {
            // The panel sits 31dp above the video's bottom edge: 168 + 93 = 261px at density 3 in
            // normal mode, or 93px in full screen.
            val infoMargin = targetBottomMargin + dpToPxInt(31)
            if (it.bottomMargin != infoMargin) {
                it.bottomMargin = infoMargin
                dramaInfo.layoutParams = it
            }
        }
        // Same rule as in onCreate, but read from the shown text, so it follows the title and
        // description already set.
        dramaInfo.visibility = if (
            fullScreen || dramaName.text.isBlank() && dramaDescription.text.isBlank()
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
        fullScreenButton.text = if (fullScreen) "↙" else "⛶"
        fullScreenButton.contentDescription = if (fullScreen) "退出全屏" else "展开视频"
    }

    fun updateEpisodeTitle() {
        // Returns with no change when there is no widget. An index of 0 or below also leaves the
        // previous title in place.
        val currentIndex = widget?.currentDramaIndex ?: return
        if (currentIndex > 0) {
            // The index is shown as is, the same way onCreate showed the starting episode number.
            titleView.text = "第${currentIndex}集"
        }
    }

}
