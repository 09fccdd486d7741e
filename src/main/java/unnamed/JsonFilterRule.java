/*
 * Base for rules that edit a JSONObject in apply, carrying empty-value and null-value removal
 * flags plus an applied marker; the no-argument constructor leaves all three false.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFilterRule {
    public boolean applied;
    public boolean removeEmpty;
    public boolean removeNull;

    public abstract boolean apply(JSONObject json) throws JSONException;

    public JsonFilterRule(boolean removeEmpty, boolean removeNull) {
        this.removeEmpty = removeEmpty;
        this.removeNull = removeNull;
    }

    public JsonFilterRule() {
    }
}
