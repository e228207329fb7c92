/*
 * Reads the permitted option ids from t_rbac_permit for one domain, one application and one kind
 * of device.
 */
package com.bcxin.saas.domains.readers;

import com.bcxin.saas.domains.dtos.RbacQueryDTO;

import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class RbacDbReader {

    private final JdbcTemplate jdbcTemplate;

    /** 授予该用户的选项；域管理员取该域的全部选项 */
    public PermitOptions getPermitOptions(RbacQueryDTO query) {
        // The admin flag is bound into the where clause: true matches every user's rows in the
        // domain, false matches only this user's rows. The set drops duplicate ids that come from
        // several users.
        return new PermitOptions(new HashSet<>(jdbcTemplate.queryForList(
            "select option_id from t_rbac_permit where domain_id = ? and application_id = ? and is_mobile = ?"
                + " and (? or user_id = ?)", String.class, query.getDomainId(), query.getApplicationId(),
            query.isMobile(), query.isDomainAdmin(), query.getUserId())));
    }

    @Getter
    @AllArgsConstructor
    public static class PermitOptions {

        private final Set<String> options;
    }
}
