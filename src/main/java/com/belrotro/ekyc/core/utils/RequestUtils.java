/*
 * Finds the client address of a servlet request.
 */
package com.belrotro.ekyc.core.utils;

import javax.servlet.http.HttpServletRequest;

public class RequestUtils {
    /**
     * First address of X-Forwarded-For when a proxy set it, else the remote address.
     */
    public static String getClientIP(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (CommonUtils.empty(forwarded)) {
            return request.getRemoteAddr();
        }
        // The header lists addresses as "client, proxy1, proxy2", so the first entry, trimmed, is
        // taken.
        return forwarded.split(",")[0].trim();
    }
}
