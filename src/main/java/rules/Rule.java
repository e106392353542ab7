/*
 * Turns the semicolon-separated "name" string of a JSON object into typed rules, each with
 * arguments parsed from its parenthesised part. parseAll splits the names and asks RuleType to
 * classify each one. It drops names classified as None and fills args through parseArgs.
 * applyTidRule then acts on a rule whose first argument is "tid", saving a key and value in the
 * TidStore bound to the shared context.
 */
package rules;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import context.ContextHolder;
import tid.TidStore;

public class Rule {
    public String name;
    public RuleType type;
    public String[] args;

    public Rule(String name, RuleType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * For "x('tid', 'k', 'v')" the text between the first "(" and the last ")" splits into "'tid",
     * "k", "v'", and stripping quotes yields tid, k, v. The method returns null when the
     * parentheses are missing or in the wrong order.
     */
    public static String[] parseArgs(String rule) {
        List<String> result = new ArrayList<String>();
        int begin = rule.indexOf("(");
        int end = rule.lastIndexOf(")");
        if (begin == -1 || end == -1 || end <= begin) {
            return null;
        }
        String args = rule.substring(begin + 1, end);
        String[] split = args.split("' *, *'", -1);
        for (String s : split) {
            result.add(s.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return result.toArray(new String[0]);
    }

    public static String[] splitNames(String name) {
        return TextUtils.isEmpty(name) ? null : name.split(";");
    }

    public static List<Rule> parseAll(JSONObject jsonObject) {
        List<Rule> result = new ArrayList<Rule>();
        if (jsonObject != null) {
            String name = jsonObject.optString("name", "");
            String[] names = splitNames(name);
            int len = names == null ? 0 : names.length;
            for (int i = 0; i < len; i++) {
                RuleType type = RuleType.fromRule(names[i]);
                if (type != RuleType.None) {
                    Rule rule = new Rule(names[i], type);
                    rule.args = parseArgs(names[i]);
                    result.add(rule);
                }
            }
        }
        return result;
    }

    public static void applyTidRule(Rule rule) {
        String[] args = rule.getArgs();
        // Expects three arguments: "tid" followed by the key and value to store
        if (args.length == 3 && TextUtils.equals("tid", args[0])) {
            TidStore instance = TidStore.getInstance(ContextHolder.getInstance().getContext());
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2]))
                instance.save(args[1], args[2]);
        }

    }

    public String[] getArgs() {
        return args;
    }

    public RuleType getType() {
        return type;
    }

}
