/*
 * Turns a JSON array of page rules into PageRule objects, keeping array order.
 */
package unnamed

import org.json.JSONArray

object PageRuleParser {
    /** Reads [{"class_name": ..., "enable": 0|1}, ...]; entries without a class name are skipped. */
    @JvmStatic
    fun parse(rules: JSONArray?): List<PageRule> {
        if (rules == null) return emptyList()
        val result = ArrayList<PageRule>()
        for (i in 0 until rules.length()) {
            // Entries that are not JSON objects give null and are skipped.
            val rule = rules.optJSONObject(i) ?: continue
            val className = rule.optString("class_name")
            if (className.isEmpty()) continue
            // A missing "enable" counts as 1, so the page stays enabled; 0 or 2 disables it.
            result.add(PageRule(className, rule.optInt("enable", 1) == 1))
        }
        return result
    }
}
