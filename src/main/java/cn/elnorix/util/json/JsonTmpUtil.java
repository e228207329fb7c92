/*
 * Parses a JSON array string with json-lib's JSONArray.fromObject.
 */
package cn.elnorix.util.json;

import net.sf.json.JSONArray;

public class JsonTmpUtil {

    public static JSONArray fromObject(String json) {
        return JSONArray.fromObject(json);
    }
}
