/*
 * Servlet filter that passes every request on wrapped in VLocRequestWrapper. The wrapper rewrites
 * only the v-loc parameter, replacing each space with %20 in getParameter and in each element of
 * getParameterValues. Every other parameter and call goes to the wrapped request unchanged.
 */
package com.daltevex.application.treemap.server.vaadin;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Encodes spaces in v-loc request parameters.
 */
public final class VLocFilter implements Filter {

    static class VLocRequestWrapper extends HttpServletRequestWrapper {

        public VLocRequestWrapper(ServletRequest servletRequest) {
            // The cast requires an HTTP request; any other ServletRequest throws
            // ClassCastException.
            super((HttpServletRequest) servletRequest);
        }

        /**
         * Null stays null. For example, /my data/ becomes /my%20data/; only spaces change, and no
         * other character is encoded.
         */
        public String replaceSpaces(String get) {
            if (get != null) {
                return get.replaceAll(" ", "%20");
            }
            return null;
        }

        @Override
        public String getParameter(String name) {
            String parameter = super.getParameter(name);

            // Encode the spaces of the v-loc parameter
            if ("v-loc".equals(name)) {
                parameter = replaceSpaces(parameter);
            }

            return parameter;
        }

        @Override
        public String[] getParameterValues(String name) {
            String[] parameterValues = super.getParameterValues(name);

            // Encode the spaces of the v-loc parameter
            if ("v-loc".equals(name) && parameterValues != null) {
                for (int i = 0; i < parameterValues.length; i++) {
                    parameterValues[i] = replaceSpaces(parameterValues[i]);
                }
            }

            return parameterValues;
        }
    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException, ServletException {
        // Pass the wrapped request down the chain
        filterChain.doFilter(new VLocRequestWrapper(servletRequest), servletResponse);
    }

    /**
     * The filter keeps no configuration or resources, so init and destroy do nothing.
     */
    public void init(FilterConfig filterConfig) {
    }

    public void destroy() {
    }
}
