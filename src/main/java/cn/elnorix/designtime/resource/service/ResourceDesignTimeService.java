/*
 * Loads resources from t_resource as ResourceVO objects, using a mapper that matches columns to
 * properties.
 */
package cn.elnorix.designtime.resource.service;

import cn.elnorix.common.model.resource.ResourceVO;
import cn.elnorix.designtime.common.service.DesignTimeServiceManager;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class ResourceDesignTimeService {

    private static final BeanPropertyRowMapper<ResourceVO> MAPPER = new BeanPropertyRowMapper<>(ResourceVO.class);

    public List<ResourceVO> menulist(String applicationId) {
        // Menus are the rows where both type and resourceType are "menu", with no filter on the
        // superior.
        return list(applicationId, "menu", "menu", null);
    }

    /** 应用中该类型的资源；resourceType、superior 不为空时再按类型和上级过滤 */
    public List<ResourceVO> list(String applicationId, String type, String resourceType, String superior) {
        // type is checked twice. A null resourceType leaves only the first check, and a
        // resourceType that differs from type matches no rows. A null superior keeps every row;
        // superior "A" keeps only the rows whose superior is "A".
        return DesignTimeServiceManager.jdbc().query("select * from t_resource where application_id = ? and type = ?"
            + " and type = coalesce(?, type) and coalesce(superior, '') = coalesce(?, superior, '')",
            MAPPER, applicationId, type, resourceType, superior);
    }

    public ResourceVO doView(String id) {
        // An id with no row gives null; if several rows share the id, the first one returned is
        // used.
        return DesignTimeServiceManager.jdbc().query("select * from t_resource where id = ?", MAPPER, id)
            .stream().findFirst().orElse(null);
    }
}
