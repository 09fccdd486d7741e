package unnamed

/** The AGConnect server region a token or redirect points to. */
enum class ServerRegion {
    CN, SG, RU, DE, OTHER
}
