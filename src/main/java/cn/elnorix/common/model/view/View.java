/*
 * View read from a t_view row, whose query SQL becomes a ViewType.
 */
package cn.elnorix.common.model.view;

import lombok.Setter;

/** t_view 中的视图 */
@Setter
public class View extends AbstractView {

    private String querySql;

    @Override
    public ViewType getViewTypeImpl() {
        // Each call builds a new ViewType around the current value of querySql.
        return new ViewType(querySql);
    }
}
