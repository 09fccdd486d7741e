/*
 * Bridges the short drama channel to the DJX SDK. Listing and record calls query the SDK service
 * through chained callbacks that reply to the Flutter result. Opening a drama launches the native
 * player and waits for its activity result. Mapped dramas are cached by id, so a later open can
 * skip the SDK lookup. Only one player launch can wait at a time, tracked in pendingResult.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.ixmelio.digitalselection.make.MainActivity
import com.ixmelio.digitalselection.make.ShortDramaPlayerActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * DJX 短剧的 Flutter 通道：目录、收藏和历史记录映射到 SDK 的列表接口，播放在原生
 * 播放器界面中进行。
 */
class ShortDramaHandler(
  @JvmField val activity: MainActivity,
  messenger: BinaryMessenger,
  val callbacks: GroMoreHandler,
) {
  val channel = MethodChannel(messenger, "merchant/short_drama")
  val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Replies sent from this class go out only when remove succeeds, so a result already taken out
   * of the set is never answered a second time.
   */
  @JvmField val pendingResults = LinkedHashSet<MethodChannel.Result>()
  var pendingResult: MethodChannel.Result? = null
  /**
   * Delegates to pendingResult; both names read and write the same slot.
   */
  var pendingActivityResult by ::pendingResult
  var disposed = false

  // 最近映射过的短剧，按 id 缓存以便直接打开播放器。
  @JvmField val dramaCache = LruCache<Long, DJXDrama>(160)
  val cache get() = dramaCache

  @Suppress("UNCHECKED_CAST")
  val lazyState = lazy(TaskInvoker(this, 7) as () -> String?)

  init {
    channel.setMethodCallHandler(ShortDramaSdkHandler(this))
  }

  fun requestDramas(call: MethodCall, result: MethodChannel.Result) {
    // A missing page becomes 1, and 0 or negative pages are raised to 1; each page requests 20
    // items.
    val page = (call.argument<Int>("page") ?: 1).coerceAtLeast(1)
    val category = call.argument<String>("category").orEmpty()
    val pageCallback = DramaPageCallback(page, this, result)
    val listCallback = DramaRequestCallback(this, result, pageCallback)
    val service = DJXSdk.service()
    // A non-empty category selects the category query; otherwise the whole catalogue is requested.
    if (category.isNotEmpty()) {
      service.requestDramaByCategory(category, page, 20, 0, listCallback)
    } else {
      service.requestAllDrama(page, 20, true, listCallback)
    }
  }

  /**
   * 打开原生播放器；同一时间只允许一个播放器等待结果，无法打开时以 false 结束调用。
   * 显式 `episode` 决定续播位置并标记为来自历史记录。
   */
  fun openPlayer(drama: DJXDrama, episode: Int?, result: MethodChannel.Result) {
    // A finishing activity or a player already waiting makes the call end with false below.
    if (!activity.isFinishing && pendingResult == null) {
      pendingResult = result
      val intent = Intent(activity, ShortDramaPlayerActivity::class.java)
      intent.putExtra("id", drama.id)
      // The episode is clamped to the drama's range: with 24 episodes an explicit 30 becomes 24,
      // and a drama reporting 0 episodes still gets episode 1.
      intent.putExtra(
        "episode",
        (episode ?: drama.index).coerceIn(1, drama.total.coerceAtLeast(1)),
      )
      intent.putExtra("fromHistory", episode != null)
      intent.putExtra("groupId", drama.groupId)
      intent.putExtra("totalEpisodes", drama.total)
      intent.putExtra("dramaTitle", drama.title ?: "")
      intent.putExtra("dramaDescription", drama.desc ?: "")
      // A non-positive freeSet falls back to 5, and lockSet is clamped to 1..10, so 0 becomes 1
      // and 15 becomes 10.
      intent.putExtra("freeSet", drama.freeSet.takeIf { it > 0 } ?: 5)
      intent.putExtra("lockSet", drama.lockSet.coerceIn(1, 10))
      try {
        activity.startActivityForResult(intent, 4861)
      } catch (_: Exception) {
        // Clearing the slot after a failed launch keeps later opens from being refused.
        pendingResult = null
        if (pendingResults.remove(result)) result.success(false)
      }
      return
    }
    if (pendingResults.remove(result)) result.success(false)
  }

  fun openDramaById(call: MethodCall, result: MethodChannel.Result) {
    val id = call.argument<String>("id")?.toLongOrNull()
    // Non-numeric or non-positive ids, or a player already waiting, end the call with false before
    // any lookup.
    if (id == null || id <= 0 || pendingResult != null) {
      if (pendingResults.remove(result)) result.success(false)
      return
    }
    val episode = call.argument<Int>("episode")
    dramaCache.get(id)?.let { drama ->
      openPlayer(drama, episode, result)
      return
    }
    // On a cache miss the single id is looked up through the SDK, and the lookup callback receives
    // the requested episode.
    DJXSdk.service().requestDrama(
      listOf(id),
      DramaRequestCallback(this, result, DramaLookupCallback(this, result, id, episode)),
    )
  }

  /**
   * 类型字段按逗号、顿号和竖线拆分为标签，空标签被丢弃。
   */
  fun dramaToMap(drama: DJXDrama): Map<String, Any?> {
    // Caching is a side effect of mapping; the cache keeps up to 160 dramas and evicts the least
    // recently used.
    if (drama.id > 0) dramaCache.put(drama.id, drama)
    // For example, a type of "Love、City | ," yields the tags [Love, City].
    return mapOf(
      "id" to drama.id.toString(),
      "title" to (drama.title ?: ""),
      "coverUrl" to (drama.coverImage ?: ""),
      "episodes" to drama.total,
      "tags" to (drama.type ?: "")
        .split(',', '、', '|')
        .map(String::trim)
        .filter(String::isNotEmpty),
    )
  }

  fun fetchRecords(call: MethodCall, result: MethodChannel.Result) {
    val kind = call.argument<String>("kind")
    val isHistory = kind == "history"
    // Only history and favorites are accepted; any other kind, including null, ends with
    // records_kind.
    if (!isHistory && kind != "favorites") {
      if (pendingResults.remove(result)) {
        result.error("records_kind", "短剧记录类型无效", null)
      }
      return
    }
    val service = DJXSdk.service()
    val recordsCallback = DramaRecordsCallback(this, result, isHistory)
    val listCallback = DramaRequestCallback(this, result, recordsCallback)
    if (isHistory) {
      service.getDramaHistory(0, 0, listCallback)
    } else {
      service.getFavorList(0, 0, listCallback)
    }
  }

  companion object {
    @JvmField var initialized = false
    @JvmField val pendingQueue = ArrayList<Any?>()
  }
}
