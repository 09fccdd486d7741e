package unnamed

/** Told of each event on a watched file, with the path it watches. */
fun interface ObserverCallback {
    fun onFileEvent(event: Int, path: String)
}
