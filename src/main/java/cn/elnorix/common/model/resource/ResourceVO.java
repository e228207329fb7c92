/*
 * Menu resource record that t_resource rows are mapped into column by column, with a list of child
 * resources for building a tree. clone makes a property-by-property copy. toScriptUrl runs the
 * resource's actionContent as JavaScript, with the document, the parameters and the user bound as
 * variables.
 */
package cn.elnorix.common.model.resource;

import cn.elnorix.common.auth.IUser;
import cn.elnorix.common.data.ParamsTable;
import cn.elnorix.runtime.dynaform.document.ejb.Document;

import java.util.List;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.springframework.beans.BeanUtils;

@Getter
@Setter
public class ResourceVO {

    private String id;
    private String name;
    private String superior;
    private String linkType;
    private String actionContent;
    private String isMobile;
    private int showType;
    private int status;
    private String permissionType;
    private String multiLanguageLabel;
    private String ico;
    private String showtotalrow;
    private String queryString;
    private String description;
    private String newIco;
    private String totalRow;
    private List<ResourceVO> children;

    @Getter
    @AllArgsConstructor
    public enum LinkType {
        VIEW("01");

        private final String code;
    }

    /**
     * Shallow copy: BeanUtils copies references, so the copy and the source share the same
     * children list.
     */
    public static ResourceVO clone(ResourceVO source) {
        ResourceVO copy = new ResourceVO();
        BeanUtils.copyProperties(source, copy);
        return copy;
    }

    /** 以JavaScript执行actionContent，返回其结果 */
    public String toScriptUrl(Document doc, ParamsTable params, IUser user) throws ScriptException {
        // A new engine and a new set of bindings for each call keep the variables of one
        // evaluation out of the next one.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");
        Bindings bindings = engine.createBindings();
        bindings.put("doc", doc);
        bindings.put("params", params);
        bindings.put("user", user);
        // The script sees doc, params and user under those names, and the value of its last
        // expression becomes the result.
        Object result = engine.eval(actionContent, bindings);
        // A result that is not a string is turned into text with toString; a null result stays
        // null.
        return result == null ? null : result.toString();
    }
}
