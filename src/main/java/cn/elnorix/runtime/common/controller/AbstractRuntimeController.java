/*
 * Base for runtime controllers: it reads the signed-in user and the request parameters from the
 * current request and wraps results in a Resource with code 0.
 */
package cn.elnorix.runtime.common.controller;

import cn.elnorix.common.auth.IUser;
import cn.elnorix.common.controller.Resource;
import cn.elnorix.common.data.ParamsTable;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ResponseBody;

@ResponseBody
public abstract class AbstractRuntimeController {

    /**
     * Spring injects a proxy here that points to the current request on each call.
     */
    @Autowired
    protected HttpServletRequest request;

    /** 登录时放在请求上的用户，没有时为null */
    public IUser getUser() {
        return (IUser) request.getAttribute(IUser.class.getName());
    }

    /** 每次调用都按请求参数新建 */
    public ParamsTable getParams() {
        ParamsTable params = new ParamsTable();
        // Only the first value of a repeated parameter is kept, so ?a=1&a=2 gives a=1.
        request.getParameterMap().forEach((name, values) -> params.setParameter(name, values[0]));
        return params;
    }

    public Resource success(String msg, Object data) {
        return new Resource(0, msg, data);
    }
}
