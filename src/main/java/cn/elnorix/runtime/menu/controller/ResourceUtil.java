/*
 * Looks up a resource by id and leaves the counting to the logic inherited from the menu
 * controller.
 */
package cn.elnorix.runtime.menu.controller;

import cn.elnorix.common.model.resource.ResourceVO;
import cn.elnorix.designtime.common.service.DesignTimeServiceManager;

import javax.servlet.http.HttpServletRequest;

/** 按资源id取待办条数，计数与 MenuController 的 getTotalRowByResource 相同 */
public class ResourceUtil extends MenuController {

    public String getTotalRowByResourceid(String resourceId, HttpServletRequest request) {
        // The inherited counting reads the request field, so the caller's request is stored first;
        // it stays on this instance afterwards.
        this.request = request;
        ResourceVO resource = DesignTimeServiceManager.resourceDesignTimeService().doView(resourceId);
        // An unknown id gives "0".
        return resource == null ? "0" : getTotalRowByResource(resource);
    }
}
