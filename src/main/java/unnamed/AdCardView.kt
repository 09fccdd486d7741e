/*
 * Ad card with an icon, title and source line above a price and a button that reports a click on
 * adInfo to callback. The constructor starts downloading adInfo.image on a single background
 * thread. The children are built while measuring and rebuilt only when width or font scale flips
 * the card between its compact and wide forms. Downloader and layout meet through bitmap and
 * imageView, which the posted runnable writes on the main thread.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixmelio.digitalselection.make.MainActivity
import com.ixmelio.digitalselection.make.R

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.util.concurrent.Executors

import kotlin.math.max

class AdCardView(
    val activity: MainActivity,
    val adInfo: PlatformAdDestination,
    @JvmField val callback: ClickListener
) : LinearLayout(activity) {

    val mainHandler = Handler(Looper.getMainLooper())
    val executor = Executors.newSingleThreadExecutor()
    /**
     * Volatile because the download thread reads it before each hop and before posting. Once it is
     * true, a finished decode is dropped.
     */
    @Volatile var cancelled = false
    var imageView: ImageView? = null
    var sourceLabel: TextView? = null
    /**
     * Null until the first measure, so the first onMeasure always builds the children. After that
     * it stores which form was built.
     */
    var compactLayout: Boolean? = null
    var bitmap: Bitmap? = null

    init {
        orientation = VERTICAL
        setPadding(dp(12), dp(12), dp(12), dp(12))
        val bg = GradientDrawable()
        bg.setColor(Color.WHITE)
        bg.cornerRadius = dp(16).toFloat()
        background = bg

        // An empty image string skips loading and keeps the placeholder icon. If the post runs
        // before the first measure, imageView is still null and only bitmap is set. onMeasure then
        // shows it.
        if (adInfo.image.isNotEmpty()) {
            executor.execute {
                // A host that times out or refuses, or a URL that java.net.URI rejects, keeps the
                // placeholder instead of ending the app through the uncaught exception.
                val bmp = runCatching { loadBitmap(adInfo.image) }.getOrNull()
                if (bmp != null && !cancelled) {
                    mainHandler.post {
                        bitmap = bmp
                        imageView?.setImageBitmap(bmp)
                        // Clears the 16dp inset given to the placeholder so the photo fills the
                        // 64dp tile.
                        imageView?.setPadding(0, 0, 0, 0)
                    }
                }
            }
        }
    }

    /**
     * Redirects are followed by hand so each hop passes UrlValidator before connecting. Four
     * passes allow the first request plus three redirects, and a fourth redirect ends in null. A
     * cancel, a rejected URL, a missing Location, a non-200 status, or an oversized or undecodable
     * body also returns null.
     */
    fun loadBitmap(urlStr: String): Bitmap? {
        var url = urlStr
        for (i in 0 until 4) {
            if (cancelled) return null
            if (!UrlValidator.isAllowed(url)) return null

            val conn = URI(url).toURL().openConnection() as HttpURLConnection

            try {
                conn.setConnectTimeout(4000)
                conn.setReadTimeout(4000)
                // Disabled so redirect targets come back through this loop and get validated,
                // rather than being followed by the connection.
                conn.setInstanceFollowRedirects(false)

                val code = conn.getResponseCode()
                if (code in 300..399) {
                    val location = conn.getHeaderField("Location") ?: return null
                    // Location may be relative, so it is resolved against the current URL. The
                    // continue still runs finally, which disconnects this hop.
                    url = URI(url).resolve(location).toString()
                    continue
                }

                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null

                val input = conn.getInputStream()
                input.use {
                    val maxSize = 2 * 1024 * 1024

                    val bos = ByteArrayOutputStream()
                    var temp = ByteArray(8192)
                    var n: Int
                    while (true) {
                        n = input.read(temp)
                        if (n < 0) break
                        // Checked before writing, so the buffer never holds more than 2,097,152
                        // bytes. A larger body is abandoned.
                        if (bos.size() + n > maxSize) return null
                        bos.write(temp, 0, n)
                    }
                    val data = bos.toByteArray()

                    val opts = BitmapFactory.Options()
                    opts.inJustDecodeBounds = true
                    // A bounds-only pass reads the size without allocating pixels. Non-positive
                    // dimensions mean the bytes did not decode as an image.
                    BitmapFactory.decodeByteArray(data, 0, data.size, opts)
                    if (opts.outWidth <= 0 || opts.outHeight <= 0) return null

                    opts.inJustDecodeBounds = false
                    opts.inSampleSize = 1
                    val maxDim = 512
                    // Doubles the sample size until the longest side fits 512. For 3000x2000:
                    // 3000, then 1500, 750 and finally 375, so the result is decoded at 375x250
                    // with a sample size of 8.
                    while (true) {
                        if (max(opts.outWidth, opts.outHeight) / opts.inSampleSize <= maxDim) break
                        opts.inSampleSize = opts.inSampleSize shl 1
                    }
                    return BitmapFactory.decodeByteArray(data, 0, data.size, opts)
                }
            } finally {
                // Runs on every exit, including continue and the returns inside use, which has
                // already closed the stream.
                conn.disconnect()
            }
        }
        return null
    }

    /**
     * Converts dp to pixels, truncating. At density 2.75, dp(12) is 33 and dp(1) is 2.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun createTextView(color: Int, text: String, sizeSp: Float): TextView =
        TextView(activity).apply {
            this.text = text
            setTextSize(sizeSp)
            setTextColor(color)
            includeFontPadding = false
        }

    /**
     * The children are built here so their shape can follow the measured width. The compact form
     * applies below 320dp or at font scale 1.4 and up. A change removes every child and rebuilds,
     * then super measures the new children in the same pass.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availableWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val compact = availableWidth < dp(320) || resources.configuration.fontScale >= 1.4f

        if (compactLayout != compact) {
            compactLayout = compact
            removeAllViews()

            val isExternal = adInfo.kind == "external"
            val title = adInfo.title

            // Info row: image + text
            val infoRow = LinearLayout(activity)
            infoRow.orientation = HORIZONTAL
            infoRow.gravity = Gravity.CENTER_VERTICAL

            // Ad image icon
            val imgView = ImageView(activity)
            val iconBg = GradientDrawable()
            iconBg.setColor(0xfffff0e8.toInt())
            iconBg.cornerRadius = dp(10).toFloat()
            imgView.background = iconBg
            // Clipping to the outline lets the rounded background also round the image corners.
            imgView.clipToOutline = true
            imgView.scaleType = ImageView.ScaleType.CENTER_CROP
            imgView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

            if (bitmap != null) {
                imgView.setImageBitmap(bitmap)
            } else {
                imgView.setImageResource(
                    if (isExternal) R.drawable.ic_ad_external else R.drawable.ic_ad_product
                )
                imgView.setPadding(dp(16), dp(16), dp(16), dp(16))
            }
            // Points the background loader at the current view, since a rebuild discards the old
            // one.
            imageView = imgView

            val imgSize = dp(64)
            val imgParams = LayoutParams(imgSize, imgSize)
            imgParams.marginEnd = dp(10)
            infoRow.addView(imgView, imgParams)

            // Texts
            val textCol = LinearLayout(activity)
            textCol.orientation = VERTICAL

            val titleView = createTextView(0xff202020.toInt(), title, 14f)
            titleView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            titleView.maxLines = 2
            titleView.ellipsize = TextUtils.TruncateAt.END
            titleView.contentDescription = title
            textCol.addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            // External ads show a prefix plus the host of adInfo.url, read as isHttpUrl reads it
            // (the prefix alone without a host). Other ads show a fixed store label.
            val sourceText = if (isExternal) {
                "站外" + (Uri.parse(adInfo.url).host?.let { " · $it" } ?: "")
            } else {
                "商城商品"
            }
            sourceLabel = createTextView(0xff717171.toInt(), sourceText, 12f)
            val sourceParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            sourceParams.topMargin = dp(6)
            textCol.addView(sourceLabel, sourceParams)

            // Zero width with weight 1 gives the text column all the width left after the 64dp
            // icon and its 10dp margin.
            infoRow.addView(textCol, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(infoRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            // Bottom row: price + buy button
            val bottomRow = LinearLayout(activity)
            // The compact form stacks the price over a full-width button with an 8dp gap. The wide
            // form puts them side by side, with the weighted price pushing the button to the end.
            bottomRow.orientation = if (compact) VERTICAL else HORIZONTAL
            bottomRow.gravity = Gravity.CENTER_VERTICAL

            // External ads get a grey 12sp promotional label. Others get the price after a yuan
            // sign in 20sp orange.
            val priceText = if (isExternal) "推广活动" else "¥" + adInfo.price
            val priceView = createTextView(
                if (isExternal) 0xff717171.toInt() else 0xffff5c28.toInt(),
                priceText,
                if (isExternal) 12f else 20f
            )
            val priceWeight = if (compact) LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                else LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            bottomRow.addView(priceView, priceWeight)

            // Buy button
            val buyBtn = Button(activity)
            buyBtn.text = if (isExternal) "了解详情 ↗" else "去购买"
            buyBtn.setTextSize(13f)
            buyBtn.includeFontPadding = false
            buyBtn.setTextColor(Color.WHITE)
            buyBtn.isAllCaps = false
            // Both the TextView and View minimums are set, so the button measures at least 48dp by
            // 92dp.
            buyBtn.minHeight = dp(48)
            buyBtn.minimumHeight = dp(48)
            buyBtn.minWidth = dp(92)
            buyBtn.minimumWidth = dp(92)
            buyBtn.setPadding(dp(14), dp(6), dp(14), dp(6))
            val btnBg = GradientDrawable()
            btnBg.setColor(0xffff5c28.toInt())
            btnBg.cornerRadius = dp(18).toFloat()
            // The 6dp inset draws a smaller pill inside the 48dp touch area.
            buyBtn.background = InsetDrawable(btnBg, dp(6), dp(6), dp(6), dp(6))
            buyBtn.stateListAnimator = null
            buyBtn.setOnClickListener {
                callback.onAdCardClick(adInfo)
            }
            val btnParams = LayoutParams(
                if (compact) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            if (compact) btnParams.topMargin = dp(8)
            bottomRow.addView(buyBtn, btnParams)

            val bottomParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            bottomParams.topMargin = dp(2)
            addView(bottomRow, bottomParams)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
