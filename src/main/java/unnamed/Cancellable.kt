package unnamed

import kotlinx.coroutines.Job

/** Something that can be cancelled: kotlinx.coroutines' Job (HmsPrefs.resetChannel casts it to ChannelJob). */
typealias Cancellable = Job
