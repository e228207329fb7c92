package cn.elnorix.designtime.view.service;

import cn.elnorix.common.model.view.AbstractView;
import cn.elnorix.common.model.view.View;
import cn.elnorix.designtime.common.service.DesignTimeServiceManager;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class ViewDesignTimeService {

    public AbstractView doView(String id) {
        return DesignTimeServiceManager.jdbc().query("select * from t_view where id = ?",
            new BeanPropertyRowMapper<>(View.class), id).stream().findFirst().orElse(null);
    }
}
