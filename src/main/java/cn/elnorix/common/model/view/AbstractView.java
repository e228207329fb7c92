/*
 * Base for views: it holds an integer view type code and requires each subclass to supply a
 * ViewType for querying.
 */
package cn.elnorix.common.model.view;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class AbstractView {

    /** 视图类型代码 */
    private int intValue;

    public abstract ViewType getViewTypeImpl();
}
