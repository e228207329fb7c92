/*
 * Loads a single view from t_view as a View.
 */
package cn.elnorix.designtime.view.service;

import cn.elnorix.common.model.view.AbstractView;
import cn.elnorix.common.model.view.View;
import cn.elnorix.designtime.common.service.DesignTimeServiceManager;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class ViewDesignTimeService {

    private static final BeanPropertyRowMapper<View> MAPPER = new BeanPropertyRowMapper<>(View.class);

    public AbstractView doView(String id) {
        // Returns null when no row has the id; the mapper fills querySql and intValue from the
        // matching columns.
        return DesignTimeServiceManager.jdbc().query("select * from t_view where id = ?", MAPPER, id)
            .stream().findFirst().orElse(null);
    }
}
