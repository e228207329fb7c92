/*
 * Holds the JDBC templates and two service singletons in static fields, so code that Spring does
 * not inject can reach them. Spring creates this component, and its constructor fills in the
 * static templates. A call to jdbc or namedJdbc before that happens returns null.
 */
package cn.elnorix.designtime.common.service;

import cn.elnorix.designtime.resource.service.ResourceDesignTimeService;
import cn.elnorix.designtime.view.service.ViewDesignTimeService;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/** 设计时服务静态存在，启动时取得应用的JdbcTemplate，调用时才访问数据库 */
@Component
public class DesignTimeServiceManager {

    private static final ResourceDesignTimeService RESOURCE_SERVICE = new ResourceDesignTimeService();

    private static final ViewDesignTimeService VIEW_SERVICE = new ViewDesignTimeService();

    private static JdbcTemplate jdbcTemplate;

    private static NamedParameterJdbcTemplate namedJdbcTemplate;

    /**
     * Each construction overwrites both static templates, so the instance created last wins.
     */
    public DesignTimeServiceManager(JdbcTemplate jdbcTemplate) {
        DesignTimeServiceManager.jdbcTemplate = jdbcTemplate;
        // The named-parameter template wraps the same JdbcTemplate, so both templates use one
        // DataSource.
        namedJdbcTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
    }

    public static JdbcTemplate jdbc() {
        return jdbcTemplate;
    }

    public static NamedParameterJdbcTemplate namedJdbc() {
        return namedJdbcTemplate;
    }

    public static ResourceDesignTimeService resourceDesignTimeService() {
        return RESOURCE_SERVICE;
    }

    public static ViewDesignTimeService viewDesignTimeService() {
        return VIEW_SERVICE;
    }
}
