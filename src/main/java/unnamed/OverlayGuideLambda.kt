/*
 * Packs two change-event callbacks into one Function1 chosen by kind. Kind 0 clears the
 * controller's scheduled flag and shows the guide at index, returning Unit. Kind 1 returns what
 * canShow decides for the snapshot.
 */
package unnamed

internal class OverlayGuideLambda private constructor(
    val kind: Int,
    val index: Int,
    val receiver: Any,
) : Function1<ChangeEvent, Any?> {
    constructor(controller: OverlayGuideController, index: Int) : this(0, index, controller)
    constructor(controller: OverlayGuideController, snapshot: ConfigSnapshot, index: Int) : this(1, index, snapshot)
    override fun invoke(changeEvent: ChangeEvent): Any? {
        val event = changeEvent;
        return when (kind) {
            0 -> {
                val controller = receiver as OverlayGuideController
                controller.isShowScheduled = false
                controller.show(index, event)
                Unit
            }

            else -> OverlayGuideController.canShow(receiver as ConfigSnapshot, index, event)
        }
    }
}
