/*
 * Builds the menu tree that a signed-in user may see in one application and returns it as JSON.
 * Menu resources are loaded for either mobile or desktop. Each one is filtered by mobile flag,
 * view type, display status and role permission, then enriched with script URLs, multi-language
 * labels and pending counts. The survivors are linked into a tree under their root entries. The
 * roots are then pruned by per-application exclusion lists and, for Premium organisations, by RBAC
 * permit options. A StopWatch and StringBuilder record timings and menu ids along the way, and the
 * trace is returned in the response's errmsg field.
 */
package cn.elnorix.runtime.menu.controller;

import cn.elnorix.common.auth.IUser;
import cn.elnorix.common.controller.Resource;
import cn.elnorix.common.data.ParamsTable;
import cn.elnorix.common.model.resource.ResourceVO;
import cn.elnorix.common.model.view.AbstractView;
import cn.elnorix.common.util.StringUtil;
import cn.elnorix.designtime.common.cache.DesignTimeSerializableCache;
import cn.elnorix.designtime.common.service.DesignTimeServiceManager;
import cn.elnorix.designtime.permission.PermissionUtil;
import cn.elnorix.designtime.resource.service.ResourceDesignTimeService;
import cn.elnorix.designtime.view.service.ViewDesignTimeService;
import cn.elnorix.runtime.common.controller.AbstractRuntimeController;
import cn.elnorix.runtime.dynaform.document.ejb.Document;
import cn.elnorix.util.json.JsonTmpUtil;

import com.bcxin.components.TenantContext;
import com.bcxin.saas.core.Constants;
import com.bcxin.saas.core.enums.OrganizationLevel;
import com.bcxin.saas.core.exceptions.SaasRetryableException;
import com.bcxin.saas.core.exceptions.SaasUnAuthorizeException;
import com.bcxin.saas.core.utils.RetryUtil;
import com.bcxin.saas.domains.dtos.RbacQueryDTO;
import com.bcxin.saas.domains.readers.RbacDbReader;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StopWatch;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 菜单执行模块
 *
 */
@Api(tags = "菜单执行模块")
@Component
@RequestMapping(path = "/api/runtime/{applicationId}", produces = MediaType.APPLICATION_JSON_VALUE + ";charset=UTF-8")
public class MenuController extends AbstractRuntimeController {

    private static final Logger LOG = LoggerFactory.getLogger(MenuController.class);

    /**
     * Looked up once in the constructor; if the lookup throws, only the message is logged and the
     * field stays null.
     */
    private ResourceDesignTimeService process;

    /**
     * Setter-injected by Spring; read only on the Premium path of menuOfApplication.
     */
    private RbacDbReader rbacDbReader;

    public MenuController() {
        try {
            this.process = DesignTimeServiceManager.resourceDesignTimeService();
        } catch (Exception e) {
            LOG.error(e.getMessage());
        }
    }

    @Autowired
    public void setRbacDbReader(RbacDbReader rbacDbReader) {
        this.rbacDbReader = rbacDbReader;
    }

