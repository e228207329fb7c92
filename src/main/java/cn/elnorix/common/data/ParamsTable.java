/*
 * Map of named parameters in which setParameter and getParameter are a plain put and get, so a
 * later value for a name replaces the earlier one.
 */
package cn.elnorix.common.data;

import java.util.HashMap;

/** 命名参数表，也可直接作为SQL的命名参数 */
public class ParamsTable extends HashMap<String, Object> {

    public void setParameter(String name, Object value) {
        put(name, value);
    }

    public Object getParameter(String name) {
        return get(name);
    }
}
