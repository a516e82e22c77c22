/*
 * Sizes, pads, dims and recolors feed ad views, and maps a numeric download status onto a progress
 * bar or a button label. Widths come from the screen's short side, halved while the ad state
 * manager reports active, so getColumnWidth and adjustHeight both depend on getContentWidth. Theme
 * colors come from a style int passed to AdThemeAttrs or ThemeColors. The status methods keep no
 * state and can run on every progress tick; each call overwrites the text and progress for the
 * status it is given.
 */
package app.ads

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.qihoo.sdk.view.TextProgressBar

object AdViewUtils {

    /**
     * Makes the container a full-width, wrap-height vertical column with 17dp start padding, no
     * end padding, and the caller's top and bottom values in dp.
     */
    fun applyPadding(container: LinearLayout, top: Float, bottom: Float) {
        val ctx = container.context
        container.apply { orientation = LinearLayout.VERTICAL; layoutParams = ViewGroup.LayoutParams(-1, -2); setPadding(ctx.dp2px(17f), ctx.dp2px(top), ctx.dp2px(0f), ctx.dp2px(bottom)) }
        // On API 17 and up the relative call sets start and end, so the 17dp inset follows the
        // layout direction in right-to-left layouts; older devices keep the plain left padding set
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) container.setPaddingRelative(ctx.dp2px(17f), ctx.dp2px(top), ctx.dp2px(0f), ctx.dp2px(bottom))
    }

    /**
     * Same layout as applyPadding, with fixed padding of 12dp start, 12dp top, zero end and 4dp
     * bottom.
     */
    fun applyDefaultPadding(container: LinearLayout) {
        val ctx = container.context
        container.apply { orientation = LinearLayout.VERTICAL; layoutParams = ViewGroup.LayoutParams(-1, -2); setPadding(ctx.dp2px(12f), ctx.dp2px(12f), 0, ctx.dp2px(4f)) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) container.setPaddingRelative(ctx.dp2px(12f), ctx.dp2px(12f), 0, ctx.dp2px(4f))
    }

    fun getColumnWidth(context: Context): Int {
        // Subtracts both container paddings plus 2dp of gaps from the content width, then splits
        // the rest into three columns with integer division; for width 1080, paddings of 36 each
        // and 1dp = 3px, (1080 - 78) / 3 = 334.
        val r = getContentWidth(context); return (r - (context.resources.getDimension(R.dimen.container_padding_left) + context.resources.getDimension(R.dimen.container_padding_right) + context.dp2px(1f) * 2).toInt()) / 3
    }

    /**
     * Keeps a 108:70 ratio with integer math, which truncates: 108 gives 70, and 300 gives 194.
     */
    fun scaleByRatio(width: Int): Int = width * 70 / 108

    /**
     * Sets a 16:9 height from the content width minus twice the right margin, so both side margins
     * are treated as equal. The layout params must be MarginLayoutParams or the cast throws. A
     * null view does nothing.
     */
    fun adjustHeight(mediaView: View?) {
        mediaView ?: return
        val r = getContentWidth(mediaView.context)
        // Adding 0.5 before toInt rounds to the nearest pixel: width 1080 with margin 20 gives
        // 1040 * 0.5625 + 0.5 = 585.5, so 585.
        mediaView.layoutParams.height = ((r - (mediaView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin * 2) * 0.5625f + 0.5f).toInt()
        // Assigning the same params back makes the view request a new layout, so the changed
        // height takes effect.
        mediaView.layoutParams = mediaView.layoutParams
    }

    fun getContentWidth(ctx: android.content.Context): Int = if (AdStateManager.getInstance().isActive()) ctx.getShortSide() / 2 else ctx.getShortSide()

    /**
     * Mode 3 dims views to 0.5, and ad icons to 0.4; any other mode restores 1.0, and 0.8 for ad
     * icons.
     */
    fun setViewsAlpha(mode: Int, vararg views: View) {
        if (views.isEmpty()) return
        if (mode == 3) views.forEach { it.alpha = if (isAdIconView(it)) 0.4f else 0.5f }
        else views.forEach { it.alpha = if (isAdIconView(it)) 0.8f else 1.0f }
    }

    /**
     * A view counts as an ad icon only when its tag is the String "adIcon".
     */
    private fun isAdIconView(v: View): Boolean = v.tag != null && v.tag is String && android.text.TextUtils.equals("adIcon", v.tag as String)

    fun setCloseIconBackground(anchor: View?, style: Int) {
        // When the anchor is a group holding exactly one child, the background goes on that child;
        // otherwise it goes on the anchor, and a null anchor is skipped.
        val v = if (anchor is ViewGroup && anchor.childCount == 1) anchor.getChildAt(0) else anchor
        // The style picks one of four drawables; the night drawable fills both the second and the
        // fourth slot.
        v?.setBackgroundResource(style.selectByTheme(R.drawable.feed_ad_close_day, R.drawable.feed_ad_close_night, R.drawable.feed_ad_close_skin, R.drawable.feed_ad_close_night))
    }

    fun applyProgressTheme(context: android.content.Context, style: Int, progressBar: TextProgressBar?) {
        val additionalViews = arrayOf<TextView?>(null)
        val c = AdThemeAttrs.getApullAppAdColor(context, style)
        // Text, background and progress drawable all take the same theme color for the style, with
        // 4dp corners; the progress drawable also gets the common_14000000 color.
        progressBar?.apply { setTextColor(c); setBackgroundDrawable(BitmapUtils.createRoundDrawable(context, context.dp2px(4f).toInt(), c, 0, false)); setProgressDrawable(BitmapUtils.createRoundDrawable(context, context.dp2px(4f).toInt(), c, context.resources.getColor(R.color.common_14000000), true)) }
        additionalViews.forEach { it?.setTextColor(AdThemeAttrs.getFontColorSecondLevel(context, style)) }
    }

    fun applyTextColor(context: android.content.Context, style: Int, topTextView: TextView?, hasRead: Int?) {
        val bottomViews = arrayOf<TextView?>(null)
        // Only hasRead equal to 0 gets the normal font color; null or any other value, such as 1,
        // gets the already-read color.
        topTextView?.setTextColor(if (hasRead == null || hasRead != 0) AdThemeAttrs.getFontColorHasRead(context, style) else AdThemeAttrs.getFontColor(context, style))
        bottomViews.forEach { it?.setTextColor(AdThemeAttrs.getFontColorSecondLevel(context, style)) }
    }

    /**
     * Statuses 1, 5, 6 and 7 show the caller's text, or the download label when that text is
     * empty, with zero progress. Status 3 shows the percentage. Statuses 4 and 9 to 12 keep the
     * given progress. Values outside 1 to 12 leave the bar untouched.
     */
    fun updateButtonState(context: android.content.Context, progressBar: TextProgressBar?, status: Int, text: String, progress: Int) {
        if (progressBar == null) return
        when (status) {
            1 -> progressBar.setTextAndProgress(text.orDefault(context.getString(R.string.adsdk_download)), 0)
            2 -> progressBar.setTextAndProgress("0%", 0)
            3 -> progressBar.setTextAndProgress("$progress%", progress)
            4 -> progressBar.setTextAndProgress(context.getString(R.string.adsdk_continue), progress)
            5 -> progressBar.setTextAndProgress(text.orDefault(context.getString(R.string.adsdk_download)), 0)
            6 -> progressBar.setTextAndProgress(text.orDefault(context.getString(R.string.adsdk_download)), 0)
            7 -> progressBar.setTextAndProgress(text.orDefault(context.getString(R.string.adsdk_download)), 0)
            8 -> progressBar.setTextAndProgress(context.getString(R.string.adsdk_install), 0)
            // Statuses 9 to 12 replace the progress drawable with a fixed parsed color and set
            // white text; no lower status restores the earlier drawable or text color.
            9 -> { progressBar.setTextAndProgress(context.getString(R.string.adsdk_install), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(context, context.dp2px(4f).toInt(), 0, Color.parseColor("#eb9e18"), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_ffffff)) }
            10 -> { progressBar.setTextAndProgress(context.getString(R.string.adsdk_installing), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(context, context.dp2px(4f).toInt(), 0, Color.parseColor("#eb9e18"), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_ffffff)) }
            11 -> { progressBar.setTextAndProgress(context.getString(R.string.adsdk_install), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(context, context.dp2px(4f).toInt(), 0, Color.parseColor("#eb9e18"), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_ffffff)) }
            12 -> { progressBar.setTextAndProgress(context.getString(R.string.adsdk_open), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(context, context.dp2px(4f).toInt(), 0, Color.parseColor("#eb9e18"), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_ffffff)) }
        }
    }

    /**
     * Works like updateButtonState but ignores caller text, loads its labels from the SDK-wide
     * context, and uses resource colors for statuses 9 to 12.
     */
    fun updateProgressState(context: android.content.Context, progressBar: TextProgressBar?, status: Int, progress: Int) {
        if (progressBar == null) return
        Logger2.d("updateChargeProgress", "status: $status, progress: $progress")
        when (status) {
            1 -> progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_download), 0)
            2 -> progressBar.setTextAndProgress("0%", 0)
            // A progress above 100, such as 150, shows "0%" while the bar still receives 150.
            3 -> progressBar.setTextAndProgress(if (progress > 100) "0%" else "$progress%", progress)
            4 -> progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_continue), progress)
            5 -> progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_download), 0)
            6 -> progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_download), 0)
            7 -> progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_download), 0)
            8 -> progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_install), 0)
            9 -> { progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_install), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(GopSdk.getContext(), GopSdk.getContext().dp2px(4f).toInt(), 0, context.resources.getColor(R.color.common_fe9500), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_font_color_7)) }
            10 -> { progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_installing), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(GopSdk.getContext(), GopSdk.getContext().dp2px(4f).toInt(), 0, context.resources.getColor(R.color.common_fe9500), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_font_color_7)) }
            11 -> { progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_install), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(GopSdk.getContext(), GopSdk.getContext().dp2px(4f).toInt(), 0, context.resources.getColor(R.color.common_fe9500), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_font_color_7)) }
            12 -> { progressBar.setTextAndProgress(GopSdk.getContext().getString(R.string.adsdk_open), progress); progressBar.setProgressDrawable(BitmapUtils.createRoundDrawable(GopSdk.getContext(), GopSdk.getContext().dp2px(4f).toInt(), 0, context.resources.getColor(R.color.common_fe9500), false)); progressBar.setTextColor(context.resources.getColor(R.color.common_font_color_7)) }
        }
    }

    fun setButtonText(context: android.content.Context, textView: TextView?, status: Int, text: String, progress: Int) = setButtonTextWithCallback(context, textView, status, text, progress, null)

    /**
     * Picks a label for the status and writes it to the view; a null or non-VISIBLE view makes it
     * return at once, without calling the callback.
     */
    fun setButtonTextWithCallback(context: android.content.Context, textView: TextView?, status: Int, text: String, progress: Int, callback: ((Int, String) -> Unit)?) {
        if (textView == null || textView.visibility != android.view.View.VISIBLE) return
        var t = text
        // Any status outside 1 to 12 clears the label to an empty string.
        when (status) {
            1, 5, 6 -> if (TextUtils.isEmpty(t)) t = context.getString(R.string.adsdk_download_immediately)
            2 -> t = "0%"
            3 -> t = "$progress%"
            // With empty text, status 7 shows the continue label once any progress exists, such as
            // 30, and the immediate-download label at 0.
            7 -> if (TextUtils.isEmpty(t)) t = if (progress > 0) context.resources.getString(R.string.adsdk_download_continue) else context.resources.getString(R.string.adsdk_download_immediately)
            4 -> t = context.getString(R.string.adsdk_download_continue)
            8, 9, 11 -> t = context.getString(R.string.adsdk_install_immediately)
            10 -> t = context.getString(R.string.adsdk_installing)
            12 -> t = context.getString(R.string.adsdk_open_immediately)
            else -> t = ""
        }
        // The callback receives the final label before the label reaches the view.
        callback?.invoke(status, t)
        textView.text = t
    }

    fun isYoulikeScene(template: AdTemplateBase): Boolean {
        // The scene ids are compared but the result is not used; this always returns false.
        template.adParam.sceneId == "chl_youlike" || template.adParam.sceneId == "chl_youlike_one" ||
        template.adParam.sceneId == "chl_youlike_two" || template.adParam.sceneId == "chl_youlike_three" ||
        template.adParam.sceneId == "news_video_list"
        return false
    }

    /**
     * Only an empty string falls back to the default; the receiver cannot be null.
     */
    private inline fun String.orDefault(default: String): String = if (TextUtils.isEmpty(this)) default else this

    private fun Context.dp2px(dp: Float): Int = ScreenUtils.dp2px(this, dp)

    private fun Context.getShortSide(): Int = ScreenUtils.getShortSide(this)

    /**
     * Lets a style int choose among day, night, transparent and dark values through ThemeColors.
     */
    private fun Int.selectByTheme(day: Int, night: Int, transparent: Int, dark: Int): Int = ThemeColors.selectByTheme(this, day, night, transparent, dark)
}