    /**
     * 获取菜单列表
     *
     * @param applicationId
     * @param isMobile
     * @param res
     * @return
     * @throws Exception
     */
    @GetMapping(path = "/menus")
    @ResponseStatus(HttpStatus.OK)
    @ApiOperation(value = "获取菜单", notes = "获取菜单")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "applicationId", value = "软件id", required = true, paramType = "path", dataType = "string"),
        @ApiImplicitParam(name = "isMobile", value = "是否移动端", required = false, paramType = "query", dataType = "string")
    })
    public Resource menuOfApplication(@PathVariable String applicationId,
                                      @RequestParam(required = false) boolean isMobile,
                                      HttpServletResponse res) throws Exception{

        // Diagnostic trace that starts with the cache flag and grows with timings and menu ids; it
        // ends up in the response's errmsg.
        StringBuilder sb = new StringBuilder(String.format("二级缓存情况:%s",DesignTimeSerializableCache.getIsEnabledRefreshCached()));
        // getTotalTimeMillis sums every finished task, so each figure appended to sb is a running
        // total, not the time of that single step.
        StopWatch stopWatch = new StopWatch();
        stopWatch.start("开始跟踪;获取用户信息");
        res.setCharacterEncoding("UTF-8");
        IUser user = getUser();
        stopWatch.stop();
        sb.append(String.format("开始-用户:"+stopWatch.getTotalTimeMillis()));
        /** 是否是高级授权用户（PREMIUM） */
        boolean advancedLevel = false;
        // Both the tenant employee and getUser are needed: the employee decides Premium status,
        // while the user supplies roles, ids and admin status.
        TenantContext.EmployeeOrgBasicInfo userInfo = TenantContext.getInstance().getCurrentEmployee();
        if(userInfo == null) {
            throw new SaasUnAuthorizeException("系统异常，当前用户无效");
        }
        // Premium organisations skip the per-menu role check below and are instead filtered by
        // RBAC permit options at the end; the flag also selects which OA exclusion list applies.
        advancedLevel = userInfo.getOrganizationLevels().contains(OrganizationLevel.Premium);

        /* 获取菜单资源 */
        stopWatch.start("开始获取菜单");
        List<ResourceVO> tempmenus  = new ArrayList<ResourceVO>();
        // Mobile menus are listed under the "mobilemenu" type, desktop ones through menulist.
        if(isMobile)
            tempmenus = process.list(applicationId, "mobilemenu", "mobilemenu", null);
        else
            tempmenus = process.menulist(applicationId);

        stopWatch.stop();
        sb.append(String.format("完成菜单获取: %s;advancedLevel=%s;applicationId=%s;isMobile=%s;menus=%s;",
            stopWatch.getTotalTimeMillis(),
            advancedLevel,applicationId,isMobile,
            CollectionUtils.isEmpty(tempmenus) ? "EMPTY":tempmenus.stream().map(ii->ii.getId()).collect(Collectors.joining(","))));
        List<ResourceVO> menus = new ArrayList<>();

        ViewDesignTimeService vProcess = DesignTimeServiceManager.viewDesignTimeService();

        stopWatch.start("开始轮询菜单");
        // Loaded lazily on the first non-public menu that needs a check, then reused; stays null
        // when the user has no role list for this application.
        String[] userRoleIds = null;
        for(ResourceVO resourceVO : tempmenus) {
            // Every later setter in this loop acts on the object returned by ResourceVO.clone, not
            // on the fetched entry.
            ResourceVO menu = ResourceVO.clone(resourceVO);
            // The flag is compared as text, so a menu stored with "true" survives only a request
            // with isMobile=true, and "false" only a desktop request.
            if(!menu.getIsMobile().equals(String.valueOf(isMobile))){
                continue;
            }
            if(isMobile && ResourceVO.LinkType.VIEW.getCode().equals(menu.getLinkType())) {
                // 过滤类型为20、19的视图
                AbstractView view = vProcess.doView(menu.getActionContent());
                // Only mobile requests look up the linked view; views whose int value is 19 or 20
                // are dropped.
                if(view != null && (view.getIntValue() == 20 ||
                        view.getIntValue() == 19)) {
                    continue;
                }
            }
            //菜单状态：显示状态为隐藏或者禁用状态的就直接过滤
            if (2 == menu.getShowType() || 0 == menu.getStatus()) continue;
            // Domain admins and Premium organisations bypass this role check entirely.
            if (!advancedLevel && !user.isDomainAdmin()) {
                if (!"public".equals(menu.getPermissionType())) { // 非公有权限，都使用菜单资源管控
                    String id = menu.getId();
                    if (userRoleIds == null) {
                        String userRole = user.getRolelist(applicationId);
                        userRoleIds = userRole == null ? null : userRole.split(",");
                    }
                    // The menu id is passed both as the second and third argument, with 1002 as
                    // the fourth.
                    boolean permission = PermissionUtil.check(userRoleIds, id, id, 1002);
                    if (!permission) {
                        continue;
                    }
                }
            }
            // For link type "07" the action content is replaced by a URL computed from the request
            // parameters plus the application id. A blank URL throws SaasRetryableException so
            // that RetryUtil.execute can run the block again (its second argument is 10).
            if (!StringUtil.isBlank(menu.getLinkType()) && menu.getLinkType().equals("07")) {
                RetryUtil.execute(() -> {
                    ParamsTable paramsTable=this.getParams();
                    paramsTable.setParameter("application",applicationId);
                    Document doc = new Document();
                    String url = menu.toScriptUrl(doc,paramsTable,user);
                    if(StringUtil.isBlank(url)){
                        LOG.error("应用({})的组件{}的菜单地址执行失败(result={})", applicationId,menu.getId(),url);
                        throw new SaasRetryableException(String.format("应用(%s)的菜单(%s)不应该为空"
                            ,applicationId,menu.getId()));
                    }
                    menu.setActionContent(url);
                    return true;
                }, 10);

            }
            // With a label "a b" and name "Home" the description becomes "{*[a+b^Home^true]*}";
            // with no label it is the plain name.
            String multiLangTag = menu.getName();
            String multiLanguageLabel = menu.getMultiLanguageLabel();//多语言标签
            if (!StringUtil.isBlank(multiLanguageLabel)) {
                String labelHex = URLEncoder.encode(multiLanguageLabel);
                String nameHex = URLEncoder.encode(multiLangTag);
                multiLangTag = "{*[" + labelHex + "^" + nameHex + "^true]*}";
            }
            menu.setDescription(multiLangTag);
            menu.setNewIco(menu.getIco());
            // Boolean.valueOf ignores case here, unlike the second loop below.
            if (!StringUtil.isBlank(menu.getShowtotalrow()) && Boolean.valueOf(menu.getShowtotalrow())) {
                menu.setTotalRow(getTotalRowByResource(menu));
            }
            menus.add(menu);
        }
        stopWatch.stop();
        sb.append(String.format("完成菜单信息:"+stopWatch.getTotalTimeMillis()));
        stopWatch.start("开始轮询菜单2:");
        /* 开始解析菜单 */
        String totalRow = "";
        ResourceUtil resourceUtil = new ResourceUtil();
        List<ResourceVO> parentMenu = new ArrayList<>();
        // A second pass overwrites the count for menus whose flag is exactly "true" and collects
        // the root menus.
        for (Iterator<ResourceVO> iterator = menus.iterator(); iterator.hasNext(); ) {
            ResourceVO menu = iterator.next();
            if (!StringUtil.isBlank(menu.getShowtotalrow()) && menu.getShowtotalrow().equals("true")) {
                // A non-numeric result throws NumberFormatException, which escapes the endpoint.
                // Counts are capped for display: 7 stays "7", while 150 becomes "99+".
                int count = Integer.valueOf(resourceUtil.getTotalRowByResourceid(menu.getId(), request));
                if (count > 99) {
                    totalRow = "99+";
                } else {
                    totalRow = String.valueOf(count);
                }
                menu.setTotalRow(totalRow);
            }

            // A blank superior marks a root menu.
            if (StringUtil.isBlank(menu.getSuperior())) {
                parentMenu.add(menu);
            }
        }

        // parentMenu serves as both the result and the first level, so the returned list holds the
        // roots with children attached in place. A menu whose superior was filtered out is never
        // reached from a root and is dropped.
        List<ResourceVO> treeMenus = getTreeMenus(parentMenu, menus, parentMenu);
        stopWatch.stop();
        sb.append(String.format("完成菜单信息2:%s;menus=%s;", stopWatch.getTotalTimeMillis(),
            CollectionUtils.isEmpty(menus) ? "EMPTY":menus.stream().map(ix->ix.getId()).collect(Collectors.joining(","))));
        /** 为OA应用做特殊处理 */
        if (Constants.getOaApplicationId().equals(applicationId) ||
                Constants.getUserManagementApplicationId().equals(applicationId)) {
            /* 高级版 */
            if (advancedLevel) {
                treeMenus = treeMenus.stream()
                        .filter(ix -> !Arrays.asList(Constants.getPremiumOaAppMenusExclude()).contains(ix.getId()))
                .collect(Collectors.toList());
            }
            else {
                    treeMenus = treeMenus.stream()
                            .filter(ix -> !Arrays.asList(Constants.getBasicOaAppMenusExclude()).contains(ix.getId()))
                            .collect(Collectors.toList());
            }
        }
        // Premium users see only root menus whose id is in the permit set; an empty set empties
        // the whole list.
        if(advancedLevel){
            RbacQueryDTO rbacQueryDTO = RbacQueryDTO.create(user.getId(),user.getDomainid(),user.isDomainAdmin(),isMobile, applicationId);
            Set<String> permitOptions = rbacDbReader.getPermitOptions(rbacQueryDTO).getOptions();
            if (CollectionUtils.isEmpty(permitOptions)) {
                treeMenus.clear();
            }else {
                treeMenus = treeMenus.stream().filter(ix -> permitOptions.contains(ix.getId())).collect(Collectors.toList());
            }
        }
        Resource r = success("ok",treeMenus);
        // The errmsg carries the cache node label followed by the timing trace, even on success.
        r.setErrmsg(String.format("d:[%s]:%s",DesignTimeSerializableCache.getNodeLabel(), sb));
        return r;
    }

    /**
     * 递归的方式来获取树形菜单
     *
     * @param result
     * @param menus
     * @param parentMenus
     * @return
     */
    private List<ResourceVO> getTreeMenus(List<ResourceVO> result, List<ResourceVO> menus, List<ResourceVO> parentMenus) {
        // For each parent, every menu is scanned for entries whose superior equals the parent's
        // id. The match list becomes the parent's children, and the method recurses into it when
        // it is non-empty. Leaves therefore end up with an empty list rather than null, and the
        // result list is only returned, never modified.
        for (Iterator<ResourceVO> iterator = parentMenus.iterator(); iterator.hasNext(); ) {
            List<ResourceVO> parentList = new ArrayList<>();
            ResourceVO parentMenu = iterator.next();
            for (Iterator<ResourceVO> iterator2 = menus.iterator(); iterator2.hasNext(); ) {
                ResourceVO childMenu = iterator2.next();
                if (parentMenu.getId().equals(childMenu.getSuperior())) {//根据父节点id取出对应子节点
                    parentList.add(childMenu);
                }
            }
            parentMenu.setChildren(parentList);

            if (parentList.isEmpty()) {
                continue;
            }
            getTreeMenus(result, menus, parentList);
        }
        return result;
    }

    /**
     * 根据标准视图获取待办条数
     * @param resource
     * @return
     */
    String getTotalRowByResource(ResourceVO resource) {
        // Any exception, including a null link type, is printed and turned into "0".
        try {
            if (!resource.getLinkType().equals(ResourceVO.LinkType.VIEW.getCode())) return "0";
            if (resource.getActionContent() == null || resource.getActionContent().equals(""))
                return "0";

            ViewDesignTimeService viewProcess = DesignTimeServiceManager.viewDesignTimeService();
            AbstractView view = viewProcess.doView(resource.getActionContent());
            if (view == null) return "0";
            // Extra query parameters come from a JSON array of objects. For example,
            // [{"paramKey":"status","paramValue":"1"}] sets status=1 before counting.
            ParamsTable params = this.getParams();
            String queryString = resource.getQueryString();
            if (!StringUtil.isBlank(queryString)) {
                JSONArray jsonArray = JsonTmpUtil.fromObject(queryString);
                for (Object obj : jsonArray) {
                    JSONObject jsonObject = (JSONObject) obj;
                    String paramKey = jsonObject.getString("paramKey");
                    String paramValue = jsonObject.getString("paramValue");
                    params.setParameter(paramKey, paramValue);

                }
            }
            //调用视图查询，返回待办总数
            long count =view.getViewTypeImpl().countViewDatas(params, this.getUser(), new Document());
            // Returned uncapped; the "99+" cap applies only in the second loop of
            // menuOfApplication.
            return String.valueOf(count);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
