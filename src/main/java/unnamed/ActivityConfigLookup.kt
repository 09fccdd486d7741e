package unnamed

/** The page rules of the guide overlay; a page without a rule allows the guide. */
class ActivityConfigLookup(val rules: List<PageRule> = emptyList()) {
    fun ruleFor(className: String?): PageRule =
        rules.firstOrNull { it.className == className } ?: PageRule(className ?: "", true)
}
