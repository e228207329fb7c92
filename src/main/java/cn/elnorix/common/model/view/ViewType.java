/*
 * Wraps a view's SQL so that callers can count the rows it returns.
 */
package cn.elnorix.common.model.view;

import cn.elnorix.common.auth.IUser;
import cn.elnorix.common.data.ParamsTable;
import cn.elnorix.designtime.common.service.DesignTimeServiceManager;
import cn.elnorix.runtime.dynaform.document.ejb.Document;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ViewType {

    private final String querySql;

    /** 视图数据条数：视图SQL原样执行，参数按名称绑定 */
    public long countViewDatas(ParamsTable params, IUser user, Document doc) {
        // The SQL is wrapped as a derived table, so "select id from a" becomes "select count(*)
        // from (select id from a) t". Only the named values in params reach the database; user and
        // doc are not used.
        return DesignTimeServiceManager.namedJdbc()
            .queryForObject("select count(*) from (" + querySql + ") t", params, Long.class);
    }
}
