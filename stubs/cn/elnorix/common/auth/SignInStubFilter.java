// Stand-in for the platform's sign-in service, which is not part of this program: the caller names
// its user in the X-User-Id header, and the user is read from t_user and t_user_role. An unknown or
// missing user signs nobody in.
package cn.elnorix.common.auth;

import com.bcxin.components.TenantContext;
import com.bcxin.saas.core.enums.OrganizationLevel;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

@Component
@AllArgsConstructor
public class SignInStubFilter extends OncePerRequestFilter {

    private final JdbcTemplate jdbcTemplate;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String userId = request.getHeader("X-User-Id");
        Map<String, String> rolelists = new HashMap<>();
        jdbcTemplate.query("select application_id, role_id from t_user_role where user_id = ?",
            rs -> { rolelists.merge(rs.getString(1), rs.getString(2), (a, b) -> a + "," + b); }, userId);
        jdbcTemplate.query("select * from t_user where id = ?", rs -> {
            request.setAttribute(IUser.class.getName(), new WebUser(userId, rs.getString("domainid"),
                rs.getBoolean("domain_admin"), rolelists));
            String levels = rs.getString("organization_levels");
            TenantContext.getInstance().setCurrentEmployee(new TenantContext.EmployeeOrgBasicInfo(
                levels == null || levels.isBlank() ? Set.of() : Arrays.stream(levels.split(","))
                    .map(level -> OrganizationLevel.valueOf(level.trim())).collect(Collectors.toSet())));
        }, userId);
        try {
            chain.doFilter(request, response);
        } finally {
            TenantContext.getInstance().setCurrentEmployee(null);
        }
    }
}
